/*
 * Holds two mutable static ints shared by all users, plus a final LOCK object.
 */
package com.selbevia.sdkalemu.misc;

public final class SharedIndex {

    public static int first;
    public static int index;

    public static final Object LOCK = new Object();

}
