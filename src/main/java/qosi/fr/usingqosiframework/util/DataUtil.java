package qosi.fr.usingqosiframework.util;

import android.content.Context;

import java.util.Locale;

import melnenix.Utils.MyUtils;

public class DataUtil {

    /**
     * The first locale of the configuration the app's resources use
     */
    public static Locale getCurrentLocale(Context context) {
        // getLocales needs API 24; index 0 is the first-preference locale.
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /**
     * The number of complete cycles of the history, as the splashscreen saved it
     */
    public static int getDbHistoricSize(Context context) {
        // 0 when never saved; the cast expects the stored value to be an Integer.
        return (Integer) MyUtils.getPreference(context, "history_db_size", 0);
    }
}
