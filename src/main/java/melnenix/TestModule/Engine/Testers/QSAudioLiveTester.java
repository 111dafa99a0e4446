/*
 * Runs a live audio stream test in an Android VideoView and reports timing and lag through
 * completion handlers. The call order is setEmbeddedLayout, then initialize, then doTest: the
 * first creates mVideoView and the others use it. initialize fetches the stream URL over Retrofit,
 * and preparePlayer attaches it to the view; initialisation succeeds only once the MediaPlayer is
 * prepared. doTest starts playback, and MediaPlayer listeners then share the launched,
 * earlyBuffering, lagNanoStart and firstTime fields to count buffering stalls. The test ends with
 * an elapsed time in milliseconds when buffering first reaches 100%. handleTimeout and abort stop
 * playback and set _isCancelled.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationAudioLive;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Webservices.APIServices.QSLiveStreamingApi;
import melnenix.Webservices.ApiResponse.LiveStreamApiResponse;
import melnenix.Webservices.ApiResponse.LiveStreamingApiResponseDeserialiser;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QSAudioLiveTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {

    private static final String TAG = "AudioLiveStreamingTest";

    /**
     * Receives onSuccess from onPrepared, or onError from API failures and from media errors
     * raised before doTest.
     */
    private ICompletionHandler testInitialisationCompletionHandler;
    /**
     * Stays null until doTest runs; the VideoView error listener checks it to pick which handler
     * gets the error.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Set by handleTimeout and abort; a player that is prepared afterwards is released instead of
     * being reported as ready.
     */
    private boolean _isCancelled = false;
    private VideoView mVideoView;
    ViewGroup testLayout;
    private ViewGroup parentView;
    ViewGroup fullScreenTestView;
    ViewGroup hostRootView;
    private Context context;
    String audioStreamUrl;
    /**
     * The embedded layout's context, cast to Activity so the screen orientation and the window's
     * root view can be changed.
     */
    Activity host;
    /**
     * Bound to the looper of the thread that builds the tester; initialize posts the API request
     * through it.
     */
    Handler handler;
    /**
     * Bound to the main looper, so UI work on the full-screen overlay runs on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Start time in nanoseconds for the elapsed-time result. doTest sets it, and the prepare or
     * info callbacks can later reset it.
     */
    private long _nanolaunchTime = 0;

    boolean loadingFinished = false;
    boolean isPlaying = false;
    private boolean loading = false;
    private boolean launched = false;
    private boolean firstTime = true;
    /**
     * Initialised to true. When true, the test finishes once buffering reaches 100%; otherwise it
     * finishes at playback completion.
     */
    private boolean stopStreamingWhenBuffered = true;

    /**
     * Number of buffering stalls that start after launch.
     */
    private int lagCount = 0;
    /**
     * Sum of stall lengths in nanoseconds. It is extended on BUFFERING_END and in handleTimeout
     * when a stall is still open.
     */
    private long lagDuration = 0;
    /**
     * Start time of the current stall, or 0 when no stall is open; the code uses 0 as the "none"
     * marker.
     */
    private long lagNanoStart = 0;
    private long lagNanoTotalTime = 0l;

    /**
     * Recorded when buffering first reaches 100%, in both the stop-when-buffered branch and the
     * other branch.
     */
    private long _nanoEndTime = 0;

    boolean isApiBetween17And23 = false;
    boolean isApi23OrMore = true;
    /**
     * When true, the launch time is taken from MEDIA_INFO_VIDEO_RENDERING_START; when false,
     * onPrepared sets it.
     */
    boolean isApi17OrMore = true;
    /**
     * Alias of this, used to read fields from the timeout handler and the player setup.
     */
    QSAudioLiveTester that;


    /**
     * True while a BUFFERING_START that arrived before launch has not yet ended; that stall is not
     * counted as lag.
     */
    boolean earlyBuffering = false;

    QSAudioLiveTester(QSAction action, Context context) {
        super(action);
        this.context = context;
        handler = new Handler();
        // The main looper comes from the given context, so this handler works whatever thread
        // builds the tester.
        uiHandler = new Handler(context.getMainLooper());
        that = this;
    }

    @Override
    public void initialize(final ICompletionHandler handler) {

        testInitialisationCompletionHandler = handler;

        // Inside this Runnable and its callbacks, handler means the ICompletionHandler parameter,
        // not the Handler field it shadows.
        this.handler.post(new Runnable() {
            public void run() {

                // Builds the live-streaming API client with the shared authenticator and the
                // custom response deserialiser.
                QSLiveStreamingApi streamingApi = ServiceGenerator.createService(QSLiveStreamingApi.class, "", ServiceGenerator.authenticator,
                        LiveStreamingApiResponseDeserialiser.class);

                // The action's resource selects the stream; the call is asynchronous, and its
                // outcome reaches onResponse or onFailure.
                streamingApi.getLiveStream(getAction().getResource()).enqueue(new Callback<LiveStreamApiResponse>() {

                    @Override
                    public void onResponse(Call<LiveStreamApiResponse> call, Response<LiveStreamApiResponse> response) {

                        Log.d(TAG, "onResponse");
                        // Only 200 is accepted; any other code, including other 2xx codes, is
                        // reported as an initialisation failure.
                        if (response.code() == 200) {

                            audioStreamUrl = response.body().url;
                            Log.d(TAG, "url =>" + audioStreamUrl);

                            // Initialisation success is not reported here; it waits until the
                            // player is prepared.
                            preparePlayer();

                        } else {
                            Log.e(TAG, "api error :" + response.message());
                            setComment("api error : " + response.message() + " " + response.code());
                            HashMap<String, Object> results = new HashMap<>(4);
                            results.put("nanoEndTime", System.nanoTime());
                            results.put("endTimeInMillis", System.currentTimeMillis());
                            results.put("time", System.currentTimeMillis());
                            results.put("calculationType", QSTimeCalculation.defaultTime);
                            // A reply from the server that isn't 200 is marked failed, while a
                            // network failure below is marked offline.
                            results.put("status", QSTestStatus.failed);

                            handler.onError(QSTestError.initialisationFailed, response.message(), results);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveStreamApiResponse> call, Throwable t) {
                        Log.e(TAG, "api error :" + t.getMessage());
                        setComment("api error : " + t.getMessage());
                        HashMap<String, Object> results = new HashMap<>(4);
                        results.put("nanoEndTime", System.nanoTime());
                        results.put("endTimeInMillis", System.currentTimeMillis());
                        results.put("time", System.currentTimeMillis());
                        results.put("calculationType", QSTimeCalculation.defaultTime);
                        results.put("status", QSTestStatus.offline);
                        handler.onError(QSTestError.initialisationFailed, t.getMessage(), results);

                    }
                });

            }
        });

    }

    @Override
    public void doTest(final ICompletionHandler handler) throws QSTestException {
        testCompletionHandler = handler;

        // Requires setEmbeddedLayout to have run; otherwise mVideoView is null.
        mVideoView.requestFocus();
        mVideoView.start();
        // Provisional launch time. A later RENDERING_START or the end of an early buffering resets
        // it.
        _nanolaunchTime = System.nanoTime();
        // From now on, every BUFFERING_START counts as a lag stall.
        launched = true;

    }

    @Override
    public void doAfterTest(final QSTestStatus myStatus, final QSTestMetrics metrics, final ICompletionHandler handler) {

        // Nothing to clean up after the test, so success is reported with no results.
        handler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {

        // Closes a stall that is still open at timeout so its length counts. For example, a stall
        // open for 0.8 s adds 800,000,000 ns.
        if (this.lagNanoStart > 0) {
            this.lagDuration += System.nanoTime() - this.lagNanoStart;
            this.lagNanoStart = 0;
        }

        if (this.mVideoView != null) {
            this.mVideoView.stopPlayback();
            this.mVideoView.setVisibility(VideoView.GONE);
        }
        _isCancelled = true;
        HashMap<String, Object> results = new HashMap<>(2);

        // Launch data goes into the result only when set: a positive time and a non-null date.
        if (that.nanoLaunchTime > 0)
            results.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            results.put("launchDate", that.launchDate);

        // In endless mode, reaching the timeout is the normal end, so the status is ok rather than
        // timeout.
        results.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return results;
    }

    @Override
    public void abort() {
        // Undoes the orientation and the overlay that setEmbeddedLayout may have set in
        // full-screen mode.
        if (host != null)
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (hostRootView != null && fullScreenTestView != null)
            hostRootView.removeView(fullScreenTestView);

        _isCancelled = true;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(VideoView.GONE);
        }
    }

    @Override
    public void setEmbeddedLayout(ViewGroup embeddedLayout)
            throws QSTestException {

        Context context = embeddedLayout.getContext();
        testLayout = embeddedLayout;
        mVideoView = new VideoView(context);
        // Throws ClassCastException if the layout's context is not an Activity.
        host = (Activity) context;
        // The action's extra must be a QSExtraConfigurationAudioLive, or the cast fails.
        if (((QSExtraConfigurationAudioLive) getAction().getExtra()).isFullscreen()) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;
            // Width and height are passed swapped, so a 1080x1920 portrait reading gives a
            // 1920-wide, 1080-tall frame that matches the landscape orientation just requested.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(screenHeight,
                    screenWidth);
            param.setMargins(0, 0, 0, 0);
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(param);
            mVideoView.setLayoutParams(param);
            fullScreenTestView.addView(mVideoView);
            // In full screen the view goes into an overlay on the window's root view, not into the
            // embedded layout.
            hostRootView.addView(fullScreenTestView);

            testLayout = fullScreenTestView;
            // Gives the overlay an id offset from the embedded layout's id; for example, 100
            // becomes 1234667.
            testLayout.setId(embeddedLayout.getId()+1234567);
            // Posted to the main looper, so the overlay is raised and redrawn after the current UI
            // work finishes.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Only RelativeLayout and LinearLayout get matching layout params. Any other type
            // throws, by which point the VideoView already exists and portrait is already set.
            if (embeddedLayout instanceof RelativeLayout) {

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(params);
                embeddedLayout.addView(mVideoView);
                parentView = embeddedLayout;
            } else if (embeddedLayout instanceof LinearLayout) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoView.setLayoutParams(params);
                embeddedLayout.addView(mVideoView);
                parentView = embeddedLayout;
            } else {
                throw new QSTestException(QSTestError.wrongView,
                        "embedded layout should be instance of Relative layout or Linear layout");
            }


        }


    }

    @Override
    public int getLagCount() {
        return lagCount;
    }

    @Override
    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    @Override
    public void setLagDuration(long duration) {
        this.lagDuration = duration;
    }

    @Override
    public long getLagDuration() {
        return this.lagDuration;
    }


    /**
     * Called from the API callback once audioStreamUrl has been stored.
     */
    private void preparePlayer() {

        mVideoView.setVisibility(VideoView.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(that.audioStreamUrl));
        mVideoView.setKeepScreenOn(true);

        // This VideoView-level listener covers errors before the player is prepared. Returning
        // true marks the error handled, so VideoView shows no error dialog of its own.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                        setComment("Cannot play video -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                        setComment("Media error server died -extra:" + extra);
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        setComment("Media error not valid for progressive playback -extra:" + extra);
                        break;
                }
                mVideoView.setVisibility(VideoView.GONE);

                HashMap<String, Object> results = new HashMap<>(3);
                results.put("time", System.currentTimeMillis());
                results.put("calculationType", QSTimeCalculation.defaultTime);

                // If any data was received, the test counts as dropped mid-stream; otherwise it
                // counts as failed. For example, 0 bytes received gives failed.
                if (getDataTransfered() > 0)
                    results.put("status", QSTestStatus.dropped);
                else results.put("status", QSTestStatus.failed);

                // After doTest the error counts as a test failure; before it, as an initialisation
                // failure.
                if (testCompletionHandler != null)
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", results);
                else
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR", results);

                return true;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                QSAudioLiveTester.this.eventListener.traceEvent("MediaPlayer_onPrepared");
                // A player prepared after abort or timeout is released, and initialisation is not
                // reported.
                if (_isCancelled) {
                    Log.d(TAG, "MediaPlayer_onPrepared _isCancelled ");
                    mediaPlayer.release();

                } else {
                    // Without the rendering-start info event available from API 17, preparation
                    // itself marks the launch.
                    if (!isApi17OrMore) {
                        _nanolaunchTime = System.nanoTime();
                        launched = true;
                    }
                    mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                            QSAudioLiveTester.this.eventListener.traceEvent("VIDEO SIZE : w=" + width + " h=" + height);

                        }

                    });
                    // Set on the MediaPlayer directly, so it handles errors after preparation.
                    // Returning false lets MediaPlayer go on to call the completion listener.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {

                            QSAudioLiveTester.this.eventListener.traceEvent("ON ERROR what:" + what + " extra:" + extra);

                            switch (what) {
                                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                                    break;
                                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                                    break;
                                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                            }

                            mVideoView.setVisibility(VideoView.GONE);

                            HashMap<String, Object> results = new HashMap<>(3);
                            results.put("time", System.currentTimeMillis());
                            results.put("calculationType", QSTimeCalculation.defaultTime);

                            if (getDataTransfered() > 0)
                                results.put("status", QSTestStatus.dropped);
                            else results.put("status", QSTestStatus.failed);

                            testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", results);

                            return false;
                        }
                    });

                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            switch (what) {
                                case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_INFO_UNKNOWN");
                                    break;
                                case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                    QSAudioLiveTester.this.eventListener.traceEvent("VIDEO TRACK LAGGING");
                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                    // Before launch, buffering is only flagged, so start-up
                                    // buffering is not counted as lag.
                                    if (launched) {

                                        lagNanoStart = System.nanoTime();
                                        lagCount++;
                                        QSAudioLiveTester.this.eventListener.traceEvent("BUFFERING_START");
                                    } else {
                                        earlyBuffering = true;
                                        QSAudioLiveTester.this.eventListener.traceEvent("EARLY-BUFFERING_START");

                                    }

                                    break;
                                case MediaPlayer.MEDIA_INFO_BUFFERING_END:

                                    // The end of early buffering becomes the launch point, so
                                    // elapsed time excludes it.
                                    if (earlyBuffering) {
                                        _nanolaunchTime =  System.nanoTime();
                                        launched = true;
                                        earlyBuffering = false;
                                        QSAudioLiveTester.this.eventListener.traceEvent("EARLY-BUFFERING_END");
                                    } else if (lagNanoStart > 0) {
                                        lagDuration += System.nanoTime() - lagNanoStart;
                                        Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                                        lagNanoStart = 0;
                                        QSAudioLiveTester.this.eventListener.traceEvent("BUFFERING_END");
                                    }
                                    break;
                                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                                    QSAudioLiveTester.this.eventListener.traceEvent("BAD INTERLEAVING");
                                    break;
                                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_INFO_METADATA_UPDATE");
                                    break;
                                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                                    QSAudioLiveTester.this.eventListener.traceEvent("MEDIA_INFO_NOT_SEEKABLE");
                                    break;
                                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                    // The first rendered frame resets the launch time. If early
                                    // buffering is still open, launched is left for BUFFERING_END
                                    // to set.
                                    if (isApi17OrMore) {
                                        _nanolaunchTime = System.nanoTime();
                                        QSAudioLiveTester.this.eventListener.traceEvent("MediaPlayer RENDERING_START");
                                        if (!earlyBuffering)
                                            launched = true;
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer mp, int percent) {


                            final int currentProgress = mp.getCurrentPosition();
                            final int duration = mp.getDuration();

                            // Runs once: firstTime blocks later 100% updates from finishing the
                            // test again.
                            if (percent >= 100 && stopStreamingWhenBuffered && firstTime) {
                                _nanoEndTime = System.nanoTime();
                                firstTime = false;
                                QSAudioLiveTester.this.eventListener.traceEvent("Video END OF LOADING");

                                mVideoView.setVisibility(VideoView.GONE);

                                HashMap<String, Object> results = new HashMap<>(3);
                                Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + _nanolaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - _nanolaunchTime));
                                // Nanoseconds are divided by 1,000,000 to give milliseconds; for
                                // example, 3,500,000,000 ns elapsed gives 3500.
                                results.put("time", (System.nanoTime() - _nanolaunchTime) / 1000000);
                                results.put("status", QSTestStatus.ok);
                                results.put("calculationType", QSTimeCalculation.specificTime);

                                testCompletionHandler.onSuccess(results);
                            } else if (percent >= 100 && firstTime) {
                                _nanoEndTime = System.nanoTime();
                                QSAudioLiveTester.this.eventListener.traceEvent("Video END OF LOADING");
                                firstTime = false;
                            }

                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            QSAudioLiveTester.this.eventListener.traceEvent("Video END OF READING");

                            // Completion ends the test only in the mode that does not stop at full
                            // buffering.
                            if (!stopStreamingWhenBuffered) {
                                mVideoView.setVisibility(VideoView.GONE);

                                HashMap<String, Object> results = new HashMap<>(3);
                                Log.d(TAG, ">>>>>>>>>>>>>>>>> _nanolaunchTime :" + _nanolaunchTime + "end :" + System.nanoTime() + " elapsed = " + (System.nanoTime() - _nanolaunchTime));
                                results.put("time", (System.nanoTime() - _nanolaunchTime) / 1000000);
                                results.put("status", QSTestStatus.ok);
                                results.put("calculationType", QSTimeCalculation.specificTime);

                                testCompletionHandler.onSuccess(results);
                            }
                        }
                    });


                    // Initialisation succeeds only after preparation, so doTest starts a player
                    // that is already prepared.
                    testInitialisationCompletionHandler.onSuccess(null);

                }
            }
        });
    }

}
