/*
 * Static scratch state for the pair decoding loops, which write these fields only while holding
 * lock.
 */
package com.selbevia.sdkalemu.misc;

public final class PairCipherState {
    public static int index;
    public static int firstRow;
    public static int secondRow;
    public static int firstColumn;
    public static int secondColumn;
    public static char second;
    public static char first;

    public final static Object lock = new Object();
}
