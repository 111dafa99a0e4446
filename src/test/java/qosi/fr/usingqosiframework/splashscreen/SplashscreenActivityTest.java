package qosi.fr.usingqosiframework.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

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

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {
    private RunningApp running;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0);
    }

    @After
    public void tearDown() {
        running.stop();
    }

    @Test
    public void reachesHomeOnTheTestTabOnceAuthenticatedWithTheScenariosStored() {
        BottomHomeActivity home = running.home();
        assertNotNull(home);
        assertTrue(QOSI.getAuthToken().length() > 0);
        assertEquals(2, QSDatabaseHelper.getInstance(running.app).qsScenarioDao().getAll().size());
        assertEquals(R.id.navigation_3, home.navigation.getSelectedItemId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content) instanceof HomeTabTestFragment);
    }

    @Test
    public void staysOnTheSplashWithAMessageWhenTheBackendIsDown() {
        running.backend.stop();
        Activity splash = running.launch();
        assertNull(running.next(splash, BottomHomeActivity.class, 3_000));
        assertEquals(splash.getString(R.string.error_server_unreachable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingThePhonePermissionShowsTheKillAppDialog() {
        Activity splash = running.launch(Manifest.permission.READ_PHONE_STATE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(splash.isFinishing());
    }
}
