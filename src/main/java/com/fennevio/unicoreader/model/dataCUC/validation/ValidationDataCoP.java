/*
 * Validation record for another card format that stores an event location type, location journey,
 * transaction id and event code along with the base date. toString decodes four labels from slices
 * of encodedChars through decodeText. It appends the location type, a quote, the journey, the
 * transaction id and the code, then a closing brace. decodeText copies a slice and can apply a bit
 * mask, a rotation, a reversal and a shift to it. It runs under SharedFlag.LOCK because its loop
 * index lives in the static SharedFlag.flag. Accessors step the static counters stateA and stateB
 * modulo 128.
 */
package com.fennevio.unicoreader.model.dataCUC.validation;

import com.selbevia.sdkalemu.misc.SharedFlag;

import java.util.Date;

public class ValidationDataCoP extends ValidationData {
    // Rolling counters updated on every accessor call.
    private static int stateA = 1;
    private static final long serialVersionUID = -507391600356302389L;
    /**
     * toString reads the slices 0 to 36, 37 to 59, 60 to 80 and 81 to 92 of this table, so it must
     * hold at least 93 chars.
     */
    public static char[] encodedChars = "\u00132Qjtfanlnjbi]`qimmpe_YRjjRYnlnjbfjf[\u0016&Bmmiq`]ibjnln\\\\rspio[=dInoitcasnarTtneve ,\u0016&Bmmiq[YidQ".toCharArray();
    private static int stateB;
    private int eventCode;
    private int eventLocationType;
    private int eventTransactionId;
    private int eventLocationJourney;

    public int getEventCode() {
        stateB = (stateA + 15) % 128;
        if (stateB % 2 == 0) {
            int i = this.eventCode;
            stateB = (stateA + 53) % 128;
            return i;
        }
        throw null;
    }

    public int getEventLocationJourney() {
        // Both writes to stateA come from this one snapshot, so only stateB + 21 remains.
        int i = stateB;
        stateA = (i + 101) % 128;
        int i3 = this.eventLocationJourney;
        stateA = (i + 21) % 128;
        return i3;
    }

    public int getEventLocationType() {
        stateA = (stateB + 41) % 128;
        if (!((stateA % 2 == 0 ? 'Y' : 22) == 'Y')) {
            return this.eventLocationType;
        }
        throw null;
    }

    public int getEventTransactionId() {
        stateB = (stateA + 55) % 128;
        if (stateB % 2 == 0) {
            int i = this.eventTransactionId;
            stateA = (stateB + 7) % 128;
            return i;
        }
        throw null;
    }

    public void setEventCode(int eventCode) {
        stateB = (stateA + 11) % 128;
        this.eventCode = eventCode;
        if (!(stateB % 2 == 0)) {
            throw null;
        }
    }

    public void setEventLocationJourney(int eventLocationJourney) {
        stateB = (stateA + 9) % 128;
        this.eventLocationJourney = eventLocationJourney;
        if (!(stateB % 2 == 0)) {
            throw null;
        }
    }

    public void setEventLocationType(int eventLocationType) {
        int i2 = stateB;
        stateA = (i2 + 21) % 128;
        this.eventLocationType = eventLocationType;
        stateA = (i2 + 89) % 128;
    }

