/*
 * Runs a download test: a Retrofit call fetches a fixed resource as a streamed body, and an
 * AsyncTask copies it into a temporary file while reporting byte counts and percentage to the base
 * tester. initialize must run first, because it creates the download service that doTest uses.
 * When the copy ends, saveToDisk hands a result map with a status to the handler stored by doTest.
 * abort and handleTimeout cancel both the call and the copy task, and the call's cancelled flag
 * keeps those stops from also being reported as errors.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class QSDownloadTesterWithStream extends QSGenericTester {
    private Context mContext;
    private AsyncTask mDownloadTask;
    private Call<ResponseBody> mCall;

    /**
     * Created in initialize and null until then, so doTest needs initialize to have run.
     */
    RetrofitInterface downloadService;
    /**
     * Handler stored by doTest and used later by saveToDisk on the background thread, for both
     * success and write failures.
     */
    private ICompletionHandler testCompletionHandler;
    static final String TAG = "QSDlTesterWithStream";
    /**
     * Replaced by the Content-Length in saveToDisk. OkHttp gives -1 when the length is unknown,
     * and then any positive byte count is judged ok.
     */
    private long fileLength = Long.MAX_VALUE;
    OkHttpClient client;
    Request request;
    final QSDownloadTesterWithStream that = this;

    public QSDownloadTesterWithStream(QSAction action, Context context) {
        super(action);
        mContext = context;
    }

    @Override
    public void initialize(final ICompletionHandler completionHandler) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        //Download interface
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://download-server.example/dl/")
                .client(httpClient.build())
                .build();
        this.downloadService = retrofit.create(RetrofitInterface.class);
        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler completionHandler) {
        this.testCompletionHandler = completionHandler;
        // The resource name is resolved against the base URL set in initialize, because @Url takes
        // a relative name.
        this.mCall = this.downloadService.downloadFileByUrl("262144000.mp3");//test for big mp3 files


        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, so the blocking copy of the body runs in an AsyncTask instead.
        this.mCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    Log.d(TAG, "success ! response code " + response.code());
                    mDownloadTask = new AsyncTask<Void, Long, Void>() {

                        @Override
                        protected Void doInBackground(Void... voids) {
                            saveToDisk(response.body());
                            return null;
                        }
                    }.execute();
                } else {
                    Log.d(TAG, "error ! response code " + response.code());
                    // A non-2xx reply is mapped to a test error from its HTTP code, and the
                    // response is passed along.
                    completionHandler.onError(QSTestError.fromErrorCode(response.code()), "response code :" + response.code(), response);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d(TAG, "onFailure ! ");
                // Cancelling through abort or handleTimeout also ends here, and this check keeps
                // those deliberate stops from being reported as failures.
                if (!mCall.isCanceled()) {
                    completionHandler.onError(QSTestError.failedDuringTest, t.getMessage(), null);
                    Log.e(TAG, String.valueOf(t.getMessage()));
                }
            }
        });
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics callMetrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        //stop actual call
        abortCall();
        // The call is cancelled first so that the streaming read in saveToDisk stops. cancel(true)
        // also interrupts the copy thread.
        if (mDownloadTask != null)
            mDownloadTask.cancel(true);
        HashMap result = new HashMap<>(2);
        // Launch values are added only when set, with 0 and null meaning not set. In endless mode,
        // running until the timeout counts as ok.
        if (that.nanoLaunchTime > 0)
            result.put("nanoLaunchTime", that.nanoLaunchTime);
        if (that.launchDate != null)
            result.put("launchDate", that.launchDate);
        result.put("status", getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);
        return result;
    }

    @Override
    public void abort() {
        if (mDownloadTask != null)
            mDownloadTask.cancel(true);
        abortCall();
    }

    /**
     * Stores the running byte count in the base tester, and saveToDisk later compares it with the
     * expected length to choose the status.
     */
    private void updateDataTransfered(long progress) {
        super.setDataTransfered(progress);
        Log.d(TAG, "data transfered = " + progress);
    }

    private void updateProgress(float progress) {
        Log.d(TAG, "dl progress :" + progress);
        super.setProgress(progress);
    }

    public void abortCall() {
        if (mCall != null)
            mCall.cancel();
    }

    /**
     * Interface for the downloader
     */
    public interface RetrofitInterface {
        @Streaming
        @GET
        Call<ResponseBody> downloadFileByUrl(@Url String fileName);
    }

    /**
     * from the progress listener interface
     */
    interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Runs on the AsyncTask thread. It starts from an empty temp file, copies the body in
     * 4096-byte chunks while updating bytes and percentage, then reports a status and deletes the
     * file. A read or write failure deletes the file and reports an error unless the call was
     * cancelled. The outer catch only logs failures raised while closing the streams.
     */
    public void saveToDisk(ResponseBody body) {
        try {

            // Removes any file left from an earlier run and returns the path to write to.
            File fileDir = cleanFile("tmp.file");

            InputStream is = null;
            OutputStream os = null;
            try {
                Log.d(TAG, "File Size=" + body.contentLength());
                that.fileLength = body.contentLength();


                is = body.byteStream();
                os = new FileOutputStream(fileDir);

                byte[] data = new byte[4096];
                int totalBytes = 0;
                int count;
                // Each chunk updates the transferred count and the percentage, so 2048 of 8192
                // bytes gives 25.
                while ((count = is.read(data)) != -1) {
                    os.write(data, 0, count);
                    totalBytes += count;
                    long fileSize = body.contentLength();
                    Log.d(TAG, "Progress: " + totalBytes + "/" + fileSize + " >>>> " + (float) totalBytes / body.contentLength());
                    that.updateDataTransfered(totalBytes);
                    super.setProgress(100f * totalBytes / body.contentLength());
                }
                os.flush();
                Log.d(TAG, "<<<<<<<< File saved successfully! >>>>>>>>>>>");
                if (testCompletionHandler != null) {
                    Log.d(TAG, "File length  = " + fileDir.length());
                    HashMap result = new HashMap(3);
                    result.put("time", System.currentTimeMillis());
                    // Status compares bytes copied with the Content-Length: none gives failed, 600
                    // of 1000 gives dropped, and a full count gives ok.
                    if (that.getDataTransfered() <= 0) {
                        result.put("status", QSTestStatus.failed);
                    } else if (that.getDataTransfered() > 0 && that.getDataTransfered() < that.fileLength) {
                        result.put("status", QSTestStatus.dropped);
                    } else {
                        result.put("status", QSTestStatus.ok);
                    }
                    result.put("calculationType", QSTimeCalculation.defaultTime);
                    testCompletionHandler.onSuccess(result);
                    // The file only serves to consume the body, so it is deleted once the result
                    // has been sent.
                    cleanFile("tmp.file");
                }

            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Failed to save the file!");
                cleanFile("tmp.file");
                // A cancelled call also makes the stream read fail, and this check keeps that from
                // reaching the handler as an error.
                if (!mCall.isCanceled())
                    testCompletionHandler.onError(QSTestError.failedDuringTest, "error : " + e.getMessage() + " Failed to save the file!", null);
            } finally {
                if (is != null) is.close();
                if (os != null) os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "error : " + e.getMessage() + " Failed to save the file!");
        }
    }

    /**
     * Builds the path of the named file in a scratch folder on external storage. It creates the
     * folder if needed and deletes any existing file of that name before returning the path.
     */
    private File cleanFile(String fileName) {
        File result = null;
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/_QOSI_tmp_dl/");
        myDir.mkdirs();
        File f = (result = new File(myDir, fileName));
        if (f.exists()) f.delete();
        return result;
    }

}
