/*
 * Measures how a video stream performs: it resolves a playable media URL for the configured video
 * id through a remote service, plays it in a VideoView attached to a host layout, and reports
 * launch time, end time, status, and the count and total duration of stalls to completion
 * handlers. The caller must run setEmbeddedLayout first so the VideoView exists, then initialize,
 * which arms a deadline and starts the URL request, and then doTest only after the initialisation
 * handler succeeds from onPrepared. The timeout runnables, the MediaPlayer listeners and the
 * progress timer all read and write one set of flags (_isCancelled, launched, earlyBuffering,
 * mediaPlayerIsReady, testIsFinished). abort and handleTimeout tear down the view, the timer and
 * any pending runnables.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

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
import melnenix.Webservices.APIServices.QSYoutubeApiService;
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the UI-tester delegate so a caller can hand in the layout that hosts the player. It
 * implements the laggable contract so the stall count and duration gathered by the info listener
 * can be read or reset from outside.
 */
public class QSStreamTester extends QSGenericTester implements QSUIITesterDelegate,QSLaggable {


    /**
     * Anonymous listeners and runnables use this alias to reach the inherited nanoLaunchTime,
     * launchDate and nanoEndTime fields of the tester itself.
     */
    final QSStreamTester that = this;
    final static String TAG = "QSStreamTester";


    /**
     * Supplies the main looper for uiHandler and is passed to QueryYouTube in the background task.
     */
    private Context context;

    Request request;
    OkHttpClient client;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, and both timeout
     * runnables are posted to it. uiHandler is always bound to the main looper.
     */
    private Handler handler;
    Activity host;

    /**
     * Holds either the resolved media URL or a string containing the "YOUTUBE_QUERY_ERROR="
     * marker. Later code checks for the marker to choose between preparePlayer and an
     * initialisation failure.
     */
    String uriFromYoutubeId;
    private Handler uiHandler;

    private VideoView mVideoView = null;

    /**
     * enhanced (MediaPlayer API v 17) or not
     */
    boolean isApi17OrMore = true;
    /**
     * Becomes true once playback counts as started. When isApi17OrMore is true this happens on
     * rendering start or at the end of early buffering; otherwise it happens in onPrepared. Stalls
     * are only counted after it is set, and both timeout runnables do nothing once it is true.
     */
    private boolean launched = false;

    /**
     * Marks buffering that began before launch. When that buffering ends, the moment becomes the
     * launch time instead of being counted as a stall.
     */
    boolean earlyBuffering = false;
    /**
     * Start of the stall in progress as System.nanoTime(), where 0 means no stall is open. Every
     * place that closes a stall adds the elapsed time to lagDuration and resets this to 0, so no
     * stall is counted twice. For example, a start at 1,000,000,000 and an end at 1,250,000,000
     * add 250,000,000 ns, which is 250 ms.
     */
    private long lagNanoStart = 0;


    private ViewGroup parentView;


    /**
     * Read from isFinishOnBuffered. When true, the test succeeds as soon as buffering reaches 100%
     * and the progress timer does no work. When false, the test succeeds on playback completion.
     */
    private boolean stopStreamingWhenBuffered = false;
    /**
     * Makes sure that, outside the stop-on-buffered success path, nanoEndTime is recorded only on
     * the first buffering update that reaches 100%.
     */
    private boolean firstTime = true;

    /**
     * Set in onPrepared. It keeps the initialisation timeout from reporting and gates progress
     * polling.
     */
    private boolean mediaPlayerIsReady = false;
    /**
     * Incremented once per BUFFERING_START after launch. lagDuration below accumulates
     * nanoseconds.
     */
    private int lagCount = 0;
    private long lagDuration = 0;

    protected QueryYouTube mQueryYouTubeTask;

    /**
     * currentPlayed is the playback position in milliseconds and currentBuffer is the last
     * buffering percentage. Both are refreshed on every buffering update and quoted in result
     * comments.
     */
    int currentPlayed = 0;
    int currentBuffer = 0;

    private long _nanostartTime = 0;
    /**
     * Set by abort and handleTimeout. onPrepared, both timeout runnables, the progress timer task
     * and onPostExecute check it so that late player events are ignored.
     */
    private boolean _isCancelled = false;

