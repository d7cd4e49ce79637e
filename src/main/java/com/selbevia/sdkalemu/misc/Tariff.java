/*
 * Holds a code, priority and label fixed at construction.
 */
package com.selbevia.sdkalemu.misc;

public final class Tariff {

    private final int priority;
    private final int code;
    private final String label;

    private static int seed = 1;

    public Tariff(int code, int priority, String label) {
        this.code = code;
        this.priority = priority;
        this.label = label;
    }

    public final int getPriority() {
        // seed is never written, so next is always 108, even, and priority is returned.
        int next = seed + 108 - 1;
        if (next % 2 == 0) {
            return priority;
        }
        throw null;
    }

}
