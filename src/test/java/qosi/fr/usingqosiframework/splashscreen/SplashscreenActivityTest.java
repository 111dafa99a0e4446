package qosi.fr.usingqosiframework.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import java.util.concurrent.Executors;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;

/**
 * Splash screen of a running app: the way to home, a backend that is down, and a refused phone
 * permission.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    private RunningApp running;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0);
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    @Test
    public void reachesHomeOnTheTestTabOnceAuthenticatedWithTheScenariosStored() throws Exception {
        BottomHomeActivity home = running.home();
        assertNotNull(home);
        // Home is only reached with an auth token from the backend.
        assertTrue(QOSI.getAuthToken().length() > 0);
        // Both scenarios are stored; the query runs off the main thread as Room requires by
        // default.
        assertEquals(2, (int) Executors.newSingleThreadExecutor().submit(() -> QSDatabaseHelper.getInstance(running.app).qsScenarioDao().getAllScenarios().size()).get());
        // Home opens on the Test tab.
        assertEquals(R.id.navigation_3, ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).getSelectedItemId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content) instanceof HomeTabTestFragment);
    }

    @Test
    public void staysOnTheSplashWithAMessageWhenTheBackendIsDown() {
        // The backend is stopped before the splash is launched, so its first call fails.
        running.backend.stop();
        Activity splash = running.launch();
        // Null means the splash never opened home within 3 s.
        assertNull(running.next(splash, BottomHomeActivity.class, 3_000));
        assertEquals(splash.getString(R.string.error_server_unreachable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingThePhonePermissionShowsTheKillAppDialog() {
        Activity splash = running.launch(Manifest.permission.READ_PHONE_STATE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The message takes the app name as its format argument.
        assertEquals(splash.getString(R.string.phone_permission_required_msg, splash.getString(R.string.app_name)),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
