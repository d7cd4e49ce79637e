/*
 * Declares a static native method that maps one String to another String.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeStringC {
    public static native String c(String value);
}
