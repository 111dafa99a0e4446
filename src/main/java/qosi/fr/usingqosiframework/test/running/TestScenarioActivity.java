package qosi.fr.usingqosiframework.test.running;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import qosi.fr.qosiui.Common.QSResourcesHelper;
import qosi.fr.qosiui.Test.View.QSBitrateView;
import qosi.fr.qosiui.Test.View.QSRadialBitrateView;
import qosi.fr.qosiui.Test.View.QSScenarioTimelineView;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.QosiApp;
import qosi.fr.usingqosiframework.data.manager.ScenarioManager;
import qosi.fr.usingqosiframework.data.model.test.DriveTestOptions;
import qosi.fr.usingqosiframework.data.model.test.UserObservationsOptions;
import qosi.fr.usingqosiframework.dialog.TitleMessageTwoBtnDialog;
import qosi.fr.usingqosiframework.dialog.iinterface.DialogIntDef;
import qosi.fr.usingqosiframework.dialog.iinterface.TwoButtonDialogListener;
import qosi.fr.usingqosiframework.home.Navigator;
import qosi.fr.usingqosiframework.usage.UsageListener;
import qosi.fr.usingqosiframework.usage.UsageUtil;
import qosi.fr.usingqosiframework.util.UiUtil;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.TestModule.Engine.QSScenarioRunner;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate;
import melnenix.TestModule.Model.LocationType;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSBitrateUnit;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;

import timber.log.Timber;

/**
 * Runs a test scenario and displays its progress and bitrate metrics
 * (gauge, timeline, instant bitrate line, waiting time between tests).
 */
