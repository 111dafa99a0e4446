/*
 * Runs a test screen. onCreate inflates the layout and binds its widgets into mostly static
 * fields, overwriting them for each new instance. It also holds a full wake lock, loads the
 * scenario named in the launching intent and calls startTest on the ConnectionManager. The
 * TestRunner thread is created only when the window first gains focus, after a one-second pause. A
 * back press while the runner is unfinished opens a stop dialog. onStop passes the runner to a
 * TestStopTask on its own thread and reports the test as interrupted or closed.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.pelrolor.R;
import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.Unit;
import com.pelrolor.JobClass.Action;
import com.pelrolor.JobClass.Scenario;
import com.pelrolor.UIComponents.BitrateTimelineJauge.BitrateTimelineJauge;
import com.pelrolor.UIComponents.jauge4GM.Jauge4Gm;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BackButtonListener;
import unnamed.ConnectionManager;
import unnamed.ContinueTestListener;
import unnamed.GaugeLayoutListener;
import unnamed.ScenarioLoader;
import unnamed.StopConfirmListener;
import unnamed.TestHandler;
import unnamed.TestRunner;
import unnamed.TestStopTask;
import unnamed.WebLayoutListener;

public class TestView extends Activity{
static ImageButton backButton;
/**
 * Set true in onStart and false in onBackPressed; onStop reads it to tell leaving by back press
 * from leaving another way.
 */
public static boolean inForeground;
public static ProgressBar progressBar;
public static SeekBar seekBar;
public static TextView bufferPercentLabel;
static Context appContext;
public Jauge4Gm gauge;
public static ImageView test1Icon;
public static ImageView test2Icon;
public static ImageView test3Icon;
public static ImageView test4Icon;
public static ImageView test5Icon;
public static ImageView test6Icon;
public static ImageView moreTestIcon;

public static LinearLayout testArea;
public static LinearLayout cartoucheContainer;
public static LinearLayout webViewLayout;
public static LinearLayout videoViewLayout;
public static LinearLayout globalContainer;
public static WebView webView;
static WebSettings webSettings;
public static VideoView videoView;
public static TextView scenarioNameLabel;

//Informations Reseau
public static ImageView networkIcon;
public static TextView networkLabel;
public static TextView signalLabel;
//Informations Localisation
public static ImageView localisationIcon;
public static TextView longitudeLabel;
public static TextView latitudeLabel;
public static TextView accuracyLabel;

public static ImageView testAnimIcon;
public static TextView consoleLabel;
public static TextView timeLabel;
public static TextView timeDirectionLabel;
public static TextView debitLabel;
public static TextView unitLabel;
public static LinearLayout debitContainer;

BitrateTimelineJauge bitrateGauge;
PowerManager.WakeLock wakeLock;
ConnectionManager resultManager;
Intent intent;
Scenario scenario;

private static ScenarioType scenarioType;
public static Context context;
ScenarioLoader scenarioLoader;
ArrayList<Action> actions;
Thread runnerThread;
public TestRunner testRunner;
public static Handler handler;
Resources resources;
/**
 * Read in onCreate, where it must be false for the gauge layout listener to be registered.
 */
public boolean layoutDone = false;
public static boolean testStarted = false;
boolean finished=false;

private Activity activity;
@SuppressWarnings("deprecation")
public void configureWebView() {
    try {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(webSettings.LOAD_NO_CACHE);
    } catch (Exception e) {

    }
}


/**
 * Both buttons get listeners built with this activity. onBackPressed calls this only while a
 * runner exists and is not finished.
 */
public void showStopDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(resources.getString(R.string.stop_test))
            .setPositiveButton(resources.getString(R.string.stop_oui), new StopConfirmListener(this))
            .setNegativeButton(resources.getString(R.string.stop_non), new ContinueTestListener(this));
    AlertDialog dialog = builder.create();
    dialog.show();
}


