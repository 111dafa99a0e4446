/*
 * Handles the server response to posting an incident ticket and reports the outcome to the
 * collector's ticket delegate. Failures and error bodies report serverError, and a missing body or
 * data reports notFound. Numeric data marks the ticket sent, stores the returned id in the
 * database and passes that id to onSuccess. Every path that reports to the delegate then calls
 * closeExecutorsForIncidentTicket.
 */
package melnenix.Collector

import android.util.Log
import java.util.concurrent.Callable
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.QSDatabase
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorSendTicketClosure2x1x1
internal constructor(
    private val ticket: QSIncidentTicket,
    private val db: QSDatabase
) : Callback<GenericApiResponse> {
    override fun onFailure(
        call: Call<GenericApiResponse>?,
        t: Throwable?
    ) {
        Log.e(QSDataCollector.TAG, "onFailure : ${t?.message}")
        QSDataCollector.delegateForTicket?.onError(
            QSApiError.serverError,
            "onFailure : ${t?.message}",
            null
        )
        QSDataCollector.closeExecutorsForIncidentTicket()
    }

    override fun onResponse(
        call: Call<GenericApiResponse>?,
        response: Response<GenericApiResponse>?
    ) {
        // The ApiErrorResponse body is checked before the cast below, since the success path reads
        // the body as ApiResponse.
        if (response?.body() is ApiErrorResponse) {
            val apiResponse = response.body() as ApiErrorResponse?
            Log.e(QSDataCollector.TAG, "onResponse : ${apiResponse?.message}")
            QSDataCollector.delegateForTicket?.onError(
                QSApiError.serverError,
                "onFailure : ${apiResponse?.message}",
                null
            )
            QSDataCollector.closeExecutorsForIncidentTicket()
            return
        }
        val apiResponse = response?.body() as ApiResponse<*>?
        if (apiResponse != null && apiResponse.data != null) {
            if (apiResponse.data is Number) {
                Log.d(QSDataCollector.TAG, "OK successfully sent ticket")
                // get() blocks this callback until the database update has run, so idQSTicket
                // holds the server id; it is null if the pool is null. Example: data 42 sets
                // isSent and objectId 42 and yields 42.
                val idQSTicket : Int? = QSDataCollector.poolForUpdatingIncidentTicket?.submit(Callable {
                    ticket.isSent = true
                    ticket.objectId = apiResponse.data as Int
                    db.qsIncidentTicketDao().update(ticket)
                    return@Callable ticket.objectId
                })?.get()

                // Waits for a read of all tickets on the same pool before reporting.
                QSDataCollector.poolForUpdatingIncidentTicket?.submit(Callable {
                     db.qsIncidentTicketDao().getAllIncidentTickets()
                     db.qsIncidentTicketDao().getAllIncidentTickets()
                })?.get()

                // The early return needs a non-null id, a non-null delegate and a non-null result
                // from onSuccess. If any of these is missing, control falls through to the
                // notFound report.
                idQSTicket?.let {
                    QSDataCollector.delegateForTicket?.onSuccess(it)?.let {
                        QSDataCollector.closeExecutorsForIncidentTicket()
                        return
                    }
                }
                QSDataCollector.delegateForTicket?.onError(
                    QSApiError.notFound,
                    "no value for idQSIncidentTicket",
                    null
                )
                QSDataCollector.closeExecutorsForIncidentTicket()
                return
            }
        } else {
            Log.e(QSDataCollector.TAG, "apiResponse is null or empty")
            QSDataCollector.delegateForTicket?.onError(
                QSApiError.notFound,
                "apiResponse is null or empty",
                null
            )
            QSDataCollector.closeExecutorsForIncidentTicket()
        }
    }
}
