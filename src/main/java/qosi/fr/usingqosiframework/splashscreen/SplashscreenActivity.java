/*
 * Concrete splash screen that shows a filled progress bar and sets up a one-second themeInitTimer.
 * The timer opens home only once scenario data is present. After a 500 ms delay it asks for the
 * permission set from PermissionUtil. Its permission handling replaces the base version: a denied
 * phone state permission opens the KillAppPhonePermissionDialog instead of a plain alert, and
 * grants through codes 2 or 3 also start authentication.
 */
package qosi.fr.usingqosiframework.splashscreen;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.util.KillAppPhonePermissionDialog;
import qosi.fr.usingqosiframework.util.PermissionUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import timber.log.Timber;

public class SplashscreenActivity extends BaseSplashscreenActivity {

    ProgressBar mSplashProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.hideActionBar(this);

        setContentView(R.layout.activity_splashscreen);

        mSplashProgressBar = findViewById(R.id.id_splash_progress_bar);
        // Timber.tag applies only to the next log call on this thread, so later logs use the
        // default tag.
        Timber.tag("BaseSplashActivity");
        progressBarAnimation();
        // Calls onFinish once after one second and does nothing on ticks. It is started after
        // authentication when permissions were already held, and restarted by the scenario
        // observer. Navigation happens on whichever finish finds data loaded.
        themeInitTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                // Before authentication succeeds the view model is null, and before loading
                // finishes the LiveData value is null; in either case the timer ends without
                // navigating.
                if (scenariosListViewModel != null && scenariosListViewModel.getScenarioMutableLiveData().getValue() != null) {
                    Navigator.startSplashToHome(SplashscreenActivity.this);
                }
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The permission check and the rest of the flow start 500 ms after onCreate, on the main
        // thread.
        mainHandler.postDelayed(() -> askAllPermissions(PermissionUtil.m5gmarkPermissions), 500);

    }

    /**
     * Sets progress straight to 100 with no intermediate steps.
     */
    private void progressBarAnimation(){
        mSplashProgressBar.setProgress(100);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Unlike the base, a fine location grant builds the location tracker without first
            // checking phone state.
            case 0:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    switch (permission) {
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                SystemMetricHelper.init(getApplicationContext());
                                SystemMetricHelper.buildLocationTracker();
                            }
                            break;

                        case Manifest.permission.READ_PHONE_STATE:
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                SystemMetricHelper.init(getApplicationContext());
                            } else {

                                KillAppPhonePermissionDialog.showKillAppPhonePermissionDialog(this, getString(R.string.phone_permission_required_title), getString(R.string.phone_permission_required_msg, getString(R.string.app_name)));

                            }
                            break;
                    }
                }
                // If phone state was denied, the kill-app dialog above is the only outcome and
                // authentication does not start.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    doAuthentication();
                }
                break;

            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("coarse location permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                    SystemMetricHelper.buildLocationTracker();
                    doAuthentication();
                } else {
                    Timber.d("coarse location permission NOT granted");
                }
                break;

            case 3: // phone state permission grant result
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("read phone state permission granted");
                    SystemMetricHelper.init(getApplicationContext());
                    doAuthentication();
                } else {

                    KillAppPhonePermissionDialog.showKillAppPhonePermissionDialog(this, getString(R.string.phone_permission_required_title), getString(R.string.phone_permission_required_msg, getString(R.string.app_name)));

                    Timber.d("read phone state permission NOT granted");
                }
                break;

            case 4: // write/read storage permission result
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("write external storage permission granted");
                } else {
                    Timber.d("storage permission NOT granted");
                }
                // Storage results are only logged; authentication follows either way.
                doAuthentication();
                break;
        }
    }
}
