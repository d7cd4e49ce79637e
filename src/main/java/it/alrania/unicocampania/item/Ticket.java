/*
 * Holds one ticket type: company, ticket name, band, price, minutes and SMS text, as filled by the
 * constructor, setters or Gson. It turns these fields into resource names and looks them up by
 * reflection in R.drawable and R.string, falling back to default resources when a name is absent.
 * It offers two ways to buy the ticket by SMS, and both share the same recipient choice and text
 * composition. sendSMS hands the composed message to a messaging app. sendSMSManager sends it
 * directly and reports sent and delivered results back to AcquistaTicketActivity2 through
 * broadcast receivers.
 */
package it.alrania.unicocampania.item;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.activity.AcquistaTicketActivity2;

import app.util.AppLog;

public class Ticket {
    /**
     * Log tag. It is an instance field rather than a static one, so Gson includes it in the JSON
     * that toString returns.
     */
    public final String tag = Ticket.class.getSimpleName();

    private int id_ticket;
    private String azienda;
    private String biglietto;
    private String fascia;
    private String prezzo;
    private int minuti;
    /**
     * Base message body used by both SMS methods; a non-empty name is appended to it after a
     * space.
     */
    private String sms;

    public Ticket() {

    }

    public Ticket(int id_ticket, String azienda, String biglietto, String fascia, String prezzo, int minuti, String sms) {
        this.id_ticket = id_ticket;
        this.azienda = azienda;
        this.biglietto = biglietto;
        this.fascia = fascia;
        this.prezzo = prezzo;
        this.minuti = minuti;
        this.sms = sms;
    }


    /**
     * Resolves the ticket image id in three steps: the company-specific name, then the generic
     * "aziendale_" name, then R.drawable.ticket_generic_black. azienda and fascia must be
     * non-null, because this line and the next run outside the try block.
     */
    public int getResource() {
        // Spaces are removed from the company and both parts are lowercased, e.g. azienda "Ab Cd",
        // fascia "U1", id 5 gives "abcd_u1_5", with fallback "aziendale_5".
        String resName = azienda.replace(" ", "").toLowerCase() + "_" + fascia.toLowerCase() + "_" + id_ticket;
        String defaultResName = "aziendale_" + id_ticket;
        int resourceId = 0;
        AppLog.debug(tag, "resName:" + resName);
        try {
            Class res = R.drawable.class;
            // getField sees only public fields of the generated R class. An unknown name throws
            // NoSuchFieldException and moves on to the next fallback. getInt(null) works because
            // resource ids are static fields.
            Field field = res.getField(resName);
            resourceId = field.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get drawable id:" + resName, e);
            try {
                Class res = R.drawable.class;
                Field field = res.getField(defaultResName);
                resourceId = field.getInt(null);
            } catch (Exception e1) {
                Log.e(tag, "Failure to get drawable id:" + defaultResName, e1);
                resourceId = R.drawable.ticket_generic_black;
            }

        }
        return resourceId;
    }

    /**
     * Same three-step lookup as getResource(), but band and id come from the arguments, so callers
     * can resolve the image of another band or ticket. Only azienda is taken from this object.
     */
    public int getResource(String fascia, String idTicket) {
        String resName = azienda.replace(" ", "").toLowerCase() + "_" + fascia.toLowerCase() + "_" + idTicket;
        String defaultResName = "aziendale_" + idTicket;
        int resourceId = 0;
        AppLog.debug(tag, "resName:" + resName);
        try {
            Class res = R.drawable.class;
            Field field = res.getField(resName);
            resourceId = field.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get drawable id:" + resName, e);
            try {
                Class res = R.drawable.class;
                Field field = res.getField(defaultResName);
                resourceId = field.getInt(null);
            } catch (Exception e1) {
                Log.e(tag, "Failure to get drawable id:" + defaultResName, e1);
                resourceId = R.drawable.ticket_generic_black;
            }

        }
        return resourceId;
    }

