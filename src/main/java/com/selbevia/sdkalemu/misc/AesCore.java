/*
 * Builds AES lookup tables once in a static initializer and derives a round-key schedule from a
 * 16-byte key. The initializer fills the forward S-box, the inverse S-box (cryptoData), four
 * byte-rotated tables (key to key3) that combine the inverse S-box with an inverse MixColumns
 * column, and the ten round constants. expandKey uses sBox and roundConstants for the forward
 * expansion, then all four rotated tables to turn it into a decryption schedule. toByteRows does
 * not touch the tables.
 */
package com.selbevia.sdkalemu.misc;

/**
 * this object provides special implementations for the symmetrical aes chiffre algorithm
 */
public final class AesCore {

    private static byte[] sBox = new byte[256];
    /**
     * Inverse S-box: cryptoData[sBox[x]] == x for every byte x; it is filled in the same loop as
     * the tables below.
     */
    static final byte[] cryptoData = new byte[256];
    /**
     * Indexed by an S-box output s, holds the column 0e,09,0d,0b (top byte first) multiplied in
     * GF(2^8) by the byte whose S-box value is s; key1 to key3 hold the same word rotated right by
     * 8, 16 and 24 bits.
     */
    static final int[] key = new int[256];
    static final int[] key1 = new int[256];
    static final int[] key2 = new int[256];
    static final int[] key3 = new int[256];
    /**
     * Round constants 01,02,04,...,80,1b,36 in the top byte, enough for ten rounds.
     */
    private static int[] roundConstants = new int[10];

    static {
        byte generator = 1;
        byte inverse = 1;
        while (true) {
            // walk GF(2^8) with a generator and its multiplicative inverse in parallel
            generator = (byte) (((generator & 0x80) != 0 ? 27 : 0) ^ (generator << 1 ^ generator));
            // The shift-xor chain divides inverse by 3, so the pair stays multiplicative inverses;
            // from 1, generator becomes 3 and inverse becomes 0xff xor 9 = 0xf6.
            byte stepOne = (byte) (inverse ^ inverse << 1);
            byte stepTwo = (byte) (stepOne ^ stepOne << 2);
            byte stepThree = (byte) (stepTwo ^ stepTwo << 4);
            inverse = (byte) (stepThree ^ ((stepThree & 0x80) != 0 ? 9 : 0));
            int index = generator & 255;
            int value = inverse & 255;
            // Affine step: inverse xor 0x63 xor its left rotations by 1 to 4 bits; the byte cast
            // drops the bits the unmasked shifts push above bit 7.
            sBox[index] = (byte) (inverse ^ 99 ^ (value << 1 | value >> 7) ^ (value << 2 | value >> 6)
                    ^ (value << 3 | value >> 5) ^ (value >> 4 | value << 4));
            // Multiplying by 3 visits all 255 nonzero bytes and returns to 1 on the 255th step, so
            // this branch runs once every nonzero entry is set; 0 has no inverse and gets 0x63
            // directly.
            if (index == 1) {
                sBox[0] = 99;
                for (int id = 0; id < 256; id++) {
                    int substituted = sBox[id] & 255;
                    cryptoData[substituted] = (byte) id;
                    // Doubling with reduction by 0x11b; 9x, 0bx, 0dx and 0ex are then xor
                    // combinations of 2x, 4x and 8x with x.
                    int times2 = id << 1;
                    if (times2 >= 256) {
                        times2 ^= 283;
                    }
                    int times4 = times2 << 1;
                    if (times4 >= 256) {
                        times4 ^= 283;
                    }
                    int times8 = times4 << 1;
                    if (times8 >= 256) {
                        times8 ^= 283;
                    }
                    int times9 = times8 ^ id;
                    int column = (times2 ^ (times4 ^ times8)) << 24 | times9 << 16 | (times9 ^ times4) << 8 | times9 ^ times2;
                    key[substituted] = column;
                    key1[substituted] = (column >>> 8) | (column << 24);
                    key2[substituted] = (column >>> 16) | (column << 16);
                    key3[substituted] = (column << 8) | (column >>> 24);
                }
                // 0x01000000; each later constant doubles with reduction, so index 8 is 0x1b and
                // index 9 is 0x36, both in the top byte.
                roundConstants[0] = 16777216;
                int roundConstant = 1;
                for (int id = 1; id < 10; id++) {
                    roundConstant <<= 1;
                    if (roundConstant >= 256) {
                        roundConstant ^= 283;
                    }
                    roundConstants[id] = roundConstant << 24;
                }
                break;
            }
        }
    }

