/*
 * Runs a YouTube playback test inside an Android WebView: it loads a bundled HTML player page for
 * the configured video id and turns the page's console messages into test events, lag statistics
 * and a final result. The caller must call setEmbeddedLayout first, since it creates the WebView;
 * initialize then installs the page and console listeners, and doTest loads the page and arms a
 * launch timeout. The listeners, the launch-timeout runnable and handleTimeout share the launched,
 * finished and cancelled flags and the lag timing fields. Results go back as maps through the
 * completion handler that doTest saves, and doAfterTest adds a launch duration derived from two
 * recorded dates.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSStreamTracable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSYoutubeIframeTester  extends QSGenericTester implements QSUIITesterDelegate, QSLaggable, QSStreamTracable {

    static final String TAG = "QSYoutubeIframeTester";

    /**
     * Self-reference so the anonymous clients and runnables below can reach this tester's fields
     * explicitly.
     */
    final QSYoutubeIframeTester that = this;
    Activity host;
    private WebView mWebView;
    WebViewClient webViewClient;
    WebChromeClient webChromeClient;
    private Runnable launchTimeoutRunnable;
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    ViewGroup fullScreenTestView;
    ViewGroup hostRootView;
    ViewGroup parentView;
    ViewGroup testLayout;
    private ICompletionHandler testCompletionHandler;
    private Context context;
    private Handler uiHandler;
    int actualCurrentTestProgress = 0;
    /**
     * System.nanoTime() at which the current buffering stall began; 0 means no stall is open, and
     * each place that closes a stall resets it to 0.
     */
    private long lagNanoStart = 0;

    private boolean testIsFinished = false;
    private boolean timeoutWasReached = false;
    private boolean _isCancelled = false;

    private int lagCount = 0;
    private long lagDuration = 0;

    /**
     * Set on the first "State: 1" message; it separates the initial load from later rebuffering
     * and stops the launch timeout from firing.
     */
    private boolean launched = false;

    protected Date onPageStartedDate = null;
    protected Date onFirstPlayDate = null;
    protected long onFirstPlayNano = 0;


    /**
     * One of "init", "playing", "buffering", or null once playback ended or failed; read through
     * getStreamingState.
     */
    private String streamingState = null;

    private String streamingQuality = null;
    private String currentBuffer = null;
    private String currentPlayed = null;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this tester, so that
     * thread must have one; the launch timeout runs on it.
     */
    private Handler handler = new Handler();

    /**
     * The action timeout divided by itself, times 100: any nonzero timeout gives 100, and a zero
     * timeout gives NaN, which the int cast turns into 0.
     */
    int maxLoadingProgress = (int)((1.0f*(getAction().getTimeout()))/(1.0f*getAction().getTimeout())*100.0f);


    QSYoutubeIframeTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize (final ICompletionHandler completeHandler) {
        streamingState = "init";
        if (this.mWebView == null){
            completeHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        }

        actualCurrentTestProgress = 0;
        // Block user interaction with the player
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Records when the page first starts loading and turns load failures of the player API
        // script into test errors.
        webViewClient = new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first page start is kept, so later navigations don't shift the start
                // used for youtubeLaunchDuration.
                if(that.onPageStartedDate==null){
                    that.onPageStartedDate = new Date();
                }
            }

            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                final String url = request.getUrl().toString();
                // Errors on other resources are ignored; only a failure to fetch the IFrame API
                // script ends the test.
                if(url.contains("https://www.youtube.com/iframe_api")){
                    HashMap<String, Object> errorsMap =  new HashMap<String, Object>(3);
                    if(nanoLaunchTime>0)
                        errorsMap.put("nanoLaunchTime", nanoLaunchTime);
                    if(that.launchDate!=null)
                        errorsMap.put("launchDate", that.launchDate);
                    errorsMap.put("nanoEndTime", System.nanoTime());
                    errorsMap.put("time", System.currentTimeMillis());
                    errorsMap.put("calculationType", QSTimeCalculation.defaultTime);
                    errorsMap.put("status", QSTestStatus.failed);
                    testIsFinished = true;
                    // The connectivity check picks the error: a mapped WebView error code when a
                    // network is up, or notConnected with no result map when it isn't.
                    if(checkInternetConnection(mWebView.getContext())){
                        testCompletionHandler.onError( QSTestError.fromErrorCode(error.getErrorCode()), error.getDescription()!=null?error.getDescription().toString() : " - " , errorsMap);
                    }else{
                        Log.d(TAG, "no internet detected");
                        testCompletionHandler.onError( QSTestError.notConnected, "no internet detected", null);

                    }
                }
            }
        };

        // The player page reports its state through console messages
        webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // The numeric codes follow the YouTube IFrame API player states: -1 unstarted, 0
                // ended, 1 playing, 2 paused, 3 buffering, 5 cued.
                if(consoleMessage.message().startsWith("State: -1")){
                    eventListener.traceEvent("Video unstarted");
                }else
                if(consoleMessage.message().startsWith("State: 0")){
                    streamingState = null;
                    eventListener.traceEvent("Video END OF READING");
                    // Playback ended: the player is hidden and any stall still open is closed into
                    // lagDuration before the result is built.
                    mWebView.setVisibility(View.GONE);
                    if(lagNanoStart>0) {
                        that.lagDuration += System.nanoTime() - lagNanoStart;
                        lagNanoStart = 0;
                    }
                    HashMap<String, Object> errorsMap = new HashMap<String, Object>(3);
                    Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "  _nanoEndTime :" + that.nanoEndTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime) +"  real elapsed =" + (that.nanoEndTime-that.nanoLaunchTime));
                    if(nanoLaunchTime>0)
                        errorsMap.put("nanoLaunchTime", nanoLaunchTime);
                    if(that.launchDate!=null)
                        errorsMap.put("launchDate", that.launchDate);
                    // nanoEndTime is whatever "Video END OF LOADING" last recorded, while the
                    // comment's total time uses the current clock instead.
                    errorsMap.put("nanoEndTime", that.nanoEndTime);
                    errorsMap.put("endTimeInMillis", System.currentTimeMillis());
                    errorsMap.put("time", System.currentTimeMillis());
                    errorsMap.put("status", QSTestStatus.ok);
                    errorsMap.put("calculationType", QSTimeCalculation.defaultTime);
                    // Example: nanoLaunchTime 1,000,000,000 and now 4,500,000,000 give a
                    // 3,500,000,000 ns span, so the comment reads "Total Time 3500ms".
                    setComment("OK:Total Time " + (System.nanoTime()-that.nanoLaunchTime)/1000000 + "ms - reading was " + currentPlayed);

                    testCompletionHandler.onSuccess(errorsMap);
                }else
                    if(consoleMessage.message().startsWith("State: 1")){
                        streamingState = "playing";
                        eventListener.traceEvent("Video PLAYING");
                        // The first play only stamps the launch time; a later play after a
                        // buffering message closes that stall.
                        if(!launched){
                            that.onFirstPlayNano = System.nanoTime();
                            that.onFirstPlayDate = new Date();
                            launched = true;
                        }else{
                            if(lagNanoStart>0) {
                                // Example: buffering at 2,000,000,000 ns and playing again at
                                // 2,500,000,000 ns add 500,000,000 ns to lagDuration, with
                                // lagCount already raised to 1.
                                that.lagDuration += System.nanoTime() - lagNanoStart;
                                Log.d(TAG,"LAG_END, lagDuration = " + that.lagDuration + "  count =" + lagCount);
                                lagNanoStart = 0;
                            }
                        }

                }else
                    if(consoleMessage.message().startsWith("State: 2")){
                        eventListener.traceEvent("Video PAUSED");
                }else
                    if(consoleMessage.message().startsWith("State: 3")){
                        eventListener.traceEvent("Video IS BUFFERING");
                        // Buffering before the first play is part of startup, so only stalls after
                        // launch are counted as lags.
                        if(launched) {
                            streamingState = "buffering";
                            lagCount++;
                            lagNanoStart =  System.nanoTime();
                        }
                }else
                    if(consoleMessage.message().startsWith("State: 5")){
                        eventListener.traceEvent("Video cued");
                }
                else
                    if(consoleMessage.message().startsWith("video_buffering")){
                        // The stored buffer and played values are the message text after the
                        // prefix, kept as strings for the timeout and end comments.
                        currentBuffer = consoleMessage.message().replace("video_buffering:", "");
                }
                else
                    if(consoleMessage.message().startsWith("current_time")){
                        currentPlayed = consoleMessage.message().replace("current_time:", "");
                }
                else
                    if(consoleMessage.message().startsWith("Video END OF LOADING")){

                        eventListener.traceEvent("Video END OF LOADING");
                        // Marks the end of loading; the end-of-playback result later reports this
                        // value as nanoEndTime.
                        that.nanoEndTime = System.nanoTime();

                }
                else
                    if(consoleMessage.message().startsWith("onError")){
                        // A player error clears the streaming state and ends the test as
                        // failedDuringTest, with the console text as the message.
                        streamingState = null;

                        eventListener.traceEvent("onError : " + consoleMessage.message());
                        HashMap<String, Object> errorsMap =  new HashMap<String, Object>(3);

                        if(nanoLaunchTime>0)
                            errorsMap.put("nanoLaunchTime", nanoLaunchTime);
                        if(that.launchDate!=null)
                            errorsMap.put("launchDate", that.launchDate);
                        errorsMap.put("nanoEndTime", System.nanoTime());
                        errorsMap.put("time", System.currentTimeMillis());
                        errorsMap.put("calculationType", QSTimeCalculation.defaultTime);
                        errorsMap.put("status", QSTestStatus.failed);

                        testIsFinished = true;
                        testCompletionHandler.onError( QSTestError.failedDuringTest, consoleMessage.message(), errorsMap);

                }
                // This check stands outside the else-if chain, so it is tested on every console
                // message, whatever matched above.
                if(consoleMessage.message().startsWith("video_quality")){
                    streamingQuality = consoleMessage.message().replace("video_quality:", "");
                    eventListener.traceEvent(consoleMessage.message());

                }


                // Returning true marks each console message as handled by this client.
                return true;
            }

        };



        Handler mainHandler = new Handler(Looper.getMainLooper());
        // WebView calls must run on the main thread, so the clients and settings are applied
        // there; the handler is still told about success right away, before this posted block
        // runs.
        mainHandler.post(() -> {
            mWebView.setWebViewClient(webViewClient);
            mWebView.setWebChromeClient(webChromeClient);
            // Clearing history, cache, SSL choices and focus gives each run a cold start, so load
            // times aren't shortened by an earlier run.
            mWebView.clearHistory();

            mWebView.clearSslPreferences();
            mWebView.clearAnimation();
            mWebView.removeAllViews();
            mWebView.destroyDrawingCache();
            mWebView.clearFocus();
            mWebView.clearCache(true);

            WebSettings webSettings = mWebView.getSettings();
            // JavaScript and DOM storage are needed by the player page, which drives the IFrame
            // API and logs its state to the console.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadWithOverviewMode(false);
            webSettings.setAllowFileAccess(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        });

            // The device user agent is captured once, from the first WebView that reaches here,
            // and kept by QOSI.
            if(QOSI.getDeviceUserAgent()==null)
            QOSI.setDeviceUserAgent(mWebView.getSettings().getUserAgentString());


        // Clearing all web storage as well keeps stored player data from carrying over between
        // runs.
        WebStorage.getInstance().deleteAllData();
        completeHandler.onSuccess(null);


    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {

        // The saved handler is the one the WebView clients and the timeout runnable report to, so
        // doTest must run before any page event.
        testCompletionHandler = completionHandler;
        // Ends the test as a timeout if the video has not started playing in time
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // A cancelled, finished or already playing test makes this runnable do nothing, so
                // only a video that never started ends as a timeout.
                if(_isCancelled || testIsFinished || launched){
                    Log.d(TAG,"launchTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                    return;
                }
                eventListener.traceEvent("Timeout : Video did not start in " + ((QSExtraConfigurationYoutube)getAction().getExtra() ).getLaunchTimeout() / 1000.0f + "s");
                HashMap<String, Object> results = new HashMap<String, Object>(3);
                Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime));
                if(that.nanoLaunchTime>0) {
                    results.put("nanoLaunchTime", that.nanoLaunchTime);
                }
                if(that.launchDate!=null){
                    results.put("launchDate", that.launchDate);
                }
                results.put("nanoEndTime", System.nanoTime());
                results.put("endTimeInMillis", System.currentTimeMillis());
                results.put("time", System.currentTimeMillis());
                results.put("status", QSTestStatus.timeout);
                results.put("calculationType", QSTimeCalculation.defaultTime);
                setComment("Timeout : buffering was " + currentBuffer + "% - reading was " + currentPlayed);
                // The timeout goes out through onSuccess with status timeout, then abort destroys
                // the WebView and removes this runnable.
                testCompletionHandler.onSuccess(results);
                abort();
                return;

            }
        };
        // The launch timeout is in milliseconds; for example 15000 logs "did not start in 15.0s"
        // if it fires.
        handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationYoutube)getAction().getExtra() ).getLaunchTimeout());

        // The asset text is a format string and the video id is its only argument; if the asset
        // can't be read, the page is the empty string.
        String fData = String.format(readFromAsset(), ((QSExtraConfigurationYoutube)getAction().getExtra()).getVideoId());

        Handler mainHandler = new Handler(Looper.getMainLooper());
        // loadData gets the finished HTML directly, so the page's onPageStarted callback sets
        // onPageStartedDate.
        mainHandler.post(() -> mWebView.loadData(fData, "text/html; charset=utf-8","UTF-8"));

    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandlerForAfterTest) {
        // Adds the metrics and status to a result map for the caller, plus a launch duration when
        // both dates were set.
        HashMap<String, Object> result =  new HashMap<String, Object>(4);
        result.put("status", status);
        result.put("calculationType", QSTimeCalculation.defaultTime);
        result.put("metrics", metrics);
        if(that.onPageStartedDate!=null && that.onFirstPlayDate!=null){
            // Milliseconds from the first page start to the first play: page start at 1000 ms and
            // first play at 2250 ms give 1250.
            result.put("youtubeLaunchDuration", that.onFirstPlayDate.getTime()-that.onPageStartedDate.getTime());
        }

        completionHandlerForAfterTest.onSuccess(result);
    }

    @Override
    public HashMap handleTimeout() {
        // Marking the test cancelled makes a pending launch-timeout runnable return early, and any
        // open stall is closed into lagDuration.
        timeoutWasReached = true;
        _isCancelled = true;
        if(lagNanoStart>0) {
            that.lagDuration += System.nanoTime() - lagNanoStart;
            lagNanoStart = 0;
        }
        if(mWebView!=null)
            mWebView.destroy();
        handler.removeCallbacks(launchTimeoutRunnable);
        HashMap<String, Object> results = new HashMap<String, Object>(2);
        if(that.nanoLaunchTime>0) {
            results.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate!=null){
            results.put("launchDate", that.launchDate);
        }


        // In endless mode, reaching the overall timeout is the normal end, so it counts as ok;
        // otherwise it is reported as a timeout.
        results.put("status", getAction().isEndlessMode() ?  QSTestStatus.ok : QSTestStatus.timeout);

        return results;
    }

    @Override
    public void abort() {
        // Destroys the player and drops the pending launch timeout; it is called from the
        // launch-timeout runnable as well.
        if(mWebView!=null)
            mWebView.destroy();
        handler.removeCallbacks(launchTimeoutRunnable);
    }

    @Override
    public void setEmbeddedLayout(ViewGroup relsultView) throws QSTestException {
        Context context = relsultView.getContext();
        this.mWebView = new WebView(context);



        uiHandler = new Handler(context.getMainLooper());
        testLayout = relsultView;

        // The layout's context is cast to Activity, so a layout whose context is not an Activity
        // fails here with a ClassCastException.
        host = (Activity)context;

        savedOrientation = host.getRequestedOrientation();

        if(((QSExtraConfigurationYoutube)getAction().getExtra()).isFullscreen()) {
            // The overlay is added to the parent of the content view's first child, above the
            // app's own views.
            hostRootView = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getParent();
            final int fullscreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            final int fullscreenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // The overlay and WebView are sized to the display width and height in pixels, read
            // once here.
            FrameLayout.LayoutParams fullScreenLayoutParams = new FrameLayout.LayoutParams(fullscreenWidth, fullscreenHeight);
            fullScreenLayoutParams.setMargins(0, 0, 0, 0);

            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(fullScreenLayoutParams);

            mWebView.setLayoutParams(fullScreenLayoutParams);
            fullScreenTestView.addView((View) mWebView);

            hostRootView.addView(fullScreenTestView);
            testLayout = fullScreenTestView;
            // The overlay gets an id derived from the given layout's id by adding a fixed
            // constant.
            testLayout.setId(relsultView.getId() + 123456);
            parentView = fullScreenTestView;

            // Bringing the overlay to the front is posted to the main looper so it runs after the
            // view is added.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        }else{
            // Only RelativeLayout and LinearLayout get matching layout params; any other layout
            // type is rejected with wrongView.
            if (relsultView instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mWebView.setLayoutParams(lparams);
                relsultView.addView(mWebView);
                parentView = relsultView;

            } else if(relsultView instanceof LinearLayout) {
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mWebView.setLayoutParams(lparams);
                relsultView.addView(mWebView);
                parentView = relsultView;

            }else {
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }
    }

    @Override
    public int getLagCount() {
        return lagCount;
    }
    @Override
    public void setLagCount(int count) {
        this.lagCount = count;
    }

    @Override
    public void setLagDuration(long lagDuration) {
        this.lagDuration = lagDuration;
    }
    @Override
    public long getLagDuration() {
        return lagDuration;
    }

    @Override
    public String getStreamingState() {
        return streamingState;
    }

    @Override
    public void setStreamingState(String streamingState) {
        this.streamingState = streamingState;
    }

    @Override
    public String getStreamingQuality() {
        return streamingQuality;
    }

    @Override
    public void setStreamingQuality(String streamingQuality) {
        this.streamingQuality = streamingQuality;
    }

    /**
     * Reads the bundled youtube.html player page in a single read sized by available(); on
     * IOException it logs the trace and returns an empty string.
     */
    private String readFromAsset(){
        InputStream input;
        try {
            input = mWebView.getContext().getAssets().open("youtube.html");
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            String text = new String(buffer);
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True only when a connectivity service exists and the active network is present, available
     * and connected; a missing service counts as offline.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            return false;
        } else {
            return conManager.getActiveNetworkInfo() != null && conManager.getActiveNetworkInfo().isAvailable() && conManager.getActiveNetworkInfo().isConnected();
        }
    }


}
