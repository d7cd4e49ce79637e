package it.alrania.unicocampania.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.UnicoApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketSmsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private InboxProvider inbox;

    @After
    public void closeInbox() {
        if (inbox != null) {
            inbox.db.close();
        }
    }

    // the phone's SMS store: the rows of content://sms/inbox
    public static class InboxProvider extends ContentProvider {
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE inbox (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date_sent INTEGER)");
            return true;
        }

        void add(int id, String address, String body) {
            db.execSQL("INSERT INTO inbox VALUES (?, ?, ?, ?)", new Object[]{id, address, body, 1743600000000L + id});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // a GSM 7-bit SMS-DELIVER PDU from a numeric sender, as the radio hands it over
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0, 4, (byte) from.length(), (byte) 0x81}, 0, 4);
        for (int i = 0; i < from.length(); i += 2) {
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | (from.charAt(i) - '0'));
        }
        out.write(new byte[]{0, 0, 0x52, 0x40, 0x20, (byte) 0x81, 0x04, 0x00, 0x00, (byte) text.length()}, 0, 10);
        int bits = 0;
        int acc = 0;
        for (char c : text.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                out.write(acc);
            }
        }
        if (bits > 0) {
            out.write(acc);
        }
        return out.toByteArray();
    }

    private void receiveSms(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu(from, text)});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // "I miei ticket" asks for the SMS permissions; once given, the app listens for SMS and opens the list
    private MainActivity grantSmsPermissions() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_i_miei_ticket).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0, 0});
        assertEquals(IMieiTicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        return main;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // Acquista ticket, then the area in the given row of the company list
    private AcquistaTicketActivity2 openArea(MainActivity main, int row) {
        main.findViewById(R.id.btn_acquista_ticket).performClick();
        RecyclerView aziende = next(main, AcquistaTicketActivity.class).findViewById(R.id.list_aziende);
        aziende.getChildAt(row).performClick();
        return next((Activity) aziende.getContext(), AcquistaTicketActivity2.class);
    }

    private static View ticketRow(AcquistaTicketActivity2 activity) {
        return ((RecyclerView) activity.findViewById(R.id.list_biglietti)).getChildAt(1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private ShadowSmsManager.TextSmsParams buy(AcquistaTicketActivity2 activity) {
        ticketRow(activity).findViewById(R.id.buy_button).performClick();
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void buyingAnAnmTicketSendsItsSmsAndTheTicketSmsShowsThePurchase() {
        AcquistaTicketActivity2 activity = openArea(grantSmsPermissions(), 1);
        assertEquals("ANM Urbano Napoli", activity.getSupportActionBar().getTitle().toString());
        View row = ticketRow(activity);
        assertEquals("\u20ac 1.30", text(row, R.id.ticket_price));
        assertEquals(app.getString(R.string.minuti_validita, 10), text(row, R.id.ticket_validity));

        ShadowSmsManager.TextSmsParams sms = buy(activity);
        assertEquals("4868680", sms.getDestinationAddress());
        assertEquals("ANM", sms.getText());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        receiveSms("4868680", "BIGLIETTO URBANO NAPOLI ANM 1,30 EUR CV 4821 EMESSO ALLE ORE 10:15 DEL 02/04/25, CONVALIDARE ENTRO LE 10:25.");
        assertEquals(app.getString(R.string.notify_purchase_message), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMieiTicketActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAnswersToAPurchase() throws PendingIntent.CanceledException {
        AcquistaTicketActivity2 activity = openArea(grantSmsPermissions(), 1);
        ShadowSmsManager.TextSmsParams sms = buy(activity);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();

        // sent: the progress says so; a ticket SMS from an unknown number is no answer
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.progress_ok), shadowOf(progress).getMessage().toString());
        receiveSms("3331234567", "BIGLIETTO URBANO NAPOLI ANM 1,30 EUR CV 4821");
        assertTrue(ShadowDialog.getLatestDialog() == progress && progress.isShowing());

        // a refusal shows its own text
        String refusal = "Gentile cliente, il credito residuo non e' sufficiente per l'acquisto.";
        receiveSms("4868680", refusal);
        assertFalse(progress.isShowing());
        assertEquals(refusal, dialogMessage());

        // a send that fails shows purchase_failure
        sms = buy(openArea(Robolectric.setupActivity(MainActivity.class), 1));
        sms.getSentIntent().send(app, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.purchase_failure), dialogMessage());
    }

    @Test
    public void eavAndSitaTicketsShowTheCachedPricesAndSendTheTypedName() {
        TestHost.server();
        UnicoApplication.updateData(app);
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        // EAV-BUS "Altri comuni": one price in the od rows, a line name to type
        View row = ticketRow(openArea(main, 8));
        assertEquals("\u20ac 1.70", text(row, R.id.ticket_price));
        ((EditText) row.findViewById(R.id.ticket_name_input)).setText("sorrento ");
        row.findViewById(R.id.buy_button).performClick();
        assertEquals("EAV-BUS SORRENTO", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());

        // EAV Ferro urbano Napoli: no od rows of its own; SITA Sud extraurbano: its od rows differ
        assertEquals("\u20ac " + app.getString(R.string.na), text(ticketRow(openArea(main, 3)), R.id.ticket_price));
        assertEquals("\u20ac " + app.getString(R.string.prezzo_variabile), text(ticketRow(openArea(main, 10)), R.id.ticket_price));
    }

    @Test
    public void myTicketsListsTheTicketSmsNewestFirst() {
        inbox = Robolectric.setupContentProvider(InboxProvider.class, "sms");
        String eav = "BIGLIETTO URBANO NAPOLI EAV 1,30 EUR CV 90317 EMESSO ALLE ORE 18:40 DEL 02/04/25 VALIDO PER 90 MINUTI."
                + " SCARICA IL QR ENTRO LE 20:10 SCARICANDO http://q.eav.it/T9X2 PRIMA DI SALIRE. VALIDO SULLA RETE URBANA EAV DI NAPOLI.";
        inbox.add(1, "4868680", "BIGLIETTO URBANO NAPOLI ANM 1,30 EUR CV 4821 EMESSO ALLE ORE 10:15 DEL 02/04/25,"
                + " CONVALIDARE ENTRO LE 10:25. VALIDO SULLA RETE ANM.");
        inbox.add(2, "EAV", eav.substring(0, 153));
        inbox.add(3, "EAV", eav.substring(153));
        inbox.add(4, "3331234567", "Biglietto del concerto confermato");
        inbox.add(5, "ANM", "Gentile cliente, il servizio non e' disponibile.");

        IMieiTicketActivity activity = Robolectric.setupActivity(IMieiTicketActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        View two = list.getChildAt(0);
        assertEquals("URBANO NAPOLI EAV", text(two, R.id.sms_biglietto));
        assertEquals(app.getString(R.string.ticket_cv, "90317"), text(two, R.id.sms_cv));
        assertEquals(app.getString(R.string.ticket_emissione, "18:40 02/04/25"), text(two, R.id.sms_emissione));
        assertEquals(app.getString(R.string.ticket_scadenza, "20:10 02/04/25"), text(two, R.id.sms_scadenza));
        assertEquals(app.getString(R.string.ticket_linea, "RETE URBANA EAV DI NAPOLI"), text(two, R.id.sms_linea));
        assertEquals("http://q.eav.it/T9X2", text(two, R.id.sms_qrcode));

        View one = list.getChildAt(1);
        assertEquals("URBANO NAPOLI ANM", text(one, R.id.sms_biglietto));
        assertEquals(app.getString(R.string.ticket_scadenza, "10:25 02/04/25"), text(one, R.id.sms_scadenza));
        assertEquals(View.GONE, one.findViewById(R.id.sms_qrcode).getVisibility());
    }

    @Test
    public void emptyInboxShowsEmptyViewAndTheMenusJoinTheScreens() {
        inbox = Robolectric.setupContentProvider(InboxProvider.class, "sms");
        IMieiTicketActivity tickets = Robolectric.setupActivity(IMieiTicketActivity.class);
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ((RecyclerView) tickets.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        assertTrue(shadowOf(tickets).clickMenuItem(R.id.action_aggiungi_ticket));
        AcquistaTicketActivity acquista = next(tickets, AcquistaTicketActivity.class);
        assertTrue(shadowOf(acquista).clickMenuItem(R.id.action_carta_credito));
        assertEquals(IMieiTicketActivity.class.getName(), shadowOf(acquista).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collapsedCompanyStaysCollapsedAfterRecreate() {
        ActivityController<AcquistaTicketActivity> controller = Robolectric.buildActivity(AcquistaTicketActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.list_aziende);
        assertEquals(11, list.getAdapter().getItemCount());
        list.getChildAt(4).performClick(); // EAV-BUS and its four areas
        assertEquals(7, list.getAdapter().getItemCount());

        list = controller.recreate().get().findViewById(R.id.list_aziende);
        assertEquals(7, list.getAdapter().getItemCount());
        list.getChildAt(4).performClick();
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
