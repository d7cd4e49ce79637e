/*
 * Returns 1 if the string contains any of the given substrings and 0 otherwise, stopping at the
 * first match; an empty array gives 0.
 */
package com.selbevia.sdkalemu.misc;

public final class ContractTypeMatcher {

    private static int state = 1, lastState;

    public static int containsAny(String object, String[] factors) {
        int next = state + 119;
        lastState = next % 128;
        // (i & 1) + (i | 1) equals i + 1: for 2 it is 0 + 3, for 3 it is 1 + 3.
        for (int i = 0, len = factors.length; i < len; i = (i & 1) + (i | 1)) {
            int step = (state & 3) + (state | 3);
            lastState = step % 128;
            if ((step % 2 != 0 ? 0 : 1) != 1) {
                object.contains(factors[i]);
                throw null;
            } else {
                if (object.contains(factors[i])) {
                    int mixed = (lastState ^ 0x31) + ((lastState & 0x31) << 1);
                    state = mixed % 128;
                    int last = ((state | 0x51) << 1) - (state ^ 0x51);
                    lastState = last % 128;
                    return 1;
                }
            }
        }
        return 0;
    }

}
