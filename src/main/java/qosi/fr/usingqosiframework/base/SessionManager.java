/*
 * Process-wide holder of the user's bitrate unit setting, kept in shared preferences under
 * "bitrate_unit" and defaulting to mbps.
 */
package qosi.fr.usingqosiframework.base;

import android.content.Context;

import qosi.fr.usingqosiframework.util.SharedPreferencesUtil;

import melnenix.TestModule.Model.QSBitrateUnit;

public class SessionManager {

    private Context context;
    private static SessionManager sessionManager;
    public static final String BITRATE_UNIT_KEY = "bitrate_unit";
    public static final QSBitrateUnit DEFAULT_UNIT = QSBitrateUnit.mbps;

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation of the singleton. The context from the first call is kept for the
     * life of the process; QosiApp passes the application.
     */
    public static SessionManager getInstance(Context context) {
        if (sessionManager == null) {
            synchronized (SessionManager.class) {
                if (sessionManager == null) {
                    sessionManager = new SessionManager(context);
                }
            }
        }
        return sessionManager;
    }

    public QSBitrateUnit getUnit() {
        // When nothing is saved, the string value of mbps is read back. The string is then turned
        // into a QSBitrateUnit by enumFromString.
        return QSBitrateUnit.enumFromString(SharedPreferencesUtil.getString(context, BITRATE_UNIT_KEY, DEFAULT_UNIT.getStringValue()));
    }

    /**
     * Stores the string exactly as given, with no check here. getUnit interprets it when reading.
     */
    public void setUnit(String unit) {
        SharedPreferencesUtil.saveString(context, BITRATE_UNIT_KEY, unit);
    }
}
