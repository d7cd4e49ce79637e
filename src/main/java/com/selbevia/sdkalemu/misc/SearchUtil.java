/*
 * Computes rolling hashes over a byte stream or a string and, after each character, returns the
 * 1-based position of the first array entry equal to the current hash, or 0. scanStream and
 * findIndex share step; hashString uses mix, so its values are not comparable to theirs.
 */
package com.selbevia.sdkalemu.misc;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * Rolling hash helpers that report the 1-based position of the first
 * expected hash that matches while the input is consumed.
 */
final class SearchUtil {

    /**
     * With shift 5 and a 30-bit mask, a byte drops out of the hash after six more reads. Returns 0
     * at end of stream or on an IOException, leaving the stream partly consumed.
     */
    public static int scanStream(BufferedInputStream inputStream,
                                 long[] hashes) {
        long hash = 0;
        try {
            while (true) {
                int read = inputStream.read();
                if (read == -1) {
                    return 0;
                }
                hash = SearchUtil.step(hash, 5, 1073741823L, (char) read);
                // With duplicate hashes, the earlier entry wins.
                for (int index = 0; index < hashes.length; index++) {
                    if (hash == hashes[index]) {
                        return index + 1;
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static long step(long hash, int shift, long mask, char c) {
        return ((c ^ (hash << shift)) & mask);
    }

    private static long mix(long hash, char c) {
        // The int literal widens to a long with every bit from 27 up set; unlike step, nothing is
        // masked off.
        return ((hash << 5) ^ ((hash & -134217728) >> 27)) ^ ((long) c);
    }

    /**
     * Null or empty str gives 0; a match can end at any character, not only the last.
     */
    public static int findIndex(String str, int shift, long mask, long[] hashes) {
        if (str == null) {
            return 0;
        }
        long hash = 0;
        int position = 0;
        while (position < str.length()) {
            char c = str.charAt(position);
            position++;
            hash = step(hash, shift, mask, c);

            for (int index = 0; index < hashes.length; index++) {
                if (hash == hashes[index]) {
                    return index + 1;
                }
            }
        }

        return 0;
    }

    public static long hashString(String str) {
        if (str == null) {
            return 0;
        }
        long hash = 0;

        for (char c : str.toCharArray()) {
            hash = mix(hash, c);
        }
        return hash;
    }
}
