/*
 * Shows a reminder setting as a dialog preference. The Reminder is parsed lazily from the string
 * returned by H(), with a default used when parsing yields null. The summary is computed from the
 * reminder's type and time and cached in summaryText. setReminder saves the new reminder through
 * PreferenceHelper and then calls a(CharSequence) with null; that method ignores its argument and
 * rebuilds the summary.
 */
package com.pelrolor.util;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.pelrolor.R;
import com.pelrolor.job.Reminder;
import com.pelrolor.job.ReminderParser;

import java.util.Calendar;

public class ReminderPreference extends DialogPreference {

    private Reminder reminder;
    private String summaryText;


    public ReminderPreference(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public Reminder getReminder()
    {
        // The reminder is cached after the first call, so later changes to the stored string are
        // not seen until setReminder replaces it.
        if(this.reminder==null)
        {
            this.reminder = new ReminderParser().parse(H());
            if(this.reminder==null)
            {
                this.reminder = createDefaultReminder();
            }
        }
        return this.reminder;
    }

    private Reminder createDefaultReminder() {
        Reminder r = new Reminder();
        r.setType(1);
        r.setDayOfMonth(1);
        // The default is type 1 with day 1, set for today at 08:00 local time; seconds and
        // milliseconds keep their current values because only the hour and minute are set.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY,8);
        c.set(Calendar.MINUTE,0);
        r.setTime(c.getTimeInMillis());
        return r;
    }

    @Override
    public CharSequence n() {
        // An empty or null cached summary triggers a rebuild.
        if(TextUtils.isEmpty(this.summaryText))
            updateSummary();
        return this.summaryText;
    }

    @Override
    public void a(CharSequence summary)
    {
        updateSummary();
        super.a(this.summaryText);
    }

    private void updateSummary()
    {
        if(this.reminder==null)
            this.reminder = this.getReminder();
        int type = this.reminder.getType();

        // Reset first, so a type outside 1 to 5 leaves the summary null.
        summaryText = null;
        Context context = G();
        switch(type)
        {
            case 1:
                summaryText = context.getString(R.string.never);
                break;
            case 2:
                summaryText = context.getString(R.string.hourly);
                break;
            case 3:
                String timeText = DateUtils.formatDateTime(context, this.reminder.getTime(), DateUtils.FORMAT_SHOW_TIME);
                summaryText = context.getString(R.string.daily) + ", " + timeText;
                break;
            case 4:
                timeText = DateUtils.formatDateTime(context, this.reminder.getTime(), DateUtils.FORMAT_SHOW_TIME);
                int monthDay = this.reminder.getDayOfMonth();
                // Example: type 4 with day 15 gives the monthly text, then ", 15, ", then the
                // formatted time.
                summaryText = context.getString(R.string.monthly) + ", " + monthDay + ", " + timeText;
                break;
            case 5:
                // Only type 5 includes the date as well as the time.
                timeText = DateUtils.formatDateTime(context, this.reminder.getTime(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
                summaryText = context.getString(R.string.once) + ", " + timeText;
        }
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
        PreferenceHelper.saveReminder(this.G(), reminder);
        this.a((CharSequence) null);
    }

    @Override
    public int f() {
        return R.layout.preference_date_reminder;
    }
}
