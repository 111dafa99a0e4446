/*
 * Downloads the action's resource over an HttpURLConnection on a one-thread executor, tracking
 * bytes read and progress in the base tester. initialize prepares the connection without opening
 * it; doTest connects, reads to the end, then reports failed, dropped or ok by comparing the byte
 * count with the declared length. handleTimeout and abort both go through abortCall, which cancels
 * the OkHttp call created in doTest and disconnects the connection from another thread. The
 * timeoutWasReached flag, set before that disconnect, keeps the resulting read error from being
 * reported as a test failure.
 */
package melnenix.TestModule.Engine.Testers;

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

public class QSRequestTester extends QSGenericTester
{

    private URL url;
    private HttpURLConnection urlC;
    final QSRequestTester that=this;

    private boolean timeoutWasReached;
    /**
     * Reads are done in chunks of up to 2048 bytes, and each chunk triggers a progress update.
     */
    byte[] buffer = new byte[2048];
    /**
     * Stays at Long.MAX_VALUE until a response arrives, so no partial count is taken as complete
     * before then.
     */
    private long fileLength = Long.MAX_VALUE;
    Request request;
    OkHttpClient client;
    private Call mCall;
    private ICompletionHandler testCompletionHandler;
    final static String TAG="QSResquestTester";
    InputStream inputStream;


    public QSRequestTester(QSAction action) {

        super(action);
        this.timeoutWasReached=false;
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {

        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30,TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        request =new Request.Builder().url(getAction().getResource()).build();

        try
        {
            Log.d("5gmark","Request URL : "+getAction().getResource());
            url = new URL(getAction().getResource());
            // openConnection only configures the connection; the network connect happens later in
            // doTest.
            urlC = (HttpURLConnection)url.openConnection();
             urlC.setRequestProperty("Connection", "Close");
            urlC.setUseCaches(false);
            urlC.setConnectTimeout(30000);
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String,Object> data=new HashMap<>(3);
            data.put("status",QSTestStatus.failed);
            completionHandler.onError(QSTestError.failedDuringTest,e.getMessage(),data);
            return;
        }
        completionHandler.onSuccess(null);

    }

    @Override
    public void doTest(ICompletionHandler completionHandler) {

       ExecutorService service = Executors.newFixedThreadPool(1);
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {


                    urlC.connect();
                    inputStream = urlC.getInputStream();
                    long responseContentLegnth=urlC.getContentLengthLong();
                    // When the server sends no length this is -1, so any positive byte count later
                    // counts as ok.
                    fileLength=responseContentLegnth;
                    Log.d("dl","responseContentLegnth :"+responseContentLegnth);
                    if(responseContentLegnth<0){
                        Log.e("requestTest","responseContentLegnth <0");
                    }

                    int byteCount = 0, len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteCount += len;
                        updateDataTransfered(byteCount);
                        // Percentage of the declared length, e.g. 1024 of 4096 bytes gives 25.
                        final float  downloadingProgress=(float)byteCount*100/(float)responseContentLegnth;
                        setProgress(downloadingProgress);

                    }

                    HashMap result=new HashMap<String, Object>(3);
                    result.put("time",System.currentTimeMillis());
                    if (that.nanoLaunchTime > 0) result.put("nanoLaunchTime", that.nanoLaunchTime);
                    if (that.launchDate != null) result.put("launchDate", that.launchDate);

                    // For example, with a declared length of 4096, 0 bytes is failed, 3000 is
                    // dropped and 4096 is ok.
                    if (getDataTransfered()<=0){
                        result.put("status",QSTestStatus.failed);
                    }else if (getDataTransfered()>0 && getDataTransfered()<that.fileLength){
                        result.put("status",QSTestStatus.dropped);
                    }else {
                        result.put("status",QSTestStatus.ok);
                    }
                    result.put("calculationType",QSTimeCalculation.defaultTime);

                    completionHandler.onSuccess(result);


                }   catch (IOException e) {

                    // A timeout disconnects the connection, making the blocked read throw; the
                    // flag keeps that expected error from reaching onError.
                    if(timeoutWasReached){
                        Log.d("DL","call cancelled because timeout was reached");
                    }else {
                        e.printStackTrace();

                        HashMap<String,Object> data=new HashMap<>(3);
                        data.put("status",QSTestStatus.failed);
                        data.put("time",System.currentTimeMillis());
                        data.put("calculationType",QSTimeCalculation.defaultTime);
                        completionHandler.onError(QSTestError.failedDuringTest,"no file found for dl",data);
                    }
                }

            }
        });
        // Accepts no further tasks but lets the submitted download run to completion, after which
        // the pool thread ends.
        service.shutdown();
        mCall=client.newCall(request);

    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics result, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Must be set before abortCall so the download thread sees it when its read fails.
        timeoutWasReached=true;
        abortCall();
        HashMap result = new HashMap(2);
        if(that.nanoLaunchTime > 0) result.put("nanoLaunchTime", that.nanoLaunchTime);
        if(that.launchDate != null) result.put("launchDate", that.launchDate);
        // In endless mode, hitting the timeout is the normal way the test ends, so it reports ok.
        result.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return result;
    }

    @Override
    public void abort() {

        abortCall();
    }

    private void updateDataTransfered(long dataTransfered){
        super.setDataTransfered(dataTransfered);
    }
    private void updateProgress(float progress){
        Log.d(TAG,"dl progress :"+progress);
        super.setProgress(progress);
    }

    /**
     * Wraps an OkHttp body so every read through its source reports the running byte total to a
     * ProgressListener.
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody responseBody;
        private final ProgressListener progressListener;
        private BufferedSource bufferedSource;

        ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.responseBody = responseBody;
            this.progressListener = progressListener;
        }

        @Override public MediaType contentType() {
            return responseBody.contentType();
        }

        @Override public long contentLength() {
            return responseBody.contentLength();
        }

        @Override public BufferedSource source() {
            // Created once and reused, so repeated source() calls share one buffer and one byte
            // count.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalBytesRead = 0L;
                boolean firstTime=true;

                @Override public long read(Buffer sink, long byteCount) throws IOException {

                    long bytesRead = super.read(sink, byteCount);
                    // read() returns the number of bytes read, or -1 if this source is exhausted.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                    // Reports done when the underlying source returns -1; the total then stays at
                    // the last count because -1 adds nothing.
                    progressListener.update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    public void abortCall() {
        ExecutorService executor= Executors.newFixedThreadPool(1);
        // Runs off the caller's thread because disconnecting may touch the network, which Android
        // forbids on the main thread.
        executor.submit(()->{
            if (mCall!=null) mCall.cancel();
            if (urlC!=null) {
                urlC.disconnect();
                // Clearing the field lets a later abort or timeout skip a second disconnect.
                urlC=null;
            }

        });
        executor.shutdown();

    }
}
