// Stand-in for the Google Maps SDK (play-services-maps, not served): renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom, 0, 0));
    }

    // There is no real viewport: the bounds are fitted into a nominal 360x640 px one (256 px tiles).
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double width = Math.max(1, 360 - 2 * padding), height = Math.max(1, 640 - 2 * padding);
        double dx = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double dy = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double scale = Math.min(width / (256 * Math.max(dx, 1e-9)), height / (256 * Math.max(dy, 1e-9)));
        float zoom = (float) Math.min(21, Math.max(0, Math.log(scale) / Math.log(2)));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom, 0, 0));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
