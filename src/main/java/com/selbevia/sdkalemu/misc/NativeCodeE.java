/*
 * Exposes a single static native int method taking no parameters.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeCodeE {
    public static native int d();
}
