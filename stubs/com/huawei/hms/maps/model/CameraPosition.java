// Stand-in for Huawei Map Kit's CameraPosition (the kit is neither served nor runnable here): where the camera looks and how close.
package com.huawei.hms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
