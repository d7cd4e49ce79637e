/*
 * Location helpers built on Android's LocationManager and Geocoder. getBestLastKnownLocation
 * collects cached fixes from several providers and keeps the newest through newerLocation.
 * reverseGeocodeAsync turns a Location into an Address off the main thread and hands it to a
 * LocationCallback. isLocationEnabled reads the system location mode setting.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Returns true as soon as the task is queued. The Address arrives later through callback, and
     * it is null when there is no network, no location, a geocoder I/O error or no match.
     */
    public static boolean reverseGeocodeAsync(final Context context, final Locale locale, final Location location, final LocationCallback callback) {
        AsyncTask<Void, Void, Address> asyncTask = new AsyncTask<Void, Void, Address>() {
            @Override
            protected Address doInBackground(Void... params) {
                if (!ConnectionUtils.isNetworkAvailable(context)) {
                    return null;
                }
                if (location == null) {
                    return null;
                }
                // A null locale falls back to the Geocoder constructor that uses the default
                // locale.
                final Geocoder geocoder = locale != null ? new Geocoder(context, locale) : new Geocoder(context);
                List<Address> addresses;
                try {
                    // Only the single closest match is requested.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException ioe) {
                    return null;
                }
                if ((addresses != null) && (!addresses.isEmpty())) {
                    final Address address = addresses.get(0);
                    return address;
                } else {
                    return null;
                }

            }

            // onPostExecute runs on the main thread, so the callback may update views.
            @Override
            protected void onPostExecute(Address address) {
                callback.onAddressFound(address);
            }
        };
        asyncTask.execute();
        return true;
    }

    public interface LocationCallback {
        void onAddressFound(Address address);
    }

    /**
     * Picks by fix timestamp and tolerates nulls: it returns the other argument when one is null,
     * null when both are, and the first argument when the times are equal.
     */
    private static Location newerLocation(Location firstLocation, Location secondLocation) {
        if (firstLocation == null) {
            return secondLocation;
        } else if (secondLocation == null) {
            return firstLocation;
        }

        return secondLocation.getTime() > firstLocation.getTime() ? secondLocation : firstLocation;
    }

    public static Location getBestLastKnownLocation(Context context) {
        int fineResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseResult = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Either permission is enough; with neither, no provider is queried and null is returned.
        if (fineResult != PackageManager.PERMISSION_GRANTED && coarseResult != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location currentBestLocation = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // The true argument limits the choice to enabled providers, so the name can be null.
        String providerName = locationManager.getBestProvider(criteria, true);
        if (providerName != null) {
            currentBestLocation = locationManager.getLastKnownLocation(providerName);
        }
        // Each provider's cached fix replaces the current one only if it is newer. For example, a
        // best-provider fix at time 1000 and a GPS fix at 1500 leave the GPS fix, unless the
        // network or passive provider reports a later one.
        currentBestLocation = newerLocation(currentBestLocation, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        currentBestLocation = newerLocation(currentBestLocation, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        currentBestLocation = newerLocation(currentBestLocation, locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));
        return currentBestLocation;
    }

    public static boolean isLocationEnabled(Context context) {
        // Starts as off, so a setting that cannot be found reads as disabled.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

}
