// Stand-in for the Google Maps SDK (play-services-maps, not served): renders nothing, keeps the image's resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the drawable resource the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
