/*
 * Fetches the server messages for this device and lists them. onCreate binds the RecyclerView and
 * calls loadMessages with the IMEI stored in preferences. The request runs behind a progress
 * dialog, and on success the list is stored in messages and shown by showMessages. Every failure
 * path, and an empty result, shows a toast and finishes the activity.
 */
package it.alrania.unicocampania.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.Messaggio;
import it.alrania.unicocampania.rest.RestAPI;

import java.util.List;

import app.ui.adapter.MessaggiAdapter;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificheActivity extends AppCompatActivity {

    final String logTag = NotificheActivity.class.getSimpleName();

    /**
     * Filled only by a successful response and read by showMessages.
     */
    private List<Messaggio> messages;
    private RecyclerView messagesList;


    /**
     * The dialog is local and captured by the callback, which dismisses it before doing anything
     * else in both onFailure and onResponse.
     */
    private void loadMessages(String imei) {
        ProgressDialog dialog = DialogUtils.showProgressDialog(this, getString(R.string.aggiornamento));
        dialog.show();

        RestAPI.getServiceUnico().messaggi(imei).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null)
                    dialog.dismiss();
                Toast.makeText(NotificheActivity.this, R.string.errore_messaggi, Toast.LENGTH_LONG).show();
                AppLog.debug(logTag, "ERROR:" + t.getMessage());
                finish();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null) {
                    dialog.dismiss();

                    int statusCode = response.code();
                    // Il body è null per le risposte di errore
                    AppLog.debug(logTag, String.valueOf(response.body()));

                    // Success needs both HTTP 200 and errore 0. A non-200 code or a non-zero
                    // errore shows the same error string and closes the activity.
                    if (statusCode == 200) {

                        if (response.body().getErrore() == 0) {

                            messages = response.body().getRisposta_dati().getMessaggi();

                            showMessages();
                        } else {
                            Toast.makeText(NotificheActivity.this, R.string.errore_messaggi, Toast.LENGTH_LONG).show();
                            AppLog.debug(logTag, "Errore " + response.body().getErrore() + ":" + response.body().getMessaggio());
                            finish();
                        }
                    } else {
                        Toast.makeText(NotificheActivity.this, R.string.errore_messaggi, Toast.LENGTH_LONG).show();
                        AppLog.debug(logTag, "ERRORE SERVER");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * A null or empty list counts as no messages: the activity shows a toast and finishes, and the
     * adapter is never set.
     */
    private void showMessages() {
        if (messages == null || messages.isEmpty()) {
            Toast.makeText(this, R.string.nessun_messaggio, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Each call sets a new LinearLayoutManager, which lays rows out vertically by default, and
        // a new adapter.
        MessaggiAdapter adapter = new MessaggiAdapter(messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messagesList.setLayoutManager(layoutManager);
        messagesList.setItemAnimator(new DefaultItemAnimator());
        messagesList.setAdapter(adapter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifiche);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messagesList = (RecyclerView) findViewById(R.id.messagesList);

        // The IMEI comes from the preference keyed by R.string.pref_imei_key; when that preference
        // is unset, an empty string is sent as is.
        loadMessages(AppUtils.getStringPrefByResId(NotificheActivity.this, R.string.pref_imei_key, ""));

    }
}
