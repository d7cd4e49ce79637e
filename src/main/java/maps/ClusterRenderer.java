package maps;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import it.alrania.unicocampania.rest.Esercenti;

/**
 * Draws each point of sale with the icon of its type; the marker's snippet carries the point of
 * sale as JSON, which the map's info window reads back.
 */
public class ClusterRenderer extends DefaultClusterRenderer<Esercenti> {

    public ClusterRenderer(Context context, GoogleMap map, ClusterManager<Esercenti> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(Esercenti item, MarkerOptions markerOptions) {
        markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getIcon()))
                .snippet(item.toString());
    }
}
