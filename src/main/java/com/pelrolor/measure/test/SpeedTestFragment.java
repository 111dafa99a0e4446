/*
 * Runs the quick measurement scenario once on a background TestRunner thread and shows its
 * progress on two gauges. onCreate reads the resources and unit, builds the QUICK scenario, swaps
 * in drive-test actions when hosted by a DriveTestActivity, reports the start to JobManager, keeps
 * the screen on and acquires a wake lock. onCreateView inflates and styles the layout, and
 * onViewCreated starts the runner, which reports back through the handler built around this
 * fragment. onStop stops an unfinished runner, dismisses its dialog, frees the gauges, reports the
 * stop and releases the lock.
 */
package com.pelrolor.measure.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.pelrolor.R;
import com.pelrolor.runner.DataDispatcher;
import com.pelrolor.runner.TestRunner;
import com.pelrolor.constant.RunningMode;
import com.pelrolor.constant.ScenarioType;
import com.pelrolor.constant.Unit;
import com.pelrolor.job.JobManager;
import com.pelrolor.job.Scenario;
import com.pelrolor.measure.DriveTestActivity;
import com.pelrolor.measure.DriveTestConfig;
import com.pelrolor.ui.component.jauge.BitrateJaugeView;
import com.pelrolor.ui.component.jauge.TimelineJaugeView;
import com.pelrolor.util.Analytics;
import com.pelrolor.util.MonthBoundaryChecker;

import java.util.List;

public class SpeedTestFragment extends TestFragment {

  public static String TAG = "SpeedTestFragment";

  /**
   * Static, so it is shared by every instance; onCreate resets it to false.
   */
  public static boolean running = false;

  Unit unit;
  Resources resources;
  private DataDispatcher scenarioFactory;
  private Scenario scenario;
  private JobManager jobManager;

  private PowerManager.WakeLock wakeLock;

  private BitrateJaugeView bitrateGauge;
  private TimelineJaugeView timelineGauge;

  private TestRunner testRunner;
  private Thread testThread;
  private RunningMode runningMode;
  /**
   * Passed unchanged to the runner's setInitialStep, so each run is given -1.
   */
  private int initialStep = -1;


  @BindViews({R.id.latencyValue, R.id.downloadValue, R.id.uploadValue, R.id.protocolLabel, R.id.protocolDetailLabel})
          List<TextView> regularTexts;

  private Handler handler = new SpeedTestHandler(this);

  @SuppressLint("InvalidWakeLockTag")
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    resources = getContext().getResources();
    // The unit is read once here from MonthBoundaryChecker for the host activity.
    unit = MonthBoundaryChecker.getUnit(getActivity());

    SpeedTestFragment.running = false;
    runningMode = RunningMode.STANDARD;
    scenarioFactory = new DataDispatcher(getActivity().getApplicationContext());
    scenario = scenarioFactory.getScenario(ScenarioType.QUICK, true);

    // When hosted by a DriveTestActivity, the config's actions and wait between cycles replace
    // those of the QUICK scenario.
    if (getActivity() instanceof DriveTestActivity) {
      DriveTestConfig config = ((DriveTestActivity) getActivity()).getConfig();
      scenario.setActions(config.actions);
      scenario.setWaitInterCycles(config.waitInterCycles);
    }

    jobManager = JobManager.getInstance();
    // Its counterpart is the onTestStopped call in onStop.
    jobManager.onTestStarted();

    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    PowerManager mPowerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
    wakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "4GMark");
    // The lock is acquired with no timeout, so it is held until onStop releases it.
    wakeLock.acquire();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_speedtest, container, false);
    // Binding fills regularTexts, which the apply calls below depend on.
    ButterKnife.bind(this, view);

    Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");
    Typeface heavyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");

    // The average bitrate label is not in the bound list, so it is found directly and given the
    // heavy face.
    TextView averageBitrate = (TextView) view.findViewById(R.id.averageBitrateLabel);

    bitrateGauge = (BitrateJaugeView) view.findViewById(R.id.bitrate_jauge_GLES);
    timelineGauge = (TimelineJaugeView) view.findViewById(R.id.timeline_jauge_GLES);

    ButterKnife.apply(regularTexts, new SpeedTestRegularTypefaceAction(this, regularTypeface));
    ButterKnife.apply(averageBitrate, new SpeedTestHeavyTypefaceAction(this, heavyTypeface));

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // There is no WebView here, so the runner starts straight after the view exists.
    startTest();
  }

  // Start SpeedTest
  private void startTest() {
    // Allows at most one runner per fragment instance; later calls do nothing once testRunner is
    // set.
    if (testRunner == null) {
      Analytics.logEvent("SpeedTest Start");
      // Create and start TestRunner
      testRunner = new TestRunner(getActivity(), handler, scenario, this, runningMode, scenarioFactory.getConfiguration());
      testThread = new Thread(testRunner, "TestRunner Thread");
      testRunner.setLooping(false);
      testRunner.setRunInBackground(false);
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

    // testRunner is null if onViewCreated never ran, so there is nothing to stop.
    if (testRunner != null) {
      // Stop TestRunner
      if (!testRunner.isFinished()) {
        testRunner.stop();
      }
      // The dialog is dismissed so it does not outlive the stopped screen, and the runner's
      // reference to it is dropped.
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

    // The superclass onStop runs last, after the test resources are released.
    super.onStop();
  }

  @Override
  public void abortTest() {
    // This only flags the runner as aborted and does not stop or join its thread; with no runner,
    // only JobManager is told.
    JobManager.getInstance().onTestAborted();
    if (testRunner != null) {
      testRunner.setAborted(true);
    }
  }
}
