/*
 * Declares a native method taking a String and an int, returning int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeOffsetCheck {
    public static native int a(String className, int offset);
}
