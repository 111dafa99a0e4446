package melnenix.Legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import melnenix.Collector.QSDataCollector;
import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSScenario;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestDevice;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSScenarioDeviceType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;

@RunWith(RobolectricTestRunner.class)
public class QSHistoryLegacyMapperTest {
    /**
     * Old database file name, shared by write and readOld and deleted at the end of the first
     * test.
     */
    private static final String NAME = "4GMARK_CROWD_Historique.db";
    private Application app;
    private QSDatabase db;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        QOSI.setApplicationContext(app);
        db = QSDatabaseHelper.getInstance(app);
        // Room refuses the main thread. Scenarios 11 and 12 give the QUICK and FULL cycles a
        // scenario; no custom one exists, which the second test relies on.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.qsScenarioDao().insert(scenario(11, QSScenarioType.SPEEDTEST));
            return db.qsScenarioDao().insert(scenario(12, QSScenarioType.FULLTEST));
        }).get();
    }

    @After
    public void close() throws Exception {
        TestDevice.closeDatabase(db);
    }

    private static QSScenario scenario(long objectId, QSScenarioType type) {
        QSScenario scenario = new QSScenario(new ArrayList<>(), new ArrayList<>(), objectId, type.name(),
                type, QSScenarioDeviceType.master, null, null, null);
        scenario.setActive(true);
        return scenario;
    }

    // One old cycle and its details, written as 4GMark wrote them
    private void write(ScenarioType type, long time, LocationType place, DetailHistoric... details) {
        // The cycle table is opened and closed around each insert; the returned id selects the
        // details table.
        CycleHistoricBDD cycles = new CycleHistoricBDD(app, NAME);
        cycles.open();
        // The place moves from the test's LocationType to the legacy enum through their shared
        // string value.
        CycleHistoric cycle = new CycleHistoric(0, time, type, 80, "scenario", melnenix.Legacy.LocationType.valueOf(place.getStringValue()),
                "20801", "Orange", "NoServ", "Paris");
        cycle.setNetworkTypeString("cellular");
        cycle.setTechnoLevel(TechnoLevel._4G);
        long id = cycles.insertCycle(cycle);
        cycles.close();
        DetailsHistoricBDD bdd = new DetailsHistoricBDD(app, id);
        bdd.open();
        for (DetailHistoric detail : details) bdd.insertDetail(detail);
        bdd.close();
    }

    private static DetailHistoric detail(Protocol protocol, State state, long elapsed, long bytes, Techno techno, double lat) {
        // Latitude 0 stands for no location, so longitude is 0 as well. Only a Wi-Fi detail gets
        // an SSID.
        return new DetailHistoric(0, protocol, "http://server/file", state, elapsed, bytes, techno, "75001", "France",
                lat == 0 ? 0 : 2.35, lat, techno == Techno.WIFI ? "home" : "", 0, "bin", 1234, "", 3.5, -1);
    }

    private ArrayList<CycleHistoric> readOld() {
        CycleHistoricBDD cycles = new CycleHistoricBDD(app, NAME);
        cycles.open();
        ArrayList<CycleHistoric> read = cycles.getCyclesFromBDD(false);
        cycles.close();
        return read;
    }

    // What the History list shows (QSHistoryViewModel.refresh(onlyComplete = true))
    private static List<QSCycle> history() {
        // Date ascending, complete cycles only: quick (earlier) is element 0.
        return QSDataCollector.INSTANCE.getCycles(QSDataCollector.QSCycleSort.date, QSDataCollector.QSCycleOrder.ascending, true);
    }

    @Test
    public void oldCyclesAndTheirDetailsBecomeCyclesOfTheHistoryList() throws Exception {
        write(ScenarioType.QUICK, 1_500_000_000_000L, LocationType.car,
                detail(Protocol.LATENCY, State.OK, 40, 0, Techno.LTE, 48.85),
                detail(Protocol.DL, State.OK, 2000, 5_000_000, Techno.LTE, 48.85),
                detail(Protocol.UL, State.TO, 1000, 1_000_000, Techno.LTE, 48.85));
        write(ScenarioType.FULL, 1_600_000_000_000L, LocationType.indoor,
                detail(Protocol.DL, State.OK, 1000, 3_000_000, Techno.WIFI, 0),
                detail(Protocol.WEB, State.HR, 500, 0, Techno.WIFI, 0));

        QSHistoryLegacyMapper mapper = new QSHistoryLegacyMapper(readOld());
        mapper.migrateData();

        List<QSCycle> cycles = history();
        assertEquals(2, cycles.size());
        QSCycle quick = cycles.get(0);
        assertEquals(new Date(1_500_000_000_000L), quick.getScriptDate());
        assertEquals(Long.valueOf(11), quick.getScenarioId());
        assertEquals(LocationType.car, quick.getUserLocationType());
        assertEquals("20801", quick.getMccmnc());
        assertEquals(QSNetworkFamily._4GFamily, quick.getFamily());
        List<QSTest> tests = quick.getTests();
        // An old UL detail becomes uploadGenerated.
        assertEquals(Arrays.asList(QSActionType.latency, QSActionType.download, QSActionType.uploadGenerated),
                Arrays.asList(tests.get(0).getAction(), tests.get(1).getAction(), tests.get(2).getAction()));
        QSTest dl = tests.get(1);
        // 5,000,000 bytes in 2000 ms gives 2,500,000 per second.
        assertEquals(2_500_000.0, dl.getFinalMetrics().getAverageBitrate().getValue(), 0.1);
        // The download starts after the 40 ms latency test: 1_500_000_000_000 + 40.
        assertEquals(new Date(1_500_000_000_040L), dl.getStartDate());
        assertEquals(48.85, dl.getLocationLatitude(), 0.0);
        assertEquals(Long.valueOf(1234), dl.getCellularCid());
        // The old data has no accuracy, so it reads null.
        assertNull(dl.getLocationBestAccuracy());
        // Old state TO becomes timeout, and HR becomes offline (checked below).
        assertEquals(QSTestStatus.timeout, tests.get(2).getStatus());

        QSCycle full = cycles.get(1);
        assertEquals(Long.valueOf(12), full.getScenarioId());
        assertEquals(LocationType.indoor, full.getUserLocationType());
        assertEquals(QSTestStatus.offline, full.getTests().get(1).getStatus());
        // A Wi-Fi detail sets wifiEnabled and its SSID; latitude 0 leaves location disabled.
        assertTrue(full.getTests().get(0).getWifiEnabled());
        assertEquals("home", full.getTests().get(0).getWifiSSID());
        assertFalse(full.getTests().get(0).getLocationEnabled());

        // Returns true and removes the old file.
        assertTrue(mapper.deleteDatabase(NAME));
        assertFalse(app.getDatabasePath(NAME).exists());
    }

    @Test
    public void corruptOldDatabaseOrCycleWithoutScenarioGivesTheMapperError() throws Exception {
        File file = app.getDatabasePath(NAME);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Any bytes that are not an SQLite file must give unreadableData rather than an
            // exception.
            out.write("not an SQLite database, just bytes".getBytes());
        }
        assertEquals(LegacyMapperError.unreadableData, error(readOld()));

        // The custom cycle has no active custom scenario to live under: nothing is moved
        write(ScenarioType.QUICK, 1_500_000_000_000L, LocationType.unspecified,
                detail(Protocol.DL, State.OK, 2000, 5_000_000, Techno.LTE, 0));
        write(ScenarioType.CUSTOM, 1_600_000_000_000L, LocationType.unspecified,
                detail(Protocol.DL, State.OK, 2000, 5_000_000, Techno.LTE, 0));
        assertEquals(LegacyMapperError.cannotFindScenario, error(readOld()));
        // Nothing at all is moved: even the QUICK cycle, which has a scenario, is missing from the
        // history.
        assertTrue(history().isEmpty());
    }

    /**
     * Returns the mapper's error, and fails the test when migrateData returns normally.
     */
    private static LegacyMapperError error(ArrayList<CycleHistoric> cycles) {
        try {
            new QSHistoryLegacyMapper(cycles).migrateData();
        } catch (QSLegacyMapperException e) {
            return e.getError();
        }
        fail("no mapper error");
        return null;
    }
}
