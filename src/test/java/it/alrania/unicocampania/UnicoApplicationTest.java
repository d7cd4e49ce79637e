package it.alrania.unicocampania;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import it.alrania.unicocampania.activity.InfoTesseraActivity;
import it.alrania.unicocampania.activity.MainActivity;
import it.alrania.unicocampania.activity.NFCActivity;
import it.alrania.unicocampania.rest.Risposta_dati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// MainActivity's refresh against the web-services stand-in, and the reference data UnicoApplication caches
@RunWith(RobolectricTestRunner.class)
public class UnicoApplicationTest {

    private UnicoApplication app;

    @Before
    public void setUp() {
        TestHost.server();
        app = (UnicoApplication) RuntimeEnvironment.getApplication();
    }

    private void setDeviceId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private MainActivity refresh() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.action_logout_refresh, 0);
        return activity;
    }

    private Intent opened(MainActivity activity) {
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void refreshSavesTheAuthorisedIdsAndOpensTheCardScreen() {
        setDeviceId("355302071234567");
        assertFalse(app.hasImei());

        Intent next = opened(refresh());

        assertEquals(InfoTesseraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(app.hasImei() && app.hasToken());
        assertTrue(AppUtils.getLongPrefByResId(app, R.string.key_date_check, 0) > 0);

        // once authorised, the card screen opens at once
        assertEquals(InfoTesseraActivity.class.getName(), opened(refresh()).getComponent().getClassName());
    }

    @Test
    public void refreshOfAnUnauthorisedDeviceOpensTheNfcReader() {
        setDeviceId("0000000000000000");

        Intent next = opened(refresh());

        assertEquals(NFCActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(app.hasToken());
    }

    @Test
    public void refreshErrorsShowTheirMessage() {
        setDeviceId("0000000000000000");

        TestHost.server().failNext("vtv/imei", 200, 4, "Servizio sospeso");
        MainActivity activity = refresh();
        TestHost.idleUntil(() -> "Servizio sospeso".equals(ShadowToast.getTextOfLatestToast()));

        // an answer without the list of ids
        TestHost.server().failNext("vtv/imei", 200, 0, "OK");
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_logout_refresh));
        TestHost.idleUntil(() -> app.getString(R.string.errore_generico).equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        TestHost.server().failNext("vtv/imei", 500, 1, "down");
        activity.onNavigationItemSelected(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_logout_refresh));
        TestHost.idleUntil(() -> app.getString(R.string.errore_generico).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Risposta_dati cached(Context context, int key) {
        return AppUtils.getObjectPreference(context, context.getString(key), Risposta_dati.class);
    }

    @Test
    public void updateDataCachesEveryListUnderTheKeyItsReaderReads() {
        assertFalse(UnicoApplication.isDataUpToDate(app));

        UnicoApplication.updateData(app);
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));

        assertEquals("NAPOLI", cached(app, R.string.pref_comuni_vtv).getComuni_vtv().get(0).getDescrizione());
        assertFalse(cached(app, R.string.pref_contratti_vtv).getContratti_vtv().isEmpty());
        assertFalse(cached(app, R.string.pref_validita_spaziali).getValiditaSpaziali().isEmpty());
        assertEquals("ANM", cached(app, R.string.pref_vettori).getVettori().get(0).getDescrizione());
        assertFalse(cached(app, R.string.pref_offerte_vettori).getOfferteVettori().isEmpty());
        assertEquals(8, cached(app, R.string._risposta_get_).getEsercenti().length);
        assertEquals("1.70", cached(app, R.string.r_costo_ambito_altri_comuni_corsa_semplice).getPriceOrNA(app));
        assertEquals(app.getString(R.string.prezzo_variabile), cached(app, R.string.r_costo_sita_sud_extra_urbano).getPriceOrNA(app));
        // QRcodeRisultatiActivity's cache of the same lists is valid too
        assertTrue(AppUtils.getLongPrefByResId(app, R.string.db_comuni_vtv_time, 0) > 0);
        assertEquals(AppUtils.getStringPrefByResId(app, R.string.pref_contratti_vtv, ""), AppUtils.getStringPrefByResId(app, R.string.db_contratti, ""));
    }

    @Test
    public void dataIsNotUpToDateWhenAListIsMissingOrTooOld() {
        UnicoApplication.updateData(app);
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));

        String vettori = app.getString(R.string.pref_vettori);
        long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L;
        AppUtils.setPreference(app, vettori + "_time", fourDaysAgo);
        assertFalse(UnicoApplication.isDataUpToDate(app));

        AppUtils.setPreference(app, vettori + "_time", System.currentTimeMillis());
        assertTrue(UnicoApplication.isDataUpToDate(app));
        AppUtils.setPreference(app, app.getString(R.string._risposta_get_), "");
        assertFalse(UnicoApplication.isDataUpToDate(app));
    }
}
