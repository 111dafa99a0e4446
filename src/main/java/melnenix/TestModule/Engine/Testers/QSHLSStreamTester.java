/*
 * Plays an HLS stream in ExoPlayer inside a host Activity and measures how long it takes to start,
 * how often and how long it stalls, and when it ends, then reports these through completion
 * handlers. The calls must come in order: setEmbeddedLayout builds the player and view and starts
 * preparing the stream, then initialize, which fails unless that ran first, then doTest. Each of
 * those two steps arms its own timeout on a shared Handler. After that the inner analytics
 * listener drives the shared flags and reports success or error. handleTimeout, abort and
 * doAfterTest stop the player, and abort also undoes the fullscreen and orientation changes.
 */
package melnenix.TestModule.Engine.Testers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSUIITesterDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationStreaming;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSLaggable;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSHLSStreamTester extends QSGenericTester implements QSUIITesterDelegate, QSLaggable {
  final static String TAG = "HLSStreamTester";
  /**
   * Alias for this instance, used inside the listener and runnables to reach the inherited timing
   * fields nanoLaunchTime, launchDate and nanoEndTime.
   */
  final QSHLSStreamTester that = this;
  ViewGroup testLayout;
  ViewGroup hostRootView;
  ViewGroup fullScreenTestView;
  /**
   * Set in setEmbeddedLayout by casting the layout's context, so the embedded layout must belong
   * to an Activity.
   */
  Activity host;
  
  HlsMediaSource hlsMediaSource;
  HLSAnalyticsListener analyticsListener;

  private ViewGroup parentView;
  private Context context;
  Request request;
  private StyledPlayerView playerView;
  private ExoPlayer player;
  private Handler handler;
  private Handler uiHandler;
  private ICompletionHandler testInitialisationCompletionHandler;
  private ICompletionHandler testCompletionHandler;
  private Runnable initialisationTimeoutRunnable;
  private Runnable launchTimeoutRunnable;
  private boolean launched = false;
  /**
   * True while a stall that began after the first frame but before launch is pending; the READY
   * state then sets the launch time instead of adding to the lag.
   */
  boolean earlyBuffering = false;
  /**
   * Start time of the current stall in nanoseconds; 0 means no stall is open, and READY and
   * handleTimeout check for that before adding to lagDuration.
   */
  private long lagNanoStart = 0;
  /**
   * When true, the test ends with status ok at the first completed load after doTest, instead of
   * waiting for STATE_ENDED.
   */
  private boolean stopStreamingWhenBuffered=false;
  private boolean firstTime=true;
  private boolean mediaPlayerIsReady = false;
  private int lagCount=0;
  private long lagDuration=0;
  private boolean _isCancelled = false;
  private boolean testIsFinished = false;
  private boolean timeoutWasReached = false;
  /**
   * The host's own requested orientation, saved so abort can put it back after fullscreen mode
   * forces landscape.
   */
  private int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  boolean loadingHasStarted = false;
  boolean isBuffering = false;
  boolean firstTimeInReadyState=true;
  boolean videoRenderingHasStarted = false;

  /**
   * Casts the action's extra to QSExtraConfigurationStreaming, as every timeout and mode read in
   * this class does, so any other extra type fails here with a ClassCastException.
   */
  QSHLSStreamTester(QSAction action, Context context) {
    super(action);
    
    this.context = context;
    this.stopStreamingWhenBuffered = ((QSExtraConfigurationStreaming)action.getExtra()).isFinishOnBuffered();
    // The no-argument Handler binds to the looper of the constructing thread, so both timeout
    // runnables run on that thread; uiHandler is tied to the main looper instead.
    handler = new Handler();
    uiHandler = new Handler(context.getMainLooper());
  }

  /**
   * Executed before running the test in order to make initialization
   */
  @Override
  public void initialize(ICompletionHandler iCompletionHandler) {
    // playerView is created only by setEmbeddedLayout, so a null view means the layout was never
    // set and the test cannot start.
    if (playerView == null) {
      iCompletionHandler.onError(QSTestError.notFound, "you must define an embedded layout for this test", null);
      return;
    }
    testInitialisationCompletionHandler = iCompletionHandler;
    // Fires after the launch timeout unless the first READY state has cancelled it; it reports the
    // configured timeout as the elapsed time with status failed and then aborts. For example, a
    // launchTimeout of 15000 reports time 15000.
    initialisationTimeoutRunnable = new Runnable() {
      @Override
      public void run() {
        if (!_isCancelled && !testIsFinished && !launched && !mediaPlayerIsReady) {
          eventListener.traceEvent("Timeout : unable to prepare player in time");
          HashMap resultInfos = new HashMap(3);
          resultInfos.put("nanoEndTime", System.nanoTime());
          resultInfos.put("endTimeInMillis", System.currentTimeMillis());
          resultInfos.put("time", ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
          resultInfos.put("status", QSTestStatus.failed);
          resultInfos.put("calculationType", QSTimeCalculation.specificTime);
          testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "unable to prepare player in time", resultInfos);
          abort();
        }
        else {
          Log.d(TAG, "initialisationTimeout was reached ==> isCancelled?" + _isCancelled+" testIsFinished?"+testIsFinished+" launched?"+launched);
        }
      }
    };
    handler.postDelayed(initialisationTimeoutRunnable,  ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
    
  }

  /**
   * Test execution step
   *
   */
  @Override
  public void doTest(ICompletionHandler iCompletionHandler) throws QSTestException {
    Log.v(TAG, "doTest --> ()");

    // The player was already set to play when ready during setup; doTest sets it again and keeps
    // the on-screen controls hidden for the whole measurement.
    player.setPlayWhenReady(true);
    playerView.hideController();

    // Playback controls are disabled, but if the controller still becomes visible this listener
    // hides it again at once.
    playerView.setControllerVisibilityListener(new StyledPlayerControlView.VisibilityListener() {
      @Override
      public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
          playerView.hideController();

        }
      }
    });

    testCompletionHandler = iCompletionHandler;
    // Launch timeout: if no frame has been rendered in time, this reports success with status
    // timeout rather than an error and then aborts. The runnable is never removed on launch; the
    // launched flag makes a late run only log.
    launchTimeoutRunnable = new Runnable() {
      @Override
      public void run() {
        if (!_isCancelled && !testIsFinished && !launched) {
          // Converts milliseconds to seconds for the trace; for example, 15000 becomes "15.0s".
          eventListener.traceEvent("Timeout : Video did not start in " +
              ((float) ((QSExtraConfigurationStreaming)getAction().getExtra()).getLaunchTimeout() / 1000f) + "s"
          );
          HashMap resultInfos = new HashMap(3);
          resultInfos.put("nanoLaunchTime", System.nanoTime());
          resultInfos.put("launchDate", new Date());
          resultInfos.put("time", ((QSExtraConfigurationStreaming) getAction().getExtra()).getLaunchTimeout());
          resultInfos.put("status", QSTestStatus.timeout);
          resultInfos.put("calculationType", QSTimeCalculation.specificTime);
          testCompletionHandler.onSuccess(resultInfos);
          abort();
        }
        else {
          Log.d(TAG, "launchTimeout was reached ==> isCancelled?" + _isCancelled+" testIsFinished?"+testIsFinished+" launched?"+launched);
        }
      }
    };
    handler.postDelayed(launchTimeoutRunnable, ((QSExtraConfigurationStreaming)getAction().getExtra()).getLaunchTimeout());

  }

  /**
   * Receives ExoPlayer analytics events and turns them into launch, stall and end measurements by
   * updating the outer tester's flags and counters.
   */
  private class HLSAnalyticsListener implements AnalyticsListener {

    @Override
    public void onPlaybackStateChanged(EventTime eventTime, int state) {
      AnalyticsListener.super.onPlaybackStateChanged(eventTime, state);
      switch (state) {
        case Player.STATE_BUFFERING:
          // Buffering before the first rendered frame is ignored, so the initial load is never
          // counted as lag.
          if (videoRenderingHasStarted) {
            isBuffering = true;
            // After launch, each entry into buffering starts a stall: the count goes up by one and
            // the start time is kept until the next READY.
            if (launched) {
              lagNanoStart = System.nanoTime();
              lagCount += 1;
              eventListener.traceEvent("BUFFERING_START");
            }
            else {
              earlyBuffering = true;
              eventListener.traceEvent("EARLY-BUFFERING_START");
            }
          }
          break;
        case Player.STATE_READY:
          // Reaching READY for the first time means the player is prepared, so the initialisation
          // timeout is cancelled so that it cannot fail the setup later.
          if (firstTimeInReadyState) {
            firstTimeInReadyState = false;
            // If initialisation timeout is still running, kill it
            if (handler != null) {
              handler.removeCallbacks(initialisationTimeoutRunnable);
            }
          }

          if (isBuffering) {
            isBuffering = false;
            // A stall that happened before launch ends the launch wait instead, and the launch
            // time becomes the moment playback resumed.
            if(earlyBuffering){
              // buffering was done in early state
              that.nanoLaunchTime = System.nanoTime();
              launched = true;
              earlyBuffering = false;
              eventListener.traceEvent("EARLY-BUFFERING_END");
            }
            else if (lagNanoStart>0) {
              // Adds the stall length to the running total. For example, a start at 5000000000 ns
              // and READY at 5750000000 ns adds 750000000 ns, or 0.75 s.
              lagDuration += (System.nanoTime() - lagNanoStart);
              lagNanoStart = 0;
              Log.d(TAG, "BUFFERING_END, lagDuration = "+lagDuration+"  count ="+lagCount);
              eventListener.traceEvent("BUFFERING_END");
            }
          }
          break;
        case Player.STATE_ENDED:
          eventListener.traceEvent("Video END OF READING");
          testIsFinished = true;
          playerView.setVisibility(View.GONE);

          // In finish-on-buffered mode the result was already sent from onLoadCompleted, so the
          // end of playback only marks the test finished.
          if(!stopStreamingWhenBuffered) {
            HashMap resultInfos = new HashMap(3);
            if (that.nanoLaunchTime > 0) {
              resultInfos.put("nanoLaunchTime", that.nanoLaunchTime);
            }
            if (that.launchDate != null) {
              resultInfos.put("launchDate", that.launchDate);
            }
            // nanoEndTime is the time of the last completed load seen while the video was
            // rendering, not the moment playback ended.
            resultInfos.put("nanoEndTime", that.nanoEndTime);
            resultInfos.put("endTimeInMillis", System.currentTimeMillis());
            resultInfos.put("time", System.currentTimeMillis());
            resultInfos.put("status", QSTestStatus.ok);
            resultInfos.put("calculationType", QSTimeCalculation.defaultTime);
            if (testCompletionHandler != null)
              testCompletionHandler.onSuccess(resultInfos);
          }
          break;
      }

    }

    @Override
    public void onPlayWhenReadyChanged(EventTime eventTime, boolean playWhenReady, int reason) {
      AnalyticsListener.super.onPlayWhenReadyChanged(eventTime, playWhenReady, reason);
    }

    @Override
    public void onPlayerError(EventTime eventTime, PlaybackException error) {
      AnalyticsListener.super.onPlayerError(eventTime, error);
      Log.d(TAG, "onPlayerError, error =" + error.getMessage()+error.getCause());
      String errorString = "PLAYER_ERROR_TYPE_UNEXPECTED";
      // Only error codes 0 and 1 get their own names; every other code is traced as unexpected.
      switch (error.errorCode){
        case 0:
          errorString = "PLAYER_ERROR_TYPE_SOURCE";
          break;
        case 1:
          errorString = "PLAYER_ERROR_TYPE_RENDERER";
          break;

      }
      eventListener.traceEvent(errorString);

      setComment("Cannot play video -error:" + (error != null ? error.getMessage()+error.getCause() : "-"));
      playerView.setVisibility(View.GONE);
      HashMap resultInfos = new HashMap(3);
      resultInfos.put("time",System.currentTimeMillis());
      resultInfos.put("calculationType", QSTimeCalculation.defaultTime);
      if (that.nanoLaunchTime > 0) {
        resultInfos.put("nanoLaunchTime", that.nanoLaunchTime);
      }
      if (that.launchDate != null) {
        resultInfos.put("launchDate", that.launchDate);
      }
      // Any data already received before the error makes the result dropped rather than failed.
      if(getDataTransfered()>0){
        resultInfos.put("status", QSTestStatus.dropped);
      }
      else {
        resultInfos.put("status", QSTestStatus.failed);
      }

      // With no test handler yet, the error happened before doTest, so it is reported as an
      // initialisation failure with status failed, and the test is aborted.
      if (testCompletionHandler != null) {
        testCompletionHandler.onError(QSTestError.failedDuringTest, "MEDIA_ERROR", resultInfos);
      }else{
        resultInfos.put("status", QSTestStatus.failed);
        testInitialisationCompletionHandler.onError(QSTestError.initialisationFailed, "MEDIA_ERROR IN SETUP", resultInfos);
        abort();
      }

    }

    @Override
    public void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      AnalyticsListener.super.onLoadStarted(eventTime, loadEventInfo, mediaLoadData);
      // Initialisation counts as successful when the first load request starts, not when the
      // player becomes ready; the flag makes this report happen only once.
      if (!loadingHasStarted) {
        loadingHasStarted = true;
        if (testInitialisationCompletionHandler != null) {
          testInitialisationCompletionHandler.onSuccess(null);
        }
      }
    }

    @Override
    public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      AnalyticsListener.super.onLoadCompleted(eventTime, loadEventInfo, mediaLoadData);
      // testCompletionHandler is set only in doTest, so loads that complete during initialisation
      // never end the test early; testIsFinished keeps the success from being reported twice.
      if(stopStreamingWhenBuffered && !testIsFinished && testCompletionHandler != null){
        testIsFinished = true;
        that.nanoEndTime = System.nanoTime();

        playerView.setVisibility(View.GONE);
        HashMap resultInfos = new HashMap(3);
        if (that.nanoLaunchTime > 0) {
          resultInfos.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
          resultInfos.put("launchDate", that.launchDate);
        }
        resultInfos.put("nanoEndTime", System.nanoTime());
        resultInfos.put("endTimeInMillis", System.currentTimeMillis());
        resultInfos.put("time", System.currentTimeMillis());
        resultInfos.put("status", QSTestStatus.ok);
        resultInfos.put("calculationType", QSTimeCalculation.defaultTime);
        testCompletionHandler.onSuccess(resultInfos);
      }
      else if (videoRenderingHasStarted) {
        that.nanoEndTime = System.nanoTime();
      }
    }
    @Override
    public void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
      AnalyticsListener.super.onLoadCanceled(eventTime, loadEventInfo, mediaLoadData);
    }

    @Override
    public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
      AnalyticsListener.super.onLoadError(eventTime, loadEventInfo, mediaLoadData, error, wasCanceled);
      Log.e(TAG, "onLoadError :"+(error != null ? error.getMessage() : "-"));
    }

    @Override
    public void onDownstreamFormatChanged(EventTime eventTime, MediaLoadData mediaLoadData) {
      AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
    }

    @Override
    public void onUpstreamDiscarded(EventTime eventTime, MediaLoadData mediaLoadData) {
      AnalyticsListener.super.onUpstreamDiscarded(eventTime, mediaLoadData);
    }

    @Override
    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
      AnalyticsListener.super.onAudioSessionIdChanged(eventTime, audioSessionId);
    }

    @Override
    public void onVideoSizeChanged(EventTime eventTime, VideoSize videoSize) {
      AnalyticsListener.super.onVideoSizeChanged(eventTime, videoSize);
      eventListener.traceEvent("VIDEO SIZE : w="+videoSize.width+" h="+videoSize.height);
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, Object output, long renderTimeMs) {
      AnalyticsListener.super.onRenderedFirstFrame(eventTime, output, renderTimeMs);
      // The launch time is the moment the first frame is rendered; the test is marked launched
      // here unless an early stall is still pending, in which case READY marks it.
      that.nanoLaunchTime = System.nanoTime();
      eventListener.traceEvent("Player RENDERING_START");
      videoRenderingHasStarted = true;
      if(!earlyBuffering){
        launched = true;
      }
    }

    /**
     * The callbacks from here to the end of the listener are empty and deliberately ignore these
     * events.
     */
    @Override
    public void onAudioUnderrun(EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onBandwidthEstimate(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

    }

    @Override
    public void onDrmKeysLoaded(EventTime eventTime) {

    }

    @Override
    public void onDrmKeysRemoved(EventTime eventTime) {

    }

    @Override
    public void onDrmKeysRestored(EventTime eventTime) {

    }

    @Override
    public void onDrmSessionManagerError(EventTime eventTime, Exception error) {

    }

    @Override
    public void onDroppedVideoFrames(EventTime eventTime, int droppedFrames, long elapsedMs) {

    }

    @Override
    public void onMetadata(EventTime eventTime, Metadata metadata) {

    }

    @Override
    public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(EventTime eventTime, int repeatMode) {

    }

    @Override
    public void onShuffleModeChanged(EventTime eventTime, boolean shuffleModeEnabled) {

    }

    @Override
    public void onTimelineChanged(EventTime eventTime, int reason) {

    }
  }

  @Override
  public void doAfterTest(QSTestStatus testStatus, QSTestMetrics aggregatedMetrics, ICompletionHandler iCompletionHandler) {
    // Stops and releases the player if it exists, then always reports success with no data,
    // whatever status is passed in.
    if (player != null) {
      player.stop();
      player.release();
      player.removeAnalyticsListener(analyticsListener);
    }

    iCompletionHandler.onSuccess(null);
  }

  @Override
  public HashMap handleTimeout() {
    timeoutWasReached = true;

    // Closes a stall that is still open so its time up to now is included in lagDuration.
    if (lagNanoStart > 0) {
      lagDuration += (System.nanoTime() - lagNanoStart);
      lagNanoStart = 0;
    }

    if (player != null) {
      player.stop();
    }

    if (playerView != null) {
      playerView.setVisibility(View.GONE);
    }
    // Setting the cancelled flag and removing both runnables keeps the launch and initialisation
    // timeouts from reporting after this result.
    _isCancelled = true;
    handler.removeCallbacks(launchTimeoutRunnable);
    handler.removeCallbacks(initialisationTimeoutRunnable);

    HashMap resultInfos = new HashMap(2);
    if (that.nanoLaunchTime > 0) {
      resultInfos.put("nanoLaunchTime", that.nanoLaunchTime);
    }
    if (that.launchDate != null) {
      resultInfos.put("launchDate", that.launchDate);
    }
    // In endless mode, reaching the time limit is the normal way to stop, so the status is ok
    // rather than timeout.
    resultInfos.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);

    return resultInfos;
  }

  @Override
  public void abort() {
    // Puts back the orientation saved in setEmbeddedLayout and removes the fullscreen container if
    // one was added.
    if (host != null)
      host.setRequestedOrientation(savedOrientation);

    if (hostRootView != null && fullScreenTestView != null) {
      hostRootView.removeView(fullScreenTestView);
    }

    _isCancelled = true;

    if (playerView != null) {
      playerView.setVisibility(View.GONE);
    }

    if (player != null) {
      player.stop();
      player.release();
      player.removeAnalyticsListener(analyticsListener);
    }

    handler.removeCallbacks(launchTimeoutRunnable);
    handler.removeCallbacks(initialisationTimeoutRunnable);
  }

  /*************************************************************************************
   QSUIITesterDelegate implementation
   *************************************************************************************/
  @Override
  public void setEmbeddedLayout(ViewGroup layout) throws QSTestException {

    // Uses the layout's own context for the player, view and track selector, and later casts it to
    // the host Activity.
    Context context = layout.getContext();
    testLayout = layout;

    DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

    // Builds the player and begins preparing the stream straight away, so loading can start before
    // initialize or doTest are called.
    player = new ExoPlayer.Builder(context)
        .setTrackSelector(trackSelector)
        .build();

    playerView = new StyledPlayerView(context);

    playerView.setVisibility(View.VISIBLE);
    playerView.requestFocus();
    playerView.setKeepScreenOn(true);
    playerView.setUseController(false);

    // HTTP requests for the playlist and segments carry a user agent built from the app's package
    // name.
    DefaultHttpDataSource.Factory dataSourceFactory =
      new DefaultHttpDataSource.Factory()
        .setUserAgent(Util.getUserAgent(context, context.getPackageName()));

    // The action's resource is parsed as a URI and played through the HLS media source factory.
    MediaItem mediaItem = MediaItem.fromUri(Uri.parse(super.getAction().getResource()));

            /* This is the MediaSource representing the media to be played */
    hlsMediaSource =
      new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
    player.setMediaSource(hlsMediaSource);

            /*Prepare the player with the source.*/
    player.prepare();
    player.setPlayWhenReady(true);
    analyticsListener = new HLSAnalyticsListener();
    // The listener is attached before the view is bound to the player, so load and state events
    // from this preparation reach it.
    player.addAnalyticsListener(analyticsListener);

    playerView.setPlayer(player);

    player.setMediaSource(hlsMediaSource);
    player.prepare();
    player.setPlayWhenReady(true);

    host = (Activity) context;
    savedOrientation = host.getRequestedOrientation();

    // Fullscreen mode forces landscape and places the player in a new FrameLayout on the window's
    // decor root instead of in the given layout.
    if (((QSExtraConfigurationStreaming) getAction().getExtra()).isFullscreen()) {
      host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

      hostRootView = (ViewGroup) host.getWindow().getDecorView().getRootView();
      DisplayMetrics dm = context.getResources().getDisplayMetrics();
      int width = dm.widthPixels;
      int height = dm.heightPixels;
      // Width and height are swapped for the landscape layout; with portrait metrics of 1080 by
      // 2340, the view becomes 2340 wide and 1080 high.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(height, width);
      layoutParams.setMargins(0, 0, 0, 0);
      fullScreenTestView = new FrameLayout(context);
      fullScreenTestView.setLayoutParams(layoutParams);
      playerView.setLayoutParams(layoutParams);
      fullScreenTestView.addView(playerView);
      hostRootView.addView(fullScreenTestView);
      // testLayout now refers to the fullscreen container, and it is given an id derived from the
      // embedded layout's id.
      testLayout = fullScreenTestView;
      testLayout.setId(layout.getId() + 123456);


      // Posted to the main looper so the container is raised above the host content after this
      // setup call returns.
      uiHandler.post(() -> {
        // Bring the full screen view in front of the host content
        fullScreenTestView.bringToFront();
        fullScreenTestView.invalidate();
      });
    }
    else if (layout instanceof RelativeLayout) {
      RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      playerView.setLayoutParams(rp);
      layout.addView(playerView);
      parentView = layout;
    }
    else if (layout instanceof LinearLayout) {
      LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      playerView.setLayoutParams(LP);
      layout.addView(playerView);
      parentView = layout;
    }
    else {
      throw new QSTestException(QSTestError.wrongView, "The embedded layout must be an instance of RelativeLayout or LinearLayout.");
    }

  }

    /**
     * Passes progress straight to the base class.
     */
    private void updateProgress(float progress) {

        super.setProgress(progress);
    }

  @Override
  public int getLagCount() {
    return lagCount;
  }
  @Override
  public void setLagCount(int count) {
    lagCount = count;
  }

  @Override
  public void setLagDuration(long duration_) {
    lagDuration = duration_;
  }
  @Override
  public long getLagDuration() {
    return lagDuration;
  }
}
