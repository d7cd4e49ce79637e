package it.alrania.unicocampania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.alrania.unicocampania.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// the screens that need no server: maps gallery, contacts, error dialog
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    @Test
    public void mapCardsOpenTheGalleryWithTitleAndImage() {
        MappeActivity mappe = Robolectric.setupActivity(MappeActivity.class);

        mappe.findViewById(R.id.card_map_campania).performClick();
        Intent intent = shadowOf(mappe).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mappe.getString(R.string.text_mapp_campania_titolo), intent.getStringExtra("EXTRA_SHOW_TITLE"));
        assertEquals(cardText(mappe, R.id.card_map_campania), intent.getStringExtra("EXTRA_SHOW_TITLE"));
        assertEquals(R.drawable.map_bus_campania, intent.getIntExtra("EXTRA_SHOW_RESOURCE", 0));

        mappe.findViewById(R.id.card_map_bus_cui).performClick();
        intent = shadowOf(mappe).getNextStartedActivity();
        assertEquals(R.drawable.map_bus_cui, intent.getIntExtra("EXTRA_SHOW_RESOURCE", 0));

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertEquals(mappe.getString(R.string.text_mapp_cui_titolo), gallery.getSupportActionBar().getTitle());
        assertEquals(cardText(mappe, R.id.card_map_bus_cui), gallery.getSupportActionBar().getTitle());
        SubsamplingScaleImageView image = gallery.findViewById(R.id.svd_map);
        shadowOf(gallery.getMainLooper()).idle();
        assertTrue(image.hasImage());
    }

    /** The title that the map card shows. */
    private static String cardText(MappeActivity mappe, int card) {
        return ((TextView) ((ViewGroup) ((ViewGroup) mappe.findViewById(card)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void contactRowsFireTheirIntents() {
        ContattiActivity contatti = Robolectric.setupActivity(ContattiActivity.class);

        contatti.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(contatti).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());

        contatti.findViewById(R.id.tv_email).performClick();
        Intent chooser = shadowOf(contatti).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.fromParts("mailto", "info@contatti.example", null), mail.getData());

        contatti.findViewById(R.id.tv_map).performClick();
        assertTrue(shadowOf(contatti).getNextStartedActivity().getDataString().startsWith("http://maps.google.com/maps?&daddr="));

        TextView share = contatti.findViewById(R.id.tv_share);
        assertEquals(contatti.getString(R.string.share_text), share.getText().toString());
        share.performClick();
        Intent send = shadowOf(contatti).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(contatti.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

        TextView version = contatti.findViewById(R.id.tv_version);
        assertEquals("3.4.0l build 86 - Android " + Build.VERSION.RELEASE, version.getText().toString());
    }

    @Test
    public void errorDialogShowsTheTextAndFinishesOnOk() {
        Intent intent = new Intent().putExtra(ErroreDialogActivity.EXTRA_ERROR_KEY, "Tessera non valida");
        ErroreDialogActivity activity = Robolectric.buildActivity(ErroreDialogActivity.class, intent).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Tessera non valida", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
