package melnenix.Database.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.Entities.QSTimeoutGroup;
import melnenix.Database.room.Entities.QSTrace;
import melnenix.SystemMetrics.Job.QSLocationProvider;
import melnenix.TestDevice;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSLaunchMode;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;

@RunWith(RobolectricTestRunner.class)
public class QSDatabaseTest {
    /**
     * One worker thread for all Room calls; it is shut down after each test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private QSDatabase db;

    @Before
    public void open() {
        db = QSDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() throws Exception {
        TestDevice.closeDatabase(db);
        worker.shutdown();
    }

    // Room refuses queries on the main thread, which is the test thread under Robolectric
    private <T> T run(Callable<T> call) throws Exception {
        // get() blocks; a failure inside the call is rethrown as ExecutionException and fails the
        // test.
        return worker.submit(call).get();
    }

    /**
     * The id is left unset so Room generates it on insert.
     */
    private QSCycle cycle(long date, boolean sent, boolean complete) {
        QSCycle cycle = new QSCycle();
        cycle.setScriptDate(new Date(date));
        cycle.setSent(sent);
        cycle.setComplete(complete);
        return cycle;
    }

    private static List<Integer> ids(List<QSCycle> cycles) {
        List<Integer> ids = new ArrayList<>();
        for (QSCycle cycle : cycles) ids.add(cycle.getId());
        return ids;
    }

    @Test
    public void cyclesToSendLeaveOutCompleteOnesAndHistoryIsSortedByDate() throws Exception {
        // Inserted in the date order 2000, 1000, 3000, so a sorted result cannot pass just by
        // following insertion order.
        int toSend = run(() -> (int) db.qsCycleDao().insert(cycle(2000, false, false)));
        int failed = run(() -> (int) db.qsCycleDao().insert(cycle(1000, false, true)));
        int sent = run(() -> (int) db.qsCycleDao().insert(cycle(3000, true, true)));

        // To send means neither sent nor complete.
        assertEquals(Arrays.asList(toSend), ids(run(() -> db.qsCycleDao().getAllCyclesToSend())));
        // By date: failed (1000), toSend (2000), sent (3000).
        assertEquals(Arrays.asList(failed, toSend, sent), ids(run(() -> db.qsCycleDao().getCyclesSortedByDateAscending())));
        // Incomplete cycles are left out of both complete lists.
        assertEquals(Arrays.asList(sent, failed), ids(run(() -> db.qsCycleDao().getCompleteCyclesSortedByDateDescending())));
        assertEquals(Arrays.asList(failed, sent), ids(run(() -> db.qsCycleDao().getCompleteCyclesSortedByDateAscending())));
        // sent is both the latest date and the last inserted row.
        assertEquals(sent, run(() -> db.qsCycleDao().getLastCycle()).getId());
        // The history size counts all three cycles, complete or not.
        assertEquals(3, (int) run(() -> db.qsCycleDao().getHistoryDataseSize()));

        // The collector marks a cycle whose upload failed complete only: it must leave the queue
        QSCycle cycle = run(() -> db.qsCycleDao().getCycle(toSend));
        cycle.setComplete(true);
        run(() -> db.qsCycleDao().update(cycle));
        assertTrue(run(() -> db.qsCycleDao().getAllCyclesToSend()).isEmpty());
    }

    @Test
    public void testsAndTracesOfACycleAreReadBackPurgedAndDeletedWithIt() throws Exception {
        int idCycle = run(() -> (int) db.qsCycleDao().insert(cycle(1000, false, false)));
        QSTest done = new QSTest();
        done.setIdCycle((long) idCycle);
        done.setAction(QSActionType.download);
        done.setStatus(QSTestStatus.ok);
        done.setStartDate(new Date(1000));
        // With 2000 ms this gives 5,000,000 / 2 s = 2,500,000 per second, the bitrate checked
        // below.
        done.setTestTraffic(5_000_000L);
        done.setTotalDuration(2000L);
        // Array fields are checked below to read back in the same order.
        done.setCellBandwidths(new Integer[]{20000, 10000});
        done.setLocationEnabled(true);
        long idDone = run(() -> db.qsTestDao().insert(done));
        // Never gets a status: this is the row purge removes.
        QSTest interrupted = new QSTest();
        interrupted.setIdCycle((long) idCycle);
        run(() -> db.qsTestDao().insert(interrupted));
        QSTrace trace = new QSTrace();
        // The trace hangs off the completed test, so it must survive the purge.
        trace.setIdTest(idDone);
        trace.setNetworkTechno(QSNetworkTechno.lte);
        trace.setNetworkState(NetworkInfo.State.CONNECTED);
        trace.setLocationProvider(QSLocationProvider.gps);
        trace.setCellularBands(new Integer[]{3, 7});
        run(() -> db.qsTraceDao().insert(trace));

        // purge drops the tests that never got a status, as the collector does before an upload
        assertEquals(1, (int) run(() -> db.qsTestDao().purge(idCycle)));
        List<QSTest> tests = run(() -> db.qsTestDao().getAllTestsFromIdCycle(idCycle));
        assertEquals(1, tests.size());
        QSTest test = tests.get(0);
        assertEquals(QSActionType.download, test.getAction());
        assertEquals(QSTestStatus.ok, test.getStatus());
        assertEquals(new Date(1000), test.getStartDate());
        assertEquals(Long.valueOf(5_000_000L), test.getTestTraffic());
        assertTrue(test.getLocationEnabled());
        // A flag never set reads back false, and a date never set reads back null.
        assertFalse(test.getWifiEnabled());
        assertNull(test.getEndDate());
        assertEquals(Arrays.asList(20000, 10000), Arrays.asList(test.getCellBandwidths()));
        assertEquals(2500000.0, test.getFinalMetrics().getAverageBitrate().getValue(), 0.1);

        List<QSTrace> traces = run(() -> db.qsTraceDao().getAllTracesFromIdTest(idDone));
        assertEquals(1, traces.size());
        assertEquals(QSNetworkTechno.lte, traces.get(0).getNetworkTechno());
        assertEquals(NetworkInfo.State.CONNECTED, traces.get(0).getNetworkState());
        assertEquals(QSLocationProvider.gps, traces.get(0).getLocationProvider());
        assertEquals(Arrays.asList(3, 7), Arrays.asList(traces.get(0).getCellularBands()));

        // Deleting the cycle must also remove its tests and those tests' traces.
        assertEquals(1, (int) run(() -> db.qsCycleDao().deleteQSCycleWithId(idCycle)));
        assertTrue(run(() -> db.qsTestDao().getAllTestsFromIdCycle(idCycle)).isEmpty());
        assertTrue(run(() -> db.qsTraceDao().getAllTracesFromIdTest(idDone)).isEmpty());
    }

