package melnenix.Services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * Keeps its job running during a measure.
 * The intent carries a boolean "shouldAcquireWakeLock" and a long "timeout".
 * When the boolean is true, the job waits until releaseWakeLock is called.
 */
public class QSCallWakeLockService extends JobIntentService {

    public static final int JOB_ID = 10004;
    /**
     * Static flag shared by the job thread, which polls it, and any caller of releaseWakeLock,
     * which clears it.
     */
    public static boolean running=false;


    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Only runs when the key is present. A false value ends the job at once. The timeout
            // is only logged and never ends the wait.
            if (extras.get("shouldAcquireWakeLock") != null) {
                Log.d("QSCallWakeLockService", "shouldAcquireWakeLock = " + extras.getBoolean("shouldAcquireWakeLock"));
                running = extras.getBoolean("shouldAcquireWakeLock");
                Log.d("QSCallWakeLockService","timeout = "+extras.getLong("timeout"));

                // Polled every 500 ms, so a release takes effect within about half a second. An
                // interrupt is logged and the wait continues.
                while (running) { // loops until releaseWakeLock is called
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("QSCallWakeLockService","running = "+running+"=> killing service");
            }
        } else {
            Log.e("QSCallWakeLockService", " no extra in intent");
        }
    }

    public static void enqueueWork(Context ctx, Intent intent) {
        enqueueWork(ctx, QSCallWakeLockService.class, JOB_ID, intent);
    }

    /**
     * A release that comes before onHandleWork reads the extras is overwritten when the job sets
     * running again.
     */
    public static void releaseWakeLock(){
        running = false;
    }
}
