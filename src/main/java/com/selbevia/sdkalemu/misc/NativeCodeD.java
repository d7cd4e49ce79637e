/*
 * Declares one static native method with no arguments, returning int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeCodeD {
    public static native int d();
}
