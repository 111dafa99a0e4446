/*
 * Passes an end-of-call broadcast on to a listener: onReceive compares the intent action with one
 * fixed action string and, on a match, logs it and calls onCallEnded.
 */
package melnenix.Call.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Objects;

/**
 * This is a receiver which is listening on Call End
 */
public class QSEndOfCallTestReceiver extends BroadcastReceiver {

    private QSEndOfCallListener qsEndOfCallListener;

    public QSEndOfCallTestReceiver(QSEndOfCallListener qsEndOfCallListener) {
        this.qsEndOfCallListener = qsEndOfCallListener;
    }

    public QSEndOfCallTestReceiver() {
    }

    public void setEndOfCallListener(QSEndOfCallListener qsEndOfCallListener) {
        this.qsEndOfCallListener = qsEndOfCallListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Objects.equals(intent.getAction(), "fr.qosi.framework.listen_end_of_call")) {
            Log.d("QSBR", "[ACTION_LISTEN_END_OF_CALL]");
            // The no-argument constructor leaves the listener null until setEndOfCallListener
            // runs; until then a matching broadcast is only logged.
            if (qsEndOfCallListener != null) {
                qsEndOfCallListener.onCallEnded();
            }
        }
    }
}
