package com.fennevio.unicoreader.model.dataCUC.validation;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.getCounterValue;

import java.util.Date;

public class ValidationDataCUC1 extends ValidationData {
    public static long CounterCUC2 = -6020345584553843075L;
    // Rolling counters updated on every accessor call.
    private static int stateA = 0;
    private static final long serialVersionUID = 7758926638910476324L;
    private static int stateB = 1;
    private byte indiceContractValidato;
    private int tipoContractValidato;
    private byte validitaCarta;

    public byte getIndiceContractValidato() {
        stateB = (stateA + 91) % 128;
        if (!(stateB % 2 == 0)) {
            byte b = this.indiceContractValidato;
            stateB = (stateA + 39) % 128;
            if ((stateA + 39) % 2 != 0) {
                return b;
            }
            throw null;
        }
        throw null;
    }

    public int getTipoContractValidato() {
        stateB = (stateA + 73) % 128;
        stateA = (stateB + 115) % 128;
        return this.tipoContractValidato;
    }

    public byte getValiditaCarta() {
        stateA = (stateB + 51) % 128;
        if (stateA % 2 == 0) {
            byte b = this.validitaCarta;
            stateB = (stateA + 27) % 128;
            return b;
        }
        throw null;
    }

    public void setIndiceContractValidato(byte indiceContractValidato) {
        stateA = (stateB + 123) % 128;
        this.indiceContractValidato = indiceContractValidato;
    }

    public void setTipoContractValidato(int tipoContractValidato) {
        stateA = (stateB + 17) % 128;
        this.tipoContractValidato = tipoContractValidato;
    }

    public void setValiditaCarta(byte validitaCarta) {
        stateB = (stateA + 51) % 128;
        this.validitaCarta = validitaCarta;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] objArr = new Object[1];
        decryptString("", (int) (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)), objArr);
        StringBuilder append = sb.append(((String) objArr[0]).intern());
        StringBuilder append2 = append.append(this.tipoContractValidato);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] objArr2 = new Object[1];
        decryptString("", (int) (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1)), objArr2);
        StringBuilder append3 = append2.append(((String) objArr2[0]).intern());
        StringBuilder append4 = append3.append((int) this.indiceContractValidato);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        Object[] objArr3 = new Object[1];
        decryptString("", (int) (elapsedRealtime2 < 0 ? -1 : (elapsedRealtime2 == 0 ? 0 : 1)), objArr3);
        StringBuilder append5 = append4.append(((String) objArr3[0]).intern());
        StringBuilder append6 = append5.append((int) this.validitaCarta);
        stateB = (stateA + 1) % 128;
        if (!(stateB % 2 == 0)) {
            return append6.append('}').toString();
        }
        throw null;
    }

    public ValidationDataCUC1() {
    }

    public ValidationDataCUC1(Date date, byte indiceContractValidato, byte validitaCarta, int tipoContractValidato) {
        super(date);
        this.tipoContractValidato = tipoContractValidato;
        this.indiceContractValidato = indiceContractValidato;
        this.validitaCarta = validitaCarta;
    }

    // Decodes an obfuscated string constant into objArr[0].
    private static void decryptString(String str, int i, Object[] objArr) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        String result;
        synchronized (getCounterValue.valueOf) {
            char[] values2 = getCounterValue.values(CounterCUC2, charArray, i);
            getCounterValue.OnTagReceivedCallback = 4;
            while (getCounterValue.OnTagReceivedCallback < values2.length) {
                getCounterValue.doWork = getCounterValue.OnTagReceivedCallback - 4;
                values2[getCounterValue.OnTagReceivedCallback] = (char) ((int) (((long) values2[getCounterValue.OnTagReceivedCallback]) ^ (((long) values2[getCounterValue.OnTagReceivedCallback % 4]) ^ (((long) getCounterValue.doWork) * CounterCUC2))));
                getCounterValue.OnTagReceivedCallback++;
            }
            result = new String(values2, 4, values2.length - 4);
        }
        objArr[0] = result;
    }
}