    /**
     * Set when a success outcome is delivered, so neither the buffering path nor the launch
     * timeout reports a second result.
     */
    private boolean testIsFinished = false;
    private boolean timeoutWasReached = false;

    /**
     * Captured from the host in setEmbeddedLayout before fullscreen forces landscape, and restored
     * in abort.
     */
    private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * TESTLAYOUT is used to show the video one it plays
     *
     */
    ViewGroup testLayout;

    /**
     * Set only in fullscreen mode. abort removes this container from hostRootView when both are
     * set.
     */
    ViewGroup fullScreenTestView;
    ViewGroup hostRootView;

    /**
     * Both runnables are kept as fields so that onPrepared, abort and handleTimeout can cancel
     * them with removeCallbacks.
     */
    private Runnable launchTimeoutRunnable;

    private Runnable initialisationTimeoutRunnable;

    /**
     * Polls playback progress. It is created at rendering start and cancelled in abort.
     */
    private Timer timer;


    /**
     * Stays null until doTest runs. The VideoView error listener relies on this to tell a setup
     * error from an error during the test.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Receives the outcome of initialisation: success from onPrepared, or an error from the URL
     * request, the initialisation timeout or a setup media error.
     */
    private ICompletionHandler testInitialisationCompletionHandler;


    /**
     * Constructor
     *
     * @param _action
     */
    QSStreamTester(QSAction _action,Context context) {
        // The action's extra must be a QSExtraConfigurationYoutube, because the casts here and
        // throughout would otherwise throw ClassCastException. The no-argument Handler also
        // requires the constructing thread to have a Looper.
        super(_action);
        this.context = context;
        stopStreamingWhenBuffered = ((QSExtraConfigurationYoutube) _action.getExtra()).isFinishOnBuffered();
        handler = new Handler();
        uiHandler = new Handler( context.getMainLooper());
    }

