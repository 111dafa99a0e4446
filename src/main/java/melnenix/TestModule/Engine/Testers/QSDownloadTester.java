/*
 * Measures a download by streaming the action's resource over HttpURLConnection on a background
 * thread and counting the bytes read. initialize prepares the connection, doTest runs the transfer
 * and reports the verdict through its handler, and handleTimeout or abort stop it through
 * abortCall. The shared timeoutWasReached flag keeps the download thread from reporting an error
 * once the timeout has produced its own result. The final status compares the bytes received with
 * the Content-Length: none is failed, fewer is dropped, and all is ok.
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
import okhttp3.OkHttpClient;
import okhttp3.Request;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Downloads the action's resource and reports the transferred amount and progress.
 */
public class QSDownloadTester extends QSGenericTester{
   final static String TAG = "QSDownloadTester";
   private URL url;
    private HttpURLConnection urlC;
    private Call mCall;
    OkHttpClient client;
    Request request;
    final QSDownloadTester that = this;
    /**
     * Stays at Long.MAX_VALUE until a response arrives and then holds the Content-Length; it is
     * the target used to tell a dropped download from an ok one.
     */
    private long fileLength = Long.MAX_VALUE; //the file size we start downloading
    /**
     * Read buffer; each read fills up to 2048 bytes of it.
     */
    byte[] buffer = new byte[2048];
    InputStream inputStream;
    private ICompletionHandler testCompletionHandler;
    /**
     * Set by handleTimeout before the connection is closed, so that the IOException this causes in
     * doTest is not reported.
     */
    private boolean timeoutWasReached = false;


    public QSDownloadTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        // A client with thirty-second timeouts and no retry on connection failure; here it only
        // builds mCall.
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        request = new Request.Builder().url(super.getAction().getResource()).build();

        try {
            url = new URL(super.getAction().getResource());
            urlC = (HttpURLConnection) url.openConnection();
            // Connection: Close asks the server to close the connection after the response, and
            // caching is turned off.
            urlC.setRequestProperty("Connection", "Close");
            urlC.setUseCaches(false);
            urlC.setConnectTimeout(30000);
        } catch (IOException e) {
            e.printStackTrace();
            // A malformed URL or a failure to open the connection ends initialisation with status
            // failed.
            HashMap map = new HashMap(3);
            map.put("status", QSTestStatus.failed);
            completionHandler.onError(QSTestError.failedDuringTest, e.getMessage(), map);
            return;
        }

        completionHandler.onSuccess(null);
    }


    @Override
    public void doTest(final  ICompletionHandler completionHandler) {

        // A single-thread pool runs the transfer off the caller's thread; shutdown below lets this
        // task finish and then releases the thread.
        ExecutorService service = Executors.newFixedThreadPool(1);
        service.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    urlC.connect();
                    inputStream = urlC.getInputStream();
                    long responseFileSize = urlC.getContentLengthLong();
                    fileLength = that.fileLength = responseFileSize;
                    Log.d("dl", "responseContentLegnth :" + responseFileSize);
                    // A negative length, e.g. -1 when the server sends no Content-Length, is
                    // treated as no file, and nothing is read.
                    if(responseFileSize < 0) { //no file found on server

                        Log.e("dl", "no file found for dl or too big file");
                        HashMap map = new HashMap(3);
                        map.put("status", QSTestStatus.failed);
                                map.put("time", System.currentTimeMillis());
                                map.put("calculationType", QSTimeCalculation.defaultTime);
                                completionHandler.onError(QSTestError.failedDuringTest, "no file found for dl", map);
                    }
                    else {
                        int byteReadCount = 0;
                        long cumulatedByteCount = 0;
                        // Each chunk updates the running total and the progress as a percentage,
                        // e.g. 1024 of 4096 bytes gives 25.0.
                        while ((byteReadCount = inputStream.read(buffer)) != -1) {
                            cumulatedByteCount += byteReadCount;
                            updateDataTransfered(cumulatedByteCount);
                            that.setProgress(cumulatedByteCount * 100f / responseFileSize);
                        }//while
                        HashMap map = new HashMap(3);
                        map.put("time", System.currentTimeMillis());

                        if(that.nanoLaunchTime > 0) {
                            map.put("nanoLaunchTime", that.nanoLaunchTime);
                        }

                        if(that.launchDate != null) {
                            map.put("launchDate", that.launchDate);
                        }

                        // If the stream ends early, the total is below fileLength and the download
                        // counts as dropped; a zero-length body gives 0 bytes and counts as
                        // failed.
                        if (that.getDataTransfered() <= 0) {
                           map.put("status", QSTestStatus.failed);
                        }else if(that.getDataTransfered() > 0 && that.getDataTransfered() < that.fileLength)
                            map.put("status", QSTestStatus.dropped);
                        else
                            map.put("status", QSTestStatus.ok);
                        map.put("calculationType", QSTimeCalculation.defaultTime);

                        completionHandler.onSuccess(map);
                    }


                } catch (IOException e) {
                    // Once the timeout has closed the connection this error is expected;
                    // handleTimeout has already returned the result, so nothing is reported here.
                    if(timeoutWasReached) {
                        Log.d("DL", "call cancelled because timeout was reached");
                        return;
                    }//if
                    e.printStackTrace();
                    HashMap map = new HashMap(3);
                    map.put("status", QSTestStatus.failed);
                    map.put("time", System.currentTimeMillis());
                    map.put("calculationType", QSTimeCalculation.defaultTime);
                    completionHandler.onError(QSTestError.failedDuringTest, "no file found for dl", map);
                }

            }
        });

        service.shutdown();
        mCall = client.newCall(request);

    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    //region TIMEOUT
    @Override
    public HashMap handleTimeout() {
        timeoutWasReached = true;
        abortCall();

        HashMap map = new HashMap(2);
        if(that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate != null) {
            map.put("launchDate", that.launchDate);
        }

        // In endless mode, reaching the timeout is reported as ok rather than timeout.
        map.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return map;
    }
    //endregion

    @Override
    public void abort() {
        abortCall();
    }

    private void updateDataTransfered(long cumulatedByteCount){
        super.setDataTransfered(cumulatedByteCount);
    }

    private void updateProgress(float v){
        Log.d(TAG, "dl progress :" + v);
        super.setProgress(v);
    }



    public void abortCall(){
        //force call end (if not already ended)
        ExecutorService service = Executors.newFixedThreadPool(1);
        // Cancelling and disconnecting run on their own thread so the caller does not wait for
        // them; setting urlC to null makes a repeated call skip the disconnect.
        service.submit(()-> {
            // Abort the download request
            if (mCall != null) {
                mCall.cancel();
            }
            // Disconnect the URL connection if it still exists
            if (urlC != null) {
                urlC.disconnect();
                urlC = null;
            }
        });
        service.shutdown();
    }

    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }


}
