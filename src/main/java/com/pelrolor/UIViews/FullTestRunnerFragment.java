/*
 * Runs a full-type test scenario on a background thread and shows its progress on two gauge views
 * and a text panel. onCreate must run first: it picks the scenario, creates the dispatcher,
 * prepares the live entities, keeps the screen on and takes a wake lock. onCreateView then binds
 * the views, configures the web view and calls launchTest, which uses those fields to start the
 * runner thread. onStop tears the run down, and onTestFinish hands the finished cycle to the
 * parent fragment.
 */
package com.pelrolor.UIViews;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

import unnamed.ScenarioDispatcher;
import unnamed.ScenarioManager;
import unnamed.TestRunner;
import unnamed.LiveEntities;

public class FullTestRunnerFragment extends Fragment {

    public static final String TAG = FullTestRunnerFragment.class.getSimpleName();
    /**
     * Only the static handler sets this, and only to true; nothing in this class sets it back to
     * false.
     */
    public static boolean isHandlerQueueEmpty = false;

    protected Fragment headerFragment;
    /**
     * One handler is shared by every instance and given to every TestRunner. It is built in the
     * static block, so it uses the looper of the thread that first loads this class.
     */
    public static Handler handler;
    TextView protocolLabel;
    TextView averageBitrateLabel;
    TextView protocolDetailLabel;
    BitrateJaugeView bitrate_jauge_view;
    TimelineJaugeView timeline_jauge_view;
    List<Action> actions;
    LiveEntities liveEntities;
    RunningMode runningMode;
    ScenarioDispatcher dispatchorManager;
    ScenarioManager scenarioManager;
    Scenario currentScenario;
    /**
     * Read from the arguments in onCreate, -1 when absent, and given to the runner before its
     * thread starts.
     */
    private int idIncident;
    Thread testRunnerThread;
    PowerManager.WakeLock wackLock;
    WebView webView;
    WebSettings webSettings;
    /**
     * Cleared each time launchTest runs and set once onTestFinish moves on to the results.
     */
    boolean isSwitchedToResult = false;


    TestRunner testRunner;

    static {

        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // Only messages whose what is 1234 have an effect; all others are dropped.
                if (msg.what == 1234) {
                    isHandlerQueueEmpty = true;
                }
            }
        };

    }

    private void launchTest() {
        isSwitchedToResult = false;


        // The null check allows one runner per fragment instance, so a recreated view does not
        // start a second thread.
        if(testRunner == null){
            testRunner = new TestRunner(getActivity(), handler, currentScenario, this, runningMode, dispatchorManager.a());
            testRunnerThread = new Thread(testRunner,"TestRunner Thread");
            testRunner.a(false);

            // Both setters are called before start() so the runner has its values before its
            // thread begins.
            testRunner.b(idIncident);
            testRunnerThread.start();
        }

    }

    public static FullTestRunnerFragment newInstance(Fragment headerFragment, int idIncident) {
        FullTestRunnerFragment fragment = new FullTestRunnerFragment();
        Bundle args = new Bundle();

        // Only the id goes into the arguments bundle; headerFragment is set on this instance alone
        // and is not in the bundle.
        args.putInt("idIncident", idIncident);
        fragment.setArguments(args);
        fragment.headerFragment = headerFragment;
        return fragment;
    }

    /**
     * Turns JavaScript and DOM storage on, turns database, app cache and HTTP caching off, and
     * forces software rendering. The user agent is passed to liveEntities after the try block, so
     * that call runs even when a setting throws.
     */
    public void WebViewSetting() {
        try {
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // setLayerType exists only from API 11, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= 11)
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch, so the user cannot scroll or tap inside
                    // the page.
                    return true;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        liveEntities.c(webSettings.getUserAgentString());
    }

    public Fragment getFullTestFragment() {
        return this.headerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idIncident = getArguments().getInt("idIncident", -1);


        runningMode = RunningMode.STANDARD;
        scenarioManager = new ScenarioManager(getActivity());
        dispatchorManager = new ScenarioDispatcher(getActivity());

        // actions is filled only when a scenario comes back; otherwise it stays null.
        currentScenario = dispatchorManager.a(ScenarioType.FULL, true);

        if (currentScenario != null)
            actions = currentScenario.c();




        liveEntities = LiveEntities.a(getActivity());
        liveEntities.bY();


        // The screen flag and the full wake lock are both kept until onStop or onDestroy releases
        // the lock.
        getActivity().getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wackLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "4GMark");
        wackLock.acquire();





    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fulltest_runner_fragment, container, false);

        webView = (WebView) view.findViewById(R.id.webView);
        WebViewSetting();


        bitrate_jauge_view = (BitrateJaugeView) view.findViewById(R.id.bitrate_jauge_GLES);
        timeline_jauge_view = (TimelineJaugeView) view.findViewById(R.id.timeline_jauge_GLES);

        // Initilize UI
        Typeface latoHeavyTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Heavy.ttf");
        Typeface latoRegularTypeface= Typeface.createFromAsset(getActivity().getAssets(),"fonts/Lato-Regular.ttf");

        protocolLabel = (TextView) view.findViewById(R.id.protocolLabel);
        averageBitrateLabel = (TextView) view.findViewById(R.id.averageBitrateLabel);
        protocolDetailLabel= (TextView) view.findViewById(R.id.protocolDetailLabel);

        protocolLabel.setTypeface(latoRegularTypeface);
        averageBitrateLabel.setTypeface(latoHeavyTypeface);

        protocolDetailLabel.setTypeface(latoRegularTypeface);

        // Called last, after every view is bound.
        launchTest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Interrupts the runner thread when the view is torn down.
        testRunnerThread.interrupt();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gauges are paused and resumed along with the fragment.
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
        // Cleanup runs only when a runner exists and its c() returns false. It calls f() on the
        // runner and c() on each gauge, then dismisses the object returned by a() and clears it
        // with a(null). Any exception is swallowed, so super.onStop() still runs.
        if (testRunner != null && !testRunner.c())
            try {
                if (testRunner != null) {
                    testRunner.f();

                    if (bitrate_jauge_view != null) {
                        bitrate_jauge_view.c();
                    }

                    if (timeline_jauge_view != null) {
                        timeline_jauge_view.c();
                    }


                    if (testRunner.a() != null) {
                        testRunner.a().dismiss();
                        testRunner.a(null);
                    }

                }

                // Waits one second on the calling thread before the rest of the cleanup.
                Thread.sleep(1000);
                if (liveEntities != null)
                    liveEntities.ca();

                if (wackLock != null) {
                    wackLock.release();
                }

                // The host activity is finished only when the runner's b() returns true.
                if (testRunner.b())
                    getActivity().finish();
            } catch (Exception ignored) {
            }

        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The isHeld check stops a second release when onStop has already released the lock, since
        // releasing a lock that is not held throws.
        if (wackLock != null && wackLock.isHeld()) {
            wackLock.release();
        }
        super.onDestroy();
    }


    /**
     * The fragment passes itself to TestRunner. This method needs the parent fragment to be a
     * FullTestFragment, or the cast fails.
     */
    public void onTestFinish(CycleHistoric cycleHistoric)
    {
        isSwitchedToResult = true;
        ((FullTestFragment) getParentFragment()).goToResultsDetail(cycleHistoric);

    }

}
