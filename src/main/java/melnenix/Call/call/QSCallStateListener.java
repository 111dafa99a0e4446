package melnenix.Call.call;

/**
 * Notified of each android.telecom.Call state change relayed by QSInCallService.
 */
public interface QSCallStateListener {

    /**
     * @param state                the android.telecom.Call STATE_* value
     * @param disconnectCauseCode  the android.telecom.DisconnectCause code, or null when the call is not disconnected
     */
    void onStateChanged(int state, Integer disconnectCauseCode);
}
