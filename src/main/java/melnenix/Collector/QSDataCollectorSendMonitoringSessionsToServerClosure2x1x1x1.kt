/*
 * Handles the server's reply for one monitoring session in a batch upload that reports progress
 * and shares a Semaphore. Each reply, good or bad, releases one permit and counts down
 * QSDataCollector.reminingTasksForSessions, closing the session executors when the count reaches
 * zero. A positive returned id is stored in QOSI. A task on poolForMonitorSessions then reports
 * one upload to the delegate and marks the session and its logs as sent. Every failure path goes
 * through uploadFailed, which also sets QSDataCollector.monitoringUploadFailed.
 */
package melnenix.Collector

import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Semaphore

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * delegate may be null, in which case progress is simply not reported.
 */
class QSDataCollectorSendMonitoringSessionsToServerClosure2x1x1x1(
    val semaphore: Semaphore,
    val gson: Gson,
    val session: QSMonitoringSession,
    val delegate: IProgressResult<Int>?,
    val db: QSDatabase
) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(QSDataCollector.TAG,"onFailure : "+ t?.message)
        uploadFailed()
    }
    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        if(response?.body() is ApiErrorResponse){
            Log.e(QSDataCollector.TAG,"onResponse : "+ (response?.body() as ApiErrorResponse)?.message)
            uploadFailed()
        }else{
            val body = (if (response!=null) response.body() else null) as ApiResponse<*>?
            if(body!=null && body?.data !=null){
                var idSession =  gson.fromJson(body.data.toString(),QSDataCollector.SessionId::class.java)
                if(idSession!=null && idSession.sessionId>0){
                    // As in the other session callbacks, the session's id decides whether the
                    // returned id goes to the stand-alone setter or the pro field.
                    if(session.id.toLong() == QOSI.monitoringSessionId) {
                        QOSI.setStandAloneDistantMonitoringSessionId(idSession.sessionId)
                        Log.d(QSDataCollector.TAG,"stand alone")
                    }
                    else {
                        QOSI.distantMonitoringProSessionId = idSession.sessionId
                        Log.d(QSDataCollector.TAG,"with scenario")
                    }

                    try {
                        QSDataCollector.poolForMonitorSessions?.submit(Callable
                        {
                            Log.d(
                                QSDataCollector.TAG,
                                "it.isStandAlone = " +
                                        session.isStandAlone + "  QOSI.isMonitoring()" +
                                        "=" + QOSI.isMonitoring + "  QOSI.getMonitoringSessionId()=" + QOSI.monitoringSessionId +
                                        " " + "it.id.toLong()=" + session.id.toLong()
                            )
                            // Progress is reported from the pool thread, before the logs and the
                            // session are written.
                            session.isSent = true
                            delegate?.didUploadResults(1)
                            for (log in db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(
                                session.id.toLong()
                            )) {
                                log.sent = true
                                db.qsMonitoringLogDao().update(log)
                            }
                            db.qsMonitoringSessionDao().update(session)
                        })
                        // The permit is released after queuing, so a waiter on the semaphore can
                        // go on while this session's database writes are still running.
                        semaphore.release()
                        // This is the same countdown as in uploadFailed, without setting the
                        // failure flag.
                        QSDataCollector.reminingTasksForSessions--
                        if(QSDataCollector.reminingTasksForSessions<=0) {
                            QSDataCollector.closeExecutorsForSessions()
                        }
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }else{
                    uploadFailed()
                }
            }else{
                uploadFailed()
            }
        }
    }

    // this session's upload failed: the next one may go, and the last one ends the upload
    private fun uploadFailed() {
        semaphore.release()
        QSDataCollector.reminingTasksForSessions--
        QSDataCollector.monitoringUploadFailed=true
        // For example, with two sessions where the first succeeds and the second fails, the
        // counter goes 2, 1, 0, and this call closes the executors with the flag set.
        if(QSDataCollector.reminingTasksForSessions<=0) {
            QSDataCollector.closeExecutorsForSessions()
        }
    }
}
