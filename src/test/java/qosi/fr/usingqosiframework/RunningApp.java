package qosi.fr.usingqosiframework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import melnenix.Database.room.QSDatabaseHelper;
import melnenix.QOSI;
import melnenix.TestDevice;
import melnenix.Webservices.ServiceGenerator;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.base.SessionManager;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.BottomHomeActivity;
import qosi.fr.usingqosiframework.splashscreen.SplashscreenActivity;
import qosi.fr.usingqosiframework.util.PermissionUtil;
import stubs.backend.QosiBackend;
import stubs.measure.MeasureServer;

/** The app as a user starts it: the stand-in servers on 127.0.0.1, the manifest's launcher, the prompt answered. */
public final class RunningApp {
    public final Application app = RuntimeEnvironment.getApplication();
    public final MeasureServer measure;
    public final QosiBackend backend;
    public ActivityController<SplashscreenActivity> splash;

    /** tcpPort: the measurement server's TCP port (the TCP ping always reaches port 80), 0 for any */
    public RunningApp(int tcpPort) throws Exception {
        // Every permission starts denied and is granted only as launch answers the prompt.
        TestDevice.prepare(app);
        shadowOf(app).denyPermissions(PermissionUtil.m5gmarkPermissions);
        set(SessionManager.class, "sessionManager", null);
        set(SystemMetricHelper.class, "is_init", false);
        // Built anew once the cached session manager is cleared, so it holds this test's
        // Application.
        QosiApp.sessionManager = SessionManager.getInstance(app);
        set(ServiceGenerator.class, "authenticator", null);
        set(QOSI.class, "firstServerListCheck", true);
        set(EventBus.class, "defaultInstance", null); // earlier tests' activities, never destroyed, stay subscribed
        // lifecycle 2.1 caches the factory of AndroidViewModels with the first test's Application
        set(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Initialised only after the static state of earlier tests has been cleared.
        QOSI.init(app);
        // Trust is installed before any server starts or any request is made.
        MeasureServer.installTrust();
        measure = MeasureServer.start(tcpPort);
        backend = new QosiBackend(measure.httpUrl()).start();
        // All SDK API calls go to the local backend, which was handed the measurement server's
        // URL.
        QOSI.setCustomApiBaseUrl(backend.getBaseUrl());
    }

    /** Starts the launcher activity and answers its permission prompt, granting all but the refused ones. */
    public SplashscreenActivity launch(String... refused) {
        splash = Robolectric.buildActivity(SplashscreenActivity.class).setup();
        // Gives the splash time to post its permission request before it is read.
        idle(600);
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean granted = !Arrays.asList(refused).contains(asked[i]);
            // The shadow grant comes before the result is delivered, so permission checks made on
            // delivery see it.
            if (granted) shadowOf(app).grantPermissions(asked[i]);
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        splash.get().onRequestPermissionsResult(0, asked, results);
        return splash.get();
    }

    /** Follows the splash to the activity it starts, runs that one and returns it (null if none within the time). */
    public <T extends Activity> T next(Activity from, Class<T> type, long timeoutMs) {
        // A one-slot array, so the lambda can hand back the matching intent.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so starts of other activities are
        // dropped while waiting.
        if (!until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(type.getName()), timeoutMs)) return null;
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The launcher followed up to home. */
    public BottomHomeActivity home() {
        // Launches with every asked permission granted.
        return next(launch(), BottomHomeActivity.class, 15_000);
    }

    /** Runs the main looper (clock included) until the condition holds or the time is out. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        // The timeout runs on the wall clock. Each round moves the looper 50 ms and sleeps 20 ms
        // so background threads can progress.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(50);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        }
        return true;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts a user sees on a screen, in order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    public void stop() throws Exception {
        backend.stop();
        measure.stop();
        // Later tests would otherwise keep calling the stopped backend.
        QOSI.setCustomApiBaseUrl(null);
        // the next test class gets its own database, not these cycles
        TestDevice.closeDatabase(QSDatabaseHelper.getInstance(app));
    }

    /**
     * Only for static fields, since the target object passed is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
