// Stand-in for the foreground-dispatch helper of the EMV NFC credit-card reader library, which no registry serves:
// while enabled, IsoDep tags come to the activity itself (onNewIntent) through NfcAdapter's foreground dispatch.
package nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;

public class NfcForegroundHelper {

    private final Activity activity;
    private final NfcAdapter nfcAdapter;

    public NfcForegroundHelper(Activity activity) {
        this.activity = activity;
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void enableForegroundDispatch() {
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        IntentFilter[] filters = {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        String[][] techLists = {{IsoDep.class.getName()}};
        nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
    }

    public void disableForegroundDispatch() {
        nfcAdapter.disableForegroundDispatch(activity);
    }
}
