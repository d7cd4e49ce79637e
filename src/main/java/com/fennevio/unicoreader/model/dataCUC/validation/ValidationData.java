package com.fennevio.unicoreader.model.dataCUC.validation;

import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.isCUC1Profile;

import java.io.Serializable;
import java.util.Date;

public abstract class ValidationData implements Serializable {
    // Rolling counters updated on every accessor call.
    private static int stateA = 1;
    private static final long serialVersionUID = 7754736761967514901L;
    public static int[] OnTagReceivedCallback = {};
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
        int[] iArr = {};
        decodeString(iArr, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 37, objArr);
        StringBuilder append = sb.append(((String) objArr[0]).intern());
        StringBuilder append2 = append.append(this.dataConvalidaContract);
        String str = append2.append('}').toString();
        int i = stateB + 63;
        stateA = i % 128;
        if (i % 2 == 0) {
            int i2 = 49 / 0;
        }
        return str;
    }

    public ValidationData(Date date) {
        this.dataConvalidaContract = date;
    }

    // Decodes an obfuscated string constant into objArr[0].
    private static void decodeString(int[] iArr, int i, Object[] objArr) {
        String str;
        synchronized (isCUC1Profile.doWork) {
            char[] cArr2 = new char[4];
            char[] cArr = new char[(iArr.length * 2)];
            int[] clone = OnTagReceivedCallback.clone();
            isCUC1Profile.CounterCUC2 = 0;
            while (isCUC1Profile.CounterCUC2 < iArr.length) {
                cArr2[0] = (char) (iArr[isCUC1Profile.CounterCUC2] >> 16);
                cArr2[1] = (char) iArr[isCUC1Profile.CounterCUC2];
                cArr2[2] = (char) (iArr[isCUC1Profile.CounterCUC2 + 1] >> 16);
                cArr2[3] = (char) iArr[isCUC1Profile.CounterCUC2 + 1];
                isCUC1Profile.OnTagReceivedCallback = (cArr2[0] << 16) + cArr2[1];
                isCUC1Profile.values_2 = (cArr2[2] << 16) + cArr2[3];
                isCUC1Profile.valueOf(clone);
                for (int i2 = 0; i2 < 16; i2++) {
                    isCUC1Profile.values_2 = isCUC1Profile.values(isCUC1Profile.OnTagReceivedCallback ^= clone[i2])
                            ^ isCUC1Profile.values_2;
                    int i3 = isCUC1Profile.OnTagReceivedCallback;
                    isCUC1Profile.OnTagReceivedCallback = isCUC1Profile.values_2;
                    isCUC1Profile.values_2 = i3;
                }
                int i3 = isCUC1Profile.OnTagReceivedCallback;
                isCUC1Profile.OnTagReceivedCallback = isCUC1Profile.values_2;
                isCUC1Profile.values_2 = i3;
                isCUC1Profile.values_2 = i3 ^ clone[16];
                isCUC1Profile.OnTagReceivedCallback ^= clone[17];
                cArr2[0] = (char) (isCUC1Profile.OnTagReceivedCallback >>> 16);
                cArr2[1] = (char) isCUC1Profile.OnTagReceivedCallback;
                cArr2[2] = (char) (isCUC1Profile.values_2 >>> 16);
                cArr2[3] = (char) isCUC1Profile.values_2;
                isCUC1Profile.valueOf(clone);
                cArr[(isCUC1Profile.CounterCUC2 * 2)] = cArr2[0];
                cArr[(isCUC1Profile.CounterCUC2 * 2) + 1] = cArr2[1];
                cArr[(isCUC1Profile.CounterCUC2 * 2) + 2] = cArr2[2];
                cArr[(isCUC1Profile.CounterCUC2 * 2) + 3] = cArr2[3];
                isCUC1Profile.CounterCUC2 += 2;
            }
            str = new String(cArr, 0, i);
        }
        objArr[0] = str;
    }

    public ValidationData() {
    }
}
