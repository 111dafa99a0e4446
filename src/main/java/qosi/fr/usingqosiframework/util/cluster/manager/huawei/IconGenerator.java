package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

import com.google.android.gms.maps.model.BitmapDescriptor;

/**
 * T is bound to the Google maps-utils ClusterItem and Cluster, not to this package's ClusterItem,
 * so implementations must use the maps-utils types.
 */
public interface IconGenerator<T extends com.google.maps.android.clustering.ClusterItem> {
    /**
     * Called to generate an icon for a cluster of markers.
     * <p> If implementing this yourself you may want to cache a number of the icons for
     * clusters of some size and reuse them. </p>
     *
     * @param cluster cluster to generate icon for
     * @return descriptor for the cluster icon to be rendered on the map
     */
    BitmapDescriptor getClusterIcon(com.google.maps.android.clustering.Cluster<T> cluster);

    /**
     * добавить иконку к маркеру
     * @param item переданный при создании элемент кластера\маркера
     */
    BitmapDescriptor getMarkerIcon(T item);
}
