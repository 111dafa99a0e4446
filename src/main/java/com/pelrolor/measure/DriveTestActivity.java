/*
 * Runs the drive test screen. It starts with DriveTestConfigFragment, whose submit calls startTest
 * with the chosen count, interval and scenario type. startTest picks a full or speed test fragment
 * for content_frame, resets the test counter and announces which test is running. Test code then
 * calls postTimer, notifyTestEnded and showResult. The first two post their work to the UI thread
 * through the root view, and the loader methods switch between the content frame and the timer
 * frame.
 */
package com.pelrolor.measure;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.pelrolor.R;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.measure.test.FullTestFragment;
import com.pelrolor.measure.test.SpeedTestFragment;
import com.pelrolor.measure.test.TestFragment;
import com.pelrolor.util.Analytics;

public class DriveTestActivity extends AppCompatActivity {

    View coordinatorRoot;

    private View contentFrame;

    private View timerFrame;

    private AppCompatImageView loader;

    private Animatable loaderAnimation;

    TextView timerCount;

    CountDownTimer timer;

    TestFragment testFragment;

    /**
     * Null until startTest runs; a count of 0 means there is no limit on the number of tests.
     */
    DriveTestConfig config;
    int currentTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);

        coordinatorRoot = findViewById(R.id.coordinator_root);
        contentFrame = findViewById(R.id.content_frame);
        timerFrame = findViewById(R.id.timer_frame);
        timerCount = (TextView) findViewById(R.id.timer_count);

        loader = (AppCompatImageView) findViewById(R.id.loader);
        loaderAnimation = (Animatable) loader.getDrawable();

        getSupportFragmentManager().a().a(R.id.content_frame, new DriveTestConfigFragment()).b();
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving while a run is configured and currentTest differs from config.count.
        // For count 5 and currentTest 2 the dialog appears; with no config the screen closes
        // normally.
        if(config != null && currentTest != config.count) {
            showStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showStopDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.stop_test))
                .setPositiveButton(android.R.string.yes, new StopTestListener(this))
                .setNegativeButton(getResources().getString(android.R.string.no), new ContinueTestListener(this));
        builder.create().show();

    }

    public void startTest(DriveTestConfig config) {
        this.config = config;
        // Only FULL gets the full test fragment; any other type, including QUICK from the config
        // screen, gets the speed test fragment.
        if(config.scenarioType == ScenarioType.FULL) {
            testFragment = new FullTestFragment();
        } else {
            testFragment = new SpeedTestFragment();
        }
        getSupportFragmentManager().a().b(R.id.content_frame, testFragment).b();

        Analytics.track("DriveTest Start");

        currentTest = 0;
        showTestCount();
    }

    public void showTestCount() {
        // Numbers are shown one-based: with currentTest 0 and count 5 the text is built from 1 and
        // 5, and with count 0 only the current number is passed.
        String message = (config.count > 0) ? getResources().getString(R.string.test_count, currentTest + 1, config.count) : getResources().getString(R.string.test_count_infinite, currentTest + 1);
        Snackbar.make(coordinatorRoot, message, Snackbar.LENGTH_INDEFINITE).a();
    }

    public void showResult(CycleHistoric cycleHistoric) {
        Intent i = new Intent(this, ResultActivity.class);
        i.putExtra("CycleHistoric", cycleHistoric);
        startActivity(i);
    }

    public void postTimer(final int seconds) {
        // View.post queues the runnable on the UI thread, so the timer starts there whatever
        // thread calls this.
        coordinatorRoot.post(new StartTimerRunnable(this, seconds));
    }

    private void startTimer(int seconds) {
        // Cancels any running countdown first so two timers do not tick at once.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        // Total time in milliseconds with one-second ticks, so 60 seconds becomes 60000 ms.
        timer = new TestCountDownTimer(this, seconds * 1000, 1000);
        timer.start();
    }

    public void notifyTestEnded() {
        coordinatorRoot.post(new TestEndRunnable(this));
    }

    final void showLoader() {
        contentFrame.setVisibility(View.INVISIBLE);
        timerFrame.setVisibility(View.VISIBLE);
        loader.setVisibility(View.VISIBLE);
        loaderAnimation.start();
    }

    final void hideLoader() {
        // Stops the animation before hiding the loader, the reverse of the order used in
        // showLoader.
        loaderAnimation.stop();
        loader.setVisibility(View.INVISIBLE);
        timerFrame.setVisibility(View.INVISIBLE);
        contentFrame.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        Snackbar.make(coordinatorRoot, message, Snackbar.LENGTH_INDEFINITE).a();
    }

    public DriveTestConfig getConfig() {
        return config;
    }
}
