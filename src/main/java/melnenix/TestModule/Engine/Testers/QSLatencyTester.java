/*
 * Measures HTTP latency by sending a configured number of identical HEAD requests one after
 * another on an AsyncTask. Each request is timed from just before the call until its response
 * arrives, with a 100 ms pause between requests. initialize must build the request list before
 * doTest starts the task. The reported time is the median of the samples after the first is
 * dropped, and all raw samples go into the comment. If a timeout stops the run, handleTimeout
 * computes the same result from the samples gathered so far when there are at least three.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationLatency;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Cette classe permet de tester la latence
 */
public class QSLatencyTester extends QSGenericTester {
    OkHttpClient client;
    /**
     * Round-trip times in milliseconds, added in request order. The first entry is dropped before
     * the median is taken.
     */
    ArrayList <Integer> latencies;
    ArrayList <Request> requests;
    /**
     * The default of 5 only sizes the lists in the constructor. It is then replaced by the count
     * from the action's latency configuration.
     */
    int numberOfLatenciesToDo = 5;
    static final String TAG = "QSLatencyTester";
    private ICompletionHandler testCompletionHandler;
    /**
     * Holds the call in flight and is replaced for each request, so abortCall cancels the current
     * one.
     */
    private Call mCall;
    DownloadAsyncTask asyncTask ;
    final QSLatencyTester that = this;

    private static final int PAUSE_INTER_LATENCY = 100; // 100ms
    static final int MINIMUM_LATENCIES_COUNT = 3;
    /**
     * Set by handleTimeout before it cancels the call, and read on the background thread when
     * execute throws.
     */
    private boolean timeoutWasReached = false;

    /**
     * Constructeur
     * @param action
     */
    public QSLatencyTester(QSAction action) {
        super(action);
        latencies = new ArrayList <Integer>(this.numberOfLatenciesToDo);
        requests = new ArrayList <Request>(this.numberOfLatenciesToDo);
        // The action's extra must be a latency configuration, or this cast throws
        // ClassCastException.
        QSExtraConfigurationLatency extraParams = (QSExtraConfigurationLatency) this.getAction().getExtra();
        this.numberOfLatenciesToDo = extraParams.getCount();
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        setProgress(0);

        // logger
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Uses the app-wide shared client for every request.
        this.client = QOSI.getSharedHttpClient();
        this.client.newBuilder().addNetworkInterceptor(logging).build();

        // initialize the list of requests
        String url;
        for(int i=0;i<this.numberOfLatenciesToDo;i++) {
            url = QOSI.getDefaultTestServer().getUrl().toString();
            System.out.println("super.getAction().getResource() "+super.getAction().getResource());
            // The action's resource replaces the default server only when it is a non-empty HTTPS
            // URL longer than 10 characters. A plain http address falls back to the default.
            if (   (super.getAction().getResource() != null)
                    && (!super.getAction().getResource().isEmpty())
                    && (URLUtil.isHttpsUrl(super.getAction().getResource()))
                    && (super.getAction().getResource().length() > 10))
                url = super.getAction().getResource();
            System.out.println("url "+url);
            // HEAD asks for headers only, so each sample reflects the round trip rather than the
            // body size.
            Request request = new Request.Builder()
                    .url(url)
                    .head()
                    .build();
            // Every entry holds the same URL. A count of 0 leaves the list empty, so the task
            // returns at once and onPostExecute reports an unknown error.
            this.requests.add(request);
        }

        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) {
        this.testCompletionHandler = completionHandler;

        // run in background
        this.asyncTask =  new DownloadAsyncTask();
        this.asyncTask.setCompletionHandler(this.testCompletionHandler);
        this.asyncTask.execute();
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics callMetrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;//lets the background task skip reporting an error for the cancelled call
        //stop actual call
        abortCall();
        if (this.asyncTask != null)
            this.asyncTask.cancel(true);

        HashMap result = new HashMap(2);
        // With fewer than three samples no median is reported; the status is then ok in endless
        // mode and timeout otherwise.
        if (this.latencies.size() >= MINIMUM_LATENCIES_COUNT) {
            // keep every measured latency in the comment, then drop the first one before taking the median
            that.comment = TextUtils.join("|",this.latencies);
            if (this.latencies.size() > 1)
                this.latencies.remove(0);
            Collections.sort(this.latencies);
            // Samples 120, 40, 50, 45 and 60 give the comment "120|40|50|45|60". After dropping
            // the first and sorting, the list is 40, 45, 50, 60, and the median is 47.
            result.put("time", this.calculateMedian(this.latencies).longValue());
            result.put("status",QSTestStatus.ok);
            result.put("calculationType",QSTimeCalculation.specificTime);
        }
        else
            result.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);

