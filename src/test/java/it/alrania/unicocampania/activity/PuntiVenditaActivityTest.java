package it.alrania.unicocampania.activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppUtils;
import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.rest.Esercenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PuntiVenditaActivityTest {

    private static final String ALL = "[DIST0031, DIST0205, EMET0012, EMET0107, EMET0311, EMET0420, INFO0001, INFO0003]";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private PuntiVenditaActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        TestHost.server();
    }

    @Test
    public void mapShowsTheCachedMerchantsAndTheCameraFitsThem() {
        open(true);

        assertEquals(ALL, ids());
        assertEquals(R.drawable.v_overlay_marker_infopoint, marker("INFO0001").getIcon().getResourceId());
        assertEquals(R.drawable.v_overlay_marker_rivenditore, marker("DIST0031").getIcon().getResourceId());
        // the bounds of the merchants (Napoli to Caserta, Salerno, Avellino) with a 16 dp margin
        GoogleMap fitted = new GoogleMap();
        fitted.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
                new LatLng(40.6702, 14.2506), new LatLng(41.0726, 14.7906)), 16));
        assertEquals(fitted.getCameraPosition().toString(), map.getCameraPosition().toString());
    }

    @Test
    public void noCachedMerchantsSaysSoAndCloses() {
        open(false);

        assertEquals(ctx.getString(R.string.mappa_noesercenti), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterByTownThenByCompanyShowsTheMatchesAndKeepsTheChoice() {
        open(true);

        AlertDialog dialog = openFilter();
        assertEquals("[AVELLINO, CASERTA, NAPOLI, SALERNO]", items(comune(dialog).getAdapter()));
        assertEquals("[CORSO MERIDIONALE, CORSO TRIESTE, CORSO VITTORIO EMANUELE, PIAZZA GARIBALDI, PIAZZA VITTORIO VENETO,"
                + " STAZIONE FS, STAZIONE MUSEO, VIA TORRIONE]", items(((AutoCompleteTextView) dialog.findViewById(R.id.actIndirizzo)).getAdapter()));
        assertEquals("[TUTTE LE AZIENDE, AIR, ANM, BUSITALIA, CSTP, CTP, EAV, EAVGO, TIC, UNICO]",
                items(((Spinner) dialog.findViewById(R.id.spnTic)).getAdapter()));
        assertEquals("[TUTTI I PUNTI VENDITA, DISTRIBUTORI AUTOMATICI, EMETTITRICI, INFOPOINT]",
                items(((Spinner) dialog.findViewById(R.id.spnPuntiVendita)).getAdapter()));
        comune(dialog).setText("caserta");
        ok(dialog);
        assertEquals("2 " + ctx.getString(R.string.esercenti_trovati), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("[DIST0205, EMET0107]", ids());
        assertTrue(saved().contains("comune: \"CASERTA\""));

        dialog = openFilter();
        assertEquals("CASERTA", comune(dialog).getText().toString());
        comune(dialog).setText("");
        select(dialog, R.id.spnTic, "AIR");
        ok(dialog);
        assertEquals("4 " + ctx.getString(R.string.esercenti_trovati), ShadowToast.getTextOfLatestToast());
        assertEquals("[DIST0205, EMET0107, EMET0420, INFO0001]", ids());

        dialog = openFilter();
        assertEquals("", comune(dialog).getText().toString());
        assertEquals("AIR", ((Spinner) dialog.findViewById(R.id.spnTic)).getSelectedItem());

        // UNICO's merchants, then only its emettitrici: both span the same bounds, so the camera doesn't move
        select(dialog, R.id.spnTic, "UNICO");
        ok(dialog);
        assertEquals("7 " + ctx.getString(R.string.esercenti_trovati), ShadowToast.getTextOfLatestToast());
        dialog = openFilter();
        select(dialog, R.id.spnPuntiVendita, ctx.getString(R.string.tipo_emettitrici));
        ok(dialog);
        assertEquals("4 " + ctx.getString(R.string.esercenti_trovati), ShadowToast.getTextOfLatestToast());
        assertEquals("[EMET0012, EMET0107, EMET0311, EMET0420]", ids());
    }

    @Test
    public void filterByStreetAndKindThenNoMatchKeepsTheDialogAndResetShowsAll() {
        open(true);
        AlertDialog dialog = openFilter();
        ((AutoCompleteTextView) dialog.findViewById(R.id.actIndirizzo)).setText("piazza garibaldi");
        ok(dialog);
        assertEquals("[DIST0205, EMET0012]", ids());

        dialog = openFilter();
        select(dialog, R.id.spnPuntiVendita, ctx.getString(R.string.tipo_emettitrici));
        ok(dialog);
        assertEquals("1 " + ctx.getString(R.string.esercenti_trovati), ShadowToast.getTextOfLatestToast());
        assertEquals("[EMET0012]", ids());

        dialog = openFilter();
        select(dialog, R.id.spnTic, "CTP");
        ok(dialog);
        assertEquals(ctx.getString(R.string.mappa_noesercenti_filtri), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("[EMET0012]", ids());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(ALL, ids());
        assertEquals("{indirizzo: \"\", comune: \"\", punti_vendita: \"\", ticket: \"\" }", saved());
    }

    @Test
    public void infoWindowShowsTheMerchantsDetails() {
        open(true);

        assertEquals("TABACCHI ESPOSITO|Piazza Garibaldi 14\n|Prodotti in vendita|TIC - Ticket integrati Campania"
                        + "|UNICO - ANM - EAV|\nOrari di apertura|7.00-13.30 15.30-20.00|Chiuso il domenica",
                texts(map.getInfoWindowView(marker("EMET0012"))));
        assertEquals("DISTRIBUTORE AUTOMATICO|Stazione FS, Piazza Garibaldi\n|Prodotti in vendita|AIR - UNICO"
                        + "|\nOrari di apertura|5.30-22.30 ",
                texts(map.getInfoWindowView(marker("DIST0205"))));
    }

    @Test
    public void clusterClickZoomsInAndCloseZoomShowsOnlyMerchantsWithin2Km() {
        open(true);
        move(new LatLng(40.85, 14.4), 7);
        assertEquals("[]", ids());
        Marker cluster = map.getMarkers().get(0);
        assertEquals(1, map.getMarkers().size());

        map.clickMarker(cluster);
        assertEquals(cluster.getPosition(), map.getCameraPosition().target);
        assertEquals(8, map.getCameraPosition().zoom, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ALL, ids());

        // Piazza Garibaldi: the two merchants near it, not Museo (2.1 km) nor the other towns
        move(new LatLng(40.8560, 14.2760), 15);
        assertEquals("[EMET0012, INFO0001]", ids());
        // panned to Caserta's station, still zoomed in
        move(new LatLng(41.0700, 14.3330), 15);
        assertEquals("[DIST0205, EMET0107]", ids());
        move(new LatLng(40.8560, 14.2760), 12);
        assertEquals(ALL, ids());
    }

    // from the main screen, which fetches the merchants at start; without data the screen is opened at once
    private void open(boolean withData) {
        if (!withData) {
            activity = Robolectric.buildActivity(PuntiVenditaActivity.class).setup().get();
            return;
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestHost.idleUntil(() -> !AppUtils.getStringPreference(ctx, ctx.getString(R.string._risposta_get_), "").isEmpty());
        main.findViewById(R.id.btn_dove_acquistare).performClick();
        activity = Robolectric.buildActivity(PuntiVenditaActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void move(LatLng target, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(target).zoom(zoom).build()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the merchants shown one by one (cluster markers carry no snippet)
    private String ids() {
        List<String> ids = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getSnippet() != null) ids.add(new Gson().fromJson(marker.getSnippet(), Esercenti.class).getId());
        }
        Collections.sort(ids);
        return ids.toString();
    }

    private Marker marker(String id) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getSnippet() != null && marker.getSnippet().contains("\"id\":\"" + id + "\"")) return marker;
        }
        throw new AssertionError(id + " not on the map");
    }

    private AlertDialog openFilter() {
        shadowOf(activity).clickMenuItem(R.id.action_fltr);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static AutoCompleteTextView comune(AlertDialog dialog) {
        return dialog.findViewById(R.id.actComune);
    }

    @SuppressWarnings("unchecked")
    private static void select(AlertDialog dialog, int spinnerId, String item) {
        Spinner spinner = dialog.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String saved() {
        return AppUtils.getStringPreference(ctx, ctx.getString(R.string._filtri), null);
    }

    private static String items(Adapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items.toString();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(i == 0 ? "" : "|").append(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
        }
        return out.toString();
    }
}
