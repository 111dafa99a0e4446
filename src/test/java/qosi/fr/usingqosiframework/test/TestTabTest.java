package qosi.fr.usingqosiframework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.Webservices.QSTestServer;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.dialog.PermissionDeniedDialog;
import qosi.fr.usingqosiframework.dialog.TitleMessageTwoBtnDialog;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.result.TestResultActivity;
import qosi.fr.usingqosiframework.test.running.TestScenarioActivity;
import qosi.fr.usingqosiframework.usage.bottomSheet.UsageBottomSheetFragment;

/** The Test tab as a user goes: home, a scenario picked and launched, a usage chosen, the run, its results. */
@RunWith(RobolectricTestRunner.class)
public class TestTabTest {
    /**
     * One thread for every database call, kept off the main thread and shut down after each test.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private RunningApp running;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(80);
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
        io.shutdown();
    }

    /** Home's Test tab: picks the scenario, launches it and chooses a usage on the running screen. */
    private TestScenarioActivity launch(int... clicks) throws Exception {
        BottomHomeActivity home = running.home();
        // the latency tests measure the SDK's default test server
        QOSI.setDefaultTestServer(new QSTestServer(0L, new URL(running.measure.httpUrl())));
        // The clicks are made in order, before the launch button.
        for (int id : clicks) home.findViewById(id).performClick();
        home.findViewById(R.id.id_launch_test_btn).performClick();
        TestScenarioActivity test = running.next(home, TestScenarioActivity.class, 5_000);
        // The usage bottom sheet is tagged with its class's canonical name, and a usage has to be
        // picked for the run to go on.
        DialogFragment usage = (DialogFragment) test.getSupportFragmentManager().findFragmentByTag(UsageBottomSheetFragment.class.getCanonicalName());
        usage.getDialog().findViewById(R.id.test_bottom_sheet_1).performClick();
        return test;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T> T db(Callable<T> call) throws Exception {
        return io.submit(call).get();
    }

    /** The results the run opened, once their three pages are filled. */
    private TestResultActivity results(TestScenarioActivity test) {
        // A whole run can take up to 30 s before the results open.
        TestResultActivity result = running.next(test, TestResultActivity.class, 30_000);
        assertNotNull(result);
        assertTrue(((RecyclerView) result.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0);
        ((ViewPager) result.findViewById(R.id.container)).setCurrentItem(2);
        RecyclerView explanations = result.findViewById(R.id.recyclerview_user_list);
        assertTrue(RunningApp.until(() -> explanations.getAdapter() != null && explanations.getAdapter().getItemCount() > 0, 10_000));
        return result;
    }

    /** The stored cycles are that many, all sent. */
    private boolean sent(QSDatabase db, int count) {
        try {
            List<QSCycle> cycles = db(db.qsCycleDao()::getAllCycles);
            return cycles.size() == count && cycles.stream().allMatch(QSCycle::isSent);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void fullTestRunsTheFullScenarioAndShowsItsResults() throws Exception {
        TestResultActivity result = results(launch(R.id.id_test_scenario_full));
        // The score ends with the points label in upper case.
        assertTrue(text(result, R.id.id_test_result_value_1).endsWith(result.getString(R.string.test_result_points).toUpperCase()));
        assertTrue(text(result, R.id.id_test_result_icon_tv_1).matches("\\d+ms"));
        assertTrue(text(result, R.id.id_test_result_icon_tv_2).matches("[\\d.]+mbps"));
        assertTrue(text(result, R.id.id_test_result_icon_tv_3).matches("[\\d.]+mbps"));
        assertEquals("Orange", text(result, R.id.id_test_result_mini_techno_tv)); // the data SIM's operator
    }

    @Test
    public void speedTestShowsDownloadUploadAndLatency() throws Exception {
        TestResultActivity result = results(launch(R.id.id_test_scenario_speed));
        assertTrue(text(result, R.id.id_test_result_value_1).matches("[\\d.]+\nmbps"));
        assertTrue(text(result, R.id.id_test_result_value_2).matches("[\\d.]+\nmbps"));
        assertTrue(text(result, R.id.id_test_result_icon_tv_1).matches("\\d+ms"));
        assertEquals(View.GONE, result.findViewById(R.id.id_test_result_icon_tv_2).getVisibility());
    }

    @Test
    public void driveTestOfTwoRunsAndSendsTwoCycles() throws Exception {
        // count 2 (the default), interval 0
        assertNotNull(running.next(launch(R.id.id_test_scenario_drive, R.id.id_test_interval_btn_remove), TestResultActivity.class, 30_000));
        QSDatabase db = QSDatabaseHelper.getInstance(running.app);
        // Both cycles must be stored and marked sent.
        assertTrue(RunningApp.until(() -> sent(db, 2), 10_000));
        for (QSCycle cycle : db(db.qsCycleDao()::getAllCycles)) {
            // Six traced tests per cycle.
            assertEquals(6, (int) db(() -> db.qsTestDao().getAllTestsFromIdCycle(cycle.getId()).size())); // the wait is not traced
        }
    }

    @Test
    public void backDuringATestAsksAndYesStopsIt() throws Exception {
        TestScenarioActivity test = launch(R.id.id_test_scenario_full);
        // The run is given a second before the back press, so it is under way when stopped.
        RunningApp.idle(1000);
        test.onBackPressed();
        RunningApp.idle(100);
        TitleMessageTwoBtnDialog ask = null;
        for (Fragment f : test.getSupportFragmentManager().getFragments()) if (f instanceof TitleMessageTwoBtnDialog) ask = (TitleMessageTwoBtnDialog) f;
        assertTrue(RunningApp.texts(ask.getView()).startsWith(test.getString(R.string.dialog_stop_test_title)));
        assertFalse(test.isFinishing());
        ask.getView().findViewById(R.id.id_dialogfrg_two_btn_cancel_btn).performClick(); // "yes"
        assertTrue(test.isFinishing());
        // the stopped cycle is sent at once, short of its tests, and no results open
        QSDatabase db = QSDatabaseHelper.getInstance(running.app);
        assertTrue(RunningApp.until(() -> sent(db, 1), 5_000));
        // The stopped cycle holds fewer than the six tests of a full run.
        assertTrue(db(() -> db.qsTestDao().getAllTestsFromIdCycle(db.qsCycleDao().getAllCycles().get(0).getId())).size() < 6);
        // No results screen opens after a stop.
        assertNull(shadowOf(test).getNextStartedActivity());
    }

    @Test
    public void refusingTheLocationShowsPermissionDeniedDialog() {
        ShadowActivity splash = shadowOf(running.launch(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(RunningApp.until(() -> splash.peekNextStartedActivity() != null, 15_000));
        // Home is built from the splash's intent by hand, so its lifecycle can be paused and
        // resumed below.
        ActivityController<BottomHomeActivity> home = Robolectric.buildActivity(BottomHomeActivity.class, splash.getNextStartedActivity()).setup();
        RunningApp.idle(500);
        // the Test tab's map asks for the location: the system's prompt pauses home, the user refuses
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Pause, result, resume: the same order as when the system's prompt covers home.
        home.pause();
        home.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        home.resume();
        RunningApp.idle(100);
        // The refusal shows the permission-denied dialog under the "dialog" tag.
        assertTrue(home.get().getSupportFragmentManager().findFragmentByTag("dialog") instanceof PermissionDeniedDialog);
    }
}
