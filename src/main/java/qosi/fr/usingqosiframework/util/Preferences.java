package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

/**
 * Shared preferences helper.
 * Centralize your preference toolkit on this Object.
 * Each preference is defined by a unique Key and accessible through saving/retrieval helper methods
 */
public final class Preferences {

    /**
     * Keys are shared by all typed save and get methods. Reading a key with a different type than
     * it was saved with makes SharedPreferences throw ClassCastException.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_EMAIL = "USER_EMAIL";
    public static final String USER_INFOS = "USER_INFOS";

    //All custom user preferences depends on application
    public static final String PREF_REMINDER = "PREF_REMINDER";

    private Preferences() {
    }

    /**
     * Common preference interface.
     * All wrapper preference objects must implement this object
     */
    public interface DataObject {
        /**
         * Write the object to a Shared Preferences Editor.
         *
         * @param editor preferences editor
         */
        void write(SharedPreferences.Editor editor);

        /**
         * Remove this object from a Shared Preferences Editor
         *
         * @param editor preferences editor
         */
        void clear(SharedPreferences.Editor editor);
    }

    /**
     * Preferences object Reader.
     * This object creates a {@link DataObject} from a Shared Preferences instance
     *
     * @param <T> data object compatible with this reader
     */
    public interface DataObjectReader<T extends DataObject> {
        /**
         * Read preference data identified by this Object
         *
         * @param prefs preferences instance
         * @return preference object
         */
        T read(SharedPreferences prefs);
    }

    /**
     * Each save opens and applies its own editor, so two save calls are not one atomic change. To
     * write several values together, use save(Context, DataObject).
     */
    public static void save(Context context, final String key, final String value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                editor.putString(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final int value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                editor.putInt(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final long value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                editor.putLong(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final float value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                editor.putFloat(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final boolean value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                editor.putBoolean(key, value);
            }
        });
    }

    /**
     * Saves the given preference object
     *
     * @param context preferences context
     * @param obj     preference object
     */
    public static void save(Context context, final DataObject obj) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                obj.write(editor);
            }
        });
    }

    /**
     * All writes go through this: the action fills one editor, then a single apply commits
     * everything it put.
     */
    private static void edit(Context context, Fn.Action1<SharedPreferences.Editor> edit) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        edit.apply(editor);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a get right after sees the new value even before the write finishes.
        editor.apply();
    }

    /**
     * The default value is returned only when the key is absent. A stored null string comes back
     * as null.
     */
    public static String get(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static int get(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long get(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static float get(Context context, String key, float defaultValue) {
        return getPrefs(context).getFloat(key, defaultValue);
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * The reader decides which keys make up the object and what to return when they are missing.
     */
    public static <T extends DataObject> T get(Context context, DataObjectReader<T> reader) {
        return reader.read(getPrefs(context));
    }

    /**
     * Retrieves the shared preferences for this application from the given context
     *
     * @param context preferences context
     * @return shared preferences
     */
    private static SharedPreferences getPrefs(Context context) {
        // Always the application's default preferences file, so every key here shares one
        // namespace.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Removal keys come from the object itself, so they must match the keys its write method uses.
     */
    public static void clear(Context context, final DataObject obj) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(@NonNull SharedPreferences.Editor editor) {
                obj.clear(editor);
            }
        });
    }
}
