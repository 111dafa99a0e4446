/*
 * Schedules one reminder broadcast to ReminderReceiver through AlarmManager, timed from the
 * Reminder stored in Preferences. scheduleNext reads the stored choice and computes the next
 * wall-clock time for hourly, daily, monthly or one-off reminders. It then replaces any earlier
 * alarm through one shared PendingIntent; a NEVER choice or no stored reminder cancels the alarm
 * instead. scheduleIfNeeded schedules only when no matching PendingIntent exists yet.
 * cancelPending removes both the alarm and the PendingIntent, so that check reads false
 * afterwards.
 */
package qosi.fr.usingqosiframework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import qosi.fr.usingqosiframework.base.QosiApp;

public class TestReminder {

    /**
     * Check if reminder is running, and if not, enable it
     */
    public void scheduleIfNeeded() {
        if(!isReminderScheduled(QosiApp.get()))
            scheduleNext();
    }

    /**
     * Schedule next notification
     */
    public void scheduleNext() {

        QosiApp app = QosiApp.get();
        Reminder reminder = Preferences.get(app, new Reminder.Reader());
        // A missing reminder is treated like NEVER: the existing alarm is canceled and nothing new
        // is set.
        if(reminder == null || reminder.getChoice() == Reminder.NEVER) {
            cancelPending();
            return;
        }

        //schedule next notify
        int choice = reminder.getChoice();
        Calendar cal = Calendar.getInstance();
        switch(choice) {
            case Reminder.NEVER:
                cancelPending();
                return;

            // Rounds up to the next full hour, e.g. 14:37:22 becomes 14:00:00 and then 15:00:00.
            case Reminder.HOURLY:
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.add(Calendar.HOUR_OF_DAY, 1);
                break;

            case Reminder.DAILY:
                //go forward 1 day if it is past notification time
                long mills = reminder.getTime();
                Calendar wakeUpTime = Calendar.getInstance();
                wakeUpTime.setTimeInMillis(mills);
                // Only the hour and minute of the stored time matter; its date is replaced with
                // today's so it can be compared with now.
                wakeUpTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                wakeUpTime.set(Calendar.SECOND, 0);
                wakeUpTime.set(Calendar.MILLISECOND, 0);
                // Example: stored 08:30 and now 09:00, so now is after the wake-up time and the
                // alarm moves to tomorrow at 08:30; at 07:00 it stays today.
                if(cal.after(wakeUpTime)) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }

                //set time to wake-up time
                cal.set(Calendar.HOUR_OF_DAY, wakeUpTime.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, wakeUpTime.get(Calendar.MINUTE));
                cal.set(Calendar.SECOND, 0);
                break;

            case Reminder.MONTHLY:
                int day = reminder.getDay();
                mills = reminder.getTime();
                wakeUpTime = Calendar.getInstance();
                wakeUpTime.setTimeInMillis(mills);
                // The stored day of month replaces today's date, while the stored hour and minute
                // are kept.
                wakeUpTime.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), day);
                wakeUpTime.set(Calendar.SECOND, 0);
                wakeUpTime.set(Calendar.MILLISECOND, 0);

                //if current date is larger than specified
                if(cal.after(wakeUpTime)) {
                    // Example: day 5 at 10:00 and today is the 10th, so the alarm goes to the 5th
                    // of next month at 10:00; on the 3rd it stays in this month.
                    cal.add(Calendar.MONTH, 1);
                }

                //set time to wake up time
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, wakeUpTime.get(Calendar.HOUR_OF_DAY));
                cal.set(Calendar.MINUTE, wakeUpTime.get(Calendar.MINUTE));
                cal.set(Calendar.SECOND, 0);
                break;

            case Reminder.ONCE:
                // A one-off reminder uses the stored instant as is; if that minute has already
                // passed, the method returns without scheduling or canceling anything.
                cal.setTimeInMillis(reminder.getTime());
                cal.set(Calendar.SECOND, 0);

                if(Calendar.getInstance().after(cal)) {
                    return;
                }
        }

        //create pending intent
        PendingIntent intent = getPendingIntent(app);

        //schedule next notification
        AlarmManager alarmMgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // setExact replaces an earlier alarm for the same PendingIntent; RTC uses wall-clock time
        // and does not wake a sleeping device, so delivery can wait until it wakes.
        alarmMgr.setExact(AlarmManager.RTC, cal.getTimeInMillis(), intent);
    }

    /**
     * Cancel any pending notifications
     */
    public void  cancelPending() {
        QosiApp app = QosiApp.get();
        PendingIntent intent = getPendingIntent(app);
        AlarmManager alarmMgr = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(intent);
        // Canceling the PendingIntent itself, not just the alarm, is what makes
        // isReminderScheduled return false afterwards.
        intent.cancel();
    }

    /**
     * Builds the PendingIntent used for both scheduling and canceling; its action, target and
     * request code 0 must match isReminderScheduled so both refer to the same entry, and
     * FLAG_UPDATE_CURRENT reuses an existing one.
     */
    private PendingIntent getPendingIntent(QosiApp context) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("3pp.action.notification.reminder");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    /**
     * Is Reminder Notification Running
     */
    private boolean isReminderScheduled(QosiApp context) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction("3pp.action.notification.reminder");
        // FLAG_NO_CREATE returns null instead of creating one, so the result only tells whether a
        // matching PendingIntent currently exists.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent != null;
    }
}
