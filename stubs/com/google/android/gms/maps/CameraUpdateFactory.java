// Stand-in for Google Maps' CameraUpdateFactory: camera moves to a point or to fit a box.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }

    // the widest zoom at which the box spans at most the 360 degrees of one world tile
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The padding and the map's size are ignored here; Google Maps fits the box inside the map
        // minus the padding.
        double span = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, bounds.northeast.latitude - bounds.southwest.latitude);
        float zoom = (float) Math.min(21, Math.log(360 / Math.max(span, 1e-6)) / Math.log(2));
        return new CameraUpdate(new CameraPosition(bounds.getCenter(), zoom));
    }
}
