package it.alrania.unicocampania;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.AppLog;
import app.util.AppUtils;

import it.alrania.unicocampania.item.Sms;
import it.alrania.unicocampania.item.SmsNetsize;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.RestAPI;
import it.alrania.unicocampania.rest.Risposta_dati;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnicoApplication extends Application {

    // sent through LocalBroadcastManager with extra "message": "OK" for a ticket, the SMS text for a refusal
    public static final String BROADCAST_ACTION = "it.alrania.unicocampania.TICKET_SMS";

    // reference data older than this is fetched again (as QRcodeRisultatiActivity's cache)
    private static final long DATA_MAX_AGE = 3 * 24 * 60 * 60 * 1000L;

    // the cached reference data, each under the key its readers read
    private static final int[] DATA_KEYS = {
            R.string.pref_comuni_vtv, R.string.pref_contratti_vtv, R.string.pref_validita_spaziali,
            R.string.pref_vettori, R.string.pref_offerte_vettori, R.string._risposta_get_,
            R.string.r_costo_ambito_altri_comuni_corsa_semplice, R.string.r_costo_sita_sud_extra_urbano};

    private final String logTag = UnicoApplication.class.getSimpleName();

    private BroadcastReceiver smsReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            onSmsPermissionsGranted();
        }
    }

    // the id of this device (the IMEI is no longer readable on current Android)
    public String getImei() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // this device is in the authorised list that MainActivity caches under key_user_data
    public boolean hasImei() {
        Risposta_dati userData = AppUtils.getObjectPreference(this, getString(R.string.key_user_data), Risposta_dati.class);
        return userData != null && userData.getImei() != null && userData.getImei().contains(getImei());
    }

    // authorised devices get the card checks, the others read cards by NFC only
    public boolean hasToken() {
        return hasImei();
    }

    public boolean isUploadEnabled() {
        return hasToken();
    }

    public boolean isMultipleScanAllowed() {
        return hasToken();
    }

    public boolean isQRcodeEnabled() {
        return hasToken();
    }

    // OkHttp 3.13+ needs Android 5.0
    public boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // listens for the answers to the tickets bought by SMS
    public void onSmsPermissionsGranted() {
        if (smsReceiver != null) {
            return;
        }
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                String body = "";
                for (SmsMessage part : parts) {
                    body += part.getMessageBody();
                }
                Sms sms = new Sms(parts[0].getOriginatingAddress(), String.valueOf(parts[0].getTimestampMillis()), body, Sms.SmsType.RECEIVED);
                AppLog.debug(logTag, "sms: " + sms);

                if (!SmsNetsize.isValidSender(sms)) {
                    return;
                }
                if (SmsNetsize.isTicketOk(sms)) {
                    sendTicketResult(context, "OK");
                } else if (SmsNetsize.isTicketKo(sms)) {
                    sendTicketResult(context, sms.getMsg());
                }
            }
        };
        registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    private static void sendTicketResult(Context context, String message) {
        Intent intent = new Intent(BROADCAST_ACTION);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean isDataUpToDate(Context context) {
        long now = System.currentTimeMillis();
        for (int key : DATA_KEYS) {
            String name = context.getString(key);
            if (AppUtils.getStringPreference(context, name, "").equals("")
                    || now - PreferenceManager.getDefaultSharedPreferences(context).getLong(name + "_time", 0) >= DATA_MAX_AGE) {
                return false;
            }
        }
        return true;
    }

    public static void updateData(Context context) {
        RestAPI.UnicoAPI service = RestAPI.getServiceUnico();
        cacheData(context, R.string.pref_comuni_vtv, service.comuni_vtv());
        cacheData(context, R.string.pref_contratti_vtv, service.contratti());
        cacheData(context, R.string.pref_validita_spaziali, service.validitaspaziali());
        cacheData(context, R.string.pref_vettori, service.vettori());
        cacheData(context, R.string.pref_offerte_vettori, service.offertevettori());
        cacheData(context, R.string._risposta_get_, service.esercenti());
        cacheData(context, R.string.r_costo_ambito_altri_comuni_corsa_semplice, service.od_eavbus());
        cacheData(context, R.string.r_costo_sita_sud_extra_urbano, service.od_sitasud());
    }

    // saves the answer's data under the key and its time under key + "_time"
    private static void cacheData(final Context context, final int key, Call<ApiResponse> call) {
        final String name = context.getString(key);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.code() == 200 && response.body().getErrore() == 0) {
                    AppUtils.setPreference(context, name, response.body().getRisposta_dati());
                    AppUtils.setPreference(context, name + "_time", System.currentTimeMillis());
                } else {
                    AppLog.error("UnicoApplication", "updateData " + name + ": " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppLog.error("UnicoApplication", "updateData " + name + ": " + t.getMessage());
            }
        });
    }
}
