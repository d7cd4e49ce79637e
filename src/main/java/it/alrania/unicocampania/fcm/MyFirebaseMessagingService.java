/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity when tapped. onMessageReceived logs the sender and, only when the message has a
 * notification part, passes its title and body to showNotification. showNotification uses the app
 * name when the title is missing, registers a channel named after the app and posts the
 * notification. Messages without a notification part are only logged.
 */
package it.alrania.unicocampania.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * A null or empty title falls back to the app name, so a message with title "" shows as
     * app_name while the body stays as sent.
     */
    private void showNotification(String title, String body) {
        // Custom title
        if (title == null || title.equals(""))
            title = getString(R.string.app_name);

        //Intent
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already in the task and closes any activities above it,
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT mean this pending intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(
                getString(R.string.app_name),
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
        );

        // The channel id and its visible name are both the app name. Registering an existing id
        // again does not reset the user's settings for that channel, so calling this on every
        // message is allowed.
        mNotificationManager.createNotificationChannel(channel);

        // The builder's channel id must match the channel registered above. Because notify uses
        // the constant id 0, each new message replaces the one already shown rather than adding a
        // second notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_stat_notify)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(pendingIntent);

        // show notification
        mNotificationManager.notify( 0 /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Reached for messages the app receives while this service handles delivery. The notification
     * payload is read three times, and the null check guards all three reads.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("MyFirebaseMsgService", "From: " + message.getFrom());
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + message.getNotification().getBody());
            showNotification(message.getNotification().getTitle(), message.getNotification().getBody());
        }
    }
}
