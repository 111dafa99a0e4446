package melnenix.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.IOException;

import qosi.fr.melnenix.R;

import melnenix.Utils.MyUtils;

/**
 * Job-queued service that records call audio into a file under DEFAULT_STORAGE_LOCATION and shows
 * a notification while recording.
 */
public class QSRecordService extends JobIntentService implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    // TODO: we should use SharedPreferences here
    public final static String DEFAULT_STORAGE_LOCATION = "/sdcard/pro4GMarkCallrecorder";
    public final static boolean RECORDING_CALL_DEFAULT_PREF = false;
    public static final int JOB_ID = 10003;

    private long testAbsoluteTime = 0;
    private int audioSource;
    private int audioFormat;
    private int audioEncoder;
    private int audioFileMaxDuration;
    private int audiofileMaxSize;
    private String imei = "-";

    private static final int RECORDING_NOTIFICATION_ID = 1;
    private MediaRecorder recorder = null;
    private boolean isRecording = false;
    private File recording = null;
    private static final String TAG = "CallRecorder";

    /**
     * Returns null after showing a toast when the directory cannot be created or written, or the
     * file cannot be made.
     */
    private File makeOutputFile() {

        File dir = new File(DEFAULT_STORAGE_LOCATION);
        if (!dir.exists()) {
            try {
                dir.mkdirs();
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "CallRecorder was unable to create the directory " + dir + " to store recordings: " + e, Toast.LENGTH_LONG);
                toast.show();
                return null;
            }
        } else {
            if (!dir.canWrite()) {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "CallRecorder does not have write permission for the directory directory " + dir + " to store recordings",
                        Toast.LENGTH_LONG);
                toast.show();
                return null;
            }
        }

        // Example: audioSource 0, imei "-" and time 1000 give "calltest_0_-_1000". createTempFile
        // then inserts random digits before the extension.
        String file_name = "calltest_" + audioSource + '_' + imei + '_' + testAbsoluteTime;
        String file_ext = "";
        // Formats not listed keep the empty suffix, which createTempFile uses as given, so those
        // files have no extension.
        switch (audioFormat) {
            case MediaRecorder.OutputFormat.THREE_GPP:
                file_ext = ".3gpp";
                break;
            case MediaRecorder.OutputFormat.MPEG_4:
                file_ext = ".mpg";
                break;
            case MediaRecorder.OutputFormat.AMR_NB:
                file_ext = ".amr";
                break;
        }

        File result;
        try {
            result = File.createTempFile(file_name, file_ext, dir);
        } catch (IOException e) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    getApplicationContext().getResources().getString(R.string.record_service_file_error) + dir + ": " + e, Toast.LENGTH_LONG);
            toast.show();
            return null;
        }

        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recorder = new MediaRecorder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Extras override only when present. Otherwise the previous values are kept, starting from
        // "-" and 0.
        if (intent.hasExtra("imei")) {
            imei = intent.getStringExtra("imei");
        }

        if (intent.hasExtra("absoluteTime")) {
            testAbsoluteTime = intent.getLongExtra("absoluteTime", testAbsoluteTime);
        }

        // Only one recording runs at a time. isRecording is cleared by onInfo, onError and
        // onDestroy.
        if (isRecording) {
            return;
        }

        Context c = getApplicationContext();
        boolean recordingPreference = RECORDING_CALL_DEFAULT_PREF;
        // Recording proceeds only when recordingPreference is true. Its value comes from the
        // constant RECORDING_CALL_DEFAULT_PREF, not from stored preferences.
        if (recordingPreference) {

            audioSource = (int) MyUtils.getPreference(c, "callRecorderAudioSource", 0);
            audioFormat = (int) MyUtils.getPreference(c, "callRecorderAudioFormat", 2);
            audioEncoder = (int) MyUtils.getPreference(c, "callRecorderAudioEncoder", 0);
            // Size is in KiB and duration in seconds, converted below. For example, 2048 becomes
            // 2,097,152 bytes and 60 becomes 60,000 ms.
            audiofileMaxSize = (int) MyUtils.getPreference(c, "callRecorderFileMaxLength", 2048);
            audioFileMaxDuration = (int) MyUtils.getPreference(c, "callRecorderFileMaxDuration", 60);

            recording = makeOutputFile();
            if (recording == null) {
                recorder = null;
                return;
            }

            // An audio source of -99 means no recording is made.
            if (audioSource != -99) {
                try {
                    // reset returns the recorder to its initial state for reuse. MediaRecorder
                    // requires the source, then format, then encoder and output file, all before
                    // prepare.
                    recorder.reset();
                    recorder.setAudioSource(audioSource);
                    recorder.setOutputFormat(audioFormat);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
                    recorder.setOutputFile(recording.getAbsolutePath());
                    recorder.setMaxDuration(audioFileMaxDuration * 1000);
                    recorder.setMaxFileSize(audiofileMaxSize * 1024);

                    recorder.setOnInfoListener(this);
                    recorder.setOnErrorListener(this);

                    try {
                        recorder.prepare();
                    } catch (IOException e) {
                        Toast toast = Toast.makeText(getApplicationContext(), "CallRecorder was unable to start recording: " + e, Toast.LENGTH_LONG);
                        toast.show();
                        recorder = null;
                        return;
                    }
                    recorder.start();
                    isRecording = true;
                    updateNotification(true);
                } catch (Exception e) {
                    Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.record_service_recording_error) + e, Toast.LENGTH_LONG);
                    Log.e(TAG, "===============> record error :" + e.toString());
                    toast.show();
                    recorder = null;
                }
            }

        }

    }

    @Override
    public void onDestroy() {

        // Releases the native recorder when one is still held and marks recording as finished.
        if (recorder != null) {
            isRecording = false;
            recorder.release();
        }

        updateNotification(false);

        super.onDestroy();

    }

    private void updateNotification(Boolean status) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (status) {

            CharSequence text = getApplicationContext().getResources().getString(R.string.record_ongoing);


            Context context = getApplicationContext();
            // FLAG_IMMUTABLE gives the PendingIntent the explicit mutability flag that newer
            // Android targets require.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, QSRecordService.class), PendingIntent.FLAG_IMMUTABLE);

            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(false);
            builder.setTicker(text);
            builder.setContentTitle("Call recording Status");
            builder.setContentText("Recording call from channel...");
            builder.setSmallIcon(android.R.drawable.alert_light_frame);
            builder.setContentIntent(contentIntent);
            builder.setOngoing(false);
            builder.setNumber(100);
            builder.build();
            Notification myNotification = builder.getNotification();

            mNotificationManager.notify(RECORDING_NOTIFICATION_ID, myNotification);
        } else {
            mNotificationManager.cancel(RECORDING_NOTIFICATION_ID);

        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        isRecording = false;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        isRecording = false;
        mr.release();
    }

    public long getCycleAbsoluteTime() {
        return testAbsoluteTime;
    }

    public void setCycleAbsoluteTime(long cycleAbsoluteTime) {
        this.testAbsoluteTime = cycleAbsoluteTime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public static void enqueueWork(Context ctx, Intent intent) {
        enqueueWork(ctx, QSRecordService.class, JOB_ID, intent);
    }

}
