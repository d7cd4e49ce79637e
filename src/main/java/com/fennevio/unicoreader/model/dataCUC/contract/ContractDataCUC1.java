/*
 * Extends the contract base with origin and destination city codes and a StatoContract status. Its
 * accessors step their own static counterA and counterB, which are separate from the base class
 * counters and start at 1 and 0. Several accessors throw depending on the parity of those
 * counters. toString decodes three labels through its own decryptString, then appends only this
 * class's fields and a closing brace.
 */
package com.fennevio.unicoreader.model.dataCUC.contract;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.selbevia.sdkalemu.misc.SharedState;

import java.util.Date;

public class ContractDataCUC1 extends ContractData
{
	private static final long serialVersionUID = -1739529495425785354L;
	// Flow counters stepped on every accessor call
	private static int counterA = 1, counterB;
	private int originCity,destinationCity;
	private StatoContract statoContract;
	
	public ContractDataCUC1() {}
	
	/**
	 * statoContract comes fourth in the parameter list, and only the first three values and
	 * indiceTariffa go to the base constructor.
	 */
	public ContractDataCUC1(Date endValidityDate, Date startValidityDate, int tipoContract, StatoContract statoContract, byte indiceTariffa, int originCity, int destinationCity) {
		super(endValidityDate, startValidityDate, tipoContract, indiceTariffa);
		this.originCity = originCity;
		this.destinationCity = destinationCity;
		this.statoContract = statoContract;
	}

	/**
	 * From counterA = 1: counterB becomes 38, step is 107 (odd), counterA becomes 107, and the
	 * city is returned.
	 */
	public int getDestinationCity() {
		counterB = (counterA + 37) % 128;
		int destinationCity = this.destinationCity;
		int step = counterB + 69;
		counterA = step % 128;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
		return destinationCity;
	}
	
	/**
	 * From counterB = 0 the step is 101, which is odd, so the city is returned and counterA
	 * becomes 101.
	 */
	public int getOriginCity() {
		int step = counterB + 101;
		counterA = step % 128;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
		return originCity;
	}
	
	/**
	 * Unlike the other getters, this one throws on an odd sum; from counterA = 1 the sum 52 is
	 * even, so the status is returned.
	 */
	public StatoContract getStatoContract() {
		int step = counterA + 51;
		counterB = step % 128;
		if (step % 2 != 0) {
			throw new NullPointerException();
		}
		return statoContract;
	}
	
	/**
	 * Never throws; counterB ends as (counterA + 27) % 128 using the counterA just written.
	 */
	public void setDestinationCity(int destinationCity) {
		counterA = (counterB + 49) % 128;
		this.destinationCity = destinationCity;
		counterB = (counterA + 27) % 128;
	}
	
	/**
	 * counterA is overwritten, so it ends as (counterB + 113) % 128.
	 */
	public void setOriginCity(int originCity) {
		int start = counterB;
		counterA = (start + 67) % 128;
		this.originCity = originCity;
		counterA = (start + 113) % 128;
	}
	
	/**
	 * The status is stored before the check, so it is kept even when an even counterB + 57 makes
	 * the call throw.
	 */
	public void setStatoContract(StatoContract statoContract) {
		int step = counterB + 57;
		counterA = step % 128;
		this.statoContract = statoContract;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
	}
	@Override
	public String toString() {
		Object[] ret = new Object[1];
		decryptString("\u4e15\u7fd4\u2de2\udbe5\u8990\ub796\u65bb\u1359\uc17a\u8f62\ubd60\u6b18\u1909\uc70a\uf4e3\ua284\u50fd\u1e84\ucc8e\ufaa8\ua8b5\u564e\u0466\u325e\ue007\uae07\u5c3d\u0d94", 12781 - KeyEvent.keyCodeFromString(""), ret);
		String originLabel = ((String) ret[0]).intern();
		decryptString("\u4e7a\uea4d\u0644\ua282\udec9\u7b05\u975d\u33a5\u6fef\u8831\u2471\u40b0\ufcfc\u18ea\ub505\ud157\u0d9f\ua980", TextUtils.getTrimmedLength("") + 42043, ret);
		String destinationLabel = ((String) ret[0]).intern();
		decryptString("\u4e7a\u4f4b\u4c5f\u4d95\u4ac3\u4813\u4957\u46be\u47d1\u451d\u4240\u43bb\u40eb\u5e2c\u5f74\u5cf8", 317 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), ret);
		String statoLabel = ((String) ret[0]).intern();
		// The base class dates, type and tariff index are not part of this string.
		String result = new StringBuilder().append(originLabel).append(originCity).append(destinationLabel).append(destinationCity).append(statoLabel).append(statoContract).append('}').toString();
		int step = counterA + 89;
		counterB = step % 128;
		if (step % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		return result;
	}
	
	  /**
	   * XORed as a long into every character, and only its low 16 bits survive the cast to char.
	   */
	  public static long keyValue;
	
		static
	  {
	     keyValue = 508433454511312470L;
	  }
	
	  // Decodes a label by XOR with a position-dependent key
	  private static void decryptString(String encodedString, int alg, Object[] ret)
	  {
	  	char[] decodedChars = encodedString == null ? null : encodedString.toCharArray();
	  	String decodedString;
	  	synchronized (SharedState.LOCK)
	  	{
	  		// alg becomes SharedState.mode, the per-index multiplier; mode and state are shared
	  		// statics, which is why the loop runs under SharedState.LOCK.
	  		SharedState.mode = alg;
	  		char[] key = new char[decodedChars.length];
	  		SharedState.state = 0;
	  		while (SharedState.state < decodedChars.length)
	  		{
	  			// At index 0 the product is 0, so the first character is only XORed with the low
	  			// bits of keyValue.
	  			key[SharedState.state] = (char) (decodedChars[SharedState.state] ^ SharedState.mode * SharedState.state ^ keyValue);
	  			SharedState.state++;
	  		}
	  		decodedString = new String(key);
	  		ret[0] = decodedString;	  	
	  	}
	}	
}
