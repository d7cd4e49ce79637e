package com.selbevia.sdkalemu.misc;

/**
 * Bridge to a lookup implemented in native code.
 */
public final class ValueFinder {
    public static native String b(String toFind, String[] lines);

}
