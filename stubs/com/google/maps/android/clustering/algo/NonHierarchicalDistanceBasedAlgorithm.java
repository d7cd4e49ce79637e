// Stand-in for android-maps-utils (its clustering draws through the Google Maps SDK, which is not served): renders nothing.
// As the real one: each cluster gathers the items within about 100 dp of its first item (spherical-mercator square).
package com.google.maps.android.clustering.algo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {

    public static final int MAX_DISTANCE_AT_ZOOM = 100; // essentially 100 dp

    private final Set<T> items = new LinkedHashSet<>();

    @Override
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public Collection<T> getItems() {
        return Collections.unmodifiableCollection(items);
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        double halfSpan = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256 / 2;
        List<T> list = new ArrayList<>(items);
        int n = list.size();
        double[] x = new double[n], y = new double[n];
        for (int i = 0; i < n; i++) {
            LatLng p = list.get(i).getPosition();
            double sin = Math.sin(Math.toRadians(p.latitude));
            x[i] = p.longitude / 360 + 0.5;
            y[i] = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        }
        boolean[] visited = new boolean[n];
        Set<Cluster<T>> results = new LinkedHashSet<>();
        for (int i = 0; i < n; i++) {
            if (visited[i]) continue;
            StaticCluster<T> cluster = new StaticCluster<>(list.get(i).getPosition());
            cluster.add(list.get(i));
            for (int j = i + 1; j < n; j++) {
                if (!visited[j] && Math.abs(x[j] - x[i]) <= halfSpan && Math.abs(y[j] - y[i]) <= halfSpan) {
                    visited[j] = true;
                    cluster.add(list.get(j));
                }
            }
            results.add(cluster);
        }
        return results;
    }
}
