package melnenix.Receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestDevice;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSLaunchMode;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import stubs.measure.MeasureServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverForBackgroundTestTest {

    /**
     * Room rejects queries on the main thread, which is the test thread here, so each call runs on
     * a new thread. get() blocks, and a failure surfaces as an ExecutionException.
     */
    private static <T> T run(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    // a stored background scenario of one HTTP request (a wait is not run in background mode)
    private static void storeScenario(Application app, long objectId, String url) throws Exception {
        QSDatabase db = QSDatabaseHelper.getInstance(app);
        // objectId is the id the alarm names in its scenario_id extra.
        QSScenario scenario = new QSScenario(new ArrayList<>(), new ArrayList<>(), objectId, "background wait",
                QSScenarioType.BACKGROUND, QSScenarioDeviceType.master, "", null, "bg");
        // The row id returned by insert links the action and the scenario configuration to this
        // scenario.
        long id = run(() -> db.qsScenarioDao().insert(scenario));
        QSActionFactory action = new QSActionFactory();
        action.setIdScenario(id);
        action.setType(QSActionType.request);
        action.setResource(url);
        long idAction = run(() -> db.qsActionFactoryDao().insert(action));
        QSActionConfiguration request = new QSActionConfiguration(71, false, true, QSNetworkFamily.cellularFamily, 10, 0, null, 0);
        request.setIdQSActionFactory(idAction);
        run(() -> db.qsActionConfigurationDao().insert(request));
        QSScenarioConfiguration configuration = new QSScenarioConfiguration();
        configuration.setIdScenario(id);
        configuration.setLaunchMode(QSLaunchMode.normal);
        // A loop count of 1 yields exactly the one stored cycle the test expects.
        configuration.setLoopCount(1);
        run(() -> db.qsScenarioConfigurationDao().insert(configuration));
    }

    @Test
    public void backgroundTestAlarmRunsItsScenarioHeadlessAndArmsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDevice.prepare(app);
        QOSI.init(app);
        MeasureServer measure = MeasureServer.start();
        storeScenario(app, 7, measure.httpUrl() + "/");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        // The run may end an hour later, and the alarms repeat every ten minutes. The next alarm
        // is therefore expected at now + 600000.
        long now = System.currentTimeMillis();
        Intent alarm = new Intent(app, AlarmReceiverForBackgroundTest.class)
                .putExtra("scenario_id", 7L)
                .putExtra(QOSI.BACKGROUND_TEST_ENDING_TIME_KEY, now + 3600_000L)
                .putExtra(QOSI.BACKGROUND_TEST_REPEATING_INTERVAL_KEY, 600_000L)
                .putExtra(QOSI.BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY, now);
        new AlarmReceiverForBackgroundTest().onReceive(app, alarm);

        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The next alarm is armed as an alarm clock, so its time is read from its AlarmClockInfo.
        assertEquals(now + 600_000L, next.getAlarmClockInfo().getTriggerTime());
        assertEquals(now + 600_000L, shadowOf(next.operation).getSavedIntent().getLongExtra(QOSI.BACKGROUND_TEST_EXACT_TIME_FOR_TEST_KEY, -1));

        // the run shows its notification, and takes it down when the scenario is finished
        for (int i = 0; i < 100 && notifications.getNotification(QOSI.BACKGROUND_TEST_NOTIF_ID) == null; i++) Thread.sleep(20);
        assertNotNull(notifications.getNotification(QOSI.BACKGROUND_TEST_NOTIF_ID));
        // Each round advances the looper clock by 500 ms so delayed tasks run, for at most 100
        // rounds.
        for (int i = 0; i < 100 && notifications.getNotification(QOSI.BACKGROUND_TEST_NOTIF_ID) != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertNull(notifications.getNotification(QOSI.BACKGROUND_TEST_NOTIF_ID));
        // The server is stopped only once the notification is gone, after the request has been
        // made.
        measure.stop();
        assertEquals(1, run(() -> QSDatabaseHelper.getInstance(app).qsCycleDao().getCyclesSortedByDateDescending()).size());
    }
}
