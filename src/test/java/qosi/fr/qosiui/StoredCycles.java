package qosi.fr.qosiui;

import android.app.Application;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Shadows;

import melnenix.Database.room.Entities.QSActionConfiguration;
import melnenix.Database.room.Entities.QSActionFactory;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSServer;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestDevice;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;

/** Stores scenarios, servers, cycles and their tests through the DAOs, as the engine's QSTracer does. */
public final class StoredCycles {
    /**
     * Every DAO call runs on this one thread, away from the test's main thread and in the order
     * submitted.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final QSDatabase db;

    public StoredCycles(Application app) {
        QOSI.setApplicationContext(app);
        db = QSDatabaseHelper.getInstance(app);
    }

    /**
     * Nothing is pending on the worker by now, because run waits for each call to finish.
     */
    public void close() throws Exception {
        TestDevice.closeDatabase(db);
        worker.shutdown();
    }

    /**
     * Blocks until the call has run. A failure inside it surfaces as an ExecutionException.
     */
    public <T> T run(Callable<T> call) throws Exception {
        return worker.submit(call).get();
    }

    /** Lets the main looper deliver what view models posted. */
    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Cycles refer to the scenario by objectId. Each action gets a factory row and a configuration
     * row; only download and youtube carry an extra configuration.
     */
    public void scenario(long objectId, QSScenarioType type, QSActionType... actions) throws Exception {
        QSScenario scenario = new QSScenario(new ArrayList<>(), new ArrayList<>(), objectId, type.name(), type,
                QSScenarioDeviceType.master, "", null, "");
        scenario.setActive(true);
        // The factory rows link to this generated row id, not to objectId.
        long id = run(() -> db.qsScenarioDao().insert(scenario));
        for (QSActionType type1 : actions) {
            QSActionFactory action = new QSActionFactory();
            action.setIdScenario(id);
            action.setType(type1);
            long idAction = run(() -> db.qsActionFactoryDao().insert(action));
            // The download's "bin" is what the results show as the file type.
            QSExtraConfiguration extra = type1 == QSActionType.download ? new QSExtraConfigurationDownload("5M", "bin", 1)
                    : type1 == QSActionType.youtube ? new QSExtraConfigurationYoutube((short) 22, true, false, false, "v", false, 10000) : null;
            QSActionConfiguration conf = new QSActionConfiguration(idAction, false, true, QSNetworkFamily.unknownFamily, 30, 0, extra, 0);
            conf.setIdQSActionFactory(idAction);
            run(() -> db.qsActionConfigurationDao().insert(conf));
        }
    }

    public void server(long objectId, String name) throws Exception {
        QSServer server = new QSServer(new URL("http://127.0.0.1/"));
        server.setObjectId(objectId);
        server.setName(name);
        run(() -> db.qsServerDao().insert(server));
    }

    /**
     * Returns the cycle's row id. Every test is stamped with the cycle's techno and date before it
     * is inserted.
     */
    public int cycle(long scenarioObjectId, long serverObjectId, long date, boolean complete, int techno, QSTest... tests) throws Exception {
        QSCycle cycle = new QSCycle();
        cycle.setScriptDate(new Date(date));
        cycle.setComplete(complete);
        cycle.setScenarioId(scenarioObjectId);
        cycle.setServerId(serverObjectId);
        // The row id is narrowed to int, so an id past Integer.MAX_VALUE would wrap.
        int id = run(() -> (int) db.qsCycleDao().insert(cycle));
        for (QSTest test : tests) {
            test.setIdCycle((long) id);
            test.setAllTechnos(techno);
            test.setStartDate(new Date(date));
            run(() -> db.qsTestDao().insert(test));
        }
        return id;
    }

    /** A finished test: bytes moved in durationMs (the latency for a latency test), launchMs to start a stream. */
    public static QSTest test(QSActionType action, QSTestStatus status, long bytes, long durationMs, long launchMs, String url) {
        QSTest test = new QSTest();
        test.setAction(action);
        test.setStatus(status);
        test.setTestTraffic(bytes);
        test.setNetworkQSGlobalTraffic(bytes);
        test.setTotalDuration(durationMs);
        test.setLaunchDuration(launchMs);
        test.setUrl(url);
        return test;
    }
}
