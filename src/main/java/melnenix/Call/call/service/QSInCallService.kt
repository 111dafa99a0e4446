/*
 * Receives calls from the Android telecom framework, keeps a single live call and shares it
 * through QSCurrentCallHolder so the rest of the app can answer or end it. One Call.Callback is
 * registered on each added call. It rebroadcasts every state change as an intent and forwards the
 * dialing, active and disconnected states to the holder's optional callbacks. The call screen is
 * started only for calls first seen connecting, dialing or ringing. On removal, the callback is
 * unregistered and the holder is cleared.
 */
package melnenix.Call.call.service

import android.content.Intent
import android.telecom.Call
import android.telecom.InCallService
import android.util.Log
import qosi.fr.melnenix.R
import melnenix.Call.call.QSCallActivity
import melnenix.Call.call.QSCallState
import melnenix.Call.call.QSCallStateListener
import melnenix.Call.call.callholder.QSCurrentCallHolder

/**
 * InCallService is a service provided by the Android framework to inform the app of the current call state
 * It's up to us to create the UI (activity) displaying the ongoing call.
 */
class QSInCallService : InCallService() {

    private var callStateListener: QSCallStateListener? = null

    /**
     * A single callback instance is shared by every call, so onCallRemoved can unregister exactly
     * the object that onCallAdded registered.
     */
    private val callCallback: Call.Callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            val intent = Intent("fr.qosi.framework.listen_call_state")
            intent.putExtra("state", state)
            intent.putExtra("time", System.currentTimeMillis())
            // FLAG_INCLUDE_STOPPED_PACKAGES lets receivers in stopped apps also get the state
            // broadcast.
            intent.flags = (Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
            when (state) {
                Call.STATE_NEW -> {    // 0
                    Log.d("inCallService", "Call.STATE_NEW")
                }
                Call.STATE_DIALING -> {     // 1 : Dialing
                    Log.d("inCallService", "Call.STATE_DIALING")
                    QSCurrentCallHolder.onDialingState?.invoke()
                }
                Call.STATE_RINGING -> { // 2 : Ringing
                    Log.d("inCallService", "Call.STATE_RINGING")

                }
                Call.STATE_HOLDING -> { // 3 : On hold
                    Log.d("inCallService", "Call.STATE_HOLDING")
                }
                Call.STATE_ACTIVE -> { // 4 : Active
                    Log.d("inCallService", "Call.STATE_ACTIVE")
                    QSCurrentCallHolder.onPickedUpState?.invoke()

                }
                Call.STATE_DISCONNECTED -> { // 7
                    // For a cause with code 2 and reason "X", this builds "Code=2|Reason=X".
                    val reason: String = "Code=" + call.details.disconnectCause.code + "|Reason=" + call.details.disconnectCause.reason
                    QSCurrentCallHolder.onDisconnectedState?.invoke(reason)
                    // Only the disconnected state adds this extra. It is added before the
                    // broadcast at the end of the method, so that broadcast carries it.
                    intent.putExtra("disconnectCauseCode", call.details.disconnectCause.code)

                }
                Call.STATE_SELECT_PHONE_ACCOUNT -> { // 8
                    Log.d("inCallService", "Call.STATE_SELECT_PHONE_ACCOUNT")
                }
                Call.STATE_CONNECTING -> { // 9 : Connecting
                    Log.d("inCallService", "Call.STATE_CONNECTING")
                }
                Call.STATE_DISCONNECTING -> { // 10
                    Log.d("inCallService", "Call.STATE_DISCONNECTING")
                }
                Call.STATE_PULLING_CALL -> {
                    Log.d("inCallService", "Call.STATE_PULLING_CALL")
                }
                else -> { // Unknown state ?
                    Log.d("inCallService", "Unknown Call.STATE_XXX: $state")
                }
            }
            // The broadcast is sent for every state, including unknown ones, after the when block
            // has added any state-specific extras.
            sendBroadcast(intent)
        }
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)
        // ensure only a single call
        val previousCalls = calls
        // The framework's calls list already contains the new call, so a size above 1 means
        // another call exists. For example, one ongoing call plus the new one gives size 2, and
        // the ongoing call is disconnected.
        if (previousCalls.size > 1) {                 // if there was an already ongoing call when this call arrives
            for (c in 0 until previousCalls.size) {
                if (previousCalls[c] != call) previousCalls[c].disconnect()
            }
        }

        // Get notified when call states are updated:
        call.registerCallback(callCallback)
        // The holder is set before the state check, so pickUp and hangUp can act on this call even
        // when no screen is opened.
        QSCurrentCallHolder.setCurrentCall(call)

        // Calls in any other state only get logged and return here. Their callback stays
        // registered, but no activity is started.
        if (call.state != Call.STATE_CONNECTING && call.state != Call.STATE_DIALING && call.state != Call.STATE_RINGING) {    // if call state is different from any allowed states
            Log.e("QosiInCallService", "<<<<<<<<<<Wrong call state : " + QSCallState.enumFromInt(call.state))
            return
        } else {
            Log.d("QosiInCallService", "<<<<<<<<<< state : " + QSCallState.enumFromInt(call.state))
        }

        // start new activity
        val name = getString(R.string.activity_call_outgoing_call_label)
        val intent = QSCallActivity.makeCallActivityIntent(this, name)
        // A service has no task of its own, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK  //Accessing from a Service: (only outside of an activity)
        startActivity(intent)
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        // The callback is unregistered before the holder is cleared, so this call no longer
        // triggers broadcasts or holder callbacks.
        call.unregisterCallback(callCallback)

        // getting debug info
        val code = call.details.disconnectCause.code
        val label = call.details.disconnectCause.label
        val description = call.details.disconnectCause.description
        val reason = call.details.disconnectCause.reason
        Log.d("inCallService", "We should end the call here |||||||| code($code | label($label | description($description | reason($reason)\"")
        QSCurrentCallHolder.setCurrentCall(null)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        Log.d("inCallService", "onCanAddCallChanged $canAddCall")
        super.onCanAddCallChanged(canAddCall)
    }
}
