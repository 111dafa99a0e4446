// Stand-in for android-maps-utils' ClusterManager: each time the camera stops, puts one marker on the map per item not drawn yet.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private int drawn;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    /**
     * Unlike android-maps-utils, never groups nearby items into one cluster marker.
     */
    public void cluster() {
        for (; drawn < items.size(); drawn++) {
            map.addMarker(new MarkerOptions().position(items.get(drawn).getPosition()));
        }
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    // no marker has a click action of its own: the map's default behaviour goes on
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
