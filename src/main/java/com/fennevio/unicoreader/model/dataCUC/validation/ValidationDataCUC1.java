/*
 * Validation record for one card format that adds a validated contract index, a contract type and
 * a card validity byte to the base date. toString joins three decoded labels with the type, index
 * and validity values in that order and closes with a brace. decryptString passes the encoded text
 * to BitShuffler.shuffle with decodeKey and a selector. It then XORs each char from position 4 on
 * with one of the first four chars and a key-derived term, and returns everything after those
 * four. Accessors step the static counters stateA and stateB modulo 128.
 */
package com.fennevio.unicoreader.model.dataCUC.validation;

import android.os.SystemClock;
import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.BitShuffler;

import java.util.Date;

public class ValidationDataCUC1 extends ValidationData {
    /**
     * Used both by shuffle and by the per-char XOR; it is public and not final, so any change to
     * it changes every decoded label.
     */
    public static long decodeKey = -6020345584553843075L;
    // Rolling counters updated on every accessor call.
    private static int stateA = 0;
    private static final long serialVersionUID = 7758926638910476324L;
    private static int stateB = 1;
    private byte indiceContractValidato;
    private int tipoContractValidato;
    private byte validitaCarta;

    public byte getIndiceContractValidato() {
        // With stateA at 0, this sets stateB to 91.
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
        // The selector is the sign of the scroll friction: 1 if positive, 0 if zero, -1 if
        // negative.
        decryptString("\u6b2e\u6b78\u19d3\u0a57\u7f81\ubfcf\u46c1\u8c9f\uf2be\u59c3\ueccd\uf283\u58a9\uc3d8\u8af1\u58bf\ua686\u6deb\u10c2\ube87\u0cbd\u17af\ubee6\u24b2\u6a83\ub1e2\u4486\u8af9\uf0f9\u5b88\ue291\uf0dc\u5ee3\uc599\u8885\u56f4\ua4ef\u6fa2\u16a4\ubcf2\u02db\u09b6\ubcb6\u22b7", (scrollFriction > 0.0f ? 1 : (scrollFriction == 0.0f ? 0 : -1)), objArr);
        sb.append(((String) objArr[0]).intern());
        sb.append(this.tipoContractValidato);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object[] objArr2 = new Object[1];
        // Passes the sign of elapsedRealtime, which is 1 once the clock is above zero.
        decryptString("\u24c9\u24e5\u5e02\u8a3b\u01f6\uf85f\uc6a8\uf2ef\ubd59\u1e1a\u6cb6\u8cf8\u1762\u8408\u0ab7\u26dd\ue967\u2a3a\u908e\uc0d1\u434f\u502e\u3e9d\u5ad8\u2569\uf622\uc4f1\uf4a2\ubf4c", (elapsedRealtime < 0 ? -1 : (elapsedRealtime == 0 ? 0 : 1)), objArr2);
        sb.append(((String) objArr2[0]).intern());
        sb.append(this.indiceContractValidato);
        long elapsedRealtime2 = SystemClock.elapsedRealtime();
        Object[] objArr3 = new Object[1];
        decryptString("\u7d40\u7d6c\u3396\u4ce5\u0b2a\u95cbi\uf83c\ue4d8\u738e\uaa6f\u8628\u4edc\ue992\ucc44\u2c14\ub0ee\u47bb\u5652\uca44", (elapsedRealtime2 < 0 ? -1 : (elapsedRealtime2 == 0 ? 0 : 1)), objArr3);
        sb.append(((String) objArr3[0]).intern());
        sb.append(this.validitaCarta);
        stateB = (stateA + 1) % 128;
        if (!(stateB % 2 == 0)) {
            return sb.append('}').toString();
        }
        throw null;
    }

    public ValidationDataCUC1() {
    }

    /**
     * The parameter order is date, index, validity, type, which differs from the field order in
     * toString, so callers must follow this signature.
     */
    public ValidationDataCUC1(Date date, byte indiceContractValidato, byte validitaCarta, int tipoContractValidato) {
        super(date);
        this.tipoContractValidato = tipoContractValidato;
        this.indiceContractValidato = indiceContractValidato;
        this.validitaCarta = validitaCarta;
    }

    // Decodes an obfuscated string constant into objArr[0].
    private static void decryptString(String str, int i, Object[] objArr) {
        // A null input reaches shuffle as a null array.
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        synchronized (BitShuffler.lock) {
            char[] shuffled = BitShuffler.shuffle(decodeKey, charArray, i);
            // Positions 0 to 3 are left unchanged because every later char uses them as XOR seeds.
            BitShuffler.first = 4;
            while (BitShuffler.first < shuffled.length) {
                BitShuffler.last = BitShuffler.first - 4;
                // Position p is XORed with char p % 4 and with the low 16 bits of (p - 4) *
                // decodeKey; at p = 4 that product is 0, so only char 0 is applied.
                shuffled[BitShuffler.first] = (char) (shuffled[BitShuffler.first] ^ shuffled[BitShuffler.first % 4] ^ BitShuffler.last * decodeKey);
                BitShuffler.first++;
            }
            // The four seed chars are dropped, so the result is four chars shorter than the
            // shuffled array.
            result = new String(shuffled, 4, shuffled.length - 4);
        }
        objArr[0] = result;
    }
}
