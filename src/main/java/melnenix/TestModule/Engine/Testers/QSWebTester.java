/*
 * Runs a web page load test inside an Android WebView and reports the outcome through an
 * ICompletionHandler. setEmbeddedLayout must run first: it creates the WebView and the main-thread
 * handler, then places the view either as a full-screen overlay or inside the given Relative or
 * Linear layout. initialize installs the WebView and Chrome clients and resets web state. doTest
 * stores the result handler and loads the action's resource URL. The callbacks then decide the
 * result, coordinating through the shared flags testIsFinished and didReceivedErrors and the
 * nbOpenedPages counter, while handleTimeout and abort stop loading and mark the test finished.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import qosi.fr.melnenix.R;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationWeb;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.MyUtils;

public class QSWebTester extends QSGenericTester implements QSUIITesterDelegate {

    /**
     * WebView reports page progress from 0 to 100, so this value means the load is fully complete.
     */
    static final int MAX_PROGRESS = 100;
    static final String TAG = "QSWebTester";
    /**
     * Progress reported while the WebView shows this URL never completes the test.
     */
    private static final String BLANK_URL = "about:blank";
    /**
     * Lets the anonymous client classes reach tester fields such as nanoLaunchTime without
     * qualifying them.
     */
    final QSWebTester that = this;
    int onPageStartedCount = 0;
    DateFormat df = new SimpleDateFormat("yyMMdd_HHmmss", Locale.FRANCE);
    int actualCurrentTestProgress = 0;
    /**
     * Pending navigation count. onPageStarted increments it; onPageFinished for non-blank URLs and
     * shouldOverrideUrlLoading decrement it. Success needs it at zero or below: for example, one
     * page that starts and then finishes goes 1 → 0.
     */
    int nbOpenedPages = 0;
    Handler displayTimeHandler = null;
    boolean finishedForTheFirstTime = true;
    /**
     * Once set, no callback reports another result, and later progress events detach the WebView.
     */
    boolean testIsFinished = false;
    long displayStartingTime = 0;
    // properties for gathering results
    HashMap resultMap = null;
    boolean running = true;
    long displayTime = 0;
    WebChromeClient webChromeClient;
    WebViewClient webViewClient;
    ViewGroup testLayout;
    ViewGroup parentView;
    int maxLoadingProgress;
    ViewGroup hostRootView;
    /**
     * Set only on the success path, so handleTimeout leaves a successful load running.
     */
    private boolean _testIsOk = false;
    private float _webScreenshotRate = 0;
    /**
     * Holds portrait until setEmbeddedLayout captures the host's real orientation, which abort
     * restores.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    ViewGroup fullScreenTestView;
    Activity host;
    private WebView mWebView;
    private Handler uiHandler;
    /**
     * Set by either onReceivedError overload so the progress callback reports a loading error
     * instead of judging the host.
     */
    private boolean didReceivedErrors;
    private ICompletionHandler testCompletionHandler;
    private boolean _shouldTakeScreenshot = false;
    private String screenshot = "";


    public QSWebTester(QSAction action) {
        super(action);
        // Assumes the action's extra is a QSExtraConfigurationWeb; any other type throws
        // ClassCastException here.
        _webScreenshotRate = ((QSExtraConfigurationWeb) action.getExtra()).getScreenshot();
        // The timeout divides itself, so this is 100 for any nonzero timeout; a zero timeout gives
        // NaN, which the int cast turns into 0.
        maxLoadingProgress = (int) ((((float) 1.0) * (float) getAction().getTimeout() / getAction().getTimeout()) * 100);
        // Any positive rate enables screenshots; zero or a negative rate disables them everywhere.
        _shouldTakeScreenshot = (_webScreenshotRate > 0 ? true : false);
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; a missing ConnectivityManager counts as offline.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void initialize(final ICompletionHandler completionHandler) {
        // mWebView exists only after setEmbeddedLayout, so calling initialize first fails with
        // notFound.
        if (mWebView == null) {
            completionHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        }
        actualCurrentTestProgress = 0;
        // Consuming every touch keeps the user from interacting with the page during the
        // measurement.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (view != null) {
                    // After the test has ended, each further progress event detaches the WebView
                    // from its parent instead of evaluating anything.
                    if (testIsFinished) {
                        parentView.removeView(mWebView);
                        return;
                    }
                    actualCurrentTestProgress = newProgress;
                    // The timeout ratio is 1 for a nonzero timeout, so the progress passes through
                    // unchanged; for example, 60 stays 60.
                    setProgress(actualCurrentTestProgress * ((((float) 1.0) * (float) getAction().getTimeout() / getAction().getTimeout())));
                    // A null URL becomes empty so the blank-page check below cannot throw.
                    String oldUrl = view.getUrl() == null ? "" : view.getUrl();

                    // Completion needs full progress, a real page, no pending navigations and no
                    // earlier result; onPageFinished re-enters here so a page that ends after
                    // progress already hit 100 can still finish.
                    if (newProgress >= MAX_PROGRESS && !oldUrl.contains(BLANK_URL) && nbOpenedPages <= 0 && !testIsFinished) {
                        testIsFinished = true;
                        resultMap = new HashMap(3);
                        resultMap.put("time", System.currentTimeMillis());
                        // Launch time and date are included only once onPageStarted has recorded
                        // them.
                        if (that.nanoLaunchTime > 0) {
                            resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                        }
                        if (that.launchDate != null) {
                            resultMap.put("launchDate", that.launchDate);
                        }
                        resultMap.put("nanoEndTime", System.nanoTime());
                        resultMap.put("endTimeInMillis", System.currentTimeMillis());
                        resultMap.put("status", QSTestStatus.ok);
                        resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                        String host = view.getUrl();
                        if (!didReceivedErrors) {
                            // Success requires that MyUtils.getHostWithoutExtension returns,
                            // ignoring case, the same value for the final URL and the action
                            // resource; a redirect to another site reports a failure instead.
                            if (MyUtils.getHostWithoutExtension(host).equalsIgnoreCase(MyUtils.getHostWithoutExtension(that.getAction().getResource()))) {
                                if (_shouldTakeScreenshot) {
                                    // A rate of 1 or more always captures; below 1,
                                    // MyUtils.randomLaunchWithRate decides. Failure paths capture
                                    // whenever screenshots are enabled.
                                    if (_webScreenshotRate >= 1 || MyUtils.randomLaunchWithRate(_webScreenshotRate)) {
                                        takeScreenshot("_OK");
                                    }
                                }
                                // The handler is called before _testIsOk and the comment are set.
                                testCompletionHandler.onSuccess(resultMap);
                                _testIsOk = true;
                                setComment(host);
                            } else {
                                if (_shouldTakeScreenshot) {
                                    takeScreenshot("_EC");
                                }
                                HashMap map = new HashMap(3);
                                map.put("time", System.currentTimeMillis());
                                if (that.nanoLaunchTime > 0) {
                                    map.put("nanoLaunchTime", that.nanoLaunchTime);
                                }
                                if (that.launchDate != null) {
                                    map.put("launchDate", that.launchDate);
                                }
                                map.put("nanoEndTime", System.nanoTime());
                                map.put("endTimeInMillis", System.currentTimeMillis());
                                map.put("calculationType", QSTimeCalculation.defaultTime);
                                map.put("status", QSTestStatus.failed);
                                testCompletionHandler.onError(QSTestError.failedDuringTest, "Host Url not matches : " + host, map);
                                setComment("Host Url not matches : " + host);
                            }
                        } else {
                            // An error flagged earlier by onReceivedError ends the test here with
                            // a generic loading error.
                            HashMap map = new HashMap(3);
                            map.put("time", System.currentTimeMillis());
                            if (that.nanoLaunchTime > 0) {
                                map.put("nanoLaunchTime", that.nanoLaunchTime);
                            }
                            if (that.launchDate != null) {
                                map.put("launchDate", that.launchDate);
                            }
                            map.put("nanoEndTime", System.nanoTime());
                            map.put("endTimeInMillis", System.currentTimeMillis());
                            map.put("calculationType", QSTimeCalculation.defaultTime);
                            map.put("status", QSTestStatus.failed);
                            testCompletionHandler.onError(QSTestError.failedDuringTest, " error occured during web loading", map);
                        }
                    }
                }
            }
        };

        webViewClient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mWebView.getContext());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(R.string.continue_text, (dialogInterface, i) -> {
                    handler.proceed();
                });
                builder.setNegativeButton(R.string.cancel_text, (dialogInterface, i) -> {
                    handler.cancel();
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first page start records the launch time, so later redirects and
                // sub-pages do not move it.
                if (that.nanoLaunchTime <= 0) {
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                }
                onPageStartedCount++;
                nbOpenedPages++;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, that.getAction().getResource());
                if (!url.contains(BLANK_URL)) {
                    nbOpenedPages--;
                }
                // Re-runs the completion check with the last known progress, because nbOpenedPages
                // may only reach zero after progress already hit 100.
                webChromeClient.onProgressChanged(mWebView, actualCurrentTestProgress);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest urlRequest, WebResourceError webResourceError) {
                try {
                    (new URL(that.getAction().getResource())).getHost();
                } catch (MalformedURLException e) {
                    Log.e(TAG, "ERROR : unable to create host for action resource");
                }
                // Only an error on a URL whose host contains the resource's host value counts, and
                // only the first one, before any result. Within that, only host-lookup and connect
                // errors end the test.
                if (urlRequest.getUrl().getHost() != null && !didReceivedErrors
                        && urlRequest.getUrl().getHost().contains(MyUtils.getHostWithoutExtension(that.getAction().getResource()))
                        && !testIsFinished) {
                    if (webResourceError.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP || webResourceError.getErrorCode() == WebViewClient.ERROR_CONNECT) {
                        didReceivedErrors = true;
                        testIsFinished = true;
                        if (_shouldTakeScreenshot) {
                            takeScreenshot("_EC");
                        }
                        HashMap map = new HashMap(3);
                        if (that.nanoLaunchTime > 0) {
                            map.put("nanoLaunchTime", that.nanoLaunchTime);
                        }
                        if (that.launchDate != null) {
                            map.put("launchDate", that.launchDate);
                        }
                        map.put("nanoEndTime", System.nanoTime());
                        map.put("time", System.currentTimeMillis());
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        map.put("status", QSTestStatus.failed);
                        // alert msg depending on network connection
                        if (checkInternetConnection(mWebView.getContext())) {
                            testCompletionHandler.onError(QSTestError.fromErrorCode(webResourceError.getErrorCode()),
                                    webResourceError.getDescription() != null ? webResourceError.getDescription().toString() : " - ", map);
                        } else {
                            Log.d(TAG, "no internet detected");
                            testCompletionHandler.onError(QSTestError.notConnected, "no internet detected", null);
                        }
                    }
                }
            }

            @Override

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "onReceivedError old");
                if (!didReceivedErrors && !testIsFinished) {
                    didReceivedErrors = true;
                    testIsFinished = true;
                    if (_shouldTakeScreenshot) {
                        takeScreenshot("_EC");
                    }

                    HashMap map = new HashMap(3);
                    if (that.nanoLaunchTime > 0) {
                        map.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        map.put("launchDate", that.launchDate);
                    }
                    map.put("nanoEndTime", System.nanoTime());
                    map.put("endTimeInMillis", System.currentTimeMillis());
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    map.put("status", QSTestStatus.failed);
                    // alert msg depending on network connection
                    if (checkInternetConnection(mWebView.getContext())) {
                        testCompletionHandler.onError(QSTestError.fromErrorCode(errorCode), description, map);
                    } else {
                        Log.d(TAG, "no internet detected");
                        testCompletionHandler.onError(QSTestError.notConnected, "no internet detected", null);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Offsets a navigation so that the page count can reach zero. Returning false lets
                // the WebView load the URL itself.
                nbOpenedPages--;
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This overload leaves nbOpenedPages unchanged.
                return false;
            }
        };
        // WebView calls must run on its UI thread. Clearing history, caches, SSL choices and all
        // web storage makes each run start without cached data.
        uiHandler.post(() -> {
            mWebView.setWebViewClient(webViewClient);
            mWebView.setWebChromeClient(webChromeClient);
            mWebView.clearHistory();
            mWebView.clearSslPreferences();
            mWebView.clearAnimation();
            mWebView.removeAllViews();
            mWebView.destroyDrawingCache();
            mWebView.clearFocus();
            mWebView.clearCache(true);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setLoadWithOverviewMode(false);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setSupportMultipleWindows(true);
            mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // The WebView's default user agent is stored globally only the first time, when QOSI
            // has none yet.
            if (QOSI.getDeviceUserAgent() == null) {
                QOSI.setDeviceUserAgent(mWebView.getSettings().getUserAgentString());
            }
            // clear web storage
            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();

        });
        // Success is reported at once, before the posted setup has actually run on the main
        // thread.
        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // The handler is stored before the load so that the client callbacks can report to it.
        testCompletionHandler = completionHandler;
        if (checkInternetConnection(mWebView.getContext())) {
            uiHandler.post(() -> mWebView.loadUrl(that.getAction().getResource()));
        } else {
            Log.e(TAG, "no internet detected");
        }
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // A screenshot is taken on every timeout while screenshots are enabled, with no rate
        // sampling.
        if (_shouldTakeScreenshot) {
            takeScreenshot("_TO");
        }
        // A load that already succeeded is not stopped. Otherwise the finished flag prevents the
        // callbacks from reporting after the timeout.
        if (!_testIsOk) {
            testIsFinished = true;
            mWebView.stopLoading();
        }
        HashMap map = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            map.put("launchDate", that.launchDate);
        }
        // In endless mode reaching the timeout counts as ok; otherwise the status is timeout.
        map.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }

    @Override
    public void abort() {

        // Undoes any orientation change made while the test ran, using the value captured in
        // setEmbeddedLayout.
        if (host != null) {
            host.setRequestedOrientation(savedOrientation);
        }

        if (hostRootView != null && fullScreenTestView != null) {
            hostRootView.removeView(fullScreenTestView);
        }
        testIsFinished = true;
        mWebView.stopLoading();
    }

    @Override
    public void setEmbeddedLayout(ViewGroup layout) throws QSTestException {

        // The layout's context must be an Activity, since the cast below fails otherwise. The
        // handler is bound to the main looper so posted WebView work runs on the UI thread.
        mWebView = new WebView(layout.getContext());
        uiHandler = new Handler(layout.getContext().getMainLooper());
        testLayout = layout;

        Context context = layout.getContext();
        host = (Activity) context;
        savedOrientation = host.getRequestedOrientation();

        if (((QSExtraConfigurationWeb) getAction().getExtra()).isFullscreen()) {
            // Taking the parent of the content view's first child yields the android.R.id.content
            // container itself; this requires it to have at least one child.
            hostRootView = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0).getParent();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;
            // The overlay and the WebView take the full display size in pixels from the display
            // metrics.
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
            frameLayoutParams.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(frameLayoutParams);
            mWebView.setLayoutParams(frameLayoutParams);
            fullScreenTestView.addView(mWebView);
            hostRootView.addView(fullScreenTestView);

            testLayout = fullScreenTestView;
            // The overlay gets the layout's id plus 123456; for example, id 10 becomes 123466.
            testLayout.setId(layout.getId() + 123456);
            parentView = fullScreenTestView;

            // Posted so the overlay is raised and redrawn after the current main-thread work has
            // added it to the hierarchy.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else {

            // The WebView fills the embedded layout. Any layout that is neither Relative nor
            // Linear throws wrongView, after mWebView and uiHandler have already been created.
            if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                mWebView.setLayoutParams(relativeLayoutParams);
                layout.addView(mWebView);
                parentView = layout;
            } else if (layout instanceof LinearLayout) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                mWebView.setLayoutParams(linearLayoutParams);
                layout.addView(mWebView);
                parentView = layout;
            } else {
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }
    }

    private void updateDataTransfered(long data) {
        super.setDataTransfered(data);
    }

    private void updateProgress(float progress) {
        super.setProgress(progress);
    }


    public void takeScreenshot() {
        takeScreenshot("");
    }

    /**
     * Captures parentView into a file named with a random UUID plus .png. Only on success is that
     * name stored in screenshot and on the action. The return value is the bare UUID, returned
     * whether or not saving worked.
     */
    public String takeScreenshot(final String suffix) {
        Log.d(TAG, "will take screenshot");
        String screenshotFileGuid = UUID.randomUUID().toString();
        if (MyUtils.saveScreenshot(parentView, screenshotFileGuid + ".png")) {
            screenshot = screenshotFileGuid + ".png";
            action.setScreenshoot(screenshot);
            Log.d(TAG, "screenshot successfully recorded =>" + screenshotFileGuid + ".png");
        } else {
            Log.e(TAG, "error while recording screenshot");
        }
        return screenshotFileGuid;
    }


}
