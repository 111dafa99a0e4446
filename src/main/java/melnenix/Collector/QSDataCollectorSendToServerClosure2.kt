/*
 * Handles the server response to uploading one measurement cycle and keeps the upload chain going.
 * After a failure, an error body, an empty body or a numeric result, the cycle is marked complete
 * and saved through the cycle DAO on the shared thread pool. sendRemainingCycle is then called
 * with the same includingTraces flag, so the next cycle is sent. Only a numeric result marks the
 * cycle as sent, and only then can an incident ticket linked to this cycle be sent or updated.
 */
package melnenix.Collector

import android.util.Log
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorSendToServerClosure2
internal constructor(
    private val qcCycle: QSCycle,
    private val db: QSDatabase,
    private val includingTraces: Boolean
) : Callback<GenericApiResponse> {
    override fun onFailure(
        call: Call<GenericApiResponse>?,
        t: Throwable?
    ) {
        Log.e(QSDataCollector.TAG, "onFailure : ${t?.message}")
        qcCycle.isComplete = true
        Log.d(QSDataCollector.TAG, "[cycles] failure sending cycle")
        // The database write and the next upload run on the pool rather than on the callback
        // thread.
        QSThreadPool.getInstance().execute {
            db.qsCycleDao().update(
                qcCycle
            )
            QSDataCollector.sendRemainingCycle(includingTraces)
        }
    }

    override fun onResponse(
        call: Call<GenericApiResponse>?,
        response: Response<GenericApiResponse>?
    ) {
        QSThreadPool.getInstance().execute {
            if (response?.body() is ApiErrorResponse) {
                val apiResponse = response.body() as ApiErrorResponse?
                Log.e(QSDataCollector.TAG, "on not response : ${apiResponse?.message}")
                // Only the error-body path sets cycleUploadFailed; a network failure or an empty
                // body does not.
                QSDataCollector.cycleUploadFailed = true
                qcCycle.isComplete = true
                db.qsCycleDao().update(
                    qcCycle
                )
                QSDataCollector.sendRemainingCycle(includingTraces)
                Log.d(QSDataCollector.TAG, "[cycles] error when sending cycles ${apiResponse?.message}")
                return@execute
            }
            val apiResponse = (response?.body() ?: null) as ApiResponse<*>?
            if (apiResponse == null || apiResponse.data == null) {
                Log.e(QSDataCollector.TAG, "apiResponse is null or empty")
                qcCycle.isComplete = true
                db.qsCycleDao().update(
                    qcCycle
                )
                QSDataCollector.sendRemainingCycle(includingTraces)
                return@execute
            } else if (apiResponse.data is Number) {
                qcCycle.isSent = true
                qcCycle.isComplete = true
                db.qsCycleDao().update(qcCycle)
                // With no cycle-sending delegate, the incident ticket is handled here. With a
                // delegate, only didUploadResults(1) is called and no ticket is touched.
                if (QSDataCollector.delegateForCycleSending == null) {
                    if (QOSI.isCycleLinkedWithLastIncidentTicket()) {
                        val qcCycleId = qcCycle.id
                        val linkedCycleId = QOSI.getIdCycleLinkedWithIncidentTicket()
                        // Only the cycle linked to the ticket triggers ticket work. Example: cycle
                        // id 7, linked id 7 and a stored distant id, with data 42, calls
                        // updateTicket(42). Without a distant id but with a local ticket id,
                        // sendTicket is called instead.
                        if (linkedCycleId != null && qcCycleId == linkedCycleId) {
                            val currentIncidentTicketDistantId =
                                QOSI.getCurrentIncidentTicketDistantId()
                            if (currentIncidentTicketDistantId != null) {
                                QSDataCollector.updateTicket((apiResponse.data as Number).toInt())
                            } else {
                                val currentIncidentTicketId = QOSI.getCurrentIncidentTicketId()
                                if (currentIncidentTicketId != null) {
                                    QSDataCollector.sendTicket(currentIncidentTicketId)
                                }
                            }
                        }
                    }
                } else {
                    QSDataCollector.delegateForCycleSending?.didUploadResults(1)
                }
                Log.d(QSDataCollector.TAG, "[cycles] success sending cycles")
                QSDataCollector.sendRemainingCycle(includingTraces)
                return@execute
            }
        }
    }
}
