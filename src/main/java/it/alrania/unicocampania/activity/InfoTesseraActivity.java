package it.alrania.unicocampania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import it.alrania.unicocampania.R;

/**
 * Card screen of an authorised device: starts the QR code, bank card and NFC card checks
 **/
public class InfoTesseraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_tessera);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoTesseraActivity.this, QRcodeActivity.class));
            }
        });

        findViewById(R.id.btn_carta_credito).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoTesseraActivity.this, CartaCreditoActivity.class));
            }
        });

        findViewById(R.id.btn_nfc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoTesseraActivity.this, NFCActivity.class));
            }
        });
    }
}
