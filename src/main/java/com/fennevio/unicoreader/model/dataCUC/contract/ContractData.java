/*
 * Holds the validity dates, contract type and tariff index that contract records share, as a
 * serializable abstract base for subclasses. Every accessor and toString also steps two static
 * counters, counterA and counterB, modulo 128, and counterA starts at 0 and counterB at 1. All
 * instances share these counters, so whether a call throws depends on the calls made before it.
 * toString gets four labels from decryptString, which reads the static character table under
 * SharedCounter.lock, and joins them with the field values.
 */
package com.fennevio.unicoreader.model.dataCUC.contract;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.sdkalemu.misc.SharedCounter;

import java.io.Serializable;
import java.util.Date;

public abstract class ContractData implements Serializable
{
	
	private static final long serialVersionUID = -5372492045079479389L;
	
	// Flow counters stepped on every accessor call
	private static int counterA, counterB = 1;
	private  Date endValidityDate;
	private  Date startValidityDate;
	private  int tipoContract;
	private byte indiceTariffa;
	
	
	/**
	 * Stores the given Date references as they are, so a caller that later mutates one of those
	 * Date objects also changes this contract.
	 */
	public ContractData(Date endValidityDate, Date startValidityDate, int tipoContract, byte indiceTariffa) {
		super();
		this.endValidityDate = endValidityDate;
		this.startValidityDate = startValidityDate;
		this.tipoContract = tipoContract;
		this.indiceTariffa = indiceTariffa;
	}
	
	
	/**
	 * Leaves both dates null and the contract type and tariff index at zero until the setters run.
	 */
	public ContractData() {
	}
	
	
	public Date getEndValidityDate() {
		// Steps counterB from counterA, then counterA from the new counterB: from the start values
		// 0 and 1, counterB becomes 25 and counterA becomes 40.
		counterB = (counterA + 25) % 128;
		Date endValidityDate = this.endValidityDate;
		counterA = (counterB + 15) % 128;
		return endValidityDate;
	}
	
	public byte getIndiceTariffa() {
		counterA = (counterB + 111) % 128;
		byte indiceTariffa = this.indiceTariffa;
		counterB = (counterA + 123) % 128;
		return indiceTariffa;
	}
	
	/**
	 * Throws NullPointerException instead of returning whenever counterA + 55 is even, and
	 * counterB is already updated by then; from counterA = 0 the sum 55 is odd, so the date is
	 * returned.
	 */
	public Date getStartValidityDate() {
		int step = counterA + 55;
		counterB = step % 128;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
		return startValidityDate;
	}
	
