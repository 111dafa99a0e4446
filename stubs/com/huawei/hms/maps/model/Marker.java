// Stand-in for Huawei Map Kit's Marker (the kit is neither served nor runnable here): a marker on a HuaweiMap until removed.
package com.huawei.hms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        position = options.getPosition();
        this.map = map;
        map.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.remove(this);
    }
}