    @Test
    public void aServerStoredWithoutUrlIsReadBackWithoutOne() throws Exception {
        run(() -> db.qsServerDao().insert(new QSServer(null)));
        // null is stored and read back as null, not as an empty string.
        assertNull(run(() -> db.qsServerDao().getAllServers()).get(0).getUrl());
    }

    @Test
    public void scenarioWithActionsConfigurationAndTimeoutGroupsRoundTrips() throws Exception {
        // 42 is the server objectId, distinct from the row id returned by insert.
        QSScenario scenario = new QSScenario(new ArrayList<>(), new ArrayList<>(), 42, "speed",
                QSScenarioType.values()[0], QSScenarioDeviceType.master, "details", null, "tag");
        // Inactive at first, so the active list is empty until activate runs.
        scenario.setActive(false);
        long id = run(() -> db.qsScenarioDao().insert(scenario));
        QSActionFactory action = new QSActionFactory();
        action.setIdScenario(id);
        action.setType(QSActionType.download);
        action.setResource("https://example.org/file");
        run(() -> db.qsActionFactoryDao().insert(action));
        QSScenarioConfiguration configuration = new QSScenarioConfiguration();
        configuration.setIdScenario(id);
        configuration.setLaunchMode(QSLaunchMode.auto);
        configuration.setAutoLaunchFirstDelay(60);
        configuration.setKeepTraces(true);
        run(() -> db.qsScenarioConfigurationDao().insert(configuration));
        QSTimeoutGroup group = new QSTimeoutGroup();
        group.setIdScenario(id);
        group.setFrom(1);
        group.setLength(2);
        group.setTimeout(30);
        run(() -> db.qsTimeoutGroupDao().insert(group));

        // Scenarios are looked up and activated by their server id (objectId)
        QSScenario stored = run(() -> db.qsScenarioDao().getScenario(42));
        assertEquals(id, stored.getId());
        assertEquals(QSScenarioDeviceType.master, stored.getDeviceType());
        assertTrue(run(() -> db.qsScenarioDao().getAllActiveScenarios()).isEmpty());
        // activate takes the objectId and returns the number of rows updated.
        assertEquals(1, (int) run(() -> db.qsScenarioDao().activate(42)));
        assertEquals(1, run(() -> db.qsScenarioDao().getAllActiveScenarios()).size());
        assertEquals(Arrays.asList(42L), run(() -> db.qsScenarioDao().getAllScenariosObjectIds()));
        // Looked up by the type's name string.
        assertEquals(1, run(() -> db.qsScenarioDao().getScenariosByType(QSScenarioType.values()[0].name())).size());

        // This relation query takes the row id as an int.
        assertEquals("https://example.org/file", run(() -> db.qsScenarioWithActions().getScenariosWithActions((int) id)).actions.get(0).getResource());
        QSScenarioConfiguration conf = run(() -> db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(id));
        assertEquals(QSLaunchMode.auto, conf.getLaunchMode());
        assertEquals(Integer.valueOf(60), conf.getAutoLaunchFirstDelay());
        assertTrue(conf.getKeepTraces());
        QSTimeoutGroup tog = run(() -> db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(id)).get(0);
        assertEquals(Arrays.asList(1, 2, 30), Arrays.asList(tog.getFrom(), tog.getLength(), tog.getTimeout()));

        // Deleting the scenario must also remove its actions, timeout groups and configuration.
        assertEquals(1, (int) run(() -> db.qsScenarioDao().deleteQSScenarioWithId(id)));
        assertTrue(run(() -> db.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(id)).isEmpty());
        assertTrue(run(() -> db.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(id)).isEmpty());
        // null, not an exception, when no configuration exists.
        assertNull(run(() -> db.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(id)));
    }
}
