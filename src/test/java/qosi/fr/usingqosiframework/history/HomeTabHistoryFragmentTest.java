/*
 * Starts the app over a database holding three speed tests from StoredCycles, opens the history
 * tab and checks the rows it shows. It covers their order, each sort button, taps that open
 * TestResultActivity, a full test's explanations, a test added while the list is open, and the map
 * markers. record stores a cycle whose download and upload each last 1000 ms, so each row's score
 * is the sum of both rates in kbps. rows waits until the RecyclerView holds the expected count and
 * reads each score text. Two tests first write an old-format history database, to check that the
 * app moves it in at start, or keeps the file when it cannot.
 */
package qosi.fr.usingqosiframework.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static qosi.fr.qosiui.StoredCycles.test;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.Entities.QSTest;
import melnenix.Legacy.CycleHistoric;
import melnenix.Legacy.CycleHistoricBDD;
import melnenix.Legacy.DetailHistoric;
import melnenix.Legacy.DetailsHistoricBDD;
import melnenix.Legacy.LocationType;
import melnenix.Legacy.Protocol;
import melnenix.Legacy.ScenarioType;
import melnenix.Legacy.State;
import melnenix.Legacy.Techno;
import melnenix.Legacy.TechnoLevel;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSScenarioType;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSTestStatus;
import qosi.fr.qosiui.StoredCycles;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabHistoryFragmentTest {
    /**
     * START is in epoch milliseconds and DAY is one day of them. record(day) dates its cycle START
     * + day × DAY, so a higher day is newer.
     */
    private static final long DAY = 86_400_000L, START = 1_700_000_000_000L;
    // speed tests (scenario 2 of the stand-in backend); score = dl + ul kbps: A 8500, B 10000, C 5000
    private static final String A = "8500", B = "10000", C = "5000";
    /**
     * File name of the old history database, checked through getDatabasePath.
     */
    private static final String OLD_HISTORY = "4GMARK_CROWD_Historique.db";
    private RunningApp running;
    private StoredCycles stored;
    /**
     * Id of the day-1 cycle, expected in the intent once its row is tapped.
     */
    private int older;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0);
        stored = new StoredCycles(running.app);
        older = record(1, QSNetworkTechno.lte, 1_000_000, 62_500, true);
        record(2, QSNetworkTechno.edge, 125_000, 1_125_000, true);
        record(4, QSNetworkTechno.lte, 125_000, 125_000, false); // interrupted: not in the history
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    /** A speed test of that day, its download and upload of one second each, located at (day, day). */
    private int record(int day, QSNetworkTechno techno, long dlBytes, long ulBytes, boolean complete) throws Exception {
        // Each transfer lasts 1000 ms, so bytes × 8 / 1000 gives kbps: 1,000,000 bytes is 8000
        // kbps and 62,500 is 500, hence A's 8500. Both tests get a latitude and longitude equal to
        // day.
        QSTest dl = test(QSActionType.download, QSTestStatus.ok, dlBytes, 1000, 0, null);
        QSTest ul = test(QSActionType.uploadGenerated, QSTestStatus.ok, ulBytes, 1000, 0, null);
        for (QSTest t : new QSTest[] {dl, ul}) {
            t.setLocationLatitude((double) day);
            t.setLocationLongitude((double) day);
        }
        // Stored under scenario 2 with server 0; the returned value is the new cycle's id.
        return stored.cycle(2, 0, START + day * DAY, complete, techno.getValue(), dl, ul);
    }

    private Fragment openHistory(BottomHomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.navigation_2);
        // Waits up to 2000 ms for the content fragment to become the history fragment, then
        // returns it.
        RunningApp.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content) instanceof HomeTabHistoryFragment, 2_000);
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    /** The scores of the rows shown, top to bottom, once the list shows that many. */
    private static List<String> rows(BottomHomeActivity home, int count) {
        RecyclerView list = home.findViewById(R.id.id_recycler_history);
        // Waits up to 5000 ms, so a list still loading or updating is read only once it holds that
        // many rows. The rows are read top to bottom by child index.
        RunningApp.until(() -> list.getChildCount() == count, 5_000);
        List<String> scores = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            scores.add(((TextView) list.getChildAt(i).findViewById(R.id.id_item_history_detail_score_tv)).getText().toString());
        }
        return scores;
    }

    @Test
    public void afterTwoRecordedTestsTheListShowsBothNewestFirst() {
        BottomHomeActivity home = running.home();
        openHistory(home);
        // B is dated day 2 and A day 1; the incomplete day-4 cycle is left out.
        assertEquals(Arrays.asList(B, A), rows(home, 2));
    }

    /** Stores one 4G cycle of that type in 4GMark's old history and gives its id. */
    private long oldCycle(ScenarioType type) {
        CycleHistoricBDD cycles = new CycleHistoricBDD(running.app, OLD_HISTORY);
        cycles.open();
        // The cycle is set to 4G and dated START, before every recorded day.
        CycleHistoric cycle = new CycleHistoric(0, START, type, 30, "scenario", LocationType.NOTSPECIFIED,
                "20801", "Orange", "NoServ", "Paris");
        cycle.setTechnoLevel(TechnoLevel._4G);
        long id = cycles.insertCycle(cycle);
        cycles.close();
        return id;
    }

    @Test
    public void theOld4GMarkHistoryIsMovedIntoTheListWhenTheAppStarts() {
        // The moved cycle is dated START, older than day 1, so its row, 3000, comes last.
        long id = oldCycle(ScenarioType.QUICK);
        DetailsHistoricBDD details = new DetailsHistoricBDD(running.app, id);
        details.open();
        // download 2000 kbps, upload 1000 kbps: score 3000
        details.insertDetail(new DetailHistoric(0, Protocol.DL, "http://server/file", State.OK, 1000, 250_000, Techno.LTE,
                "75001", "France", 0, 0, "", 0, "bin", 1234, "", 3.5, -1));
        details.insertDetail(new DetailHistoric(0, Protocol.UL, "http://server/file", State.OK, 1000, 125_000, Techno.LTE,
                "75001", "France", 0, 0, "", 0, "bin", 1234, "", 3.5, -1));
        details.close();

        BottomHomeActivity home = running.home();
        openHistory(home);
        assertEquals(Arrays.asList(B, A, "3000"), rows(home, 3));
        // The old file is gone once its content has been moved.
        assertFalse(running.app.getDatabasePath(OLD_HISTORY).exists());
    }

    @Test
    public void anOld4GMarkHistoryThatCannotBeMovedIsKept() {
        oldCycle(ScenarioType.CUSTOM); // a custom cycle has no custom scenario to live under here

        BottomHomeActivity home = running.home();
        openHistory(home);
        assertEquals(Arrays.asList(B, A), rows(home, 2));
        // The list holds only the two recorded tests, and the old file stays on disk.
        assertTrue(running.app.getDatabasePath(OLD_HISTORY).exists());
    }

    @Test
    public void eachSortButtonOrdersByItsFieldAndASecondTapReverses() throws Exception {
        // Day 3 makes C the newest; its score is 4000 + 1000 = 5000.
        record(3, QSNetworkTechno.nr, 500_000, 125_000, true);
        BottomHomeActivity home = running.home();
        openHistory(home);
        assertEquals(Arrays.asList(C, B, A), rows(home, 3));
        int[] taps = {R.id.id_history_btn_score, R.id.id_history_btn_score, R.id.id_history_btn_dl, R.id.id_history_btn_dl,
                R.id.id_history_btn_techno, R.id.id_history_btn_techno, R.id.id_history_btn_ul, R.id.id_history_btn_ul,
                R.id.id_history_btn_date, R.id.id_history_btn_date};
        // The first tap of a button sorts high to low and the second low to high. For example,
        // download kbps A 8000, C 4000, B 1000 gives A, C, B then B, C, A, and technology gives C
        // (nr), A (lte), B (edge) on its first tap.
        String[][] orders = {{B, A, C}, {C, A, B}, {A, C, B}, {B, C, A}, {C, A, B}, {B, A, C}, {B, C, A}, {A, C, B}, {C, B, A}, {A, B, C}};
        for (int i = 0; i < taps.length; i++) {
            home.findViewById(taps[i]).performClick();
            RunningApp.idle(100);
            assertEquals("tap " + i, Arrays.asList(orders[i]), rows(home, 3));
        }
    }

    @Test
    public void aTapOpensTheResultsOfThatTest() {
        BottomHomeActivity home = running.home();
        openHistory(home);
        // Waits for both rows, then taps row 1, which is A, the day-1 cycle whose id is in older.
        rows(home, 2);
        ((RecyclerView) home.findViewById(R.id.id_recycler_history)).getChildAt(1).performClick();
        TestResultActivity result = running.next(home, TestResultActivity.class, 2_000);
        assertNotNull(result);
        // The tapped cycle travels as a serialized QSCycle extra, with the history flag set.
        assertEquals(older, ((QSCycle) result.getIntent().getSerializableExtra("extra_qscycle_bundle")).getId());
        assertTrue(result.getIntent().getBooleanExtra("extra_from_history_bundle", false));

        // leaving for a moment (the share chooser, a permission prompt) keeps the results open
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(result);
        assertFalse(result.isFinishing());
    }

    @Test
    public void eachExplanationOfAFullTestTellsOfItsOwnTest() throws Exception {
        stored.scenario(7, QSScenarioType.FULLTEST, QSActionType.download, QSActionType.uploadGenerated, QSActionType.web, QSActionType.youtube);
        // Dated day 5, so this full test is row 0, above B and A.
        stored.cycle(7, 0, START + 5 * DAY, true, QSNetworkTechno.lte.getValue(),
                test(QSActionType.download, QSTestStatus.ok, 5_000_000, 2000, 0, null),
                test(QSActionType.uploadGenerated, QSTestStatus.ok, 1_000_000, 2000, 0, null),
                test(QSActionType.web, QSTestStatus.ok, 0, 6000, 0, "http://a.example"),
                test(QSActionType.youtube, QSTestStatus.ok, 2_000_000, 20000, 1500, null));
        BottomHomeActivity home = running.home();
        openHistory(home);
        rows(home, 3);
        ((RecyclerView) home.findViewById(R.id.id_recycler_history)).getChildAt(0).performClick();
        // Page 2 of the results pager, selected next, holds the explanation list.
        TestResultActivity result = running.next(home, TestResultActivity.class, 2_000);
        ((ViewPager) result.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView explanations = result.findViewById(R.id.recyclerview_user_list);
        assertTrue(RunningApp.until(() -> explanations.getAdapter() != null && explanations.getAdapter().getItemCount() > 0, 10_000));
        // the headers read score, video (which has no explanation below it), web, upload, download
        explanations.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping the web header opens its explanation at position 3, which is read below.
        RunningApp.idle(100);
        assertEquals("Web pages load slowly",
                ((TextView) explanations.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.id_item_test_explaination)).getText().toString());
    }

    @Test
    public void aNewTestRecordedWhileTheListIsOpenIsPickedUp() throws Exception {
        BottomHomeActivity home = running.home();
        openHistory(home);
        assertEquals(Arrays.asList(B, A), rows(home, 2));
        // Recorded on day 3 after the list was shown; rows then waits for the third row to appear
        // on top.
        record(3, QSNetworkTechno.nr, 500_000, 125_000, true);
        assertEquals(Arrays.asList(C, B, A), rows(home, 3));
    }

    @Test
    public void theMapGetsOneMarkerPerLocatedTest() {
        BottomHomeActivity home = running.home();
        Fragment history = openHistory(home);
        FragmentTabHost tabs = history.getView().findViewById(R.id.id_tabhost);
        // what a tap on the second tab does (Robolectric's TabHost keeps the tab views out of the TabWidget)
        tabs.setCurrentTab(1);
        RunningApp.idle(100);
        // The map tab's fragment, found by its tag once tab 1 is current.
        Fragment map = history.getChildFragmentManager().findFragmentByTag("tab_spec_history_map");
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.id_map_history)).getMapAsync(m -> shown[0] = m);
        // Waits up to 3000 ms for the map and at least two markers. The latitudes read are 1.0 and
        // 2.0, the days of the two complete cycles; the incomplete day-4 cycle adds none.
        RunningApp.until(() -> shown[0] != null && shown[0].getMarkers().size() >= 2, 3_000);
        List<Double> latitudes = new ArrayList<>();
        for (Marker marker : shown[0].getMarkers()) latitudes.add(marker.getPosition().latitude);
        assertEquals(Arrays.asList(1.0, 2.0), latitudes);
    }
}
