/*
 * Runs a timed Twitter post test for one action, driven by the action's extra configuration
 * (consumer key and secret, user token, user id and name, message). The constructor initializes
 * the Twitter SDK. initialize() then installs the user session and verifies the credentials. If
 * the action has a resource URL, it downloads that picture into the app files dir through
 * DownloadAsyncTask. doTest() uploads the picture, or a copy of a bundled drawable when nothing
 * was downloaded, then posts a status carrying the media id and reports a map of launch and end
 * times to its completion handler. The calls must come in the order constructor, initialize(),
 * doTest(), because each step relies on the SDK and session state left by the previous one.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Media;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import qosi.fr.melnenix.R;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationTwitterPost;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSTwitterTester extends QSGenericTester {

    /*****************************
     * static variables
     *****************************/
    public static final int SHARED_PICTURE_ID_TWITTER = R.drawable.tw__ic_logo_default;

    /*****************************
     * private variables
     *****************************/
    private
    ICompletionHandler testInitialisationCompletionHandler,testCompletionHandler ;

    /*****************************
     * Instance variables
     *****************************/
    File downloadedFile = null;
    /**
     * Rebuilt on every upload or post outcome and handed to the test handler. It carries launch
     * and end timestamps, the status and the time calculation type.
     */
    HashMap resultMap = null;

    /**
     * Alias of this, assigned in the constructor; the callbacks read and write nanoLaunchTime and
     * launchDate through it.
     */
    QSTwitterTester that ;

    /*****************************
     * internal classes
     *****************************/
    DownloadAsyncTask asyncTask ;

    /*****************************
     * downloader variables
     *****************************/
    Request downloadRequest ;
    /**
     * Both client and downloadRequest are assigned in downloadImageToPost before the task starts,
     * because DownloadAsyncTask.doInBackground reads them from its worker thread.
     */
    OkHttpClient client;

    /*****************************
     * context to use to
     * -access drawable
     * -Write file to output dir
     *****************************/
    Context context;

    @Override
    public void initialize(ICompletionHandler testInitialisationHandler) {
         // Kept in a field so the asynchronous credential and download callbacks below can report
         // back.
         this.testInitialisationCompletionHandler = testInitialisationHandler;

        // Built from the user token and secret in the action's extra configuration.
        TwitterAuthToken token_infos = new TwitterAuthToken
                (((QSExtraConfigurationTwitterPost)getAction().getExtra()).getAuthToken(),
                        ((QSExtraConfigurationTwitterPost)getAction().getExtra()).getAuthSecret()  );

        // Every later TwitterCore API client call in this class acts as this session's user.
        // Long.parseLong throws NumberFormatException for a non-numeric user id, before any
        // handler is called.
        TwitterCore.getInstance().getSessionManager().setActiveSession(
                new TwitterSession(
                        token_infos,
                        Long.parseLong(((QSExtraConfigurationTwitterPost)getAction().getExtra()).getUserId()),
                        ((QSExtraConfigurationTwitterPost)getAction().getExtra()).getUserName()
                ));




        // The three false flags leave entities, status and email out of the returned user; only
        // the call's success matters here.
        retrofit2.Call<User> meResult = TwitterCore.getInstance().getApiClient().getAccountService().verifyCredentials(false,false,false);

        meResult.enqueue(new Callback<User>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<User> result) {
                Log.v("twitter",String.valueOf(result.data.getId()));
                // credentials are valid: fetch the picture to post, if any
                if(getAction().getResource()==null){
                    // No picture to fetch; doTest will fall back to the bundled drawable.
                    testInitialisationCompletionHandler.onSuccess(null);
                }else{
                    // Initialization finishes only after the download reports back.
                    downloadImageToPost(new ICompletionHandler<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            testInitialisationCompletionHandler.onSuccess(null);
                        }

                        @Override
                        public void onError(QSTestError errorId, String errorMessage, Object obj) {
                            HashMap map = new HashMap(3);
                            map.put("time",System.currentTimeMillis());
                            map.put("calculationType",QSTimeCalculation.defaultTime);
                            map.put("status", QSTestStatus.failed);
                            // Keeps the download's error id but replaces its message with one
                            // naming the resource URL.
                            testInitialisationCompletionHandler.onError(errorId,"unable to load resource from url "+getAction().getResource(),map);
                        }
                    });
                }

            }

            @Override
            public void failure(TwitterException exception) {
                Log.v("tw",exception.getMessage());

                // Records the reason on the test before signalling failure.
                setComment("Bad credentials : "+(exception!=null ? exception.getMessage(): ""));
                HashMap map = new HashMap(3);
                map.put("time",System.currentTimeMillis());
                map.put("calculationType",QSTimeCalculation.defaultTime);
                map.put("status", QSTestStatus.failed);
                // Every credential failure maps to initialisationFailed with a failed-status map
                // stamped with the current time.
                testInitialisationCompletionHandler.onError( QSTestError.initialisationFailed,"Bad credentials ", map);
            }
        });
    }

    @Override
    public void abort() {

    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) throws QSTestException {

        // Stored so the nested upload and status callbacks can reach it through
        // QSTwitterTester.this.
        this.testCompletionHandler = testCompletionHandler;


        // No downloaded file, so the drawable is copied under the same name pattern the download
        // uses, twitter_uploadFile_ followed by the config id.
        if(downloadedFile==null){
            downloadedFile = createFileFromDrawable("twitter_uploadFile_"+getAction().getIdConfig());
        }

        // The file is sent with a generic image media type, whatever its real format.
        RequestBody mFile = RequestBody.create(MediaType.parse("image/*"), downloadedFile);
        final retrofit2.Call<Media> call = TwitterCore.getInstance().getApiClient().getMediaService().upload(mFile, null, null);

        // Timestamps are taken just before the upload is queued, so the measured time covers both
        // the media upload and the status update.
        that.nanoLaunchTime = System.nanoTime();
        that.launchDate = new Date();

        call.enqueue(new Callback<Media>() {
            @Override
            public void success(com.twitter.sdk.android.core.Result<Media> result) {

                StatusesService statusesService = TwitterCore.getInstance().getApiClient().getStatusesService();

                // Posts the configured sharing message with no reply target and attaches the
                // uploaded media through its id string, the last argument.
                statusesService.update(((QSExtraConfigurationTwitterPost) getAction().getExtra()).getSharingMessage(),
                        null, false, -1.0, -1.0, null, true, false, result.data.mediaIdString)
                        .enqueue(new Callback<Tweet>() {

                            @Override
                            public void success(com.twitter.sdk.android.core.Result<Tweet> result) {
                                Log.d("tw","-- upload success --");

                                // time and endTimeInMillis both hold the same wall-clock moment;
                                // nanoEndTime pairs with nanoLaunchTime for the elapsed-time
                                // calculation.
                                resultMap = new HashMap(3);

                                // Launch keys are added only when doTest has set them
                                // (nanoLaunchTime above zero, launchDate non-null).
                                if(that.nanoLaunchTime >0 ) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                                if(that.launchDate !=null ) resultMap.put("launchDate", that.launchDate);
                                resultMap.put("nanoEndTime", System.nanoTime());
                                resultMap.put("endTimeInMillis",System.currentTimeMillis());
                                resultMap.put("time",System.currentTimeMillis());
                                resultMap.put("status", QSTestStatus.ok);
                                resultMap.put("calculationType", QSTimeCalculation.defaultTime );


                                QSTwitterTester.this.testCompletionHandler.onSuccess(resultMap);
                            }

                            @Override
                            public void failure(TwitterException e) {
                                Log.d("tw","-- upload failure --");

                                // The comment and the handler message use the same text, with "
                                // unknown error" when no exception is given.
                                setComment("error while uploading :"+(e!=null ? e.getMessage(): " unknown error"));

                                resultMap = new HashMap(3);
                                if(that.nanoLaunchTime >0 ) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                                if(that.launchDate !=null ) resultMap.put("launchDate", that.launchDate);

                                resultMap.put("nanoEndTime", System.nanoTime());
                                resultMap.put("endTimeInMillis",System.currentTimeMillis());
                                resultMap.put("time",System.currentTimeMillis());
                                resultMap.put("status", QSTestStatus.failed);
                                resultMap.put("calculationType", QSTimeCalculation.defaultTime );

                                // A failed status update is reported as failedDuringTest, the same
                                // error id as a failed media upload.
                                QSTwitterTester.this.testCompletionHandler.onError(QSTestError.failedDuringTest, "error while uploading :"+(e!=null ? e.getMessage(): " unknown error"),resultMap);
                            }
                        });
            }

            @Override
            public void failure(TwitterException e) {
                // The media upload itself failed, so no status update is attempted.
                Log.e("tw", "TwitterException :" + e.getMessage());

                setComment("error while uploading :"+(e!=null ? e.getMessage(): " unknown error"));

                // Same map layout as the success path, but with a failed status.
                resultMap = new HashMap(3);
                if(that.nanoLaunchTime >0 ) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                if(that.launchDate !=null ) resultMap.put("launchDate", that.launchDate);

                resultMap.put("nanoEndTime", System.nanoTime());
                resultMap.put("endTimeInMillis",System.currentTimeMillis());
                resultMap.put("time",System.currentTimeMillis());
                resultMap.put("status", QSTestStatus.failed);
                resultMap.put("calculationType", QSTimeCalculation.defaultTime );

                QSTwitterTester.this.testCompletionHandler.onError(QSTestError.failedDuringTest, "error while uploading :"+(e!=null ? e.getMessage(): " unknown error"),resultMap);

            }
        });

    }

    /**
     * Nothing happens after the test; downloadedFile stays in the files dir under its config-based
     * name.
     */
    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler result) {

    }

    /**
     * The map holds launch keys only if doTest has already started, plus the timeout status; no
     * end times are recorded.
     */
    @Override
    public HashMap handleTimeout() {
        HashMap map = new HashMap(2);

        if(that.nanoLaunchTime >0 ) map.put("nanoLaunchTime", that.nanoLaunchTime);
        if(that.launchDate !=null ) map.put("launchDate", that.launchDate);

        map.put("status", QSTestStatus.timeout);
        return  map;
    }

    /**
     * Set by DownloadAsyncTask when it starts the download; read again there to tell a cancelled
     * call from a failed one.
     */
    private Call mCall;
    /***********************
     * constructor
     * @param action
     **********************/
    QSTwitterTester(QSAction action, Context context) {
        // Must come first, because the Twitter configuration below is read through getAction().
        super(action);
        this.context = context;


        that = this ;


        // The SDK is configured with the context from QSSystemMetricsManager, not the constructor
        // argument; requireNonNull throws NullPointerException if that context is not available
        // yet.
        Context mContext =QSSystemMetricsManager.Companion.getContext();
        Objects.requireNonNull(mContext);
        TwitterConfig config = new TwitterConfig.Builder(mContext)
                .twitterAuthConfig(new TwitterAuthConfig( ((QSExtraConfigurationTwitterPost)getAction().getExtra()).getConsumerKey(),
                        ((QSExtraConfigurationTwitterPost)getAction().getExtra()).getConsumerSecret()))
                .debug(true)
                .build();
        // Must run before initialize(), whose TwitterCore calls depend on this app key and secret
        // being registered.
        Twitter.initialize(config);
    }

    /***********************
     * local access
     **********************/
    private void downloadImageToPost(ICompletionHandler<Void> iCompletionHandler) {

        // Uses the application-wide shared HTTP client.
        client = QOSI.getSharedHttpClient();

        client.newBuilder()
                .build();

        // A plain GET on the action's resource URL.
        downloadRequest = new Request.Builder()
                .url(super.getAction().getResource())
                .build();


        // A new task is created for each download. Its handler, context and filename must be set
        // before execute() because doInBackground reads them.
        asyncTask= new DownloadAsyncTask();
        asyncTask.setCompletionHandler(iCompletionHandler); // setting completion Handler
        asyncTask.setContext(context); // setting context used to locate the output dir
        // Same name that doTest's fallback uses, so either source ends up at the same path under
        // getFilesDir().
        asyncTask.setFilename("twitter_uploadFile_"+getAction().getIdConfig());
        asyncTask.execute();
    }

    /**
     * Copies the bundled drawable into the files dir and also stores it in downloadedFile. Returns
     * null if any IOException occurs.
     */
    private File createFileFromDrawable(String outputfilename){

        try {

            downloadedFile = new File(context.getFilesDir(), outputfilename);

            InputStream inputStream = context.getResources().openRawResource(SHARED_PICTURE_ID_TWITTER);

            // Instantiate an output stream object for the app files dir.
            OutputStream outputStreams = new FileOutputStream(downloadedFile);

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStreams.write(buffer, 0, length);
            }
            outputStreams.close();
            inputStream.close();

        } catch (IOException e) {
            return null;
        }
        return downloadedFile;
    }

    /**
     * Fetches downloadRequest on a worker thread and saves the body to mFilename in the files dir.
     * Errors go to the handler straight from the worker thread; success is signalled from
     * onPostExecute on the UI thread, keyed on the returned "ok" or "error".
     */
    private class DownloadAsyncTask extends AsyncTask<Object, Object, String> {

        ICompletionHandler iCompletionHandler ;

        void setCompletionHandler(ICompletionHandler iCompletionHandler){
            this.iCompletionHandler = iCompletionHandler;
        }

        Context mContext;

        String mFilename;


        @Override
        protected String doInBackground(Object... objects) {
            // Stays "error" unless a successful HTTP response arrives.
            String dstResponse = "error";

            Log.d("tw"," currentThread= "+ Thread.currentThread().toString());
            Response response= null;
            try {

              mCall = client.newCall(downloadRequest);

                // A blocking call, which is allowed here off the main thread. An IOException
                // leaves response null and falls through to the else branch.
                response = mCall.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(response != null && response.isSuccessful()) {

                Log.d("tw","success ! response code :" + response.code());
                // Target path is the files dir plus mFilename, for example twitter_uploadFile_42
                // for config id 42.
                downloadedFile = new File(mContext.getFilesDir(), mFilename);
                dstResponse = "ok";
                // If the file already exists, for example on a repeated run with the same config
                // id, nothing is written and "ok" is kept, so the existing file is reused.
                if (!downloadedFile.exists()) {
                    /* File does not exist yet */
                    BufferedSink sink = null;
                    try {
                        // Streams the whole response body into the file through an Okio buffered
                        // sink.
                        sink = Okio.buffer(Okio.sink(downloadedFile));
                        sink.writeAll(response.body().source());
                        sink.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        dstResponse = "error";
                    } catch (IOException e) {
                        e.printStackTrace();
                        dstResponse = "error";
                    }
                    // On a write error, the partial file is deleted before reporting, so a later
                    // run does not mistake it for a complete download.
                    if (!"ok".equals(dstResponse)) {
                        downloadedFile.delete();
                        HashMap map = new HashMap(3);
                        map.put("time", System.currentTimeMillis());
                        map.put("calculationType", QSTimeCalculation.defaultTime);
                        map.put("status", QSTestStatus.failed);
                        iCompletionHandler.onError(QSTestError.initialisationFailed, "unable to write file " + mFilename, map);
                    }
                }
            }else{
                // A cancelled call is only logged. Because the result stays "error", onPostExecute
                // stays silent too.
                if(!mCall.isCanceled()) {
                    HashMap map = new HashMap(3);
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    map.put("status", QSTestStatus.failed);
                    // Reports -1 as the code when no response was received at all.
                    iCompletionHandler.onError(QSTestError.initialisationFailed, "response code :" + (response != null ? response.code() : -1), map);
                }else{
                    Log.d("tw"," mCall.isCanceled()? "+ mCall.isCanceled());
                }
            }
            return dstResponse;
        }

        @Override
        protected void onProgressUpdate(Object... progress) {
        }


        @Override
        protected void onPostExecute(String result) {
            // Only the "ok" result signals success; every error path has already called onError
            // from doInBackground.
            if ("ok".equals(result)) {
                iCompletionHandler.onSuccess(null);
            }
        }

        public void setContext(Context context) {

            mContext = context;
        }

        public void setFilename(String filename) {

            mFilename = filename;
        }

        /**
         * Returns the filename last passed to setFilename.
         */
        public String getmFilename(){
            return mFilename;
        }
    }




}
