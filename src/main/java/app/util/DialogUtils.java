/*
 * Builds and immediately shows AppCompat alert dialogs and progress dialogs on the given context,
 * returning each one so callers can dismiss it later. Most alert helpers share one pattern: a null
 * icon falls back to the launcher icon, a null title or message is left unset, and the caller's
 * listener goes on the positive button. showLocationSettingsDialog instead wires its positive
 * button to the system location settings and puts the listener on the negative button. No state is
 * kept between calls.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import it.alrania.unicocampania.R;

public class DialogUtils {

    /**
     * This is a single-button dialog whose OK button runs callback; cancellable decides whether
     * the user can dismiss it without pressing that button.
     */
    public static AlertDialog showTextDialog(Context context, Integer icon, String title, CharSequence text, DialogInterface.OnClickListener callback, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        } else {
            // default app icon
            builder.setIcon(R.mipmap.ic_launcher);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (text != null) {
            builder.setMessage(text);
        }
        builder.setCancelable(cancellable);
        builder.setPositiveButton("OK", callback);
        AlertDialog diag = builder.create();
        diag.show();
        return diag;
    }

    public static AlertDialog showLocationSettingsDialog(final Context context,
                                                         String title,
                                                         String textContent,
                                                         String settingsButtonText,
                                                         String cancelButtonText,
                                                         DialogInterface.OnClickListener callback,
                                                         boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(textContent);
        builder.setIcon(R.drawable.ic_location_off);
        // The settings screen is started through the passed context, so it needs an Activity
        // context, because the intent carries no FLAG_ACTIVITY_NEW_TASK.
        builder.setPositiveButton(settingsButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });
        // Only the cancel button reaches callback; the settings button opens the settings and
        // never calls it.
        builder.setNegativeButton(cancelButtonText, callback);
        builder.setCancelable(cancellable);

        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    public static AlertDialog showCancellableDialog(Context context, Integer icon, String title, String text, DialogInterface.OnClickListener callback, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        } else {
            // default app icon
            builder.setIcon(R.mipmap.ic_launcher);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (text != null) {
            builder.setMessage(text);
        }
        builder.setCancelable(cancellable);
        builder.setPositiveButton("OK", callback);
        // The Cancel button uses the platform's localized cancel label and only cancels the
        // dialog, so OK is the only button that reaches callback.
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog diag = builder.create();
        diag.show();
        return diag;
    }

    /**
     * This works like showCancellableDialog, except that the positive button shows buttonText
     * instead of OK.
     */
    public static AlertDialog showCustomButtonDialog(Context context, Integer icon, String title, String text, String buttonText, DialogInterface.OnClickListener callback, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (icon != null) {
            builder.setIcon(icon);
        } else {
            // default app icon
            builder.setIcon(R.mipmap.ic_launcher);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (text != null) {
            builder.setMessage(text);
        }
        builder.setCancelable(cancellable);
        builder.setPositiveButton(buttonText, callback);
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog diag = builder.create();
        diag.show();
        return diag;
    }

    public static ProgressDialog showProgressDialog(final Context context, String text) {
        // The dialog has an empty title and indeterminate progress. setCancelable(false)
        // afterwards stops the back key from dismissing it, so the caller must dismiss the
        // returned dialog.
        ProgressDialog dialog = ProgressDialog.show(context, "", text, true);
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog showNamedProgressDialog(final Context context, String title, String text, boolean cancellable) {
        // Progress is indeterminate, and the caller's cancellable flag is applied after the dialog
        // is created and shown.
        ProgressDialog dialog = ProgressDialog.show(context, title, text, true);
        dialog.setCancelable(cancellable);
        return dialog;
    }

}
