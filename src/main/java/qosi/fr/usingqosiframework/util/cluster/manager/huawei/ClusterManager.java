package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

import android.content.Context;

import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Marker;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each time the camera stops, groups the items lying in one cell of a grid fitted to the zoom
 * and draws one marker per group.
 */
public class ClusterManager<T extends ClusterItem> implements HuaweiMap.OnCameraIdleListener {
    // a cell is a quarter of the 256 dp world tile at the camera's zoom
    private static final int CELLS_PER_TILE = 4;

    private final HuaweiMap map;
    private final List<T> items = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public ClusterManager(Context context, HuaweiMap map) {
        this.map = map;
    }

    /**
     * A new item shows only at the next camera idle.
     */
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public void onCameraIdle() {
        // Markers are redrawn from scratch on every idle, so the list holds only the current ones.
        for (Marker marker : markers) marker.remove();
        markers.clear();
        // Cell side in degrees, 360 / (2^zoom × 4). At zoom 10 that is 360 / 4096, about 0.088°.
        double cell = 360 / (Math.pow(2, map.getCameraPosition().zoom) * CELLS_PER_TILE);
        // Insertion order, so markers are added in the order their first item was added.
        Map<String, Cluster<T>> clusters = new LinkedHashMap<>();
        for (T item : items) {
            // floor rather than a cast, so -0.1 falls in cell -1, not in cell 0 together with
            // +0.1.
            String key = Math.floor(item.getLatitude() / cell) + "/" + Math.floor(item.getLongitude() / cell);
            clusters.computeIfAbsent(key, k -> new Cluster<>()).add(item);
        }
        for (Cluster<T> cluster : clusters.values()) {
            markers.add(map.addMarker(new MarkerOptions().position(new LatLng(cluster.getLatitude(), cluster.getLongitude()))));
        }
    }
}
