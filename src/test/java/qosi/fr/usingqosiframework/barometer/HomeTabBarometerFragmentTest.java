/*
 * Starts the app and puts a network operator on the telephony shadow. It then hands a location to
 * the SDK's location tracker, opens the barometer tab, and checks the URLs its podium and map web
 * views last loaded.
 */
package qosi.fr.usingqosiframework.barometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import java.lang.reflect.Field;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.location.LocationListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabBarometerFragmentTest {
    private RunningApp running;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0); // its phone's SIM: fr, 20801
        // A network operator code that differs from the SIM's, so the map URL can be seen to carry
        // both, as mMs and mMn.
        shadowOf(running.app.getSystemService(TelephonyManager.class)).setNetworkOperator("20810");
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    @Test
    public void loadsThePodiumThenTheMapWithTheSimNetworkAndPosition() throws Exception {
        BottomHomeActivity home = running.home();
        // the fix Play services would hand to the SDK's location tracker
        Field tracker = QSSystemMetricsManager.class.getDeclaredField("mQSLocationManager");
        tracker.setAccessible(true);
        Location fix = new Location("fused");
        fix.setLatitude(48.39);
        fix.setLongitude(-4.49);
        ((LocationListener) tracker.get(QSSystemMetricsManager.getInstance(QOSI.getApplicationContext()))).onLocationChanged(fix);

        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.navigation_1);
        // Lets the bottom navigation's fragment change settle before the content fragment is
        // looked up.
        RunningApp.idle(100);
        Fragment barometer = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
        assertTrue(barometer instanceof HomeTabBarometerFragment);
        assertEquals("http://speedportal.example", url(barometer, "tab_spec_barometer_podium"));
        ((FragmentTabHost) barometer.getView().findViewById(R.id.id_tabhost)).setCurrentTab(1);
        // Lets the switch to tab 1, the map, settle; the podium was read on tab 0 before it.
        RunningApp.idle(100);
        assertEquals("https://api.speedportal.example/map.php?json={\"lang\":\"us\",\"idM\":2,\"ccg\":\"fr\",\"longitude\":-4.49,"
                + "\"latitude\":48.39,\"mMs\":\"20801\",\"mMn\":\"20810\"}", url(barometer, "tab_spec_barometer_map"));
    }

    private static String url(Fragment tabs, String tag) {
        // Finds the tab's child fragment by tag and reads, from the shadow of its WebView, the
        // last URL it loaded.
        return shadowOf((WebView) tabs.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.id_webview)).getLastLoadedUrl();
    }
}
