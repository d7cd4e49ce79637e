package com.selbevia.sdkalemu.misc;

/**
 * Bridge to a lookup implemented in native code.
 */
public final class NativeHashLookup {

    public static native long c(String input);

}
