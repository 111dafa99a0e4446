package melnenix.Receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import melnenix.QOSI;
import melnenix.Services.QSAutolaunchService;

/**
 * Fired by the alarm QSScenarioRunner sets for an autolaunch scenario (request code 100):
 * runs QSAutolaunchService (monitoring along the test), opens the test activity with the
 * autolaunch extras, then sets the next alarm "repeatingInterval" ms later.
 */
public class AlarmReceiverForAutolaunch extends BroadcastReceiver {

    /**
     * A PendingIntent for this receiver with this code is the same alarm, so scheduling again
     * replaces it instead of adding another.
     */
    public static final int REQUEST_CODE = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        long scenarioId = intent.getLongExtra("scenario_id", -1L);
        // When this extra is missing, the next slot is counted from the time the alarm is
        // received.
        long exactTimeForTest = intent.getLongExtra("exactTimeForTest", System.currentTimeMillis());
        int repeatingInterval = intent.getIntExtra("repeatingInterval", 0);
        String[] observations = intent.getStringArrayExtra("user_observations");

        Data.Builder data = new Data.Builder()
                .putBoolean("shouldLaunchAutolaunchService", true)
                .putBoolean("shouldLaunchTest", false)
                .putBoolean("withAlongMonitoring", intent.getBooleanExtra("withAlongMonitoring", false))
                .putLong("scenarioId", scenarioId);
        // The monitoring settings are copied only when present, so the worker sees them as absent
        // rather than 0.
        if (intent.hasExtra("monitoringFrequency")) {
            data.putInt("monitoringFrequency", intent.getIntExtra("monitoringFrequency", 0));
        }
        if (intent.hasExtra("monitoringBatchSize")) {
            data.putInt("monitoringBatchSize", intent.getIntExtra("monitoringBatchSize", 0));
        }
        if (observations != null) {
            data.putStringArray("user_observations", observations);
        }
        WorkManager.getInstance(context).enqueue(
                new OneTimeWorkRequest.Builder(QSAutolaunchService.class).setInputData(data.build()).build());

        Intent launchIntent = new Intent(QOSI.ACTION_LAUNCH_ACTIVIY);
        launchIntent.setPackage(context.getPackageName());
        // An activity started from a receiver context needs FLAG_ACTIVITY_NEW_TASK.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.putExtra("fromAutolaunch", true);
        launchIntent.putExtra("scenario_id", scenarioId);
        launchIntent.putExtra("exactTimeForTest", exactTimeForTest);
        context.startActivity(launchIntent);

        // A missing or zero interval makes this a one-shot alarm.
        if (repeatingInterval > 0) {
            // For example, with exactTimeForTest 0, interval 600000 and now 1500000, the slots
            // 600000 and 1200000 are skipped and 1800000 is set.
            long nextTime = exactTimeForTest + repeatingInterval;
            // a late alarm (Doze) skips the slots already past instead of firing them all at once
            while (nextTime <= System.currentTimeMillis()) nextTime += repeatingInterval;
            Intent next = new Intent(context, AlarmReceiverForAutolaunch.class);
            // All extras carry over to the next alarm, and only exactTimeForTest is replaced.
            next.putExtras(intent);
            next.putExtra("exactTimeForTest", nextTime);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, next,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pendingIntent);
        }
    }
}
