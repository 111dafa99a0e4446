/*
 * Reacts to the reminder broadcast by posting a notification that opens SplashView when tapped,
 * then has a new ReminderScheduler schedule the next reminder, so each delivered reminder leads to
 * the following one.
 */
package com.pelrolor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.pelrolor.reminder.ReminderScheduler;
import com.pelrolor.ui.view.SplashView;

public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("3pp.action.notification.reminder")) {

            Intent intentSplashView = new Intent(context, SplashView.class);

            // CLEAR_TOP with SINGLE_TOP reuses a SplashView already on the back stack instead of
            // stacking another copy.
            intentSplashView.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntentSplashView = PendingIntent.getActivity(context, 100, intentSplashView,
                    0);

            Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name)).setContentText(context.getString(R.string.reminder_text))
                    .setContentIntent(pendingIntentSplashView).build();
            // Auto-cancel dismisses the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reusing id 100 replaces an earlier reminder notification instead of adding another.
            notificationManager.notify(100, notification);

            //set another notification later
            ReminderScheduler reminderScheduler = new ReminderScheduler();
            reminderScheduler.scheduleNextReminder();
        }
    }

}
