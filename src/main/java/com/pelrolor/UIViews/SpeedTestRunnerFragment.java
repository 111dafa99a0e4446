/*
 * Runs a quick speed-test scenario on a background thread while showing live bitrate and timeline
 * gauges. onCreate fetches the QUICK scenario from the dispatcher, starts live entity updates,
 * keeps the screen on and acquires a full wake lock. onCreateView binds the gauges and labels,
 * applies fonts, then starts the runner. The TestRunner is given the static handler and this
 * fragment, and onTestFinish passes a finished cycle to the parent SpeedTestFragment. onStop tears
 * down an unfinished run and releases resources, and onDestroy releases the wake lock if it is
 * still held.
 */
package com.pelrolor.UIViews;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrolor.Constants.RunningMode;
import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.JobClass.Action;
import com.pelrolor.JobClass.Scenario;
import com.pelrolor.R;
import com.pelrolor.UIComponents.Jauges.BitrateJaugeView;
import com.pelrolor.UIComponents.Jauges.TimelineJaugeView;

import java.util.List;

import unnamed.LiveEntities;
import unnamed.ScenarioDispatcher;
import unnamed.ScenarioManager;
import unnamed.TestRunner;

public class SpeedTestRunnerFragment extends Fragment{


    BitrateJaugeView bitrate_jauge_view;
    TextView protocolLabel;
    TextView averageBitrateLabel ;
    TextView protocolDetailLabel ;
    TimelineJaugeView timeline_jauge_view;

    boolean isSwitchedToResult = false;
    public static final String TAG = SpeedTestRunnerFragment.class.getSimpleName();
    PowerManager.WakeLock wackLock;

    Scenario currentScenario;

    List<Action> actions;
    TestRunner testRunner;
    RunningMode runningMode;
    ScenarioManager scenarioManager;
    ScenarioDispatcher dispatchorManager;
    /**
     * Set to true by the handler below and never reset in this class.
     */
    public static boolean isHandlerQueueEmpty = false;
    protected Fragment headerFragment;
    private int idIncident;
    Thread testRunnerThread;
    LiveEntities liveEntities;

    public static Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msgResult) {
            // Only a message whose what equals 1234 sets the flag; every other message is ignored.
            if (msgResult.what == 1234) {
                isHandlerQueueEmpty = true;

            }
        }

    };

    /**
     * The incident id goes into the arguments bundle so it survives recreation, but headerFragment
     * is a plain field and is not restored with it.
     */
    public static SpeedTestRunnerFragment newInstance(Fragment headerFragment, int incidentId) {
        final SpeedTestRunnerFragment f = new SpeedTestRunnerFragment();
        final Bundle args = new Bundle();
        args.putInt("idIncident", incidentId);
        f.setArguments(args);
        f.headerFragment = headerFragment;

        return f;
    }

    public Fragment getSpeedTestFragment(){
        return headerFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to -1 when the arguments carry no incident id.
        idIncident = getArguments().getInt("idIncident",-1);
        runningMode = RunningMode.STANDARD;

        scenarioManager  = new ScenarioManager(getActivity());

        dispatchorManager  = new ScenarioDispatcher(getActivity());
        // The scenario may be null, in which case actions stays null and the runner is still built
        // with a null scenario.
        currentScenario = dispatchorManager.getScenario(ScenarioType.QUICK, true);


        if(currentScenario != null){
            actions =  currentScenario.getActions();
        }

        liveEntities =  LiveEntities.getInstance(getActivity());
        liveEntities.start();

        // Screen-on flag plus a full wake lock keep the device awake for the test; the lock is
        // released in onStop for an unfinished run, otherwise in onDestroy.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wackLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "4GMark");
        wackLock.acquire();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speedtest_runner_fragment, container, false);

        bitrate_jauge_view = (BitrateJaugeView) view.findViewById(R.id.bitrate_jauge_GLES);
        timeline_jauge_view = (TimelineJaugeView) view.findViewById(R.id.timeline_jauge_GLES);

        Typeface lato_heavy = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
        Typeface lato_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        protocolLabel = (TextView) view.findViewById(R.id.protocolLabel);
        averageBitrateLabel = (TextView) view.findViewById(R.id.averageBitrateLabel);
        protocolDetailLabel = (TextView) view.findViewById(R.id.protocolDetailLabel);


        protocolLabel.setTypeface(lato_regular);
        averageBitrateLabel.setTypeface(lato_heavy);
        protocolDetailLabel.setTypeface(lato_regular);

        // onCreateView can run again when the view is recreated, so launchTest relies on its null
        // check to start at most one runner per fragment instance.
        launchTest();
        return view;
    }

    private void launchTest() {

        isSwitchedToResult = false;
        if (testRunner == null) {
            testRunner = new TestRunner(getActivity(), handler, currentScenario, this, runningMode, dispatchorManager.getConfig());
            testRunnerThread = new Thread(testRunner, "TestRunner Thread");
            // Retry and incident id are set before start() so the runner thread sees them from its
            // first step.
            testRunner.setRetryOnError(false);
            testRunner.setIncidentId(idIncident);
            testRunnerThread.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        bitrate_jauge_view.onPause();
        timeline_jauge_view.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();

        bitrate_jauge_view.onResume();
        timeline_jauge_view.onResume();
    }

    @Override
    public void onStop() {

        // Only an unfinished run is torn down here; after a finished run, live entities keep
        // running and the wake lock stays held until onDestroy.
        if(testRunner != null && !testRunner.isFinished()){

            // Any exception in these steps is swallowed, and the remaining steps, including the
            // wake lock release, are skipped.
            try {

                if (testRunner != null) {
                    testRunner.stop();

                    if (bitrate_jauge_view != null)
                        bitrate_jauge_view.reset();
                    if(timeline_jauge_view != null)
                        timeline_jauge_view.reset();
                    // Dismisses and clears the runner's dialog so it is not left showing over a
                    // stopped test.
                    if (testRunner.getDialog() != null) {
                        testRunner.getDialog().dismiss();
                        testRunner.setDialog(null);
                    }

                }


                // Waits one second after stop() before live entities are stopped and the wake lock
                // released; this blocks the calling thread.
                Thread.sleep(1000);


                if(liveEntities != null)
                    liveEntities.stop();

                if (wackLock != null) {
                    wackLock.release();
                }



                // The activity is closed only when the runner reports that a stop was requested.
                if (testRunner.isStopRequested()) {
                    getActivity().finish();
                }
            } catch (Exception e) {
            }

        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The isHeld check avoids releasing a second time when onStop has already released the
        // lock.
        if (wackLock != null && wackLock.isHeld()) {
            wackLock.release();
        }
        super.onDestroy();
    }

    /**
     * Assumes this fragment is nested in a SpeedTestFragment; any other parent makes the cast
     * throw.
     */
    public void onTestFinish(CycleHistoric cycle) {
        isSwitchedToResult = true;

        ((SpeedTestFragment)getParentFragment()).goToResultsDetail(cycle);

    }


}