        return result;
    }

    @Override
    public void abort() {
        Log.d(TAG, "=== aborting ===");
        abortCall();
        // cancel(false) does not interrupt the thread. Cancelling the call is what makes a
        // blocking execute fail.
        if (this.asyncTask != null)
            this.asyncTask.cancel(false);
    }


    /**
     * Expects a sorted list. Empty gives 0, an odd size gives the middle element, and an even size
     * gives the mean of the two middle ones with integer division, so 40 and 45 give 42.
     */
    public Integer calculateMedian(ArrayList<Integer> latencies) {
        if (latencies.size() == 0)
            return 0;
        else if (latencies.size()%2 == 0) {
            return (  latencies.get(latencies.size()/2)
                    + latencies.get((latencies.size()/2) - 1) ) /2 ;
        }
        else
            return (latencies.get(latencies.size()/2));
    }

    public void abortCall() {
        if (this.mCall != null)
            this.mCall.cancel();
    }

    private class DownloadAsyncTask extends AsyncTask<Object, Object, String> {
        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler completionHandler)
        {
            this.iCompletionHandler = completionHandler;
        }

        @Override
        protected String doInBackground(Object... jobs) {
            int i = 0;
            Response response = null;
            Date date;

            while (i<requests.size()) {
                // The start time is taken before newCall, so each sample covers the whole blocking
                // execute, in milliseconds.
                date = new Date();

                response = null;
                try {
                    mCall = client.newCall(requests.get(i));
                    response = mCall.execute();
                }catch ( IOException e){
                    e.printStackTrace();
                    Log.d(TAG,"Exception 1=>"+e.getMessage());

                    // The AsyncTask was cancelled because of a timeout
                    if (QSLatencyTester.this.timeoutWasReached) {
                        Log.d("DL", "call cancelled because timeout was reached");
                        // DO NOTHING
                        return "timeout triggered";
                    }
                    else {
                        // The error map carries end times. The status is failed when no bytes were
                        // counted and dropped when progress is above zero.
                        HashMap result = new HashMap(3);
                        result.put("nanoEndTime", System.nanoTime());
                        result.put("endTimeInMillis", System.currentTimeMillis());

                        if (QSLatencyTester.this.getDataTransfered() <= 0)
                            result.put("status", QSTestStatus.failed);
                        else if (QSLatencyTester.this.getProgress() > 0)
                            result.put("status", QSTestStatus.dropped);
                        result.put("time", System.currentTimeMillis());
                        result.put("calculationType", QSTimeCalculation.defaultTime);

                        iCompletionHandler.onError(QSTestError.failedDuringTest, "error :" + e.getMessage(), result);
                        return "error";
                    }
                }

                // A non-success reply stops the whole series. The error is reported only if the
                // call was not cancelled, and returning "error" makes onPostExecute skip its own
                // report.
                if ( response == null || !(response.isSuccessful())) {
                    if (!mCall.isCanceled()) {
                        iCompletionHandler.onError(
                                QSTestError.failedDuringTest,
                                "response code :" + (response != null ? response.code() : -1),
                                response);
                    }
                    else
                        Log.d(TAG," mCall.isCanceled()? " + mCall.isCanceled());
                    return "error";
                }
                else {
                    // otherwise we add the time to the lantency object
                    latencies.add((int)(System.currentTimeMillis() - date.getTime()));
                    // Passes the index as a string, which onProgressUpdate parses back.
                    this.publishProgress("" + i);
                    try {
                        // Exceptions during the pause are ignored and the loop goes on.
                        Thread.sleep(QSLatencyTester.PAUSE_INTER_LATENCY);
                    }catch (Exception e) {
                        Log.d(TAG,"Exception =>"+e.getMessage());
                        // Do nothing
                    }
                    ++i;
                }
            }
            return "ok";
        }
        @Override
        protected void onProgressUpdate(Object... values) {
            // Percentage of requests done: with a count of 5, index 1 gives (1 + 1) / 5 * 100 =
            // 40.
            that.setProgress( ((Integer.parseInt((String)values[0]) + 1) / (1.0f * QSLatencyTester.this.numberOfLatenciesToDo)) *100.0f );
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips reporting after an error already handled in doInBackground, or after a
            // cancelled call. When the task itself is cancelled, AsyncTask calls onCancelled
            // instead of this method.
            if ("error".equals(result) || (mCall != null && mCall.isCanceled())) {
                return;
            }

            Log.d(TAG, "result : " + result);
            HashMap hashmap = new HashMap(3);

            // Success needs at least one sample. A single sample is kept, since the first is
            // dropped only when more follow.
            if (latencies != null && latencies.size() > 0) {
                QSLatencyTester.this.that.comment = TextUtils.join("|",latencies);
                if (latencies.size() > 1)
                    latencies.remove(0);
                Collections.sort(latencies);
                hashmap.put("time",calculateMedian(latencies).longValue());
                hashmap.put("status",QSTestStatus.ok);
                hashmap.put("calculationType",QSTimeCalculation.specificTime);
                iCompletionHandler.onSuccess(hashmap);
            }
            else
                iCompletionHandler.onError(QSTestError.unknownError, " an problem occured with connexion", null);
        }
    }
}
