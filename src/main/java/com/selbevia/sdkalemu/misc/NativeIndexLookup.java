package com.selbevia.sdkalemu.misc;

/**
 * Bridge to a lookup implemented in native code.
 */
public final class NativeIndexLookup {

    public static native int e(String toFind);

}
