package melnenix.Call.call.callholder

import android.telecom.Call
import android.util.Log

/**
 * Singleton class that holds the current Call object and the call state callbacks.
 */
object QSCurrentCallHolder {

    private var currentCall: Call? = null

    // because this object is available globally, we need a function to set the call.
    // (that way we can avoid setting it from outside this class)
    val setCurrentCall = { c: Call? -> currentCall = c }

    /**
     * Invoked from QSInCallService when a call enters STATE_DIALING; null means nobody is
     * listening.
     */
    var onDialingState: (() -> Unit)? = null


    /**
     * Called when the call becomes active.
     */
    var onPickedUpState: (() -> Unit)? = null

    /**
     * Called when the call is disconnected.
     * String reason: the disconnect cause code and reason.
     */
    var onDisconnectedState: ((reason: String) -> Unit)? = null


    /**
     * Picks up the call
     */
    fun pickUp() {
        Log.d("callHolder", "======= pickUp() ==========")
        // Answers with the call's own video state, so a video call is answered as video and an
        // audio call as audio. Does nothing when no call is held.
        currentCall?.let { call ->
            call.answer(call.details.videoState)
        }
    }

    /**
     * Hang up
     */
    fun hangUp() {
        Log.d("callHolder", "======= hangUp() ==========")
        currentCall?.let { call ->
            if (call.state == Call.STATE_RINGING) {
                // A ringing call is rejected, not disconnected; false means no reply text message
                // is sent.
                call.reject(false, "")
            }
            else { // else hang up
                currentCall?.disconnect()
            }
        }
    }



}
