/*
 * Declares two static native methods, each mapping a String to int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeHashes {

    public static native int a(String name);

    public static native int c(String name);
}
