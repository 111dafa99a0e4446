/*
 * Holds six traffic totals, download and upload for all traffic, cellular and Wi-Fi, and picks one
 * by direction and network family. Values arrive through the six-argument constructor or the
 * setters, and getTraffic turns the chosen one into a long, returning 0 for any direction or
 * family its switches do not handle. The totals are stored as Object, so each one read by
 * getTraffic must be a Long.
 */
package melnenix.SystemMetrics.Job;

import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSTrafficDirection;

public class QSTrafficsData {

    private Object globalDownloadTraffic;
    private Object globalUploadTraffic;
    private Object cellularDownloadTraffic;
    private Object cellularUploadTraffic;
    private Object wifiDownloadTraffic;
    private Object wifiUploadTraffic;

    /**
     * Arguments map one to one onto fields in the order global, cellular, Wi-Fi, each download
     * before upload.
     */
    public QSTrafficsData(Object globalDownloadTraffic,
                          Object globalUploadTraffic,
                          Object cellularDownloadTraffic,
                          Object cellularUploadTraffic,
                          Object wifiDownloadTraffic,
                          Object wifiUploadTraffic) {

        this.globalDownloadTraffic = globalDownloadTraffic;
        this.globalUploadTraffic = globalUploadTraffic;
        this.cellularDownloadTraffic = cellularDownloadTraffic;
        this.cellularUploadTraffic = cellularUploadTraffic;
        this.wifiDownloadTraffic = wifiDownloadTraffic;
        this.wifiUploadTraffic = wifiUploadTraffic;
    }

    /**
     * Leaves all six totals null, so they must be set before getTraffic reads them.
     */
    public QSTrafficsData() {
    }

    @Override
    public String toString() {
        return "QSTrafficsData{" +
                "cellularDownloadTraffic=" + cellularDownloadTraffic +
                ", globalDownloadTraffic=" + globalDownloadTraffic +
                ", globalUploadTraffic=" + globalUploadTraffic +
                ", cellularUploadTraffic=" + cellularUploadTraffic +
                ", wifiDownloadTraffic=" + wifiDownloadTraffic +
                ", wifiUploadTraffic=" + wifiUploadTraffic +
                '}';
    }

    /**
     * Cellular generations share one pair of counters, and the unknown and Ethernet families fall
     * back to the global pair. Example: upload with _3GFamily returns cellularUploadTraffic, and
     * download with ethernetFamily returns globalDownloadTraffic. A null direction or family
     * throws NullPointerException at the switch.
     */
    public long getTraffic(QSTrafficDirection qsTrafficDirection, QSNetworkFamily qsNetworkFamily) {
        switch (qsNetworkFamily){
            case wifiFamily:
                switch (qsTrafficDirection){
                    case download:
                        // The (long) cast on an Object unboxes only a Long; an Integer throws
                        // ClassCastException and null throws NullPointerException.
                        return (long)wifiDownloadTraffic;
                    case upload:
                        return (long)wifiUploadTraffic;
                    default:
                        break;
                }
                // Reached only for a direction other than download or upload, which ends at the
                // final return 0.
                break;

            case _4GFamily:
            case _3GFamily:
            case _2GFamily:
            case cellularFamily:
                switch (qsTrafficDirection){
                    case download:
                        return (long)cellularDownloadTraffic;
                    case upload:
                        return (long)cellularUploadTraffic;
                    default:
                        break;
                }
                break;

            case unknownFamily:
            case ethernetFamily:
                switch (qsTrafficDirection){
                    case download:
                        return (long)globalDownloadTraffic;
                    case upload:
                        return (long)globalUploadTraffic;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Any family constant not listed above, or an unhandled direction, yields 0 rather than an
        // error.
        return 0;
    }

    /**
     * Ignores network family and reads only the global pair, with the same Long requirement and 0
     * for other directions.
     */
    public long getTraffic(QSTrafficDirection qsTrafficDirection) {
        switch (qsTrafficDirection){
            case download:
                return (long)globalDownloadTraffic;
            case upload:
                return (long)globalUploadTraffic;
            default:
                break;
        }
        return 0;
    }

    /**
     * Getters return the stored object unconverted, unlike getTraffic.
     */
    public Object getGlobalDownloadTraffic() {
        return globalDownloadTraffic;
    }

    public void setGlobalDownloadTraffic(Object globalDownloadTraffic) {
        this.globalDownloadTraffic = globalDownloadTraffic;
    }

    public Object getGlobalUploadTraffic() {
        return globalUploadTraffic;
    }

    public void setGlobalUploadTraffic(Object globalUploadTraffic) {
        this.globalUploadTraffic = globalUploadTraffic;
    }

    public Object getCellularDownloadTraffic() {
        return cellularDownloadTraffic;
    }

    public void setCellularDownloadTraffic(Object cellularDownloadTraffic) {
        this.cellularDownloadTraffic = cellularDownloadTraffic;
    }

    public Object getCellularUploadTraffic() {
        return cellularUploadTraffic;
    }

    public void setCellularUploadTraffic(Object cellularUploadTraffic) {
        this.cellularUploadTraffic = cellularUploadTraffic;
    }

    public Object getWifiDownloadTraffic() {
        return wifiDownloadTraffic;
    }

    public void setWifiDownloadTraffic(Object wifiDownloadTraffic) {
        this.wifiDownloadTraffic = wifiDownloadTraffic;
    }

    public Object getWifiUploadTraffic() {
        return wifiUploadTraffic;
    }

    public void setWifiUploadTraffic(Object wifiUploadTraffic) {
        this.wifiUploadTraffic = wifiUploadTraffic;
    }
}
