package qosi.fr.usingqosiframework.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;

public abstract class PermissionUtil {

    public static String[] m5gmarkPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * true for an empty array; stops at the first permission not granted.
     */
    public static boolean checkMultiplePermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Fragment fragment, int requestId, String permission, boolean finishActivity) {
        // True after an earlier denial without "don't ask again": explain first, and request only
        // on OK.
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            // The message is always the location rationale, whatever permission is asked.
            new AlertDialog.Builder(fragment.requireActivity())
                    .setMessage(R.string.permission_rationale_location)
                    .setPositiveButton(android.R.string.ok, (d, w) ->
                            fragment.requestPermissions(new String[]{permission}, requestId))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        // Cancel closes the host activity only when finishActivity is set.
                        if (finishActivity) fragment.requireActivity().finish();
                    })
                    .show();
        } else {
            // First request, or a permanent denial, in which case the system answers denied
            // without showing a dialog.
            fragment.requestPermissions(new String[]{permission}, requestId);
        }
    }

    /**
     * The two arrays are parallel, as given to onRequestPermissionsResult. false when permission
     * is absent, including empty arrays from a cancelled request.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        for (int i = 0; i < grantPermissions.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
