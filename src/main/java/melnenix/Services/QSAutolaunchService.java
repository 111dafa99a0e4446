/*
 * Sets up a background worker that starts or stops the "monitoring pro" session, driven by boolean
 * flags in its input data. The constructor initializes QOSI, the system metrics manager and a
 * QSMonitoringProEngine, and publishes the engine's session id to QOSI. doWork first requires
 * location permissions and then runs either the stop path or the launch path. Stop cancels the
 * autolaunch alarm and ends monitoring. Launch flushes pending data, can start a test activity,
 * can start monitoring with parameters from the input, and posts a notification.
 */
package melnenix.Services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.HashMap;

import melnenix.Monitoring.QSMonitoringProEngine;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForAutolaunch;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.QSUserObservations;
import melnenix.Utils.MyUtils;

public class QSAutolaunchService extends Worker {

    public static final String TAG = "QSAutolaunchWorker";
    public static final String CHANNEL_ID = "qosi_autolaunch";
    private final Context context;
    /**
     * Stays 0 when initialization throws before the engine returns a session id.
     */
    private long idMonitoringSession;
    /**
     * Stays null when QOSI.init or the metrics manager throws, so every later use checks it for
     * null.
     */
    private QSMonitoringProEngine monitorEngine;

    public QSAutolaunchService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
        initialize();
    }

    /**
     * A QSGenericException is only logged, so the worker is still built and doWork still runs with
     * whatever fields were set.
     */
    private void initialize() {
        try {
            QOSI.init(context);

            QSSystemMetricsManager.Companion.getInstance(context);
            monitorEngine = new QSMonitoringProEngine(context);
            idMonitoringSession = monitorEngine.initialize();
            QOSI.setMonitoringProSessionId(idMonitoringSession);
        } catch (QSGenericException e) {
            Log.e(TAG, "Initialization failed", e);
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // Failure is returned before any input flag is read, so neither path runs without
        // permissions.
        if (!hasLocationPermissions()) {
            Log.e(TAG, "Missing location permissions");
            return Result.failure();
        }

        boolean shouldStopAutolaunchService = getInputData().getBoolean("shouldStopAutolaunchService", false);
        boolean shouldLaunchAutolaunchService = getInputData().getBoolean("shouldLaunchAutolaunchService", false);

        // Stop is checked first, so when both flags are true only the stop path runs. When neither
        // is set, the worker succeeds and does nothing.
        if (shouldStopAutolaunchService) {
            stopAutolaunchService();
        } else if (shouldLaunchAutolaunchService) {
            launchAutolaunchService();
        }

        return Result.success();
    }

    private boolean hasLocationPermissions() {
        // Both permissions must be granted; coarse location alone makes doWork fail.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void stopAutolaunchService() {
        Log.d(TAG, "Stopping autolaunch service");
        
        Intent intent = new Intent(context, AlarmReceiverForAutolaunch.class);
        // For cancel to find the alarm, this intent must match the one used to schedule it: the
        // same receiver class and the same request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, 
                AlarmReceiverForAutolaunch.REQUEST_CODE, 
                intent, 
                MyUtils.PENDING_INTENT_CREATE_FLAG | PendingIntent.FLAG_IMMUTABLE
        );
        
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        // The engine is stopped and flushed only while monitoring pro is active, but the QOSI
        // state is cleared on every stop.
        if (monitorEngine != null && QOSI.isMonitoringPro()) {
            monitorEngine.stop();
            monitorEngine.sendAll(false);
            QOSI.setMonitoringPro(false);
        }
        
        QOSI.clearMonitoringPro();
    }

    private void launchAutolaunchService() {
        Log.d(TAG, "Launching autolaunch service");

        if (QOSI.isMonitoringPro() && monitorEngine != null) {
            // Passes true only when a distant session id above 0 exists.
            monitorEngine.send(QOSI.getDistantMonitoringProSessionId() > 0);
        }

        boolean launchTest = getInputData().getBoolean("shouldLaunchTest", false);
        if (launchTest) {
            Intent launchIntent = new Intent("fr.qosi.framework.LAUNCH");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }

        boolean withAlongMonitoring = getInputData().getBoolean("withAlongMonitoring", false);
        // The check on the flag stops a repeated launch from starting the engine again while
        // monitoring runs. Frequency defaults to 60 and batch size to 10 when absent.
        if (withAlongMonitoring && !QOSI.isMonitoringPro() && monitorEngine != null) {
            QOSI.setMonitoringPro(true);
            monitorEngine.start(getInputData().getInt("monitoringFrequency", 60));
            monitorEngine.setBddBatchSize(getInputData().getInt("monitoringBatchSize", 10));
            
            HashMap<String, Object> properties = new HashMap<>();
            // The long is narrowed to int, and -1 marks a missing scenario.
            properties.put("scenarioId", (int) getInputData().getLong("scenarioId", -1));
            String[] observations = getInputData().getStringArray("user_observations");
            // A missing observations array is stored as a null property rather than being left
            // out.
            properties.put("user_observations", observations == null ? null
                    : QSUserObservations.deserialize(MyUtils.getTeamName(context), observations));
            monitorEngine.updateProperties(properties);
        }

        // Show a notification while monitoring runs
        showNotification("Monitoring Running", "Click to stop monitoring");
    }

    private void showNotification(String title, String content) {
        // The channel is rebuilt on every call, and registering an existing id again does not
        // create a duplicate.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Autolaunch Notifications",
                NotificationManager.IMPORTANCE_HIGH
        );

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed id makes each call replace the earlier notification instead of adding
            // another.
            notificationManager.notify(1337, builder.build());
        }
    }

    public long getIdMonitoringSession() {
        return idMonitoringSession;
    }
}
