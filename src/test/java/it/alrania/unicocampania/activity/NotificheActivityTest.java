package it.alrania.unicocampania.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import it.alrania.unicocampania.R;
import it.alrania.unicocampania.TestHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificheActivityTest {

    @Before
    public void setUp() {
        TestHost.server();
        // the serial of the card associated by QR code
        AppUtils.setPreferenceByResId(RuntimeEnvironment.getApplication(), R.string.db_seriale, "100234567");
    }

    @Test
    public void listsTheMessagesOfTheAssociatedCardKeepingItsSerialOutOfTheLog() {
        NotificheActivity activity = Robolectric.setupActivity(NotificheActivity.class);
        RecyclerView list = activity.findViewById(R.id.messagesList);
        TestHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);

        assertEquals(1, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.messaggio_titolo);
        TextView text = list.getChildAt(0).findViewById(R.id.messaggio_testo);
        assertTrue(title.getText().length() > 0);
        assertTrue(text.getText().length() > 0);
        TextView date = list.getChildAt(0).findViewById(R.id.messaggio_data);
        assertTrue(date.getText().toString().matches("\\S+ \\d\\d \\S+ \\d{4}"));
        // the card serial sent and received stays out of the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("100234567")));
    }

    @Test
    public void anAnswerWithoutAListSaysNoMessagesAndCloses() {
        TestHost.server().failNext("utenti/messaggi", 200, 0, "OK");
        NotificheActivity activity = Robolectric.setupActivity(NotificheActivity.class);
        TestHost.idleUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.nessun_messaggio), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerErrorOrNoServerCloses() {
        for (int httpCode : new int[]{500, 0}) {
            TestHost.server().failNext("utenti/messaggi", httpCode, 1, "errore");
            NotificheActivity activity = Robolectric.setupActivity(NotificheActivity.class);
            TestHost.idleUntil(activity::isFinishing);
            assertEquals(activity.getString(R.string.errore_messaggi), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
