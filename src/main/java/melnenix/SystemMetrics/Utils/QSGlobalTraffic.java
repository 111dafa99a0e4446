package melnenix.SystemMetrics.Utils;

import android.net.TrafficStats;

import melnenix.SystemMetrics.Job.QSTrafficsData;
import melnenix.TestModule.Model.Exceptions.QSGenericError;

public class QSGlobalTraffic {

    public static QSTrafficsData getAllBytes(){

        QSTrafficsData trafficsData = new QSTrafficsData(getTotalBytes(QSGlobalTrafficDirection.download), getTotalBytes(QSGlobalTrafficDirection.upload), getCellularBytes(QSGlobalTrafficDirection.download), getCellularBytes(QSGlobalTrafficDirection.upload), getWifiBytes(QSGlobalTrafficDirection.download), getWifiBytes(QSGlobalTrafficDirection.upload));

        return trafficsData;
    }

    public static Object getTotalBytes(QSGlobalTrafficDirection trafficDirection){
        try {

            switch (trafficDirection){
                case download: return (Object)TrafficStats.getTotalRxBytes();
                case upload: return (Object)TrafficStats.getTotalTxBytes();
            }


        }
        catch (Exception e){
            return (Object)QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

    public static Object getCellularBytes(QSGlobalTrafficDirection trafficDirection){
        try{
            switch (trafficDirection){
                case download: return (Object)TrafficStats.getMobileRxBytes();
                case upload: return (Object)TrafficStats.getMobileTxBytes();
            }
        }
        catch (Exception e){
            return (Object)QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

    public static Object getWifiBytes(QSGlobalTrafficDirection trafficDirection){
        try {

            switch (trafficDirection){
                case download: return (Object)(TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes());
                case upload: return (Object)(TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes());
            }

        }
        catch (Exception e){
            return (Object)QSGenericError.unknownValue;
        }

        return QSGenericError.unspecifiedError;
    }

}
