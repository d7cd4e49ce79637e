package it.alrania.unicocampania.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.util.AppUtils;
import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.rest.Risposta_dati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a CUC card by NFC: from the card screen to NFCActivity, the card held to the phone, NFCRisultatiActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NFCActivityTest.Card.class)
public class NFCActivityTest {

    private static final String DEVICE = "a1b2c3d4e5f60718";

    /** The card held to the phone: answers SELECT of the UNICO application and READ RECORD from its files. */
    @Implements(IsoDep.class)
    public static class Card extends ShadowIsoDep {
        static boolean unico;
        static Map<Integer, List<byte[]>> files = new HashMap<>();

        @Implementation
        protected byte[] transceive(byte[] apdu) {
            if (apdu[1] == (byte) 0xA4) {
                boolean selected = unico && apdu[5] == (byte) 0xF0 && new String(apdu, 6, 5).equals("UNICO");
                return selected ? new byte[]{(byte) 0x90, 0} : new byte[]{0x6A, (byte) 0x82};
            }
            List<byte[]> records = files.getOrDefault((apdu[3] & 0xFF) >> 3, new ArrayList<>());
            int number = apdu[2] & 0xFF;
            if (apdu[1] != (byte) 0xB2 || number > records.size()) {
                return new byte[]{0x6A, (byte) 0x83};
            }
            byte[] record = Arrays.copyOf(records.get(number - 1), records.get(number - 1).length + 2);
            record[record.length - 2] = (byte) 0x90;
            return record;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.server();
        Card.unico = true;
        Card.files.clear();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** A field of a record: Date (4 bytes of seconds), Integer (4), Short (2), Byte (1). */
    private static byte[] rec(Object... fields) {
        ByteBuffer b = ByteBuffer.allocate(64);
        for (Object f : fields) {
            if (f instanceof Date) {
                b.putInt((int) (((Date) f).getTime() / 1000));
            } else if (f instanceof Integer) {
                b.putInt((Integer) f);
            } else if (f instanceof Short) {
                b.putShort((Short) f);
            } else {
                b.put((Byte) f);
            }
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    private static Date at(String day) {
        return Date.from(Instant.parse(day + "T12:00:00Z"));
    }

    private static void file(int sfi, byte[]... records) {
        Card.files.put(sfi, Arrays.asList(records));
    }

    private static void environment(int serial, int validita, int profiles) {
        file(1, rec(serial, at("2031-05-31"), at("2029-12-31"), (byte) validita, (byte) profiles));
    }

    private void authorise() {
        AppUtils.setPreference(app, app.getString(R.string.key_user_data),
                new Gson().fromJson("{\"imei\":[\"" + DEVICE + "\"]}", Risposta_dati.class));
    }

    /** NFCActivity as the card screen opens it, resumed and listening for a card. */
    private NFCActivity openReader() {
        InfoTesseraActivity cards = Robolectric.setupActivity(InfoTesseraActivity.class);
        cards.findViewById(R.id.btn_nfc).performClick();
        return Robolectric.buildActivity(NFCActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
    }

    /** Holds the card to the phone: the NFC service calls the reader back on a thread of its own. */
    private static void touch(Activity reader) throws Exception {
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3 /* ISO_DEP */}, new Bundle[]{new Bundle()}, 0L);
        Executors.newSingleThreadExecutor().submit(
                () -> shadowOf(NfcAdapter.getDefaultAdapter(reader)).dispatchTagDiscovered(tag)).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the vtv lists, touches the card and opens the results the reader started (extras through a parcel). */
    private NFCRisultatiActivity readToResults() throws Exception {
        NFCActivity reader = openReader();
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));
        touch(reader);
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(NFCRisultatiActivity.class.getName(), started.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(NFCRisultatiActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // scrolls the list to the row first, as the user does
    private static View row(View results, int list, int position) {
        RecyclerView rows = results.findViewById(list);
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getLayoutManager().findViewByPosition(position);
    }

    private static int rows(View results, int list) {
        return ((RecyclerView) results.findViewById(list)).getAdapter().getItemCount();
    }

    private boolean saved() {
        return PreferenceManager.getDefaultSharedPreferences(app).contains(app.getString(R.string.tessera_salvata));
    }

    @Test
    public void cuc1CardIsReadToItsContractsAndValidationsAndUploaded() throws Exception {
        authorise();
        environment(0x0A1B2C3D, 0, 0x01);
        file(2, rec(at("2024-07-01"), at("2024-07-31"), (short) 101, (byte) 0, (byte) 4, (short) 63049, (short) 61022),
                rec(new Date(0), new Date(0), (short) 0, (byte) 0, (byte) 0, (short) 0, (short) 0),
                rec(at("2024-01-01"), at("2024-12-31"), (short) 102, (byte) 0x3F, (byte) 1, (short) 0, (short) 0));
        file(3, rec(at("2024-07-10"), (byte) 0, (byte) 0, (short) 101), rec(new Date(0), (byte) 0, (byte) 0, (short) 0));
        file(4, rec((short) 101, (byte) 1));

        View results = readToResults().getWindow().getDecorView();

        assertEquals("169552957", text(results, R.id.serial_input));
        assertEquals("31 May 2031", text(results, R.id.prof_input));
        assertEquals("31 Dec 2029", text(results, R.id.trsp_input));
        assertEquals(R.drawable.baseline_check_circle_24, icon(results, R.id.status_image));
        assertEquals(2, rows(results, R.id.contract_cuc1_list));
        View monthly = row(results, R.id.contract_cuc1_list, 0);
        assertEquals("ABBONAMENTO MENSILE UNICOCAMPANIA 4", text(monthly, R.id.contratto_text));
        assertEquals("Napoli - Caserta", text(monthly, R.id.city_text));
        assertEquals("01 Jul 2024 - 31 Jul 2024", text(monthly, R.id.validity_text));
        assertEquals("Valido Attivo", text(monthly, R.id.stato_text));
        assertEquals(R.drawable.ic_check_circle_green, icon(monthly, R.id.status_icon));
        View yearly = row(results, R.id.contract_cuc1_list, 1);
        assertEquals("ABBONAMENTO ANNUALE UNICOCAMPANIA", text(yearly, R.id.contratto_text));
        assertEquals(View.GONE, yearly.findViewById(R.id.city_text).getVisibility());
        assertEquals(R.drawable.ic_cross_circle_red, icon(yearly, R.id.status_icon));
        assertEquals(View.GONE, results.findViewById(R.id.contract_cuc2_card).getVisibility());
        assertEquals(1, rows(results, R.id.validation_cuc1_list));
        assertEquals(View.VISIBLE, results.findViewById(R.id.validation_cuc1_card).getVisibility());
        assertTrue(text(row(results, R.id.validation_cuc1_list, 0), R.id.note_text).startsWith("10 Jul 2024"));

        TestHost.idleUntil(this::saved);
        Map<String, String> sent = TestHost.server().received("nfc").stream()
                .filter(f -> "169552957".equals(f.get("seriale"))).findFirst().get();
        assertEquals(DEVICE, sent.get("imei"));
        assertTrue(sent.get("info").contains("\"tipoContract\":101"));
    }

    @Test
    public void cuc2CardIsReadToItsContractsAndValidations() throws Exception {
        authorise();
        environment(0x00BC614E, 1, 0x02);
        file(6, rec(at("2024-01-01"), at("2035-12-31"), (short) 201, (byte) 2, (byte) 0, (byte) 1, (byte) 2, (byte) 2,
                        at("2024-07-01"), (short) 10, (byte) 2, (short) 2, (short) 63058),
                rec(new Date(0), new Date(0), (short) 0, (byte) 0, (byte) -1, (byte) 0, (byte) 0, (byte) -1,
                        new Date(0), (short) 0, (byte) 0));
        file(7, rec(at("2024-07-12"), (byte) 1, (short) 4021, (byte) 3, (byte) 2, (byte) 1, (byte) 0));

        View results = readToResults().getWindow().getDecorView();

        assertEquals("12345678", text(results, R.id.serial_input));
        assertEquals("31 May 2031", text(results, R.id.prof_input));
        assertEquals(R.drawable.baseline_cancel_24, icon(results, R.id.status_image));
        assertEquals(View.GONE, results.findViewById(R.id.contract_cuc1_card).getVisibility());
        assertEquals(1, rows(results, R.id.contract_cuc2_list));
        View contract = row(results, R.id.contract_cuc2_list, 0);
        assertEquals("EAV", text(contract, R.id.header_text));
        assertEquals("EAV Abbonamento mensile", text(contract, R.id.contratto_text));
        assertEquals("01 Jan 2024 - 31 Dec 2035", text(contract, R.id.validity_text));
        assertEquals("Fascia 2\nPompei", text(contract, R.id.city_text));
        assertEquals("Usato 1 volta", text(contract, R.id.stato_text));
        assertEquals(R.drawable.ic_check_circle_green, icon(contract, R.id.status_icon));
        assertEquals(1, rows(results, R.id.validation_cuc2_list));
        View validation = row(results, R.id.validation_cuc2_list, 0);
        assertEquals("1 4021 3 2 1 0", text(validation, R.id.event_code_text) + " " + text(validation, R.id.event_location_id_text)
                + " " + text(validation, R.id.event_location_type_text) + " " + text(validation, R.id.event_provider_id_text)
                + " " + text(validation, R.id.contract_index_text) + " " + text(validation, R.id.card_validity_text));
        assertTrue(text(validation, R.id.note_text).startsWith("12 Jul 2024"));
    }

    @Test
    public void withoutUploadOrAfterARotationTheValidationsStayShownAndNothingIsSent() throws Exception {
        environment(0x0A1B2C3E, 0, 0x01);
        file(2, rec(at("2024-07-01"), at("2024-07-31"), (short) 101, (byte) 0, (byte) 4, (short) 63049, (short) 61022));
        file(3, rec(at("2024-07-10"), (byte) 0, (byte) 0, (short) 101));

        NFCRisultatiActivity read = readToResults();
        View results = read.getWindow().getDecorView();

        assertEquals(View.VISIBLE, results.findViewById(R.id.contract_cuc1_card).getVisibility());
        assertEquals(View.VISIBLE, results.findViewById(R.id.validation_cuc1_card).getVisibility());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved());
        assertTrue(TestHost.server().received("nfc").stream().noneMatch(f -> "169552958".equals(f.get("seriale"))));

        authorise();
        ActivityController<NFCRisultatiActivity> rotated = Robolectric.buildActivity(NFCRisultatiActivity.class, read.getIntent()).setup();
        rotated.recreate();
        assertEquals(View.VISIBLE, rotated.get().findViewById(R.id.validation_cuc1_card).getVisibility());
    }

    @Test
    public void cardWithoutProfilesSaysSoAndCloses() throws Exception {
        environment(0x0A1B2C3F, 0, 0);

        NFCRisultatiActivity results = readToResults();

        assertEquals("Nessun profilo trovato sulla tessera", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isFinishing());
    }

    @Test
    public void unreadableCardShowsStatusAndDescription() throws Exception {
        Card.unico = false;
        NFCActivity reader = openReader();
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));

        touch(reader);

        assertEquals("ADP_STATUS_ERROR\nUNICO application not found (SW 6A82)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void outdatedDataIsUpdatedAndTheReadWaitsForIt() throws Exception {
        TestHost.server().failNext("vtv/comuni", 500, 1, "down");
        environment(0x0A1B2C40, 0, 0x01);
        NFCActivity reader = openReader();
        TestHost.idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).getAll().keySet().stream()
                .filter(k -> k.endsWith("_time")).count() == 7);

        touch(reader);

        assertEquals("Attendi l'aggiornamento dei dati e riprova...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reader).getNextStartedActivity());
    }

    @Test
    public void noNfcClosesTheReaderAndNfcOffOpensTheSettings() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        NFCActivity reader = openReader();
        assertEquals(app.getString(R.string.mess_nfc_unsupported), ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());

        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        reader = openReader();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(reader).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.mess_nfc_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isFinishing());
        assertFalse(shadowOf(NfcAdapter.getDefaultAdapter(app)).isInReaderMode());
    }
}
