package melnenix.Call.call

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import melnenix.Call.call.callholder.QSCurrentCallHolder
import melnenix.QOSI
import qosi.fr.melnenix.R

/**
 * Shows the call held by QSCurrentCallHolder, with its state and the pick up / hang up buttons.
 * Hangs the call up when the call test ends it (QOSI.ACTION_LISTEN_END_OF_CALL).
 */
class QSCallActivity : Activity(), QSEndOfCallListener {

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reports while this activity
     * exists.
     */
    private val endOfCallReceiver = QSEndOfCallTestReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qs_call)
        findViewById<TextView>(R.id.call_name)!!.text = intent.getStringExtra(EXTRA_NAME)
        val stateView = findViewById<TextView>(R.id.call_state)!!
        val pickUpButton = findViewById<Button>(R.id.call_pick_up)!!
        pickUpButton.setOnClickListener { QSCurrentCallHolder.pickUp() }
        findViewById<Button>(R.id.call_hang_up)!!.setOnClickListener { QSCurrentCallHolder.hangUp() }

        // The holder keeps these lambdas, and they capture this activity's views. onDestroy clears
        // them so the holder does not keep the destroyed activity.
        QSCurrentCallHolder.onDialingState = { stateView.setText(R.string.activity_call_state_dialing) }
        // Once the call is active, the pick up button is hidden so it cannot be pressed again.
        QSCurrentCallHolder.onPickedUpState = {
            stateView.setText(R.string.activity_call_state_active)
            pickUpButton.visibility = View.GONE
        }
        QSCurrentCallHolder.onDisconnectedState = { reason ->
            stateView.text = reason
            finish()
        }
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
        registerReceiver(endOfCallReceiver, IntentFilter(QOSI.ACTION_LISTEN_END_OF_CALL), Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        // Unregistered before the callbacks are cleared, so no end-of-call broadcast reaches the
        // activity while it is torn down.
        unregisterReceiver(endOfCallReceiver)
        QSCurrentCallHolder.onDialingState = null
        QSCurrentCallHolder.onPickedUpState = null
        QSCurrentCallHolder.onDisconnectedState = null
        super.onDestroy()
    }

    override fun onCallEnded() {
        QSCurrentCallHolder.hangUp()
    }

    companion object {
        private const val EXTRA_NAME = "name"

        /**
         * Start the activity through this method, because EXTRA_NAME is private and the shown name
         * comes only from this extra.
         */
        @JvmStatic
        fun makeCallActivityIntent(context: Context, name: String): Intent {
            return Intent(context, QSCallActivity::class.java).putExtra(EXTRA_NAME, name)
        }
    }
}
