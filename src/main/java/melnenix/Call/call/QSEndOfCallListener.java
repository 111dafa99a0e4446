package melnenix.Call.call;

/**
 * Notified by QSEndOfCallTestReceiver when the call test asks to end the call.
 */
public interface QSEndOfCallListener {

    /**
     * Called when the call test ends the call. QSCallActivity hangs up the held call here.
     */
    void onCallEnded();
}
