/*
 * Holds a reminder setting, made up of a repeat choice, a time in milliseconds and a day. It is
 * stored in shared preferences as one Gson JSON string under Preferences.PREF_REMINDER. Reader
 * turns that string back into a Reminder, and gives null when nothing is stored or the JSON is
 * malformed.
 */
package qosi.fr.usingqosiframework.util;

import android.content.SharedPreferences;

import androidx.annotation.IntDef;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Reminder implements Preferences.DataObject {

    /**
     * The constants start at 1, so a Reminder whose choice was never set (0) matches none of them.
     */
    public static final int NEVER = 1;
    public static final int HOURLY = 2;
    public static final int DAILY = 3;
    public static final int MONTHLY = 4;
    public static final int ONCE = 5;

    /**
     * This annotation is kept in source only and lets lint check int arguments against the five
     * constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {NEVER, HOURLY, DAILY, MONTHLY, ONCE})
    public @interface ReminderType {}

    private int choice;
    private long time;
    private int day;

    public int getChoice() {
        return choice;
    }

    public long getTime() {
        return time;
    }

    public int getDay() {
        return day;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public void write(SharedPreferences.Editor editor) {
        // Gson serialises the three fields by reflection, so renaming them changes the stored keys
        // and older strings no longer fill them.
        editor.putString(Preferences.PREF_REMINDER, new Gson().toJson(this));
    }

    @Override
    public void clear(SharedPreferences.Editor editor) {
        editor.remove(Preferences.PREF_REMINDER);
    }

    public static class Reader implements Preferences.DataObjectReader<Reminder> {

        @Override
        public Reminder read(SharedPreferences prefs) {
            String value = prefs.getString(Preferences.PREF_REMINDER, null);
            if (value == null) {
                return null;
            }
            try {
                return new Gson().fromJson(value, Reminder.class);
            }catch (JsonSyntaxException e){
                FirebaseCrashlytics.getInstance().log(e.getMessage());
            }
            return null;
        }
    }
}
