package qosi.fr.usingqosiframework.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.util.FragmentUtil;

@RunWith(RobolectricTestRunner.class)
public class HomeTabAboutFragmentTest {
    private RunningApp running;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own running app, and stop closes its database.
        running = new RunningApp(0);
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    // no screen of the app opens it: hosted in home as home hosts its tabs
    @Test
    public void showsTheAboutPageThenTheTermsAndPrivacyTextsOfTheAssets() throws Exception {
        BottomHomeActivity home = running.home();
        FragmentUtil.replaceNavFragment(home.getSupportFragmentManager(), new HomeTabAboutFragment(), HomeTabAboutFragment.class.getCanonicalName());
        // Lets the fragment transaction commit before the content is looked up.
        RunningApp.idle(100);
        Fragment about = home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
        assertEquals("http://speedportal.example", shadowOf((WebView) tab(about, 0, "tab_spec_about").findViewById(R.id.id_webview)).getLastLoadedUrl());
        assertEquals(asset("terms.txt"), ((TextView) tab(about, 1, "tab_spec_about_terms_conditions").findViewById(R.id.id_textview)).getText().toString());
        assertEquals(asset("privacy_policy.txt"), ((TextView) tab(about, 2, "tab_spec_about_privacy_policy").findViewById(R.id.id_textview)).getText().toString());
    }

    // the user taps the tab (Robolectric's TabHost selects none by itself)
    private static View tab(Fragment tabs, int index, String tag) {
        ((FragmentTabHost) tabs.getView().findViewById(R.id.id_tabhost)).setCurrentTab(index);
        // Lets the tab's child fragment attach before it is found by its tag.
        RunningApp.idle(100);
        return tabs.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private String asset(String name) throws Exception {
        try (InputStream in = running.app.getAssets().open(name)) {
            // The assets are read as UTF-8, the same way the fragment's text is compared.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
