package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Preferences {
    private Preferences() {
    }

    public final static String PREF_REMINDER = "PREF_REMINDER";
    public final static String USER_EMAIL = "USER_EMAIL";
    public final static String USER_ID = "USER_ID" ;

    public final static String USER_INFOS = "USER_INFOS" ;

    public static void save(Context context, final String key, final String value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor e) {
                e.putString(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final int value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor e) {
                e.putInt(key, value);
            }
        });

    }

    public static void save(Context context, final String key, final long value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor e) {
                e.putLong(key, value);
            }
        });

    }

    public static void save(Context context, final String key, final float value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor e) {
                e.putFloat(key, value);
            }
        });
    }

    public static void save(Context context, final String key, final boolean value) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor e) {
                e.putBoolean(key, value);
            }
        });
    }

    public static void save(Context context, final DataObject object) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                object.write(editor);
            }
        });
    }

    private static void edit(Context context, Fn.Action1<SharedPreferences.Editor> action) {
        final SharedPreferences.Editor editor = getPrefs(context).edit();
        action.apply(editor);
        editor.apply();
    }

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

    public static <T extends DataObject> T get(Context context, DataObjectReader<T> reader) {
        return reader.read(getPrefs(context));
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void clear(Context context, final DataObject object) {
        edit(context, new Fn.Action1<SharedPreferences.Editor>() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                object.clear(editor);
            }
        });
    }

    public interface DataObjectReader<T extends DataObject> {
        T read(SharedPreferences prefs);
    }

    public interface DataObject {
        void write(SharedPreferences.Editor editor);
        void clear(SharedPreferences.Editor editor);
    }

}
