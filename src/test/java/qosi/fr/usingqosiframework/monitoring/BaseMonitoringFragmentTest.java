package qosi.fr.usingqosiframework.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.widget.Button;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.Monitoring.QSMonitoringSessionDuration;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.Services.QSLocationService;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.monitoring.results.BaseMonitoringResultsFragment;
import qosi.fr.usingqosiframework.monitoring.start.QoSiMonitoringStartFragment;

/**
 * Drives the monitoring tab of a running app, with the alarm manager shadowed so the SDK's
 * monitoring alarm can be read and fired by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMonitoringFragmentTest {
    private RunningApp running;
    private BottomHomeActivity home;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0);
        home = running.home();
        alarms = shadowOf((AlarmManager) running.app.getSystemService(Context.ALARM_SERVICE));
        // Every test starts on the monitoring tab, whose first screen is the start screen.
        tab(R.id.navigation_4);
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    private void tab(int id) {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(id);
        RunningApp.idle(100);
    }

    private Fragment shown() {
        // The monitoring screens are children of the tab fragment, so this only works while the
        // monitoring tab is selected.
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
        return tab.getChildFragmentManager().findFragmentById(R.id.fragment_monitoring_content);
    }

    private void click(int id) {
        shown().requireView().findViewById(id).performClick();
        RunningApp.idle(100);
    }

    /** The device's data goes through this transport (and radio technology) from now on, as Android tells its callbacks. */
    private void network(int transport, int dataNetworkType) {
        ConnectivityManager cm = running.app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        shadowOf(running.app.getSystemService(TelephonyManager.class)).setDataNetworkType(dataNetworkType);
        // Capabilities and radio type are set before the callbacks run, so anything they read
        // already sees the new network.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onCapabilitiesChanged(cm.getActiveNetwork(), caps));
    }

    private int storedLogs() throws Exception {
        // The query runs off the main thread because Room rejects main-thread queries by default.
        return Executors.newSingleThreadExecutor().submit(() -> QSDatabaseHelper.getInstance(running.app).qsMonitoringLogDao()
                .getAllMonitoringLogsFromIdMonitoringSession(QOSI.getMonitoringSessionId()).size()).get();
    }

    /** The monitoring alarm goes off and the job it enqueues runs, as the JobScheduler would: one log is collected. */
    private void collect() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next alarm must be the standalone monitoring one; firing any other would not lead to
        // a log.
        assertEquals(AlarmReceiverForStandAloneMonitoring.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        alarms.fireAlarm(alarm);
        // The count is taken after the alarm fires; with no monitoring running the baseline is 0
        // rather than a query.
        int before = QOSI.isMonitoring() ? storedLogs() : 0;
        // onHandleWork is not public, so it is reached by reflection and run straight on a created
        // service.
        Method work = QSLocationService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.buildService(QSLocationService.class).create().get(), new Intent());
        RunningApp.idle(5_000); // no location fix comes: the service collects without one after 5 s
        // The lambda cannot throw checked exceptions, so a failed query is rethrown unchecked and
        // fails the poll.
        assertTrue(RunningApp.until(() -> { try { return storedLogs() > before; } catch (Exception e) { throw new IllegalStateException(e); } }, 5_000));
    }

    @Test
    public void aSessionStartsTheSdkMonitoringAndShowsTheResultsThenStopAndResetReturnToTheStart() throws Exception {
        assertTrue(shown() instanceof QoSiMonitoringStartFragment);
        // the SDK has a one-day duration but the screen offers none: the shortest chip, one week
        click(R.id.fragment_monitoring_start_chip_week);
        click(R.id.fragment_monitoring_start_button_launch);

        assertTrue(QOSI.isMonitoringStarting());
        // The session ends exactly one week after it starts.
        assertEquals(QOSI.getMonitoringStartTimeStamp() + QSMonitoringSessionDuration.week.getDuration(), QOSI.getMonitoringEndTimestamp());
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertTrue(shown() instanceof BaseMonitoringResultsFragment);
        Button top = shown().requireView().findViewById(R.id.fragment_monitoring_results_button_stop);
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_stop), top.getText().toString());

        top.performClick();
        // Stopping cancels the monitoring alarm and turns the same button into the reset button.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(home.getString(R.string.fragment_monitoring_results_button_reset), top.getText().toString());
        assertTrue(shown() instanceof BaseMonitoringResultsFragment);

        top.performClick();
        Thread.sleep(300); // the backend's answers to the results screen come after it is gone
        RunningApp.idle(100);
        assertTrue(shown() instanceof QoSiMonitoringStartFragment);
        // -1 is the start timestamp when no session is left.
        assertEquals(-1L, QOSI.getMonitoringStartTimeStamp());
    }

    @Test
    public void theChartsShowThePercentagesOfTheCollectedAndSentLogs() throws Exception {
        click(R.id.fragment_monitoring_start_button_launch);
        // Each row is the transport and radio type of one collected log: 1 Wi-Fi, 2 LTE, 1 UMTS.
        int[][] sent = {
                {NetworkCapabilities.TRANSPORT_WIFI, TelephonyManager.NETWORK_TYPE_UNKNOWN},
                {NetworkCapabilities.TRANSPORT_CELLULAR, TelephonyManager.NETWORK_TYPE_LTE},
                {NetworkCapabilities.TRANSPORT_CELLULAR, TelephonyManager.NETWORK_TYPE_LTE},
                {NetworkCapabilities.TRANSPORT_CELLULAR, TelephonyManager.NETWORK_TYPE_UMTS}};
        for (int[] log : sent) {
            network(log[0], log[1]);
            collect();
        }
        // past the batch size, the session and its logs are sent while monitoring goes on
        assertTrue(RunningApp.until(() -> QOSI.getStandAloneDistantMonitoringSessionId() > 0, 10_000));
        assertTrue(QOSI.isMonitoring());

        // Leaving the tab and coming back shows the results screen afresh, after the four logs
        // exist.
        tab(R.id.navigation_3);
        tab(R.id.navigation_4);
        BarChart network = shown().requireView().findViewById(R.id.fragment_monitoring_results_chart_first);
        BarChart cellular = shown().requireView().findViewById(R.id.fragment_monitoring_results_chart_second);
        assertTrue(RunningApp.until(() -> network.getData() != null && cellular.getData() != null, 10_000));

        // one period (this week): 3 cellular logs of 4, and of those 1 in 3G, 2 in 4G; the larger share fills up to 100
        float[] networkBar = network.getData().getDataSets().get(0).getValues().get(0).getYVals();
        // 3 of 4 logs are cellular, 75, and 1 of 4 is Wi-Fi, 25.
        assertEquals(100f * 3 / 4, networkBar[0], 1e-4);
        assertEquals(100f * 1 / 4, networkBar[1], 1e-4);
        float[] cellularBar = cellular.getData().getDataSets().get(0).getValues().get(0).getYVals();
        // The first stack is 0; UMTS is 1 of 3 cellular logs, 33.33, and LTE fills the rest,
        // 66.67.
        assertEquals(0f, cellularBar[0], 1e-4);
        assertEquals(100f * 1 / 3, cellularBar[1], 1e-4);
        assertEquals(100f - cellularBar[1], cellularBar[2], 1e-4);
    }
}
