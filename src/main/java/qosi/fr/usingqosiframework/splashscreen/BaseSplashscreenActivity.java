/*
 * Runs the base splash-screen flow. It reads launch options from the starting intent into fields
 * and preferences, checks or requests permissions, then authenticates with the QOSI SDK.
 * Subclasses create themeInitTimer and call askAllPermissions; when the permission check passes,
 * metric helpers are set up on the main looper, authentication starts and the timer starts. A
 * successful authentication registers the scenario observer on the UI thread and records the
 * history database size on a worker thread. Permission prompts come back through
 * onRequestPermissionsResult, keyed by request code, and from there the flow reaches
 * authentication again.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import qosi.fr.usingqosiframework.BuildConfig;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.PermissionUtil;

import melnenix.QOSI;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.APIServices.IApiCompletionHandler;
import melnenix.Webservices.QSApiError;

import timber.log.Timber;

public abstract class BaseSplashscreenActivity extends AppCompatActivity {

    protected boolean shouldBeConnectedToApp = false;
    protected ScenariosListViewModel scenariosListViewModel;
    /**
     * Created by subclasses; while null, askAllPermissions and the scenario observer skip starting
     * or restarting it.
     */
    protected CountDownTimer themeInitTimer;
    protected boolean autolaunch = false;
    protected boolean autokill = false;
    protected String locationType = null;
    /**
     * Stays -1 only until onCreate sees an intent, which replaces it with the extra or 0 when the
     * extra is absent.
     */
    protected long autokillDelay = -1;
    protected boolean logMode = false;
    /**
     * Can become null when the intent has no test_type extra, because getStringExtra returns null
     * then.
     */
    protected String testType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            autolaunch = intent.getBooleanExtra("autolaunch",false);
                        autokill = intent.getBooleanExtra("autokill", false);
            locationType = intent.getStringExtra("location_type");
            autokillDelay = intent.getLongExtra("autokill_delay",0);
            logMode = intent.getBooleanExtra("log_mode",false);
            testType = intent.getStringExtra("test_type");

                        // location_type is written only when the extra is present, which leaves
                        // any earlier stored value in place.
                        MyUtils.savePreference(this, "autolaunch",autolaunch);
                        MyUtils.savePreference(this, "autokill",autokill);
                        MyUtils.savePreference(this, "log_mode",logMode);
            MyUtils.savePreference(this, "test_type", testType);

            if(locationType != null)  MyUtils.savePreference(this,"location_type",locationType );
        }
        else{
            Log.d("QOSI5GMARK","We are in standalone mode");
        }

    }

    /**
     * Runs its setup once per activity; later calls do nothing. Asking the view model for its
     * LiveData starts the scenario load the first time.
     */
    protected void  initScenarioViewModel(){
        if (scenariosListViewModel == null) {
            scenariosListViewModel = ViewModelProviders.of(this).get(ScenariosListViewModel.class);
            scenariosListViewModel.getScenarioMutableLiveData().observe(this, scenarioMap -> {
                Timber.d("return --> ");
                // For any flavor but the one named here, each emitted scenario map goes straight
                // to home. For that flavor, navigation waits for themeInitTimer, which is
                // restarted so its one-second countdown runs from the moment the data arrives.
                if(!BuildConfig.FLAVOR.equals("qosi5gmark")) {
                    Navigator.startSplashToHome(this);
                } else if (themeInitTimer != null) {
                    themeInitTimer.cancel();
                    themeInitTimer.start();
                }
            });
        }
    }

    protected void askAllPermissions(String[] permissions){

        if (PermissionUtil.checkMultiplePermissions(this, permissions)) {
            // Posting defers the helper setup until after this method returns, so doAuthentication
            // and the timer start first.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                SystemMetricHelper.init(getApplicationContext());
                SystemMetricHelper.buildLocationTracker();
            });

            doAuthentication();
            if(themeInitTimer != null) themeInitTimer.start();
        }
        else {
            // ask permissions here using below code
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Results arrive asynchronously through the handler. The observer is set up via runOnUiThread
     * because LiveData.observe must be called on the main thread. On error only a toast is shown,
     * and nothing in this class navigates onward.
     */
    protected void doAuthentication() {
        try {
            final String apiKey = "YOUR_API_KEY", clientUUID = "YOUR_CLIENT_SECRET";
            QOSI.authenticate(getApplicationContext(), apiKey, clientUUID, new IApiCompletionHandler<String>() {
                @Override
                public void onSuccess(String s) {
                    Timber.d("authentication successful ! " );
                    runOnUiThread(BaseSplashscreenActivity.this::initScenarioViewModel);
                    saveHistoryDatabaseSize();
                }

                @Override
                public void onError(QSApiError qsApiError, String s, Object o) {
                    Timber.d("authentication error :" + qsApiError.name() + " => " + s);
                    Toast.makeText(getApplicationContext(), R.string.error_server_unreachable, Toast.LENGTH_LONG).show();
                }
            });
        } catch (QSGenericException e) {
            // Failures thrown by authenticate are only logged here; there is no retry and no
            // navigation.
            e.printStackTrace();
        } catch (IncompatibleClassChangeError e) {
            e.printStackTrace();
            Timber.d("Authentication failed: " + e.getMessage());
        }
    }

    /**
     * Reads the size on a new thread and stores it under the history_db_size preference.
     */
    protected void saveHistoryDatabaseSize(){
        new Thread(() ->{
            int dbSize = QOSI.getHistoryDatabaseSize();
            MyUtils.savePreference(getApplicationContext(), "history_db_size", dbSize);
        }).start();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 is the batch request from askAllPermissions. Authentication follows only if
            // phone state permission is held afterwards, whatever happened to the other
            // permissions.
            case 0:
                // Loop through requested permissions and granted results
                for (int i = 0; i < permissions.length; i++) {
                    performActionOnPermission(permissions, grantResults, i);
                }
                if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    doAuthentication();
                }
                break;

            // Codes 2, 3 and 4 read only the first entry of grantResults.
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("coarse location permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                    SystemMetricHelper.buildLocationTracker();
                } else {
                    Timber.d("coarse location permission NOT granted");
                }
                break;

            // On denial, only a dialog explaining the need for the phone permission is shown; this
            // branch does not authenticate.
            case 3: // phone state permission grant result
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("read phone state permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission indispensable");
                    builder.setMessage(getString(R.string.message_permission_phone_denied, getString(R.string.app_name)));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();

                    Timber.d("read phone state permission NOT granted");
                }
                break;

            case 4: // write/read storage permission result
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("write external storage permission granted");

                } else {
                    Timber.d("storage permission NOT granted");
                }
                // Authentication runs whatever the storage outcome was.
                doAuthentication();
                break;
        }
    }

    // Helper method to perform action based on permission and result
    private void performActionOnPermission(String[] permissions, int[] grantResults, int index) {
        // A fine location grant builds the tracker only if phone state is already granted. When
        // both are granted in one batch, checkSelfPermission already reports phone state as held
        // while the location entry is handled.
        switch (permissions[index]) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        SystemMetricHelper.init(getApplicationContext());
                        SystemMetricHelper.buildLocationTracker();
                    }
                }
                break;

            case Manifest.permission.READ_PHONE_STATE:
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    SystemMetricHelper.init(getApplicationContext());
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permission indispensable");
                    builder.setMessage(getString(R.string.message_permission_phone_denied, getString(R.string.app_name)));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
                break;

            default:
                // Other permissions need no action
                break;
        }
    }
}
