// Stand-in for android-maps-utils' Cluster (its maps draw only through Google Play services): the type of a group of items.
package com.google.maps.android.clustering;

public interface Cluster<T extends ClusterItem> {
}
