/*
 * Registers a broadcast receiver for the sent and delivered SMS actions and turns each broadcast
 * into a success flag passed to a caller-supplied callback. The flag is true only when the
 * broadcast's result code is RESULT_OK. The receiver is returned so the caller can unregister it
 * later.
 */
package melnenix.Utils.SMSUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class MySmsReceiverHelper {
    public interface SmsStatusCallback {
        void onSent(boolean success);
        void onDelivered(boolean success);
    }

    public static BroadcastReceiver registerReceiver(Context context, SmsStatusCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts with no action are dropped before the switch, which would otherwise
                // throw on a null string; other actions fall through without calling back.
                if (intent == null || intent.getAction() == null) return;

                switch (intent.getAction()) {
                    case MySmsConstants.SMS_SENT:
                        // Any result code other than RESULT_OK, including error codes, is reported
                        // as a failure.
                        callback.onSent(getResultCode() == android.app.Activity.RESULT_OK);
                        break;

                    case MySmsConstants.SMS_DELIVERED:
                        callback.onDelivered(getResultCode() == android.app.Activity.RESULT_OK);
                        break;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(MySmsConstants.SMS_SENT);
        filter.addAction(MySmsConstants.SMS_DELIVERED);

        // From Android 13 the receiver is registered as not exported; on 12 the five-argument
        // overload, with no permission and no handler, registers it as exported; older releases
        // use the plain two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12
            context.registerReceiver(
                    receiver,
                    filter,
                    null,
                    null,
                    Context.RECEIVER_EXPORTED
            );
        } else {
            // < Android 12
            context.registerReceiver(receiver, filter);
        }

        // The caller owns this receiver and must unregister it from the same context once it no
        // longer needs status updates.
        return receiver;
    }
}
