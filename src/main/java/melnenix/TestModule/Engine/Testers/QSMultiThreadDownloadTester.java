/*
 * Measures download throughput by fetching the action's resource over several parallel HTTP
 * connections, one per configured thread. initialize builds a fixed-size thread pool and one
 * unconnected HttpURLConnection per thread, each wrapped in a DownloadEntity. doTest submits one
 * DownloadTask per entity and counts it in runningTestsNumber. Each task streams the body, adds to
 * the shared byte total under the tester's lock, and hands a result map to reportResult. When the
 * last task reports, computeResults picks one map by a status priority and calls the completion
 * handler; on timeout, handleTimeout disconnects and picks from the maps reported so far.
 * initialize must run before doTest.
 */
package melnenix.TestModule.Engine.Testers;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSMultiThreadDownloadTester extends QSGenericTester {

    static final String TAG = "MultiDownloadTester";
    /**
     * Alias of the outer instance, used inside DownloadTask to reach the tester's fields and to
     * lock on the same monitor as doTest and reportResult.
     */
    final QSMultiThreadDownloadTester that = this;
    /**
     * Overwritten by every task with its response's content length, so it holds whichever task got
     * there last.
     */
    private long fileLength = Long.MAX_VALUE;
    /**
     * Created in initialize with core and maximum size both equal to NUMBER_OF_THREADS, so every
     * submitted task gets its own thread.
     */
    ThreadPoolExecutor downloadThreadPool = null;
    OkHttpClient client;
    Request request;
    private ICompletionHandler testCompletionHandler;

    /**
     * Because core threads may time out, pool threads end after 3 idle seconds once the downloads
     * finish.
     */
    private static final int KEEP_ALIVE_TIME = 3;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Filled by initialize with one entity per thread; doTest submits from it and abortCall
     * disconnects every connection in it.
     */
    private List<DownloadEntity> downloadEntityList = new ArrayList<DownloadEntity>(0);
    private BlockingQueue<Runnable> downloadWorkQueue = null;
    /**
     * Set by handleTimeout before disconnecting, so tasks that fail because of that disconnect
     * return without reporting.
     */
    private boolean timeoutWasReached = false;
    /**
     * Replaced in initialize by the thread count from the action's download configuration.
     */
    int NUMBER_OF_THREADS =1; // number of downloading threads
    private URL url;
    /**
     * Result maps in the order tasks reported them; lookups go through getResultMapByStatus, which
     * searches a copy.
     */
    private ArrayList<HashMap> resultMapList = new ArrayList<HashMap>();
    /**
     * Incremented once per submitted task and decremented once per report; computeResults only
     * acts when it reaches zero.
     */
    private int runningTestsNumber=0;
    /**
     * Bytes read by all tasks together, updated only while holding the tester's monitor.
     */
    private long totalReadBytes = 0L;

    public QSMultiThreadDownloadTester(QSAction action) {
       super(action);
    }

    @Override
    public void initialize(ICompletionHandler testInitializationCompletionHandler) {
        // The action's extra must be a QSExtraConfigurationDownload; a count of zero or less makes
        // the ThreadPoolExecutor constructor below throw IllegalArgumentException.
        NUMBER_OF_THREADS = ((QSExtraConfigurationDownload)( super.getAction().getExtra())).getThreadNumber();

        // create a downloading thread pool
        downloadWorkQueue = new LinkedBlockingQueue<Runnable>();
        downloadThreadPool = new ThreadPoolExecutor(NUMBER_OF_THREADS, NUMBER_OF_THREADS,
                KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT,
                downloadWorkQueue);
        // Lets idle core threads end after the keep-alive time, so the pool does not keep threads
        // alive after the test.
        downloadThreadPool.allowCoreThreadTimeOut(true);

        // create a http client connection
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        // One connection per thread; openConnection only prepares it, and the network connect
        // happens later in DownloadTask.run.
        for (int i=0 ; i< NUMBER_OF_THREADS; i++){
            HttpURLConnection urlC = null;
            Request request = new Request.Builder()
                    .url(super.getAction().getResource())
                    .build();

            try {
                //Open a connection to that URL.
                url = new URL(super.getAction().getResource());
                // A resource that is not a valid URL throws MalformedURLException, an IOException,
                // and is caught below.
                urlC = (HttpURLConnection) url.openConnection();
                // Asks the server to close the socket after the response, so each thread's
                // transfer runs on its own connection.
                urlC.setRequestProperty("Connection", "Close");
                urlC.setUseCaches(false); //Do not cache the content
                // Only the connect timeout is set, so reads use HttpURLConnection's default read
                // timeout.
                urlC.setConnectTimeout(30000); //30 secs timeout

            } catch (IOException e) {
                e.printStackTrace();
                // The error map holds only a failed status; returning here skips onSuccess, and
                // entities added in earlier iterations stay in the list.
                HashMap resultMap = new HashMap(3);
                resultMap.put("status", QSTestStatus.failed);
                // call the listener initializationCompletionHandler completion handler with a failure
                testInitializationCompletionHandler.onError(QSTestError.failedDuringTest, e.getMessage(),resultMap);
                return;
            }

            // The loop index becomes the task's threadId in its result map.
            DownloadEntity downloadEntity = new DownloadEntity(request, urlC, i);
            downloadEntityList.add(downloadEntity);
        }
        // call the listener completion handler with a success
        testInitializationCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler testCompletionHandler) {
        // Launch time and date are taken before any task starts; they are copied into result maps
        // and into timeout results.
        that.nanoLaunchTime= System.nanoTime();
        that.launchDate = new Date();

        // Kept in a field because computeResults, which calls it, runs on a pool thread.
        this.testCompletionHandler = testCompletionHandler;

        // submit one download task per entity to the thread pool
        synchronized (this) {
            // The whole submission loop holds the tester's monitor, and reportResult needs the
            // same monitor to decrement, so a fast task cannot bring the counter to zero before
            // every task is counted.
            for (int i=0; i<downloadEntityList.size(); i++){
                runningTestsNumber++;
                DownloadEntity downloadEntity = downloadEntityList.get(i);
                DownloadTask downloadTask = new DownloadTask(downloadEntity);
                downloadThreadPool.execute(downloadTask);
            }
        }
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler afterTestCompletionHandler) {
        afterTestCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {

        // Set before disconnecting so the tasks' resulting IOExceptions are recognised as
        // cancellation and not reported.
        timeoutWasReached = true;
        this.abortCall();
        HashMap resultMap = new HashMap(1);

        // Some tasks have reported: one of their maps is chosen by status priority and relabelled.
        if (resultMapList.size()>0){
            // at least one task has already reported a result
            if (getAction().isEndlessMode()){
                // Endless mode: the most recent ok map wins, then the most recent timeout map
                // (relabelled ok), then the first dropped, failed or offline map in that order.
                resultMap = this.getResultMapByStatus(QSTestStatus.ok, true);
                if (resultMap != null) resultMap.put("status", QSTestStatus.ok);
                else {
                    resultMap = this.getResultMapByStatus(QSTestStatus.timeout, true);
                    if (resultMap != null) resultMap.put("status", QSTestStatus.ok);
                    else {
                        resultMap= this.getResultMapByStatus(QSTestStatus.dropped);
                        if (resultMap != null) resultMap.put("status", QSTestStatus.dropped);
                        else {
                            resultMap= this.getResultMapByStatus(QSTestStatus.failed);
                            if (resultMap != null) resultMap.put("status", QSTestStatus.failed);
                            else {
                                resultMap = this.getResultMapByStatus(QSTestStatus.offline);
                                if (resultMap != null) resultMap.put("status", QSTestStatus.offline);
                            }
                        }
                    }
                }
                // Launch data is copied in only when it was recorded.
                if (that.nanoLaunchTime>0) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate!=null) resultMap.put("launchDate", that.launchDate);
                return resultMap;

            }else {
                // Normal mode: the first offline map wins, then failed, dropped, timeout and ok.
                // For example, with reports failed, ok, dropped, the failed map is returned here,
                // while endless mode returns the ok map.
                resultMap= this.getResultMapByStatus(QSTestStatus.offline);
                if (resultMap != null) resultMap.put("status", QSTestStatus.offline);
                else {
                    resultMap= this.getResultMapByStatus(QSTestStatus.failed);
                    if (resultMap != null) resultMap.put("status", QSTestStatus.failed);
                    else {
                        resultMap = this.getResultMapByStatus(QSTestStatus.dropped);
                        if (resultMap != null) resultMap.put("status", QSTestStatus.dropped);
                        else {
                            resultMap = this.getResultMapByStatus(QSTestStatus.timeout);
                            if (resultMap != null) resultMap.put("status", QSTestStatus.timeout);
                            else {
                                resultMap = this.getResultMapByStatus(QSTestStatus.ok);
                                if (resultMap != null) resultMap.put("status", QSTestStatus.ok);
                            }
                        }
                    }
                }
                if (that.nanoLaunchTime>0) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate!=null) resultMap.put("launchDate", that.launchDate);
                return resultMap;
            }
        }else {
            // no task has reported a result yet
            resultMap = new HashMap(2);
            // No reports yet: endless mode treats reaching the time limit as ok, otherwise the
            // result is a timeout.
            resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
            if (that.launchDate != null) resultMap.put("launchDate", that.launchDate);
            if (getAction().isEndlessMode()) resultMap.put("status", QSTestStatus.ok);
            else resultMap.put("status", QSTestStatus.timeout);
            return resultMap;

        }
    }

    @Override
    public void abort() {
        this.abortCall();
    }

    /**
     * The value passed is the running total across all threads, not the bytes of one task.
     */
    private void updateDataTransfered(long totalReadBytes) {
        super.setDataTransfered(totalReadBytes);
    }

    private void updateProgress(float progress) {
        Log.d(TAG, "dl progress :"+progress);
        super.setProgress(progress);
    }

    /**
     * Disconnects run on a one-thread executor so the caller does not block on closing sockets;
     * shutdown lets that single job finish and then releases the thread. A task blocked in connect
     * or read typically fails with an IOException, handled in DownloadTask.
     */
    public void abortCall() {
        ExecutorService executor = Executors.newFixedThreadPool(1); // disconnect on a separate thread
        executor.submit(()-> {
            for (DownloadEntity download: downloadEntityList) {
                if (download.getUrlC() != null) download.getUrlC().disconnect();
            }
        });
        executor.shutdown();
    }

    /**
     * Called after every report; only the report that brings the counter to zero goes on to choose
     * a map.
     */
    private void computeResults(){

        if (runningTestsNumber>0) {
            Log.d(TAG, runningTestsNumber + " test(s) still running...");
            return;
        }

        Log.d(TAG, "everything is finishing, computing results...");

        // is the test in endless mode ?
        if (getAction().isEndlessMode()){
            // at least one of the tasks was executed without error => success
            HashMap resultMap = this.getResultMapByStatus(QSTestStatus.ok , true);
            if (resultMap != null){
                this.testCompletionHandler.onSuccess(resultMap);
                return;
            }
            else{
                // none of the tasks was executed without error, look for the next most relevant result
                resultMap = this.getResultMapByStatus(QSTestStatus.dropped);
                if (resultMap != null){
                    this.testCompletionHandler.onSuccess(resultMap);
                    return;
                }
                else{
                    resultMap = this.getResultMapByStatus(QSTestStatus.failed);
                    if (resultMap != null){
                        this.testCompletionHandler.onSuccess(resultMap);
                        return;
                    }
                    else {
                        resultMap = this.getResultMapByStatus(QSTestStatus.offline);
                        if (resultMap != null){
                            this.testCompletionHandler.onSuccess(resultMap);
                            return;
                        }
                    }
                }
            }
        }else {
            // the test is not in endless mode
            HashMap resultMap = this.getResultMapByStatus(QSTestStatus.offline);

            if (resultMap != null){
                this.testCompletionHandler.onSuccess(resultMap);
                return;
            }
            else{
                // none of the tasks was stopped in offline mode, look for the next most relevant result
                resultMap = this.getResultMapByStatus(QSTestStatus.failed);
                if (resultMap != null){
                    if (resultMap.get("completion")!=null && resultMap.get("completion")=="error")
                        this.testCompletionHandler.onError((QSTestError) resultMap.get("errorType"), (String) resultMap.get("errorMsg"), resultMap);
                    else this.testCompletionHandler.onSuccess(resultMap);
                    return;
                }
                else{

                    resultMap = this.getResultMapByStatus(QSTestStatus.dropped);
                    if (resultMap != null){
                        this.testCompletionHandler.onSuccess(resultMap);
                        return;
                    }
                    else{
                        resultMap = this.getResultMapByStatus(QSTestStatus.timeout);
                        if (resultMap != null){
                            this.testCompletionHandler.onSuccess(resultMap);
                            return;
                        }
                        else{
                            resultMap = this.getResultMapByStatus(QSTestStatus.ok);
                            if (resultMap != null){
                                this.testCompletionHandler.onSuccess(resultMap);
                                return;
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Copies the list while holding the tester's monitor, so concurrent reports cannot disturb the
     * search; with reversed set, the most recently added match is returned. Status values are
     * compared with ==.
     */
    private synchronized HashMap getResultMapByStatus(QSTestStatus status, boolean reversed)
    {
        @SuppressWarnings("unchecked")
        ArrayList<HashMap> copyList = (ArrayList<HashMap>) resultMapList.clone();
        if (reversed) Collections.reverse(copyList);

        for (HashMap resultMap : copyList ) {
            if (resultMap.containsKey("status"))
                if (resultMap.get("status") == status) return resultMap;
        }
        return null;
    }

    private HashMap getResultMapByStatus(QSTestStatus status)
    {
        return getResultMapByStatus(status, false);
    }

    /**
     * The decrement and the add happen under one lock so the counter and the list always agree.
     */
    private void reportResult(HashMap resultMap) {
        synchronized (this) {
            runningTestsNumber--;
            resultMapList.add(resultMap);
        }
        // the completion handler takes the runner's lock, which holds while it asks this tester for its results on timeout
        computeResults();
    }

    /**
     * One download for one thread: connects, streams the whole body, and builds the result map
     * that reportResult collects.
     */
    class DownloadTask implements Runnable {

        private int id;
        /**
         * Each task has its own 2048-byte buffer.
         */
        byte buffer[] = new byte[2048];
        private Request request;
        private HttpURLConnection urlC;
        InputStream input;

        public DownloadTask(DownloadEntity downloadEntity) {
            this.id = downloadEntity.getId();
            this.urlC = downloadEntity.getUrlC();
            this.request = downloadEntity.getRequest();
        }

        /**
         * Connects, reads the whole response and reports a result for this thread.
         */
        @Override
        public void run() {
            // Bytes read by this task alone, used for its progress and its status.
            int total = 0;

            try {

                Log.d(TAG, "id of task = "+id);
                // connect blocks until the connection is open; getInputStream sends the request
                // and reads the headers, and an HTTP error status there raises an IOException.
                urlC.connect(); // open the connection and wait for the reply
                input = urlC.getInputStream();
                // HttpURLConnection returns -1 when the response has no usable Content-Length
                // header.
                long responseContentLength = urlC.getContentLengthLong();
                that.fileLength = responseContentLength;
                Log.d("dl", "responseContentLegnth :" + responseContentLength);

                // For example, a response sent without a Content-Length gives -1, so the task
                // reports failed with completion error and never reads the body.
                if (responseContentLength<0) {
                    // a negative (unknown) content length stops this download with a failure
                    Log.e("dl", "no file found for dl or too big file");
                    HashMap resultMap = new HashMap(3);
                    resultMap.put("status", QSTestStatus.failed);
                    resultMap.put("time", System.currentTimeMillis());
                    resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                    resultMap.put("threadId", id);
                    resultMap.put("completion", "error");
                    resultMap.put("errorType", QSTestError.failedDuringTest);
                    resultMap.put("errorMsg", "no file found for dl");
                    reportResult(resultMap);
                    return;
                }

                if (input != null && buffer != null) {
                    int count = 0;

                    while ((count = input.read(buffer)) != -1 ) {
                        total += count;
                        // The shared total and its publication to the superclass use the outer
                        // instance's monitor, the same one doTest and reportResult use.
                        synchronized (that) {
                            totalReadBytes += count;
                            that.updateDataTransfered(totalReadBytes);
                        }
                        // Progress is this task's share of its own file: 512 of 2048 bytes gives
                        // 25.0. Every task writes the same progress value, so the latest writer
                        // wins.
                        that.setProgress(total * 100.0F / responseContentLength);
                    }
                }

                HashMap resultMap = new HashMap();
                resultMap.put("time", System.currentTimeMillis());
                if (that.nanoLaunchTime>0) resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                if (that.launchDate!=null) resultMap.put("launchDate", that.launchDate);
                // Status rule: nothing read is failed, fewer bytes than the content length is
                // dropped, otherwise ok; for a length of 1000, reading 600 bytes gives dropped.
                if (total<=0 ) {
                    resultMap.put("status", QSTestStatus.failed);
                }else {
                    if (total > 0 && total < responseContentLength) {
                        resultMap.put("status", QSTestStatus.dropped);
                    } else resultMap.put("status", QSTestStatus.ok);
                }

                resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                resultMap.put("threadId", id);
                // A read that ends with failed is still marked success here, so computeResults
                // sends it to onSuccess, not onError.
                resultMap.put("completion", "success");
                reportResult(resultMap);

            } catch (IOException e) {
                // After a timeout the task returns without reporting, so runningTestsNumber never
                // reaches zero and computeResults does not call the completion handler;
                // handleTimeout provides the result instead.
                if(timeoutWasReached){
                    Log.d("DL","call cancelled because timeout was reached");
                    return;
                }
                e.printStackTrace();
                HashMap resultMap = new HashMap(3);
                resultMap.put("status", QSTestStatus.failed);
                resultMap.put("time", System.currentTimeMillis());
                resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                resultMap.put("threadId", id);
                resultMap.put("completion", "error");
                resultMap.put("errorType", QSTestError.failedDuringTest);
                resultMap.put("errorMsg", "unknown error");
                reportResult(resultMap);
            }

        }
    }

    /**
     * Carries one thread's request, prepared connection and index from initialize to the
     * DownloadTask built in doTest.
     */
    class DownloadEntity {

        private Request request;
        private HttpURLConnection urlC;
        private int id;

        public DownloadEntity(Request request, HttpURLConnection urlC, int id) {
            this.request = request;
            this.urlC = urlC;
            this.id = id;
        }

        public Request getRequest() {
            return request;
        }

        public void setRequest(Request request) {
            this.request = request;
        }

        public HttpURLConnection getUrlC() {
            return urlC;
        }

        public void setUrlC(HttpURLConnection urlC) {
            this.urlC = urlC;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    interface ProgressListener {
        void update(long bytesRead, long responseContentLength, boolean done);
    }

}
