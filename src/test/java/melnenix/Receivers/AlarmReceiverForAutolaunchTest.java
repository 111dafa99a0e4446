package melnenix.Receivers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import melnenix.QOSI;
import melnenix.Services.QSAutolaunchService;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverForAutolaunchTest {

    @Test
    public void autolaunchAlarmStartsTheTestActivityForItsScenarioAndArmsTheNextOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's test activity answers fr.qosi.framework.LAUNCH
        ComponentName activity = new ComponentName(app, "qosi.fr.usingqosiframework.TestActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(QOSI.ACTION_LAUNCH_ACTIVIY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());

        long exactTime = System.currentTimeMillis() + 1000;
        Intent alarm = new Intent(app, AlarmReceiverForAutolaunch.class)
                .putExtra("scenario_id", 2L)
                .putExtra("exactTimeForTest", exactTime)
                .putExtra("repeatingInterval", 60000)
                .putExtra("withAlongMonitoring", false)
                .putExtra("user_observations", new String[]{"team", "ref"});
        new AlarmReceiverForAutolaunch().onReceive(app, alarm);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(QOSI.ACTION_LAUNCH_ACTIVIY, started.getAction());
        assertEquals(activity, started.resolveActivity(app.getPackageManager()));
        assertTrue(started.getBooleanExtra("fromAutolaunch", false));
        assertEquals(2L, started.getLongExtra("scenario_id", -1));
        assertEquals(exactTime, started.getLongExtra("exactTimeForTest", -1));

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(QSAutolaunchService.class.getName()).get();
        assertEquals(1, work.size());

        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        Intent nextIntent = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmReceiverForAutolaunch.class.getName(), nextIntent.getComponent().getClassName());
        assertEquals(exactTime + 60000, nextIntent.getLongExtra("exactTimeForTest", -1));
        assertEquals(2L, nextIntent.getLongExtra("scenario_id", -1));
        assertArrayEquals(new String[]{"team", "ref"}, nextIntent.getStringArrayExtra("user_observations"));
    }
}
