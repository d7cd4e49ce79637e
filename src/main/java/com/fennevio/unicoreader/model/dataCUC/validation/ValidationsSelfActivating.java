/*
 * Holds a start and end validity date in a Serializable object. Each getter, setter and toString
 * call reads and rewrites the static counter and dateCounter fields, which all instances share. A
 * call completes normally only while counter is odd, and each normal completion leaves counter odd
 * again, so any call order works when counter starts at 1. toString builds its labels with decode,
 * which maps stored characters through the lookup table while holding a lock on RangeState.
 */
package com.fennevio.unicoreader.model.dataCUC.validation;

import android.view.View;
import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.RangeState;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public class ValidationsSelfActivating implements Serializable {
    // Shared counters; their parity steers the accessors, an unexpected parity makes them throw
    private static int counter = 1;
    private static final long serialVersionUID = 1706117094061663942L;
    private Date startValidityDate;
    private Date endValidityDate;

    /**
     * decode reads this table at the element's value combined with the shift, then subtracts
     * xorKey from the entry. Both fields are public and non-final, so changing either changes
     * every decoded label.
     */
    public static char[] lookup = "\u0082\u008e\u009f\u00a3\u00a6\u00b5\u00b8\u00c3\u00c5\u00c6\u00c7\u00c8\u00c9\u00cb\u00ce\u00d0\u00d1\u00d4\u00d5\u00d6\u00d8\u00db\u00dd".toCharArray();
    /**
     * decode checks useBytes first; useChars is consulted only when useBytes is false.
     */
    public static boolean useBytes = true;
    private static int dateCounter = 0;
    public static boolean useChars = true;
    public static int xorKey = 98;

    public ValidationsSelfActivating(Date startValidityDate, Date endValidityDate) {
        this.startValidityDate = startValidityDate;
        this.endValidityDate = endValidityDate;
    }

    public ValidationsSelfActivating() {
    }

    public Date getStartValidityDate() {
        // Worked example: counter = 1 gives 70, which is even, so dateCounter = 70; then 99 is
        // odd, so counter becomes 99 and the date is returned. An even counter reaches throw null,
        // which raises a NullPointerException.
        int i = counter;
        dateCounter = (i + 69) % 128;
        if ((i + 69) % 2 == 0) {
            Date date = this.startValidityDate;
            counter = (dateCounter + 29) % 128;
            if ((dateCounter + 29) % 2 != 0) {
                return date;
            }
            throw null;
        }
        throw null;
    }

    public Date getEndValidityDate() {
        // An odd counter makes i + 117 even. For counter = 1, dateCounter ends at 24, counter is
        // unchanged and the date is returned.
        int i = counter;
        dateCounter = (i + 117) % 128;
        if ((i + 117) % 2 == 0) {
            Date date = this.endValidityDate;
            dateCounter = (i + 23) % 128;
            if ((i + 23) % 2 != 0) {
                int trap = 9 / 0;
                return date;
            }
            return date;
        }
        throw null;
    }

    public void setStartValidityDate(Date startValidityDate) {
        // The field is assigned before the parity check, so the new date stays stored even when
        // the call then throws. For counter = 1: i = 14, then counter = 83 and the call returns.
        int i = (counter + 13) % 128;
        dateCounter = i;
        this.startValidityDate = startValidityDate;
        counter = (i + 69) % 128;
        if ((i + 69) % 2 != 0) {
            return;
        }
        throw null;
    }

    public void setEndValidityDate(Date endValidityDate) {
        boolean odd = true;
        if ((counter + 101) % 2 == 0) {
            odd = false;
        }
        // When counter is even, odd is true and the division below throws an ArithmeticException,
        // after endValidityDate has already been replaced.
        dateCounter = (counter + 101) % 128;
        this.endValidityDate = endValidityDate;
        if (odd) {
            int trap = 16 / 0;
        }
        int i = dateCounter;
        // For counter = 1: dateCounter = 102, then counter = 157 % 128 = 29, which is odd, so
        // nothing is thrown.
        counter = (i + 55) % 128;
        if ((i + 55) % 2 == 0) {
            throw null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Object[] prefix = new Object[1];
        // MeasureSpec.getMode(0) is 0, so the shift is 127. decode hands its string back through
        // prefix[0].
        decode(null, 127 - View.MeasureSpec.getMode(0), null, "\u0083\u008b\u0094\u0088\u0085\u0096\u0094\u008e\u008a\u008e\u008f\u0088\u0087\u0094\u0092\u0088\u0094\u0093\u0097\u008d\u0090\u008e\u0094\u0088\u0095\u008e\u0094\u0089\u0084\u008c\u008f\u008b\u0086\u0093\u0090\u0091\u008e\u0094\u0088\u008a\u008e\u008f\u0088\u0087", prefix);
        builder.append(((String) prefix[0]).intern());
        builder.append(this.startValidityDate);
        Object[] separator = new Object[1];
        // Shifting the long-press timeout right by 16 gives 0 for any timeout under 65536 ms, so
        // the shift is again 127.
        decode(null, 127 - (ViewConfiguration.getLongPressTimeout() >> 16), null, "\u0083\u008b\u0094\u0088\u0085\u0096\u0094\u008e\u008a\u008e\u008f\u0088\u0087\u008a\u0090\u008b\u0081\u0082", separator);
        builder.append(((String) separator[0]).intern());
        builder.append(this.endValidityDate);
        builder.append('}');
        String text = builder.toString();
        // The method returns only when dateCounter is even, which every accessor leaves after
        // completing normally. For dateCounter = 0, counter becomes 7.
        int i = dateCounter;
        counter = (i + 7) % 128;
        if ((i + 7) % 2 != 0) {
            return text;
        }
        throw null;
    }

    // Rebuilds a string from the reversed input, mapping each element through the lookup table
    private static void decode(String text, int shift, int[] codes, String byteText, Object[] result) {
        String decoded;

        byte[] bytes;
        if (byteText != null) {
            try {
                bytes = byteText.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw rethrow(e);
            }
        } else {
            bytes = null;
        }

        char[] chars;
        if (text != null) {
            chars = text.toCharArray();
        } else {
            chars = null;
        }

        // The loop index and length live in RangeState's static first and last fields, so holding
        // the lock keeps concurrent decode calls from overwriting each other's progress.
        synchronized (RangeState.lock) {
            char[] table = lookup;
            int key = xorKey;
            if (useBytes) {
                char[] out = new char[RangeState.last = bytes.length];
                RangeState.first = 0;
                while (RangeState.first < RangeState.last) {
                    // Input is read from the last element to the first, so the output is reversed.
                    // With length 3, out[0] comes from bytes[2].
                    out[RangeState.first] = (char) (table[bytes[(RangeState.last - 1) - RangeState.first] + shift] - key);
                    RangeState.first++;
                }
                decoded = new String(out);
            } else if (useChars) {
                char[] out = new char[RangeState.last = chars.length];
                RangeState.first = 0;
                while (RangeState.first < RangeState.last) {
                    // The char path subtracts the shift, whereas the byte path adds it.
                    out[RangeState.first] = (char) (table[chars[(RangeState.last - 1) - RangeState.first] - shift] - key);
                    RangeState.first++;
                }
                decoded = new String(out);
            } else {
                char[] out = new char[RangeState.last = codes.length];
                RangeState.first = 0;
                while (RangeState.first < RangeState.last) {
                    out[RangeState.first] = (char) (table[codes[(RangeState.last - 1) - RangeState.first] - shift] - key);
                    RangeState.first++;
                }
                decoded = new String(out);
            }
        }
        result[0] = decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
