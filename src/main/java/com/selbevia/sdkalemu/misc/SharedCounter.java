/*
 * Static counter and marker fields, with two distinct lock objects, lock and LOCK.
 */
package com.selbevia.sdkalemu.misc;

public final class SharedCounter {
    public static int counter;

    public final static Object lock = new Object();

    public static int count;
    public static char marker;

    public static final Object LOCK = new Object();
}
