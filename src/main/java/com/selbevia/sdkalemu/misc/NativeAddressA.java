/*
 * Declares a native method mapping one String argument to an int.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeAddressA {
    public static native int a(String methodName);
}
