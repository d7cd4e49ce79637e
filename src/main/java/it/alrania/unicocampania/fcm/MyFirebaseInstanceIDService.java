/*
 * When the Firebase instance ID token is refreshed, this service reads the saved serial from
 * preferences and, if one is present, sends the serial and the new token to the server's associa
 * call through Retrofit. The call is asynchronous, and its callback only logs the outcome.
 */
package it.alrania.unicocampania.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.RestAPI;

import app.util.AppLog;
import app.util.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    /**
     * Enqueues the request and returns at once, so the result arrives later on the callback. There
     * is no retry, and the outcome is only logged.
     */
    private void registerToken(String seriale, String registrationToken) {
        AppLog.info("MyFirebaseIIDService", "seriale:" + seriale);
        AppLog.info("MyFirebaseIIDService", "fcm_token:" + registrationToken);

        RestAPI.getServiceUnico().associa(seriale, registrationToken).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // RISPOSTA NEGATIVA DA SERVER
                if (response.code() != 200) {
                    AppLog.error("MyFirebaseIIDService", "ERRORE SERVER");
                    return;
                }

                // A 200 reply can still carry an application error: getErrore 0 means the
                // association was saved, and any other code is logged together with the server's
                // message.
                if ( response.body().getErrore() == 0 ) {
                    AppLog.info("MyFirebaseIIDService", "salvataggio completato");
                } else {
                    Log.e("MyFirebaseIIDService", "Errore " +  response.body().getErrore() + ":" + response.body().getMessaggio());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppLog.error("MyFirebaseIIDService", "ERROR:" + t.getMessage());
            }
        });
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        // The preference defaults to "", so a token refreshed before any serial is saved is not
        // sent from here at all. The preference is read a second time to get the value passed on.
        if ( ! AppUtils.getStringPrefByResId(getBaseContext(), R.string.chiave_seriale, "").equals(""))
            registerToken(AppUtils.getStringPrefByResId(getBaseContext(), R.string.chiave_seriale, ""), refreshedToken);
    }
}
