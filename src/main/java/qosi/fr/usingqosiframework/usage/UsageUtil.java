/*
 * Helpers for choosing a usage location. They open a bottom sheet or a full screen dialog built
 * from parallel icon and label resource arrays, and the result comes back through UsageListener.
 * They also convert between LocationType, stored strings and drawables. The caller passed in must
 * implement UsageListener, because it is cast directly.
 */
package qosi.fr.usingqosiframework.usage;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.usage.bottomSheet.UsageBottomSheetFragment;
import qosi.fr.usingqosiframework.usage.fragment.UsagePlainDialogFragment;

import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSNetworkFamily;

public class UsageUtil {

    /**
     * Icon resources in the fixed order indoor, outdoor, car, train; index i pairs with the same
     * index in USAGE_G_STR, and the dialogs expect exactly four entries.
     */
    public static final int[] USAGE_G_DWBL = {
            R.drawable.ic_usage_indoor
            , R.drawable.ic_usage_outdoor
            , R.drawable.ic_usage_car
            , R.drawable.ic_usage_train
    };

    public static final int[] USAGE_G_STR = new int[]{
            R.string.test_bottom_sheet_indoor
            , R.string.test_bottom_sheet_outdoor
            , R.string.test_bottom_sheet_car
            , R.string.test_bottom_sheet_train
    };

    /**
     * Only the first four string ids are resolved, so fewer than four throws
     * ArrayIndexOutOfBoundsException; the activity must implement UsageListener or the cast throws
     * ClassCastException.
     */
    public static void showBottomSheetUsage(AppCompatActivity activity, int[] g_drawables, int[] g_strings) {

        UsageBottomSheetFragment usageFragment = UsageBottomSheetFragment.newInstance(
                g_drawables
                , new String[]{
                        activity.getString(g_strings[0])
                        , activity.getString(g_strings[1])
                        , activity.getString(g_strings[2])
                        , activity.getString(g_strings[3])
                });

        usageFragment.setmUsageListener((UsageListener) activity);
        usageFragment.show(activity.getSupportFragmentManager(), UsageBottomSheetFragment.class.getCanonicalName());
    }

    /**
     * The fragment must be attached, since getActivity resolves the labels and supplies the
     * fragment manager; the fragment itself receives the callback.
     */
    public static void showPlainDialogUsage(Fragment fragment, QSNetworkFamily techno, int[] g_drawables, int[] g_strings) {

        UsagePlainDialogFragment usageFragment = UsagePlainDialogFragment.newInstance(techno
                , g_drawables
                , new String[]{
                        fragment.getActivity().getString(g_strings[0])
                        , fragment.getActivity().getString(g_strings[1])
                        , fragment.getActivity().getString(g_strings[2])
                        , fragment.getActivity().getString(g_strings[3])
                });

        usageFragment.setmUsageListener((UsageListener) fragment);
        // Frameless full screen style, applied before show so the dialog is created with it.
        usageFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FullScreenDialogFragment);
        usageFragment.show(fragment.getActivity().getSupportFragmentManager(), UsageBottomSheetFragment.class.getCanonicalName());
    }

    /**
     * 2G, 3G, 4G and the generic cellular family count as cellular; any other family returns
     * false, and a null value throws NullPointerException in the switch.
     */
    public static boolean isCellularTechno(QSNetworkFamily techno) {
        switch (techno) {
            case _2GFamily:
            case _3GFamily:
            case _4GFamily:
            case cellularFamily:
                return true;
            default:
                return false;

        }
    }

    /**
     * Maps a stored string back to its LocationType by exact content match against each type's
     * string value; null, empty or unmatched text yields unspecified.
     */
    public static LocationType getLocationType(String dbValue) {

        if(!TextUtils.isEmpty(dbValue)) {
            if(dbValue.contentEquals(LocationType.indoor.getStringValue())) {
                return LocationType.indoor;
            }
            else if(dbValue.contentEquals(LocationType.outdoor.getStringValue())) {
                return LocationType.outdoor;
            }
            else if(dbValue.contentEquals(LocationType.car.getStringValue())) {
                return LocationType.car;
            }
            else if(dbValue.contentEquals(LocationType.train.getStringValue())) {
                return LocationType.train;
            }
            else {
                return LocationType.unspecified;
            }
        }
        else {
            return LocationType.unspecified;
        }
    }

    /**
     * Any type without its own drawable, including null and unspecified, falls back to the indoor
     * drawable.
     */
    public static int getUsageDrawable(LocationType locationType) {

        if(locationType!=null) {
            if(locationType == LocationType.indoor) {
                return R.drawable.usage_indoor;
            }
            if(locationType == LocationType.outdoor) {
                return R.drawable.usage_outdoor;
            }
            if(locationType == LocationType.car) {
                return R.drawable.usage_car;
            }
            if(locationType == LocationType.train) {
                return R.drawable.usage_train;
            }
        }

        return R.drawable.usage_indoor;
    }
}
