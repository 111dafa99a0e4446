/*
 * Runs a live TV stream check: initialize asks a live-streaming web service for the stream URL of
 * the action's resource, loads it into a VideoView and signals success once the player is
 * prepared, and doTest then starts playback. setEmbeddedLayout has to create the VideoView before
 * the URL response arrives, because preparePlayer uses it at once. Listeners on the prepared
 * MediaPlayer stamp the launch time and count buffering stalls after launch as lags with their
 * total nanoseconds. They end the test when buffering reaches 100% or an error occurs.
 * handleTimeout and abort stop playback and set _isCancelled, so a late onPrepared releases the
 * player instead of reporting.
 */
package melnenix.TestModule.Engine.Testers;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.Date;
import java.util.HashMap;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTvLive;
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

@SuppressWarnings("deprecation")
public class QSTvLiveTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {

    private static final String TAG = "TvLiveStreamingTest";

    /**
     * Stream URL taken from the web service response and handed to the VideoView in preparePlayer.
     */
    String audioStreamUrl;
    private Context context;
    /**
     * Bound to the Looper of the thread that builds the tester; initialize posts the web service
     * request through it.
     */
    Handler handler;
    private Handler uiHandler;
    /**
     * Self-reference so the anonymous listeners can reach the tester's launch and end times.
     */
    QSTvLiveTester that;
    private VideoView mVideoView;
    private ViewGroup parentView;
    ViewGroup testLayout;
    private ICompletionHandler testCompletionHandler;
    private ICompletionHandler testInitialisationCompletionHandler;
    /**
     * Set by handleTimeout and abort; a player that finishes preparing afterwards is released
     * without signalling initialisation.
     */
    private boolean _isCancelled = false;
    /**
     * FrameLayout overlay added to the window's root view in fullscreen mode; abort removes it
     * again.
     */
    ViewGroup fullScreenTestView;
    Activity host;
    ViewGroup hostRootView;
    boolean loadingFinished = false;
    boolean isPlaying = false;
    private boolean loading = false;
    /**
     * Becomes true once playback counts as started; after that a BUFFERING_START is counted as a
     * lag, while before it the buffering is treated as early buffering.
     */
    private boolean launched = false;
    /**
     * Makes sure the reaction to buffering reaching 100% happens only once.
     */
    private boolean firstTime = true;
    /**
     * While true, the test completes when buffering reaches 100%; while false, it completes only
     * from onCompletion.
     */
    private boolean stopStreamingWhenBuffered = true;
    /**
     * Lag counters exposed through QSLaggable; lagNanoStart is 0 whenever no stall is in progress.
     */
    private int lagCount = 0;
    private long lagDuration = 0;
    private long lagNanoStart = 0;
    private long lagNanoTotalTime = 0;
    boolean isApiBetween17And23 = false;
    boolean isApi23OrMore = true;
    /**
     * As initialised, the launch time is taken at the first rendered frame; the branch in
     * onPrepared that stamps it at prepare time applies only when this is false.
     */
    boolean isApi17OrMore = true;

    /**
     * True when buffering started before launch; the launch time is then taken at the matching
     * BUFFERING_END, so start-up buffering is not counted as a lag.
     */
    boolean earlyBuffering=false;

    /**
     * new Handler() uses the calling thread's Looper, so the tester has to be built on a thread
     * that has one; uiHandler always targets the main thread.
     */
    QSTvLiveTester(QSAction test, Context context) {
        super(test);
        this.context = context;
        handler = new Handler();
        uiHandler = new Handler(context.getMainLooper());
        that = this;

    }