    /**
     * Fails at once with notFound if setEmbeddedLayout has not created the VideoView. Otherwise it
     * arms the initialisation deadline and starts resolving the media URL; the outcome arrives
     * asynchronously on completionHandler.
     */
    @Override
    public void initialize(ICompletionHandler completionHandler) {

        if (mVideoView == null){
            completionHandler.onError(QSTestError.notFound,"you must define an embedded layout for this test",null);
            return;
        }

        testInitialisationCompletionHandler = completionHandler;
        // Runs launchTimeout milliseconds after initialize. If the player became ready, or the
        // test was launched, finished or cancelled, it only logs. Otherwise it reports
        // initialisationFailed and aborts.
        initialisationTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if ((_isCancelled
                   || testIsFinished
                   || launched
                   || mediaPlayerIsReady)){
                    Log.d(TAG,"initialisationTimeout was reached ==> isCancelled?"+_isCancelled+" testIsFinished?"+testIsFinished+" launched?"+launched );
                    return;
                }


                eventListener.traceEvent("Timeout : unable to prepare player in time");

                HashMap returns = new HashMap(3);
                returns.put("nanoEndTime", System.nanoTime());
                returns.put("endTimeInMillis", System.currentTimeMillis());
                // "time" carries the configured launch timeout rather than a measured duration,
                // and calculationType specificTime is stored beside it.
                returns.put("time", ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
                returns.put("status", QSTestStatus.failed);
                returns.put("calculationType", QSTimeCalculation.specificTime);

                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "unable to prepare player in time. isCancelled:"+_isCancelled+";testIsFinished:" +testIsFinished+";launched:" +launched+";mediaPlayerIsReady:"+mediaPlayerIsReady, returns);

                // Aborting after the error stops playback, removes the fullscreen container and
                // cancels the other pending runnable.
                abort();


            }
        };

        // The deadline is armed before the network request starts, so the URL lookup and player
        // preparation together must finish within launchTimeout milliseconds.
        handler.postDelayed(initialisationTimeoutRunnable, ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout()); // Set timer
        getYoutubeSource();

    }

    /**
     * Stores the handler for the rest of the test, arms the launch deadline and starts playback.
     * It expects the player to be prepared already, meaning the initialisation handler has
     * succeeded.
     */
    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {


        testCompletionHandler= completionHandler;

        // If playback has not launched within launchTimeout milliseconds of doTest, it reports
        // through onSuccess with status timeout rather than onError, and then aborts. The comment
        // quotes the buffer percentage and the seconds read; for example, currentBuffer 40 and
        // currentPlayed 2500 give "buffering was 40% - reading was 2.5".
        launchTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (((_isCancelled
                  || testIsFinished
                  || launched))){
                    Log.d(TAG,"launchTimeout was reached ==> isCancelled?"+_isCancelled+" testIsFinished?"+testIsFinished+" launched?"+launched );
                    return;
                }

                eventListener.traceEvent("Timeout : Video did not start in " + (((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout() / 1000f) + "s");

                HashMap returns = new HashMap(3);

                Log.d( TAG,">>>>>>>>>>>>>>>>> _nanolaunchTime :" + nanoLaunchTime+"end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - nanoLaunchTime));
                // At this point nanoLaunchTime is filled with the current time, because no real
                // launch time exists yet.
                returns.put("nanoLaunchTime", System.nanoTime());
                returns.put("launchDate", new Date());
                returns.put("time", ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
                returns.put("status", QSTestStatus.timeout);
                returns.put("calculationType", QSTimeCalculation.specificTime);
                setComment("Timeout : buffering was " + currentBuffer + "% - reading was " + formatDecimalToDot(currentPlayed / 1000.0));
                testCompletionHandler.onSuccess(returns);
                abort();
            }
        };


        // The launch deadline uses the same launchTimeout value as the initialisation deadline,
        // counted again from this call.
        handler.postDelayed(launchTimeoutRunnable,  ((QSExtraConfigurationYoutube) getAction().getExtra()).getLaunchTimeout());
        mVideoView.requestFocus();

        mVideoView.start();


    }




    /**
     * Needs no per-test cleanup, so it completes at once with a null result.
     */
    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metric, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);

    }

    /**
     * Called when the overall test time runs out. It closes any open stall so its time is counted,
     * stops and hides the player, marks the test cancelled and removes both pending runnables. The
     * progress timer task then skips its work because _isCancelled is set.
     */
    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;
        /*
         * @return HashMap
         * <p>nanoLaunchtime on timeout</p>
         * <p>launchDate on timeout</p>
         *
         */
        if(lagNanoStart > 0)
        {
            lagDuration += (System.nanoTime() - lagNanoStart);
            lagNanoStart = 0;
        }


        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
        _isCancelled =true;
        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);


        HashMap returns = new HashMap(2);
        // nanoLaunchTime and launchDate are included only when they were set, so the map may hold
        // nothing but status.
        if (that.nanoLaunchTime > 0) {
            returns.put("nanoLaunchTime", that.nanoLaunchTime);
        }

        if (that.launchDate != null) {
            returns.put("launchDate", that.launchDate);
        }
        // In endless mode, reaching the timeout is reported as ok; otherwise it is reported as
        // timeout.
        returns.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok :QSTestStatus.timeout);

        return returns;
    }

    /**
     * Tears the test down: it restores the saved orientation, detaches the fullscreen container,
     * marks the test cancelled, stops and hides the player, cancels the progress timer and removes
     * both pending runnables. Each view and timer step checks for null first.
     */
    @Override
    public void abort() {
        if (host != null) {
            host.setRequestedOrientation(savedOrientation);
        }

        /**
         * cleans the parent view (in case of fullscreen mode parent view is <code>hostRootView</code>
         */
        if (hostRootView != null && fullScreenTestView != null) {
            hostRootView.removeView(fullScreenTestView);
        }

        /*
         * mark test as cancelled, so further mediaplayer event would be useless...
         */
        this._isCancelled = true;


        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        // the timeout messages may still be waiting
        handler.removeCallbacks(launchTimeoutRunnable);
        handler.removeCallbacks(initialisationTimeoutRunnable);

    }

    /**
     * Builds the VideoView in the layout's context, which is cast to Activity, so the layout must
     * belong to an Activity. Fullscreen mode attaches a new container to the window root;
     * otherwise the view is added to the given layout, which must be a RelativeLayout or a
     * LinearLayout.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup _testLayout) throws QSTestException {
        Context ctx = _testLayout.getContext();
        this.testLayout = _testLayout;


        mVideoView = new VideoView(ctx);

        host = ((Activity) ctx);
        savedOrientation = host.getRequestedOrientation();

        // Fullscreen locks landscape and reads display metrics that may still be in portrait, so
        // width and height are swapped in the layout params. For example, a 1080x1920 portrait
        // screen yields a container 1920 wide and 1080 high.
        if (((QSExtraConfigurationYoutube) getAction().getExtra()).isFullscreen()) {

            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The container goes onto the decor view's root, above the activity content, instead
            // of inside the given layout.
            hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();

            DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, width);

            lp.setMargins(0, 0, 0, 0);

            // create new full screen and set params
            fullScreenTestView = new FrameLayout(ctx);
            fullScreenTestView.setLayoutParams(lp);
            mVideoView.setLayoutParams(lp);

            // add videovIew to full screen
            fullScreenTestView.addView(mVideoView);

            // add full screen to host root
            hostRootView.addView(fullScreenTestView);


            // From here testLayout refers to the fullscreen container, and its id is derived from
            // the original layout id plus a fixed offset.
            testLayout = fullScreenTestView;
            // GIVE FULL SCREEN A UNIQUE ID
            testLayout.setId(_testLayout.getId() + 123456);

            // bringToFront and invalidate are posted to the main looper so that they run after the
            // view has been added and the container sits above the existing content.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
            // The early return means parentView is set only in embedded mode.
            return;

        }

        // TEST VIEW CAN'T BE FULLSCREEN
        if (_testLayout instanceof RelativeLayout) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            mVideoView.setLayoutParams(lp);


            _testLayout.addView(mVideoView);
            parentView = _testLayout;
        } else if (_testLayout instanceof LinearLayout) {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            mVideoView.setLayoutParams(lp);
            _testLayout.addView(mVideoView);
            parentView = _testLayout;
        } else {
            // Any other layout type is rejected with wrongView. The VideoView has already been
            // created and the orientation saved at this point.
            throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
        }
    }

    private void updateProgress(float v) {
        super.setProgress(v);
    }


    /**
     * lagCount counts stalls after launch, and lagDuration is their total in nanoseconds. The
     * setters let a caller reset or seed both values.
     */
    @Override
    public int getLagCount() {
        return lagCount;
    }

    @Override
    public void setLagCount(int count) {
        lagCount = count;
    }

    @Override
    public void setLagDuration(long duration) {
        lagDuration = duration;
    }

    @Override
    public long getLagDuration() {
        return lagDuration;
    }


    /**
     * Asks the remote service for a stream URL, passing the quality string and the video id. A 200
     * response whose JSON body has a "content" field yields the URL. Every other case is reduced
     * to a marker string, so the single check that follows decides between preparing the player
     * and reporting initialisationFailed.
     */
    private void getYoutubeSource() {
        QSExtraConfigurationYoutube youtubeExtraConf = (QSExtraConfigurationYoutube) getAction().getExtra();

        QSYoutubeApiService service = ServiceGenerator.createService(QSYoutubeApiService.class, "youtube", ServiceGenerator.authenticator, ApiResponseDeserialiser.class);
        service.getYoutubeDLURL(youtubeExtraConf.getQuality().toString(), youtubeExtraConf.getVideoId()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // A non-200 code, a null body, or a body without "content" (getString then throws
                // JSONException) each produce a distinct marker value.
                if (response.code() == 200) {

                    if (response.body() != null) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            uriFromYoutubeId = obj.getString("content");

                        } catch (JSONException e) {
                            uriFromYoutubeId = "YOUTUBE_QUERY_ERROR=youtube_query_no_response";

                        }
                    } else {
                        uriFromYoutubeId = "YOUTUBE_QUERY_ERROR=youtube_query_no_response";
                    }
                } else {
                    uriFromYoutubeId = "YOUTUBE_QUERY_ERROR=youtube_query_status_not_200";

                }
                // Any value containing the marker is treated as a failure. The error message
                // appends the marker string so the reason appears in the report.
                if (!uriFromYoutubeId.contains("YOUTUBE_QUERY_ERROR="))
                    preparePlayer();
                else {
                    HashMap returns = new HashMap(3);
                    returns.put("nanoEndTime", System.nanoTime());
                    returns.put("endTimeInMillis", System.currentTimeMillis());
                    returns.put("time", System.nanoTime());
                    returns.put("calculationType", QSTimeCalculation.defaultTime);
                    returns.put("status", QSTestStatus.failed);
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas, code=" + uriFromYoutubeId, returns);


                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                HashMap returns = new HashMap(3);
                returns.put("nanoEndTime", System.nanoTime());
                returns.put("endTimeInMillis", System.currentTimeMillis());
                returns.put("time", System.nanoTime());
                returns.put("calculationType", QSTimeCalculation.defaultTime);
                returns.put("status", QSTestStatus.failed);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "error while retrieving youtube datas onFailure   , code=" + uriFromYoutubeId, returns);

            }
        });
    }

    /**
     * Loads the decoded URL into the VideoView and installs the view-level error listener, which
     * covers failures before preparation. Once the player is prepared, onPrepared installs the
     * MediaPlayer listeners that drive timing, stall counting and completion, and only then
     * signals initialisation success.
     */
    private void preparePlayer() {
        mVideoView.setVisibility(View.VISIBLE);

        // getFormattedString percent-decodes the service value, so for example "%3A" becomes ":".
        this.mVideoView.setVideoURI(Uri.parse(getFormattedString(uriFromYoutubeId)));
        this.mVideoView.setKeepScreenOn(true);

        this.mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {


                // Only these three codes set a result comment. Any other code leaves the comment
                // unchanged but still goes through the reporting below.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");

                        setComment("Media error not valid for progressive playback -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");

                        setComment("Media error server died -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");

                        setComment("Cannot play video -extra:" + extra);

                        break;
                }
                mVideoView.setVisibility(View.GONE);

                HashMap returns = new HashMap(3);
                returns.put("time", System.currentTimeMillis());
                returns.put("calculationType", QSTimeCalculation.defaultTime);


                if (that.nanoLaunchTime > 0) {
                    returns.put("nanoLaunchTime", that.nanoLaunchTime);
                }
                if (that.launchDate != null) {
                    returns.put("launchDate", that.launchDate);
                }

                // getDataTransfered deciding the status: dropped when bytes have already arrived,
                // and failed when none have.
                if (getDataTransfered() > 0) {
                    // packet are coming but lost : corrup link ?..
                    returns.put("status", QSTestStatus.dropped);
                } else {
                    // no response from server after stcp connection
                    returns.put("status", QSTestStatus.failed);
                }

                // A null testCompletionHandler means doTest has not run, so the error happened
                // during setup. It is then forced to failed, reported to the initialisation
                // handler, and followed by abort.
                if(testCompletionHandler !=null) {
                    testCompletionHandler.onError(QSTestError.failedDuringTest,"MEDIA_ERROR", returns);
                }
                else{
                    returns.put("status", QSTestStatus.failed);
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed,"MEDIA_ERROR IN SETUP", returns);
                    abort();

                }


                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener is not invoked for it.
                return true;
            }


        });

        // Marks the player ready and cancels the initialisation deadline. If the test was
        // cancelled while preparing, it releases the player and does not signal success.
        this.mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                eventListener.traceEvent("MediaPlayer_onPrepared");
                mediaPlayerIsReady = true;


                // remove initialisation timeout
                handler.removeCallbacks(initialisationTimeoutRunnable);

                if(_isCancelled) {
                    Log.d(TAG, "MediaPlayer_onPrepared _isCancelled ");

                    mp.release();
                    return;
                }




                // When isApi17OrMore is false, the launch time is taken at preparation instead of
                // at rendering start.
                if(!isApi17OrMore){
                    that.nanoLaunchTime = System.nanoTime();
                    launched = true;
                }

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        eventListener.traceEvent("VIDEO SIZE : w=" + width + " h=" + height);

                    }
                });

                // Replaces the player's error listener, so errors after preparation arrive here
                // instead of at the VideoView-level listener. They are always reported as failed
                // through testCompletionHandler.
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        eventListener.traceEvent("ON ERROR " + "what:" + what + " extra:" + extra);

                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                                break;
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                                break;
                        }

                        switch (extra) {
                            case MediaPlayer.MEDIA_ERROR_IO:
                                eventListener.traceEvent("MEDIA_ERROR_IO");
                                Log.w(TAG, "MEDIA_ERROR_IO");
                                break;
                            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                                eventListener.traceEvent("MEDIA_ERROR_MALFORMED");
                                Log.w(TAG, "MEDIA_ERROR_MALFORMED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                eventListener.traceEvent("MEDIA_ERROR_TIMED_OUT");
                                Log.w(TAG, "MEDIA_ERROR_TIMED_OUT");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                eventListener.traceEvent("MEDIA_ERROR_UNSUPPORTED");
                                Log.w(TAG, "MEDIA_ERROR_UNSUPPORTED");
                                break;

                        }

                        mVideoView.setVisibility(View.GONE);

                        HashMap returns = new HashMap(3);
                        returns.put("time", System.currentTimeMillis());
                        if (that.nanoLaunchTime > 0) {
                            returns.put("nanoLaunchTime", that.nanoLaunchTime);
                        }
                        if (that.launchDate != null) {
                            returns.put("launchDate", that.launchDate);
                        }
                        returns.put("calculationType", QSTimeCalculation.defaultTime);
                        returns.put("status", QSTestStatus.failed);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", returns);
                        return true;
                    }


                });


                // Drives launch timing and stall accounting. BUFFERING_START opens a stall after
                // launch, or marks early buffering before it. BUFFERING_END either sets the launch
                // time (early case) or closes the open stall. RENDERING_START records the launch
                // time and starts progress polling.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                eventListener.traceEvent("MEDIA_INFO_UNKNOWN");

                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                if(launched) {
                                    lagNanoStart = System.nanoTime();
                                    lagCount++;
                                    eventListener.traceEvent("BUFFERING_START");
                                }
                                else
                                {
                                    earlyBuffering = true;
                                    eventListener.traceEvent("EARLY-BUFFERING_START");

                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                if(earlyBuffering) {

                                    that.nanoLaunchTime = System.nanoTime();
                                    launched = true;
                                    earlyBuffering = false;
                                    eventListener.traceEvent("EARLY-BUFFERING_END");

                                }
                                else
                                {
                                    // The check on lagNanoStart skips a BUFFERING_END that has no
                                    // matching BUFFERING_START after launch, so no bogus duration
                                    // is added.
                                    if(lagNanoStart > 0)
                                    {
                                        lagDuration += (System.nanoTime() - lagNanoStart);
                                        lagNanoStart = 0;
                                        Log.d(TAG,"BUFFERING_END, lagDuration = " + lagDuration +"  count ="+lagCount);
                                        eventListener.traceEvent("BUFFERING_END");
                                    }
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                                eventListener.traceEvent("BAD INTERLEAVING");

                                break;
                            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                                eventListener.traceEvent("MEDIA_INFO_NOT_SEEKABLE");

                                break;

                            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                                eventListener.traceEvent("MEDIA_INFO_METADATA_UPDATE");

                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                eventListener.traceEvent("VIDEO TRACK LAGGING");

                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                                // When isApi17OrMore is false, the launch time was already set in
                                // onPrepared, so rendering start is ignored.
                                if (!isApi17OrMore) {
                                    break;
                                }

                                /**
                                 * MEDIA_INFO_VIDEO_RENDERING_START
                                 * Rendering has started. If the player is buffering when the video starts, this is followed by a MEDIA_INFO_BUFFERING_START message.
                                 * The presence of this message means that the video will resume playback after filling the buffer.
                                 */
                                that.nanoLaunchTime = System.nanoTime();
                                eventListener.traceEvent("MediaPlayer RENDERING_START");
                                Log.i("MP","timer start");
                                timerCounter();

                                // If buffering began before rendering, launched waits for
                                // BUFFERING_END, which then overwrites nanoLaunchTime. For
                                // example, rendering at 2.0 s followed by early buffering ending
                                // at 2.4 s gives a launch time of 2.4 s.
                                if(!earlyBuffering) {
                                    launched = true;
                                }

                                break;
                        }
                        // Returning false leaves default info handling in place.
                        return false;
                    }
                });

                /**
                 * Called to update status in buffering a media stream received through progressive HTTP download.
                 * The received buffering percentage indicates how much of the content has been buffered or played.
                 * For example a buffering update of 80 percent when half the content has already been played indicates that the next 30 percent of the content to play has been buffered.
                 * Params:
                 mp – the MediaPlayer the update pertains to
                 percent – the percentage (0-100) of the content that has been buffered or played thus far
                 */
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {

                        // currentBuffer holds the latest percentage and currentPlayed holds the
                        // playback position in milliseconds.
                        currentBuffer = percent;
                        mp.getCurrentPosition();
                        mp.getDuration();

                        currentPlayed = mp.getCurrentPosition();
                        // The stop-on-buffered success path runs once, on the first update at 100%
                        // after doTest. Earlier updates at 100% fall through to the firstTime
                        // branch, which only records nanoEndTime.
                        if(percent >= 100 && stopStreamingWhenBuffered && !testIsFinished && testCompletionHandler != null) {


                            testIsFinished = true;
                            that.nanoEndTime = System.nanoTime();
                            eventListener.traceEvent("Video END OF LOADING");

                            if(lagNanoStart > 0)
                            {
                                lagDuration += (System.nanoTime() - lagNanoStart);
                                lagNanoStart = 0;
                            }
                            mVideoView.setVisibility(View.GONE);

                            HashMap returns = new HashMap(3);
                            Log.d( TAG,">>>>>>>>>>>>>>>>> _nanolaunchTime :" + nanoLaunchTime+"end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - nanoLaunchTime));

                            if (that.nanoLaunchTime > 0) {
                                returns.put("nanoLaunchTime", that.nanoLaunchTime);
                            }
                            if (that.launchDate != null) {
                                returns.put("launchDate", that.launchDate);
                            }


                            returns.put("nanoEndTime", System.nanoTime());
                            returns.put("endTimeInMillis", System.currentTimeMillis());
                            returns.put("time", System.currentTimeMillis());
                            returns.put("status", QSTestStatus.ok);
                            returns.put("calculationType", QSTimeCalculation.defaultTime);
                            // Total time is measured from launch to now, in milliseconds. For
                            // example, a launch at 1.0 s and a report at 4.5 s give "OK:Total Time
                            // 3500ms".
                            setComment("OK:Total Time "+((System.nanoTime()-that.nanoLaunchTime)/1000000)+"ms - reading was " + formatDecimalToDot(currentPlayed / 1000.0 ));
                            testCompletionHandler.onSuccess(returns);
                            return;
                        }
                        // Outside the stop-on-buffered success path, only the first full-buffer
                        // moment is stored, and the completion listener later reports it as
                        // nanoEndTime.
                        if (percent >=  100  && firstTime) {
                            that.nanoEndTime = System.nanoTime();
                            eventListener.traceEvent("Video END OF LOADING");

                            firstTime = false;

                        }
                    }
                });
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {


                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        eventListener.traceEvent("Video END OF READING");

                        // Completion ends the test only when not stopping on full buffer. In that
                        // case nanoEndTime comes from the first full-buffer update, not from this
                        // moment.
                        if(!stopStreamingWhenBuffered) {
                            testIsFinished = true;

                            mVideoView.setVisibility(View.GONE);
                            if(lagNanoStart > 0)
                            {
                                lagDuration += (System.nanoTime() - lagNanoStart);
                                lagNanoStart = 0;
                            }



                            HashMap returns = new HashMap(3);
                            Log.d( TAG,">>>>>>>>>>>>>>>>> _nanolaunchTime :" + nanoLaunchTime+"  _nanoEndTime :" + nanoEndTime+"end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - nanoLaunchTime)+"  real elapsed ="+(nanoEndTime-nanoLaunchTime));

                            if (that.nanoLaunchTime > 0) {
                                returns.put("nanoLaunchTime", that.nanoLaunchTime);
                            }
                            if (that.launchDate != null) {
                                returns.put("launchDate", that.launchDate);
                            }

                            returns.put("nanoEndTime", that.nanoEndTime);
                            returns.put("endTimeInMillis", System.currentTimeMillis());
                            returns.put("time", System.currentTimeMillis());
                            returns.put("status", QSTestStatus.ok);
                            returns.put("calculationType", QSTimeCalculation.defaultTime);
                            setComment("OK:Total Time "+((System.nanoTime()-that.nanoLaunchTime)/1000000)+"ms - reading was " + formatDecimalToDot(currentPlayed / 1000.0 ));
                            testCompletionHandler.onSuccess(returns);
                        }
                    }
                });


                // Success is signalled only after every listener is installed, so doTest starts a
                // fully prepared player.
                testInitialisationCompletionHandler.onSuccess(null);

            }
        });

    }


    /**
     * Percent-decodes the service value as UTF-8. Because UTF-8 must be supported by every Java
     * platform, the null return in the catch branch is not expected in practice.
     */
    protected String getFormattedString(String original) {
        String formattedStr = "";
        try {
            formattedStr = URLDecoder.decode(original, "UTF-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            formattedStr = null;
        }
        return formattedStr;
    }

    /**
     * Polls every 500 ms, starting at once, on the Timer's own thread. Progress is position times
     * 100 divided by duration, so 15,000 ms of 60,000 ms gives 25. It skips when stopping on full
     * buffer, when not ready, when cancelled, or when paused, and it catches IllegalStateException
     * from the player.
     */
    private void timerCounter() {
        timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (stopStreamingWhenBuffered)
                    return;

                try {
                    if (mVideoView != null && mediaPlayerIsReady && !_isCancelled && mVideoView.isPlaying())
                        that.setProgress((mVideoView.getCurrentPosition() * 100f) / mVideoView.getDuration());

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        };
        timer.schedule(task, 0, 500);
    }

    /**
     * Formats with at most two decimals and a dot separator regardless of locale, so 2.5 becomes
     * "2.5" and 3.0 becomes "3".
     */
    private String formatDecimalToDot(double commatFloat) {

        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat dfMycomma = new DecimalFormat("#.##", otherSymbols);
        String result = dfMycomma.format(commatFloat);
        return result;
    }


    /**
     * Resolves the media URL on a background thread through QueryYouTube, then applies the same
     * marker check as the network path, on the UI thread.
     */
    private class YouyoubeDatasAsyncTask extends AsyncTask<Object, Object, String> {

        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler iCompletionHandler) {
            this.iCompletionHandler = iCompletionHandler;
        }

        @Override
        protected String doInBackground(Object... params) {


            // The video id, the quality as a string, the context and the https flag all come from
            // the same extra configuration.
            mQueryYouTubeTask = new QueryYouTube(((QSExtraConfigurationYoutube) getAction().getExtra()).getVideoId(), ""+((QSExtraConfigurationYoutube) getAction().getExtra()).getQuality(), context,((QSExtraConfigurationYoutube) getAction().getExtra()).isHttps());
            uriFromYoutubeId = mQueryYouTubeTask.getMediaUrl();


            return uriFromYoutubeId;
        }

        @Override
        protected void onProgressUpdate(Object... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            // A test cancelled during the lookup stops here, so the player is never prepared.
            if (_isCancelled) {
                Log.d(TAG, "onPostExecute : test _isCancelled, stopping");
                return;
            }
            // The check reads the uriFromYoutubeId field that doInBackground set, rather than the
            // result parameter, although both hold the same value.
            if(!uriFromYoutubeId.contains("YOUTUBE_QUERY_ERROR="))
                preparePlayer();
            else{
                HashMap returns = new HashMap(3);
                returns.put("nanoEndTime", System.nanoTime());
                returns.put("endTimeInMillis", System.currentTimeMillis());
                returns.put("time", System.nanoTime());
                returns.put("calculationType",QSTimeCalculation.defaultTime);
                returns.put("status",QSTestStatus.failed);
                testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed,"error while retrieving youtube datas, code="+uriFromYoutubeId,returns);


            }
        }
    }
}
