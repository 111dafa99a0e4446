/*
 * Application class that starts the QOSI framework, analytics, icon fonts and the session manager
 * when the process starts. It also relays system metrics updates to activities. Through the
 * lifecycle callbacks, each resumed activity that implements Observer becomes the current activity
 * and is registered with an internal Observable; it is removed again on pause or destroy. The
 * framework's location listener is resumed and paused alongside. update() forwards data from a
 * QSSystemMetricsManager to the registered observers. get() and sessionManager are usable only
 * after onCreate.
 */
package qosi.fr.usingqosiframework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

import java.util.Observable;
import java.util.Observer;

import qosi.fr.usingqosiframework.BuildConfig;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.util.TestReminder;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;

import timber.log.Timber;

public class QosiApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, Observer {

    private static QosiApp app;


    private FirebaseAnalytics mFirebaseAnalytics;

    private SystemMetricsObservable systemMetricsObservable;

    private Activity currentActivity = null;

    public static SessionManager sessionManager;

    public static String lastLocationString;

    /**
     * Throws IllegalStateException until onCreate has assigned app.
     */
    public static QosiApp get() {
        if (app == null) {
            throw new IllegalStateException("App is not initialized");
        }
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // app is assigned first, so get() already works for everything called later in onCreate.
        app = this;

        try {
            QOSI.init(app);
        } catch (QSGenericException e) {
            e.printStackTrace();
            // A framework init failure is rethrown unchecked, so the process fails at startup
            // instead of continuing uninitialised.
            throw new IllegalStateException("cannot initialize QOSI framework :" + e.getMessage());
        }

        // Created before the lifecycle callbacks are registered, because onActivityResumed uses
        // it.
        systemMetricsObservable = new SystemMetricsObservable();

        registerActivityLifecycleCallbacks(this);

        //Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Initialisation icones
        Iconify.with(new MaterialModule()).with(new FontAwesomeModule());

        sessionManager = SessionManager.getInstance(this);

        QOSI.setAppVersionName(BuildConfig.VERSION_NAME);

        // Reminder scheduling is limited to the "arcepburkinafaso" flavor. With the FLAVOR value
        // in BuildConfig, this branch is not taken.
        if (BuildConfig.FLAVOR.equals("arcepburkinafaso")) {
            TestReminder testReminder = new TestReminder();
            testReminder.scheduleIfNeeded();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only activities that implement Observer become currentActivity and receive metrics
        // updates.
        if (activity instanceof Observer) {
            currentActivity = activity;
            systemMetricsObservable.addObserver((Observer) activity);
        }
        // The location listener is resumed on every activity resume, not only for Observer
        // activities, whenever the helper reports metrics present.
        if (SystemMetricHelper.isSystmMetricNotNull()) {
            SystemMetricHelper.resumeLocationListener(app);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof Observer) {
            // currentActivity still points at the paused activity. Until the next resume, update()
            // still calls notify, but the observer has just been removed, so nothing receives the
            // data.
            currentActivity = activity;
            systemMetricsObservable.deleteObserver((Observer) activity);
        }

        if (SystemMetricHelper.isSystmMetricNotNull()) {
            SystemMetricHelper.pauseLocationListener(app);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof Observer) {
            systemMetricsObservable.deleteObserver((Observer) activity);
            // Cleared only if the destroyed activity is still current, so a newer activity that
            // resumed before this one was destroyed stays current.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only notifications from a QSSystemMetricsManager are forwarded; those from other
        // Observables are ignored.
        if (observable instanceof QSSystemMetricsManager) {
            if (currentActivity != null && currentActivity instanceof Observer) {
                systemMetricsObservable.notify(data);
            } else {
                if (currentActivity != null) {
                    Timber.d("error : currentActivity is %s", currentActivity.getClass().getCanonicalName());
                }

            }
        }
    }

    private class SystemMetricsObservable extends Observable {
        public void notify(Object data) {
            // java.util.Observable delivers nothing unless setChanged is called before
            // notifyObservers, and its protected access is why this subclass exists.
            setChanged();
            notifyObservers(data);
        }

    }
}
