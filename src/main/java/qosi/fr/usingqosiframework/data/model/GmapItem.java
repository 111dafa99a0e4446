package qosi.fr.usingqosiframework.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A place shown by a marker of a Google map cluster
 */
public class GmapItem implements ClusterItem {
    private final LatLng position;

    /**
     * The position is fixed once built, so a clustered item never moves.
     */
    public GmapItem(LatLng position) {
        this.position = position;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
