/*
 * Shows the card and contracts behind a scanned QR code, and lets the user link that card to this
 * device's push token. onCreate checks that the QR feature is on and wires the views. It then
 * either calls loadTessera at once or, when the cached reference data is stale, runs the chain
 * fetchComuniVtv then fetchContratti then loadTessera, where each fetch stores its data and a
 * timestamp in preferences before the next starts. loadTessera fills the views and sets the
 * tessera field, which the associate button reads later. associateTessera stores the serial and QR
 * code, and those stored values control the associate card and the reset menu.
 */
package it.alrania.unicocampania.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.item.Tessera;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.Contratti;
import it.alrania.unicocampania.rest.RestAPI;

import java.util.List;

import app.ui.adapter.ContrattiAdapter;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QRcodeRisultatiActivity extends AppCompatActivity {

    private String TAG = QRcodeRisultatiActivity.class.getSimpleName();
    /**
     * Set only in loadTessera's success branch and null before that; the associate card is made
     * visible in that same branch just after it is assigned.
     */
    Tessera tessera;
    CardView tesseraCard;
    CardView contrattiCard;
    RecyclerView contrattiRecycler;
    ContrattiAdapter contrattiAdapter;
    CardView infoCard;
    CardView associaCard;
    /**
     * Read from the EXTRA_QRCODE intent extra. It is sent to the server, compared with the stored
     * QR code to decide whether to offer association, and saved when association succeeds.
     */
    String qrCode;
    TextView serialeView;
    TextView nameView;
    ImageView validityIcon;
    /**
     * Taken from the application object in onCreate and sent with the QR code when loading the
     * card.
     */
    String imei;

    /**
     * Sends the serial and push token to the associate endpoint. Success needs both HTTP 200 and
     * an errore value of 0. Unlike the loading steps, a failure here only shows a toast and leaves
     * the activity open, so the user can retry from the same screen.
     */
    private void associateTessera(String seriale, String fcm_token){
        AppLog.debug(TAG, "seriale:" + seriale);
        AppLog.debug(TAG, "fcm_token:" + fcm_token);

        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this,getString(R.string.menu_QRcode_associate_progress_message));
        progressDialog.show();

        Call<ApiResponse> call = RestAPI.getServiceUnico().associa(seriale, fcm_token);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                    if (response.code() == 200 ) {
                        if(response.body().getErrore()==0){
                            // Saving this QR code makes the check in loadTessera match on later
                            // visits, so the associate card stays hidden; a non-empty value also
                            // lets onCreateOptionsMenu show the reset item.
                            AppUtils.setPreferenceByResId(QRcodeRisultatiActivity.this, R.string.db_seriale, seriale);
                            AppUtils.setPreferenceByResId(QRcodeRisultatiActivity.this, R.string.db_qrcode_info, qrCode);
                            AppLog.debug(TAG, "salvataggio completato");

                            Toast.makeText(QRcodeRisultatiActivity.this, getString(R.string.txt_associa_success), Toast.LENGTH_LONG).show();
                            // Hiding the card removes the associate button, so the same screen
                            // cannot send a second request after a success.
                            associaCard.setVisibility(View.GONE);
                        } else {
                            // HTTP 200 with a non-zero errore is an application-level error; the
                            // server's message is logged and shown to the user.
                            Log.e(TAG, "Errore "
                                    + response.body().getErrore()
                                    + ":" + response.body().getMessaggio()
                            );

                            Toast.makeText(QRcodeRisultatiActivity.this, response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any status other than 200, including other 2xx codes, is treated as a
                        // generic server error.
                        Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                        AppLog.error(TAG, "ERRORE SERVER");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                AppLog.error(TAG, "ERROR:" + t.getMessage());
            }

        });
    }

    /**
     * Returns true only when both reference data sets were saved less than three days ago and both
     * are non-empty. The timestamps default to 0, so a set that was never saved gives act - 0, far
     * above the limit, and counts as stale. Three days is 3*24*60*60*1000 = 259,200,000 ms, which
     * still fits in an int before the cast. A set saved two days ago is 172,800,000 ms old,
     * passes, and leaves the check to the string tests.
     */
    private boolean isCacheValid() {
        //cache non valida se stringhe vuote
        long act = System.currentTimeMillis();
        long vtvt = AppUtils.getLongPrefByResId(this, R.string.db_comuni_vtv_time, 0);
        long ut = AppUtils.getLongPrefByResId(this, R.string.db_contratti_time, 0);

        // cache non valida se passati piu di 3 giorni
        if (act - vtvt >= (long) (3 * 24 * 60 * 60 * 1000)) {
            return false;
        }
        if (act - ut >= (long) (3 * 24 * 60 * 60 * 1000)) {
            return false;
        }
        // The empty-string default means a missing preference counts as invalid, just like an
        // empty stored value.
        if (AppUtils.getStringPrefByResId(this, R.string.db_comuni_vtv, "").equals("")) {
            return false;
        }
        if (AppUtils.getStringPrefByResId(this, R.string.db_contratti, "").equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Fetches the card info for this QR code and device from the QR service. A server error, a
     * non-200 status or a network failure all close the activity, because there is nothing to show
     * without card data.
     */
    private void loadTessera(String imei, String qrCode) {
        AppLog.error(TAG, "imei: " + imei);
        AppLog.error(TAG, "qrCode: " + qrCode);

        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this,getString(R.string.menu_QRcode_get_tessera_progress_message));
        progressDialog.show();

        Call<ApiResponse> call = RestAPI.getServiceUnicoQRCode().qrcode(qrCode, imei);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AppLog.debug(TAG, "getInfoTessera onResponse");
                if (progressDialog != null) {
                    progressDialog.dismiss();

                    if (response.code() == 200 ) {
                        if(response.body().getErrore()==0){
                            AppLog.debug(TAG, "contratti:\n" + response.body().getRisposta_dati().getInfo().toString());
                            // An empty info list means no card matched. The dialog's button
                            // finishes the activity instead of showing empty cards.
                            if (response.body().getRisposta_dati().getInfo().size() == 0){
                                DialogUtils.showTextDialog(QRcodeRisultatiActivity.this, null,
                                        getString(R.string.menu_QRcode_get_contratti_fail),
                                        getString(R.string.menu_QRcode_err_connection),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                QRcodeRisultatiActivity.this.finish();
                                            }
                                        }, false
                                );
                            } else {


                                // Only the first info element supplies the serial, the validity
                                // and the name; the whole list still goes to the contracts view
                                // and to the Tessera constructor.
                                serialeView.setText(response.body().getRisposta_dati().getInfo().get(0).getSeriale());
                                tesseraCard.setVisibility(View.VISIBLE);

                                // A null validity hides the icon. "1" shows the green check, and
                                // any other non-null value shows the orange warning icon.
                                if(response.body().getRisposta_dati().getInfo().get(0).getValiditaCarta()==null){
                                    validityIcon.setVisibility(View.GONE);
                                } else {
                                    validityIcon.setVisibility(View.VISIBLE);
                                    if(response.body().getRisposta_dati().getInfo().get(0).getValiditaCarta().equals("1")){
                                        validityIcon.setImageResource(R.drawable.ic_check_circle_green_24dp);
                                    } else {
                                        validityIcon.setImageResource(R.drawable.ic_error_orange_24dp);
                                    }
                                }

                                // The name line appears only when both parts are present, shown as
                                // surname then given name, both upper-cased.
                                if(response.body().getRisposta_dati().getInfo().get(0).getNome()==null || response.body().getRisposta_dati().getInfo().get(0).getCognome()==null){
                                    nameView.setVisibility(View.GONE);
                                } else {
                                    nameView.setVisibility(View.VISIBLE);
                                    nameView.setText(response.body().getRisposta_dati().getInfo().get(0).getCognome().toUpperCase() + " " + response.body().getRisposta_dati().getInfo().get(0).getNome().toUpperCase());
                                }

                                showContratti(response.body().getRisposta_dati().getInfo());
                                // Building tessera here, before the associate card can become
                                // visible below, lets the button's click handler read its serial.
                                tessera = new Tessera(response.body().getRisposta_dati().getInfo());
                                AppLog.error(TAG, tessera.getSeriale());
                                AppLog.error(TAG, tessera.getContrattiList().toString());
                                // Association is offered only when the stored QR code differs from
                                // the scanned one. With nothing stored, the "" default never
                                // equals a real code, so a first scan always shows the card.
                                if(!AppUtils.getStringPrefByResId(QRcodeRisultatiActivity.this, R.string.db_qrcode_info, "").equals(qrCode)) {
                                    associaCard.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Log.e(TAG, "Errore "
                                            + response.body().getErrore()
                                            + ":" + response.body().getMessaggio()
                            );

                            Toast.makeText(QRcodeRisultatiActivity.this, response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                            // Closing the activity right after the toast leaves the user on the
                            // previous screen with the server's message.
                            QRcodeRisultatiActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                        AppLog.error(TAG, "ERRORE SERVER");
                        QRcodeRisultatiActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Network failures use the connection-error text rather than the generic error
                // used by the other requests.
                Toast.makeText(QRcodeRisultatiActivity.this, R.string.menu_QRcode_err_connection, Toast.LENGTH_LONG).show();
                AppLog.error(TAG, "ERROR:" + t.getMessage());
                QRcodeRisultatiActivity.this.finish();
            }

        });
    }

    /**
     * Builds the contracts list with a fresh adapter, a vertical linear layout and divider lines
     * between rows, then reveals the card that holds it.
     */
    private void showContratti(List<Contratti> contratti){
        contrattiAdapter = new ContrattiAdapter(contratti);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        contrattiRecycler.setLayoutManager(layoutManager);
        contrattiRecycler.setItemAnimator(new DefaultItemAnimator());
        contrattiRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        contrattiRecycler.setAdapter(contrattiAdapter);

        contrattiCard.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the cache refresh. A missing or empty comuni_vtv list counts as a failure and
     * closes the activity. On success the data and a timestamp are saved, and only then is
     * fetchContratti called, so the steps run one after another and never overlap.
     */
    private void fetchComuniVtv() {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this,getString(R.string.menu_QRcode_get_comuni_vtv_progress_message));
        progressDialog.show();

        Call<ApiResponse> call = RestAPI.getServiceUnico().comuni_vtv();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                    if (response.code() == 200 ) {
                        if(response.body().getErrore()==0){
                            AppLog.debug(TAG, "comuni_vtv:\n" + response.body().getRisposta_dati().getComuni_vtv());
                            if(response.body().getRisposta_dati().getComuni_vtv() == null ||  response.body().getRisposta_dati().getComuni_vtv().size() == 0) {
                                Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                                AppLog.error(TAG, "ERROR: nessun risultato dal ws");
                                QRcodeRisultatiActivity.this.finish();
                            } else {
                                //salva in cache
                                AppUtils.setPreference(QRcodeRisultatiActivity.this, getString(R.string.db_comuni_vtv), response.body().getRisposta_dati());
                                // The timestamp written here is the one isCacheValid measures the
                                // three-day age from.
                                AppUtils.setPreference(QRcodeRisultatiActivity.this, getString(R.string.db_comuni_vtv_time), System.currentTimeMillis());
                                // Starting the next request only from this success branch means
                                // any failure stops the chain before the card is loaded.
                                fetchContratti();

                            }
                        } else {
                            Log.e(TAG, "Errore "
                                    + response.body().getErrore()
                                    + ":" + response.body().getMessaggio()
                            );

                            Toast.makeText(QRcodeRisultatiActivity.this, response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                            QRcodeRisultatiActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                        AppLog.error(TAG, "ERRORE SERVER");
                        QRcodeRisultatiActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                AppLog.error(TAG, "ERROR:" + t.getMessage());
                QRcodeRisultatiActivity.this.finish();
            }
        });

    }

    /**
     * Second step of the cache refresh, with the same validation and error handling as
     * fetchComuniVtv, this time checking the contratti_vtv list.
     */
    private void fetchContratti() {
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this,getString(R.string.menu_QRcode_get_contratti_progress_message));
        progressDialog.show();

        Call<ApiResponse> call = RestAPI.getServiceUnico().contratti();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (progressDialog != null) {
                    progressDialog.dismiss();

                    if (response.code() == 200 ) {
                        if(response.body().getErrore()==0){
                            AppLog.debug(TAG, "contratti:\n" + response.body().getRisposta_dati().getContratti_vtv());
                            if(response.body().getRisposta_dati().getContratti_vtv() == null ||  response.body().getRisposta_dati().getContratti_vtv().size() == 0) {
                                Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                                AppLog.error(TAG, "ERROR: nessun risultato dal ws");
                                QRcodeRisultatiActivity.this.finish();
                            } else {
                                //salva in cache
                                AppUtils.setPreference(QRcodeRisultatiActivity.this, getString(R.string.db_contratti), response.body().getRisposta_dati());
                                AppUtils.setPreference(QRcodeRisultatiActivity.this, getString(R.string.db_contratti_time), System.currentTimeMillis());
                                // Loads the card with the imei and qrCode fields set in onCreate,
                                // after both caches have been refreshed.
                                loadTessera(imei, qrCode);
                            }
                        } else {
                            Log.e(TAG, "Errore "
                                    + response.body().getErrore()
                                    + ":" + response.body().getMessaggio()
                            );

                            Toast.makeText(QRcodeRisultatiActivity.this, response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                            QRcodeRisultatiActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                        AppLog.error(TAG, "ERRORE SERVER");
                        QRcodeRisultatiActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                Toast.makeText(QRcodeRisultatiActivity.this, R.string.error_msg, Toast.LENGTH_LONG).show();
                AppLog.error(TAG, "ERROR:" + t.getMessage());
                QRcodeRisultatiActivity.this.finish();
            }
        });
    }

    /**
     * The QR code and imei are read before the feature check. The check returns early, so a
     * disabled feature never wires views or starts a request. The click listener is set up before
     * the first request, and it depends on tessera having been loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_risultati);

        Toolbar toolbar =  findViewById(R.id.autoscuole_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        qrCode = getIntent().getStringExtra("EXTRA_QRCODE");
        imei = ((UnicoApplication)getApplication()).getImei();

        // When the QR feature is disabled, the activity shows a toast and closes; the return stops
        // the rest of onCreate from running.
        if (!((UnicoApplication)getApplication()).isQRcodeEnabled()) {
            Toast.makeText(this, R.string.txt_QRcode_required_error, Toast.LENGTH_LONG).show();
            QRcodeRisultatiActivity.this.finish();
            return;
        }

        tesseraCard = findViewById(R.id.tessera_card);
        contrattiCard = findViewById(R.id.contratti_card);
        infoCard = findViewById(R.id.info_card);
        associaCard = findViewById(R.id.associa_card);

        contrattiRecycler = findViewById(R.id.contrattiRecycler);

        serialeView = findViewById(R.id.seriale);
        nameView = findViewById(R.id.name);
        validityIcon = findViewById(R.id.validity_icon);
        Button associaButton = findViewById(R.id.associa_button);
        associaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The serial is read from tessera at click time, and the push token is fetched
                // from FirebaseInstanceId just then, not cached.
                associateTessera(tessera.getSeriale(), FirebaseInstanceId.getInstance().getToken());
            }
        });

        // A valid cache skips both reference requests; otherwise the three-step chain runs and
        // ends in loadTessera.
        if(isCacheValid()){
            loadTessera(imei, qrCode);
        } else {
            fetchComuniVtv();
        }
    }

    /**
     * The reset item appears only when a QR code is stored as associated. Returning true with an
     * empty menu shows an action bar with no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The stored QR code is checked when the menu is created, which is not necessarily after
        // the load or association requests have finished.
        if(AppUtils.getStringPrefByResId(this, R.string.db_qrcode_info, "").equals("")) {
            return true;
        }

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qrcode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch  (item.getItemId()) {
            // Reset clears both stored values. A later scan then shows the associate card again,
            // and this menu stays empty until a new association. The activity closes afterwards.
            case R.id.action_QRcode_reset:
                AppUtils.setPreferenceByResId(QRcodeRisultatiActivity.this, R.string.db_qrcode_info, "");
                AppUtils.setPreferenceByResId(QRcodeRisultatiActivity.this, R.string.db_seriale, "");
                Toast.makeText(QRcodeRisultatiActivity.this, R.string.txt_QRcode_reset, Toast.LENGTH_LONG).show();
                QRcodeRisultatiActivity.this.finish();
                return true;
        }

        // Every other item, including the Up arrow enabled in onCreate, is handled by the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

}
