/*
 * Holds two static int fields and a monitor object, lock.
 */
package com.selbevia.sdkalemu.misc;

public final class RangeState {

    public static int first, last;

    public final static Object lock = new Object();
}
