package qosi.fr.usingqosiframework.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public final class GoogleApiUtil {

    private GoogleApiUtil() {
    }

    private static Boolean isAvailable;

    public static boolean arePlayServicesReadyToUse(Context context) {
        if (isAvailable != null) {
            return isAvailable;
        }
        return (isAvailable = arePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
    }

    /**
     * this methods checks the availability of google play services
     *
     * @return Int the representation of onSuccess if it has succeed, or corresponding error code otherwise
     */
    public static int arePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
