/*
 * Handles the server response to updating an incident ticket and reports to the collector's ticket
 * delegate. A network failure or an ApiErrorResponse body reports serverError, a missing body or
 * data reports notFound, and numeric data reports success with that value. Each of these paths
 * calls closeExecutorsForIncidentTicket.
 */
package melnenix.Collector

import android.util.Log
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorUpdateTicketClosure2x1 internal constructor() : Callback<GenericApiResponse> {
    override fun onFailure(
        call: Call<GenericApiResponse>,
        t: Throwable
    ) {
        Log.e(QSDataCollector.TAG, "onFailure : ${t.message}")
        QSDataCollector.delegateForTicket?.onError(
            QSApiError.serverError,
            "onFailure : ${t.message}",
            null
        )
        QSDataCollector.closeExecutorsForIncidentTicket()
    }

    override fun onResponse(
        call: Call<GenericApiResponse>,
        response: Response<GenericApiResponse>
    ) {
        // Checked first so that an error body is never cast to ApiResponse below.
        if (response.body() is ApiErrorResponse) {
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
        // A null body is cast to null and handled with the empty-data case.
        val apiResponse = response.body() as ApiResponse<*>?
        if (apiResponse == null || apiResponse.data == null) {
            Log.e(QSDataCollector.TAG, "apiResponse is null or empty")
            QSDataCollector.delegateForTicket?.onError(
                QSApiError.notFound,
                "apiResponse is null or empty",
                null
            )
            QSDataCollector.closeExecutorsForIncidentTicket()
            return
        } else if (apiResponse.data is Number) {
            Log.d(QSDataCollector.TAG, "OK successfully updated ticket")
            // Unlike the send callback, this one closes the executors before calling onSuccess.
            // Example: data 15 logs success, closes the executors, then calls onSuccess(15).
            QSDataCollector.closeExecutorsForIncidentTicket()
            QSDataCollector.delegateForTicket?.onSuccess((apiResponse.data as Int))
            return
        }
    }
}
