package melnenix.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import melnenix.Database.room.Entities.QSMonitoringLog;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.Monitoring.QSMonitoringSessionDuration;
import melnenix.Monitoring.QSMonitoringStatistics;
import kotlin.Pair;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.TestDevice;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;
import stubs.backend.QosiBackend;

@RunWith(RobolectricTestRunner.class)
public class QSLocationServiceTest {
    private QosiBackend backend;
    private Application app;
    private ShadowAlarmManager alarms;

    /**
     * Every test gets its own backend and an authenticated SDK, and the backend is stopped after
     * each test.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = new QosiBackend("http://127.0.0.1:1/").start();
        TestDevice.initAndAuthenticate(app, backend.getBaseUrl());
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fails unless the next armed alarm targets the stand-alone monitoring receiver.
     */
    private ShadowAlarmManager.ScheduledAlarm monitoringAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("no alarm armed", alarm);
        assertEquals(AlarmReceiverForStandAloneMonitoring.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    /**
     * Runs off the main thread because Room rejects main-thread queries. The session id is the one
     * the SDK currently holds.
     */
    private List<QSMonitoringLog> logs() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> QSDatabaseHelper.getInstance(app).qsMonitoringLogDao()
                .getAllMonitoringLogsFromIdMonitoringSession(QOSI.getMonitoringSessionId())).get();
    }

    // fires the alarm, then runs the job it hands to the JobScheduler; no location fix comes (no Play services)
    private void fireAndCollect() throws Exception {
        // The shadow JobScheduler only records the job the receiver enqueues, so its work is run
        // here by hand.
        ShadowAlarmManager.ScheduledAlarm alarm = monitoringAlarm();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(QSLocationService.JOB_ID, jobs.get(0).getId());
        assertEquals(QSLocationService.class.getName(), jobs.get(0).getService().getClassName());
        QSLocationService service = Robolectric.buildService(QSLocationService.class).create().get();
        service.onHandleWork(new Intent());
        // No log exists yet right after onHandleWork. The loop advances the looper clock one
        // second per round, up to 50 rounds, until one is written.
        assertTrue(logs().isEmpty());
        for (int i = 0; i < 50 && logs().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    @Test
    public void startingMonitoringForADurationArmsTheAlarm() throws Exception {
        long before = System.currentTimeMillis();
        QOSI.startMonitoring(app, QSMonitoringSessionDuration.day);

        ShadowAlarmManager.ScheduledAlarm alarm = monitoringAlarm();
        // The first alarm is armed about half a second after start. Its trigger must lie between
        // before + 500 and now + 500.
        assertTrue(alarm.getTriggerAtMs() >= before + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
        // The end time is the start time plus the day's duration.
        assertEquals(QOSI.getMonitoringStartTimeStamp() + QSMonitoringSessionDuration.day.getDuration(), QOSI.getMonitoringEndTimestamp());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
    }

    @Test
    public void firingTheAlarmCollectsALogWithoutALocationFixAndArmsTheNextOne() throws Exception {
        QOSI.startMonitoring(app, QSMonitoringSessionDuration.day);
        long fired = System.currentTimeMillis();

        fireAndCollect();

        assertTrue(QOSI.isMonitoring());
        List<QSMonitoringLog> logs = logs();
        assertEquals(1, logs.size());
        assertEquals(Long.valueOf(QOSI.getMonitoringSessionId()), logs.get(0).getIdMonitoringSession());
        // The refresh time is in seconds. With a refresh time of 60, the next alarm must be at
        // least 60000 ms after the firing.
        assertTrue(monitoringAlarm().getTriggerAtMs() >= fired + QOSI.getMonitoringRefreshTime() * 1000);
    }

    @Test
    public void stoppingUploadsTheSessionAndItsLogsAndTheStatisticsComeBack() throws Exception {
        QOSI.startMonitoring(app, QSMonitoringSessionDuration.day);
        fireAndCollect();

        QOSI.stopMonitoring(app);
        // The distant session id stays negative until the upload succeeds. The wait lasts at most
        // 200 rounds of 25 ms.
        for (int i = 0; i < 200 && QOSI.getStandAloneDistantMonitoringSessionId() < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Stopping must leave no monitoring alarm armed.
        assertNull(alarms.peekNextScheduledAlarm());
        assertTrue(QOSI.getStandAloneDistantMonitoringSessionId() > 0);

        AtomicReference<QSMonitoringStatistics> stats = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        QOSI.getMonitoringStats(new IApiCompletionHandler<QSMonitoringStatistics>() {
            @Override public void onSuccess(QSMonitoringStatistics result) { stats.set(result); done.countDown(); }
            // An error also opens the latch, so the test fails on the missing result instead of
            // waiting for the timeout.
            @Override public void onError(QSApiError error, String message, Object o) { done.countDown(); }
        });
        TestDevice.await(done);
        // the stand-in derives one period from the one uploaded log, which had no network
        assertEquals(1, stats.get().getNetworkEvolutionDistribution().size());
        assertTrue(stats.get().getNetworkEvolutionDistribution().get(0).getData().contains(new Pair<>(QSNetworkFamily.notavailableFamily, 1.0)));
    }
}
