package melnenix.Receivers;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.Managers.QSScenarioManager;
import qosi.fr.melnenix.R;

/**
 * Fired by the alarm QSScenarioRunner sets for a BACKGROUND scenario (request code 105):
 * runs the scenario "scenario_id" headless (option background_mode=true) on its own thread,
 * then sets the next alarm "repeatingInterval" ms later, until "background_test_ending_time".
 */
public class AlarmReceiverForBackgroundTest extends BroadcastReceiver {

    /**
     * A PendingIntent for this receiver with this code is the same alarm, so each new schedule
     * replaces the pending one.
     */
    public static final int REQUEST_CODE = 105;
    private static final String TAG = "BackgroundTestReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The work posted to the thread outlives onReceive, so it holds the application context.
        final Context appContext = context.getApplicationContext();
        // A missing ending time reads as 0, which makes the check below return at once. No run
        // happens without an end time.
        long endingTime = intent.getLongExtra(QOSI.BACKGROUND_TEST_ENDING_TIME_KEY, 0L);
        // A missing or zero interval makes this the last run.
        long repeatingInterval = intent.getLongExtra(QOSI.BACKGROUND_TEST_REPEATING_INTERVAL_KEY, 0L);
        final long exactTimeForTest = intent.getLongExtra(QOSI.BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY, System.currentTimeMillis());
        final long scenarioId = intent.getLongExtra("scenario_id", -1L);
        final String[] observations = intent.getStringArrayExtra("user_observations");

        // Once past the end, nothing runs and no next alarm is set, so the chain stops here.
        if (System.currentTimeMillis() >= endingTime) {
            return;
        }
        // An initialization failure returns before rescheduling, which also ends the chain.
        try {
            QOSI.init(appContext);
            QSSystemMetricsManager.Companion.getInstance(appContext);
        } catch (QSGenericException e) {
            Log.e(TAG, "Initialization failed", e);
            return;
        }

        // The scenario runs on its own thread, and the runner posts to the same handler. The
        // thread is quit when the scenario is missing or when the script finishes.
        final HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        final Handler handler = new Handler(thread.getLooper());
        handler.post(() -> {
            QSScenario scenario = QSScenarioManager.newInstance(appContext).getScenarioFromLocalStorage(scenarioId);
            if (scenario == null) {
                Log.e(TAG, "scenario " + scenarioId + " not found");
                // Without this quit, the thread would stay alive with nothing to run.
                thread.quitSafely();
                return;
            }
            QSUserObservations userObservations = observations == null ? null
                    : QSUserObservations.deserialize(MyUtils.getTeamName(appContext), observations);
            // This ongoing notification stays until scriptDidFinish cancels it.
            showNotification(appContext);
            HashMap<String, Object> options = new HashMap<>();
            options.put(QOSI.BACKGROUND_MODE_KEY, true);
            options.put(QOSI.BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY, exactTimeForTest);
            new QSScenarioRunner(scenario, userObservations, new HeadlessDelegate(appContext, userObservations, handler, thread), handler)
                    .start(options);
        });

        // The next alarm is set at once, without waiting for this run. It is counted from the
        // scheduled time, not from now, and past slots are not skipped here.
        long nextTime = exactTimeForTest + repeatingInterval;
        // The next start must fall strictly before endingTime. For example, with exact 1000,
        // interval 500 and end 2000, 1500 is set, but from 1500 the next slot is 2000, so none is
        // set.
        if (repeatingInterval > 0 && nextTime < endingTime) {
            Intent next = new Intent(appContext, AlarmReceiverForBackgroundTest.class);
            // All extras carry over, and only the scheduled time is replaced.
            next.putExtras(intent);
            next.putExtra(QOSI.BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY, nextTime);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, REQUEST_CODE, next,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
            // Alarm-clock alarms are delivered at the exact time, even in Doze.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(nextTime, pendingIntent), pendingIntent);
        }
    }

    private static void showNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel that already exists does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(QOSI.CHANNEL_ID, QOSI.CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(QOSI.BACKGROUND_TEST_NOTIF_ID, new NotificationCompat.Builder(context, QOSI.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(context.getString(R.string.background_test_running))
                .setOngoing(true)
                .build());
    }

    /**
     * Delegate of a scenario run without UI: answers with the application context and the
     * alarm's observations, and ends the notification and the thread when the script finishes.
     */
    private static class HeadlessDelegate implements QSScenarioRunnerDelegate {
        private final Context context;
        private final QSUserObservations observations;
        private final Handler handler;
        private final HandlerThread thread;

        HeadlessDelegate(Context context, QSUserObservations observations, Handler handler, HandlerThread thread) {
            this.context = context;
            this.observations = observations;
            this.handler = handler;
            this.thread = thread;
        }

        @Override
        public Context getActivityContext() {
            return context;
        }

        @Override
        public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> completionHandler) {
            // The run is answered at once with the alarm's observations, which may be null,
            // instead of asking the user.
            if (completionHandler != null) {
                completionHandler.onSuccess(observations);
            }
        }

        @Override
        public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) {
            // With no UI there is no layout to embed an action in.
            return null;
        }

        @Override
        public void scriptDidFinish(QSScenarioRunner runner) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(QOSI.BACKGROUND_TEST_NOTIF_ID);
            // Posting the quit lets messages already queued on the thread run before it stops.
            handler.post(thread::quitSafely);
        }

        // nothing to show without UI
        @Override public void testWillInitialize(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidStart(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidFinish(QSTestStatus status, QSAction action, QSTestMetrics measure, QSScenarioRunner runner) { }
        @Override public void runner(QSScenarioRunner runner, long remainingDuration) { }
        @Override public void cycleWillStart(QSScenarioRunner runner) { }
        @Override public void testDidFailToStart(QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidUpdate(QSTestInstantMetrics instantMetrics, QSAction action, QSScenarioRunner runner) { }
        @Override public void testDidUpdate(float testCompletion, float globalCompletion, QSScenarioRunner runner) { }
    }
}
