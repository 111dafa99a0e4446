/*
 * Downloads the resource named by the action's URL over HttpURLConnection on a one-thread
 * executor. As chunks arrive it reports bytes received and percentage progress to the base tester,
 * then classifies the outcome as failed, dropped or ok. initialize must run before doTest, because
 * it opens the connection that doTest reads. handleTimeout and abort disconnect that connection
 * from another thread, and the timeoutWasReached flag keeps the download thread silent when its
 * read then fails. An OkHttp client and call are also built, and a response body wrapper can count
 * bytes as its source is read.
 */
package melnenix.TestModule.Engine.Testers;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSResquestTester extends QSGenericTester {
    static final String TAG = "QSResquestTester";
    OkHttpClient client;
    Request request;
    private Call mCall;
    /**
     * Stays at Long.MAX_VALUE until doTest stores the reported content length; the dropped/ok
     * check compares the bytes received against it.
     */
    private long fileLength = Long.MAX_VALUE ;
    /**
     * Alias for the outer instance, used inside the anonymous Runnable in doTest.
     */
    final QSResquestTester that = this;
    private URL url;
    private HttpURLConnection urlC;
    /**
     * Read buffer reused for every chunk, so each read returns at most 2048 bytes.
     */
    byte[] buffer = new byte[2048] ;
    InputStream inputStream;
    private ICompletionHandler  testCompletionHandler;
    /**
     * Set by handleTimeout before disconnecting, so the IOException from the interrupted read is
     * not reported as an error.
     */
    private boolean timeoutWasReached = false;

    public QSResquestTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(final ICompletionHandler completionHandler) {
        // 30-second read, write and connect timeouts, with no automatic retry after a connection
        // failure.
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)

                .build();

        request = new Request.Builder()
                .url(this.getAction().getResource())
                .build();

        // Only opens and configures the connection; nothing is sent until doTest calls connect. A
        // MalformedURLException is an IOException, so a bad URL is reported as failedDuringTest
        // with status failed, and onSuccess is then skipped.
        try {
            url = new URL(this.getAction().getResource());
            urlC = (HttpURLConnection) url.openConnection();
            // Asks for a non-persistent connection and turns off cache use for the fetch.
            urlC.setRequestProperty("Connection", "Close");
            urlC.setUseCaches(false);
            urlC.setConnectTimeout(30000);



        } catch (IOException e) {
            e.printStackTrace();
            HashMap map = new HashMap(3);
            map.put("status", QSTestStatus.failed);
            completionHandler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            return;
        }

        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler completionHandler) {

        // A single worker runs the blocking download. Calling shutdown right after submit lets the
        // thread end once the task finishes, without cancelling it.
        ExecutorService executor = Executors.newFixedThreadPool(1);

        executor.submit(new Runnable() {
            @Override
            public void run() {



                try {
                    urlC.connect();
                    inputStream = urlC.getInputStream();

                // getContentLengthLong exists only from API 24 (N); older versions use the int
                // variant. Both return -1 when the length is unknown.
                long responseContentLegnth = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?urlC.getContentLengthLong() : urlC.getContentLength();
                that.fileLength = responseContentLegnth;
                int total = 0 ;
                    Log.d("dl", "responseContentLegnth :" + responseContentLegnth);
                    if(responseContentLegnth<0){
                        Log.e("requestTest","responseContentLegnth <0");
                    }
                int count ;
                // Each chunk adds to the running total. For example, with a 10000-byte length and
                // 2048 bytes read so far, progress is 2048*100/10000 = 20.48.
                while((count = inputStream.read(buffer)) != -1){
                                    total +=count;
                                    that.updateDataTransfered(total);
                                    that.setProgress((float)total*100/responseContentLegnth);
                }


                HashMap resultParams = new HashMap(3);
                resultParams.put("time",System.currentTimeMillis());

                if (that.nanoLaunchTime > 0) {
                    resultParams.put("nanoLaunchTime",that.nanoLaunchTime);
                }
                if(that.launchDate != null){
                    resultParams.put("launchDate",that.launchDate);

                }

                // Nothing received gives failed, and fewer bytes than the content length gives
                // dropped; anything else is ok. With an unknown length of -1, any non-zero total
                // ends as ok, because it is never below -1.
                if(that.getDataTransfered()<=0){
                    resultParams.put("status",QSTestStatus.failed);
                }
                else if(that.getDataTransfered()>0 && that.getDataTransfered()<that.fileLength){
                    resultParams.put("status",QSTestStatus.dropped);
                }else{
                    resultParams.put("status",QSTestStatus.ok);
                }
                    resultParams.put("calculationType", QSTimeCalculation.defaultTime);
                completionHandler.onSuccess(resultParams);
                return;
            } catch (IOException e) {
                // A timeout disconnect makes the read throw. handleTimeout has already supplied
                // the result in that case, so no callback is made here.
                if(timeoutWasReached){
                    Log.d("DL", "call cancelled because timeout was reached");
                    return;
                }
                e.printStackTrace();
                HashMap errorParams = new HashMap(3);
                errorParams.put("status",QSTestStatus.failed);
                errorParams.put("time",System.currentTimeMillis());
                errorParams.put("calculationType", QSTimeCalculation.defaultTime);
                completionHandler.onError(QSTestError.failedDuringTest, "no file found for dl",errorParams);

            }

            }
        });
        executor.shutdown();

        // Kept in mCall so that abortCall can cancel it.
        mCall = client.newCall(request);
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testResults, ICompletionHandler completionHandler) {
        // No clean-up is needed after the test; success is reported at once.
        completionHandler.onSuccess(null);
    }


    @Override
    public HashMap handleTimeout() {
        // Set before abortCall, so the download thread sees the flag when its read fails.
        timeoutWasReached = true;
        abortCall();
        HashMap infos = new HashMap(2);
        if (that.nanoLaunchTime > 0) {
            infos.put("nanoLaunchTime",that.nanoLaunchTime);
        }
        if(that.launchDate != null){
            infos.put("launchDate",that.launchDate);

        }
        // In endless mode, reaching the time limit counts as ok rather than timeout.
        infos.put("status",this.getAction().isEndlessMode()?QSTestStatus.ok:QSTestStatus.timeout);
        return  infos;
    }

    @Override
    public void abort() {
        abortCall();
    }


    /**
     * Records the cumulative byte count in the base tester; doTest passes the running total, not
     * the size of each chunk.
     */
    private void updateDataTransfered(long progress) {

        super.setDataTransfered(progress);

    }

    private void updateProgress(float prog) {
        Log.d("QSResquestTester", "dl progress :" + prog);
        super.setProgress(prog);
    }

    public void abortCall() {
        // Cancels and disconnects on a separate thread so the caller does not block. urlC is set
        // to null, so a second abort skips the disconnect.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(() -> {
            if (mCall != null) {
                mCall.cancel();
            }
            if (urlC != null) {
                urlC.disconnect();
                urlC = null;
            }
        });
        executor.shutdown();
    }

    /**
     * Receives the running byte count, the total length and whether the source is exhausted.
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Wraps a response body so that every read of its source reports cumulative progress to the
     * listener.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override
        public long contentLength() {
            return responseBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Built lazily once, so repeated calls share one buffered source and one running
            // count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;

                boolean firstTime = true;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    // At end of stream bytesRead is -1, so the total stays unchanged and done is
                    // passed as true.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

}
