/*
 * Handles the reminder broadcast by posting a notification that opens SplashscreenActivity when
 * tapped, and then calling scheduleNext on a new TestReminder. Broadcasts with any other action
 * are ignored.
 */
package qosi.fr.usingqosiframework.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;

public class ReminderReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_REMINDER = "3pp.action.notification.reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ACTION_NOTIFICATION_REMINDER)) {

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("default", "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            // Android makes a repeated create with the same id and values a no-op, so calling this
            // on every broadcast is harmless.
            manager.createNotificationChannel(notificationChannel);
            Intent targetIntent = new Intent(context, SplashscreenActivity.class);
            // With SINGLE_TOP and CLEAR_TOP, an existing SplashscreenActivity in the task is
            // brought forward and the activities above it are removed, instead of a new copy being
            // started.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 100, targetIntent, PendingIntent.FLAG_IMMUTABLE);
            Notification n = new NotificationCompat.Builder(context, "default")
                    .setSmallIcon(R.drawable.notif_logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.reminder_text))
                    .setContentIntent(contentIntent)
                    .build();

            // Removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id means each reminder replaces the one already shown instead of adding
            // another.
            int NOTIFICATION_ID = 100;
            notificationManager.notify(NOTIFICATION_ID, n);
            // Each delivery schedules the next reminder, so the reminders continue only for as
            // long as broadcasts keep arriving.
            new TestReminder().scheduleNext();
        }
    }
}
