package it.alrania.unicocampania.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CartaAdapter;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.UnicoApplication;
import it.alrania.unicocampania.rest.ApiResponse;
import it.alrania.unicocampania.rest.Carta;
import it.alrania.unicocampania.rest.RestAPI;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.AppLog;
import app.util.DialogUtils;

public class CartaCreditoRisultatiActivity extends AppCompatActivity {

    String pan;
    String imei;

    RecyclerView cardsList;
    TextView emptyView;

    private String tag = CartaCreditoRisultatiActivity.class.getSimpleName();


    private void requestCards(final String imei, final String pan){
        AppLog.error(tag, "imei:" + imei + "pan:" + pan);
        final ProgressDialog progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.loading_cards));

        RestAPI.getServiceUnicoCUC().sia(pan, imei).enqueue(new Callback<Carta[]>() {
            @Override
            public void onResponse(Call<Carta[]> call, Response<Carta[]> response) {

                if(progressDialog.isShowing())
                    progressDialog.dismiss();

                AppLog.debug(tag, "onResponse");
                if(response.code() != HttpURLConnection.HTTP_OK) {
                    AppLog.debug(tag, "ERRORE SERVER");
                    Toast.makeText(CartaCreditoRisultatiActivity.this, R.string.generic_error, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                showCards(response.body());
                sendReport(response.body());
            }

            @Override
            public void onFailure(Call<Carta[]> call, Throwable t) {

                if(progressDialog.isShowing())
                    progressDialog.dismiss();

                AppLog.debug(tag, "ERROR:" + t.getMessage());
                Toast.makeText(CartaCreditoRisultatiActivity.this, R.string.generic_error, Toast.LENGTH_LONG).show();
                finish();

            }
        });
    }

    private void sendReport(Carta[] cards){

        Gson gson = new Gson();

        String jsonInfo = gson.toJson(cards);

        AppLog.verbose("jsonInfo", jsonInfo);

        RestAPI.getServiceUnico().tap(imei, jsonInfo, pan).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                AppLog.verbose(tag, "REPORT SENT OK");
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppLog.debug(tag, "ERROR:" + t.getMessage());
            }
        });

    }



    private void showCards(Carta[] cards){

        if(cards.length > 0) {
            CartaAdapter cartaAdapter = new CartaAdapter(this, cards);
            cardsList.setAdapter(cartaAdapter);
            emptyView.setVisibility(View.GONE);
            cardsList.setVisibility(View.VISIBLE);
        }
        else {
            // MOSTRO "nessun risultato"
            emptyView.setVisibility(View.VISIBLE);
            cardsList.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carta_credito_risultati);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Intent intent = getIntent();
        pan = intent.getStringExtra("EXTRA_PAN");

        AppLog.debug(tag, pan);

        cardsList = findViewById(R.id.list_cards);
        emptyView = findViewById(R.id.empty_view);

        imei = ((UnicoApplication)getApplication()).getImei();
        if(!((UnicoApplication)getApplication()).isDeviceSupported()) {
            Toast.makeText(CartaCreditoRisultatiActivity.this, R.string.ABOUT_API_LEVEL_NOT_SUPPORTED, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

       requestCards(imei, pan);

    }
}
