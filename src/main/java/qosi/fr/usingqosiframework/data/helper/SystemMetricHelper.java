/*
 * Keeps one shared metrics manager in a static field and exposes static calls for location
 * tracking, network type and technology, SIM operator, Wi‑Fi name and GPS coordinates. Most calls
 * read the field without a null check, so init must have succeeded first. The exceptions are
 * getNetWorkFamily, which fetches the manager through QOSI's application context when the field is
 * null, and the GPS getters, which return 0 instead. Library exceptions are caught and turned into
 * an empty string or the unknown network family rather than thrown.
 */
package qosi.fr.usingqosiframework.data.helper;

import android.content.Context;

import java.util.Objects;
import java.util.Observer;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;

import timber.log.Timber;

public class SystemMetricHelper {

    /**
     * True only after getInstance has succeeded. Once set, a later init re-initialises the
     * existing manager instead of fetching it again.
     */
    static boolean is_init = false;
    private static QSSystemMetricsManager systemMetricsManager;

    /**
     * After a failed attempt the stack trace is printed and the flag stays false, so the next call
     * tries getInstance again.
     */
    public static void init(Context applicationContext) {
        if (!is_init) {
            try {
                systemMetricsManager = QSSystemMetricsManager.getInstance(applicationContext);
                is_init = true;
            } catch (QSGenericException e) {
                e.printStackTrace();
                is_init = false;
            }
        } else systemMetricsManager.init();
    }

    public static void buildLocationTracker() {
        systemMetricsManager.addLocationTracker(30000, 5000, 100);
    }

    public static boolean isSystmMetricNotNull() {
        return systemMetricsManager != null;
    }

    /**
     * Stops location updates before detaching the observer, while resumeLocationListener starts
     * them and then attaches one. The same Observer instance should be passed to both so it is the
     * one removed.
     */
    public static void pauseLocationListener(Observer observer) {
        systemMetricsManager.pauseLocationListener();
        systemMetricsManager.removeObserver(observer);
        Timber.d("pauseLocationListener");
    }

    public static void resumeLocationListener(Observer observer) {
        systemMetricsManager.startLocationListener();
        systemMetricsManager.setObserver(observer);
        Timber.d("startLocationListener");
    }

    public static void setNetworkTechno(QSNetworkTechno techno) {
        try {
            systemMetricsManager.getQsNetworkData().setTechno(techno);
        } catch (QSGenericException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NullPointerException and a library exception both fall back to unknownFamily.
     */
    public static QSNetworkFamily getNetWorkFamily() {
        QSNetworkFamily network = null;
        try {
            if (systemMetricsManager == null)
                systemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.getApplicationContext());
            network = (QSNetworkFamily) systemMetricsManager.getQsNetworkData().getType();
        } catch (NullPointerException e) {
            Timber.e(e);
            network = QSNetworkFamily.unknownFamily;
        } catch (QSGenericException e) {
            Timber.e(e);
            network = QSNetworkFamily.unknownFamily;
        }
        return network;
    }

    public static String getNetWorkTechnoString() {
        String network = "";
        try {
            // Maps the stored technology to its family and then to that family's label. A null
            // technology makes requireNonNull throw NullPointerException, which reaches the
            // caller.
            network = QSNetworkFamily.getStringFromFamily(QSNetworkFamily.getFamilyFromTechno((QSNetworkTechno) Objects.requireNonNull(systemMetricsManager.getQsNetworkData().getTechno())));
        } catch (QSGenericException e) {
            Timber.e(e);
            network = QSNetworkFamily.getStringFromFamily(QSNetworkFamily.unknownFamily);
        }

        return network;
    }

    public static String getSimOperatorName() {
        try {
            // The getter returns either a String or a QSGenericError, so instanceof is checked
            // before casting. The error object and a thrown exception both give "".
            if (systemMetricsManager.getQsDeviceData().getTelephonyManagerSimOperatorName() instanceof QSGenericError)
                return "";
            else
                return (String) systemMetricsManager.getQsDeviceData().getTelephonyManagerSimOperatorName();

        } catch (QSGenericException e) {
            return "";
        }
    }

    public static String getWifiSsid() {
        // The SSID is only queried when the family is wifiFamily; any other family, including
        // unknownFamily, gives "".
        if (getNetWorkFamily() == QSNetworkFamily.wifiFamily) {
            try {
                if (systemMetricsManager.getQsWifiData().getWifiSsid() instanceof QSGenericError)
                    return "";
                else return (String) systemMetricsManager.getQsWifiData().getWifiSsid();

            } catch (QSGenericException e) {
                return "";
            }
        } else
            return "";

    }

    /**
     * Returns 0 when the manager or its GPS data is null or GPS is disabled, so 0 cannot be told
     * apart from a real zero coordinate.
     */
    public static double getLatitude() {

        if ((systemMetricsManager != null)
                && (systemMetricsManager.getQsgpsData() != null)
                && (systemMetricsManager.getQsgpsData().isGpsEnabled()))
            return systemMetricsManager.getQsgpsData().getLatitude();

        return 0;
    }

    /**
     * Follows the same guards and 0 fallback as getLatitude.
     */
    public static double getLongitude() {

        if ((systemMetricsManager != null)
                && (systemMetricsManager.getQsgpsData() != null)
                && (systemMetricsManager.getQsgpsData().isGpsEnabled()))
            return systemMetricsManager.getQsgpsData().getLongitude();

        return 0;
    }
}
