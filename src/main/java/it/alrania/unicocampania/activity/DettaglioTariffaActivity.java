package it.alrania.unicocampania.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Tariffa;

/**
 * Detail of a fare chosen in the fare search
 **/
public class DettaglioTariffaActivity extends AppCompatActivity {

    // the fare as JSON
    public static final String EXTRA_TARIFFA = "EXTRA_TARIFFA";
    // the integration position of the search (Tariffa.TIPO_INTEGRATO or TIPO_AZIENDALE)
    public static final String EXTRA_INTEGRAZIONE = "EXTRA_INTEGRAZIONE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_tariffa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Tariffa tariffa = new Gson().fromJson(getIntent().getStringExtra(EXTRA_TARIFFA), Tariffa.class);
        int tipo = getIntent().getIntExtra(EXTRA_INTEGRAZIONE, Tariffa.TIPO_INTEGRATO);

        getSupportActionBar().setTitle(tariffa.getNome());
        ((ImageView) findViewById(R.id.ivTicket)).setImageResource(tariffa.getResource(tipo));
        ((TextView) findViewById(R.id.tariffa_nome)).setText(tariffa.getNome());
        ((TextView) findViewById(R.id.tariffa_nome_tariffa)).setText(tariffa.getNome_tariffa());
        ((TextView) findViewById(R.id.tariffa_prezzo)).setText("\u20ac " + tariffa.getPrezzo());
        ((TextView) findViewById(R.id.tariffa_testo)).setText(tariffa.getTesto());
    }
}
