package com.selbevia.sdkalemu.misc;

public final class BitShuffler {

    public static int first, last;

    public final static Object lock = new Object();

    // Moves up to four chars whose key bit equals position to the front, the rest after them.
    public static char[] shuffle(long key, char[] ct, int position) {
        int length = ct.length;
        char[] r = new char[length];
        int pf = 0;
        int pl = 4;
        for (int pc = 0; pc < ct.length; pc++) {
            if (((key >>> pc) & 1L) == position && pf < 4 || pl >= length) {
                r[pf++] = ct[pc];
            } else {
                r[pl++] = ct[pc];
            }
        }
        return r;
    }
}
