/*
 * Holds a mutable static int shared by all users, plus a final LOCK object.
 */
package com.selbevia.sdkalemu.misc;

public final class SharedFlag {

    public static int flag;

    public static final Object LOCK = new Object();
}
