/*
 * A preference row whose summary describes the stored reminder, for example the monthly label, the
 * day and a formatted time. getValue loads the Reminder once from the preference's shared
 * preferences and caches it. If nothing is stored it falls back to a monthly reminder on day 1 at
 * 08:00. save replaces the cached value, passes it to Preferences.save and rebuilds the summary.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import java.util.Calendar;

import qosi.fr.usingqosiframework.R;

public class ReminderPreference extends DialogPreference {

    /**
     * This is a cache that stays null until getValue or save fills it.
     */
    protected Reminder reminder;
    private String summary;

    public ReminderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Reminder getValue() {
        if (reminder == null) {
            reminder = new Reminder.Reader().read(getSharedPreferences());
            if (reminder == null) {
                reminder = getDefaultValue();
            }
        }
        return reminder;
    }

    /**
     * Only hour and minute are set, so the date, seconds and milliseconds come from the current
     * moment.
     */
    private Reminder getDefaultValue() {
        Reminder reminder = new Reminder();
        reminder.setChoice(Reminder.MONTHLY);
        reminder.setDay(1);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        reminder.setTime(c.getTimeInMillis());
        return reminder;
    }

    @Override
    public CharSequence getSummary() {
        // summary stays null for a choice that matches no constant, so in that case it is rebuilt
        // on every call and null is returned.
        if (TextUtils.isEmpty(summary)) {
            buildSummary();
        }
        return summary;
    }

    @Override
    public void setSummary(CharSequence summary) {
        buildSummary();
        super.setSummary(this.summary);
    }


    private void buildSummary() {
        if (reminder == null) {
            reminder = getValue();
        }
        int choice = reminder.getChoice();
        // Cleared first so that a choice outside the switch leaves no stale text.
        summary = null;
        String time;
        int day;
        Context context = getContext();
        switch (choice) {
            case Reminder.HOURLY:
                summary = context.getString(R.string.hourly);
                break;

            case Reminder.DAILY:
                time = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_TIME);
                summary = context.getString(R.string.daily) + ", " + time;
                break;

            case Reminder.MONTHLY:
                time = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_TIME);
                day = reminder.getDay();
                summary = context.getString(R.string.monthly) + ", " + day + ", " + time;
                break;

            // Only ONCE adds the date to its text; DAILY and MONTHLY show the time alone.
            case Reminder.ONCE:
                time = DateUtils.formatDateTime(context, reminder.getTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
                summary = context.getString(R.string.once) + ", " + time;
                break;

            case Reminder.NEVER:
                summary = context.getString(R.string.never);
                break;
        }
    }

    public void save(Reminder reminder) {
        this.reminder = reminder;
        Preferences.save(getContext(), reminder);
        // The summary is rebuilt only after the new reminder is cached, so it reflects the saved
        // value.
        setSummary(null);
    }

    @Override
    public int getDialogLayoutResource() {
        return R.layout.preference_date_reminder;
    }
}
