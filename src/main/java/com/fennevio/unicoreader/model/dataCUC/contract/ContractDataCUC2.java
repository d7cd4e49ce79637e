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

import com.selbevia.sdkalemu.misc.setCounterDate;
import com.fennevio.unicoreader.model.dataCUC.CounterCUC2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ContractDataCUC2 extends ContractData
{
    public static char counterKey;
    public static int decodeStep;
    private static final long serialVersionUID = 7277812320080376740L;
    public static long decodeSeed = 7741311789433043130L;
    private int contractRestrictionType;
    private int contractRestrictionNumber;
    private int statoContract;
    private ArrayList<Integer> contractRestrictionList;
    private byte contractProviderId;
    private byte contractValidityProviderId;
    private CounterCUC2 counter;

    public ContractDataCUC2(){
        contractRestrictionType = -1;
        contractRestrictionNumber = 0;
        contractRestrictionList = new ArrayList<>();
        contractProviderId = 0x00;
        contractValidityProviderId = (byte)0xFF;

        Object[] timeZoneId = new Object[1];
        decodeString("", "", -1502107035 + TextUtils.getOffsetAfter("", 0),
                (char) (android.os.Process.getGidForName("") + 1), "", timeZoneId);

        Calendar defaultDate = Calendar.getInstance(TimeZone.getTimeZone(((String) timeZoneId[0]).intern()), Locale.ITALY);
        defaultDate.set(2017, Calendar.JANUARY, 1, 0, 0, 0);

        Date defDate = defaultDate.getTime();

        setStartValidityDate(defDate);
        setEndValidityDate(defDate);
    }

    /**
     * Costruttore
     */
    public ContractDataCUC2(Date startValidityDate, Date endValidityDate, int availableQuantity, byte valueFormatId,
                            int contractRestrictionType,
                            int contractRestrictionNumber,
                            int statoContract,
                            ArrayList<Integer> contractRestrictionList,
                            byte contractProviderId,
                            byte contractValidityProviderId,
                            CounterCUC2 counter){
        super(startValidityDate, endValidityDate, availableQuantity, valueFormatId);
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

        Object[] label1 = new Object[1];
        decodeString("", "", -1347632890 - Long.signum(android.os.Process.getElapsedCpuTime()),
                (char) (25945 - Color.argb(0, 0, 0, 0)), "", label1);

        Object[] label2 = new Object[1];
        decodeString("", "", ViewConfiguration.getEdgeSlop() >> 16,
                (char) (TextUtils.indexOf("", "", 0, 0) + 22419), "", label2);

        float complexToFloat = TypedValue.complexToFloat(0);
        Object[] label3 = new Object[1];
        decodeString("", "", complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1,
                (char) (TextUtils.getOffsetBefore("", 0) + 12886), "", label3);

        float minVolume = AudioTrack.getMinVolume();
        Object[] label4 = new Object[1];
        decodeString("", "", (byte) KeyEvent.getModifierMetaStateMask() + 1,
                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 43857), "", label4);

        Object[] label5 = new Object[1];
        decodeString("", "", 197852959 - Long.signum(SystemClock.uptimeMillis()),
                (char) ExpandableListView.getPackedPositionType(0L), "", label5);

        Object[] label6 = new Object[1];
        decodeString("", "", -886994507 - MotionEvent.axisFromString(""),
                (char) (30565 - View.MeasureSpec.makeMeasureSpec(0, 0)), "", label6);

        Object[] label7 = new Object[1];
        decodeString("", "", -1 - ExpandableListView.getPackedPositionChild(0L),
                (char) (ViewConfiguration.getLongPressTimeout() >> 16), "", label7);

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
        char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seed);
        char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
        char[] dataChars = (char[]) (data != null ? data.toCharArray() : data);
        String decoded;
        synchronized (setCounterDate.CounterCUC2) {
            char[] keyState = (char[]) keyChars.clone();
            char[] seedState = (char[]) seedChars.clone();
            keyState[0] = (char) (mask ^ keyState[0]);
            seedState[2] += (char) offset;
            int length = dataChars.length;
            char[] result = new char[length];
            setCounterDate.doWork = 0;
            while (true) {
                int index = setCounterDate.doWork;
                if (index >= length) {
                    break;
                }
                int j = (index + 2) % 4;
                int k = (index + 3) % 4;
                int mixed = keyState[index % 4] * 32718;
                char seedValue = seedState[j];
                char next = (char) ((mixed + seedValue) % 65535);
                setCounterDate.valueOf = next;
                seedState[k] = (char) ((keyState[k] * 32718 + seedValue) / 65535);
                keyState[k] = next;
                int current = setCounterDate.doWork;
                result[current] = (char) (int) (next ^ dataChars[current] ^ decodeSeed ^ decodeStep ^ counterKey);
                setCounterDate.doWork = current + 1;
            }
            decoded = new String(result);
        }
        out[0] = decoded;
    }
}
