/*
 * Holds a serializable int priority and byte index, with a toString that builds its text from two
 * encoded labels, each followed by one field, and a closing brace. Each label comes from decode,
 * which runs a four-slot generator seeded from its seed and state strings. decode XORs the
 * generator's output with the data characters and the static xorKey, seed and mask. toString
 * derives each call's offset and mixer from Android platform calls. Each accessor and toString
 * writes the static lastCounter, and some also write flagCounter, both kept modulo 128 and shared
 * by all instances.
 */
package com.fennevio.unicoreader.model.dataCUC;

import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.selbevia.sdkalemu.misc.SharedCounter;

import java.io.Serializable;

public class PriorityData implements Serializable {
    private int prioritaTipoContratto;
    private byte indiceTipoContratto;
	/**
	 * These three static values are XORed into every character that decode produces, so changing
	 * any of them alters both labels in toString.
	 */
	public static char xorKey;
	public static long seed;
	public static int mask = -67061930;
	/**
	 * Shared by all instances and rewritten modulo 128 by the accessors; the stored fields never
	 * depend on them.
	 */
	private static int flagCounter;
	private static int lastCounter;

	static {
		flagCounter = 1;
	}
    
    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The offset is a constant minus a TextUtils search result. decode adds it to state slot
		// 2, truncated to 16 bits by the char cast.
		int offset = 1162901115 - TextUtils.indexOf("", '0', 0, 0);
		double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
		// The mixer is the sign of the converted value, -1, 0 or 1, cast to char, so -1 becomes
		// 0xFFFF. decode XORs it into seed slot 0.
		char mixer = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
		Object[] result = new Object[1];
		decode("\u3a7b\u61c5\u0f2d\u9e48", offset, "\u10ae\u507e\u1ac4\u728b\ufc5b\u98b6\u8e4d\u8a90\u06be\u3d98\u1062\u76f0\u7acc\ub695\ufa39\ub369\u3b98\u4aba\u9d08\uc260\u40dc\u2b88\u657b\u13d4\u4285\u6463\ude05\u53d7\ud9fd\u96a4\u1218\uf374\u4f26\u719a\u6d61", "\0\0\0\0", mixer, result);
		sb.append(((String) result[0]).intern()).append(prioritaTipoContratto);
		float minVolume = AudioTrack.getMinVolume();
		// The second label uses the sign of the minimum track volume as its offset and a dead-key
		// lookup as its mixer.
		int offset2 = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
		char mixer2 = (char) KeyEvent.getDeadChar(0, 0);
		Object[] result2 = new Object[1];
		decode("\u3a7b\u61c5\u0f2d\u9e48", offset2, "\u8656\u502c\u1ac4\u19fb\ufc4d\u435e\u9f9f\u8a8c\u214d\ufff5\ubea1\u34d0\ubca3\u4454\u9588\u762f\u073c\ue7fe\u127c\ub3a9\uf64d\ue976", "\0\0\0\0", mixer2, result2);
		sb.append(((String) result2[0]).intern()).append(indiceTipoContratto);
		sb.append('}');
		String rv = sb.toString();
		int checkBit = flagCounter + 95;
		lastCounter = checkBit % 128;
		if (checkBit % 2 == 0) {
			return rv;
		} else {
			throw null;
		}
	}

	public byte getIndiceTipoContratto() {
		int checkBit = flagCounter + 27;
		int checkBit2 = checkBit % 128;
		lastCounter = checkBit2;
		byte indiceTipoContratto = this.indiceTipoContratto;
		int checkBit3 = flagCounter + 73;
		int checkBit4 = checkBit3 % 128;
		lastCounter = checkBit4;
		int isEven2 = checkBit3 % 2;
		if(isEven2 == 0) {
			return indiceTipoContratto;
		} else {
			throw null;
		}
	}

	public int getPrioritaTipoContratto() {
		int checkBit = flagCounter + 27;
		int checkBit2 = checkBit % 128;
		lastCounter = checkBit2;
		int prioritaTipoContratto = this.prioritaTipoContratto;
		int checkBit3 = checkBit2 + 101;
		int checkBit4 = checkBit3 % 128;
		flagCounter = checkBit4;
		int isEven3 = checkBit3 % 2;
		if(isEven3 != 0) {
			return prioritaTipoContratto;
		} else {
			throw null;
		}
	}

	public void setIndiceTipoContratto(byte indiceTipoContratto) {
		int checkBit = flagCounter + 21;
		int checkBit2 = checkBit % 128;
		lastCounter = checkBit2;
		this.indiceTipoContratto = indiceTipoContratto;
		int checkBit3 = checkBit2 + 19;
		int checkBit4 = checkBit3 % 128;
		flagCounter = checkBit4;
	}

	public void setPrioritaTipoContratto(int prioritaTipoContratto) {
		int checkBit = flagCounter + 7;
		lastCounter = checkBit % 128;
		int modTest = checkBit % 2;
		this.prioritaTipoContratto = prioritaTipoContratto;
		if (modTest != 0) {
			int modTest2 = 78/0;
		}
	}

	/**
	 * Leaves both fields zero.
	 */
	public PriorityData() {

	}

    // Decodifica una stringa cifrata con un generatore a 4 stati; il risultato va in out[0]
    private static void decode(String seedText, int offset, String data, String stateText, char mixer, Object[] out) {
        // All three strings must be non-null; a null one stays null here and fails at the clone
        // calls or dataChars.length inside the lock.
        char[] stateChars = stateText != null ? stateText.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seedText != null ? seedText.toCharArray() : null;
        String rv;
        // The loop counter and the last mixed value live in static SharedCounter fields, so the
        // lock keeps concurrent decodes apart.
        synchronized (SharedCounter.LOCK) {
            // These are working copies, so the generator's updates to the seed and state slots
            // stay local to this call.
            char[] seedLocal = seedChars.clone();
            char[] stateLocal = stateChars.clone();
            seedLocal[0] = (char) (mixer ^ seedLocal[0]);
            stateLocal[2] += (char) offset;
            int length = dataChars.length;
            char[] decoded = new char[length];
            SharedCounter.count = 0;
            while (SharedCounter.count < length) {
                int index = SharedCounter.count;
                int ctrMod_0 = (index + 2) % 4;
                int ctrMod_1 = (index + 3) % 4;
                char stateValue = stateLocal[ctrMod_0];
                // Each step mixes one seed slot with one state slot. For example, index 0 reads
                // seed slot 0 and state slot 2 and rewrites slot 3, then index 1 reads seed slot 1
                // and state slot 3 and rewrites slot 0. As a result, every output depends on all
                // earlier steps.
                char mixed = (char) ((seedLocal[index % 4] * 32718 + stateValue) % 65535);
                SharedCounter.marker = mixed;
                // This line must read seedLocal[ctrMod_1] before the next line overwrites that
                // slot with mixed; swapping the two lines would change every later character.
                stateLocal[ctrMod_1] = (char) ((seedLocal[ctrMod_1] * 32718 + stateValue) / 65535);
                seedLocal[ctrMod_1] = mixed;
                // The long seed and the int mask are folded in at full width, and the char cast
                // keeps only the low 16 bits.
                decoded[index] = (char) (mixed ^ dataChars[index] ^ seed ^ mask ^ xorKey);
                SharedCounter.count = index + 1;
            }
            rv = (new String(decoded));
        }
        out[0] = rv;
    }
}
