/*
 * Completion handler for sending an incident ticket. On success it deletes the stored ticket row
 * in the background and clears the three stored incident-ticket values. Errors are ignored.
 */
package melnenix.Collector

import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QSDataCollectorSendTicketClosure internal constructor(private val db: QSDatabase) :
    IApiCompletionHandler<Int> {

    override fun onSuccess(ticketId: Int) {
        // Read before the removals below, so the background deletion still gets the id after the
        // stored value has been cleared.
        val currentTicketId = QOSI.getCurrentIncidentTicketId()
        val executor = Executors.newFixedThreadPool(5)
        try {
            executor.execute {
                db.qsIncidentTicketDao().deleteQSIncidentTicketWithId(
                    currentTicketId!!
                )
            }
        } catch (exc: RejectedExecutionException) {
            exc.printStackTrace()
        } finally {
            // shutdown lets the queued deletion finish while the pool accepts no new tasks.
            executor.shutdown()
        }
        QOSI.removeCurrentIncidentTicketDistantId()
        QOSI.removeCurrentIncidentTicketId()
        QOSI.removeIdCycleLinkedWithIncidentTicketId()
    }

    override fun onError(
        e: QSApiError,
        message: String,
        obj: Any?
    ) {

    }
}
