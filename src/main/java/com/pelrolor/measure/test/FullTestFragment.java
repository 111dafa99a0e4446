/*
 * Runs the full measurement scenario once on a background TestRunner thread and shows its progress
 * on two gauges and a WebView. onCreate builds the FULL scenario, swaps in drive-test actions when
 * the host DriveTestActivity has a config, reports the start to JobManager, keeps the screen on
 * and acquires a wake lock. onCreateView inflates and styles the layout, and onViewCreated
 * configures the WebView and then starts the runner. onStop undoes this: it stops an unfinished
 * runner, dismisses its dialog, frees the gauges, reports the stop and releases the lock.
 */
package com.pelrolor.measure.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pelrolor.R;
import com.pelrolor.runner.DataDispatcher;
import com.pelrolor.runner.TestRunner;
import com.pelrolor.constant.RunningMode;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.job.JobManager;
import com.pelrolor.job.Scenario;
import com.pelrolor.measure.DriveTestActivity;
import com.pelrolor.measure.DriveTestConfig;
import com.pelrolor.ui.component.jauge.BitrateJaugeView;
import com.pelrolor.ui.component.jauge.TimelineJaugeView;
import com.pelrolor.util.Analytics;

import java.util.List;

public class FullTestFragment extends TestFragment {

  public static final String TAG = "FullTestFragment";

  /**
   * Static, so all instances share it; onCreate resets it to false.
   */
  public static boolean running = false;
  private RunningMode runningMode;

  private DataDispatcher scenarioFactory;
  private Scenario scenario;
  private JobManager jobManager;

  private PowerManager.WakeLock wakeLock;

  private BitrateJaugeView bitrateGauge;
  private TimelineJaugeView timelineGauge;

  private WebView webView;

  private WebSettings webSettings;

  private TestRunner testRunner;
  private Thread testThread;
  /**
   * Passed to the runner's setInitialStep; nothing in this class assigns another value, so each
   * run is given -1.
   */
  private int initialStep = -1;


  /**
   * Built around this fragment and handed to the TestRunner, which gives the runner thread a way
   * to reach the fragment.
   */
  private Handler handler = new FullTestHandler(this);


  /**
   * Filled by the generated ViewBinder when ButterKnife.bind runs, and null before that.
   */
  @BindViews({R.id.latencyValue, R.id.downloadValue, R.id.uploadValue, R.id.streamValue,
      R.id.webValue, R.id.protocolLabel, R.id.protocolDetailLabel}) List<TextView> regularTexts;


  @SuppressLint("InvalidWakeLockTag") @Override public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    FullTestFragment.running = false;
    runningMode = RunningMode.STANDARD;
    scenarioFactory = new DataDispatcher(getActivity().getApplicationContext());
    scenario = scenarioFactory.getScenario(ScenarioType.FULL, true);

    if (getActivity() instanceof DriveTestActivity) {
      DriveTestConfig config = ((DriveTestActivity) getActivity()).getConfig();
      // The config replaces only the actions and the wait between cycles; without a config the
      // FULL scenario runs as the dispatcher built it.
      if (config != null) {
        Log.d("4GMARK", "ON EST NULLOSS ");
        scenario.setActions(config.actions);
        scenario.setWaitInterCycles(config.waitInterCycles);
      }
    }

    jobManager = JobManager.getInstance();
    // Its counterpart is the onTestStopped call in onStop.
    jobManager.onTestStarted();

    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    PowerManager mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
    // The lock is acquired with no timeout, so it stays held until onStop releases it.
    wakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "4GMark");
    wakeLock.acquire();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_fulltest, container, false);

    // This must run before the apply call below, which walks regularTexts.
    ButterKnife.bind(this, view);

    Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
    ButterKnife.apply(regularTexts, new FullTestRegularTypefaceAction(this, regularTypeface));
    Typeface heavyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
    // The average bitrate label is not in the bound list, so it is found directly and given the
    // heavy face.
    TextView averageBitrate = (TextView) view.findViewById(R.id.averageBitrateLabel);

    ButterKnife.apply(averageBitrate, new FullTestHeavyTypefaceAction(this, heavyTypeface));
    webView = (WebView) view.findViewById(R.id.webView);
    bitrateGauge = (BitrateJaugeView) view.findViewById(R.id.bitrate_jauge_GLES);
    timelineGauge = (TimelineJaugeView) view.findViewById(R.id.timeline_jauge_GLES);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // This runs before startTest, so the WebView's user agent reaches JobManager before the runner
    // thread begins.
    configureWebView();

    startTest();
  }

  // Configure the WebView settings
  @SuppressLint("SetJavaScriptEnabled")
  public void configureWebView() {
    // Any exception while setting options is printed, and the method carries on to the user agent
    // step.
    try {
      webSettings = webView.getSettings();
      webSettings.setJavaScriptEnabled(true);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
      webSettings.setDatabaseEnabled(false);
      webSettings.setDomStorageEnabled(true);
      webSettings.setAppCacheEnabled(false);
      // With no cache, every page load goes to the network instead of reusing stored content.
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      }
      webView.setOnTouchListener(new WebViewTouchListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
    jobManager.setUserAgent(webSettings.getUserAgentString());
  }

  // Start FullTest
  private void startTest() {
    // Allows at most one runner per fragment instance; later calls do nothing once testRunner is
    // set.
    if (testRunner == null) {
      Analytics.logEvent("FullTest Start");
      testRunner = new TestRunner(getActivity(), handler, scenario, this, runningMode, scenarioFactory.getConfiguration());
      testThread = new Thread(testRunner, "TestRunner Thread");
      testRunner.setRunInBackground(false);
      testRunner.setLooping(false);
      testRunner.setInitialStep(initialStep);
      // The thread starts only after the setters above, so the runner is already non-looping, in
      // foreground mode and given its initial step.
      testThread.start();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The gauges are assigned in onCreateView, which runs before the fragment resumes.
    bitrateGauge.onResume();
    timelineGauge.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    bitrateGauge.onPause();
    timelineGauge.onPause();
  }

  @Override
  public void onStop() {

    // testRunner stays null if the view was never created, because only onViewCreated starts it.
    if (testRunner != null) {
      // Stop TestRunner
      if (!testRunner.isFinished()) {
        testRunner.stop();
      }
      // The runner's dialog is dismissed so it does not outlive the stopped screen, and the
      // runner's reference to it is cleared.
      if (testRunner.getDialog() != null) {
        testRunner.getDialog().dismiss();
        testRunner.setDialog(null);
      }
    }

    if (bitrateGauge != null) {
      bitrateGauge.release();
    }
    if (timelineGauge != null) {
      timelineGauge.release();
    }

    JobManager.getInstance().onTestStopped();

    // The isHeld check avoids releasing a lock that is no longer held, which Android rejects with
    // an exception for reference-counted locks.
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }

    // The superclass onStop runs last, after the test resources have been released.
    super.onStop();
  }

  @Override
  public void abortTest() {
    // This only raises a flag on the runner and neither stops nor joins its thread; with no
    // runner, only JobManager is told.
    JobManager.getInstance().onTestAborted();
    if (testRunner != null) {
      testRunner.setAborted(true);
    }
  }
}
