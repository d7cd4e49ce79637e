// Stand-in for android-maps-utils (its clustering draws through the Google Maps SDK, which is not served): renders nothing.
// Clustering runs at once (the real one works in the background and animates).
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.Collection;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private Algorithm<T> algorithm;
    private ClusterRenderer<T> renderer;
    private CameraPosition previousCameraPosition;
    private OnClusterClickListener<T> onClusterClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        markerManager = new MarkerManager(map);
        markers = markerManager.newCollection();
        clusterMarkers = markerManager.newCollection();
        algorithm = new PreCachingAlgorithmDecorator<>(new NonHierarchicalDistanceBasedAlgorithm<T>());
        renderer = new DefaultClusterRenderer<>(context, map, this);
        renderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(ClusterRenderer<T> view) {
        renderer.setOnClusterClickListener(null);
        clusterMarkers.clear();
        markers.clear();
        renderer = view;
        renderer.onAdd();
        renderer.setOnClusterClickListener(onClusterClickListener);
        cluster();
    }

    public void setAlgorithm(Algorithm<T> algorithm) {
        algorithm.addItems(this.algorithm.getItems());
        this.algorithm = algorithm;
        cluster();
    }

    public void clearItems() {
        algorithm.clearItems();
    }

    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    public void addItem(T item) {
        algorithm.addItem(item);
    }

    public void cluster() {
        renderer.onClustersChanged(algorithm.getClusters(map.getCameraPosition().zoom));
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        onClusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    @Override
    public void onCameraIdle() {
        // Don't re-compute clusters if the map has just been panned.
        CameraPosition position = map.getCameraPosition();
        if (previousCameraPosition != null && previousCameraPosition.zoom == position.zoom) return;
        previousCameraPosition = position;
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }
}
