package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

/**
 * Items drawn as one marker, at their mean position.
 */
public class Cluster<T extends ClusterItem> {
    private double latitudeSum;
    private double longitudeSum;
    private int size;

    void add(T item) {
        latitudeSum += item.getLatitude();
        longitudeSum += item.getLongitude();
        size++;
    }

    public double getLatitude() {
        // 0/0 gives NaN for an empty cluster; the manager only builds a cluster while adding an
        // item to it.
        return latitudeSum / size;
    }

    public double getLongitude() {
        return longitudeSum / size;
    }
}
