// Stand-in for android-maps-utils (its clustering draws through the Google Maps SDK, which is not served): renders nothing.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