public class TestScenarioActivity extends AppCompatActivity implements UsageListener,
        QSScenarioRunnerDelegate, TwoButtonDialogListener {

    //User observations passed to the scenario runner
    protected QSUserObservations userObservations = null;
    //Runner executing the current scenario
    protected QSScenarioRunner mQsScenarioRunner;

    //Location type chosen by the user
    private LocationType mLocationType;

    /**
     * This is set when a scenario is delivered and cleared in scriptDidFinish. It decides whether
     * back asks for confirmation.
     */
    private boolean mTestIsRunning = false;

    //Layout in which tests can embed their views
    RelativeLayout mEmbeddedLayout;
    //Shows the progression of the current test
    ProgressBar mProgressBar;
    //Shows the steps of the scenario
    QSScenarioTimelineView mTimelineView;
    //User reference and comment
    UserObservationsOptions mUserObservationParams;
    //Drive test option (only for drive test option)
    DriveTestOptions mDRiveTestParams;
    //Type of scenario to run
    String mScenarioType;
    //Type of drive scenario
    String mDriveScenarioType;

    ImageView mCurrentActionIcon;
    TextView mCurrentMbps;
    TextView mAverageBitrateUnit;
    TextView mAverageMbps;
    TextView mElapsedTime;
    TextView mPleaseWait;
    TextView testNameOptional;

    /**
     * Holds the current bitrate in the view model's unit and is reset to 0 once a test finishes
     * measuring.
     */
    double currentBitrate = 0;

    //Jauge (displays the average bitrate)
    QSRadialBitrateView mGaugeView;
    private boolean shouldHideJauge = false;
    //Holds the scenario state (steps, labels, bitrate unit)
    protected qosi.fr.qosiui.Test.ScenarioViewModel scenarioViewModel;

    //Bitrate line view
    protected QSBitrateView mInstantBitrateView;

    //Wake lock held while a cycle is running
    PowerManager pm;
    /**
     * Created on the first cycle and set back to null on release.
     */
    PowerManager.WakeLock wakeLock = null;
    //True when the device was in landscape when the cycle started
    private boolean youTubeLandscape = false;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the intent extra names, so onCreate reads a restored state and a fresh
        // launch in the same way.
        outState.putString("param_scenario_type", mScenarioType);
        outState.putString("param_drive_scenario_type", mDriveScenarioType);
        outState.putSerializable("param_drive_test", mDRiveTestParams);
        outState.putSerializable("param_user_observation_test", mUserObservationParams);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scenario);
        mEmbeddedLayout = (RelativeLayout) findViewById(R.id.embedded_layout_for_test);
        mProgressBar = (ProgressBar) findViewById(R.id.id_video_progressbar);
        mAverageMbps = (TextView) findViewById(R.id.id_average_mbps);
        mAverageBitrateUnit = (TextView) findViewById(R.id.id_average_bitrate_unit);
        mPleaseWait = (TextView) findViewById(R.id.id_wait_between_test_tv);
        mElapsedTime = (TextView) findViewById(R.id.id_elapsed_time);
        mCurrentMbps = (TextView) findViewById(R.id.id_current_mbps);
        mCurrentActionIcon = (ImageView) findViewById(R.id.id_current_icon);
        mTimelineView = findViewById(R.id.id_timelineview);
        mGaugeView = findViewById(R.id.id_bitrate_gauge_view);
        mInstantBitrateView = findViewById(R.id.instant_bitrate);
        testNameOptional = findViewById(R.id.id_testname_optional);

        // Receive parameters
        if (savedInstanceState != null) {
            mScenarioType = savedInstanceState.getString("param_scenario_type");
            mDriveScenarioType = savedInstanceState.getString("param_drive_scenario_type");
            mDRiveTestParams = (DriveTestOptions) savedInstanceState.getSerializable("param_drive_test");
            // A missing observation object becomes an empty reference and an empty comment, so
            // chosenUsage always has one to read.
            if ((mUserObservationParams = (UserObservationsOptions) savedInstanceState.getSerializable("param_user_observation_test")) == null) {
                mUserObservationParams = new UserObservationsOptions(
                        "",
                        ""
                );
            }
        } else {
            mScenarioType = getIntent().getStringExtra("param_scenario_type");
            mDriveScenarioType = getIntent().getStringExtra("param_drive_scenario_type");
            mDRiveTestParams = (DriveTestOptions) getIntent().getSerializableExtra("param_drive_test");
            if ((mUserObservationParams = (UserObservationsOptions) getIntent().getSerializableExtra("param_user_observation_test")) == null) {
                mUserObservationParams = new UserObservationsOptions(
                        "",
                        ""
                );
            }
        }

        // With autolaunch on, the test starts at once using the stored location type, which
        // defaults to "UNSPECIFIED". Otherwise, the user picks a usage from the bottom sheet.
        // chosenUsage is the UsageListener callback for that choice.
        String usage = String.valueOf(MyUtils.getPreference(TestScenarioActivity.this,"location_type","UNSPECIFIED"));
        if((Boolean) MyUtils.getPreference(this,"autolaunch",false))
            chosenUsage(LocationType.enumFromString(usage));
        else UsageUtil.showBottomSheetUsage(this,UsageUtil.USAGE_G_DWBL,UsageUtil.USAGE_G_STR);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mQsScenarioRunner != null) {
            mQsScenarioRunner.stop();
        }
        mQsScenarioRunner = null;
        // Releasing here covers the stopped-scenario path, where scriptDidFinish skips the
        // release.
        releaseWakeLock();
    }

    @Override
    public void onBackPressed() {

        if((Boolean) MyUtils.getPreference(this,"autolaunch",false))
            finishAffinity();

        // While a test is running, back only opens the confirmation dialog and the activity stays
        // open.
        if (mTestIsRunning) {
            // Ask for confirmation before stopping a running test
            TitleMessageTwoBtnDialog dialog = TitleMessageTwoBtnDialog.newInstance(getResources().getString(R.string
                            .dialog_stop_test_title),
                    getResources().getString(R.string.dialog_stop_test_message),
                    getResources().getString(R.string.general_no),
                    getResources().getString(R.string.general_yes),
                    TestScenarioActivity.this, DialogIntDef.TEST_ABORTION);
            dialog.showDialog(this, dialog.getTag());
        } else {
            // With no test running, the runner is stopped before leaving so it does not outlive
            // the screen.
            if (mQsScenarioRunner != null) {
                mQsScenarioRunner.stop();
            }
            super.onBackPressed();
        }
    }

    protected void getAndRunScenario(QSScenario currentScenario) {
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setVisibility(View.VISIBLE);
                // This is posted, so it runs after the current callback returns and reads the
                // distinct action count at that time.
                mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                mTimelineView.setStep(0);
            });
        }

        Log.d("5gmark", "currentScenario : " + currentScenario);

        // Workflow to perform, in case of "extra_drive_test" or not
        if (!TextUtils.isEmpty(mScenarioType)) {
            // Only a drive test that has drive options gets the count-and-interval runner. Every
            // other case, including a missing scenario type, uses the plain constructor.
            if (mScenarioType.contentEquals("extra_drive_test"))
                if (mDRiveTestParams != null)
                    mQsScenarioRunner = new QSScenarioRunner
                            (currentScenario, userObservations, this, Integer.valueOf(mDRiveTestParams.getmTestCount()), Integer.valueOf(mDRiveTestParams.getmTestInterval()));
                else mQsScenarioRunner = new QSScenarioRunner(currentScenario, userObservations, this);
            else mQsScenarioRunner = new QSScenarioRunner(currentScenario, userObservations, this);
        } else mQsScenarioRunner = new QSScenarioRunner(currentScenario, userObservations, this);


        // The runner is started only after mQsScenarioRunner has been assigned, because stop() in
        // onDestroy, onBackPressed and the dialog callback relies on that field.
        mQsScenarioRunner.start();
    }

    @Override
    public void chosenUsage(LocationType usage) {
        mLocationType = usage;
        userObservations =
                new QSUserObservations
                        (
                                mLocationType,
                                mUserObservationParams != null ? mUserObservationParams.getmUserReference() : "",
                                mUserObservationParams != null ? mUserObservationParams.getmUserComment() : "",
                                ""
                        );
        scenarioViewModel = ViewModelProviders.of(this).get(qosi.fr.qosiui.Test.ScenarioViewModel.class);
        // For a drive test, the scenario is loaded from mDriveScenarioType. mScenarioType stays
        // "extra_drive_test" and still selects the runner constructor in getAndRunScenario.
        if (mScenarioType.equals("extra_drive_test"))
            runScenario(mDriveScenarioType);
        else runScenario(mScenarioType);
    }

    public void runScenario(String scenarioType) {
        // Get scenario data from the chosen Scenario type
        scenarioViewModel.getScenarioMutableLiveData(ScenarioManager.getInstance().getScenarioType(scenarioType)).observe(this, scenario -> {
            scenarioViewModel.init();
            scenarioViewModel.setBitrateUnit(QosiApp.sessionManager.getUnit());
            if (mTimelineView != null) {
                mTimelineView.setStepCount(scenarioViewModel.getDistinctActionCount());
                mTimelineView.setStep(0);
                mTimelineView.setActionTypes(scenarioViewModel.getDistinctActions());
            }
            mTestIsRunning = true;
            if (scenario != null) {
                getAndRunScenario(scenario);
            } else {
                System.out.println("scenario == null -- " + this.mScenarioType);
            }
        });
    }

    /**
     * Nothing to do for this button.
     *
     * @param intDef code of the dialog
     */
    @Override
    public void onValidButtonClick(int intDef) {
    }

    /**
     * Stops the scenario and closes the activity for the stop test dialog (code 0).
     *
     * @param intDef code of the dialog
     */
    @Override
    public void onCancelButtonClick(int intDef) {
        switch (intDef) {
            case DialogIntDef.TEST_ABORTION:
                if (mQsScenarioRunner != null) {
                    mQsScenarioRunner.stop();
                }
                finish();
                break;
        }
    }

    @Override
    public void beforeTest(QSScenarioRunner runner, ICompletionHandler<QSUserObservations> completionHandler) {
        System.out.println("before test" + runner.getScenario());
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("beforeTest method executed");
    }

    /**
     * Called when a test starts: shows its icon and hides the waiting text.
     *
     * @param action the current action about to be run
     * @param runner the object handling the scenario
     */
    @Override
    public void testDidStart(QSAction action, QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("testDidStart method executed");
        if (mCurrentActionIcon != null) {
            mCurrentActionIcon.post(() -> {
                mCurrentActionIcon.setImageDrawable(QSResourcesHelper.INSTANCE.getTestIcon(TestScenarioActivity.this, action));
            });
        }
        UiUtil.tintImage(TestScenarioActivity.this, mCurrentActionIcon, R.color.main_color);
        if (mPleaseWait != null) {
            mPleaseWait.post(() -> {
                mPleaseWait.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Called if there's a problem starting test
     *
     * @param action the current action about to be run
     * @param runner the object handling the scenario
     */
    @Override
    public void testDidFailToStart(QSAction action, QSScenarioRunner runner) {
        System.out.println("before test fail" + runner.getScenario());
        Timber.d("test failed to start");
    }

    /**
     * Updates the timeline and the progress bar with the completion of the current test.
     *
     * @param actionProgression completion of the current test
     * @param scriptProgression completion of the whole scenario
     * @param runner            the object handling the scenario
     */

    @Override
    public void testDidUpdate(float actionProgression, float scriptProgression, QSScenarioRunner runner) {
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                mTimelineView.setStepProgress(actionProgression);
            });
        }
        if(mProgressBar != null) {
            mProgressBar.post(() -> {
                // The cast truncates, so 99.7 shows as 99. The second argument animates the
                // change.
                mProgressBar.setProgress((int) actionProgression, true);
            });
        }
    }

    private void updateProgressBar(float progress){
        mProgressBar.setProgress((int)progress);
    }

    /**
     * Updates the bitrate views (gauge, average, current bitrate, elapsed time, bitrate line)
     * with the instant metrics of the running test.
     *
     * @param testMetrics the metrics calculated.
     * @param action      the action running to which this callback is linked.
     * @param runner      the object handling the scenario
     */

    @Override
    public void testDidUpdate(QSTestInstantMetrics testMetrics, QSAction action, QSScenarioRunner runner) {
        // Every value below is converted into the view model's bitrate unit, so the gauge, text
        // and line all share one unit.
        currentBitrate = testMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit());

            if (mAverageMbps != null) {
                mAverageMbps.post(() -> {
                    // The default locale controls the decimal separator of the average bitrate.
                    mAverageMbps.setText(String.format(Locale.getDefault(), getFormatFromUnit(scenarioViewModel.getBitrateUnit()), testMetrics.getAverageBitrate().intoUnit(scenarioViewModel.getBitrateUnit())));
                });
            }
            if (mElapsedTime != null)
                mElapsedTime.post(() -> {
                    // The elapsed time is truncated to whole seconds. For example, 2999 ms shows
                    // as " 2 s".
                    mElapsedTime.setText(String.format(" %s s", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(testMetrics.getElapsedTime()))));
                });
            if (mCurrentMbps != null) {
                mCurrentMbps.post(() -> {
                    mCurrentMbps.setText(String.format("%s %s",
                            String.format(Locale.getDefault(), getFormatFromUnit(scenarioViewModel.getBitrateUnit()),
                                    testMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit())), scenarioViewModel.getBitrateUnit().getStringValue()));
                });
            }
            if (mGaugeView != null)
                mGaugeView.post(() -> {
                    mGaugeView.setBitrate(testMetrics.getAverageBitrate().intoUnit(scenarioViewModel.getBitrateUnit()));
                });
            // This call is not posted. The elapsed milliseconds are narrowed to int for the line's
            // x value.
            if (mInstantBitrateView != null)
                mInstantBitrateView.add(testMetrics.getCurrentBitrate().intoUnit(scenarioViewModel.getBitrateUnit()), (int) testMetrics.getElapsedTime());
    }

    /**
     * Called when a test has finished measuring: completes its step on the timeline.
     *
     * @param action the action running to which this callback is linked.
     * @param runner the object handling the scenario
     */
    @Override
    public void testDidFinishMeasuring(QSAction action, QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("testDidFinishMeasuring method executed");
        // Resetting here means no bitrate from a finished test carries into the wait or the next
        // test.
        currentBitrate = 0;
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                // Marks the step as complete even if the last progress update was below 100.
                mTimelineView.setStepProgress(100);
            });
        }
    }

    @Override
    public void testDidFinish(QSTestStatus status, QSAction action, QSTestMetrics testMetrics, QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("testDidFinish method executed");
        // Clears the line, the gauge and any embedded test views, so the next test starts from an
        // empty display.
        if (mInstantBitrateView != null) {
            mInstantBitrateView.post(() -> {
                mInstantBitrateView.reset();
            });
        }
        if (mGaugeView != null)
            mGaugeView.post(() -> {
                mGaugeView.clear();
            });
        if (mTimelineView != null)
            mTimelineView.post(() -> {
                mTimelineView.addLabel(scenarioViewModel.getLabel(action.getType(), status, testMetrics));
            });
        if (mEmbeddedLayout != null)
            mEmbeddedLayout.post(() -> {
                mEmbeddedLayout.removeAllViews();
            });
        // This runs right away on the callback thread, before the posted lambdas above.
        scenarioViewModel.finishedAction();
    }


    private String getFormatFromUnit(QSBitrateUnit unit)
    {
        String format = "\u0025\u002E2f";
        // bps, kbps and ops share one format, kops uses another, and every other unit keeps the
        // format assigned above. The same format is used for the average, current and waiting
        // values.
        switch (unit)
        {
            case bps:
            case kbps:
            case ops:
                format = "\u0025\u002E0f";
                break;
            case kops:
                format = "\u0025\u002E1f";
                break;
        }
        return format;
    }

    /**
     * While the runner waits between two tests, resets the bitrate views and shows
     * the remaining waiting time.
     *
     * @param runner the object handling the scenario
     * @param remainingDuration remaining waiting time in milliseconds
     */
    @Override
    public void runner(QSScenarioRunner runner, long remainingDuration) {
        // Only the WAITING state updates the display. Calls in any other state are ignored.
        if(runner.getRunningState() == QSScenarioRunner.QSRunningState.WAITING)
        {
            // Waiting between tests
            if (mGaugeView != null)
                mGaugeView.post(() -> {
                    mGaugeView.clear();
                });
            if (mAverageMbps != null) {
                mAverageMbps.post(() -> {
                    mAverageMbps.setText(String.format(Locale.getDefault(), getFormatFromUnit(scenarioViewModel.getBitrateUnit()), 0.f));
                });
            }
            if (mElapsedTime != null)
                mElapsedTime.post(() -> {
                    mElapsedTime.setText(String.format(" %s s", 0));
                });
            if (mCurrentMbps != null) {
                mCurrentMbps.post(() -> {
                    mCurrentMbps.setText(String.format("%s Mbps", 0));
                });
            }
            if (mPleaseWait != null) {
                // The gauge and the average are swapped for the waiting countdown. testDidStart
                // hides the countdown again, and testWillInitialize shows the gauge again for
                // bitrate tests.
                mPleaseWait.post(() -> {
                    mGaugeView.setVisibility(View.GONE);
                    mAverageMbps.setVisibility(View.GONE);
                    if (mAverageBitrateUnit != null)
                        mAverageBitrateUnit.setVisibility(View.GONE);
                    mCurrentMbps.setText(getString(R.string.test_waiting));
                    mPleaseWait.setVisibility(View.VISIBLE);
                    // Shows only the seconds within the current minute. For example, 125000 ms
                    // gives 125 - 120 = 5, shown as " 5 s". The full minutes appear only in the
                    // waiting text below.
                    mElapsedTime.setText(String.format(" %s s", (TimeUnit.MILLISECONDS.toSeconds(remainingDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingDuration)))));
                    // Formats the remaining wait as hours, minutes within the hour and seconds
                    // within the minute. For example, 3725000 ms gives 1 h, 62 - 60 = 2 min and
                    // 3725 - 3720 = 5 s, shown as "01:02.05". Hours are not capped, so a wait of
                    // 100 hours or more prints three digits.
                    mPleaseWait.setText(String.format(Locale.getDefault(), "%02d:%02d.%02d",

                            TimeUnit.MILLISECONDS.toHours(remainingDuration),

                            TimeUnit.MILLISECONDS.toMinutes(remainingDuration) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingDuration)),

                            TimeUnit.MILLISECONDS.toSeconds(remainingDuration) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingDuration))));
                });
            }
        }
    }

    /**
     * Called when the scenario has finished: frees the orientation and, unless the runner
     * was stopped, releases the wake lock and opens the results.
     *
     * @param runner the object handling the scenario
     */
    @Override
    public void scriptDidFinish(QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("scriptDidFinish method executed");
        mTestIsRunning = false;
        allowDeviceOrientationChanges();

        // A stopped runner neither opens the results nor releases the wake lock here. In that case
        // the lock is released by onDestroy.
        if (!runner.hasBeenStopped()) {
            releaseWakeLock();  //from cycleWillStart
            Navigator.startResultProcess(this, null);
        }
    }

    /**
     * Returns the layout in which tests can embed their views.
     */
    @Override
    public ViewGroup embeddingLayoutFor(QSAction action, QSScenarioRunner runner) {
        // This may be null if the layout is missing. Tests then have no view to embed in.
        return mEmbeddedLayout;
    }


    /**
     * Called when a cycle starts: locks the orientation, resets the scenario state
     * and acquires the wake lock.
     *
     * @param runner the object handling the scenario
     */
    @Override
    public void cycleWillStart(QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("cycleWillStart method executed");
        blockDeviceOrientationChanges();
        // The scenario state and the timeline are reset at the start of each cycle, so labels and
        // steps do not pile up across cycles.
        scenarioViewModel.reset();

        if (mTimelineView != null) {
            mTimelineView.reset();
        }
        acquireWakeLock();
    }

    /**
     * Called before each test: updates the timeline and shows or hides the gauge
     * depending on the action type.
     *
     * @param action the current action about to be run
     * @param runner the object handling the scenario
     */
    @Override
    public void testWillInitialize(QSAction action, QSScenarioRunner runner) {
        if ((Boolean) MyUtils.getPreference(this, "log_mode", false))
            Timber.d("testWillInitialize method executed");
        if (mTimelineView != null) {
            mTimelineView.post(() -> {
                // The step comes from the view model, which finishedAction advances after each
                // test.
                mTimelineView.setStep(scenarioViewModel.getCurrentStep());
                if (mInstantBitrateView != null) {
                    mInstantBitrateView.post(() -> {
                        mInstantBitrateView.reset();
                    });
                }
                if (action != null && action.getType() != null) {
                    mTimelineView.addLabel(action.getType().getLocalizedShortName(getApplicationContext()));
                    if (mGaugeView != null) {
                        // Only download, upload and latency tests show the gauge and the average
                        // bitrate. YouTube and all other action types hide them, apart from the
                        // YouTube landscape case.
                        switch (action.getType()) {
                            case download:
                            case uploadEmbedded:
                            case uploadGenerated:
                            case latency:
                                shouldHideJauge = false;
                                if (shouldHideJauge) {
                                    if (mAverageMbps != null) {
                                        mAverageMbps.post(() -> {
                                            mAverageMbps.setVisibility(View.GONE);
                                        });
                                    }
                                    if (mAverageBitrateUnit != null) {
                                        mAverageBitrateUnit.post(() -> {
                                            mAverageBitrateUnit.setVisibility(View.GONE);
                                        });
                                    }
                                    mGaugeView.setVisibility(View.GONE);
                                } else {
                                    if (mAverageMbps != null) {
                                        mAverageMbps.post(() -> {
                                            mAverageMbps.setVisibility(View.VISIBLE);
                                        });
                                    }
                                    if (mAverageBitrateUnit != null) {
                                        mAverageBitrateUnit.post(() -> {
                                            mAverageBitrateUnit.setText(scenarioViewModel.getBitrateUnit().getLocalizedShortName(getApplicationContext()));
                                            mAverageBitrateUnit.setVisibility(View.VISIBLE);
                                        });
                                    }
                                    int[] bitrateLabels;
                                    // kbps and kops share one label scale with a maximum of 30000.
                                    // mbps and every other unit use the default scale with a
                                    // maximum of 700. In both cases the maximum sits above the
                                    // highest label.
                                    switch (scenarioViewModel.getBitrateUnit()) {
                                        case kbps:
                                            bitrateLabels = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                            mGaugeView.setMaximumBitrate(30000d);
                                            break;
                                        case kops:
                                            bitrateLabels = new int[]{300, 1000, 2500, 4500, 7000, 10000, 20000};
                                            mGaugeView.setMaximumBitrate(30000d);
                                            break;
                                        case mbps:
                                        default:
                                            bitrateLabels = new int[]{3, 10, 25, 45, 70, 100, 200, 300, 500, 700};
                                            mGaugeView.setMaximumBitrate(700d);
                                            break;

                                    }
                                    mGaugeView.addLabels(bitrateLabels);
                                    mGaugeView.setVisibility(View.VISIBLE);
                                }
                                break;
                            case youtube:
                                // Forces landscape only when the screen is in portrait and the
                                // cycle started in landscape. In every other case, execution falls
                                // through to the default branch and the gauge is hidden.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                                        && youTubeLandscape) {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    break;
                                }
                                // otherwise hide the gauge like the other tests
                            default:
                                if (mAverageMbps != null) {
                                    mAverageMbps.post(() -> {
                                        mAverageMbps.setVisibility(View.GONE);
                                    });
                                }
                                if (mAverageBitrateUnit != null) {
                                    mAverageBitrateUnit.post(() -> {
                                        mAverageBitrateUnit.setVisibility(View.GONE);
                                    });
                                }
                                mGaugeView.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Locks the screen orientation for the duration of the cycle.
     */
    private void blockDeviceOrientationChanges() {
        // remember that the cycle started in landscape so the YouTube test can force it back
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            // This flag is only ever set to true in this class. It tells the YouTube test to force
            // landscape again if the screen is found in portrait.
            youTubeLandscape = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Lets the screen orientation follow the sensor again, at the end of the scenario.
     */
    private void allowDeviceOrientationChanges() {
        // Gives orientation control back to the sensor, undoing the lock applied in
        // cycleWillStart.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Acquires the wake lock and keeps the screen on while the tests run.
     */
    private void acquireWakeLock() {
        pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is created once and reused for every cycle until releaseWakeLock sets it back
        // to null. The next acquire then builds a new one.
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "5gmarkCrowd:wakelockTag");
            // Because the lock is not reference counted, calling acquire once per cycle does not
            // stack. A single release frees it however many cycles have started.
            wakeLock.setReferenceCounted(false);
        }
        // Keeping the screen on through the window flag works alongside the wake lock while the
        // tests run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //noinspection ConstantConditions
        wakeLock.acquire();
    }

    /**
     * Releases the wake lock, if held.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Getter
     *
     * @return this activity.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }
}
