package it.alrania.unicocampania.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.VideoView;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.UnicoApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String[] SMS_PERMISSIONS = {Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS};

    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> screen) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    // the drawer slides while it is drawn: draw frames until its animation ends
    private void settle() {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void startsUnderUnicoApplicationWithToolbarDrawerButtonsAndVideo() {
        assertTrue(app instanceof UnicoApplication);
        assertEquals("UnicoCampania", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int item : new int[]{R.id.tedit_nav_tariffe, R.id.tedit_nav_puntiVendita, R.id.tedit_nav_acquistaTicket,
                R.id.tedit_nav_iMieiTicket, R.id.tedit_nav_cityBus, R.id.tedit_nav_notifiche, R.id.tedit_nav_mappe,
                R.id.action_contatti, R.id.action_logout_refresh}) {
            assertTrue(nav.getMenu().findItem(item).isVisible());
        }

        VideoView video = activity.findViewById(R.id.videoView);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.video_campagna_unico));
        assertEquals(View.GONE, activity.findViewById(R.id.img_placeholder).getVisibility());
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, video.getVisibility());

        // the reference data that the other screens read is fetched at start
        TestHost.idleUntil(() -> UnicoApplication.isDataUpToDate(app));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        activity.findViewById(R.id.btn_info_tariffe).performClick();
        assertOpens(TariffeActivity.class);
        activity.findViewById(R.id.btn_dove_acquistare).performClick();
        assertOpens(PuntiVenditaActivity.class);
        activity.findViewById(R.id.btn_acquista_ticket).performClick();
        assertOpens(AcquistaTicketActivity.class);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.tedit_nav_tariffe, R.id.tedit_nav_puntiVendita, R.id.tedit_nav_acquistaTicket,
                R.id.tedit_nav_notifiche, R.id.tedit_nav_mappe, R.id.action_contatti};
        Class<?>[] screens = {TariffeActivity.class, PuntiVenditaActivity.class, AcquistaTicketActivity.class,
                NotificheActivity.class, MappeActivity.class, ContattiActivity.class};
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
            settle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);

        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myTicketsAsksForSmsPermissionsThenOpensTheList() {
        activity.findViewById(R.id.btn_i_miei_ticket).performClick();
        assertEquals(122, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());

        shadowOf(app).grantPermissions(SMS_PERMISSIONS);
        activity.onRequestPermissionsResult(122, SMS_PERMISSIONS, new int[]{0, 0, 0, 0});
        assertOpens(IMieiTicketActivity.class);
        // onSmsPermissionsGranted registered the ticket-SMS receiver
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)).isEmpty());
    }

    @Test
    public void smsPermissionsGrantedAfterARotationOpenTheList() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.get().findViewById(R.id.btn_i_miei_ticket).performClick();
        next();
        activity = screen.recreate().get();

        shadowOf(app).grantPermissions(SMS_PERMISSIONS);
        activity.onRequestPermissionsResult(122, SMS_PERMISSIONS, new int[]{0, 0, 0, 0});
        assertOpens(IMieiTicketActivity.class);
    }

    @Test
    public void deniedSmsPermissionsShowTheMessage() {
        activity.findViewById(R.id.btn_i_miei_ticket).performClick();
        next();
        activity.onRequestPermissionsResult(122, SMS_PERMISSIONS, new int[]{-1, -1, -1, -1});

        assertNull(next());
        assertEquals(app.getString(R.string.mess_permessi_negati_let_sms), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityBusOpensTheInstalledApp() {
        PackageInfo cityBus = new PackageInfo();
        cityBus.packageName = "it.unina.lab.citybusnapoli";
        shadowOf(app.getPackageManager()).installPackage(cityBus);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(cityBus.packageName);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = cityBus.packageName;
        info.activityInfo.name = "it.unina.lab.citybusnapoli.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);

        activity.findViewById(R.id.btn_city_bus).performClick();

        Intent intent = next();
        assertEquals(cityBus.packageName, intent.getComponent().getPackageName());
        assertTrue(intent.getBooleanExtra("EXTRA_FIND_ROUTE", false));
    }

    @Test
    public void cityBusWithoutTheAppOffersThePlayStore() {
        activity.findViewById(R.id.btn_city_bus).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=it.unina.lab.citybusnapoli"), next().getData());

        // no market app: the store's web page
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=it.unina.lab.citybusnapoli"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.findViewById(R.id.btn_city_bus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(web.getData(), next().getData());
    }
}
