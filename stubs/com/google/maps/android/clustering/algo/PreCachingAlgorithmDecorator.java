// Stand-in for android-maps-utils (its clustering draws through the Google Maps SDK, which is not served): renders nothing.
package com.google.maps.android.clustering.algo;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {

    private final Algorithm<T> algorithm;
    private final Map<Integer, Set<? extends Cluster<T>>> cache = new HashMap<>();

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        algorithm.addItem(item);
        cache.clear();
    }

    @Override
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
        cache.clear();
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
        cache.clear();
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        int discreteZoom = (int) zoom;
        Set<? extends Cluster<T>> clusters = cache.get(discreteZoom);
        if (clusters == null) {
            clusters = algorithm.getClusters(discreteZoom);
            cache.put(discreteZoom, clusters);
        }
        return clusters;
    }
}