@Override
public void onBackPressed() {
    // Cleared before the check, so that a later onStop takes the onTestClosed branch rather than
    // showing the quit toast.
    inForeground = false;
    if(testRunner != null && !testRunner.isFinished())
        showStopDialog();
    else
        super.onBackPressed();
}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only re-inflates the layout. The static widget fields and listeners set in onCreate are
        // not rebound here, so they keep pointing at the views inflated earlier.
        setContentView(R.layout.test);
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.test);
        // Reset so that onWindowFocusChanged treats this instance as not yet started and builds a
        // new runner.
        testRunner = null;
        runnerThread = null;
        handler = new TestHandler(this);
        // FULL_WAKE_LOCK keeps the screen and CPU on with no timeout. onStop releases it when
        // wakeLock is non-null.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "4GMark");
        wakeLock.acquire();
        appContext = this;
        context = this;
        activity = this;
        resources = getResources();
        
        globalContainer = (LinearLayout) findViewById(R.id.globalContainer);
        testArea = (LinearLayout) findViewById(R.id.testArea);
        cartoucheContainer = (LinearLayout) findViewById(R.id.cartoucheContainer);
        webView = (WebView) findViewById(R.id.webView);
        webViewLayout = (LinearLayout) findViewById(R.id.webViewLayout);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoViewLayout = (LinearLayout) findViewById(R.id.videoViewLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        bufferPercentLabel = (TextView) findViewById(R.id.bufferPercent);
        progressBar.setIndeterminate(false);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        seekBar.setIndeterminate(false);
        // The seek bar and buffer percentage start hidden. Only the debit container is made
        // visible here.
        seekBar.setVisibility(RelativeLayout.GONE);
        bufferPercentLabel.setVisibility(RelativeLayout.GONE);
        scenarioNameLabel =  (TextView) findViewById(R.id.testScenarName);
        //Informations Reseau
        networkIcon = (ImageView) findViewById(R.id.ivNetwork);
        networkLabel =  (TextView) findViewById(R.id.tvNetwork);
        signalLabel =  (TextView) findViewById(R.id.tvSignal);
        
        //Informations Localisation
        localisationIcon = (ImageView) findViewById(R.id.ivLocalisation);
        longitudeLabel = (TextView) findViewById(R.id.tvLongitude);
        latitudeLabel = (TextView) findViewById(R.id.tvLatitude);
        accuracyLabel =  (TextView) findViewById(R.id.tvAccuracy);
        
        testAnimIcon = (ImageView) findViewById(R.id.ivTestAnim);
        consoleLabel =  (TextView) findViewById(R.id.tvConsoleTest);
        timeLabel = (TextView) findViewById(R.id.tvTime);
        timeDirectionLabel = (TextView) findViewById(R.id.labelTimeDirection);
        debitLabel =  (TextView) findViewById(R.id.tvDebit);
        debitContainer = (LinearLayout)findViewById(R.id.seekBarDebitContainer);
        debitContainer.setVisibility(RelativeLayout.VISIBLE);

        test1Icon =  (ImageView) findViewById(R.id.ivTest1);
        test2Icon = (ImageView) findViewById(R.id.ivTest2);
        test3Icon =  (ImageView) findViewById(R.id.ivTest3);
        test4Icon = (ImageView) findViewById(R.id.ivTest4);
        test5Icon =  (ImageView) findViewById(R.id.ivTest5);
        test6Icon =  (ImageView) findViewById(R.id.ivTest6);
        moreTestIcon =  (ImageView) findViewById(R.id.ivTestMore);
        unitLabel = (TextView) findViewById(R.id.unitDebit);

        Unit unitDisplay = AppUtils.getUnit(appContext);
        unitLabel.setText(AppUtils.getUnitLabel(unitDisplay, appContext));
        final LinearLayout jaugeContainer = (LinearLayout) findViewById(R.id.jaugeContainer);

        jaugeContainer.setVisibility(View.GONE);
        testAnimIcon.setVisibility(View.GONE);
        // The final state is INVISIBLE, not GONE. An invisible view is still measured and laid
        // out, so the global layout listener below can see its size.
        jaugeContainer.setVisibility(View.INVISIBLE);
        gauge = (Jauge4Gm)findViewById(R.id.jauge4gm);
        ViewTreeObserver vto1 = jaugeContainer.getViewTreeObserver();
        // isAlive guards against adding a listener to a dead observer, which would throw.
        if(vto1.isAlive() && !layoutDone){
            GaugeLayoutListener listener = new GaugeLayoutListener(this, jaugeContainer);
            vto1.addOnGlobalLayoutListener(listener);
        }
        bitrateGauge = (BitrateTimelineJauge) findViewById(R.id.bitrateTimelineJauge);
        // GINGERBREAD_MR1 is API 10, so from API 11 up the bitrate gauge starts invisible. Older
        // devices keep the layout's own visibility.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            bitrateGauge.setVisibility(View.INVISIBLE);
        }
        
        scenarioLoader = new ScenarioLoader(appContext);
        intent = getIntent();
        // The launching intent must carry the "scenarioType" and "scenarioName" extras. The name
        // selects what the loader returns, and its actions are read next.
        scenarioType = (ScenarioType) intent.getSerializableExtra("scenarioType");
        String scenarioName = intent.getStringExtra("scenarioName");
        
        // This listener is added to test1Icon's observer without the isAlive check used for the
        // gauge.
        ViewTreeObserver vto = test1Icon.getViewTreeObserver();
        WebLayoutListener webLayoutListener = new WebLayoutListener(this);
        vto.addOnGlobalLayoutListener(webLayoutListener);
        
        scenario = scenarioLoader.loadScenario(scenarioName);
        actions = scenario.getActions();

        backButton = (ImageButton) findViewById(R.id.backButtonTest);
        backButton.setOnClickListener(new BackButtonListener(this));
        
        // startTest is called before the web view is configured. The user agent, known only after
        // configureWebView, is passed on right after.
        resultManager = ConnectionManager.getInstance(this);
        resultManager.startTest();
        configureWebView();
        resultManager.setUserAgent(webSettings.getUserAgentString());
    }

    @Override
    public void onPause() {
       super.onPause();       
     
    }
    
    @Override
    public void onStart() {
        super.onStart();
        inForeground = true;
      
    }


    @Override
    public void onStop() {
        super.onStop();
        // The steps run in order: detach the activity from the runner, start the stop task, report
        // the outcome, then release the wake lock. An exception in any step skips every later
        // step.
        try {
            if (testRunner != null && testRunner.getActivity() != null)
                testRunner.setActivity(null);
            if (testRunner != null) {
                // TestStopTask runs on a new thread, so its work happens off the UI thread, after
                // this activity has begun stopping.
                new Thread(new TestStopTask(this)).start();
            }
            // inForeground is still true when the screen was left by something other than the back
            // button, for example another app coming to front. In that case the user sees the quit
            // toast and the test is reported as interrupted.
            if (inForeground) {
                Toast.makeText(appContext, resources.getString(R.string.quit_test), Toast.LENGTH_LONG).show();
                if (resultManager != null)
                    resultManager.onTestInterrupted();
            } else
            if (resultManager != null)
                resultManager.onTestClosed();
            if (wakeLock != null)
                wakeLock.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        // Each focus gain calls this method. The null check means only the first gain after
        // onCreate starts a runner.
        if (focus) {
            if (testRunner == null) {
                try {
                    // Sleeps one second on the UI thread before the runner is built, so the screen
                    // cannot respond during that time.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                }
                // The runner gets the static handler built in onCreate, the loaded scenario and
                // this activity. onStop later sets its activity to null.
                testRunner = new TestRunner(appContext, handler, scenario, activity);
                runnerThread = new Thread(testRunner, "TestRunner Thread");
                // The stopped flag is cleared before the thread starts, so the runner begins in a
                // running state.
                testRunner.setStopped(false);
                runnerThread.start();
            }
        }
    }
    
    
}
