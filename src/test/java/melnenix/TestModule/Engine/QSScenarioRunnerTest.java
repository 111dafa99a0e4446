/*
 * Runs scenarios downloaded from a local QosiBackend through QSScenarioRunner, with the transfers
 * aimed at a local MeasureServer, and checks what the runner reports and what it stores. Both
 * servers start once for the class. Before each test the device authenticates, the measure server
 * becomes the default test server, and the scenario tagged "full" is downloaded again into a
 * field. Each test runs all or a few of that scenario's actions and collects each finished action
 * through a Delegate. It waits with await, which moves Robolectric's main looper forward as real
 * time passes, and database checks go through db so Room queries run off the main thread.
 */
package melnenix.TestModule.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestDevice;
import melnenix.TestModule.Engine.Testers.helper.DataTransferListener;
import melnenix.TestModule.Engine.Testers.helper.HttpMultiThreadBaseKt;
import melnenix.TestModule.Engine.Testers.helper.HttpMultiThreadDownloadHandler;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Webservices.QSTestServer;
import stubs.backend.QosiBackend;
import stubs.measure.MeasureServer;

/** Runs the stand-in backend's scenarios through QSScenarioRunner against the stand-in measure server. */
@RunWith(RobolectricTestRunner.class)
public class QSScenarioRunnerTest {
    /**
     * Shared by every test and started before the backend, because the backend is built with its
     * URL.
     */
    private static MeasureServer measure;
    private static QosiBackend backend;
    private Application app;
    private QSScenario full;

