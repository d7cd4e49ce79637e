/*
 * Holds a serializable pairing of a Date and an int counter value, with a toString that builds its
 * text from two encoded labels. toString calls decode once per label, then appends the date, the
 * value and a closing brace. decode turns each element of its input, read from the end, into one
 * character by indexing keyChars and subtracting keyOffset, while holding RangeState.lock. Each
 * accessor and toString also writes the static counter fields, keeping them modulo 128, and every
 * instance shares them.
 */
package com.fennevio.unicoreader.model.dataCUC;

import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.RangeState;

import java.io.Serializable;
import java.util.Date;

public class CounterCUC2 implements Serializable {
	/*
	 * useBytes: se a true, viene utilizzato il campo byte.
	 * useChars: se a true, viene utilizzato il campo char.
	 * se entrambi a false, viene utilizzato l'array di int.
	 */
	public static boolean useChars = true;
	/**
	 * Pinned so that instances serialized earlier still deserialize; changing it makes stored
	 * forms unreadable.
	 */
	private static final long serialVersionUID = -5050802215799630292L;
	/**
	 * Lookup table for decode: each input element, adjusted by the call's offset, selects one
	 * entry here.
	 */
	public static char[] keyChars = "&28CIJ[\\gikrtuxz{\u0081".toCharArray();
	public static boolean useBytes = true;
	/**
	 * Subtracted from every table entry that decode reads, before the result is cast to a char.
	 */
	public static int keyOffset = 6;
	/**
	 * Static, so all instances share them; the accessors rewrite them modulo 128, which keeps them
	 * in 0 to 127, and the stored fields never depend on them.
	 */
	private static int lastCounter;
	private static int counter;

	private Date counterDate;
	private int counterValue;
	
	public CounterCUC2(Date counterDate, int counterValue) {
		this.counterDate = counterDate;
		this.counterValue = counterValue;
	}
	
	/**
	 * Leaves counterDate null and counterValue zero.
	 */
	public CounterCUC2() {
	}
	
	static {
		lastCounter = 1;
	}

	// Decodifica una stringa cifrata usando keyChars e keyOffset; il risultato va in out[0]
	private static void decode(int offset, int[] intData, String charData, String byteData, Object[] out) {
		// The try block lets the checked encoding exception declared by getBytes leave through
		// rethrow without a throws clause.
		try {
			// ISO-8859-1 maps each char up to U+00FF to one byte, but Java bytes are signed, so
			// chars above 0x7F become negative. The bytes branch adds offset to bring them into
			// the table's range; for example, byte -120 with offset 127 reads keyChars[7].
			byte[] bytes = byteData != null ? byteData.getBytes("ISO-8859-1") : null;
			char[] chars = charData != null ? charData.toCharArray() : null;
			String rv;
			// The loop position lives in the static RangeState fields, so the lock stops
			// concurrent decodes from overwriting each other's index.
			synchronized (RangeState.lock) {
				char[] key = keyChars;
				int shift = keyOffset;
				// Only one source is read, chosen by useBytes and then useChars; toString passes
				// only byteData, so it relies on useBytes staying true.
				if (useBytes) {
					char[] result = new char[RangeState.last = bytes.length];
					RangeState.first = 0;
					while (RangeState.first < RangeState.last) {
						int index = RangeState.first;
						// Output is filled front to back from input read back to front, so the
						// result is the input reversed and then mapped through the table.
						result[index] = (char) (key[bytes[RangeState.last - 1 - index] + offset] - shift);
						RangeState.first = index + 1;
					}
					rv = new String(result);
				} else if (useChars) {
					char[] result = new char[RangeState.last = chars.length];
					RangeState.first = 0;
					while (RangeState.first < RangeState.last) {
						int index = RangeState.first;
						result[index] = (char) (key[chars[RangeState.last - 1 - index] - offset] - shift);
						RangeState.first = index + 1;
					}
					rv = new String(result);
				} else {
					char[] result = new char[RangeState.last = intData.length];
					RangeState.first = 0;
					while (RangeState.first < RangeState.last) {
						int index = RangeState.first;
						result[index] = (char) (key[intData[RangeState.last - 1 - index] - offset] - shift);
						RangeState.first = index + 1;
					}
					rv = new String(result);
				}
			}
			// The string is handed back through the caller's one-slot array rather than a return
			// value.
			out[0] = rv;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public Date getCounterDate() {
		int clr_10 = counter + 21;
		int clr_11 = clr_10 % 128;
		lastCounter = clr_11;
		Date clr_13 = counterDate;
		int clr_12 = clr_11 + 67;
		counter = clr_12 % 128;
		if(clr_12 % 2 == 0) {
			return clr_13;
		} else {
			throw null;
		}
	}
	
	public int getCounterValue() {
		int clr_10 = counter + 91;
		int clr_11 = clr_10 % 128;
		lastCounter = clr_11;
		int mod = clr_10 % 2;
		int clr_12 = counterValue;
		if(mod != 0) {
			return clr_12;
		} else {
			throw null;
		}
	}
	
	public void setCounterDate(Date counterDate) {
		int clr_10 = counter;
		int clr_11 = clr_10 + 99;
		int clr_12 = clr_11 % 128;
		lastCounter = clr_12;
		int mod = clr_11 % 2;
		this.counterDate = counterDate;
		if(mod == 0) {
			int zero = 69 / 0;
		}
		int clr_14 = clr_10 + 33;
		int clr_15 = clr_14 % 128;
		lastCounter = clr_15;
		if(clr_14 % 2 != 0) {
			return; 
		} else { 
			throw null;
		}
	}

	public void setCounterValue(int counterValue) {
		int clr_10 = counter;
		int clr_11 = clr_10 + 3;
		lastCounter = clr_11 % 128;
		this.counterValue = counterValue;
		int clr_12 = lastCounter + 39;
		counter = clr_12 % 128;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		Object[] result = new Object[1];
		// The offset is a platform timing value shifted right by 16, plus 127. The decoded label
		// is interned and written before the date.
		decode((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127, null, null, "\u0084\u008b\u0090\u0089\u0086\u008f\u008b\u0090\u008d\u0091\u008e\u008a\u0092\u0083\u0085\u0087\u0085\u008f\u008b\u0090\u008d\u0091\u008e\u0085", result);
		sb.append(((String) result[0]).intern());
		sb.append(counterDate);
		Object[] result2 = new Object[1];
		decode((ViewConfiguration.getWindowTouchSlop() >> 8) + 127, null, null, "\u0084\u008b\u0091\u008c\u0089\u0088\u008f\u008b\u0090\u008d\u0091\u008e\u008a\u0081\u0082", result2);
		sb.append(((String) result2[0]).intern());
		sb.append(counterValue);
		sb.append('}');
		String rv = sb.toString();
		int clr_10 = counter + 87;
		int clr_11 = clr_10 % 128;
		lastCounter = clr_11;
		return rv;
	}

	/**
	 * The cast to the type parameter T lets a checked Throwable escape unchecked. The
	 * RuntimeException return type exists only so that callers can write throw rethrow(t).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
	{
		throw (T)t;
	}
}
