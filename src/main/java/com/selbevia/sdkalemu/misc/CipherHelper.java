/*
 * Reverses int arrays in place and mixes an int's four bytes through the lookup tables held by
 * CipherKeys.active.
 */
package com.selbevia.sdkalemu.misc;

public final class CipherHelper {
    public static int counter;

    public static int left;

    public static int right;

    public final static Object lock = new Object();

    public static void Reverse(int[] m) {
        int i;
        int mi;
        for (i = 0; i < m.length / 2; i++) {
            mi = m[i];
            m[i] = m[m.length - i - 1];
            m[m.length - i - 1] = mi;
        }
    }

    // Mixes the four bytes of i through the four lookup tables.
    public static int Shuffle(int i) {
        int[][] tables = CipherKeys.active.lookupTables;
        // The unsigned shift keeps the top byte within 0..255; for i = 0x01020304 the result is
        // (t0[1] + t1[2]) ^ t2[3], plus t3[4].
        int result = (tables[0][i >>> 24] + tables[1][(i >>> 16) & 0xff]);
        result ^= tables[2][(i >>> 8) & 0xff];

        return result + tables[3][i & 0xff];
    }
}
