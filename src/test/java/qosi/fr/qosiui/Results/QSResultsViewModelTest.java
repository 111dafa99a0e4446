/*
 * Stores a server, a scenario and a cycle of tests with StoredCycles, then builds
 * QSResultsViewModel on them. The tests check the score, bitrate strings, result categories and
 * their rows, feelings and explanation texts. The default locale is set to US before each test so
 * formatted numbers use a dot, as the expected strings do. Server 3 is named Paris, and each cycle
 * is stored against server 3, which the transfer rows then show.
 */
package qosi.fr.qosiui.Results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static qosi.fr.qosiui.StoredCycles.test;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qosi.fr.qosiui.StoredCycles;
import qosi.fr.qosiui.Results.QSResultsViewModel.Feeling;
import qosi.fr.qosiui.Results.QSResultsViewModel.ResultCategory;

import melnenix.Database.room.Entities.QSTest;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;

@RunWith(RobolectricTestRunner.class)
public class QSResultsViewModelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StoredCycles stored;

    @Before
    public void open() throws Exception {
        Locale.setDefault(Locale.US);
        stored = new StoredCycles(app);
        stored.server(3, "Paris");
    }

    @After
    public void close() throws Exception {
        stored.close();
    }

    private QSResultsViewModel lastCycleResults() {
        QSResultsViewModel vm = new QSResultsViewModel(app);
        // getResults runs with a null argument, and StoredCycles.idle() is called before the view
        // model is returned, so the getters are read after that work has run.
        vm.getResults(null);
        StoredCycles.idle();
        return vm;
    }

    private static List<String> texts(Pair<String, String>[] pairs) {
        List<String> texts = new ArrayList<>();
        // Joins each pair as "first=second" so whole rows compare as one list.
        for (Pair<String, String> p : pairs) texts.add(p.getFirst() + "=" + p.getSecond());
        return texts;
    }

    @Test
    public void fullTestGivesScoreBitratesInTheChosenUnitDetailsFeelingsAndExplanations() throws Exception {
        QSActionType[] actions = {QSActionType.download, QSActionType.uploadGenerated, QSActionType.latency, QSActionType.web, QSActionType.youtube};
        stored.scenario(7, QSScenarioType.FULLTEST, actions);
        stored.cycle(7, 3, 1000, true, QSNetworkTechno.lte.getValue(),
                test(QSActionType.download, QSTestStatus.ok, 5_000_000, 2000, 0, null),
                test(QSActionType.uploadGenerated, QSTestStatus.ok, 1_000_000, 2000, 0, null),
                test(QSActionType.latency, QSTestStatus.ok, 0, 40, 0, null),
                test(QSActionType.web, QSTestStatus.ok, 0, 6000, 0, "http://a.example"),
                test(QSActionType.web, QSTestStatus.timeout, 0, 30000, 0, "http://b.example"),
                test(QSActionType.youtube, QSTestStatus.ok, 2_000_000, 20000, 1500, null));
        // Score terms: 20000 + 4000 + 2500 + 166.67 + 666.67 = 27333.3, reported as 27333; the
        // timed-out page adds nothing.
        QSResultsViewModel vm = lastCycleResults();

        // 20000 + 4000 kbps, 1e5 / 40 ms, 1e6 / 6000 ms of the loaded page, 1e6 / 1500 ms to start the video
        assertEquals(Integer.valueOf(27333), vm.getScore().getValue());
        assertTrue(vm.getFeeling(vm.getScore()) instanceof Feeling.good);
        // Mbps is the default unit, so 20000 kbps shows as 20.00 and 4000 kbps as 4.00.
        assertEquals("20.00", vm.getDlBitrateString());
        assertEquals("4.00", vm.getUlBitrateString());
        assertEquals("40", vm.getLatencyDelayString());
        vm.setBitrateUnit(QSBitrateUnit.kbps);
        assertEquals("20000.00", vm.getDlBitrateString());
        assertEquals("4000.00", vm.getUlBitrateString());
        // Set back to Mbps, the unit the feeling message below is written in.
        vm.setBitrateUnit(QSBitrateUnit.mbps);

        // Latency appears as a row of the transfer category below, not as a category of its own.
        assertEquals(Arrays.asList(ResultCategory.global, ResultCategory.transfer, ResultCategory.streaming, ResultCategory.web),
                Arrays.asList(vm.getResultsCategories()));
        assertEquals("Transfer test", ResultCategory.transfer.getLocalizedName(app));
        assertEquals(Arrays.asList("Server=Paris", "Latency=40ms", "File type=bin"), texts(vm.getCategoryContent(ResultCategory.transfer)));
        assertEquals(Arrays.asList("Quality=720p", "Loading time=20.00s", "Start-up time=1.50s", "Lags=0.00s"),
                texts(vm.getCategoryContent(ResultCategory.streaming)));
        // Each page keeps its own duration, the timed-out one included at 30.00s.
        assertEquals(Arrays.asList("http://a.example=6.00s", "http://b.example=30.00s"), texts(vm.getCategoryContent(ResultCategory.web)));

        Feeling download = vm.getFeeling(QSActionType.download);
        assertTrue(download instanceof Feeling.good);
        assertEquals("Download at 20.00 Mbps", download.getMessage());
        Feeling web = vm.getFeeling(QSActionType.web);
        assertTrue(web instanceof Feeling.neutral);
        // 6.0 s is the ok page alone; averaging in the timed-out page's 30 s would give 18.0 s.
        assertEquals("Pages loaded in 6.0 s on average", web.getMessage());
        // At 20 Mbps, 10 MB × 8 / 20 = 4.0 s, and 20 × 60 / 8 = 150 MB per minute.
        assertEquals("A 10 MB file downloads in 4.0 s\nYou can download 150 MB per minute", vm.getExplanations(QSActionType.download));
        assertEquals("Web pages load slowly", vm.getExplanations(QSActionType.web));
        assertEquals("Videos play smoothly, even in high definition", vm.getExplanations(QSActionType.youtube));
    }

    @Test
    public void speedTestCountsOnlyItsOwnActionsAndAPoorScoreFeelsBad() throws Exception {
        stored.scenario(8, QSScenarioType.SPEEDTEST, QSActionType.download, QSActionType.uploadGenerated);
        QSTest web = test(QSActionType.web, QSTestStatus.ok, 1_048_576, 1000, 0, "http://a.example");
        // Even with its global traffic null, the web test's 1,048,576 bytes count in the total
        // below.
        web.setNetworkQSGlobalTraffic(null); // as a test moved from 4GMark's old history
        stored.cycle(8, 3, 2000, true, QSNetworkTechno.edge.getValue(),
                test(QSActionType.download, QSTestStatus.ok, 100_000, 2000, 0, null),
                test(QSActionType.uploadGenerated, QSTestStatus.failed, 1_000_000, 2000, 0, null),
                web);
        QSResultsViewModel vm = lastCycleResults();
        // 100,000 + 1,000,000 + 1,048,576 = 2,148,576, so the failed upload and the web test
        // outside the speed test both count toward traffic.
        assertEquals(Long.valueOf(2_148_576), vm.getTotalTraffic());

        // Only the download counts: 100,000 bytes in 2000 ms is 400 kbps. The failed upload adds
        // nothing, and the web test is not one of the scenario's actions.
        assertEquals(Integer.valueOf(400), vm.getScore().getValue());
        assertTrue(vm.getFeeling(vm.getScore()) instanceof Feeling.bad);
        assertTrue(vm.getFeeling(QSActionType.download) instanceof Feeling.bad);
        assertEquals(Arrays.asList(ResultCategory.global, ResultCategory.transfer), Arrays.asList(vm.getResultsCategories()));
    }

    @Test
    public void aCycleWithoutRecordedTestsHasNoPlace() throws Exception {
        stored.scenario(9, QSScenarioType.CUSTOM, QSActionType.wait);
        // No tests are passed, so the cycle stores none and the view model leaves city and speed
        // null.
        stored.cycle(9, 3, 3000, true, QSNetworkTechno.edge.getValue()); // a wait is not traced
        QSResultsViewModel vm = lastCycleResults();
        assertNull(vm.getCity());
        assertNull(vm.getSpeed());
    }
}
