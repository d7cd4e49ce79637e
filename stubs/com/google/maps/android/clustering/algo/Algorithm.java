// Stand-in for android-maps-utils (its clustering draws through the Google Maps SDK, which is not served): renders nothing.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    Set<? extends Cluster<T>> getClusters(float zoom);

    Collection<T> getItems();
}
