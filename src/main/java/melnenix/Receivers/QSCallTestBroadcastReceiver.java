package melnenix.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Observer;

import melnenix.Call.call.QSCallStateListener;

/**
 * Follows the call of a call test, from the moment given by setTestAbsoluteTime (in seconds):
 * - NEW_OUTGOING_CALL and PHONE_STATE become TelephonyManager.CALL_STATE_* values for the Observer (QSCallTester);
 * - "fr.qosi.framework.listen_call_state" (sent by QSInCallService) goes to the QSCallStateListener (QSCallTesterWithDialer).
 */
public class QSCallTestBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_LISTEN_CALL_STATE = "fr.qosi.framework.listen_call_state";

    private final QSCallTestPhoneListener.MyPhoneStateObservable phoneStateObservable = new QSCallTestPhoneListener.MyPhoneStateObservable();
    private QSCallStateListener callStateListener;
    /**
     * Start of the test in seconds. While it is 0, onReceive drops every event.
     */
    private long testAbsoluteTime = 0;

    public QSCallTestBroadcastReceiver() {
    }

    public QSCallTestBroadcastReceiver(QSCallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public void setObserver(Observer observer) {
        // Only one Observer is kept, and each call replaces the previous one.
        phoneStateObservable.deleteObservers();
        phoneStateObservable.addObserver(observer);
    }

    public void setObserver(QSCallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public void setTestAbsoluteTime(long testAbsoluteTime) {
        this.testAbsoluteTime = testAbsoluteTime;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is in milliseconds and is cut to seconds to match testAbsoluteTime. Without a
        // "time" extra, now is used, so the event passes once a test is set.
        long eventTime = intent.getLongExtra("time", System.currentTimeMillis()) / 1000;
        // events before the test has started belong to another call
        if (testAbsoluteTime == 0 || eventTime < testAbsoluteTime) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_LISTEN_CALL_STATE.equals(action)) {
            if (callStateListener != null) {
                // Stays null when the extra is absent, so the listener can tell "no cause" apart
                // from a cause code of 0.
                Integer disconnectCauseCode = intent.hasExtra("disconnectCauseCode") ? intent.getIntExtra("disconnectCauseCode", 0) : null;
                // A missing "state" extra reaches the listener as -1.
                callStateListener.onStateChanged(intent.getIntExtra("state", -1), disconnectCauseCode);
            }
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            // the call is being placed: the phone is still idle
            phoneStateObservable.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            // A null or unknown state matches no branch and is ignored.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                phoneStateObservable.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE);
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                phoneStateObservable.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                phoneStateObservable.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK);
            }
        }
    }
}
