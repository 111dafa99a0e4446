/*
 * Completion handler for updating an incident ticket. On success it deletes the stored ticket row
 * on a short-lived pool and clears the stored distant id, ticket id and linked cycle id. On error
 * it only logs.
 */
package melnenix.Collector

import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QSDataCollectorUpdateTicketClosure
internal constructor(private val db: QSDatabase) :
    IApiCompletionHandler<Int?> {
    override fun onSuccess(data: Int?) {
        // Captured before the removals below, so the queued deletion uses the id that was current
        // when success was reported.
        val ticketId = QOSI.getCurrentIncidentTicketId()
        val executor =
            Executors.newFixedThreadPool(5)
        try {
            executor.execute {
                db.qsIncidentTicketDao().deleteQSIncidentTicketWithId(
                    ticketId!!
                )
            }
        } catch (exc: RejectedExecutionException) {
            exc.printStackTrace()
        } finally {
            executor.shutdown()
        }
        QOSI.removeCurrentIncidentTicketDistantId()
        QOSI.removeCurrentIncidentTicketId()
        QOSI.removeIdCycleLinkedWithIncidentTicketId()
    }

    override fun onError(
        error: QSApiError?,
        message: String?,
        obj: Any?
    ) {
        Log.e(QSDataCollector.TAG, "onError :$error , $message")
    }

}
