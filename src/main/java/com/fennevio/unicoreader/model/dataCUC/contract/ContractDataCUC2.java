/*
 * Holds the data of one contract record: restriction type, number and list, a state value, two
 * provider bytes and a counter, on top of the validity dates and tariff fields kept by
 * ContractData. Objects are filled either by the full constructor or by the no-arg constructor
 * plus setters, and the no-arg form sets one fixed default instant as both start and end of
 * validity. The text the class needs, a time zone ID and the labels of toString, is rebuilt at run
 * time by decodeString from coded char strings, under a lock shared through SharedCounter.
 */
package com.fennevio.unicoreader.model.dataCUC.contract;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.selbevia.sdkalemu.misc.SharedCounter;
import com.fennevio.unicoreader.model.dataCUC.CounterCUC2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ContractDataCUC2 extends ContractData
{
    /**
     * XORed, along with decodeStep and decodeSeed, into every char that decodeString produces, so
     * a change to any of these three static values alters every rebuilt string, including the time
     * zone ID read by the no-arg constructor.
     */
    public static char counterKey;
    public static int decodeStep;
    private static final long serialVersionUID = 7277812320080376740L;
    /**
     * Only its low 16 bits reach the output, since the combined XOR is cast to char.
     */
    public static long decodeSeed = 7741311789433043130L;
    private int contractRestrictionType;
    private int contractRestrictionNumber;
    private int statoContract;
    /**
     * Kept by reference: the full constructor, the setter and the getter all hand over the same
     * list object, so edits made through any holder are seen by all of them.
     */
    private ArrayList<Integer> contractRestrictionList;
    private byte contractProviderId;
    private byte contractValidityProviderId;
    private CounterCUC2 counter;

    public ContractDataCUC2(){
        // Defaults are restriction type -1, number 0, an empty list, provider 0x00 and validity
        // provider 0xFF, which toString prints as -1 because bytes are signed; statoContract and
        // counter keep the Java field defaults 0 and null.
        contractRestrictionType = -1;
        contractRestrictionNumber = 0;
        contractRestrictionList = new ArrayList<>();
        contractProviderId = 0x00;
        contractValidityProviderId = (byte)0xFF;

        // decodeString returns its text through this one-element array, and the text must be an ID
        // that TimeZone.getTimeZone accepts, since that method falls back to GMT for an unknown
        // ID.
        Object[] timeZoneId = new Object[1];
        decodeString("\u8f5e\u1b92\u2b8f\u3c59\ucb92\u19b0\u0800\uc303\u339d\uac74\ue250", "\u5d1e\u0ca7\u93f1\u2b64", -1502107035 + TextUtils.getOffsetAfter("", 0),
                (char) (android.os.Process.getGidForName("") + 1), "\u7c10\u1e63\u0e9b\u46a2", timeZoneId);

        Calendar defaultDate = Calendar.getInstance(TimeZone.getTimeZone(((String) timeZoneId[0]).intern()), Locale.ITALY);
        // Only the listed calendar fields are set, and the same Date is then passed to both
        // validity setters, so the default contract spans a single instant.
        defaultDate.set(2017, Calendar.JANUARY, 1, 0, 0, 0);

        Date defDate = defaultDate.getTime();

        setStartValidityDate(defDate);
        setEndValidityDate(defDate);
    }

    /**
     * Costruttore
     */
    public ContractDataCUC2(Date endValidityDate, Date startValidityDate, int tipoContract, byte indiceTariffa,
                            int contractRestrictionType,
                            int contractRestrictionNumber,
                            int statoContract,
                            ArrayList<Integer> contractRestrictionList,
                            byte contractProviderId,
                            byte contractValidityProviderId,
                            CounterCUC2 counter){
        // Values are stored as given with no range check, and a null list or counter is kept as
        // null.
        super(endValidityDate, startValidityDate, tipoContract, indiceTariffa);
        this.contractRestrictionType         = contractRestrictionType;
        this.contractRestrictionNumber       = contractRestrictionNumber;
        this.statoContract                   = statoContract;
        this.contractRestrictionList         = contractRestrictionList;
        this.contractProviderId              = contractProviderId;
        this.contractValidityProviderId      = contractValidityProviderId;
        this.counter                         = counter;
    }

    public int getContractRestrictionType() {
        return contractRestrictionType;
    }
    public void setContractRestrictionType(int contractRestrictionType) {
        this.contractRestrictionType = contractRestrictionType;
    }

    public int getContractRestrictionNumber() {
        return contractRestrictionNumber;
    }
    public void setContractRestrictionNumber(int contractRestrictionNumber) {
        this.contractRestrictionNumber = contractRestrictionNumber;
    }

    public int getStatoContract() {
        return statoContract;
    }
    public void setStatoContract(int statoContract) {
        this.statoContract = statoContract;
    }

    public ArrayList<Integer> getContractRestrictionList() {
        return contractRestrictionList;
    }
    public void setContractRestrictionList(ArrayList<Integer> contractRestrictionList) {
        this.contractRestrictionList = contractRestrictionList;
    }

    public byte getContractProviderId() {
        return contractProviderId;
    }
    public void setContractProviderId(byte contractProviderId) {
        this.contractProviderId = contractProviderId;
    }

    public byte getContractValidityProviderId() {
        return contractValidityProviderId;
    }
    public void setContractValidityProviderId(byte contractValidityProviderId) {
        this.contractValidityProviderId = contractValidityProviderId;
    }

    public CounterCUC2 getCounter() {
        return counter;
    }

    public void setCounter(CounterCUC2 counter) {
        this.counter = counter;
    }


    /**
     * Restituisce una stringa corrispondente a questo contratto
     */
    @Override
    public String toString(){
        StringBuilder result = new StringBuilder();

        // Seven labels are rebuilt first, each from its own coded string with a different offset
        // and mask, and are then interleaved with the field values in the fixed order below, so
        // the n-th label must stay paired with the n-th field.
        Object[] label1 = new Object[1];
        decodeString("\u5522\u1b88\u3836\u70ad\ucb90\u33fe\uaaad\uca72\u4487\u1f28\u2ec9\u8f44\u0752\u432a\u2a69\u03ea\ud43d\ub034\ufa9e\u0e88\u1b79\u5c62\uf95c\uc1cf\u9cfe\u1efc\u308f\u99ff\u27b8\u8eb6\ude22\ud617\u3e35\udf3d\u16cd\ua116\ua669\u210c\u8063\ud716\uf7b0", "\u5d1e\u0ca7\u93f1\u2b64", -1347632890 - Long.signum(android.os.Process.getElapsedCpuTime()),
                (char) (25945 - Color.argb(0, 0, 0, 0)), "\u7c10\u1e63\u0e9b\u46a2", label1);

        Object[] label2 = new Object[1];
        decodeString("\ubcc3\u1bc6\ud2d4\ud712\u4b5e\ub8ae\u0cb6\u254f\u9dd5\u2b86\ubf1b\u089c\u6c9d\ub001\u0c6a\ucd43\u1b2e\uc475\uf016\u9d28\u24eb\u8742\udd6f\u56df\u79d0\u9fa2\u21dc\ue70d", "\u5d1e\u0ca7\u93f1\u2b64", ViewConfiguration.getEdgeSlop() >> 16,
                (char) (TextUtils.indexOf("", "", 0, 0) + 22419), "\u7c10\u1e63\u0e9b\u46a2", label2);

        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] label3 = new Object[1];
        decodeString("\ub28f\u1bc6\u2491\ueaae\u4b51\uf126\u5b3b\u8e19\u6651\udfc2\u3094\ud383\u9485\ua91e\u4cfe\u975b", "\u5d1e\u0ca7\u93f1\u2b64", complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1,
                (char) (TextUtils.getOffsetBefore("", 0) + 12886), "\u7c10\u1e63\u0e9b\u46a2", label3);

        float minVolume = AudioTrack.getMinVolume();
        Object[] label4 = new Object[1];
        decodeString("\ud6b2\u1bc6\u6718\uc2f9\u4b5e\u4bce\u893c\ue053\u7896\ue810\u621b\u515b\u31cc\u32c3\u39e4\ud63d\ufbfe\uf2b3\ue903\ufcb1\uf721\uf77b\u5348\u8a7e\uf8ee\u21c2", "\u5d1e\u0ca7\u93f1\u2b64", (byte) KeyEvent.getModifierMetaStateMask() + 1,
                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 43857), "\u7c10\u1e63\u0e9b\u46a2", label4);

        Object[] label5 = new Object[1];
        decodeString("\u34cc\u1bc6\u2b9e\u9a32\u4b5e\uf325\u2915\u8a82\u5be5\u7da1\u519c\ue075\u54d3\uf5e9\u8127\u69b6\u79ba\u79d4\u904c\u0f1c\ua92a", "\u5d1e\u0ca7\u93f1\u2b64", 197852959 - Long.signum(SystemClock.uptimeMillis()),
                (char) ExpandableListView.getPackedPositionType(0L), "\u7c10\u1e63\u0e9b\u46a2", label5);

        Object[] label6 = new Object[1];
        decodeString("\ud916\u1bc7\uc127\u5330\ucb8c\u2109\u8c03\u57c0\u8107\u3cd4\u29fc\u516a\u54a6\u28e3\u2ae0\u2814\u2bb7\u97e1\u717d\ufdf9\u13fe\u763b\u8e9c\u733a\ua57f\u6deb\u4234\ud8ab\u1709", "\u5d1e\u0ca7\u93f1\u2b64", -886994507 - MotionEvent.axisFromString(""),
                (char) (30565 - View.MeasureSpec.makeMeasureSpec(0, 0)), "\u7c10\u1e63\u0e9b\u46a2", label6);

        Object[] label7 = new Object[1];
        decodeString("\u35aa\u1bc6\u2b9e\u4fe1\u4b45\uf488\u3dcc\u8a86\u8f58\u794d", "\u5d1e\u0ca7\u93f1\u2b64", -1 - ExpandableListView.getPackedPositionChild(0L),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16), "\u7c10\u1e63\u0e9b\u46a2", label7);

        // intern only swaps in the pooled instance of equal text. The list prints through
        // ArrayList.toString, for example [3, 7], bytes print as signed decimals, a null counter
        // prints as null, and the closing brace ends the text.
        result.append(((String) label1[0]).intern())
              .append(contractRestrictionType)
              .append(((String) label2[0]).intern())
              .append(contractRestrictionNumber)
              .append(((String) label3[0]).intern())
              .append(statoContract)
              .append(((String) label4[0]).intern())
              .append(contractRestrictionList)
              .append(((String) label5[0]).intern())
              .append(contractProviderId)
              .append(((String) label6[0]).intern())
              .append(contractValidityProviderId)
              .append(((String) label7[0]).intern())
              .append(counter)
              .append('}')
              ;

        return result.toString();
    }

    // Decodifica una stringa offuscata e la restituisce in out[0]
    private static void decodeString(String data, String key, int offset, char mask, String seed, Object[] out)
    {
        // key and seed must have at least four chars, since indices 0 to 3 of both are read.
        char[] seedChars = seed != null ? seed.toCharArray() : null;
        char[] keyChars = key != null ? key.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        String decoded;
        // The loop index and marker live in static SharedCounter fields, so the lock stops two
        // concurrent calls from sharing one index and then skipping chars or writing past the end.
        synchronized (SharedCounter.LOCK) {
            // Working copies keep the per-call mask and offset from changing the key and seed
            // arrays.
            char[] keyState = keyChars.clone();
            char[] seedState = seedChars.clone();
            // mask alters the first key char and offset is added to the third seed char, wrapping
            // modulo 65536 through the char cast, so the same key and seed give a different stream
            // for each call.
            keyState[0] = (char) (mask ^ keyState[0]);
            seedState[2] += (char) offset;
            int length = dataChars.length;
            char[] result = new char[length];
            SharedCounter.count = 0;
            while (true) {
                int index = SharedCounter.count;
                if (index >= length) {
                    break;
                }
                // The slots rotate through four positions: at index 0 the key slot read is 0, the
                // seed slot read is 2 and slot 3 is rewritten, while at index 5 they are 1, 3 and
                // 0.
                int j = (index + 2) % 4;
                int k = (index + 3) % 4;
                // The largest product, 65535 * 32718 = 2,144,174,130, plus one seed char stays
                // under Integer.MAX_VALUE, so this int arithmetic cannot overflow.
                int mixed = keyState[index % 4] * 32718;
                char seedValue = seedState[j];
                // Taking the result modulo 65535 keeps next in the range 0 to 65534.
                char next = (char) ((mixed + seedValue) % 65535);
                SharedCounter.marker = next;
                // The quotient acts as a carry that becomes the seed value for slot k. It is
                // computed from the old key char before that slot is overwritten with next, so
                // swapping these two lines would change every later char.
                seedState[k] = (char) ((keyState[k] * 32718 + seedValue) / 65535);
                keyState[k] = next;
                int current = SharedCounter.count;
                // The XOR widens to long at decodeSeed and the char cast keeps the low 16 bits.
                // The output length always equals the data length, and empty data yields an empty
                // string.
                result[current] = (char) (next ^ dataChars[current] ^ decodeSeed ^ decodeStep ^ counterKey);
                SharedCounter.count = current + 1;
            }
            decoded = new String(result);
        }
        // The text is written after the lock is released, and callers read out[0] and cast it to
        // String.
        out[0] = decoded;
    }
}