    public void setEventTransactionId(int eventTransactionId) {
        stateB = (stateA + 17) % 128;
        this.eventTransactionId = eventTransactionId;
        stateA = (stateB + 121) % 128;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        Object[] objArr = new Object[1];
        // params holds offset, length, shift and rotation; here 37 chars from offset 0 get the
        // 37-bit mask and are then reversed.
        decodeText(true, new int[]{0, 37, 0, 0}, "\1\0\0\1\1\1\0\1\0\1\1\0\0\1\0\0\1\1\1\0\1\1\0\0\1\1\1\0\1\0\1\1\1\1\1\1\1", objArr);
        sb.append(((String) objArr[0]).intern());
        sb.append(this.eventLocationType);
        sb.append('\'');
        Object[] objArr2 = new Object[1];
        decodeText(false, new int[]{37, 23, 0, 0}, "\0\0\1\1\1\1\0\0\1\0\0\1\1\0\1\0\1\0\1\0\1\0\0", objArr2);
        sb.append(((String) objArr2[0]).intern());
        sb.append(this.eventLocationJourney);
        Object[] objArr3 = new Object[1];
        // A null mask skips the mask step, so these 21 chars from offset 60 are only reversed.
        decodeText(true, new int[]{60, 21, 0, 0}, null, objArr3);
        sb.append(((String) objArr3[0]).intern());
        sb.append(this.eventTransactionId);
        Object[] objArr4 = new Object[1];
        decodeText(false, new int[]{81, 12, 0, 0}, "\0\0\1\1\1\1\0\1\0\1\1\0", objArr4);
        sb.append(((String) objArr4[0]).intern());
        sb.append(this.eventCode);
        String str = sb.append('}').toString();
        stateA = (stateB + 75) % 128;
        if (stateA % 2 == 0) {
            int i = 13 / 0;
        }
        return str;
    }

    public ValidationDataCoP() {
    }

    public ValidationDataCoP(Date date, int eventLocationType, int eventLocationJourney, int eventTransactionId,
            int eventCode) {
        super(date);
        this.eventLocationType = eventLocationType;
        this.eventLocationJourney = eventLocationJourney;
        this.eventTransactionId = eventTransactionId;
        this.eventCode = eventCode;
    }

    // Decodes an obfuscated string constant into objArr[0].
    private static void decodeText(boolean reverse, int[] params, String mask, Object[] objArr) {
        try {
            // ISO-8859-1 maps each char below 256 to one byte, so the mask chars become bytes 0
            // and 1; the mask must be at least length long.
            byte[] bits = mask != null ? mask.getBytes("ISO-8859-1") : null;
            String str;
            synchronized (SharedFlag.LOCK) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] cArr = new char[length];
                System.arraycopy(encodedChars, offset, cArr, 0, length);
                if (bits != null) {
                    char[] cArr2 = new char[length];
                    SharedFlag.flag = 0;
                    char prev = '\0';
                    while (true) {
                        // The index lives in the shared SharedFlag.flag; idx is a local copy that
                        // is written back after each step.
                        int idx = SharedFlag.flag;
                        if (idx >= length) {
                            break;
                        }
                        // Each output char is twice the encoded char, plus 1 when the bit is 1,
                        // minus the previous output char; for example, encoded 100 with bit 1
                        // after 150 gives 51, so each char depends on all the chars before it.
                        if (bits[idx] == 1) {
                            cArr2[idx] = (char) ((cArr[idx] << 1) + 1 - prev);
                        } else {
                            cArr2[idx] = (char) ((cArr[idx] << 1) - prev);
                        }
                        prev = cArr2[idx];
                        idx++;
                        SharedFlag.flag = idx;
                    }
                    cArr = cArr2;
                }
                // Moves the first rotation chars to the end: with length 5 and rotation 2, abcde
                // becomes cdeab; each call here passes 0.
                if (rotation > 0) {
                    char[] cArr2 = new char[length];
                    System.arraycopy(cArr, 0, cArr2, 0, length);
                    int rest = length - rotation;
                    System.arraycopy(cArr2, 0, cArr, rest, rotation);
                    System.arraycopy(cArr2, rotation, cArr, 0, rest);
                }
                if (reverse) {
                    char[] cArr2 = new char[length];
                    SharedFlag.flag = 0;
                    while (true) {
                        int idx = SharedFlag.flag;
                        if (idx >= length) {
                            break;
                        }
                        cArr2[idx] = cArr[length - idx - 1];
                        idx++;
                        SharedFlag.flag = idx;
                    }
                    cArr = cArr2;
                }
                // Subtracts params[2] from each char; each toString call passes 0, so this step
                // does not run here.
                if (shift > 0) {
                    SharedFlag.flag = 0;
                    while (true) {
                        int idx = SharedFlag.flag;
                        if (idx >= length) {
                            break;
                        }
                        cArr[idx] -= params[2];
                        idx++;
                        SharedFlag.flag = idx;
                    }
                }
                str = new String(cArr);
            }
            objArr[0] = str;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates and no
        // RuntimeException is ever returned; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
