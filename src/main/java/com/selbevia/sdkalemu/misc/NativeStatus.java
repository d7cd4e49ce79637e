/*
 * Declares one static native method without arguments that returns an int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeStatus {
    public static native int d();
}
