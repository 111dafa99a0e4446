package qosi.fr.usingqosiframework.util.cluster.manager.huawei;

import com.google.android.gms.maps.model.Marker;

/**
 * Interface that is notified when clusters or items are rendered.
 */
public interface RenderPostProcessor<T extends ClusterItem> {

    /**
     * Called on rendered markers of clusters and items. Returns true when processed,
     * or false if next processor should try.
     */
    boolean postProcess(final Marker feature, final Cluster<T> cluster);
}
