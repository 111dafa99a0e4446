/*
 * Hosts the app's bottom-navigation home screen. onCreate wires the navigation listener and
 * selects the third tab, which makes onNavigationItemSelected swap in that tab's fragment. When
 * the "autolaunch" preference is set, onStart starts a test right away and onCreate enlarges the
 * navigation icons. EventBus subscribers hide the keyboard and, once a profile form is valid,
 * create a user account through QOSI from the user held by DataManager.
 */
package qosi.fr.usingqosiframework.home;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.Subscribe;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.barometer.HomeTabBarometerFragment;
import qosi.fr.usingqosiframework.data.bus.HideKeyboardEvent;
import qosi.fr.usingqosiframework.data.bus.ProfilFormValidatedEvent;
import qosi.fr.usingqosiframework.data.manager.DataManager;
import qosi.fr.usingqosiframework.history.HomeTabHistoryFragment;
import qosi.fr.usingqosiframework.monitoring.BaseMonitoringFragment;
import qosi.fr.usingqosiframework.settings.SettingsFragment;
import qosi.fr.usingqosiframework.test.before.HomeTabTestFragment;
import qosi.fr.usingqosiframework.util.FragmentUtil;
import qosi.fr.usingqosiframework.util.KillAppPhonePermissionDialog;
import qosi.fr.usingqosiframework.util.RateThisApp;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

/**
 * Home Activity for app
 */
public class BottomHomeActivity extends BaseBottomHomeActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onStart() {
        super.onStart();
        // The preference falls back to false and is cast to Boolean, so a stored value of another
        // type would throw ClassCastException.
        if ((Boolean) MyUtils.getPreference(this, "autolaunch", Boolean.valueOf(false))) {

            Bundle bundle = new Bundle();

            // String.valueOf turns a null result into the text "null", which is not empty and
            // would be passed on as the scenario type.
            String testType = String.valueOf(MyUtils.getPreference(this, "test_type",""));
            if(!testType.isEmpty()) {
                bundle.putString("param_scenario_type",testType);
            }else {
                // An empty stored type selects "extra_full_test".
                bundle.putString("param_scenario_type", "extra_full_test");
            }

            // The drive keys are put with null values, so they are present but empty for the test
            // process.
            bundle.putString("param_drive_scenario_type", null);
            bundle.putSerializable("param_drive_test", null);
            // onStart runs each time the activity becomes visible, so with autolaunch a test
            // starts on every return to the foreground, not only on creation.
            Navigator.startTestProcess(this, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RateThisApp.launchRating(this);

        if ((Boolean) MyUtils.getPreference(this, "autolaunch", Boolean.valueOf(false))) {
            UiUtil.increaseIconSize(this, navigation, 30);

        }


        // The listener must be set before setSelectedItemId, because selecting the item fires the
        // callback, which is what shows the first fragment.
        navigation.setOnNavigationItemSelectedListener(this);
        navigation.setSelectedItemId(R.id.navigation_3);
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each tap builds a new fragment tagged with its canonical class name. Returning true
        // marks the item selected, and an unknown id returns false and leaves the selection as it
        // was.
        switch (item.getItemId()) {
            case R.id.navigation_1:
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new HomeTabBarometerFragment(), HomeTabBarometerFragment.class.getCanonicalName());
                return true;
            case R.id.navigation_2:
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new HomeTabHistoryFragment(), HomeTabHistoryFragment.class.getCanonicalName());
                return true;
            case R.id.navigation_3:
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new HomeTabTestFragment(), HomeTabTestFragment.class.getCanonicalName());
                return true;
            case R.id.navigation_4:
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new BaseMonitoringFragment(), BaseMonitoringFragment.class.getCanonicalName());
                return true;
            case R.id.navigation_5:
                FragmentUtil.replaceNavFragment(getSupportFragmentManager(), new SettingsFragment(), SettingsFragment.class.getCanonicalName());
                return true;
        }
        return false;
    }


    @Subscribe
    public void onEventMainThread(HideKeyboardEvent event) {
        UiUtil.hideKeyboard(this);
    }


    @Subscribe
    public void onEventMainThread(ProfilFormValidatedEvent event) {
        // Invalid forms are ignored.
        if (!event.valid) return;
        try {
            // The account is built from the user held by DataManager. Success needs no action, and
            // an error shows its cause in a long toast.
            QOSI.appUserCreate(this.getApplicationContext(), DataManager.getInstance().getmUSer().getEmail(),
                    DataManager.getInstance().getmUSer().getPassword(),
                    DataManager.getInstance().getmUSer().getFirstName(),
                    DataManager.getInstance().getmUSer().getLastName(), new IApiCompletionHandler() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onError(QSApiError error, String cause, Object callerInfo) {
                            Toast.makeText(getApplicationContext(), cause, Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (QSGenericException e) {
            // The failure is only logged, so the user sees no message.
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, so the permission dialog logic runs again each time the screen
        // returns.
        KillAppPhonePermissionDialog.showKillAppPhonePermissionDialog(this, getString(R.string.phone_permission_required_title), getString(R.string.phone_permission_required_msg, getString(R.string.app_name)));
    }

}
