package it.alrania.unicocampania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TariffeActivityTest {

    private ActivityController<TariffeActivity> screen;

    @Before
    public void setUp() {
        TestHost.server();
    }

    // from MainActivity's "Info tariffe" button (and its menu item) to the fare search screen
    private TariffeActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.tedit_nav_tariffe));
        assertEquals(TariffeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_info_tariffe).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TariffeActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(TariffeActivity.class, next).setup();
        return screen.get();
    }

    // fills the form, taps search and, when a request left, waits for its answer
    private void search(Activity a, String from, String to, int integration, int type) {
        send(a, from, to, integration, type);
        View progress = a.findViewById(R.id.progress);
        TestHost.idleUntil(() -> progress.getVisibility() == View.GONE);
        ShadowLooper.idleMainLooper();
    }

    private static void send(Activity a, String from, String to, int integration, int type) {
        ((TextView) a.findViewById(R.id.ETDeparture)).setText(from);
        ((TextView) a.findViewById(R.id.ETArrival)).setText(to);
        ((Spinner) a.findViewById(R.id.SPIntegrationSelection)).setSelection(integration);
        ((Spinner) a.findViewById(R.id.SPTicketTypeSelection)).setSelection(type);
        ShadowToast.reset();
        a.findViewById(R.id.searchButton).performClick();
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        r.measure(0, 0);
        r.layout(0, 0, 1000, 2000);
        return r;
    }

    private static String row(RecyclerView r, int i, int id) {
        return ((TextView) r.getChildAt(i).findViewById(id)).getText().toString();
    }

    private static int icon(RecyclerView r, int i) {
        return shadowOf(((ImageView) r.getChildAt(i).findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void searchShowsTheIntegratedFaresThroughNapoliOfThePair() {
        TariffeActivity a = open();
        search(a, "NAPOLI", "CASERTA", 1, 1);

        RecyclerView ppn = list(a, R.id.recyclerPPN);
        assertEquals(2, ppn.getAdapter().getItemCount());
        assertEquals("Biglietto corsa singola", row(ppn, 0, R.id.item_text));
        assertEquals("\u20ac 3.60", row(ppn, 0, R.id.terminal_text));
        assertEquals(R.drawable.default_resource, icon(ppn, 0));
        assertEquals("Abbonamento mensile", row(ppn, 1, R.id.item_text));
        assertEquals("\u20ac 72.00", row(ppn, 1, R.id.terminal_text));
        assertEquals(0, list(a, R.id.recyclerSPPN).getAdapter().getItemCount());
        TextView best = a.findViewById(R.id.TVBestFareText);
        assertEquals(View.VISIBLE, best.getVisibility());
        assertEquals(a.getString(R.string.MessTopFare) + " Fascia 4", best.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Up leads back to the main screen
        assertEquals(MainActivity.class.getName(), a.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void tappedCompanyFareOpensItsDetail() {
        TariffeActivity a = open();
        search(a, "salerno", "avellino", 2, 2);

        RecyclerView sppn = list(a, R.id.recyclerSPPN);
        // the weekly ticket has no company price: only the single ride is listed
        assertEquals(1, sppn.getAdapter().getItemCount());
        assertEquals(a.getString(R.string.MessTopFare) + " Fascia 3", ((TextView) a.findViewById(R.id.TVBestFareText)).getText().toString());
        sppn.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DettaglioTariffaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra(DettaglioTariffaActivity.EXTRA_INTEGRAZIONE, 0));

        DettaglioTariffaActivity d = Robolectric.buildActivity(DettaglioTariffaActivity.class, next).setup().get();
        assertEquals("Biglietto corsa singola", d.getSupportActionBar().getTitle().toString());
        assertEquals("Biglietto corsa singola", ((TextView) d.findViewById(R.id.tariffa_nome)).getText().toString());
        assertEquals("Fascia 3", ((TextView) d.findViewById(R.id.tariffa_nome_tariffa)).getText().toString());
        assertEquals("\u20ac 3.00", ((TextView) d.findViewById(R.id.tariffa_prezzo)).getText().toString());
        assertEquals("Valido una corsa Busitalia", ((TextView) d.findViewById(R.id.tariffa_testo)).getText().toString());
        assertEquals(R.drawable.default_resource,
                shadowOf(((ImageView) d.findViewById(R.id.ivTicket)).getDrawable()).getCreatedFromResId());
        assertEquals(TariffeActivity.class.getName(), d.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void invalidFormsSendNothing() {
        TariffeActivity a = open();
        TextView from = a.findViewById(R.id.ETDeparture), to = a.findViewById(R.id.ETArrival);

        search(a, " ", "", 1, 1);
        assertEquals("campo obbligatorio", from.getError().toString());
        assertEquals("campo obbligatorio", to.getError().toString());

        search(a, "ROMA", "CASERTA", 1, 1);
        assertEquals("comune non trovato", from.getError().toString());
        assertNull(to.getError());
        search(a, "CASERTA", "BENEVENTO", 1, 1);
        assertNull(from.getError());
        assertEquals("comune non trovato", to.getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        search(a, "CASERTA", "SALERNO", 0, 2);
        assertEquals(a.getString(R.string.errReqSelectedComp), ShadowToast.getTextOfLatestToast());
        search(a, "CASERTA", "SALERNO", 1, 0);
        assertEquals(a.getString(R.string.errReqSelectedComp), ShadowToast.getTextOfLatestToast());

        assertEquals(0, list(a, R.id.recyclerSPPN).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.TVBestFareText).getVisibility());
    }

    @Test
    @Config(qualifiers = "it")
    public void errorAnswersShowTheirMessageOrErrServer() {
        TariffeActivity a = open();
        search(a, "CASERTA", "SALERNO", 1, 2);
        assertEquals("Nessuna tariffa per la tratta CASERTA - SALERNO", ShadowToast.getTextOfLatestToast());

        search(a, "NAPOLI", "POZZUOLI", 1, 2);
        assertEquals(1, list(a, R.id.recyclerSPPN).getAdapter().getItemCount());
        TestHost.server().failNext("tariffe/tariffa", 500, 0, "");
        search(a, "NAPOLI", "POZZUOLI", 1, 2);
        assertEquals(a.getString(R.string.ErrServer), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(a, R.id.recyclerSPPN).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.TVBestFareText).getVisibility());
    }

    @Test
    public void faresAnsweredAfterLeavingTheScreenAreDropped() {
        send(open(), "NAPOLI", "CASERTA", 1, 1);
        screen.pause().stop().destroy();

        // the answer to the left screen comes first; the screen opened again shows its own search
        TariffeActivity again = open();
        search(again, "NAPOLI", "CASERTA", 1, 1);
        assertEquals(2, list(again, R.id.recyclerPPN).getAdapter().getItemCount());
    }

    @Test
    public void searchTappedTwiceKeepsTheListConsistent() throws InterruptedException {
        TariffeActivity a = open();
        send(a, "NAPOLI", "CASERTA", 1, 1);
        send(a, "NAPOLI", "CASERTA", 1, 1);
        // each answer is handled, then the screen draws a frame: the later answer adds its fares to a laid-out list
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        RecyclerView ppn = list(a, R.id.recyclerPPN);
        View root = a.getWindow().getDecorView();
        for (int fares : new int[]{2, 4}) {
            long end = System.currentTimeMillis() + 10000;
            while (ppn.getAdapter().getItemCount() < fares && System.currentTimeMillis() < end) {
                if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
            }
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
        }
        assertEquals(4, ppn.getChildCount());
        assertEquals("Biglietto corsa singola", row(ppn, 2, R.id.item_text));
    }
}
