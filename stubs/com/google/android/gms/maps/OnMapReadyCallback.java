// Stand-in for the Google Maps SDK (play-services-maps, not served): renders nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
