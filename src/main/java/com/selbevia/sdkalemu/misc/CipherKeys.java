package com.selbevia.sdkalemu.misc;

/**
 * The four 256-entry lookup tables CipherHelper.Shuffle mixes a word through (the round function of the
 * 16-round Feistel decoder in ValidationData). The tables are filled once from a fixed seed.
 */
public final class CipherKeys {

    public static final CipherKeys active = new CipherKeys(0x243F6A88);

    public final int[][] lookupTables = new int[4][256];

    private CipherKeys(int seed) {
        int state = seed;
        for (int[] table : lookupTables) {
            for (int i = 0; i < table.length; i++) {
                state = state * 1103515245 + 12345;
                table[i] = state ^ (state >>> 15);
            }
        }
    }
}
