package maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * One camera-idle and marker-click listener for the map that passes each event on to every
 * listener pair given to {@link #setListeners}.
 */
public class MarkerManager implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    private final List<GoogleMap.OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
    private final List<GoogleMap.OnMarkerClickListener> markerClickListeners = new ArrayList<>();

    public void setListeners(GoogleMap.OnCameraIdleListener cameraIdleListener,
                             GoogleMap.OnMarkerClickListener markerClickListener) {
        cameraIdleListeners.add(cameraIdleListener);
        markerClickListeners.add(markerClickListener);
    }

    @Override
    public void onCameraIdle() {
        for (GoogleMap.OnCameraIdleListener listener : cameraIdleListeners) {
            listener.onCameraIdle();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        boolean consumed = false;
        for (GoogleMap.OnMarkerClickListener listener : markerClickListeners) {
            consumed |= listener.onMarkerClick(marker);
        }
        return consumed;
    }
}
