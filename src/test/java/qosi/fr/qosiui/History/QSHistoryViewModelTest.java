package qosi.fr.qosiui.History;

import static org.junit.Assert.assertEquals;
import static qosi.fr.qosiui.StoredCycles.test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qosi.fr.qosiui.StoredCycles;

import melnenix.Collector.QSDataCollector.QSCycleOrder;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSTestStatus;

@RunWith(RobolectricTestRunner.class)
public class QSHistoryViewModelTest {
    private final StoredCycles stored = new StoredCycles(RuntimeEnvironment.getApplication());

    @After
    public void close() throws Exception {
        stored.close();
    }

    private int cycle(long date, boolean complete, QSNetworkTechno techno, long dlBytes, long ulBytes) throws Exception {
        // Scenario 5 must match the one stored in the test. Each cycle gets one download and one
        // upload, both lasting 1000 ms.
        return stored.cycle(5, 0, date, complete, techno.getValue(),
                test(QSActionType.download, QSTestStatus.ok, dlBytes, 1000, 0, null),
                test(QSActionType.uploadGenerated, QSTestStatus.ok, ulBytes, 1000, 0, null));
    }

    private static List<Integer> ids(List<QSHistoryEntry> entries) {
        List<Integer> ids = new ArrayList<>();
        for (QSHistoryEntry e : entries) ids.add(e.getCycle().getId());
        return ids;
    }

    @Test
    public void listsCompleteCyclesWithTheirScoreAndSortsThemByEachCriterion() throws Exception {
        stored.scenario(5, QSScenarioType.SPEEDTEST, QSActionType.download, QSActionType.uploadGenerated);
        // kbps = bytes * 8 / 1000 over one second
        int a = cycle(1000, true, QSNetworkTechno.lte, 125_000, 250_000);   // 1000 + 2000 kbps, 4G
        int b = cycle(3000, true, QSNetworkTechno.edge, 1_000_000, 62_500); // 8000 + 500 kbps, 2G
        int c = cycle(2000, true, QSNetworkTechno.nr, 500_000, 125_000);    // 4000 + 1000 kbps, 5G
        cycle(4000, false, QSNetworkTechno.lte, 125_000, 125_000);          // interrupted: not in the history

        QSHistoryViewModel vm = new QSHistoryViewModel();
        // The first call starts the load; its result is only set once the looper is idled.
        vm.getEntries2();
        StoredCycles.idle();
        List<QSHistoryEntry> entries = vm.getEntries2().getValue();
        // The default order is by ascending date: a (1000), c (2000), b (3000). The score is the
        // sum of the two bitrates in kbps.
        assertEquals(Arrays.asList(a, c, b), ids(entries));
        assertEquals(Arrays.asList(3000, 5000, 8500), Arrays.asList(entries.get(0).getScore(), entries.get(1).getScore(), entries.get(2).getScore()));

        assertEquals(Arrays.asList(b, c, a), ids(vm.sort(QSHistorySort.date, QSCycleOrder.descending)));
        assertEquals(Arrays.asList(b, c, a), ids(vm.sort(QSHistorySort.score, QSCycleOrder.descending)));
        assertEquals(Arrays.asList(a, c, b), ids(vm.sort(QSHistorySort.dlBitrate, QSCycleOrder.ascending)));
        assertEquals(Arrays.asList(b, c, a), ids(vm.sort(QSHistorySort.ulBitrate, QSCycleOrder.ascending)));
        // Ascending techno runs from 2G through 4G to 5G.
        assertEquals(Arrays.asList(b, a, c), ids(vm.sort(QSHistorySort.techno, QSCycleOrder.ascending)));
        StoredCycles.idle();
        // After a sort, the entries LiveData holds the sorted order.
        assertEquals(Arrays.asList(b, a, c), ids(vm.getEntries2().getValue()));
    }
}
