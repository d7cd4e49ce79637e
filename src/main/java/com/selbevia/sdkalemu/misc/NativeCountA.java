/*
 * One static native int method with no parameters, implemented outside Java.
 */
package com.selbevia.sdkalemu.misc;

public final class NativeCountA {
    public static native int a();
}
