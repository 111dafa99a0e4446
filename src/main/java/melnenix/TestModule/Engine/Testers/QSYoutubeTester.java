/*
 * Plays a YouTube video with the YouTube Android Player API inside a host activity's layout, and
 * reports launch time, lag count and duration, and playback status to the completion handlers it
 * is given. Calls must come in order. setEmbeddedLayout creates the player fragment and picks the
 * view to show. initialize then builds the player on the UI thread and reports through
 * onInitializationSuccess or onInitializationFailure. doTest starts a launch timeout and loads the
 * video. The playback listeners update shared fields (launched, lag fields, currentBuffer,
 * testIsFinished), and abort or handleTimeout release the player and cancel the timeout.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.StreamingUtils.QueryYouTube;
import melnenix.Utils.YoutubeTesterFragment;

/**
 * The class is itself the OnInitializedListener passed to the fragment in
 * initializeYouTubeApiPlayer, so player setup results arrive in onInitializationSuccess and
 * onInitializationFailure below.
 */
public class QSYoutubeTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable, YouTubePlayer.OnInitializedListener {
    static final String TAG = "QSYoutubeTester";

    YouTubePlayer initializedPlayer;
    YouTubeInitializationResult youTubeInitializationResult;
    protected QueryYouTube mQueryYouTubeTask;
    String uriFromYoutubeId;
    OkHttpClient client;
    Request request;
    Activity host;
    /**
     * Alias for the outer instance, used inside the anonymous runnables and listeners to reach
     * inherited fields such as nanoLaunchTime, launchDate and nanoEndTime.
     */
    final QSYoutubeTester that = this;

    YoutubeTesterFragment youtubePlayerFragment;

    View youtubePlayerRootView;

    ViewGroup testLayout;

    /**
     * Holds the host's requested orientation as read in setEmbeddedLayout; abort restores it, and
     * portrait is only the default until then.
     */
    private int savedOrientation;

    /**
     * Both views are set only in fullscreen mode, where abort removes the overlay from the host
     * content view.
     */
    ViewGroup hostRootView;
    ViewGroup fullScreenTestView;

    boolean isApi17OrMore = true;

    private Context context;
    /**
     * Bound to the main looper so view changes and player setup run on the UI thread, whatever
     * thread calls initialize.
     */
    private Handler uiHandler;
    boolean earlyBuffering = false;

    /**
     * Non-zero only while a buffering interval is open; zero means there is no lag to close.
     */
    private long lagNanoStart = 0;
    private boolean stopStreamingWhenBuffered = false;
    private boolean firstTime = true;
    private int lagCount = 0;
    private long lagDuration = 0;
    private long _nanostartTime = 0;

    /**
     * Created on the constructing thread's looper; it only schedules and cancels the launch
     * timeout runnable.
     */
    private Handler handler;
    private Runnable launchTimeoutRunnable;

    private boolean _isCancelled = false;
    private boolean testIsFinished = false;
    private boolean isNotAd = false;
    private ICompletionHandler testCompletionHandler;
    private ICompletionHandler testInitialisationCompletionHandler;
    boolean loadingFinished = false;
    boolean isPlaying = false;
    private boolean loading = false;
    private boolean launched = false;
    /**
     * Fraction of the video played, computed as current position divided by duration; a value of 1
     * or more counts as a full read in onStopped.
     */
    float currentBuffer = 0L;

