/*
 * Wraps a caller's handler for sending an incident ticket: a success result becomes an Int ticket
 * id, is stored through QOSI.setCurrentIncidentTicketDistantId, then forwarded, while errors pass
 * through unchanged.
 */
package melnenix

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QOSICompanionSendIncidentTicketClosure internal constructor(private val apiCompletionHandler: IApiCompletionHandler<in Int>) : IApiCompletionHandler<Any?> {

    override fun onSuccess(o: Any?) {
        onSuccess((o as Number?)!!.toInt())
    }

    fun onSuccess(ticketId: Int) {
        QOSI.setCurrentIncidentTicketDistantId(ticketId)
        apiCompletionHandler.onSuccess(ticketId)
    }

    override fun onError(e: QSApiError, message: String, o: Any?) {
        apiCompletionHandler.onError(e, message, o)
    }
}