    public int getHelpResource() {
        // String id of the help text: "help_" plus the same name scheme, e.g. "help_abcd_u1_5".
        // When no such string exists, R.string.error_help is returned instead.
        String resName = "help_" + azienda.replace(" ", "").toLowerCase() + "_" + fascia.toLowerCase() + "_" + id_ticket;
        int resourceId = 0;
        AppLog.debug(tag, "resName:" + resName);
        try {
            Class res = R.string.class;
            Field field = res.getField(resName);
            resourceId = field.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get string id:" + resName, e);
            resourceId = R.string.error_help;
        }
        return resourceId;
    }

    public int getTerminiResource() {
        // Same scheme with the "termini_" prefix. Its fallback is R.string.termini_default.
        String resName = "termini_" + azienda.replace(" ", "").toLowerCase() + "_" + fascia.toLowerCase() + "_" + id_ticket;
        int resourceId = 0;
        AppLog.debug(tag, "resName:" + resName);
        try {
            Class res = R.string.class;
            Field field = res.getField(resName);
            resourceId = field.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get string id:" + resName, e);
            resourceId = R.string.termini_default;
        }
        return resourceId;
    }

    public String getTerminiPreference() {
        // Only builds a preference key and does no resource lookup. Unlike the other names it
        // leaves out fascia, so all bands of one company and id share a key, e.g.
        // "termini_content_abcd_5".
        String resName = "termini_content_" + azienda.replace(" ", "").toLowerCase() + "_" + id_ticket;
        AppLog.debug(tag, "preference:" + resName);
        return resName;
    }


    public String getAzienda() {
        return azienda;
    }

    public String getBiglietto() {
        return biglietto;
    }

    public String getFascia() {
        return fascia;
    }

    public int getId_ticket() {
        return id_ticket;
    }

