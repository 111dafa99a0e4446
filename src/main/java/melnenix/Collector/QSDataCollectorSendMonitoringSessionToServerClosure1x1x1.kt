/*
 * Handles the server's reply to the upload of a single monitoring session, as a Retrofit callback.
 * A transport failure, an error body, a missing data field, or a missing or non-positive returned
 * id all end the same way: QSDataCollector.monitoringSessionUploadFailed is set and
 * closeExecutorForUniqueSession is called. A positive id is stored in QOSI. A task is then queued
 * on poolForUniqueMonitorSession to mark the session's logs as sent and write the session back
 * through the Room DAOs. All shared state lives in static fields of QSDataCollector and QOSI.
 */
package melnenix.Collector

import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.Callable

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * currentSessionId is the id taken when the upload started, and it is compared with
 * QOSI.monitoringSessionId when the reply arrives.
 */
class QSDataCollectorSendMonitoringSessionToServerClosure1x1x1(
    val gson: Gson,
    val currentSessionId: Long,
    val session: QSMonitoringSession,
    val db: QSDatabase
) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(QSDataCollector.TAG,"onFailure : "+ t?.message)
        QSDataCollector.monitoringSessionUploadFailed=true
        QSDataCollector.closeExecutorForUniqueSession()
    }
    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        if(response?.body() is ApiErrorResponse){
            Log.e(QSDataCollector.TAG,"onResponse : "+ (response?.body() as ApiErrorResponse)?.message)
            QSDataCollector.monitoringSessionUploadFailed=true
            QSDataCollector.closeExecutorForUniqueSession()
        }else{
            // A null response or null body gives null here and falls into the error branch below.
            var body =  (if (response!=null) response.body() else null) as ApiResponse<*>?
            if(body!=null && body?.data !=null){
                // data is turned into a string with toString and parsed by Gson as a SessionId, so
                // its string form must be JSON that Gson can map onto that class.
                var idSession = gson.fromJson(body.data.toString(),QSDataCollector.SessionId::class.java)
                if(idSession!=null && idSession.sessionId>0){
                    Log.d(QSDataCollector.TAG,"<<<<<<<<<<<< setting distant monitoring session id = " + idSession.sessionId + " >>>>>>>>>>>>>>>")
                    // Matching ids send the returned id to the stand-alone setter, and any other
                    // id goes to the pro session id.
                    if(currentSessionId == QOSI.monitoringSessionId) {
                        QOSI.setStandAloneDistantMonitoringSessionId(idSession.sessionId)
                        Log.d(QSDataCollector.TAG,"stand alone")
                    }
                    else {
                        QOSI.distantMonitoringProSessionId = idSession.sessionId
                        Log.d(QSDataCollector.TAG,"with scenario")
                    }
                    // If the pool is null the task is skipped, so nothing is marked sent and the
                    // executor is not closed from here.
                    QSDataCollector.poolForUniqueMonitorSession?.submit(Callable {
                        // The session row is flagged sent only once it is no longer the running
                        // session or monitoring has stopped, while its logs are flagged in every
                        // case.
                        if (currentSessionId != QOSI.monitoringSessionId || !QOSI.isMonitoring) {
                            session.isSent = true
                        }
                        for (log in db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(session.id.toLong())) {
                            log.sent = true
                            db.qsMonitoringLogDao().update(log)
                        }
                        QSDataCollector.closeExecutorForUniqueSession()
                        db.qsMonitoringSessionDao().update(session)
                    })
                }else{
                    QSDataCollector.monitoringSessionUploadFailed=true
                    QSDataCollector.closeExecutorForUniqueSession()
                }
            }else{
                Log.e(QSDataCollector.TAG,"error while uploading monitoringsession ")
                QSDataCollector.monitoringSessionUploadFailed=true
                QSDataCollector.closeExecutorForUniqueSession()
            }

        }
    }
}
