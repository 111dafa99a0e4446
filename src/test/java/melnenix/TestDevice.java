package melnenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import androidx.core.app.JobIntentService;

import org.robolectric.shadows.ShadowTelephonyManager;

import melnenix.Database.room.QSDatabase;
import melnenix.Database.room.QSDatabaseHelper;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

/** Gives the Robolectric device what a phone has (permissions, a SIM, battery, wifi scan, android id) and a fresh SDK state. */
public final class TestDevice {
    private TestDevice() { }

    /**
     * Must run before QOSI.init. The field names cleared below must match the SDK's static fields,
     * or reflection throws NoSuchFieldException.
     */
    public static void prepare(Application app) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        // Sticky, so a registerReceiver call with a null receiver for ACTION_BATTERY_CHANGED
        // returns this intent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // a GSM phone with a SIM (the SDK's logs need one), whose data subscription has its own TelephonyManager
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager phone = shadowOf(tm);
        // The default data subscription maps back to the same manager, so a per-subscription
        // manager carries the SIM values set below.
        phone.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        phone.setSimCountryIso("fr");
        phone.setSimOperatorName("Orange");
        phone.setSimOperator("20801");
        phone.setCellLocation(new GsmCellLocation());
        // the SDK's singletons outlive a Robolectric test: start each test from a new application
        set(QOSI.class, "isReady", false);
        set(QOSI.class, "applicationContext", null);
        set(QSSystemMetricsManager.class, "context", null);
        set(Class.forName("melnenix.SystemMetrics.QSSystemMetricsManager$holder"), "INSTANCE$1", null);
        set(QSDatabaseHelper.class, "db", null);
        // JobIntentService keeps a static map of enqueuers built for an earlier application, so
        // the map is emptied here.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    /** QOSI.init then QOSI.authenticate against the stand-in backend at baseUrl, as the app does. */
    public static void initAndAuthenticate(Application app, String baseUrl) throws Exception {
        prepare(app);
        QOSI.setCustomApiBaseUrl(baseUrl);
        QOSI.init(app);
        CountDownLatch done = new CountDownLatch(1);
        QOSI.authenticate(app, "key", "secret", new IApiCompletionHandler<String>() {
            @Override public void onSuccess(String token) { done.countDown(); }
            // Callbacks run on the main looper, which is the test thread, so this error escapes
            // from await.
            @Override public void onError(QSApiError error, String message, Object o) { throw new AssertionError(message); }
        });
        await(done);
    }

    /** runs the main looper until the latch opens (callbacks of Retrofit come back on it) */
    public static void await(CountDownLatch latch) throws InterruptedException {
        // The looper is idled every 25 ms, for at most 200 rounds, about five seconds in total.
        for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (latch.getCount() > 0) throw new AssertionError("timed out");
    }

    /** Closes the SDK's database and forgets it: the next test opens its own. */
    public static void closeDatabase(QSDatabase db) throws Exception {
        // The field is cleared after closing, so getInstance opens a new database.
        db.close();
        set(QSDatabaseHelper.class, "db", null);
    }

    /**
     * Sets static fields only, since the target object is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