    public int getMinuti() {
        return minuti;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getSms() {
        return sms;
    }

    public void setAzienda(String azienda) {
        this.azienda = azienda;
    }

    public void setBiglietto(String biglietto) {
        this.biglietto = biglietto;
    }

    public void setFascia(String fascia) {
        this.fascia = fascia;
    }

    public void setId_ticket(int id_ticket) {
        this.id_ticket = id_ticket;
    }

    public void setMinuti(int minuti) {
        this.minuti = minuti;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    @Override
    public String toString() {
        // Serializes every non-transient instance field, including tag, into JSON.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    /**
     * Does not send anything itself. It opens an installed messaging app with recipient and text
     * filled in, and the user sends from there. isShortCode only selects the recipient number; the
     * text is built the same way in both branches.
     */
    public void sendSMS(Context context, String name, boolean isShortCode) {
        String SMS_PHONE = "00390000000000";
        String SMS_TEXT = sms;
        if (isShortCode) {
            SMS_PHONE = "4868680";
            // The name is uppercased, then trimmed, and appended after a space, e.g. sms "ABC" and
            // name " xy " give "ABC XY". A null or empty name leaves the text as sms.
            if (name != null && !name.equals("")) {
                SMS_TEXT = sms + " " + name.toUpperCase().trim();
            }
        } else {
            SMS_PHONE = "00390000000000";
            if (name != null && !name.equals("")) {
                SMS_TEXT = sms + " " + name.toUpperCase().trim();
            }
        }

        AppLog.debug(tag, "SMS_PHONE:" + SMS_PHONE);
        AppLog.debug(tag, "SMS_TEXT:" + SMS_TEXT);

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);

        smsIntent.setData(Uri.parse("smsto:" + SMS_PHONE));
        smsIntent.putExtra("sms_body", SMS_TEXT);
        // resolveActivity returns null when no app handles smsto: URIs. Starting the intent in
        // that case would throw, so a toast is shown instead.
        if (smsIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(smsIntent);
        } else {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, context.getString(R.string.error_no_sms),
                    duration);
            toast.show();
        }

    }

    /**
     * Sends the SMS directly through SmsManager. ctx must be an AcquistaTicketActivity2, because
     * the receivers and the steps after sending cast it to call showProgress,
     * updateProgressMessage and showFailureDialog.
     */
    public void sendSMSManager(final Context ctx, String name, boolean isShortCode) {
        String SMS_PHONE = "00390000000000";
        String SMS_TEXT = sms;
        if (isShortCode) {
            SMS_PHONE = "4868680";
            if (name != null && !name.equals("")) {
                SMS_TEXT = sms + " " + name.toUpperCase().trim();
            }
        } else {
            SMS_PHONE = "00390000000000";
            if (name != null && !name.equals("")) {
                SMS_TEXT = sms + " " + name.toUpperCase().trim();
            }
        }
        AppLog.debug(tag, "SMS_PHONE:" + SMS_PHONE);
        AppLog.debug(tag, "SMS_TEXT:" + SMS_TEXT);
        try {
            // SmsManager broadcasts these intents with a result code once the message leaves the
            // device ("sent") and once the network reports delivery ("delivered").
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same action and
            // request code 0.
            PendingIntent sentIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("sent"), PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent deliveryIntent = PendingIntent.getBroadcast(ctx, 0, new Intent("delivered"), PendingIntent.FLAG_UPDATE_CURRENT);


            // Handles the "sent" result. RESULT_OK updates the progress text. Every other code,
            // listed or not, leads to the failure dialog. The result string is only logged.
            BroadcastReceiver receiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context arg0, Intent arg1) {

                    String result = "";

                    switch (getResultCode()) {

                        case Activity.RESULT_OK:
                            result = "Transmission successful";
                            ((AcquistaTicketActivity2) ctx).updateProgressMessage(ctx.getString(R.string.progress_ok));
                            break;
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            result = "Transmission failed";
                            break;
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            result = "Radio off";
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            result = "No PDU defined";
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                            result = "No service";
                            break;
                    }

                    if (getResultCode() != Activity.RESULT_OK) {
                        ((AcquistaTicketActivity2) ctx).showFailureDialog();
                    }

                    AppLog.debug("SENTBroadcastReceiver", "result: " + result);

                    // Each receiver unregisters itself after its first broadcast. A later call to
                    // this method therefore registers fresh receivers and does not add a second
                    // active pair.
                    ctx.unregisterReceiver(this);
                }
            };

            // Delivery report: only RESULT_CANCELED shows the failure dialog. Any other code only
            // unregisters the receiver.
            BroadcastReceiver deliveryReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context arg0, Intent arg1) {
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            AppLog.debug("DELIVEREDBroadcastReceiver", "result: OK");
                            break;
                        case Activity.RESULT_CANCELED:
                            AppLog.debug("DELIVEREDBroadcastReceiver", "result: KO");
                            ((AcquistaTicketActivity2) ctx).showFailureDialog();
                            break;
                    }

                    ctx.unregisterReceiver(this);

                }
            };

            // ---when the SMS has been sent---
            ctx.registerReceiver(receiver, new IntentFilter("sent"));

            // ---when the SMS has been delivered---
            ctx.registerReceiver(deliveryReceiver,
                    new IntentFilter("delivered"));

            // This local sms shadows the field. SMS_TEXT was already built from the field, so the
            // field is not needed past this point.
            SmsManager sms = SmsManager.getDefault();
            // A null service center address makes SmsManager use the default SMSC. The receivers
            // are registered above before this call so that neither broadcast can arrive unheard.
            sms.sendTextMessage(SMS_PHONE, null, SMS_TEXT,
                    sentIntent, deliveryIntent);

            ((AcquistaTicketActivity2) ctx).showProgress(ctx.getString(R.string.progressBar_sending_sms));
        } catch (Exception e) {
            // Any exception thrown while building intents, registering receivers or sending ends
            // in the failure dialog instead of leaving the progress state shown.
            e.printStackTrace();
            ((AcquistaTicketActivity2) ctx).showFailureDialog();
        }

    }

}
