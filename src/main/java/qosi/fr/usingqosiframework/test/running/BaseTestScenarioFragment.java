/*
 * Runs a test scenario on screen and mirrors its progress in gauge, timeline, progress-bar and
 * instant-bitrate views. onCreate asks the user for a usage, and the answer arrives in
 * chosenUsage. chosenUsage observes the scenario LiveData and, on each value, prepares the
 * timeline and starts a QSScenarioRunner through getAndRunScenario. The runner then calls back
 * through the delegate methods: testWillInitialize picks which views show for the action type, the
 * testDidUpdate overloads feed progress and bitrate, testDidFinish labels the timeline, and
 * scriptDidFinish opens the result screen. The view model and the bound views are shared by all
 * these callbacks.
 */
package qosi.fr.usingqosiframework.test.running;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import qosi.fr.qosiui.Test.View.QSBitrateView;
import qosi.fr.qosiui.Test.View.QSRadialBitrateView;
import qosi.fr.qosiui.Test.View.QSScenarioTimelineView;
import qosi.fr.usingqosiframework.BuildConfig;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.data.manager.ScenarioManager;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.usage.UsageUtil;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;

public abstract class BaseTestScenarioFragment extends Fragment implements QSScenarioRunnerDelegate, UsageListener {

    protected String mScenarioType;
    protected DriveTestOptions mDRiveTestParams;
    protected LocationType mUsage;
    protected QSScenarioRunner mQsScenarioRunner;
    protected boolean mTestIsRunning = false;
    protected QSRadialBitrateView mGaugeView;
    protected ProgressBar mProgressBar;
    protected QSScenarioTimelineView mTimelineView;
    protected QSBitrateView mInstantBitrateView;
    protected qosi.fr.qosiui.Test.ScenarioViewModel scenarioViewModel;
    protected View mView;
    protected LocationType mLocationType;
    QSUserObservations userObservations = null;
    private boolean shouldHideJauge = false;

    public boolean ismTestIsRunning() {
        return mTestIsRunning;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside the qosi5gmark flavor does this fragment read its intent extras and prompt
        // for a usage. In that flavor, mScenarioType and mDRiveTestParams stay unset here and
        // onCreate does not lead to chosenUsage.
        if (!"qosi5gmark".equals(BuildConfig.FLAVOR)) {
            //retrieve scenario type and drive test options
            if (getActivity() != null && getActivity().getIntent() != null) {
                mScenarioType = getActivity().getIntent().getStringExtra("param_scenario_type");
                mDRiveTestParams = (DriveTestOptions) getActivity().getIntent().getSerializableExtra("param_drive_test");
            }
            UsageUtil.showPlainDialogUsage(this, SystemMetricHelper.getNetWorkFamily(),
                    UsageUtil.USAGE_G_DWBL, UsageUtil.USAGE_G_STR);
        }


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TestRunningViewHandler testRunnngViewHandler = new TestRunningViewHandlerImpl();
        View root;
        // An existing view is reused; otherwise the layout is inflated fresh. The lookups below
        // run either way and yield null when an id is absent from the layout, which is why every
        // later use checks the view first.
        if (getView() != null) {
            root = getView();
        } else {
            root = testRunnngViewHandler.createView(getContext(), container);
        }
        mGaugeView = root.findViewById(R.id.id_bitrate_gauge_view);
        mProgressBar = root.findViewById(R.id.id_video_progressbar);
        mTimelineView = root.findViewById(R.id.id_timelineview);
        mInstantBitrateView = root.findViewById(R.id.instant_bitrate);
        return root;
    }

