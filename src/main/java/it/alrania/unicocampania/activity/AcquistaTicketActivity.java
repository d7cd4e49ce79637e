package it.alrania.unicocampania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.AziendaAdapter;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.item.Azienda;

import java.util.Arrays;
import java.util.List;

import app.util.AppLog;

public class AcquistaTicketActivity extends AppCompatActivity {

    final String tag = AcquistaTicketActivity.class.getSimpleName();
    private AziendaAdapter ticketAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acquista_ticket);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Azienda firstAzienda = new Azienda(this, Azienda.AZIENDA_ANM);
        Azienda secondAzienda = new Azienda(this, Azienda.AZIENDA_EAV_BUS);
        Azienda thirdAzienda = new Azienda(this, Azienda.AZIENDA_EAV_FERRO);
        Azienda fourthAzienda = new Azienda(this, Azienda.AZIENDA_SITA_SUD);

        List<Azienda> aziende = Arrays.asList(firstAzienda, thirdAzienda, secondAzienda, fourthAzienda);

        AppLog.debug(tag, "aziende:" + aziende.toString());

        RecyclerView ticketList = findViewById(R.id.list_aziende);
        ticketAdapter = new AziendaAdapter(this, aziende);
        ticketList.setAdapter(ticketAdapter);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.acquista_ticket_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_carta_credito) {
            Intent intent = new Intent(this, IMieiTicketActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.zoom_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ticketAdapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ticketAdapter.onSaveInstanceState(outState);
    }

}
