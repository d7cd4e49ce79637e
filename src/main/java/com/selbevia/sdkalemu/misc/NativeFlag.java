/*
 * Declares a native no-argument method whose int result comes from native code.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeFlag {
    public static native int d();
}