    QSYoutubeTester(QSAction action, Context context) {
        super(action);
        savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        this.context = context;
        // The action extra must be a QSExtraConfigurationYoutube, or this cast throws
        // ClassCastException; every later extra access makes the same cast.
        stopStreamingWhenBuffered = ((QSExtraConfigurationYoutube) action.getExtra()).isFinishOnBuffered();
        this.handler = new Handler();
        this.uiHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void initialize(ICompletionHandler completion) {
        // The fragment is created in setEmbeddedLayout, so that call must come first; the root
        // view taken here replaces the one set there.
        youtubePlayerRootView = youtubePlayerFragment.getRootView();
        if (youtubePlayerRootView == null) {
            completion.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
            return;
        } else {
            testInitialisationCompletionHandler = completion;
            // The view and player work is posted to the main thread; the outcome comes later,
            // through the initialisation handler kept just above.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    youtubePlayerRootView.setVisibility(View.VISIBLE);
                    youtubePlayerRootView.setKeepScreenOn(true);
                    initializeYouTubeApiPlayer();
                }
            });
        }
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        testCompletionHandler = completionHandler;
        // Runs after getLaunchTimeout milliseconds. It does nothing if the test was cancelled, has
        // finished, or onPlaying has already set launched. Otherwise it reports a timeout status
        // through onSuccess, not onError, and then aborts. For example, a timeout of 15000 is
        // traced as "15.0s".
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (_isCancelled || testIsFinished || launched) {
                    Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + _isCancelled + " testIsFinished?" + testIsFinished + " launched?" + launched);
                    return;
                }

                eventListener.traceEvent("Timeout : Video did not start in " + ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout() / 1000.0f + "s");
                HashMap metrics = new HashMap(3);
                Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + that.nanoLaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - that.nanoLaunchTime));
                if (that.nanoLaunchTime > 0)
                    metrics.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate != null)
                    metrics.put("launchDate", that.launchDate);
                metrics.put("nanoEndTime", System.nanoTime());
                metrics.put("endTimeInMillis", System.currentTimeMillis());
                metrics.put("time", System.currentTimeMillis());
                metrics.put("status", QSTestStatus.timeout);
                metrics.put("calculationType", QSTimeCalculation.defaultTime);
                testCompletionHandler.onSuccess(metrics);
                abort();
            }
        };
        // The timeout is armed before loading starts, so time spent loading the video counts
        // toward it.
        handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationYoutube) this.getAction().getExtra()).getLaunchTimeout());

        youtubePlayerRootView.requestFocus();
        // Needs the player set in onInitializationSuccess; until that callback has run,
        // initializedPlayer is null.
        initializedPlayer.loadVideo(((QSExtraConfigurationYoutube) this.getAction().getExtra()).getVideoId());
    }

    @Override
    public void doAfterTest(QSTestStatus lastTestStatus, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        // Resets the host to portrait, not to savedOrientation; only abort restores the saved
        // value.
        if (host != null)
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Closes any open buffering interval so lagDuration includes lag still in progress. For
        // example, lagNanoStart at 5e9 ns and now at 7e9 ns adds 2e9 ns.
        releaseYouTubeApiPlayer();
        if (lagNanoStart > 0) {
            lagDuration += System.nanoTime() - lagNanoStart;
            lagNanoStart = 0;
        }

        if (youtubePlayerRootView != null)
            youtubePlayerRootView.setVisibility(View.GONE);
        _isCancelled = true;
        // Cancelling the runnable, together with _isCancelled, keeps the launch timeout from
        // reporting a second result after this one.
        handler.removeCallbacks(launchTimeoutRunnable);

        HashMap metrics = new HashMap(2);

        if (that.nanoLaunchTime > 0)
            metrics.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            metrics.put("launchDate", that.launchDate);

        // In endless mode, reaching the timeout is the normal end of the test, so it counts as ok.
        metrics.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return metrics;
    }

    @Override
    public void abort() {
        if (host != null)
            host.setRequestedOrientation(savedOrientation);
        if (hostRootView != null && fullScreenTestView != null)
            hostRootView.removeView(fullScreenTestView);
        this._isCancelled = true;
        releaseYouTubeApiPlayer();
        if (youtubePlayerRootView != null)
            youtubePlayerRootView.setVisibility(View.GONE);
        handler.removeCallbacks(launchTimeoutRunnable);
    }

    @Override
    public void setEmbeddedLayout(ViewGroup layout) throws QSTestException {

        // Only RelativeLayout and LinearLayout are accepted; any other ViewGroup throws wrongView
        // before any state changes.
        if (!(layout instanceof RelativeLayout) && !(layout instanceof LinearLayout))
            throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");

        testLayout = layout;
        Context host = layout.getContext();


        // The layout's context must be an Activity, or this cast throws.
        this.host = (Activity) host;
        this.savedOrientation = this.host.getRequestedOrientation();

        if (((QSExtraConfigurationYoutube) this.getAction().getExtra()).isFullscreen()) {
            this.host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Gets the parent of the content view's first child, which is the android.R.id.content
            // frame itself, so the overlay is added over the whole activity content.
            ViewGroup contentViewGroup = (ViewGroup) ((ViewGroup) this.host.findViewById(android.R.id.content)).getChildAt(0).getParent();
            hostRootView = contentViewGroup;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);

            fullScreenTestView = new FrameLayout(host);
            fullScreenTestView.setLayoutParams(layoutParams);
            contentViewGroup.addView(fullScreenTestView);

            testLayout = fullScreenTestView;
            // A FrameLayout created in code has no id, so it gets one derived from the original
            // layout's id; the fragment transaction below targets it by that id.
            testLayout.setId(layout.getId() + 123456);

            // Posted so the overlay is raised and redrawn after it is attached, above sibling
            // views that were added earlier.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });

        } else{
            this.host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            testLayout = layout;
        }


        // Without a FragmentActivity no fragment is created and youtubePlayerFragment stays null,
        // and initialize reads it without a check.
        if (this.host instanceof FragmentActivity) {
            youtubePlayerFragment = YoutubeTesterFragment.newInstance();
            if (((QSExtraConfigurationYoutube) this.getAction().getExtra()).isFullscreen()) {
                youtubePlayerFragment.setRootView(fullScreenTestView);
                FragmentTransaction transaction = ((FragmentActivity) this.host)
                        .getSupportFragmentManager()
                        .beginTransaction();

                transaction.replace(fullScreenTestView.getId(), youtubePlayerFragment);
                // Fragment transactions run asynchronously, and commitAllowingStateLoss commits
                // even if the activity has already saved its state.
                transaction.commitAllowingStateLoss();
                // getRootView returns the top view of the hierarchy; initialize later replaces
                // this value with the fragment's own root view.
                youtubePlayerRootView = fullScreenTestView.getRootView();
            } else {
                youtubePlayerFragment.setRootView(testLayout);
                FragmentTransaction transaction = ((FragmentActivity) this.host)
                        .getSupportFragmentManager()
                        .beginTransaction();

                transaction.replace(testLayout.getId(), youtubePlayerFragment);
                transaction.commitAllowingStateLoss();
                youtubePlayerRootView = testLayout.getRootView();
            }
        } else {
            Log.e(TAG, "host activity must be instance of FragmentActivity to handle YoutubePlayerFragment");
        }

    }

    private void updateProgress(float progression) {
        super.setProgress(progression);
    }

    /**
     * Other code reads and resets lag counters through QSLaggable; lagDuration is a sum of
     * System.nanoTime differences, so it is in nanoseconds.
     */
    @Override
    public int getLagCount() {
        return this.lagCount;
    }

    @Override
    public void setLagCount(int c) {
        this.lagCount = c;
    }

    @Override
    public void setLagDuration(long d) {
        this.lagDuration = d;
    }

    @Override
    public long getLagDuration() {
        return this.lagDuration;
    }

    /**
     * Clears the player and reports initialisationFailed, with the result's name as the message,
     * to the handler stored by initialize.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        this.initializedPlayer = null;
        this.youTubeInitializationResult = youTubeInitializationResult;
        eventListener.traceEvent(youTubeInitializationResult.name());
        HashMap metrics = new HashMap(3);
        metrics.put("time", System.currentTimeMillis());
        metrics.put("calculationType", QSTimeCalculation.defaultTime);
        metrics.put("status", QSTestStatus.failed);
        this.testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, youTubeInitializationResult.name(), metrics);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
        this.initializedPlayer = youTubePlayer;
        // Chromeless hides the player controls, and the custom-layout flag leaves fullscreen
        // layout to the app.
        this.initializedPlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        this.initializedPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        this.initializedPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                eventListener.traceEvent("Video onLoading");
                // isNotAd becomes true once the video itself starts loading, which lets onStopped
                // tell a real stop from one that happens before that.
                isNotAd = true;
            }

            @Override
            public void onLoaded(String s) {
                eventListener.traceEvent("Video Loaded");
                isNotAd = true;
            }

            @Override
            public void onAdStarted() {
                eventListener.traceEvent("Ad STARTED");
            }

            @Override
            public void onVideoStarted() {
                eventListener.traceEvent("Video Started");
            }

            @Override
            public void onVideoEnded() {
                eventListener.traceEvent("Video Ended");
                loading = false;
                youtubePlayerRootView.setVisibility(View.GONE);
                // Marks the test finished and hides the view, but reports nothing; a later
                // onStopped or the timeout path decides the result.
                testIsFinished = true;
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                eventListener.traceEvent("ON ERROR " + errorReason.name());
                // Records the end time and an error comment only; no completion handler is called
                // here.
                that.nanoEndTime = System.nanoTime();
                setComment("EC : " + errorReason.name());
                youtubePlayerRootView.setVisibility(View.GONE);
                testIsFinished = true;
                loading = false;
            }
        });

        this.initializedPlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                eventListener.traceEvent("Video PLAYING");
                // Only the first onPlaying sets the launch time and date; later resumes do not
                // move them.
                if (launched == false) {
                    that.nanoLaunchTime = System.nanoTime();
                    that.launchDate = new Date();
                    launched = true;
                }
            }

            @Override
            public void onPaused() {
                eventListener.traceEvent("Video PAUSED");

            }

            @Override
            public void onStopped() {
                // Stops before onLoading or onLoaded has set isNotAd are ignored, so they produce
                // no result.
                if (isNotAd == false) return;
                that.nanoEndTime = System.nanoTime();
                eventListener.traceEvent("Video STOPPED");
                // For example, 30000 ms played of a 60000 ms video gives 0.5, which reports failed
                // with "reading was 50%". With a duration of 0, float division gives NaN (position
                // 0) or Infinity.
                currentBuffer = initializedPlayer.getCurrentTimeMillis() / (initializedPlayer.getDurationMillis() * 1.0F);
                youtubePlayerRootView.setVisibility(View.GONE);
                testIsFinished = true;
                HashMap metrics = new HashMap(3);
                metrics.put("calculationType", QSTimeCalculation.defaultTime);


                if (that.nanoLaunchTime > 0)
                    metrics.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate != null)
                    metrics.put("launchDate", that.launchDate);

                metrics.put("nanoEndTime", System.nanoTime());
                metrics.put("endTimeInMillis", System.currentTimeMillis());
                metrics.put("time", System.currentTimeMillis());
                if (currentBuffer >= 1) {
                    metrics.put("status", QSTestStatus.ok);
                    testCompletionHandler.onSuccess(metrics);
                } else {
                    metrics.put("status", QSTestStatus.failed);
                    setComment("STOPPED : reading was " + (int) (currentBuffer * 100) + "%");
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "STOPPED : reading was " + (int) (currentBuffer * 100) + "%", metrics);
                }
            }

            @Override
            public void onBuffering(boolean b) {
                // Lag is counted only after launch, so buffering before the first play is not
                // counted. Each true event adds one lag and opens an interval; false closes it
                // only if it is open.
                if (launched) {
                    if (b) {
                        eventListener.traceEvent("BUFFERING isBuffering");
                        lagCount++;
                        lagNanoStart = System.nanoTime();
                    } else {
                        eventListener.traceEvent("BUFFERING notBuffering");
                        if (lagNanoStart > 0) {
                            lagDuration += System.nanoTime() - lagNanoStart;
                            Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                            lagNanoStart = 0L;
                        }
                    }
                }
                // The play ratio is refreshed on every buffering event, whether or not the video
                // has launched.
                currentBuffer = initializedPlayer.getCurrentTimeMillis() / (initializedPlayer.getDurationMillis() * 1.0F);
            }

            @Override
            public void onSeekTo(int i) {

            }
        });

        // Success is reported only after both listeners are attached, so doTest can load the video
        // at once.
        this.testInitialisationCompletionHandler.onSuccess(null);
    }

    // youtube API player management
    public void initializeYouTubeApiPlayer() {

        // The API key comes from manifest meta-data under the Maps key name; it stays null if the
        // package lookup fails or the entry is absent.
        String apiKey = null;
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Bundle bundle = null;
        if (ai != null)
            bundle = ai.metaData;
        if (bundle != null)
            apiKey = bundle.getString("com.google.android.maps.v2.API_KEY");
        youtubePlayerFragment.initialize(apiKey, this);
        // Consumes every touch, so the user cannot interact with the player during the test.
        youtubePlayerRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Safe to call repeatedly; after the first call the player is null and only the assignment
     * runs.
     */
    public void releaseYouTubeApiPlayer() {

        if (this.initializedPlayer != null) {
            this.initializedPlayer.release();
        }
        this.initializedPlayer = null;
    }

    /**
     * Fetches the media URL on a background thread; the task's own handler is never set, so
     * results go to testInitialisationCompletionHandler.
     */
    private void getYoutubeSource() {
        final YouyoubeDatasAsyncTask youyoubeDatasAsyncTask = new YouyoubeDatasAsyncTask();

        youyoubeDatasAsyncTask.execute();

    }

    /**
     * Returns the UTF-8 URL-decoded string, or null if the decoder throws
     * UnsupportedEncodingException.
     */
    protected String getFormattedString(String pFormatUri) {
        String lUriDecoded = null;
        try {
            lUriDecoded = URLDecoder.decode(pFormatUri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return lUriDecoded;

    }

    private class YouyoubeDatasAsyncTask extends AsyncTask<Object, Object, String> {
        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler completionHandler) {
            iCompletionHandler = completionHandler;
        }

        @Override
        protected String doInBackground(Object... params) {
            // The quality setting is passed as text by joining it onto an empty string.
            mQueryYouTubeTask = new QueryYouTube(((QSExtraConfigurationYoutube) QSYoutubeTester.this.getAction().getExtra()).getVideoId(),
                    "" + ((QSExtraConfigurationYoutube) QSYoutubeTester.this.getAction().getExtra()).getQuality(),
                    context,
                    ((QSExtraConfigurationYoutube) QSYoutubeTester.this.getAction().getExtra()).isHttps());
            // The URL is stored on the outer instance; onPostExecute checks this field rather than
            // its own parameter.
            uriFromYoutubeId = mQueryYouTubeTask.getMediaUrl();
            return uriFromYoutubeId;
        }

        @Override
        protected void onProgressUpdate(Object... values) {
        }

        @Override
        protected void onPostExecute(String string) {
            // A test cancelled while the query ran reports nothing, so no handler is called after
            // abort or handleTimeout.
            if (_isCancelled) {
                Log.d(TAG, "onPostExecute : test _isCancelled, stopping");
                return;
            }
            if (uriFromYoutubeId != null) {
                testInitialisationCompletionHandler.onSuccess(null);
            } else {
                HashMap metrics = new HashMap(3);
                metrics.put("time", System.currentTimeMillis());
                metrics.put("calculationType", QSTimeCalculation.defaultTime);
                metrics.put("status", QSTestStatus.failed);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas", metrics);
            }
        }
    }
}
