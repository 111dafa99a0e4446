/*
 * Robolectric tests that drive the settings screen of the home activity the way a user would. They
 * open the screen through the bottom navigation, click its preferences and answer the dialogs
 * those clicks raise. They then check the results on the shown bitrate, the QOSI connection, the
 * stub backend's user store, the alarm manager and the notification manager. Each test gets a
 * fresh RunningApp in setUp, which is stopped in tearDown. Every UI step is followed by
 * RunningApp.idle or RunningApp.until so that posted work finishes before the assertions read
 * state.
 */
package qosi.fr.usingqosiframework.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import melnenix.QOSI;
import melnenix.TestModule.Model.QSActionType;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.qosiui.Test.QSTestResultItem;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.RunningApp;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.user.account.notconnected.ProfilNotConnectedFragment;
import qosi.fr.usingqosiframework.user.account.notconnected.login.ProfilLogInFragment;
import qosi.fr.usingqosiframework.util.Preferences;
import qosi.fr.usingqosiframework.util.Reminder;
import qosi.fr.usingqosiframework.util.TestReminder;
import stubs.backend.QosiBackend;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private RunningApp running;
    private BottomHomeActivity home;

    @Before
    public void setUp() throws Exception {
        running = new RunningApp(0);
        home = running.home();
    }

    @After
    public void tearDown() throws Exception {
        running.stop();
    }

    @Test
    public void choosingMbitsShowsResultsInThatUnit() {
        // The same result is rendered once per unit, so the only difference between the two
        // strings is the chosen unit.
        SettingsFragment settings = settings();
        chooseUnit(settings, 0);
        // Unit index 0 renders as kbps and index 1 as mbps: the same result reads 10000.00kbps
        // with index 0 and 10.00mbps with index 1, a factor of 1000.
        assertEquals("10000.00kbps", downloadShown());
        chooseUnit(settings, 1);
        assertEquals("10.00mbps", downloadShown());
        // Choosing a unit also rewrites the preference summary, not only the stored setting.
        assertEquals("Mbit/s", settings.findPreference(settings.getString(R.string.preference_key_displayed_unit)).getSummary());
    }

    @Test
    public void theLoginFormCreatesTheAppUserOnTheBackendButNotWithAnInvalidEmail() throws Exception {
        // Each call to settings() navigates to the tab again and returns the current instance. The
        // invalid address must be refused without creating a user, which the single-element set
        // asserted below proves.
        logIn(settings(), "not-an-email");
        logIn(settings(), "ada@example.org");
        // Connection happens asynchronously, so until polls the condition for up to 5000 ms rather
        // than asserting at once.
        assertTrue(RunningApp.until(QOSI::isConnectedToApp, 5_000));
        assertEquals(Collections.singleton("ada@example.org"), users());
    }

    @Test
    public void theLoginPreferenceLogsTheConnectedUserOut() {
        logIn(settings(), "ada@example.org");
        assertTrue(RunningApp.until(QOSI::isConnectedToApp, 5_000));
        SettingsFragment settings = settings();
        // Once connected, the login preference's title switches to the logged-in text.
        assertEquals(settings.getString(R.string.settings_logged), settings.findPreference("loginPreferenceTitle").getTitle());
        // While connected, the same login preference logs out instead of opening the login page.
        settings.findPreference(settings.getString(R.string.preference_key_login)).performClick();
        assertTrue(RunningApp.until(() -> !QOSI.isConnectedToApp(), 5_000));
        assertEquals(settings.getString(R.string.disconnect_successful), ShadowToast.getTextOfLatestToast());
        // Logging out recreates the settings screen, so the fragment shown now is a new instance,
        // not the one clicked.
        assertTrue(current() instanceof SettingsFragment && current() != settings);

        // the login page creates the account again: the backend refuses it, and the user is told why
        logIn(settings(), "ada@example.org");
        // The stub backend still holds the account created earlier, so a second creation fails,
        // and its error text reaches the toast.
        assertTrue(RunningApp.until(() -> "user ada@example.org already exists".equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertFalse(QOSI.isConnectedToApp());
    }

    @Test
    public void aDailyReminderArmsTheAlarmWhoseNotificationOpensTheSplash() throws Exception {
        SettingsFragment settings = settings();
        settings.findPreference(settings.getString(R.string.preference_key_test_reminder)).performClick();
        RunningApp.idle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a choice that is cancelled is forgotten
        dialog.getListView().performItemClick(null, Reminder.HOURLY - 1, 0);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        RunningApp.idle(100);
        settings.findPreference(settings.getString(R.string.preference_key_test_reminder)).performClick();
        RunningApp.idle(100);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // After the cancel, the dialog still checks the monthly item, so the hourly pick was never
        // stored.
        assertEquals(Reminder.MONTHLY - 1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, Reminder.DAILY - 1, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RunningApp.idle(100);

        // The next scheduled alarm is the one armed by confirming the daily choice above.
        ScheduledAlarm alarm = shadowOf((AlarmManager) running.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY)); // the reminder's default time
        // A daily alarm at 08:00 is at most one day after the current time.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= DateUtils.DAY_IN_MILLIS);

        // Firing the alarm's PendingIntent runs its receiver, which must post notification id 100
        // whose tap opens the splash screen.
        alarm.operation.send();
        RunningApp.idle(100);
        Notification posted = shadowOf((NotificationManager) running.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals(SplashscreenActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // a daily reminder set on an earlier day still rings today when its hour is ahead
        Reminder earlier = new Reminder();
        earlier.setChoice(Reminder.DAILY);
        Calendar stored = Calendar.getInstance();
        stored.add(Calendar.DAY_OF_MONTH, -2);
        // Worked example: at 10:00 on a Tuesday the stored time is 11:00 on the Sunday. The next
        // daily occurrence is then 11:00 on Tuesday, one hour ahead, which the assertion below
        // bounds by HOUR_IN_MILLIS.
        stored.add(Calendar.HOUR_OF_DAY, 1);
        earlier.setTime(stored.getTimeInMillis());
        Preferences.save(running.app, earlier);
        // scheduleNext reads the reminder saved just above, so the save must come first.
        new TestReminder().scheduleNext();
        alarm = shadowOf((AlarmManager) running.app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= DateUtils.HOUR_IN_MILLIS);
    }

    /**
     * Selecting the fifth navigation item shows the settings screen. The cast fails if another
     * fragment ends up in the content container.
     */
    private SettingsFragment settings() {
        ((BottomNavigationView) home.findViewById(R.id.id_home_bottom_navigation)).setSelectedItemId(R.id.navigation_5);
        RunningApp.idle(100);
        return (SettingsFragment) current();
    }

    /**
     * The fragment is looked up each time rather than cached, because navigation and logout
     * replace it.
     */
    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.id_home_navigation_content);
    }

    /**
     * Returns null until the not-connected profile screen is shown and its login page has been
     * attached as a child fragment. logIn polls on this.
     */
    private ProfilLogInFragment login() {
        if (!(current() instanceof ProfilNotConnectedFragment)) return null;
        for (Fragment page : current().getChildFragmentManager().getFragments()) if (page instanceof ProfilLogInFragment) return (ProfilLogInFragment) page;
        return null;
    }

    /** Opens the login screen from the settings, fills the login page and presses the valid button. */
    private void logIn(SettingsFragment settings, String email) {
        settings.findPreference(settings.getString(R.string.preference_key_login)).performClick();
        assertTrue(RunningApp.until(() -> login() != null && login().getView() != null, 5_000));
        ((EditText) login().getView().findViewById(R.id.id_profil_email_input_edit)).setText(email);
        ((EditText) login().getView().findViewById(R.id.id_profil_password_input_edit)).setText("secret");
        // The validate button lives in the outer profile fragment's view, not in the login page
        // holding the inputs.
        current().getView().findViewById(R.id.id_profil_common_valid_tv).performClick();
        RunningApp.idle(100);
    }

    private void chooseUnit(SettingsFragment settings, int index) {
        settings.findPreference(settings.getString(R.string.preference_key_displayed_unit)).performClick();
        RunningApp.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        RunningApp.idle(100);
    }

    /** The download bitrate of a 10 Mbit/s result as the result page shows it. */
    private String downloadShown() {
        // A fresh view model is built on each call, so it picks up the unit in the session manager
        // at call time.
        QSResultsViewModel results = new QSResultsViewModel(running.app);
        List<QSTestResultItem> items = Collections.singletonList(new QSTestResultItem(QSActionType.download, QSTestStatus.ok,
                new QSTestMetrics(null, null, null, 1_250_000, 0, null, 0, 0, 1_000, 0)));
        results.setResultsMutableLiveData(new MutableLiveData<>(items));
        results.setBitrateUnit(QosiApp.sessionManager.getUnit()); // as TestTabResult5GMarkFragment does
        // The bitrate string and unit string are concatenated, giving forms such as 10.00mbps.
        return results.getDlBitrateString() + results.getDlUnitString();
    }

    @SuppressWarnings("unchecked")
    private Set<String> users() throws Exception {
        // The stub backend keeps its accounts in a private map named users, keyed by email.
        // Reflection reads those keys so the test can count the created accounts.
        Field users = QosiBackend.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<String, ?>) users.get(running.backend)).keySet();
    }
}
