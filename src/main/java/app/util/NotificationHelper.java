/*
 * Posts a local notification built with NotificationCompat from a title, text, optional icon,
 * sound, color and click intent, filling any gaps with app defaults. The helper keeps the context
 * given at construction and looks up the NotificationManager on each showNotification call. Every
 * notification uses id 1, so a new call replaces the previous one instead of adding another.
 */
package app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import it.alrania.unicocampania.R;

public class NotificationHelper {

    private Context context;
    private NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks the label up through the PackageManager; if the package lookup fails, the fallback
     * text "Unknown" is returned.
     */
    public String getAppName(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
        return applicationName;
    }

    public void showNotification(String title, String text, Integer smallIcon, Integer soundResId, Integer colorResId, boolean vibrate, boolean playSound, Intent onNotificationClickIntent) {

        Uri soundUri;
        if (soundResId != null) {
            try {
                String packageName = context.getPackageName();
                // A raw sound resource id becomes an android.resource URI of the form package/id;
                // if building it throws, the default notification sound is used instead.
                String uri = "android.resource://" + packageName + "/" + soundResId;
                soundUri = Uri.parse(uri);
            } catch (Exception ex) {
                soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
        } else {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = null;
        if (onNotificationClickIntent != null) {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
            // instead of stacking a new one. Request code 0 with FLAG_UPDATE_CURRENT reuses a
            // single PendingIntent and replaces its extras on every call.
            onNotificationClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            pendingIntent = PendingIntent.getActivity(context, 0, onNotificationClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text)
                .setLights(Color.BLUE, 3000, 3000)
                .setAutoCancel(true);
        if (title != null) {
            builder.setContentTitle(title);
        } else {
            builder.setContentTitle(getAppName(context));
        }
        if (smallIcon != null) {
            builder.setSmallIcon(smallIcon);
        } else {
            // default app icon
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        if (vibrate) {
            // Pattern values are milliseconds, alternating wait and vibrate: wait 1s, vibrate 1s,
            // pause 1s, vibrate 1s, pause 1s.
            builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        }
        if (playSound) {
            builder.setSound(soundUri);
        }
        if (onNotificationClickIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        if (colorResId != null) {
            builder.setColor(ContextCompat.getColor(context, colorResId));
        } else {
            // default accent color resource
            builder.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        }

        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        notificationManager.notify(1, builder.build());
    }

}
