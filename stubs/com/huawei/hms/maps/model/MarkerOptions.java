// Stand-in for Huawei Map Kit's MarkerOptions (the kit is neither served nor runnable here): where a marker goes.
package com.huawei.hms.maps.model;

public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
