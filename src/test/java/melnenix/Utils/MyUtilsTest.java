package melnenix.Utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAreSavedReadAndRemoved() {
        // An absent key returns the given default.
        assertEquals(-1L, MyUtils.getPreference(context, "monitoringSessionId", -1L));
        MyUtils.savePreference(context, "monitoringSessionId", 42L);
        // An enum is stored under its name, so it reads back as the string "development".
        MyUtils.savePreference(context, "environment", QSEnvironment.development);
        assertEquals(42L, MyUtils.getPreference(context, "monitoringSessionId", -1L));
        assertEquals("development", MyUtils.getPreference(context, "environment", ""));
        MyUtils.removePreference(context, "monitoringSessionId");
        // Saving null clears the key, so the default comes back below.
        MyUtils.savePreference(context, "environment", null);
        assertEquals(-1L, MyUtils.getPreference(context, "monitoringSessionId", -1L));
        assertEquals("", MyUtils.getPreference(context, "environment", ""));
    }

    @Test
    public void legacyPreferencesAreReadFromTheOldSdkFile() {
        context.getSharedPreferences("fr.qosi.framework.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isConnectedToApp", true).putString("authToken", "old-token").commit();
        assertEquals(true, MyUtils.getLegacyPreference(context, "isConnectedToApp", false));
        assertEquals("old-token", MyUtils.getLegacyPreference(context, "authToken", ""));
        // Legacy values live in a separate preferences file, and getPreference never reads it.
        assertEquals(false, MyUtils.getPreference(context, "isConnectedToApp", false));
    }

    @Test
    public void hostWithoutExtensionKeepsTheRegistrableLabel() {
        // Drops subdomains and the public suffix, including two-label suffixes such as co.uk.
        assertEquals("google", MyUtils.getHostWithoutExtension("https://www.google.co.uk/search"));
        assertEquals("example", MyUtils.getHostWithoutExtension("http://m.example.com/page"));
        // Input that does not parse returns the literal "Exception:" rather than throwing.
        assertEquals("Exception:", MyUtils.getHostWithoutExtension("not a url"));
    }
}
