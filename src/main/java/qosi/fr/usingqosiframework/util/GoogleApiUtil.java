package qosi.fr.usingqosiframework.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google API Utility.
 * Checks and caches the availability of Google Play Services.
 */
public final class GoogleApiUtil {

	/**
	 * Null means not checked yet. After the first check the result stays cached for the life of
	 * the process, so a later install or update of Play Services is not seen until restart.
	 */
	private static Boolean isAvailable = null;

	private GoogleApiUtil() {
	}

	/**
	 * Check if GooglePlay and Google API are available
	 *
	 * @param context context
	 * @return true/false
	 */
	public static boolean arePlayServicesReadyToUse(Context context) {
		if (isAvailable != null) {
			return isAvailable;
		}
		// Only SUCCESS counts as ready. Any other status, including one asking for an update,
		// caches false.
		return isAvailable = arePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Check if GooglePlay and Google API are available
	 *
	 * @param context context
	 * @return Status of the Availability {@link ConnectionResult}
	 * @see ConnectionResult
	 */
	public static int arePlayServicesAvailable(Context context) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		// Not cached, so each call queries the current status again.
		return availability.isGooglePlayServicesAvailable(context);
	}
}
