package it.alrania.unicocampania.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BigliettoAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.item.Ambito;
import it.alrania.unicocampania.item.Azienda;
import it.alrania.unicocampania.item.Biglietto;

import java.util.Arrays;
import java.util.List;

import app.util.AppLog;
import app.util.DialogUtils;

public class AcquistaTicketActivity2 extends AppCompatActivity {

    final String tag = AcquistaTicketActivity2.class.getSimpleName();
    private BigliettoAdapter bigliettiAdapter;
    private ProgressDialog progressDialog;
    private Ambito ambito = new Ambito();
    private boolean isActive = false;

    private BroadcastReceiver ambitoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            AppLog.error(tag, "Message:" + message);
            if(message.equalsIgnoreCase("OK")) {
                showSuccessDialog();

            }
            else {
                showErrorDialog(message);
            }
        }
    };

    public void dismissProgress(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public void showProgress(String message){
        progressDialog = DialogUtils.showNamedProgressDialog(this,getString(R.string.operation_in_progress),getString(R.string.purchase_operation_progress),true);
    }

    public void showErrorDialog(String message){
        if(isActive) {
            dismissProgress();
            DialogUtils.showTextDialog(this, null, getString(R.string.purchase_BTLV2), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(isActive) {
                        finish();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.zoom_out_to_center);
                    }
                }
            }, false);
        }
    }

    public void showFailureDialog(){
        if(isActive) {
            dismissProgress();
            DialogUtils.showTextDialog(this, null, getString(R.string.purchase_BTLV2), getString(R.string.purchase_failure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(isActive) {
                        finish();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.zoom_out_to_center);
                    }
                }
            }, false);
        }
    }

    public void showSuccessDialog(){
        if(isActive) {
            dismissProgress();
            DialogUtils.showTextDialog(this, null, getString(R.string.notify_purchase_title), getString(R.string.notify_purchase_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(AcquistaTicketActivity2.this, IMieiTicketActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.zoom_out);
                    finish();
                }
            }, false);
        }
    }

    public void updateProgressMessage(String message){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.zoom_out_to_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acquista_ticket_2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView ticketList = findViewById(R.id.list_biglietti);

        Gson gson = new Gson();
        String ambitoJson = getIntent().getStringExtra("EXTRA_AMBITO");
        ambito = gson.fromJson(ambitoJson, Ambito.class);
        getSupportActionBar().setTitle(Azienda.getNome(this, ambito.getIdAzienda()) + " " + Ambito.getNome(this, ambito.getIdAmbito()));

        Biglietto bigliettoBase = new Biglietto(this, ambito, Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE);
        Biglietto bigliettoFerroviaCorsa = new Biglietto(this, ambito, Biglietto.ID_BIGLIETTO_CORSA_SEMPLICE_2);
        Biglietto bigliettoOrario = new Biglietto(this, ambito, Biglietto.ID_BIGLIETTO_ORARIO);

        List<Biglietto> biglietti;

        // the ticket list and the item layout depend on the company (and, for company 1, on the area)
        switch(ambito.getIdAzienda()){
            case Azienda.AZIENDA_EAV_BUS:
                biglietti = ambito.getIdAmbito() == Ambito.AMBITO_ISCHIA || ambito.getIdAmbito() == Ambito.AMBITO_PROCIDA ?
                        Arrays.asList(bigliettoBase.setExpanded(false), bigliettoOrario.setExpanded(false))
                        :
                        Arrays.asList(bigliettoBase.setExpanded(true));

                if(ambito.getIdAmbito() == Ambito.AMBITO_ALTRI_COMUNI){
                    bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_eav_bus_ac);
                }
                else{
                    bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_eav_bus);
                }
                break;
            case Azienda.AZIENDA_EAV_FERRO:
                biglietti = Arrays.asList(bigliettoFerroviaCorsa.setExpanded(true));
                bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_eav_ferro);
                break;
            case Azienda.AZIENDA_SITA_SUD:
                biglietti = Arrays.asList(bigliettoFerroviaCorsa.setExpanded(true));
                bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_sita_sud);
                break;
            case Azienda.AZIENDA_ANM:
                biglietti = Arrays.asList(bigliettoBase.setExpanded(true));
                bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_anm);
                break;
            default:
                biglietti = Arrays.asList(bigliettoBase.setExpanded(true));
                bigliettiAdapter = new BigliettoAdapter(this, biglietti, R.layout.row_ticket_sita_sud);
                break;
        }


        AppLog.debug(tag, "biglietti:" + biglietti.toString());
        AppLog.debug(tag, "mAdapter count:" + bigliettiAdapter.getItemCount() );

        ticketList.setAdapter(bigliettiAdapter);
        ticketList.setLayoutManager(new LinearLayoutManager(this));

        /** register receiver**/
        LocalBroadcastManager.getInstance(this).registerReceiver(ambitoReceiver, new IntentFilter(UnicoApplication.BROADCAST_ACTION));

        isActive = true;

    }

    @Override
    protected void onDestroy() {
        isActive = false;
        /** unregister receiver**/
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ambitoReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.enter_from_left, R.anim.zoom_out_to_center);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        bigliettiAdapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bigliettiAdapter.onSaveInstanceState(outState);
    }

}
