/*
 * Declares one static native method taking an int and returning int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeLevel {
    public static native int d(int min);
}
