package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;

/**
 * Every helper uses the default shared preferences file, so all keys share one namespace. Writes
 * use apply(), which commits in the background.
 */
public class SharedPreferencesUtil {
    // authentication preference key
    public static final String SPREF_AUTHENTICATED_USER_EMAIL = "spref_authenticated_user_email";
    public static final String SPREF_NEED_TO_RECONNECT_USER  = "spref_need_to_reconnect_user";

    // infoboard preferences keys
    public static final String SPREF_SPREF_LAUNCH_TIMES_IN_SAME_DAY = "SPREF_LAUNCH_TIMES_IN_SAME_DAY";
    public static final String SPREF_LAST_DATE_LAUNCHED    = "SPREF_LAST_DATE_LAUNCHED";
    public static final String SPREF_DO_NOT_SHOW_AGAIN      = "SPREF_DO_NOT_SHOW_AGAIN";
    public static final String SPREF_RATED                  = "SPREF_RATED";

    // consent preference key
    public static final String SPREF_CONSENT = "sprefs_consent";
    public static final String SPREF_TUTORIAL = "sprefs_tutorial";
    public static final String SPREF_DISCLAIMER = "sprefs_disclaimer";

    /**
     * Each of the four groups below holds the same six fields under its own prefix. The strings
     * are stored on the device, so renaming one orphans saved values.
     */
    public static final String SPREF_CARREFOUR_TYPE            = "spref_carrefour_type";
    public static final String SPREF_CARREFOUR_NAME            = "spref_carrefour_name";
    public static final String SPREF_CARREFOUR_DEPARTMENT      = "spref_carrefour_department";
    public static final String SPREF_CARREFOUR_LAST_NAME       = "spref_carrefour_last_name";
    public static final String SPREF_CARREFOUR_FIRST_NAME      = "spref_carrefour_first_name";
    public static final String SPREF_CARREFOUR_EMPLACEMENT     = "spref_carrefour_emplacement";

    public static final String SPREF_LAPOSTE_TYPE            = "spref_laposte_type";
    public static final String SPREF_LAPOSTE_NAME            = "spref_laposte_name";
    public static final String SPREF_LAPOSTE_DEPARTMENT      = "spref_laposte_department";
    public static final String SPREF_LAPOSTE_LAST_NAME       = "spref_laposte_last_name";
    public static final String SPREF_LAPOSTE_FIRST_NAME      = "spref_laposte_first_name";
    public static final String SPREF_LAPOSTE_EMPLACEMENT     = "spref_laposte_emplacement";

    public static final String SPREF_LECLERC_TYPE            = "spref_leclerc_type";
    public static final String SPREF_LECLERC_NAME            = "spref_leclerc_name";
    public static final String SPREF_LECLERC_DEPARTMENT      = "spref_leclerc_department";
    public static final String SPREF_LECLERC_LAST_NAME       = "spref_leclerc_last_name";
    public static final String SPREF_LECLERC_FIRST_NAME      = "spref_leclerc_first_name";
    public static final String SPREF_LECLERC_EMPLACEMENT     = "spref_leclerc_emplacement";

    public static final String SPREF_SOPRASTERIA_TYPE            = "spref_soprasteria_type";
    public static final String SPREF_SOPRASTERIA_NAME            = "spref_soprasteria_name";
    public static final String SPREF_SOPRASTERIA_DEPARTMENT      = "spref_soprasteria_department";
    public static final String SPREF_SOPRASTERIA_LAST_NAME       = "spref_soprasteria_last_name";
    public static final String SPREF_SOPRASTERIA_FIRST_NAME      = "spref_soprasteria_first_name";
    public static final String SPREF_SOPRASTERIA_EMPLACEMENT     = "spref_soprasteria_emplacement";

    // reminders preference key
    public static final String SPREF_REMINDER_TIMESTAMP     = "spref_reminder_timestamp";

    /**
     * Save current value to shared preferences
     * @param currentActivity (FragmentActivity) the current activity
     * @param key (String) the preference identifier
     * @param value (boolean) the value to save
     */
    public static void saveValueToPreferences(FragmentActivity currentActivity, String key, boolean value){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Get value from shared preferences
     * @param currentActivity (FragmentActivity) the current activity
     * @param key (String) the preference identifier
     * @param defaultValue (boolean) the default value
     * @return (boolean) saved value
     */
    public static boolean getValueFromPreferences(FragmentActivity currentActivity, String key, boolean defaultValue){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(currentActivity);
        // Reads the same file as getBoolean, so the two are interchangeable.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Method to retrieve a String from SharedPreferences
     * @param context The context
     * @param key The String key
     * @param defaultValue The String default Value
     * @return The String value
     */
    public static String getString(Context context, String key, String defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Method to save a String to SharedPreferences
     * @param context The context
     * @param key The String key
     * @param value The String value
     */
    public static void saveString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Methods to save Long to SharedPreferences
     * @param context The context
     * @param key The String key
     * @param value The long value to save
     */
    public static void saveLong(Context context, String key, Long value) {
        // value is unboxed in putLong, so a null Long throws NullPointerException.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Methods to return the saved long value
     * @param context The context
     * @param key The String key
     * @param defaultValue The Long default value
     * @return The Long value
     */
    public static Long getLong(Context context, String key, Long defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null default throws on unboxing. A key stored under a different type throws
        // ClassCastException.
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Methods to save a boolean value to SharedPreferences
     * @param context The context
     * @param key The String key
     * @param value The boolean value to save
     */
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Methods to return the saved boolean value
     * @param context The context
     * @param key The String key
     * @param defaultValue The boolean default value
     * @return The boolean value
     */
    public static Boolean getBoolean(Context context, String key, Boolean defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A null defaultValue throws NullPointerException when unboxed.
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Methods to save an integer value to SharedPreferences
     * @param context The context
     * @param key The String key
     * @param value The integer value to save
     */
    public static void saveInt(Context context, String key, Integer value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null Integer throws NullPointerException on unboxing.
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Methods to return the saved integer value
     * @param context The context
     * @param key The String key
     * @param defaultValue The integer default value
     * @return The integer value
     */
    public static Integer getInt(Context context, String key, Integer defaultValue) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // As with getLong, a null default or a key stored as another type throws.
        return prefs.getInt(key, defaultValue);
    }




}