    /**
     * Splits value into its four bytes, lowest first, and each byte into four 2-bit fields, lowest
     * first; for 0xE4, row 0 is {0,1,2,3} and rows 1 to 3 are all zero.
     */
    public static byte[][] toByteRows(int value) {
        byte[][] rows = new byte[4][];

        for (int row = 0; row < 4; ++row) {
            int shifted = value >>> (row << 3);
            rows[row] = new byte[]{(byte) (shifted & 3), (byte) (shifted >> 2 & 3), (byte) (shifted >> 4 & 3), (byte) (shifted >> 6 & 3)};
        }

        return rows;
    }

    /**
     * Returns only the decryption schedule of (rounds + 1) * 4 words; the forward schedule stays
     * local. One constant is used per four new words, so 10 rounds consume exactly all ten and
     * more rounds throw ArrayIndexOutOfBoundsException.
     */
    static int[] expandKey(byte[] keyBytes, int rounds) throws IllegalArgumentException {
        if (keyBytes.length != 16) {
            throw new IllegalArgumentException();
        } else {
            int[] schedule = new int[(rounds + 1) * 4];

            int offset = 0;
            for (int word = 0; word < 4; word++) {
                // Big-endian words; the first byte needs no mask because its sign bits are shifted
                // out of the int.
                schedule[word] = keyBytes[offset] << 24 | (keyBytes[offset + 1] & 255) << 16
                        | (keyBytes[offset + 2] & 255) << 8 | keyBytes[offset + 3] & 255;
                offset += 4;
            }

            // countdown is 0 at words 4, 8, 12 and so on; the bytes there are taken at shifts 16,
            // 8, 0, 24, a one-byte left rotation before substitution.
            int countdown = 0;
            int roundIndex = 0;
            for (int word = 4; word < schedule.length; ++word) {
                int temp = schedule[word - 1];
                if (countdown == 0) {
                    // rotate, substitute and add the round constant every fourth word
                    temp = (sBox[temp >>> 16 & 255] << 24 | (sBox[temp >>> 8 & 255] & 255) << 16
                            | (sBox[temp & 255] & 255) << 8 | sBox[temp >>> 24] & 255) ^ roundConstants[roundIndex];
                    countdown = 4;
                    roundIndex++;
                }

                // Each word is the word four back xor the previous word, transformed or not.
                schedule[word] = temp ^ schedule[word - 4];
                --countdown;
            }

            if (keyBytes.length != 16) {
                throw new IllegalArgumentException();
            } else {
                // decryption schedule: round keys in reverse order, inner rounds run through the inverse tables
                int[] decryptSchedule = new int[(rounds + 1) * 4];
                // The first decryption round key is the last encryption round key, copied
                // unchanged.
                int source = rounds * 4;
                decryptSchedule[0] = schedule[source];
                decryptSchedule[1] = schedule[source + 1];
                decryptSchedule[2] = schedule[source + 2];
                decryptSchedule[3] = schedule[source + 3];
                source -= 4;
                int target = 4;

                for (int round = 1; round < rounds; ++round) {
                    int word = schedule[source];
                    // sBox followed by tables indexed through the inverse S-box cancels the
                    // substitution, leaving inverse MixColumns applied to the round-key word.
                    decryptSchedule[target] = key[sBox[word >>> 24] & 255] ^ key1[sBox[word >>> 16 & 255] & 255] ^ key2[sBox[word >>> 8 & 255] & 255] ^ key3[sBox[word & 255] & 255];
                    word = schedule[source + 1];
                    decryptSchedule[target + 1] = key[sBox[word >>> 24] & 255] ^ key1[sBox[word >>> 16 & 255] & 255] ^ key2[sBox[word >>> 8 & 255] & 255] ^ key3[sBox[word & 255] & 255];
                    word = schedule[source + 2];
                    decryptSchedule[target + 2] = key[sBox[word >>> 24] & 255] ^ key1[sBox[word >>> 16 & 255] & 255] ^ key2[sBox[word >>> 8 & 255] & 255] ^ key3[sBox[word & 255] & 255];
                    word = schedule[source + 3];
                    decryptSchedule[target + 3] = key[sBox[word >>> 24] & 255] ^ key1[sBox[word >>> 16 & 255] & 255] ^ key2[sBox[word >>> 8 & 255] & 255] ^ key3[sBox[word & 255] & 255];
                    source -= 4;
                    target += 4;
                }

                // source is 0 here, so the last decryption round key is the original key,
                // unchanged.
                decryptSchedule[target] = schedule[source];
                decryptSchedule[target + 1] = schedule[source + 1];
                decryptSchedule[target + 2] = schedule[source + 2];
                decryptSchedule[target + 3] = schedule[source + 3];
                return decryptSchedule;
            }
        }
    }
}