    /** What the runner reported, in order. */
    static class Delegate implements QSScenarioRunnerDelegate {
        /**
         * The three lists grow together in testDidFinish, so index i of each belongs to the same
         * finished action. They are synchronized because the runner's callbacks and the test
         * thread's reads can happen on different threads.
         */
        final List<QSAction> actions = Collections.synchronizedList(new ArrayList<>());
        final List<QSTestStatus> statuses = Collections.synchronizedList(new ArrayList<>());
        final List<QSTestMetrics> metrics = Collections.synchronizedList(new ArrayList<>());
        /**
         * Volatile so the polling in await on the test thread sees a flag set from a callback;
         * started turns true at the first testDidStart, finished at scriptDidFinish.
         */
        volatile boolean started, finished;
        final Context context;
        Delegate(Context context) { this.context = context; }
        @Override public Context getActivityContext() { return context; }
        @Override public void testWillInitialize(QSAction action, QSScenarioRunner runner) {}
        @Override public void testDidStart(QSAction action, QSScenarioRunner runner) { started = true; }
        @Override public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) {}
        /**
         * Appends to all three lists in one call, keeping them in step, so statuses.size() counts
         * finished actions.
         */
        @Override public void testDidFinish(QSTestStatus status, QSAction action, QSTestMetrics measure, QSScenarioRunner runner) {
            actions.add(action);
            statuses.add(status);
            metrics.add(measure);
        }
        @Override public void runner(QSScenarioRunner runner, long remainingDuration) {}
        @Override public void cycleWillStart(QSScenarioRunner runner) {}
        @Override public void scriptDidFinish(QSScenarioRunner runner) { finished = true; }
        @Override public void testDidFailToStart(QSAction action, QSScenarioRunner runner) {}
        @Override public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> completionHandler) {}
        /**
         * Returning null gives the runner no layout to embed a view in.
         */
        @Override public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) { return null; }
        @Override public void testDidUpdate(QSTestInstantMetrics instantMetrics, QSAction action, QSScenarioRunner runner) {}
        @Override public void testDidUpdate(float testCompletion, float globalCompletion, QSScenarioRunner runner) {}
    }

    @BeforeClass
    public static void servers() throws Exception {
        MeasureServer.installTrust();
        measure = MeasureServer.start(80);
        // measure must already be running here, since its HTTP URL is passed to the backend.
        backend = new QosiBackend(measure.httpUrl()).start();
    }

    @AfterClass
    public static void stopServers() {
        // Stops in the reverse order of start.
        backend.stop();
        measure.stop();
    }

    @Before
    public void authenticateAndDownload() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before downloadScenarios so the download is made by an authenticated device.
        TestDevice.initAndAuthenticate(app, backend.getBaseUrl());
        // the latency tests measure the default test server: HEAD on its url, UDP echo on its port
        QOSI.setDefaultTestServer(new QSTestServer(0L, new URL(measure.httpUrl())));
        // Filled by the success callback; an error fails the test. await below pumps the main
        // looper until the list is non-empty or 10 seconds pass.
        List<QSScenario> scenarios = new ArrayList<>();
        QOSI.downloadScenarios(new ICompletionHandler<ArrayList<QSScenario>>() {
            @Override public void onSuccess(ArrayList<QSScenario> list) { scenarios.addAll(list); }
            @Override public void onError(QSTestError error, String message, Object extra) { fail("scenarios: " + message); }
        });
        await(() -> !scenarios.isEmpty(), 10);
        // If several scenarios carry the tag, the last one wins; if none does, full stays null and
        // the assertion fails.
        for (QSScenario s : scenarios) if ("full".equals(s.getTag())) full = s;
        assertNotNull(full);
    }

    @After
    public void closeDatabase() throws Exception {
        // Closes the helper's database after every test; the next test's @Before authenticates
        // again.
        TestDevice.closeDatabase(QSDatabaseHelper.getInstance(app));
    }

    /** Runs the main looper in step with the clock. */
    private static void await(BooleanSupplier done, int seconds) throws InterruptedException {
        // seconds * 1000L is computed in long, so a large seconds value cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Each round advances the paused main looper by 20 ms and then sleeps 20 ms of real
            // time, so delayed posts on the main thread fire at about the pace the network threads
            // really progress. A 10-second wait is about 500 rounds, and fail throws once the
            // deadline passes, ending the loop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private <T> T db(Callable<T> call) throws Exception {
        // Runs the call on a fresh single-thread executor and blocks on get, since Room refuses
        // queries on the main thread by default. An exception thrown by the call comes back
        // wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Returns the first action of the full scenario with that type whose first configuration has
     * that FCC mode, or throws AssertionError. For example, latency with 0 and latency with 1 pick
     * two different actions.
     */
    private QSActionFactory action(QSActionType type, int fccMode) {
        for (QSActionFactory f : full.getActions()) {
            if (f.getType() == type && config(f).getFccMode() == fccMode) return f;
        }
        throw new AssertionError("no " + type + " in the full scenario");
    }

    private static QSActionConfiguration config(QSActionFactory f) {
        // Takes whichever configuration the collection's iterator yields first; an empty
        // collection throws NoSuchElementException.
        return f.getConfigurations().iterator().next();
    }

    /** The action as the backend would send it with another resource, FCC mode or extra. */
    private static QSActionFactory variant(QSActionFactory f, String resource, int fccMode, QSExtraConfiguration extra) {
        QSActionConfiguration c = config(f);
        // Keeps the action's id and type and its configuration's id, endless mode, techno, timeout
        // and wait duration. A null resource or extra keeps the original, and the third
        // configuration argument is always true. The Set.of result is copied into a HashSet,
        // giving a mutable set.
        return new QSActionFactory(f.getObjectId(), f.getType(), resource == null ? f.getResource() : resource, new HashSet<>(Set.of(
                new QSActionConfiguration(c.getObjectId(), c.isEndlessMode(), true, c.getTechno(), c.getTimeout(), c.getWaitDuration(), extra == null ? c.getExtra() : extra, fccMode))));
    }

    /** Runs the given actions as a scenario of their own, to its end. */
    private Delegate run(QSActionFactory... actions) throws Exception {
        // Not a copy: the actions are set on full itself.
        QSScenario scenario = full;
        scenario.setActions(new ArrayList<>(List.of(actions)));
        Delegate delegate = new Delegate(app);
        // The delegate receives every callback; await below gives the whole run 60 seconds.
        new QSScenarioRunner(scenario, null, delegate).start();
        await(() -> delegate.finished, 60);
        return delegate;
    }

    @Test
    public void fullScenarioIsMeasuredRecordedAndUploaded() throws Exception {
        // Read before the run, since each action should end in one testDidFinish and so one
        // status.
        int actions = full.getActions().size();
        Delegate delegate = new Delegate(app);
        new QSScenarioRunner(full, null, delegate).start();
        await(() -> delegate.finished, 90);
        assertEquals(actions, delegate.statuses.size());
        for (QSTestStatus status : delegate.statuses) assertEquals(QSTestStatus.ok, status);
        QSDatabase db = QSDatabaseHelper.getInstance(app);
        // The cycle is uploaded after scriptDidFinish, so this polls until exactly one cycle is
        // stored and marked sent, for up to 20 seconds. Query failures become AssertionErrors so
        // they stop the wait.
        await(() -> {
            try {
                List<QSCycle> cycles = db(db.qsCycleDao()::getAllCycles);
                return cycles.size() == 1 && cycles.get(0).isSent();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20);
        // The single cycle that the wait above saw.
        QSCycle cycle = db(db.qsCycleDao()::getAllCycles).get(0);
        List<QSTest> tests = db(() -> db.qsTestDao().getAllTestsFromIdCycle(cycle.getId()));
        assertEquals(actions - 1, tests.size()); // the wait is stationary: not traced
        int traces = 0;
        for (QSTest t : tests) {
            assertEquals(QSTestStatus.ok, t.getStatus());
            if (t.getAction() == QSActionType.download || t.getAction() == QSActionType.uploadGenerated) {
                assertTrue(t.getAction() + " traffic", t.getTestTraffic() >= 2_000_000);
                assertTrue(t.getAction() + " duration", t.getTotalDuration() > 0);
            }
            // Traces are summed over all tests; the assertion below needs only one.
            traces += db(() -> db.qsTraceDao().getAllTracesFromIdTest(t.getId())).size();
        }
        assertTrue("traces (one a second while testing)", traces > 0);
    }

    @Test
    public void downloadsPlainAndFccMeasureTheTransfer() throws Exception {
        QSActionFactory plain = action(QSActionType.download, 0);
        // Two threads, as the comment below reads, for a 10MB .bin file. Only the FCC variant gets
        // these windows; the plain action keeps its own configuration.
        QSExtraConfigurationDownload windows = new QSExtraConfigurationDownload("10MB", ".bin", 2);
        windows.setWarmupMaxTime(1);
        windows.setTransferMaxTime(1);
        // The plain action runs first and its FCC-mode-1 variant second, so metrics index 0 is
        // plain and index 1 is FCC.
        Delegate d = run(plain, variant(plain, null, 1, windows));
        assertEquals(List.of(QSTestStatus.ok, QSTestStatus.ok), d.statuses);
        long plainBytes = d.metrics.get(0).getDataTransfered(); // each of the 2 threads gets the file
        // 10L << 20 is 10,485,760 and 20L << 20 is 20,971,520 bytes: more than one whole file and
        // at most two.
        assertTrue(plainBytes > 10L << 20 && plainBytes <= 20L << 20);
        assertTrue(d.metrics.get(0).getElapsedTime() > 0);
        // Only a positive byte count is required of the FCC run.
        assertTrue(d.metrics.get(1).getDataTransfered() > 0);
    }

    /**
     * Drives HttpMultiThreadDownloadHandler directly, without a runner, counting onTransferred
     * calls to see whether any arrive after completion.
     */
    @Test
    public void anFccDownloadStopsReportingItsProgressOnceItsResultIsComputed() throws Exception {
        QSExtraConfigurationDownload windows = new QSExtraConfigurationDownload("10MB", ".bin", 1);
        windows.setWarmupMaxTime(1);
        windows.setTransferMaxTime(1);
        // A download of 10MB.bin from the measure server carrying the windows above.
        QSAction download = new QSAction(0, QSActionType.download, measure.httpUrl() + "/10MB.bin", 10, 0, false, "", "", false, false, windows, 1);
        AtomicInteger reports = new AtomicInteger();
        AtomicBoolean done = new AtomicBoolean();
        HttpMultiThreadDownloadHandler handler = new HttpMultiThreadDownloadHandler(download, new DataTransferListener() {
            @Override public void onTransferred(long data, long time) { reports.incrementAndGet(); }
            @Override public void onTrafficUpdated(long data) {}
        });
        // Both outcomes end the wait; the test checks only that reporting stops, not that the
        // download succeeds.
        handler.setICompletionHandler(new ICompletionHandler<HashMap<String, Object>>() {
            @Override public void onSuccess(HashMap<String, Object> result) { done.set(true); }
            @Override public void onError(QSTestError error, String message, Object extra) { done.set(true); }
        });
        handler.setup();
        // the first status runnable has run: the second one is pending when the result is computed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        HttpMultiThreadBaseKt.doHttpMTTesting(handler);
        await(done::get, 10);
        // The count at completion. Moving the looper another second runs any pending status
        // runnable, which must not add a report.
        int reported = reports.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(reported, reports.get());
    }

    @Test
    public void uploadsFileAndStreamSendTheGeneratedFile() throws Exception {
        QSActionFactory file = action(QSActionType.uploadGenerated, 0);
        // The file upload as configured, then a variant whose extra generates 2,000,000 bytes of
        // .bin with STREAM. Each must send at least those 2,000,000 bytes.
        Delegate d = run(file, variant(file, null, 0, new QSExtraConfigurationUploadGenerated(2_000_000, ".bin", "STREAM")));
        assertEquals(List.of(QSTestStatus.ok, QSTestStatus.ok), d.statuses);
        for (QSTestMetrics m : d.metrics) assertTrue(m.getDataTransfered() >= 2_000_000);
    }

    @Test
    public void latenciesHttpAndUdpMeasureRoundTrips() throws Exception {
        // FCC modes 0 and 1 pick the HTTP and UDP latency actions, in that order. Index 0's
        // elapsed time must be under 1000, and index 1 must send packets and lose exactly none
        // (delta 0).
        Delegate d = run(action(QSActionType.latency, 0), action(QSActionType.latency, 1));
        assertEquals(List.of(QSTestStatus.ok, QSTestStatus.ok), d.statuses);
        assertTrue(d.metrics.get(0).getElapsedTime() < 1000);
        assertTrue(d.metrics.get(1).getNumberOfPacketSent() > 0);
        assertEquals(0f, d.metrics.get(1).getPacketLoss(), 0f);
    }

    @Test
    public void tcpPingRequestAndWaitRunToTheirEnd() throws Exception {
        Delegate d = run(action(QSActionType.pingTCP, 0), action(QSActionType.request, 0), action(QSActionType.wait, 0));
        assertEquals(List.of(QSTestStatus.ok, QSTestStatus.ok, QSTestStatus.ok), d.statuses);
        assertTrue(d.metrics.get(0).getAvgTime() >= 0);
        // 1L << 20 is 1,048,576 bytes, the exact size the request must report.
        assertEquals(1L << 20, d.metrics.get(1).getDataTransfered());
        assertTrue(d.metrics.get(2).getElapsedTime() >= 2000);
    }

    @Test
    public void refusingAndDownServersFailAndTheScenarioGoesOn() throws Exception {
        int closed;
        // Port 0 lets the system pick a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so the download below has its connection refused.
        try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
        QSActionFactory request = action(QSActionType.request, 0);
        // The first request goes to the /denied path and the download to the closed port. The last
        // action is the unchanged request, which must still succeed after two failures.
        Delegate d = run(variant(request, measure.httpUrl() + "/denied/1MB.bin", 0, null),
                variant(action(QSActionType.download, 0), "http://127.0.0.1:" + closed, 0, null), request);
        // a failure while the device counted no traffic is reported offline (the sandbox's counters stay still)
        assertEquals(List.of(QSTestStatus.offline, QSTestStatus.offline, QSTestStatus.ok), d.statuses);
    }

    @Test
    public void stopDuringATestEndsTheCycle() throws Exception {
        Delegate d = new Delegate(app);
        QSScenarioRunner runner = new QSScenarioRunner(full, null, d);
        runner.start();
        // Stops as soon as the first action has started, so that action is cut short.
        await(() -> d.started, 10);
        runner.stop();
        QSDatabase db = QSDatabaseHelper.getInstance(app);
        // As in the full run, the cycle is still uploaded after a stop; this polls up to 20
        // seconds for one sent cycle.
        await(() -> {
            try {
                List<QSCycle> cycles = db(db.qsCycleDao()::getAllCycles);
                return cycles.size() == 1 && cycles.get(0).isSent();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20);
        // Both DAO calls run on the executor thread.
        List<QSTest> tests = db(() -> db.qsTestDao().getAllTestsFromIdCycle(db.qsCycleDao().getAllCycles().get(0).getId()));
        assertEquals(1, tests.size());
        // The interrupted action is stored with status unspecified, and no later action is stored.
        assertEquals(QSTestStatus.unspecified, tests.get(0).getStatus());
        assertTrue(runner.hasBeenStopped());
    }
}
