package com.fennevio.unicoreader.rest;

import android.app.Activity;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import com.fennevio.unicoreader.OnTagReceivedCallback;
import com.fennevio.unicoreader.model.dataCUC.CounterCUC2;
import com.fennevio.unicoreader.model.dataCUC.PriorityData;
import com.fennevio.unicoreader.model.dataCUC.ProfileCUC;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractData;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC2;
import com.fennevio.unicoreader.model.dataCUC.contract.StatoContract;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_CoP;
import com.fennevio.unicoreader.model.dataCUC.environment.EnvironmentData_Smartcard;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationData;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC2;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCoP;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationsSelfActivating;
import com.fennevio.unicoreader.security.SdkResponse;
import com.fennevio.unicoreader.security.StatusCode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Card reader of the CUC SDK: in reader mode it reads the card held to the phone through IsoDep and keeps the
 * profiles found (or the reason it could not) for {@link #responseReadProfiles()}, then tells the listener on the
 * activity's UI thread.
 *
 * Card layout. The application is selected by AID (SELECT 00 A4 04 00 06 F0 55 4E 49 43 4F 00, "UNICO");
 * its files are read record by record (READ RECORD 00 B2 rr (sfi<<3|4) 00, rr = 1, 2, ...) until the card
 * answers 6A 83 (no such record); any status but 90 00 / 6A 83 is a read error. Fields are fixed width and
 * big-endian, unsigned unless said; a date is 4 bytes of seconds since 1970-01-01 UTC (0 = empty slot).
 * <pre>
 * SFI 1  environment, record 1 (14 bytes): serial(4, shown as 8 hex digits) profDEV(date) trspDEV(date)
 *        validitaCarta(1, 00 = valid) profiles(1: bit0 CUC1, bit1 CUC2, bit2 CoP)
 * CUC1   SFI 2 contracts (16): start(date) end(date) tipoContract(2) stato(1, StatoContract code)
 *              indiceTariffa(1) originCity(2) destinationCity(2)
 *        SFI 3 validations (8): date indiceContractValidato(1, slot in SFI 2 from 0) validitaCarta(1)
 *              tipoContractValidato(2)
 *        SFI 4 priorities (3): prioritaTipoContratto(2) indiceTipoContratto(1)
 *        SFI 5 self-activating validations (8): start(date) end(date)
 * CUC2   SFI 6 contracts (22 + 2n): start(date) end(date) tipoContract(2) indiceTariffa(1)
 *              restrictionType(1, signed) stato(1) providerId(1) validityProviderId(1, FF = empty slot)
 *              counterDate(date) counterValue(2) n(1) n restrictions(2 each: spatial validity, then cities)
 *        SFI 7 validations (11): date eventCode(1) eventLocationId(2) eventLocationType(1)
 *              eventProviderId(1) indiceContractValidato(1) validitaCarta(1)
 * CoP    SFI 8 contracts: as CUC1 contracts
 *        SFI 9 validations (12): date eventLocationType(1) eventLocationJourney(2) eventTransactionId(4)
 *              eventCode(1)
 * </pre>
 */
public class CUCMidlet implements CUCEngine, NfcAdapter.ReaderCallback {

    private static final byte[] SELECT_UNICO = {
            0x00, (byte) 0xA4, 0x04, 0x00, 0x06, (byte) 0xF0, 0x55, 0x4E, 0x49, 0x43, 0x4F, 0x00};
    private static final int SW_OK = 0x9000;
    private static final int SW_RECORD_NOT_FOUND = 0x6A83;

    private final Activity activity;
    private final boolean writeMode;
    private OnTagReceivedCallback onTagReceivedCallback;
    private volatile SdkResponse<ArrayList<ProfileCUC>> lastResponse =
            new SdkResponse<>(StatusCode.ADP_STATUS_ERROR, "No card read yet");

    private CUCMidlet(Activity activity, boolean writeMode) {
        this.activity = activity;
        this.writeMode = writeMode;
    }

    /**
     * @param writeMode true for the card write mode, in which reading profiles is not supported
     */
    public static CUCMidlet getInstance(Activity activity, boolean writeMode) {
        return new CUCMidlet(activity, writeMode);
    }

    @Override
    public void setOnTagListener(OnTagReceivedCallback onTagReceivedCallback) {
        this.onTagReceivedCallback = onTagReceivedCallback;
    }

    @Override
    public void enableReaderMode() {
        NfcAdapter.getDefaultAdapter(activity).enableReaderMode(activity, this,
                NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                null);
    }

    @Override
    public void disableReaderMode() {
        NfcAdapter.getDefaultAdapter(activity).disableReaderMode(activity);
    }

    @Override
    public SdkResponse<ArrayList<ProfileCUC>> responseReadProfiles() throws IOException, NoSuchAlgorithmException {
        if (writeMode) {
            return CUCEngine.super.responseReadProfiles();
        }
        return lastResponse;
    }

    @Override
    public void onTagDiscovered(Tag tag) {
        IsoDep isoDep = IsoDep.get(tag);
        if (isoDep == null) {
            lastResponse = new SdkResponse<>(StatusCode.ADP_STATUS_ERROR, "Card not supported (no IsoDep)");
        } else {
            readCard(isoDep);
        }
        if (onTagReceivedCallback != null) {
            // this runs on a thread of the NFC service; the listener shows the result, so it hears on the UI thread
            final boolean readSuccessful = lastResponse.getStatusCode() == StatusCode.ADP_STATUS_OK;
            activity.runOnUiThread(() -> onTagReceivedCallback.doWork(readSuccessful));
        }
    }

    /**
     * Reads the profiles on the card into the response given by responseReadProfiles.
     */
    void readCard(IsoDep isoDep) {
        try {
            isoDep.connect();
            try {
                ArrayList<ProfileCUC> profiles = readProfiles(isoDep);
                SdkResponse<ArrayList<ProfileCUC>> response = new SdkResponse<>(StatusCode.ADP_STATUS_OK);
                response.setResponseObject(profiles);
                lastResponse = response;
            } finally {
                isoDep.close();
            }
        } catch (IOException e) {
            lastResponse = new SdkResponse<>(StatusCode.ADP_STATUS_ERROR,
                    e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
        }
    }

    private static ArrayList<ProfileCUC> readProfiles(IsoDep isoDep) throws IOException {
        int sw = statusWord(isoDep.transceive(SELECT_UNICO));
        if (sw != SW_OK) {
            throw new IOException(String.format(Locale.ROOT, "UNICO application not found (SW %04X)", sw));
        }
        byte[] environment = record(isoDep, 1, 1, 14);
        if (environment == null) {
            throw new IOException("No environment record");
        }
        ByteBuffer env = ByteBuffer.wrap(environment);
        String serial = String.format(Locale.ROOT, "%08X", env.getInt());
        Date profDEV = date(env);
        Date trspDEV = date(env);
        byte validitaCarta = env.get();
        int present = env.get();

        ArrayList<ProfileCUC> profiles = new ArrayList<>();
        if ((present & 0x01) != 0) {
            ArrayList<ContractData> contracts = contractsCUC1(isoDep, 2);
            ArrayList<ValidationData> validations = new ArrayList<>();
            for (byte[] record : records(isoDep, 3, 8)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                validations.add(new ValidationDataCUC1(date(b), b.get(), b.get(), b.getShort() & 0xFFFF));
            }
            ArrayList<PriorityData> priorities = new ArrayList<>();
            for (byte[] record : records(isoDep, 4, 3)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                PriorityData priority = new PriorityData();
                priority.setPrioritaTipoContratto(b.getShort() & 0xFFFF);
                priority.setIndiceTipoContratto(b.get());
                priorities.add(priority);
            }
            ArrayList<ValidationsSelfActivating> selfActivating = new ArrayList<>();
            for (byte[] record : records(isoDep, 5, 8)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                selfActivating.add(new ValidationsSelfActivating(date(b), date(b)));
            }
            profiles.add(new ProfileCUC(true, new EnvironmentData_Smartcard(serial, profDEV, trspDEV, validitaCarta),
                    contracts, validations, priorities, selfActivating));
        }
        if ((present & 0x02) != 0) {
            ArrayList<ContractData> contracts = new ArrayList<>();
            for (byte[] record : records(isoDep, 6, 22)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                Date start = date(b);
                Date end = date(b);
                int tipoContract = b.getShort() & 0xFFFF;
                byte indiceTariffa = b.get();
                int restrictionType = b.get();
                int stato = b.get() & 0xFF;
                byte providerId = b.get();
                byte validityProviderId = b.get();
                CounterCUC2 counter = new CounterCUC2(date(b), b.getShort() & 0xFFFF);
                int restrictionNumber = b.get() & 0xFF;
                if (b.remaining() < 2 * restrictionNumber) {
                    throw new IOException("Short CUC2 contract record");
                }
                ArrayList<Integer> restrictions = new ArrayList<>();
                for (int i = 0; i < restrictionNumber; i++) {
                    restrictions.add(b.getShort() & 0xFFFF);
                }
                // this constructor hands its first two dates to ContractData(end, start, ...): end goes first
                contracts.add(new ContractDataCUC2(end, start, tipoContract, indiceTariffa, restrictionType,
                        restrictionNumber, stato, restrictions, providerId, validityProviderId, counter));
            }
            ArrayList<ValidationData> validations = new ArrayList<>();
            for (byte[] record : records(isoDep, 7, 11)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                validations.add(new ValidationDataCUC2(date(b), b.get() & 0xFF, b.getShort() & 0xFFFF,
                        b.get() & 0xFF, b.get() & 0xFF, b.get(), b.get()));
            }
            profiles.add(new ProfileCUC(false, new EnvironmentData_Smartcard(serial, profDEV, trspDEV, validitaCarta),
                    contracts, validations, new ArrayList<>(), new ArrayList<>()));
        }
        if ((present & 0x04) != 0) {
            ArrayList<ContractData> contracts = contractsCUC1(isoDep, 8);
            ArrayList<ValidationData> validations = new ArrayList<>();
            for (byte[] record : records(isoDep, 9, 12)) {
                ByteBuffer b = ByteBuffer.wrap(record);
                validations.add(new ValidationDataCoP(date(b), b.get() & 0xFF, b.getShort() & 0xFFFF, b.getInt(),
                        b.get() & 0xFF));
            }
            ProfileCUC cop = new ProfileCUC(true, new EnvironmentData_CoP(serial, profDEV, trspDEV, validitaCarta),
                    contracts);
            cop.setValidationDataList(validations);
            profiles.add(cop);
        }
        return profiles;
    }

    private static ArrayList<ContractData> contractsCUC1(IsoDep isoDep, int sfi) throws IOException {
        ArrayList<ContractData> contracts = new ArrayList<>();
        for (byte[] record : records(isoDep, sfi, 16)) {
            ByteBuffer b = ByteBuffer.wrap(record);
            Date start = date(b);
            Date end = date(b);
            int tipoContract = b.getShort() & 0xFFFF;
            StatoContract stato = StatoContract.fromCode(b.get() & 0xFF);
            byte indiceTariffa = b.get();
            contracts.add(new ContractDataCUC1(end, start, tipoContract, stato, indiceTariffa,
                    b.getShort() & 0xFFFF, b.getShort() & 0xFFFF));
        }
        return contracts;
    }

    /**
     * Reads the records of a file, from the first until the card has no more; each must be at least minLength bytes.
     */
    private static List<byte[]> records(IsoDep isoDep, int sfi, int minLength) throws IOException {
        List<byte[]> records = new ArrayList<>();
        for (int number = 1; number <= 0xFE; number++) {
            byte[] record = record(isoDep, sfi, number, minLength);
            if (record == null) {
                break;
            }
            records.add(record);
        }
        return records;
    }

    /**
     * @return the record's data, or null when the file has no such record
     */
    private static byte[] record(IsoDep isoDep, int sfi, int number, int minLength) throws IOException {
        byte[] response = isoDep.transceive(new byte[]{0x00, (byte) 0xB2, (byte) number, (byte) (sfi << 3 | 4), 0x00});
        int sw = statusWord(response);
        if (sw == SW_RECORD_NOT_FOUND) {
            return null;
        }
        if (sw != SW_OK || response.length - 2 < minLength) {
            throw new IOException(String.format(Locale.ROOT, "READ RECORD %d of SFI %d failed (SW %04X, %d bytes)",
                    number, sfi, sw, response.length - 2));
        }
        return Arrays.copyOf(response, response.length - 2);
    }

    private static int statusWord(byte[] response) throws IOException {
        if (response == null || response.length < 2) {
            throw new IOException("No status word in the card response");
        }
        return (response[response.length - 2] & 0xFF) << 8 | response[response.length - 1] & 0xFF;
    }

    private static Date date(ByteBuffer b) {
        return new Date((b.getInt() & 0xFFFFFFFFL) * 1000L);
    }
}
