// Stand-in for android-maps-utils' ClusterItem (its maps draw only through Google Play services): something placed on the map.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
