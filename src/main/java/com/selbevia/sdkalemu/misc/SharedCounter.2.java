package com.selbevia.sdkalemu.misc;

public final class SharedCounter {

    public static int count;
    public static char marker;

    public static final Object LOCK = new Object();
}
