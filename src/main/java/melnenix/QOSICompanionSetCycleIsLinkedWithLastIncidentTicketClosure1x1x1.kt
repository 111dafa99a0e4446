/*
 * Completion handler that only logs: a success line under the QOSI tag that ignores the ticket id,
 * or the error and message on failure.
 */
package melnenix

import android.util.Log

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QOSICompanionSetCycleIsLinkedWithLastIncidentTicketClosure1x1x1 internal constructor() : IApiCompletionHandler<Int?> {

    override fun onSuccess(ticketId: Int?) {
        Log.d("QOSI", "successfully tagued incident ticket")
    }

    override fun onError(e: QSApiError?, message: String?, o: Any?) {
        Log.e("QOSI", "error : $e ,  $message")
    }
}
