package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

/**
 * Some item that can be rendered on the map.
 */
interface QuadTreePoint {
    /**
     * Gets currently reference latitude of the item
     */
    double getLatitude();

    /**
     * Gets currently reference longitude of the item
     */
    double getLongitude();
}
