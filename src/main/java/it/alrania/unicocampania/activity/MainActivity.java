/*
 * Home screen: a navigation drawer and a set of buttons open the other screens, a bundled promo
 * video loops behind them, and stale reference data is refreshed on creation. Two flows need care.
 * The card entry point first makes sure the application holds IMEI data, fetching it from the web
 * service when it is missing, and then opens the card info screen if a token exists or the NFC
 * reader otherwise. The my-tickets entry points need four SMS and phone permissions; when any is
 * missing they request all four with code 122 and, once they are granted, replay the click stored
 * in acquistaButton.
 */
package it.alrania.unicocampania.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.RestAPI;

import app.util.AppLog;
import app.util.AppUtils;
import app.util.DialogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own drawer listener, so every tap on a drawer item arrives in
 * onNavigationItemSelected.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    private String logTag = MainActivity.class.getSimpleName();

    private Button ticketsButton;
    private Button miei_ticketsButton;
    /**
     * Holds the button whose click is replayed after the SMS permissions are granted. Both
     * permission request paths, and onCreate, point it at the my-tickets button.
     */
    private Button acquistaButton;
    private Button cityBusButton;
    private VideoView videoView;
    private ImageView videoPlaceholder;
    /**
     * Cleared by the video error listener and never set back to true. While it is false, onResume
     * no longer restarts playback and the placeholder stays shown.
     */
    private boolean videoReady = true;


    /**
     * Opens the card flow, first fetching IMEI data from the web service when the application has
     * none. A progress dialog covers the request. An empty result, an error code in the body, a
     * non-200 status or a network failure all fall back to the card flow if the application now
     * reports IMEI data; otherwise a toast is shown.
     */
    private void checkImeiAndOpen()
    {
        if (((UnicoApplication) getApplication()).hasImei())
        {
            openCardOrNfc();
        }
        else
        {
            // The dialog is shown before the call is enqueued and is dismissed first thing in both
            // callbacks.
            final ProgressDialog progressDialog = DialogUtils.showProgressDialog(MainActivity.this, getString(R.string.mess_attesa));
            progressDialog.show();

            // enqueue returns at once, and the outcome arrives in exactly one of the two callbacks
            // below.
            Call<ApiResponse> serviceCallUnico = RestAPI.getServiceUnico().imei();
            serviceCallUnico.enqueue(new Callback<ApiResponse>()
            {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response)
                {
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                        // The body is read only on HTTP 200; any other status goes straight to the
                        // fallback branch.
                        if (response.code() == 200)
                        {
                            // Errore 0 means the service accepted the request. Any other value
                            // carries a text in getMessaggio, which is shown when there is no IMEI
                            // data to fall back on.
                            if (response.body().getErrore() == 0)
                            {
                                AppLog.verbose(logTag, "imeis:\n" + response.body().getRisposta_dati().getImei());


                                // A null or empty list counts as no result: nothing is stored, and
                                // the card flow opens only if the application already has IMEI
                                // data.
                                if (response.body().getRisposta_dati().getImei() == null || response.body().getRisposta_dati().getImei().size() == 0)
                                {
                                    if (((UnicoApplication) getApplication()).hasImei())
                                    {
                                        openCardOrNfc();
                                    }
                                    else
                                    {
                                        Toast.makeText(MainActivity.this, R.string.errore_generico, Toast.LENGTH_LONG).show();
                                        AppLog.error(logTag, "ERROR: nessun risultato dal ws");
                                    }

                                }
                                else
                                {
                                    // 1) salvo i dati dell'utente
                                    AppUtils.setPreference(MainActivity.this, getString(R.string.key_user_data), response.body().getRisposta_dati());

                                    // 2) salvo la data del controllo
                                    AppUtils.setPreference(MainActivity.this, getString(R.string.key_date_check), System.currentTimeMillis());

                                    // On this branch there is no hasImei check, because a
                                    // non-empty list from the service is enough to continue once
                                    // the data and the check time have been stored.
                                    openCardOrNfc();
                                }
                            }
                            else
                            {
                                if (((UnicoApplication) getApplication()).hasImei())
                                {
                                    openCardOrNfc();
                                }
                                else
                                {
                                    // Logs both the code and the message, while the toast shows
                                    // only the service's message text.
                                    Log.e(logTag, "Errore " + response.body().getErrore() + ":" + response.body().getMessaggio());
                                    Toast.makeText(MainActivity.this, response.body().getMessaggio(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        else
                        {
                            // On a non-200 status, for example 500, the body is never read, and
                            // only the IMEI data already held decides what happens next.
                            if (((UnicoApplication) getApplication()).hasImei())
                            {
                                openCardOrNfc();
                            }
                            else
                            {
                                Toast.makeText(MainActivity.this, R.string.errore_generico, Toast.LENGTH_LONG).show();
                                AppLog.error(logTag, "ERRORE SERVER");
                            }
                        }
                    }

                }

                // No response exists here, so the existing IMEI data alone decides between opening
                // the card flow and showing the generic error; the throwable's message is only
                // logged.
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t)
                {
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                    }

                    if (((UnicoApplication) getApplication()).hasImei())
                    {
                        openCardOrNfc();
                    }
                    else
                    {
                        Toast.makeText(MainActivity.this, R.string.errore_generico, Toast.LENGTH_LONG).show();
                        AppLog.error(logTag, "ERROR:" + t.getMessage());
                    }
                }
            });


        }
    }

    /**
     * With a stored token the card info screen opens; without one the NFC reader screen opens.
     * This activity stays underneath in both cases.
     */
    private void openCardOrNfc()
    {
        if (((UnicoApplication) getApplication()).hasToken())
        {
            startActivity(new Intent(this, InfoTesseraActivity.class));
        }
        else
        {
            startActivity(new Intent(this, NFCActivity.class));
        }
    }



    /**
     * Dispatches drawer taps by item id, and ids that match no branch only close the drawer.
     * Returning true marks the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.tedit_nav_tariffe) {
            startActivity(new Intent(this, TariffeActivity.class));

        } else if (id == R.id.tedit_nav_puntiVendita) {
            startActivity(new Intent(this, PuntiVenditaActivity.class));
        } else if (id == R.id.tedit_nav_acquistaTicket) {
            startActivity(new Intent(this, AcquistaTicketActivity.class));
        } else if (id == R.id.tedit_nav_iMieiTicket) {

            // All four permissions must be granted. If even one is missing, for example
            // RECEIVE_SMS, all four are requested again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
            {

                startActivity(new Intent(this, IMieiTicketActivity.class));
            }
            else
            {
                // Points the replay target at the my-tickets button, so that after a grant
                // onRequestPermissionsResult clicks it and this same check then passes.
                acquistaButton = miei_ticketsButton;
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
                        122);
            }

        } else if (id == R.id.tedit_nav_cityBus) {
            // getLaunchIntentForPackage returns null when the bus app is not installed; when it is
            // installed, the boolean extra is passed to it on launch.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("it.unina.lab.citybusnapoli");
            if (launchIntent != null) {
                launchIntent.putExtra("EXTRA_FIND_ROUTE", true);
                startActivity(launchIntent);
            }
            else
            {
                // When the bus app is missing, offers to open its store listing instead.
                DialogUtils.showCustomButtonDialog(MainActivity.this, null, null, getString(R.string.text_cityBus_disponibile),
                        getString(R.string.mess_apri_playStore), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                                try
                                {
                                    // The market scheme needs a store app to handle it. Without
                                    // one, ActivityNotFoundException is thrown and the same
                                    // listing is opened as an https URL.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=it.unina.lab.citybusnapoli")));
                                }
                                catch (ActivityNotFoundException ex)
                                {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=it.unina.lab.citybusnapoli")));
                                }
                            }
                        }, true);
            }
        } else if (id == R.id.tedit_nav_notifiche) {
            startActivity(new Intent(this, NotificheActivity.class));
        } else if (id == R.id.tedit_nav_mappe) {
            startActivity(new Intent(this, MappeActivity.class));
        } else if (id == R.id.action_contatti) {
            startActivity(new Intent(this, ContattiActivity.class));
        } else if (id == R.id.action_logout_refresh) {
            // Goes through the same IMEI check as the card entry point before opening either the
            // card screen or the NFC screen.
            checkImeiAndOpen();
        }

        // Runs after every branch, including the permission request, so the drawer closes
        // whichever item was tapped.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer; only a press with the drawer already closed leaves the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Wires the drawer, the buttons and the looping video, then starts a refresh of the shared
     * reference data when it is not current.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon in the toolbar, and syncState matches that icon to the
        // drawer's current open state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Button tariffe = findViewById(R.id.btn_info_tariffe);
        tariffe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TariffeActivity.class));
            }
        });

        Button puntiVenditaButton = findViewById(R.id.btn_dove_acquistare);
        puntiVenditaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PuntiVenditaActivity.class));
            }
        });

        ticketsButton = findViewById(R.id.btn_acquista_ticket);
        ticketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AcquistaTicketActivity.class));
            }
        });


        miei_ticketsButton = findViewById(R.id.btn_i_miei_ticket);
        // Initialised here as well, so acquistaButton is not null when onRequestPermissionsResult
        // clicks it.
        acquistaButton = miei_ticketsButton;
        miei_ticketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the same four-permission gate as the drawer entry. Both lists must stay in
                // step with the check in onRequestPermissionsResult, or the replayed click would
                // ask for permissions again.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
                {

                    startActivity(new Intent(MainActivity.this, IMieiTicketActivity.class));
                }
                else
                {
                    acquistaButton = miei_ticketsButton;
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS},
                            122);
                }
            }
        });

        cityBusButton = findViewById(R.id.btn_city_bus);
        cityBusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the drawer's bus-app branch: launch the app with the extra if it is
                // installed, otherwise offer its store listing.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("it.unina.lab.citybusnapoli");
                if (launchIntent != null) {
                    launchIntent.putExtra("EXTRA_FIND_ROUTE", true);
                    startActivity(launchIntent);
                }
                else
                {
                    DialogUtils.showCustomButtonDialog(MainActivity.this, null, null, getString(R.string.text_cityBus_disponibile),
                            getString(R.string.mess_apri_playStore), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    try
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=it.unina.lab.citybusnapoli")));
                                    }
                                    catch (ActivityNotFoundException ex)
                                    {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=it.unina.lab.citybusnapoli")));
                                    }
                                }
                            }, true);
                }
            }
        });


        // This image is made visible in place of the video once playback fails.
        videoPlaceholder = findViewById(R.id.img_placeholder);


        // Get the reference of VideoView
        videoView = (VideoView) findViewById(R.id.videoView);

        // Parse the video URI
        Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_campagna_unico);


        // Set the video URI to VideoView
        videoView.setVideoURI(videoUri);

        // Restart the video when it ends
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        // Returning true marks the error as handled. Under MediaPlayer's rules a false return
        // would also fire the completion listener, which would restart the failed video.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                videoReady = false;
                videoPlaceholder.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the video view's space in the layout.
                videoView.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        // Playback starts at once, and onResume starts it again each time the activity comes back
        // to the foreground.
        videoView.start();

        // the reference data that the other screens read (vtv lists, points of sale, od prices)
        if (!UnicoApplication.isDataUpToDate(this))
        {
            // The same staleness check also runs when the NFC screen is created, so up-to-date
            // data is not downloaded again.
            UnicoApplication.updateData(this);
        }
    }

    /**
     * Rechecks the permissions directly instead of reading grantResults, so the outcome follows
     * the current grant state even when the user allowed only some of them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode)
        {
            // This is the request code used by both permission requests in this activity; other
            // codes fall through and are ignored.
            case 122:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
                {
                    ((UnicoApplication) getApplication()).onSmsPermissionsGranted();
                    // After the application is told about the grant, replays the tap on the stored
                    // button, which now passes its permission check and opens the ticket list.
                    acquistaButton.performClick();
                }
                else
                {
                    // Any refusal, even of one permission out of four, ends here with a toast and
                    // no navigation.
                    Toast.makeText(MainActivity.this, R.string.mess_permessi_negati_let_sms, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Resumes the looping video unless an earlier playback error has switched the screen to the
     * placeholder.
     */
    @Override
    public void onResume()
    {
        super.onResume();


        if (videoReady) videoView.start();
    }
}
