package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem  extends QuadTreePoint {
    /**
     * Redeclared public so implementers outside the package see the package-private QuadTreePoint
     * methods.
     */
    @Override
    double getLatitude();

    @Override
    double getLongitude();

    /**
     * The description of this marker.
     */
    String getSnippet();

    /**
     * The title of this marker.
     */
    String getTitle();
}
