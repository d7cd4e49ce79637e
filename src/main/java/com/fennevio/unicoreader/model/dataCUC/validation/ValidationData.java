/*
 * Serializable base for validation records that holds the contract validation date and prints it
 * in toString. toString gets its label prefix from decodeString, then appends the date and a
 * closing brace. decodeString runs each pair of ints through sixteen Feistel rounds keyed by a
 * copy of roundKeys and keeps the first i chars. It holds CipherHelper.lock because its block
 * counter and left and right halves are static fields of CipherHelper. Accessors also step the
 * static counters stateA and stateB modulo 128.
 */
package com.fennevio.unicoreader.model.dataCUC.validation;

import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.CipherHelper;

import java.io.Serializable;
import java.util.Date;

public abstract class ValidationData implements Serializable {
    // Rolling counters updated on every accessor call.
    private static int stateA = 1;
    private static final long serialVersionUID = 7754736761967514901L;
    /**
     * Eighteen keys: decodeString uses indexes 0 to 15 in its rounds and 16 and 17 in the final
     * XOR.
     */
    public static int[] roundKeys = {265695554, 1718880777, 1410297634, -886660686, 608403852, -373516214, 1213432307, -832868457, -1705493072, 1389055277, 1752950488, 1191385457, -884487562, -154975667, -1558292266, 343323941, -1669889849, -2031557939};
    private static int stateB = 0;
    private Date dataConvalidaContract;

    public Date getDataConvalidaContract() {
        int i = stateA + 87;
        stateB = i % 128;
        if (i % 2 == 0) {
            Date date = this.dataConvalidaContract;
            int i2 = stateA + 3;
            stateB = i2 % 128;
            if (i2 % 2 == 0) {
                return date;
            }
            throw null;
        }
        throw null;
    }

    public void setDataConvalidaContract(Date date) {
        int i = stateA + 119;
        stateB = i % 128;
        this.dataConvalidaContract = date;
        if (i % 2 != 0) {
            throw null;
        }
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        Object[] objArr = new Object[1];
        int[] iArr = {1284869012, -655301696, -827970163, -288810656, 97435950, -1279196798, -1085928598, 1757230946, 1219399094, 723645161, 1807370437, -1076397728, 974503907, 2097830902, -941727244, -1049061036, 1937110415, -2014121893, -87076390, 618438519};
        // The shifted fling velocity is 0 for any velocity below 65536, giving length 37 out of
        // the 40 chars the 20-int table produces.
        decodeString(iArr, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 37, objArr);
        sb.append(((String) objArr[0]).intern());
        sb.append(this.dataConvalidaContract);
        String str = sb.append('}').toString();
        int i = stateB + 63;
        stateA = i % 128;
        if (i % 2 == 0) {
            int i2 = 49 / 0;
        }
        return str;
    }

    public ValidationData(Date date) {
        // The no-argument constructor leaves this null, and toString then appends the text null.
        this.dataConvalidaContract = date;
    }

    // Decodes an obfuscated string constant into objArr[0].
    private static void decodeString(int[] iArr, int i, Object[] objArr) {
        String str;
        // All shared CipherHelper fields are touched only inside this lock, so concurrent decodes
        // cannot mix each other's counter or halves.
        synchronized (CipherHelper.lock) {
            char[] cArr2 = new char[4];
            char[] cArr = new char[(iArr.length * 2)];
            // Works on a copy, so whatever Reverse does to the array leaves the shared public
            // roundKeys as it is.
            int[] clone = roundKeys.clone();
            CipherHelper.counter = 0;
            // Each block reads two ints and writes four chars, so iArr needs an even length or the
            // read of counter + 1 goes past its end.
            while (CipherHelper.counter < iArr.length) {
                cArr2[0] = (char) (iArr[CipherHelper.counter] >> 16);
                cArr2[1] = (char) iArr[CipherHelper.counter];
                cArr2[2] = (char) (iArr[CipherHelper.counter + 1] >> 16);
                cArr2[3] = (char) iArr[CipherHelper.counter + 1];
                // Rejoining the unsigned high and low chars rebuilds each original int exactly.
                CipherHelper.left = (cArr2[0] << 16) + cArr2[1];
                CipherHelper.right = (cArr2[2] << 16) + cArr2[3];
                CipherHelper.Reverse(clone);
                for (int i2 = 0; i2 < 16; i2++) {
                    // Each round XORs left with its key, puts left through Shuffle into right,
                    // then swaps the halves.
                    CipherHelper.right = CipherHelper.Shuffle(CipherHelper.left ^= clone[i2])
                            ^ CipherHelper.right;
                    int i3 = CipherHelper.left;
                    CipherHelper.left = CipherHelper.right;
                    CipherHelper.right = i3;
                }
                // Undoes the last round's swap, then XORs the halves with keys 16 and 17.
                int i3 = CipherHelper.left;
                CipherHelper.left = CipherHelper.right;
                CipherHelper.right = i3;
                CipherHelper.right = i3 ^ clone[16];
                CipherHelper.left ^= clone[17];
                cArr2[0] = (char) (CipherHelper.left >>> 16);
                cArr2[1] = (char) CipherHelper.left;
                cArr2[2] = (char) (CipherHelper.right >>> 16);
                cArr2[3] = (char) CipherHelper.right;
                CipherHelper.Reverse(clone);
                // Since counter steps by 2 ints, block n writes chars 2n through 2n + 3 with no
                // gaps.
                cArr[(CipherHelper.counter * 2)] = cArr2[0];
                cArr[(CipherHelper.counter * 2) + 1] = cArr2[1];
                cArr[(CipherHelper.counter * 2) + 2] = cArr2[2];
                cArr[(CipherHelper.counter * 2) + 3] = cArr2[3];
                CipherHelper.counter += 2;
            }
            // An i larger than iArr.length * 2 makes this constructor throw.
            str = new String(cArr, 0, i);
        }
        objArr[0] = str;
    }

    public ValidationData() {
    }
}
