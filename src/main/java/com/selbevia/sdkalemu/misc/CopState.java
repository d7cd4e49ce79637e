/*
 * Static counter, index and two char fields, plus one lock object.
 */
package com.selbevia.sdkalemu.misc;

public final class CopState {

    public static int counter;
    public static char charA;
    public static int index;
    public static char charB;

    public static final Object lock = new Object();
}
