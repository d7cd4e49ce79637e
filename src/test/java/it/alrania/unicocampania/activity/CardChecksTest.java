package it.alrania.unicocampania.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Map;
import java.util.Queue;

import app.util.AppUtils;
import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.rest.Risposta_dati;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import server.UnicoServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card checks: card screen, QR code check, bank-card check. */
@RunWith(RobolectricTestRunner.class)
public class CardChecksTest {

    private static final String DEVICE = "a1b2c3d4e5f60718";

    private Application app;
    private UnicoServer server;

    @Before
    public void setUp() {
        server = TestHost.server();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        FirebaseInstanceId.setToken("push-token-9");
    }

    // ---- card screen ----

    @Test
    public void authorisedDeviceCardScreenStartsTheThreeChecks() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.action_logout_refresh));
        TestHost.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);

        InfoTesseraActivity card = Robolectric.buildActivity(InfoTesseraActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(card.getSupportActionBar().isShowing());
        int[] buttons = {R.id.btn_qrcode, R.id.btn_carta_credito, R.id.btn_nfc};
        Class<?>[] checks = {QRcodeActivity.class, CartaCreditoActivity.class, NFCActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            card.findViewById(buttons[i]).performClick();
            assertEquals(checks[i].getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- QR code ----

    @Test
    public void scannedLinkShowsTheCardAndItsContracts() throws Exception {
        authorise();
        QRcodeActivity scan = Robolectric.setupActivity(QRcodeActivity.class);
        FloatingActionButton flash = scan.findViewById(R.id.flash_fab);
        flash.performClick();
        assertTrue(scanner(scan).getFlash());
        assertEquals(R.drawable.flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertFalse(scanner(scan).getFlash());
        assertEquals(R.drawable.flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        Intent next = scan(scan, "https://www.unicocampania.it/verifica/QR100234567.html");
        assertEquals(QRcodeRisultatiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QR100234567", next.getStringExtra("EXTRA_QRCODE"));
        assertFalse(scan.isFinishing());

        // nothing cached yet: towns and contract types are fetched first, then the card
        QRcodeRisultatiActivity res = results(next);
        assertEquals("100234567", text(res, R.id.seriale));
        assertEquals("ESPOSITO MARIA", text(res, R.id.name));
        assertEquals(R.drawable.ic_check_circle_green_24dp, icon(res, R.id.validity_icon));
        assertTrue(AppUtils.getLongPrefByResId(app, R.string.db_contratti_time, 0) > 0);

        RecyclerView rows = layout(res.findViewById(R.id.contrattiRecycler));
        assertEquals(2, rows.getChildCount());
        View monthly = rows.getChildAt(0), yearly = rows.getChildAt(1);
        assertEquals("ABBONAMENTO MENSILE UNICOCAMPANIA", text(monthly, R.id.terminal_text));
        assertEquals("Napoli - Caserta", text(monthly, R.id.city_text));
        assertEquals("4", text(monthly, R.id.indice_text));
        assertEquals("Attiva", text(monthly, R.id.stato_text));
        assertTrue(text(monthly, R.id.validity_text).endsWith("2024"));
        assertEquals(R.drawable.ic_cross_circle_red, icon(monthly, R.id.status_icon));
        assertEquals("ABBONAMENTO ANNUALE UNICOCAMPANIA", text(yearly, R.id.terminal_text));
        assertEquals(View.GONE, yearly.findViewById(R.id.city_text).getVisibility());
    }

    @Test
    public void deviceWithoutQrCheckScansOnceAndIsRefused() throws Exception {
        QRcodeActivity scan = Robolectric.setupActivity(QRcodeActivity.class);
        Intent next = scan(scan, "QR200998877");
        assertEquals("QR200998877", next.getStringExtra("EXTRA_QRCODE"));
        assertEquals(app.getString(R.string.ee_use_once), ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());

        QRcodeRisultatiActivity res = Robolectric.buildActivity(QRcodeRisultatiActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.txt_QRcode_required_error), ShadowToast.getTextOfLatestToast());
        assertTrue(res.isFinishing());
    }

    @Test
    public void associateSavesTheCardAndResetForgetsIt() {
        authorise();
        QRcodeRisultatiActivity res = results(qrIntent("QR100234567"));
        assertNull(menuItem(res, R.id.action_QRcode_reset));
        assertEquals(View.VISIBLE, res.findViewById(R.id.associa_card).getVisibility());
        int before = server.received("associa").size();
        res.findViewById(R.id.associa_button).performClick();
        TestHost.idleUntil(() -> app.getString(R.string.txt_associa_success).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> posted = server.received("associa").get(before);
        assertEquals("100234567", posted.get("seriale"));
        assertEquals("push-token-9", posted.get("fcm_token"));
        assertEquals("100234567", AppUtils.getStringPrefByResId(app, R.string.db_seriale, ""));
        assertEquals("QR100234567", AppUtils.getStringPrefByResId(app, R.string.db_qrcode_info, ""));
        assertEquals(View.GONE, results(qrIntent("QR100234567")).findViewById(R.id.associa_card).getVisibility());

        // cache now fresh: the card comes straight away; no holder's name, card not valid
        QRcodeRisultatiActivity again = results(qrIntent("QR200998877"));
        assertEquals(View.GONE, again.findViewById(R.id.name).getVisibility());
        assertEquals(R.drawable.ic_error_orange_24dp, icon(again, R.id.validity_icon));
        again.onOptionsItemSelected(menuItem(again, R.id.action_QRcode_reset));
        assertEquals("", AppUtils.getStringPrefByResId(app, R.string.db_seriale, "x"));
        assertEquals("", AppUtils.getStringPrefByResId(app, R.string.db_qrcode_info, "x"));
        assertEquals(app.getString(R.string.txt_QRcode_reset), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void noContractsUnknownCodeOrServerErrorCloseTheResults() {
        authorise();
        QRcodeRisultatiActivity empty = Robolectric.buildActivity(QRcodeRisultatiActivity.class, qrIntent("QR300112233")).setup().get();
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), app.getString(R.string.menu_QRcode_get_contratti_fail)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isFinishing());

        QRcodeRisultatiActivity unknown = Robolectric.buildActivity(QRcodeRisultatiActivity.class, qrIntent("QR000")).setup().get();
        TestHost.idleUntil(unknown::isFinishing);
        assertEquals("QR code non riconosciuto: QR000", ShadowToast.getTextOfLatestToast());

        server.failNext("vtv/info", 500, 1, "down");
        QRcodeRisultatiActivity down = Robolectric.buildActivity(QRcodeRisultatiActivity.class, qrIntent("QR100234567")).setup().get();
        TestHost.idleUntil(down::isFinishing);
        assertEquals(app.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    // ---- bank card ----

    @Test
    public void typedPanMovesFocusAndOpensResults() {
        CartaCreditoActivity carta = Robolectric.setupActivity(CartaCreditoActivity.class);
        EditText start = carta.findViewById(R.id.card_start_field);
        EditText middle = carta.findViewById(R.id.card_middle_field);
        EditText end = carta.findViewById(R.id.card_end_field);
        start.requestFocus();
        start.setText("4532");
        assertTrue(middle.hasFocus());
        middle.setText("01");
        assertTrue(end.hasFocus());
        end.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(middle.hasFocus());
        middle.setText("");
        middle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(start.hasFocus());

        middle.setText("01");
        end.setText("1234");
        carta.findViewById(R.id.buttonConfirm).performClick();
        Intent next = shadowOf(carta).getNextStartedActivity();
        assertEquals(CartaCreditoRisultatiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("453201******1234", next.getStringExtra("EXTRA_PAN"));
        assertEquals("", start.getText().toString() + middle.getText() + end.getText());
        assertTrue(start.hasFocus());

        start.setText("5353");
        end.setText("98");
        end.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Inserisci i numeri mancanti della carta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(carta).getNextStartedActivity());
        middle.setText("10");
        end.setText("987");
        end.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("535310******987", shadowOf(carta).getNextStartedActivity().getStringExtra("EXTRA_PAN"));
    }

    @Test
    @Config(shadows = CardChecksTest.ShadowEmvCard.class)
    public void panReadFromABankCardListsItsCardsAndMovements() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<CartaCreditoActivity> controller = Robolectric.buildActivity(CartaCreditoActivity.class).setup();
        CartaCreditoActivity carta = controller.get();
        ShadowEmvCard.answers = new String[]{
                tlv("6F", tlv("84", hex("2PAY.SYS.DDF01")) + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", "A0000000031010"))))) + "9000",
                tlv("6F", tlv("84", "A0000000031010") + tlv("A5", tlv("50", hex("VISA")))) + "9000",
                tlv("77", tlv("82", "2000") + tlv("94", "08010100")) + "9000",
                tlv("70", tlv("5A", "4532011234561234") + tlv("5F24", "270930")) + "9000"};
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4532", text(carta, R.id.card_start_field));
        assertEquals("01", text(carta, R.id.card_middle_field));
        assertEquals("1234", text(carta, R.id.card_end_field));

        carta.findViewById(R.id.buttonConfirm).performClick();
        int before = server.received("tap").size();
        CartaCreditoRisultatiActivity res = Robolectric.buildActivity(CartaCreditoRisultatiActivity.class,
                shadowOf(carta).getNextStartedActivity()).setup().get();
        TestHost.idleUntil(() -> server.received("tap").size() > before);
        Map<String, String> report = server.received("tap").get(before);
        assertEquals(DEVICE, report.get("imei"));
        assertEquals("453201******1234", report.get("seriale"));
        assertTrue(report.get("info").contains("AP0000789451"));

        RecyclerView cards = layout(res.findViewById(R.id.list_cards));
        assertEquals(View.GONE, res.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, cards.getChildCount());
        assertEquals("453201******1234", text(cards.getChildAt(0), R.id.carta_pan));
        assertEquals("09/27", text(cards.getChildAt(0), R.id.carta_scadenza));
        RecyclerView moves = cards.getChildAt(0).findViewById(R.id.carta_movimenti);
        assertEquals(2, moves.getChildCount());
        assertEquals("T0412 Metro L1 Garibaldi", text(moves.getChildAt(0), R.id.terminal_text));
        assertEquals("10/07/2024 08:12:45", text(moves.getChildAt(0), R.id.date_text));
        assertEquals(View.VISIBLE, moves.getChildAt(0).findViewById(R.id.entry_icon).getVisibility());
        assertEquals(View.VISIBLE, moves.getChildAt(1).findViewById(R.id.exit_icon).getVisibility());
        assertEquals(View.GONE, moves.getChildAt(1).findViewById(R.id.entry_icon).getVisibility());
    }

    @Test
    @Config(shadows = CardChecksTest.ShadowEmvCard.class)
    public void nfcOffAsksToTurnItOnAndACardTakenAwayIsReported() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        CartaCreditoActivity off = Robolectric.setupActivity(CartaCreditoActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(off).getNextStartedActivity().getAction());

        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ShadowEmvCard.answers = new String[]{"6A82"};
        CartaCreditoActivity carta = Robolectric.buildActivity(CartaCreditoActivity.class, new Intent(app, CartaCreditoActivity.class)
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(carta.getWindow().getDecorView(), "Non muovere la carta dal sensore NFC"));
    }

    @Test
    public void resultsWithoutCardsServerErrorAndOldDevice() {
        CartaCreditoRisultatiActivity none = Robolectric.buildActivity(CartaCreditoRisultatiActivity.class, panIntent("400000******0000")).setup().get();
        TestHost.idleUntil(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.list_cards).getVisibility());

        server.failNext("sia.php", 500, 1, "down");
        CartaCreditoRisultatiActivity down = Robolectric.buildActivity(CartaCreditoRisultatiActivity.class, panIntent("453201******1234")).setup().get();
        TestHost.idleUntil(down::isFinishing);
        assertEquals(app.getString(R.string.generic_error), ShadowToast.getTextOfLatestToast());

        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            CartaCreditoRisultatiActivity old = Robolectric.buildActivity(CartaCreditoRisultatiActivity.class, panIntent("453201******1234")).setup().get();
            assertEquals(app.getString(R.string.ABOUT_API_LEVEL_NOT_SUPPORTED), ShadowToast.getTextOfLatestToast());
            assertTrue(old.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // ---- helpers ----

    /** A bank card on the NFC reader: answers the reader's APDUs in order, then is gone. */
    @Implements(IsoDep.class)
    public static class ShadowEmvCard extends ShadowIsoDep {
        static String[] answers = {};

        @Implementation
        protected void __constructor__(Tag tag) {
            Queue<byte[]> queue = new ArrayDeque<>();
            for (String answer : answers) {
                queue.add(bytes(answer));
            }
            setTransceiveResponseQueue(queue);
        }
    }

    private void authorise() {
        Risposta_dati dati = new Risposta_dati();
        dati.setImei(Collections.singletonList(DEVICE));
        AppUtils.setPreference(app, app.getString(R.string.key_user_data), dati);
    }

    private Intent qrIntent(String code) {
        return new Intent(app, QRcodeRisultatiActivity.class).putExtra("EXTRA_QRCODE", code);
    }

    private Intent panIntent(String pan) {
        return new Intent(app, CartaCreditoRisultatiActivity.class).putExtra("EXTRA_PAN", pan);
    }

    private static QRcodeRisultatiActivity results(Intent intent) {
        QRcodeRisultatiActivity res = Robolectric.buildActivity(QRcodeRisultatiActivity.class, intent).setup().get();
        TestHost.idleUntil(() -> res.findViewById(R.id.contratti_card).getVisibility() == View.VISIBLE);
        return res;
    }

    private static ZXingScannerView scanner(Activity scan) {
        return (ZXingScannerView) ((ViewGroup) scan.findViewById(R.id.camera_frame)).getChildAt(0);
    }

    /** The camera hands the scanner a frame showing the QR code of the text. */
    private static Intent scan(QRcodeActivity scan, String text) throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        scanner(scan).onPreviewFrame(frame, size, size);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(scan).getNextStartedActivity();
    }

    private static android.view.MenuItem menuItem(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.autoscuole_toolbar)).getMenu().findItem(id);
    }

    private static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String text(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int icon(Object holder, int id) {
        View view = holder instanceof Activity ? ((Activity) holder).findViewById(id) : ((View) holder).findViewById(id);
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static Tag tag() {
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ReflectionHelpers.ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}),
                ReflectionHelpers.ClassParameter.from(int[].class, new int[]{3}),
                ReflectionHelpers.ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ReflectionHelpers.ClassParameter.from(long.class, 0L));
    }

    private static String hex(String ascii) {
        StringBuilder sb = new StringBuilder();
        for (byte b : ascii.getBytes()) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static byte[] bytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
