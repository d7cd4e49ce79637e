package it.alrania.unicocampania.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cardreader.NfcCardReader;

import com.google.android.material.snackbar.Snackbar;

import it.alrania.unicocampania.R;

import nfc.NfcForegroundHelper;

import app.util.AppLog;
import app.util.DialogUtils;

public class CartaCreditoActivity extends AppCompatActivity implements NfcCardReader.NfcCardListener {

    EditText cardStartField;
    EditText cardMiddleField;
    EditText cardEndField;
    Button confirmButton;

    private NfcAdapter nfcAdapter;
    private NfcForegroundHelper nfcHelper;
    private NfcCardReader cardReader;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    // true only while the intent that launched the activity is handled
    private boolean readerActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carta_credito);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cardStartField = findViewById(R.id.card_start_field);
        cardMiddleField = findViewById(R.id.card_middle_field);
        cardEndField = findViewById(R.id.card_end_field);
        confirmButton =  findViewById(R.id.buttonConfirm);

        // passa al campo successivo quando quello corrente e' completo
        cardStartField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length() == 4){
                    cardMiddleField.requestFocus();
                }
            }
        });

        cardMiddleField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length() == 2){
                    cardEndField.requestFocus();
                }
            }
        });

        cardEndField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if (cardStartField.getText().toString().trim().length() == 4 &&
                            cardMiddleField.getText().toString().trim().length() == 2 &&
                            cardEndField.getText().toString().trim().length() >=3) {
                        String pan = cardStartField.getText().toString().trim() +
                                cardMiddleField.getText().toString().trim() +
                                "******" +
                                cardEndField.getText().toString().trim();
                        Intent intent = new Intent(CartaCreditoActivity.this, CartaCreditoRisultatiActivity.class);
                        intent.putExtra("EXTRA_PAN", pan);
                        startActivity(intent);

                        cardStartField.setText("");
                        cardMiddleField.setText("");
                        cardEndField.setText("");

                        cardStartField.requestFocus();
                    }
                    else {
                        Toast.makeText(CartaCreditoActivity.this, "Inserisci i numeri mancanti della carta", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // con il tasto cancella su un campo vuoto torna al campo precedente
        cardEndField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLog.info(CartaCreditoActivity.class.getSimpleName(), "keyCode:"+ keyCode +" keyEvent:" + event.toString());
                if(cardEndField.getText().toString().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL){
                    cardMiddleField.requestFocus();
                    cardMiddleField.setSelection(cardMiddleField.getText().length());
                }
                return false;
            }
        });

        cardMiddleField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(cardMiddleField.getText().toString().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL){
                    cardStartField.requestFocus();
                    cardStartField.setSelection(cardStartField.getText().length());
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cardStartField.getText().toString().trim().length() == 4 &&
                        cardMiddleField.getText().toString().trim().length() == 2 &&
                        cardEndField.getText().toString().trim().length() >=3) {
                    String pan = cardStartField.getText().toString().trim() +
                            cardMiddleField.getText().toString().trim() +
                            "******" +
                            cardEndField.getText().toString().trim();
                    Intent intent = new Intent(CartaCreditoActivity.this, CartaCreditoRisultatiActivity.class);
                    intent.putExtra("EXTRA_PAN", pan);
                    startActivity(intent);

                    cardStartField.setText("");
                    cardMiddleField.setText("");
                    cardEndField.setText("");

                    cardStartField.requestFocus();
                }
                else {
                    Toast.makeText(CartaCreditoActivity.this, "Inserisci i numeri mancanti della carta", Toast.LENGTH_LONG).show();
                }
            }
        });

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter != null){
            nfcHelper = new NfcForegroundHelper(this);
            readerActive = true;
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (nfcAdapter == null || !nfcAdapter.isEnabled()){
            return;
        }

        cardReader = new NfcCardReader.NfcCardReaderBuilder(this, intent, readerActive).build();

    }

    @Override
    public void onReadStarted() {
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "startNfcReadCard");

        progressDialog = DialogUtils.showProgressDialog(this, "Lettura NFC in corso...");


        cardStartField.setText("");
        cardMiddleField.setText("");
        cardEndField.setText("");

    }

    @Override
    public void onReadFinished() {
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "finishNfcReadCard");
        progressDialog.dismiss();


        cardReader = null;
    }

    @Override
    public void onCardReady() {
        // Get card values
        String card = cardReader.getCardNumber();
        String expiredDate = cardReader.getExpiredDate();
        String cardType = cardReader.getCardType();


        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "cardIsReadyToRead");

        // only the last digits of the card number go to the log
        String maskedCard = card == null ? null : card.length() > 4 ? "****" + card.substring(card.length() - 4) : "****";
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "card:" + maskedCard + " expiredDate:" + expiredDate + " cardType:" + cardType);

        Toast.makeText(this, "Lettura completata", Toast.LENGTH_SHORT).show();

        if(card != null && card.length() >=16){
            cardStartField.setText(card.substring(0, 4));
            cardMiddleField.setText(card.substring(4, 6));
            cardEndField.setText(card.substring(card.length() - 4));

            cardEndField.setSelection(cardEndField.getText().length());

            confirmButton.requestFocus();

        }

    }

    @Override
    public void onCardMovedTooFast() {
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "doNotMoveCardSoFast");
        Snackbar.make(toolbar, "Non muovere la carta dal sensore NFC", Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onNfcLocked() {
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "cardWithLockedNfc");

        Snackbar.make(toolbar, "NFC bloccato su questa carta", Snackbar.LENGTH_SHORT).show();

    }

    @Override
    public void onUnknownCard() {
        AppLog.debug(CartaCreditoActivity.class.getSimpleName(), "unknownEmvCard");

        Snackbar.make(toolbar, "Carta non riconosciuta", Snackbar.LENGTH_SHORT).show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null){
            nfcHelper.disableForegroundDispatch();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        readerActive = false;

        if (nfcAdapter != null && !nfcAdapter.isEnabled()){
            DialogUtils.showCustomButtonDialog(
                    this,
                    null,
                    "NFC disattivato",
                    "Devi attivare il sensore NFC per eseguire la scansione",
                    "ATTIVA",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                        }
                    },
                    true);
        }
        else if (nfcAdapter != null) {
            nfcHelper.enableForegroundDispatch();
        }
    }

}
