/*
 * Holds a card serial number string for its subclasses, with a getter and setter. Each accessor
 * call also rewrites the static counters stateA and stateB, which every instance shares and which
 * stay between 0 and 127 through the modulo-128 steps.
 */
package com.fennevio.unicoreader.model.dataCUC.environment;

import java.io.Serializable;

public abstract class EnvironmentData implements Serializable {
    // Rolling counters updated on every accessor call.
    private static int stateA = 1;
    private static final long serialVersionUID = -6585295618167131867L;
    private static int stateB = 0;
    private String serialNumberCard;

    public String getSerialNumberCard() {
        // Equals stateA + 105, because (a | b) * 2 - (a ^ b) is a + b; with stateA at 1 this gives
        // 106.
        int i = ((stateA | 105) << 1) - (stateA ^ 105);
        int i1 = i % 128;
        stateB = i1;
        String str = this.serialNumberCard;
        if (!(i % 2 == 0)) {
            int i4 = 96 / 0;
        }
        // These three lines compute stateB + 11, since (x & 11) + (x | 11) is x + 11; from 106
        // this gives 117.
        int i5 = i1 & 11;
        int i6 = (i1 ^ 11) | i5;
        int i3 = (i5 ^ i6) + ((i6 & i5) << 1);
        stateA = i3 % 128;
        if (!(i3 % 2 == 0)) {
            return str;
        }
        throw null;
    }

    public void setSerialNumberCard(String str) {
        int i = ((stateB | 98) << 1) - (stateB ^ 98);
        // (i ^ -1) + (i << 1) is -i - 1 + 2i, so stateA becomes stateB + 97 modulo 128.
        int i2 = (i ^ -1) + ((i & -1) << 1);
        stateA = i2 % 128;
        this.serialNumberCard = str;
        int i5 = stateA;
        // Subtracting ~x adds x + 1 and the trailing - 1 cancels the 1, so this is stateA + 123.
        int i3 = ((i5 ^ 123) - (~((i5 & 123) << 1))) - 1;
        stateB = i3 % 128;
        if (i3 % 2 == 0) {
            return;
        }
        throw null;
    }
}