    protected void getAndRunScenario(@Nullable QSScenario scenario) {

        // Only the extra_drive_test scenario type with drive-test options present uses the
        // constructor that takes a test count and an interval. Every other case uses the
        // three-argument runner.
        if (!TextUtils.isEmpty(mScenarioType) && mScenarioType.contentEquals("extra_drive_test")) {

            if (mDRiveTestParams != null) {
                mQsScenarioRunner = new QSScenarioRunner(
                        scenario, userObservations,
                        this, Integer.valueOf(mDRiveTestParams.getmTestCount()),
                        Integer.valueOf(mDRiveTestParams.getmTestInterval()));
            } else {
                mQsScenarioRunner = new QSScenarioRunner(scenario, userObservations, this);
            }

        } else {
            mQsScenarioRunner = new QSScenarioRunner(scenario, userObservations, this);
        }
        mQsScenarioRunner.start();
    }

    /**
     * Callback of {@link UsageUtil#showPlainDialogUsage}
     */
    @Override
    public void chosenUsage(LocationType usage) {
        mUsage = usage;
        userObservations = new QSUserObservations(mUsage, "", "", "");

        // The view model is scoped to this fragment, so it survives configuration changes along
        // with it. The scenario type string is mapped to a QSScenarioType through ScenarioManager
        // before the lookup.
        scenarioViewModel = ViewModelProviders.of(this).get(qosi.fr.qosiui.Test.ScenarioViewModel.class);
        scenarioViewModel.getScenarioMutableLiveData(ScenarioManager.getInstance().getScenarioType(mScenarioType))
                .observe(this, scenario -> {
                    scenarioViewModel.init();
                    scenarioViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());
                    if (mTimelineView != null) {
                        mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                        mTimelineView.setStep(0);
                        mTimelineView.setActionTypes(scenarioViewModel.getDistinctActions());
                    }
                    mTestIsRunning = true;
                    if (mTimelineView != null) {
                        // Visibility, step count and step 0 are applied again inside post, so they
                        // take effect on the view's UI thread after the current work finishes.
                        mTimelineView.post(() -> {
                            mTimelineView.setVisibility(View.VISIBLE);
                            mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                            mTimelineView.setStep(0);
                        });
                    }

                    getAndRunScenario(scenario);
                });

    }

    @Override
    public void testDidUpdate(float progress, float globalCompletion, QSScenarioRunner runner) {
        // Updates are posted so the view changes run on the UI thread whatever thread the runner
        // calls from. The float progress is truncated to int for the bar, with animation on.
        if (mTimelineView != null)
            mTimelineView.post(() ->
                    mTimelineView.setStepProgress(progress));
        if (mProgressBar != null)
            mProgressBar.post(() -> mProgressBar.setProgress((int) progress, true));
    }

    private void updateProgress(float progress) {
        mProgressBar.setProgress((int) progress);
    }

    @Override
    public void testDidUpdate(QSTestInstantMetrics instantMetrics, QSAction action, QSScenarioRunner runner) {
        // Both bitrates are converted into the view model's unit before display. The instant value
        // goes to the chart at once, with the elapsed time truncated to int, while the gauge
        // receives the average through post.
        if (mInstantBitrateView != null)
            mInstantBitrateView.add(instantMetrics.getCurrentBitrate().intoUnit(
                    scenarioViewModel.getBitrateUnit()), (int) instantMetrics.getElapsedTime());
        if (mGaugeView != null)
            mGaugeView.post(() -> mGaugeView.setBitrate(
                    instantMetrics.getAverageBitrate().intoUnit(scenarioViewModel.getBitrateUnit())));
    }

    @Override
    public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) {

        if (mTimelineView != null)
            mTimelineView.post(() ->
                    mTimelineView.setStepProgress(100)
            );
    }

    @Override
    public void testDidFinish(QSTestStatus result, @Nullable QSAction action, QSTestMetrics metrics, QSScenarioRunner runner) {

        // Clears the live views for the next action and labels the timeline with the view model's
        // text for this outcome and its metrics. It then tells the view model that the action is
        // done.
        if (mInstantBitrateView != null)
            mInstantBitrateView.post(() -> mInstantBitrateView.reset());
        if (mGaugeView != null)
            mGaugeView.clear();
        if (mTimelineView != null)
            mTimelineView.post(() ->
                    mTimelineView.addLabel(scenarioViewModel.getLabel(action.getType(), result, metrics))
            );
        scenarioViewModel.finishedAction();
    }


    @Override
    public void testDidStart(QSAction action, QSScenarioRunner runner) {

    }


    @Override
    public void runner(QSScenarioRunner runner, long ms) {
        //use to clear gauge on wait usefull when pause between cycle
        if (runner.getRunningState() == QSScenarioRunner.QSRunningState.WAITING) {
            if (mGaugeView != null)
                mGaugeView.post(() -> mGaugeView.clear());
        }
    }

    @Override
    public void testDidFailToStart(QSAction action, QSScenarioRunner runner) {
    }


    @Override
    public void scriptDidFinish(QSScenarioRunner runner) {
        // The running flag drops whether the script completed or was stopped, but only an
        // unstopped run moves on to results. requireActivity throws IllegalStateException when the
        // fragment is not attached; that case is caught and printed instead of crashing.
        mTestIsRunning = false;
        if (!runner.hasBeenStopped()) {
            try {
                Navigator.startResultProcess((AppCompatActivity) requireActivity(), null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> completionHandler) {

    }

    @Override
    public Context getActivityContext() {
        return getContext();
    }

    @Override
    public void cycleWillStart(QSScenarioRunner runner) {
        // Each new cycle resets the view model and the timeline before its actions begin.
        scenarioViewModel.reset();
        if (mTimelineView != null)
            mTimelineView.reset();
    }


    @Override
    public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) {
        return null;
    }

    @Override
    public void testWillInitialize(QSAction action, QSScenarioRunner runner) {
        // Does nothing unless the action, its type and the timeline view all exist, so the
        // instant-chart reset and the visibility switching below are also skipped when the
        // timeline is missing.
        if (action != null && action.getType() != null && mTimelineView != null) {

            // The timeline advances only when the view model says this action type should move it;
            // the step and the short label are then posted together.
            if (scenarioViewModel.shouldIncrementTimeline(action.getType())) {
                mTimelineView.post(() -> {
                    mTimelineView.setStep(scenarioViewModel.getCurrentStep());
                    mTimelineView.addLabel(action.getType().getLocalizedShortName(getActivityContext()));
                });
            }
            if (mInstantBitrateView != null)
                mInstantBitrateView.post(() -> mInstantBitrateView.reset());
            switch (action.getType()) {
                case download:
                case uploadEmbedded:
                case uploadGenerated:
                case latency:
                    // When shouldHideJauge is set, bitrate-style actions return before any gauge,
                    // chart or progress-bar change.
                    if (shouldHideJauge)
                        return;
                    if (mGaugeView != null) {
                        // Each time a bitrate-style action initializes, the gauge gets this fixed
                        // label set, and the instant chart takes the place of the progress bar.
                        mGaugeView.addLabels(new int[]{3, 10, 25, 45, 70, 100, 200, 300});
                        mGaugeView.setVisibility(View.VISIBLE);
                    }
                    if (mInstantBitrateView != null)
                        mInstantBitrateView.post(() -> mInstantBitrateView.setVisibility(View.VISIBLE));
                    if (mProgressBar != null)
                        mProgressBar.post(() -> mProgressBar.setVisibility(View.GONE));
                    break;
                // Timed actions swap the other way: the progress bar shows and the instant chart
                // hides, while the gauge keeps its visibility.
                case stream:
                case youtube:
                case web:
                    if (mProgressBar != null)
                        mProgressBar.post(() -> mProgressBar.setVisibility(View.VISIBLE));
                    if (mInstantBitrateView != null)
                        mInstantBitrateView.post(() -> mInstantBitrateView.setVisibility(View.GONE));

                    break;
                default:
                    // Any other action type hides the gauge directly, without post, and leaves the
                    // other views unchanged.
                    if (mGaugeView != null)
                        mGaugeView.setVisibility(View.GONE);
                    break;
            }
        }

    }

    public void showTestQuitDialog() {
    }
}
