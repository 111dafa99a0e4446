package melnenix.Receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import melnenix.Database.room.Entities.QSMonitoringSession;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.Services.QSAutolaunchService;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestDevice;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSUserObservations;

/**
 * Each test starts from the application Robolectric builds for it; TestDevice clears the SDK's
 * static state that would otherwise survive between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverForAutolaunchTest {

    @Test
    public void autolaunchAlarmStartsTheTestActivityForItsScenarioAndArmsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's test activity answers fr.qosi.framework.LAUNCH
        ComponentName activity = new ComponentName(app, "qosi.fr.usingqosiframework.TestActivity");
        // The activity must carry a filter for the launch action with CATEGORY_DEFAULT, because
        // implicit startActivity intents resolve only to activities declaring that category.
        // Without it, resolveActivity below returns null.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(QOSI.ACTION_LAUNCH_ACTIVIY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        TestDevice.prepare(app);
        QOSI.init(app); // the running app's SDK, started on its main thread
        QSSystemMetricsManager.getInstance(app);
        // the application's process name is null under Robolectric: WorkManager runs nothing without one
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run)
                .setDefaultProcessName(app.getPackageName()).build());
        String[] observations = new QSUserObservations(LocationType.indoor, "ref", "comment", "").serialize();

        // The next alarm is expected at exactTime + repeatingInterval, not at now + interval. With
        // exactTime = T and an interval of 60000, the next trigger is T + 60000.
        long exactTime = System.currentTimeMillis() + 1000;
        Intent alarm = new Intent(app, AlarmReceiverForAutolaunch.class)
                .putExtra("scenario_id", 2L)
                .putExtra("exactTimeForTest", exactTime)
                .putExtra("repeatingInterval", 60000)
                .putExtra("withAlongMonitoring", true)
                .putExtra("user_observations", observations);
        // Called directly rather than broadcast, so the receiver has run by the time the
        // assertions start.
        new AlarmReceiverForAutolaunch().onReceive(app, alarm);

        // getNextStartedActivity removes the intent it returns, so this test reads it only once.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QOSI.ACTION_LAUNCH_ACTIVIY, started.getAction());
        assertEquals(activity, started.resolveActivity(app.getPackageManager()));
        assertTrue(started.getBooleanExtra("fromAutolaunch", false));
        assertEquals(2L, started.getLongExtra("scenario_id", -1));
        assertEquals(exactTime, started.getLongExtra("exactTimeForTest", -1));

        // The receiver must have enqueued exactly one request under this tag.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(QSAutolaunchService.class.getName()).get();
        assertEquals(1, work.size());
        // the worker's monitoring session runs for the alarm's scenario, with its observations
        long end = System.currentTimeMillis() + 10_000;
        // The worker posts to the main looper, so the loop idles it between polls and gives up
        // after ten seconds.
        while (!WorkManager.getInstance(app).getWorkInfoById(work.get(0).getId()).get().getState().isFinished()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("worker not done in time", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // Room rejects queries on the main thread, and the Robolectric test thread is the main
        // thread.
        QSMonitoringSession session = Executors.newSingleThreadExecutor().submit(() ->
                QSDatabaseHelper.getInstance(app).qsMonitoringSessionDao().getMonitoringCycle(QOSI.getMonitoringProSessionId())).get();
        assertEquals(2, session.getScenarioId());
        assertEquals("ref", session.getUserReference());
        assertEquals("comment", session.getUserComment());

        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent nextIntent = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceiverForAutolaunch.class.getName(), nextIntent.getComponent().getClassName());
        assertEquals(exactTime + 60000, nextIntent.getLongExtra("exactTimeForTest", -1));
        assertEquals(exactTime + 60000, next.getTriggerAtMs());
        assertEquals(2L, nextIntent.getLongExtra("scenario_id", -1));
        assertArrayEquals(observations, nextIntent.getStringArrayExtra("user_observations"));
    }
}
