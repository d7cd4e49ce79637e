package it.alrania.unicocampania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.item.SmsNetsize;

import java.util.List;

import app.ui.adapter.SmsAdapter;

/**
 * Lists the SMS tickets found on the device in a vertical RecyclerView, shows an empty-state view
 * when none are found, and offers a menu action to buy a new ticket. The list is read once in
 * onCreate, and onResume does not reload it.
 */
public class IMieiTicketActivity extends androidx.appcompat.app.AppCompatActivity {

    final String logTag = IMieiTicketActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private TextView emptyView;
    private SmsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_i_miei_ticket);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);


        // The messages are read in onCreate on the main thread, and the resulting list both feeds
        // the adapter and decides which view is shown.
        List<SmsNetsize> sms = SmsNetsize.findSMS(IMieiTicketActivity.this);
        adapter = new SmsAdapter(IMieiTicketActivity.this, sms);

        // Only the empty view's visibility changes, so the RecyclerView itself stays visible in
        // both cases.
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.getLayoutManager().scrollToPosition(0);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(IMieiTicketActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_i_miei_ticket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Opens the purchase screen on top of this one, and returning from it comes back to
            // the list as it was first loaded.
            case R.id.action_aggiungi_ticket:
                startActivity(new Intent(this, AcquistaTicketActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
