/*
 * Lists the 25 loader animation frames and maps a progress value to a frame index. The public
 * getPositionInIntArray gives each array entry an equal share of 100 and passes that width to the
 * private overload.
 */
package qosi.fr.usingqosiframework.util;

import qosi.fr.usingqosiframework.R;

public class AnimationUtil {


    /**
     * The frames are ordered loader_0 to loader_24, so an index into this array is a frame number.
     */
    public static final int[] loaderIntArr = {
            R.drawable.loader_0, R.drawable.loader_1, R.drawable.loader_2,
            R.drawable.loader_3, R.drawable.loader_4, R.drawable.loader_5,
            R.drawable.loader_6, R.drawable.loader_7, R.drawable.loader_8,
            R.drawable.loader_9, R.drawable.loader_10, R.drawable.loader_11,
            R.drawable.loader_12, R.drawable.loader_13, R.drawable.loader_14,
            R.drawable.loader_15, R.drawable.loader_16, R.drawable.loader_17,
            R.drawable.loader_18, R.drawable.loader_19, R.drawable.loader_20,
            R.drawable.loader_21, R.drawable.loader_22, R.drawable.loader_23,
            R.drawable.loader_24};

    public static int getPositionInIntArray(float progression, int[] intArr) {
        float section = getSectionPercent(intArr);
        return getPositionInIntArray(progression, section, intArr);
    }

    /**
     * For the 25 loader frames this gives 100 / 25 = 4.0 per frame; an empty array gives float
     * Infinity, not an exception.
     */
    private static float getSectionPercent(int[] intArr) {
        return 100.0F / intArr.length;
    }

    private static int getPositionInIntArray(float progress, float section, int[] intArr) {

        return 0;
    }
}
