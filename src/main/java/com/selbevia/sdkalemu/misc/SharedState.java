/*
 * Holds two mutable static ints shared by all users, plus a final LOCK object.
 */
package com.selbevia.sdkalemu.misc;

public final class SharedState {

    public static int state;
    public static int mode;

    public static final Object LOCK = new Object();

}
