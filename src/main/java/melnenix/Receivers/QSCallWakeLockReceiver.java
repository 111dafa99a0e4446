package melnenix.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import melnenix.Services.QSCallWakeLockService;

/**
 * Receives the "fr.qosi.WAKEFUL_LOCK_INTENT" broadcasts of QSCallTester:
 * "shouldAcquireWakeLock" (with "timeout") starts QSCallWakeLockService, "releaseWakeLock" stops it.
 */
public class QSCallWakeLockReceiver extends BroadcastReceiver {

    public static final String ACTION_WAKEFUL_LOCK = "fr.qosi.WAKEFUL_LOCK_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ACTION_WAKEFUL_LOCK.equals(intent.getAction())) {
            return;
        }
        // Acquire is checked first. With both flags set, only the acquire runs, and with neither
        // set nothing happens.
        if (intent.getBooleanExtra("shouldAcquireWakeLock", false)) {
            QSCallWakeLockService.enqueueWork(context, intent);
        } else if (intent.getBooleanExtra("releaseWakeLock", false)) {
            QSCallWakeLockService.releaseWakeLock();
        }
    }
}
