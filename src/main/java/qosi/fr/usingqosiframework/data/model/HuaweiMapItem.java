package qosi.fr.usingqosiframework.data.model;

import com.huawei.hms.maps.model.LatLng;

import qosi.fr.usingqosiframework.util.cluster.manager.huawei.ClusterItem;

/**
 * A place shown by a marker of a Huawei map cluster, with no title nor description
 */
public class HuaweiMapItem implements ClusterItem {
    private final LatLng position;

    public HuaweiMapItem(LatLng position) {
        this.position = position;
    }

    /**
     * The cluster item interface takes plain doubles, so the coordinates are read from the Huawei
     * LatLng.
     */
    @Override
    public double getLatitude() {
        return position.latitude;
    }

    @Override
    public double getLongitude() {
        return position.longitude;
    }

    /**
     * This item has neither snippet nor title, so callers must accept null from both getters.
     */
    @Override
    public String getSnippet() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