	/**
	 * counterB is written twice from the same saved counterA, so only (start + 119) % 128 remains,
	 * and an even start + 119 ends in ArithmeticException.
	 */
	public int getTipoContract() {
		int start = counterA;
		counterB = (start + 105) % 128;
		int tipoContract = this.tipoContract;
		int step = start + 119;
		counterB = step % 128;
		if (step % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return tipoContract;
	}
	
	/**
	 * The field is assigned before the parity check, so when counterA + 77 is even the new date is
	 * kept even though the call throws.
	 */
	public void setEndValidityDate(Date endValidityDate) {
		counterA = (counterB + 93) % 128;
		this.endValidityDate = endValidityDate;
		int step = counterA + 77;
		counterB = step % 128;
		if (step % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
	}
	
	/**
	 * Assigns the field, then throws when counterB + 31 is odd; from counterB = 1 the sum is 32,
	 * so the call returns with counterA = 32.
	 */
	public void setIndiceTariffa(byte indiceTariffa) {
		int start = counterB;
		counterA = (start + 25) % 128;
		this.indiceTariffa = indiceTariffa;
		int step = start + 31;
		counterA = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
	}
	
	/**
	 * The field is assigned before two checks: from counterA = 0, step is 35 (odd, passes), next
	 * becomes 140 (even, passes), and counterA ends at 12.
	 */
	public void setStartValidityDate(Date startValidityDate) {
		int step = counterA + 35;
		int next = step % 128;
		counterB = next;
		this.startValidityDate = startValidityDate;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
		next += 105;
		counterA = next % 128;
		if (next % 2 != 0) {
			throw new NullPointerException();
		}
	}
	
	/**
	 * Never throws, and counterB ends as (counterA + 25) % 128 because the first write is
	 * overwritten.
	 */
	public void setTipoContract(int tipoContract) {
		int start = counterA;
		counterB = (start + 35) % 128;
		this.tipoContract = tipoContract;
		counterB = (start + 25) % 128;
	}


	@Override
	public String toString() {
		// One-element array used as the out-parameter of decryptString; each decoded label is read
		// from ret[0] before the next call overwrites it.
		Object[] ret = new Object[1];
		decryptString(ViewConfiguration.getTapTimeout() >> 16, (char) View.getDefaultSize(0, 0), (ViewConfiguration.getPressedStateDuration() >> 16) + 29, ret);
		String endLabel = ((String) ret[0]).intern();
		decryptString((ViewConfiguration.getPressedStateDuration() >> 16) + 29, (char) (KeyEvent.getMaxKeyCode() >> 16), Color.alpha(0) + 20, ret);
		String startLabel = ((String) ret[0]).intern();
		decryptString(49 - ExpandableListView.getPackedPositionType(0L), (char) (ViewConfiguration.getScrollBarSize() >> 8), TextUtils.lastIndexOf("", '0') + 16, ret);
		String tipoLabel = ((String) ret[0]).intern();
		decryptString(64 - (android.os.Process.myTid() >> 22), (char) View.combineMeasuredStates(0, 0), -16777200 - Color.rgb(0, 0, 0), ret);
		String indiceLabel = ((String) ret[0]).intern();
		String result = new StringBuilder().append(endLabel).append(endValidityDate).append(startLabel).append(startValidityDate).append(tipoLabel).append(tipoContract).append(indiceLabel).append(indiceTariffa).append('}').toString();
		// The parity check runs after the string is built, so an even counterA + 99 discards the
		// result and throws.
		int step = counterA + 99;
		counterB = step % 128;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
		return result;
	}
	
	
	/**
	 * decryptString reads this table at offset + i for every i below length, so each call's offset
	 * plus length must stay within it.
	 */
	public static char[] encodedChars;
		static
	{
		encodedChars = "C\u29d3\u5316\u7d40\ua682\ud0cd\ufa0b\u2450\u4da4\u77fd\ua12c\ucb75\uf4ab\u1ee9\u4826\u7260\u9b96\uc51d\uef54\u189d\u42d4\u6c05\u965c\ubf9d\ue9e4\u133d\u3d6c\u66b1\u90ad,\u299c\u530b\u7d40\ua691\ud0de\ufa1c\u2472\u4d81\u77f0\ua131\ucb70\uf4b9\u1ef8\u4831\u7240\u9ba1\uc508\uef5d\u18c9,\u299c\u530c\u7d5d\ua680\ud0c3\ufa2b\u244b\u4d8e\u77e8\ua12a\ucb75\uf4b3\u1ef8\u4875,\u299c\u5311\u7d5a\ua694\ud0c5\ufa0b\u2441\u4db4\u77fd\ua12a\ucb7d\uf4b6\u1eea\u4829\u7239".toCharArray();
	}
		/**
		 * Multiplied by the character index in decryptString; only the low 16 bits of the XORed
		 * long survive the cast to char.
		 */
		public static long keyStep;
		static {
		keyStep = 5111571960053967292L;
	}
		
	    // Decodes a label from the encoded character table
	    private static void decryptString(int offset, char xorKey, int length, Object[] ret)
	    {
	    	// SharedCounter.counter is reset and used as the loop index, so the lock is held for
	    	// the whole loop to keep other threads from moving it mid-decode.
	    	synchronized (SharedCounter.lock)
	    	{
	    		char[] decodedChars = new char[length];
	    		String decodedString;
	    		SharedCounter.counter = 0;
	    		while (SharedCounter.counter < length)
	    		{
	    			// For index 0 the product is 0, so the first character is just
	    			// encodedChars[offset] ^ xorKey.
	    			decodedChars[SharedCounter.counter] = (char) (encodedChars[offset + SharedCounter.counter] ^ SharedCounter.counter * keyStep ^ xorKey);
	    			SharedCounter.counter = SharedCounter.counter + 1;
	    		}
	    		decodedString = new String(decodedChars);
	    		ret[0] = decodedString;	    	
	    	}
	}

	}
