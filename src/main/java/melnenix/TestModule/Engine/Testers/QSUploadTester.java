/*
 * Measures an HTTP upload by posting a file or stream body to the action's resource with OkHttp,
 * and reports timing, progress and byte counts. initialize picks the payload from the action's
 * extra configuration: random bytes written to app storage, an asset copied to external storage, a
 * file already in internal storage, or a file downloaded from the extra's URL. Each path that
 * reports success builds the shared request field first, and doTest enqueues that request, so
 * doTest must follow a successful initialize. Progress callbacks record the launch time and bytes
 * sent, and the failure, success and timeout paths copy these into their metric maps.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Okio;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadEmbedded;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationUploadGenerated;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.RequestBodyUtil;

public class QSUploadTester extends QSGenericTester {

    /**
     * testCompletionHandler is set by doTest, and the upload's success callback reports through it
     * only when it is non-null.
     */
    private ICompletionHandler testCompletionHandler, testInitialisationCompletionHandler;
    /**
     * mCall is the upload itself and mDownloadCall is the download made during initialize;
     * abortCall cancels whichever of them is non-null.
     */
    private Call mCall, mDownloadCall;

    OkHttpClient client;
    RequestBody requestBody;
    Request request, downloadRequest;

    static final String TAG = "QSUploadTester";

    Context _context;
    final QSUploadTester that = this;

    /**
     * oldFile and newFile are the asset copy before and after its rename in createFileFromAssets;
     * downloadedFile is the file written by downloadFile.
     */
    File oldFile = null, newFile = null, downloadedFile = null;
    File fileToUpload = null;
    /**
     * Set from fileToUpload's length in doTest when a file is known, or to the configured size by
     * the generation task; onFailure compares bytes sent against it to tell a dropped transfer
     * from a failed one.
     */
    long fileSize = 0;
    String sendingMode = null;
    InputStream inputStream = null;
    Response originalResponse = null;

    /**
     * Set by handleTimeout so that the failure raised by the cancelled call is only logged and not
     * reported as a second result.
     */
    private boolean timeoutWasReached = false;

    public QSUploadTester(QSAction action) {
        super(action);
    }

    public QSUploadTester(QSAction action, Context context) {
        super(action);
        this._context = context;
        Log.v(TAG, "QSUploadTester --> upload");
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {

        testInitialisationCompletionHandler = completionHandler;

        //create client
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response headers only, so the upload body is never copied into
        // the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        // Each limit is the action timeout plus 10 seconds, so a 30 s action gives 40 s connect,
        // read and write limits. With retries disabled, a connection failure reaches onFailure
        // instead of being silently retried.
        client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(this.getAction().getTimeout() + 10 ,TimeUnit.SECONDS)
                .writeTimeout(this.getAction().getTimeout() + 10,TimeUnit.SECONDS)
                .connectTimeout(this.getAction().getTimeout() + 10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();

        //create multipart file
        if (this.getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated) {

            //check the way the data will be send
            String mode = ((QSExtraConfigurationUploadGenerated) this.getAction().getExtra()).getSendingMode();

            // Both modes generate the same file; the mode is read again in onPostExecute to choose
            // the body type. generateFileToUpload returns null, so fileToUpload stays null and
            // completion is signalled later by the background task.
            switch (mode) {
                case "FILE":
                    fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) this.getAction().getExtra()).getFileSize(), completionHandler);
                    break;

                case "STREAM":
                    fileToUpload = generateFileToUpload(((QSExtraConfigurationUploadGenerated) this.getAction().getExtra()).getFileSize(), completionHandler);
                    break;

                default:
                    completionHandler.onError(QSTestError.missingActionExtra, "missing sending mode", null);
            }

        } else if (this.getAction().getExtra() instanceof QSExtraConfigurationUploadEmbedded) {

            //check the way the data will be send
            String mode = ((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getSendingMode();


            // In FILE mode the payload is looked for in order: a copy of the bundled asset, then
            // "<filename>.file" in internal storage, then a download from the extra's URL.
            switch (mode) {
                case "FILE":

                    fileToUpload = createFileFromAssets(((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getFilename());

                    if(fileToUpload == null) {

                        fileToUpload = getFileFromInternalMemory(((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getFilename() + ".file");

                        if(fileToUpload == null) {

                            // The download completes on OkHttp's background thread, after
                            // initialize has returned, so this handler builds the request and
                            // signals success itself.
                            downloadFile(((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getUrl(), new ICompletionHandler<File>() {
                                @Override
                                public void onSuccess(File data) {

                                    fileToUpload = data;

                                    // A multipart form with a single part named "file" that
                                    // carries the file's own name; requestBodyWithProgress wraps
                                    // this field, so it must be assigned first.
                                    requestBody = new MultipartBody.Builder()
                                            .setType(MultipartBody.FORM)
                                            .addFormDataPart("file", fileToUpload.getName(),
                                                    RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                            .build();

                                    //build request
                                    request = new Request.Builder()
                                            .url(that.getAction().getResource())
                                            .post(requestBodyWithProgress())
                                            .build();

                                    completionHandler.onSuccess(null);
                                }

                                @Override
                                public void onError(QSTestError error, String message, Object errorInfo) {
                                    // Every download error, including a null URL, is reported to
                                    // the caller as missingFileToUpload.
                                    completionHandler.onError(QSTestError.missingFileToUpload, "embedded file is missing", null);
                                }
                            });

                        } else {

                            requestBody = new MultipartBody.Builder()
                                    .setType(MultipartBody.FORM)
                                    .addFormDataPart("file", fileToUpload.getName(),
                                            RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                    .build();

                            //build request
                            request = new Request.Builder()
                                    .url(that.getAction().getResource())
                                    .post(requestBodyWithProgress())
                                    .build();

                            completionHandler.onSuccess(null);
                        }

                    } else {
                        requestBody = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", fileToUpload.getName(),
                                        RequestBody.create(MediaType.parse("multipart/form-data"), fileToUpload))
                                .build();

                        //build request
                        request = new Request.Builder()
                                .url(that.getAction().getResource())
                                .post(requestBodyWithProgress())
                                .build();

                        completionHandler.onSuccess(null);
                    }
                    break;

                case "STREAM":

                    InputStream r;
                    try {
                        // Asset path is embedded_files/<filename><fileExtension>; the opened
                        // stream is passed straight into the body instead of being copied to disk.
                        r = that._context.getAssets().open("embedded_files/" + ((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getFilename() + ((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getFileExtension());
                            requestBody = RequestBodyUtil.create(MultipartBody.FORM, r);
                    } catch (IOException e) {
                        completionHandler.onError(QSTestError.missingFileToUpload, "embedded file is missing", null);
                    }
                    break;

                default:
                    completionHandler.onError(QSTestError.missingActionExtra, "missing sending mode", null);
            }

        } else {

            // Reached when the extra is neither a generated nor an embedded upload configuration.
            completionHandler.onError(QSTestError.missingActionExtra, "missing arguments to perform test", null);
        }

    }

    /**
     * Wraps whatever requestBody currently holds. When the library reports that the body has
     * started to be written, the launch time and date are recorded, so these mark the start of the
     * transfer and not the call to doTest.
     */
    private RequestBody requestBodyWithProgress() {

        return ProgressHelper.withProgress(requestBody, new ProgressUIListener() {

            @Override
            public void onUIProgressStart(long totalBytes) {
                super.onUIProgressStart(totalBytes);
                that.nanoLaunchTime = System.nanoTime();
                that.launchDate = new Date();
            }

            @Override
            public void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed) {
                // percent is multiplied by 100 before being stored, so a value of 0.25 becomes
                // progress 25.
                updateProgress(percent * 100);
                updateDataTransfered(numBytes);
            }
        });
    }

    /**
     * Returns null when the file is absent, which sends initialize on to the download fallback.
     */
    private File getFileFromInternalMemory(String path) {
        File initialFile = new File(that._context.getFilesDir(), path);

        if(initialFile.exists()) {
            return initialFile;
        }
        return null;
    }
            
    @Override
    public void doTest(final ICompletionHandler completionHandler) throws QSTestException {

        this.testCompletionHandler = completionHandler;

        //create the call
        mCall = client.newCall(request);


        //set the fileSize
        if(fileToUpload != null) {
            // In generated mode fileToUpload is null, so fileSize keeps the value set by the
            // background task.
            fileSize = fileToUpload.length();
        }

        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d(TAG, "onFailure " + e.toString());
                // A cancelled or timed-out call gets no error callback, because handleTimeout or
                // abort has already ended the test.
                if (call.isCanceled() || timeoutWasReached) {
                    Log.d(TAG, "onFailure ====== call was cancelled ? " + call.isCanceled() + "====== timeout reached ?" + timeoutWasReached);
                } else {

                    //build map to store testMetrics
                    HashMap informations = new HashMap(3);
                    informations.put("time", System.currentTimeMillis());

                    if (that.nanoLaunchTime > 0) {
                        informations.put("nanoLaunchTime", that.nanoLaunchTime);
                    }
                    if (that.launchDate != null) {
                        informations.put("launchDate", that.launchDate);
                    }

                    informations.put("nanoEndTime", System.nanoTime());
                    informations.put("endTimeInMillis", System.currentTimeMillis());
                    informations.put("calculationType", QSTimeCalculation.defaultTime);
                    informations.put("status", QSTestStatus.failed);

                    // A partial transfer counts as dropped, an empty one as failed: with fileSize
                    // 1,000,000, sending 400,000 bytes gives dropped, sending 0 gives failed.
                    if (getDataTransfered() > 0 && getDataTransfered() < fileSize) {
                        informations.put("status", QSTestStatus.dropped);
                    }

                    completionHandler.onError(QSTestError.failedDuringTest, "error :" + e.getMessage() + " " + (e.getCause() != null ? e.getCause() : " - "), informations );
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "error ! response code " + response.code());
                    // The error type is derived from the HTTP status code, and the whole Response
                    // is passed on as errorInfo.
                    completionHandler.onError(QSTestError.fromErrorCode(response.code()), "response code" + response.code(), response);

                } else {
                    Log.d(TAG, "success ! response code :" + response.code() );
                    if(that.testCompletionHandler != null) {

                        //build map to store testMetrics
                        HashMap informations = new HashMap(6);
                        if (that.nanoLaunchTime > 0) {
                            informations.put("nanoLaunchTime", that.nanoLaunchTime);
                        }
                        if (that.launchDate != null) {
                            informations.put("launchDate", that.launchDate);
                        }

                        informations.put("nanoEndTime", System.nanoTime());
                        informations.put("endTimeInMillis", System.currentTimeMillis());
                        informations.put("time", System.currentTimeMillis());

                        //notify endTest
                        informations.put("status", QSTestStatus.ok);
                        informations.put("calculationType", QSTimeCalculation.defaultTime);

                        //callback
                        testCompletionHandler.onSuccess(informations);
                    }
                }
            }
        });
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        // Nothing to clean up after an upload, so this reports success at once.
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {

        // Set before cancelling, so the failure callback from the cancelled call sees it and stays
        // silent.
        timeoutWasReached = true;
        abortCall();

        // Closing the response and evicting pooled connections runs on a separate thread, so the
        // timeout map is returned without waiting for sockets to close.
        Thread t = new Thread(() -> {
            try {
                if (originalResponse != null) {
                    originalResponse.close();
                }
                if (client != null) {
                    client.connectionPool().evictAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();

        //build map to store testMetrics
        HashMap tmpMap = new HashMap(2);

        if (that.nanoLaunchTime > 0) {
            tmpMap.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if (that.launchDate != null) {
            tmpMap.put("launchDate", that.launchDate);
        }
        // In endless mode reaching the timeout is the normal end of the test and counts as ok;
        // otherwise it is a timeout.
        tmpMap.put("status", this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);

        return tmpMap;
    }

    @Override
    public void abort() {
        abortCall();
    }

    private void updateDataTransfered(long n){
        super.setDataTransfered(n);

    }

    private void updateProgress(float progress){
        super.setProgress(progress);
    }


    /**
     * Copies asset embedded_files/<filename>.file to external storage, then renames it with the
     * configured extension in place of ".file"; for example, "clip" with extension ".bin" gives
     * clip.file and then clip.bin. Returns null on an IOException such as a missing asset, so the
     * caller can fall back to internal storage.
     */
    private File createFileFromAssets(String filename) {

        File file = null;
        InputStream r;
        try {
            r = _context.getAssets().open("embedded_files/" + filename + ".file");
            file = getFileFromInputStream(r, filename + ".file");
            if (file == null) {
                return null;
            }

                int dotIndex = file.getName().lastIndexOf('.');
                oldFile = file;

                newFile = new File(Environment.getExternalStorageDirectory(), file.getName().substring(0, dotIndex) + ((QSExtraConfigurationUploadEmbedded) this.getAction().getExtra()).getFileExtension());
                oldFile.renameTo(newFile);
                return newFile;


        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Copies the stream into a file of the given name in external storage, 2 KB at a time. It
     * returns null if the copy throws, but an IOException from closing the output in finally still
     * reaches the caller.
     */
    public File getFileFromInputStream(InputStream _is, String _destFilename) throws IOException {
        FileOutputStream os = null;
        int len;
        File destFile = null;

        try {

            File sd = Environment.getExternalStorageDirectory();

            destFile = new File(sd, _destFilename);
            byte buffer[] = new byte[2 * 1024];

            os = new FileOutputStream(destFile);

            // read returns -1 only at end of stream; a read of 0 bytes just loops again.
            while ((len = _is.read(buffer)) > -1) {
                os.write(buffer, 0, len);
            }

            // No exception. Return the destination file
            return destFile;
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            return null;
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }

    /**
     * Always returns null; the file and request are built by the task, which calls the handler
     * from onPostExecute.
     */
    File generateFileToUpload(long nb, ICompletionHandler completionHandler) {


        // the file is generated asynchronously; the request is built once it is written
        FileGenerationAsyncTask task = new FileGenerationAsyncTask();
        task.setCompletionHandler(completionHandler);
        task.execute();
        return null;
    }


    //private class
    private class FileGenerationAsyncTask extends AsyncTask<Object, Object, String> {

        /**
         * The whole payload is held in memory as one array, so the configured size must fit in an
         * int.
         */
        byte[] bytes;
        ICompletionHandler iCompletionHandler;

        void setCompletionHandler(ICompletionHandler completionHandler) {

            iCompletionHandler = completionHandler;
        }

        @Override
        protected String doInBackground(Object... params) {
            Log.d(TAG, "-- starting creating file --");
            fileSize = ((QSExtraConfigurationUploadGenerated) that.getAction().getExtra()).getFileSize();
            SecureRandom random = new SecureRandom();
            bytes = new byte[(int) fileSize];
            random.nextBytes(bytes);
            Log.d(TAG, "-- array created --");
            return "ok";
        }

        @Override
        protected void onProgressUpdate(Object... progress) {
        }

        @Override
        protected void onPostExecute(String str) {

            Log.d(TAG, "onPostExecute");

            File file = new File(that._context.getFilesDir(), "tmpFileToUpload" + fileSize);

            try {
                // openFileOutput with MODE_PRIVATE writes to the same path as file above; a write
                // failure is only printed, and the request is still built.
                FileOutputStream fos = that._context.openFileOutput("tmpFileToUpload" + fileSize, Context.MODE_PRIVATE);
                fos.write(bytes);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //check file size
            Log.d(TAG, "generated file size = " + file.length());

            //check the way the data will be send
            String mode;
            // Reads the mode again, casting to whichever configuration type the extra is.
            if(that.getAction().getExtra() instanceof QSExtraConfigurationUploadGenerated) {
                mode = ((QSExtraConfigurationUploadGenerated) that.getAction().getExtra()).getSendingMode();
            } else {
                mode = ((QSExtraConfigurationUploadEmbedded) that.getAction().getExtra()).getSendingMode();
            }

            switch (mode) {
                case "FILE":

                    requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("multipart/form-data"), file))
                            .build();
                    break;

                case "STREAM":

                    try {
                        // If the file cannot be opened, inputStream keeps its previous value,
                        // which is null on a first run.
                        inputStream = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Streamed bodies are sent as application/octet-stream; FILE mode sends a
                    // multipart form instead.
                    requestBody = RequestBodyUtil.create(MediaType.parse("application/octet-stream"), inputStream);
                    break;

                default:
                    // An unknown mode leaves requestBody as it was, and the request is still built
                    // below.
                    break;
            }

            //build request
            request = new Request.Builder()
                    .url(that.getAction().getResource())
                    .post(requestBodyWithProgress())
                    .build();

            // Called only after request has been assigned, so doTest can run from here on.
            iCompletionHandler.onSuccess(null);
        }
    }

    /**
     * Downloads url into internal storage and hands the file to completionHandler, or reports
     * initialisationFailed; a null url is reported as notFound without a request.
     */
    private void downloadFile(String url, ICompletionHandler<File> completionHandler ) {

        if(url == null) {
            completionHandler.onError(QSTestError.notFound, "not found", null);
            return;
        }

        downloadRequest = new Request.Builder().url(url).build();

        Log.d(TAG, "-- starting downloading file --");

        mDownloadCall = client.newCall(downloadRequest);

        mDownloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d(TAG, "onFailure " + e.toString());
                if (call.isCanceled()) {
                    Log.d(TAG, "onFailure ====== downloadCall was cancelled ======");
                } else {
                    Log.d(TAG, "onFailure ====== downloadCall failed ======");
                    completionHandler.onError(QSTestError.initialisationFailed, "error :" + e.getMessage(), null);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.d(TAG, "error ! response code " + response.code());
                    completionHandler.onError(QSTestError.initialisationFailed, "error ! response code " + response.code(), null);
                } else {
                    Log.d(TAG, "success ! response code :" + response.code() + "file :" + url.substring(url.lastIndexOf('/')+ 1, url.length()));
                    // The file is named after the text after the last '/' in the URL, so a URL
                    // ending in /files/a.bin is saved as a.bin. If that file already exists, it is
                    // reused and the response body is not read.
                    downloadedFile = new File(that._context.getFilesDir(), url.substring(url.lastIndexOf('/')+ 1, url.length()));

                    if(!downloadedFile.exists()) {
                        BufferedSink sink = Okio.buffer(Okio.sink(downloadedFile));
                        sink.writeAll(response.body().source());
                        sink.close();
                    }

                    completionHandler.onSuccess(downloadedFile);
                }
            }
        });

    }



    /**
     * Public because both abort and handleTimeout use it.
     */
    public void abortCall() {
        if (mCall != null) {
            mCall.cancel();
        }
        if(mDownloadCall != null) {
            mDownloadCall.cancel();
        }
    }

}
