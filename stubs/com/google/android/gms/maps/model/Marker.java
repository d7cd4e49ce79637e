// Stand-in for the Google Maps SDK (play-services-maps, not served): renders nothing, keeps the marker's options.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private final LatLng position;
    private final String snippet;
    private final BitmapDescriptor icon;

    /** Stand-in only: made by GoogleMap.addMarker, which passes its list of markers. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.getPosition();
        snippet = options.getSnippet();
        icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Stand-in only: the icon the marker was given. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        map.remove(this);
    }

    public void showInfoWindow() {
    }
}
