/*
 * Shared base for the home screen. It sets up a bottom navigation bar whose selections go to the
 * subclass, and an activity-scoped monitoring view model that child fragments can reach through
 * getMonitoringViewModel. It restarts QOSI monitoring if it was already active. Between onStart
 * and onStop it is subscribed to EventBus, and while subscribed a LaunchTestActivityEvent opens
 * the test screen.
 */
package qosi.fr.usingqosiframework.home;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.data.model.test.LaunchTestActivityEvent;
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringViewModel;

import melnenix.QOSI;
import melnenix.Utils.MyUtils;

/**
 * Base activity with bottom navigation for the home screen
 */
public abstract class BaseBottomHomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    protected FrameLayout mContentView;

    protected BottomNavigationView navigation;
    private BaseMonitoringViewModel monitoringViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_home);
        mContentView = (FrameLayout) findViewById(R.id.id_home_navigation_content);
        navigation = (BottomNavigationView) findViewById(R.id.id_home_bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // Scoped to the activity, so fragments that fetch it through this activity share one
        // instance.
        monitoringViewModel = ViewModelProviders.of(this).get(BaseMonitoringViewModel.class);
        if (QOSI.isMonitoring()) {
            // Monitoring is restarted only if QOSI reports it as active, using the application
            // context so it is not tied to this activity.
            QOSI.startMonitoring(getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so registration is paired
        // with unregister in onStop and happens once per visible period.
        EventBus.getDefault().register(this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built off the main thread on every onStart. A new thread is created each time.
                SystemMetricHelper.buildLocationTracker();
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * With no threadMode given, EventBus delivers this on the posting thread, whatever the method
     * name suggests.
     */
    @Subscribe
    public void onEventMainThread(LaunchTestActivityEvent event) {
        // Only acts when autolaunch is off. When it is on, BottomHomeActivity.onStart starts tests
        // itself with the same bundle keys.
        if (!(Boolean) MyUtils.getPreference(BaseBottomHomeActivity.this, "autolaunch", Boolean.valueOf(false))) {
            Bundle bundle = new Bundle();

            bundle.putString("param_scenario_type", event.mString);
            bundle.putString("param_drive_scenario_type", event.mScenarioType);
            bundle.putSerializable("param_drive_test", event.mDriveTestOptions);
            Navigator.startTestProcess(this, bundle);
        }
    }


    public BaseMonitoringViewModel getMonitoringViewModel() {
        return monitoringViewModel;
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling, so fragment back stack
        // entries are not popped first.
        finish();
    }
}
