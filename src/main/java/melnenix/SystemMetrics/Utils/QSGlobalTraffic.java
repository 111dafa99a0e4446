/*
 * Reads the device's cumulative network byte counters through Android's TrafficStats and bundles
 * them into a QSTrafficsData snapshot. Each value comes back as an Object: either a boxed long or
 * a QSGenericError marker when it can't be read.
 */
package melnenix.SystemMetrics.Utils;

import android.net.TrafficStats;

import melnenix.SystemMetrics.Job.QSTrafficsData;
import melnenix.TestModule.Model.Exceptions.QSGenericError;

public class QSGlobalTraffic {

    public static QSTrafficsData getAllBytes(){

        // Each getter call reads the counters separately, so the six values are not one atomic
        // snapshot.
        return new QSTrafficsData(getTotalBytes(QSGlobalTrafficDirection.download), getTotalBytes(QSGlobalTrafficDirection.upload), getCellularBytes(QSGlobalTrafficDirection.download), getCellularBytes(QSGlobalTrafficDirection.upload), getWifiBytes(QSGlobalTrafficDirection.download), getWifiBytes(QSGlobalTrafficDirection.upload));
    }

    public static Object getTotalBytes(QSGlobalTrafficDirection trafficDirection){
        try {

            switch (trafficDirection){
                case download: return TrafficStats.getTotalRxBytes();
                case upload: return TrafficStats.getTotalTxBytes();
            }


        }
        catch (Exception e){
            // A null direction also lands here, because switching on a null enum throws
            // NullPointerException.
            return QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

    public static Object getCellularBytes(QSGlobalTrafficDirection trafficDirection){
        try{
            switch (trafficDirection){
                case download: return TrafficStats.getMobileRxBytes();
                case upload: return TrafficStats.getMobileTxBytes();
            }
        }
        catch (Exception e){
            return QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

    public static Object getWifiBytes(QSGlobalTrafficDirection trafficDirection){
        try {

            switch (trafficDirection){
                // Wi-Fi is derived as total minus mobile. For example, 5000 total and 2000 mobile
                // received bytes give 3000.
                case download: return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
                case upload: return TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
            }

        }
        catch (Exception e){
            return QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

}