    @Override
    public void initialize(final ICompletionHandler initialisationCompletionHandler) {
        // Kept so preparePlayer and the VideoView error listener can report the outcome of
        // initialisation later.
        testInitialisationCompletionHandler = initialisationCompletionHandler;
        handler.post(new Runnable() {
            @Override
            public void run() {
                QSLiveStreamingApi api = ServiceGenerator.createService(QSLiveStreamingApi.class, "", ServiceGenerator.authenticator,
                        LiveStreamingApiResponseDeserialiser.class);
                // The request is asynchronous; initialisation ends in one of the two callbacks
                // below, or later from the player.
                Call<LiveStreamApiResponse> call = api.getLiveStream(getAction().getResource());
                call.enqueue(new Callback<LiveStreamApiResponse>() {
                    @Override
                    public void onResponse(Call<LiveStreamApiResponse> call, Response<LiveStreamApiResponse> response) {
                        // Only HTTP 200 counts as success; every other code is reported as an
                        // initialisation failure with status failed.
                        if (response.code() == 200) {
                            LiveStreamApiResponse apiResult = response.body();
                            audioStreamUrl = apiResult.url;
                            Log.d(TAG, "url =>" + audioStreamUrl);
                            preparePlayer();
                        } else {
                            String err = "api error :" + response.message();
                            Log.e(TAG, err);

                            setComment("api error : " + response.message() + " " + response.code());

                            HashMap<String, Object> rs = new HashMap<String, Object>(3);
                            rs.put("nanoEndTime", System.nanoTime());
                            rs.put("endTimeInMillis", System.currentTimeMillis());
                            rs.put("time", System.currentTimeMillis());
                            rs.put("calculationType", QSTimeCalculation.defaultTime);
                            rs.put("status", QSTestStatus.failed);
                            // An HTTP error is reported with status failed, whereas a transport
                            // failure in onFailure is reported with status offline.
                            initialisationCompletionHandler.onError(QSTestError.initialisationFailed, response.message(), rs);
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveStreamApiResponse> call, Throwable t) {
                        String err = "api error :" + t.getMessage();
                        Log.e(TAG, err);

                        setComment("api error : " + t.getMessage());

                        HashMap<String, Object> rs = new HashMap<String, Object>(3);

                        rs.put("time", System.currentTimeMillis());
                        rs.put("nanoEndTime", System.nanoTime());
                        rs.put("endTimeInMillis", System.currentTimeMillis());
                        rs.put("calculationType", QSTimeCalculation.defaultTime);
                        rs.put("status", QSTestStatus.offline);

                        initialisationCompletionHandler.onError(QSTestError.initialisationFailed, t.getMessage(), rs);
                    }
                });
            }
        });
    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) throws QSTestException {
        // Needs setEmbeddedLayout and a successful initialize first. The handler is stored before
        // start so the player callbacks that follow can report to it.
        this.testCompletionHandler = testCompletionHandler;
        mVideoView.requestFocus();
        mVideoView.start();
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics metrics, ICompletionHandler afterTestCompletionHandler) {
        // No cleanup is needed after the test, so completion is signalled at once.
        afterTestCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Closes a stall still running at timeout so it counts toward lagDuration; for example, a
        // stall that began 2 s earlier adds 2,000,000,000 ns.
        if (lagNanoStart > 0) {
            lagDuration += (System.nanoTime() - lagNanoStart);
            lagNanoStart = 0;
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
        _isCancelled = true;
        HashMap<String, Object> rs = new HashMap<String, Object>(2);
        // Launch data is added only if playback had started; in endless mode running until the
        // timeout is the expected end, so the status is ok.
        if (that.nanoLaunchTime > 0)
            rs.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            rs.put("launchDate", that.launchDate);
        rs.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return rs;
    }

    @Override
    public void abort() {
        // Undoes what setEmbeddedLayout did to the host: the orientation goes back to portrait and
        // any fullscreen overlay is removed.
        if (host != null)
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (hostRootView != null && fullScreenTestView != null) {
            hostRootView.removeView(fullScreenTestView);
        }
        _isCancelled = true;
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * The lag duration handled by the accessors below is in nanoseconds, because it is summed from
     * System.nanoTime differences.
     */
    @Override
    public int getLagCount() {
        return lagCount;
    }

    @Override
    public void setLagCount(int lagCount) {
        this.lagCount = lagCount;
    }

    @Override
    public void setLagDuration(long lagDuration) {
        this.lagDuration = lagDuration;
    }

    @Override
    public long getLagDuration() {
        return this.lagDuration;
    }


    /**
     * The parent's context is cast to an Activity, so it must be one. Fullscreen mode puts the
     * video in an overlay on the window root in landscape; otherwise the video fills the given
     * parent in portrait.
     */
    @Override
    public void setEmbeddedLayout(ViewGroup parent) throws QSTestException {
        Context context = parent.getContext();
        testLayout = parent;
        mVideoView = new VideoView(context);
        host = (Activity) context;
        if (((QSExtraConfigurationTvLive) getAction().getExtra()).isFullscreen()) {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            hostRootView = (ViewGroup) ((Activity) host).getWindow().getDecorView().getRootView();
            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
            // Width and height are swapped on purpose: metrics read as 1080 wide by 1920 high give
            // a frame 1920 wide by 1080 high.
            int h = displaymetrics.widthPixels;
            int w = displaymetrics.heightPixels;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w,
                    h);
            layoutParams.setMargins(0, 0, 0, 0);
            // fullScreenTestView layout param
            fullScreenTestView = new FrameLayout(context);
            fullScreenTestView.setLayoutParams(layoutParams);
            mVideoView.setLayoutParams(layoutParams);
            fullScreenTestView.addView(mVideoView);
            hostRootView.addView(fullScreenTestView);
            testLayout = fullScreenTestView;
            // Gives the overlay an id derived from the parent's id.
            testLayout.setId(parent.getId() + 1234568);
            // Posted to the main thread so the overlay is raised above the window's other children
            // after it has been added.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fullScreenTestView.bringToFront();
                    fullScreenTestView.invalidate();
                }
            });
        } else {
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Only RelativeLayout and LinearLayout parents are accepted, since the layout params
            // must match the parent's type; any other parent throws wrongView after the VideoView
            // has been created and the orientation set.
            if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        MATCH_PARENT, MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                parent.addView(mVideoView);
                parentView = parent;
            } else if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT,
                        MATCH_PARENT);
                mVideoView.setLayoutParams(layoutParams);
                parent.addView(mVideoView);
                parentView = parent;
            } else {
                throw new QSTestException(QSTestError.wrongView, "embedded layout should be instance of Relative layout or Linear layout");
            }
        }

    }

    /**
     * Setting the URI starts asynchronous preparation. Errors before preparation go to the
     * VideoView listener; once prepared, onPrepared installs the MediaPlayer listeners and then
     * signals initialisation success.
     */
    private void preparePlayer() {
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoURI(Uri.parse(that.audioStreamUrl));

        mVideoView.setKeepScreenOn(true);

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Each known error code records a trace event and a comment; any other code skips
                // the switch and only goes through the shared reporting below.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
                        String comment = "Media error not valid for progressive playback -extra:" + extra;
                        eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                        setComment(comment);
                    }
                    break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                        String comment = "Media error server died -extra:" + extra;
                        eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                        setComment(comment);
                    }
                    break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                        String comment = "Cannot play video -extra:" + extra;
                        eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                        setComment(comment);
                    }
                }
                mVideoView.setVisibility(View.GONE);
                Log.d(TAG, "current position in onErrorListener =>" + mVideoView.getCurrentPosition());
                HashMap<String, Object> rs = new HashMap<String, Object>(3);
                rs.put("time", System.currentTimeMillis());
                rs.put("calculationType", QSTimeCalculation.defaultTime);
                // The status is dropped if any data was already transferred, and failed if none
                // was.
                if (getDataTransfered() > 0)
                    rs.put("status", QSTestStatus.dropped);
                else
                    rs.put("status", QSTestStatus.failed);
                // If doTest has not run yet, the error is reported as an initialisation failure
                // instead.
                if (testCompletionHandler != null)
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", rs);
                else
                    testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR", rs);
                // Returning true tells the VideoView that the error has been handled.
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                eventListener.traceEvent("MediaPlayer_onPrepared");
                Log.d(TAG, "current position wen onPrepared =>" + mVideoView.getCurrentPosition());
                // Cancelled while preparing: the player is released and initialisation is never
                // signalled.
                if (_isCancelled) {
                    Log.d(TAG, "MediaPlayer_onPrepared _isCancelled ");
                    mp.release();
                    return;
                }

                if (!isApi17OrMore) {
                    that.nanoLaunchTime = System.nanoTime();
                    launchDate = new Date();
                    launched=true;
                }

                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                        eventListener.traceEvent("VIDEO SIZE : w=" + w + " h=" + h);
                    }
                });

                // From here on, player errors come to this listener instead of the one set on the
                // VideoView, and they are always reported as failedDuringTest. Returning false
                // lets the MediaPlayer go on to call its completion listener.
                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        eventListener.traceEvent("ON ERROR what:" + what + " extra:" + extra);
                        switch (what) {
                            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                                eventListener.traceEvent("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                                break;
                            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                eventListener.traceEvent("MEDIA_ERROR_SERVER_DIED");
                                break;
                            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                                eventListener.traceEvent("MEDIA_ERROR_UNKNOWN");
                        }
                        mVideoView.setVisibility(View.GONE);
                        Log.d(TAG, "current position in onErrorListener2 =>" + mVideoView.getCurrentPosition());
                        HashMap<String, Object> rs = new HashMap<String, Object>(3);
                        rs.put("time", System.currentTimeMillis());
                        rs.put("calculationType", QSTimeCalculation.defaultTime);
                        if (getDataTransfered() > 0)
                            rs.put("status", QSTestStatus.dropped);
                        else
                            rs.put("status", QSTestStatus.failed);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", rs);
                        return false;
                    }
                });
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                                eventListener.traceEvent("MEDIA_INFO_UNKNOWN");
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                                eventListener.traceEvent("VIDEO TRACK LAGGING");
                                break;
                            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // The launch time is taken at the first rendered frame, but
                                // launched stays false if early buffering is still running, so
                                // that its end can re-stamp the launch time.
                                if (isApi17OrMore) {
                                    that.nanoLaunchTime = System.nanoTime();
                                    launchDate = new Date();
                                    eventListener.traceEvent("MediaPlayer RENDERING_START");
                                    if(! earlyBuffering)
                                        launched=true;
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                                // Early buffering has ended, so the launch time is stamped now and
                                // any later buffering counts as lag.
                                if (earlyBuffering){
                                    that.nanoLaunchTime = System.nanoTime();
                                    launchDate = new Date();
                                    launched=true;
                                    earlyBuffering=false;
                                    eventListener.traceEvent("EARLY-BUFFERING_END");
                                } else if (lagNanoStart > 0) {
                                    lagDuration += (System.nanoTime() - lagNanoStart);
                                    lagNanoStart = 0;
                                    Log.d(TAG, "BUFFERING_END, lagDuration = " + lagDuration + "  count =" + lagCount);
                                    eventListener.traceEvent("BUFFERING_END");
                                }
                                break;
                            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                                // Only buffering after launch increments lagCount; earlier
                                // buffering just sets earlyBuffering.
                                if(launched) {
                                    lagNanoStart = System.nanoTime();
                                    lagCount++;
                                    eventListener.traceEvent("BUFFERING_START");
                                }else{
                                    earlyBuffering=true;
                                    eventListener.traceEvent("EARLY-BUFFERING_START");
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
                        }
                        return false;
                    }
                });
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        int currentPosition = mp.getCurrentPosition();
                        int portionOfVideoBuffered = mp.getDuration();
                        // The first time the buffer reaches 100%, nanoEndTime is recorded. With
                        // stopStreamingWhenBuffered the test ends with the milliseconds since
                        // launch, e.g. launch at 2,000,000,000 ns and now 5,500,000,000 ns give
                        // 3500.
                        if (percent >= 100) {
                            // if buffering finished
                            if (stopStreamingWhenBuffered && firstTime) {
                                firstTime = false;
                                // if we  should stop streaming after buffering
                                that.nanoEndTime = System.nanoTime();
                                eventListener.traceEvent("Video END OF LOADING");
                                mVideoView.setVisibility(View.GONE);
                                HashMap<String, Object> rs = new HashMap<String, Object>(3);
                                rs.put("time", (System.nanoTime() - that.nanoLaunchTime) / 1000000);
                                rs.put("status", QSTestStatus.ok);
                                rs.put("calculationType", QSTimeCalculation.specificTime);
                                testCompletionHandler.onSuccess(rs);
                            } else if (firstTime) {
                                // when we should read online
                                // we consider meta data loading as first buffering
                                that.nanoEndTime = System.nanoTime();
                                eventListener.traceEvent("Video END OF LOADING");
                                firstTime = false;
                            }
                        }
                    }
                });

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        eventListener.traceEvent("Video END OF READING");
                        // Reports only when the test was not already ended at full buffering; the
                        // time is from launch to full buffering, converted to milliseconds.
                        if (!stopStreamingWhenBuffered) {
                            mVideoView.setVisibility(View.GONE);
                            HashMap<String, Object> rs = new HashMap<String, Object>(3);
                            rs.put("time", (that.nanoEndTime - that.nanoLaunchTime) / 1000000);
                            rs.put("status", QSTestStatus.ok);
                            rs.put("calculationType", QSTimeCalculation.specificTime);
                            testCompletionHandler.onSuccess(rs);
                        }
                    }
                });
                // Initialisation succeeds only after preparation, so doTest always starts a
                // prepared player.
                testInitialisationCompletionHandler.onSuccess(null);
            }
        });
    }

}
