package it.alrania.unicocampania.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.util.AppUtils;
import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;
import it.alrania.unicocampania.activity.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Context app;

    @Before
    public void setUp() {
        TestHost.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aPushMessageIsNotifiedAndOpensTheApp() {
        Bundle data = new Bundle();
        data.putString("from", "/topics/news");
        data.putString("gcm.notification.title", "");
        data.putString("gcm.notification.body", "Linea 151 deviata");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Linea 151 deviata", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsAssociatedWithTheSavedSerial() {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get();
        int before = TestHost.server().received("associa").size();
        FirebaseInstanceId.setToken("token-1");

        // no serial saved: nothing to associate
        service.onTokenRefresh();
        AppUtils.setPreferenceByResId(app, R.string.db_seriale, "100234567");
        service.onTokenRefresh();

        TestHost.idleUntil(() -> TestHost.server().received("associa").size() > before);
        List<Map<String, String>> received = TestHost.server().received("associa");
        assertEquals(before + 1, received.size());
        assertEquals("100234567", received.get(before).get("seriale"));
        assertEquals("token-1", received.get(before).get("fcm_token"));
    }
}
