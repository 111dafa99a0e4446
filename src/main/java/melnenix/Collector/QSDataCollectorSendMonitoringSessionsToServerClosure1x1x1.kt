/*
 * Handles the server's reply for one of several monitoring sessions uploaded together, as a
 * Retrofit callback. Every outcome ends in taskEnded: transport failure, error body, missing data
 * and non-positive id alike. taskEnded counts the session down on the shared
 * QSDataCollector.reminingTasksForSessions and closes the session executors when the count reaches
 * zero, so the counter must hold the number of pending callbacks before requests are sent. On a
 * positive id, the id is stored in QOSI and a task on poolForMonitorSessions marks the session and
 * its logs as sent. Failed replies here set no failure flag.
 */
package melnenix.Collector

import android.util.Log

import com.google.gson.Gson

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.QOSI
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QSDataCollectorSendMonitoringSessionsToServerClosure1x1x1(
    val gson: Gson,
    val session: QSMonitoringSession,
    val db: QSDatabase
) :
    Callback<GenericApiResponse> {
    override fun onFailure(call: Call<GenericApiResponse>?, t: Throwable?) {
        Log.e(QSDataCollector.TAG,"onFailure : "+ t?.message)
        taskEnded()
    }
    override fun onResponse(call: Call<GenericApiResponse>?, response: Response<GenericApiResponse>?) {
        if(response?.body() is ApiErrorResponse){
            Log.e(QSDataCollector.TAG,"onResponse : "+ (response?.body() as ApiErrorResponse)?.message)
            taskEnded()
        }else{
            val body = (if (response!=null) response.body() else null) as ApiResponse<*>?
            if(body!=null && body?.data !=null){
                val idSession =  gson.fromJson(body.data.toString(),QSDataCollector.SessionId::class.java)
                if(idSession!=null && idSession.sessionId>0){
                    // The session's own Int id is widened to Long and compared with the running
                    // session id to pick the stand-alone or pro slot in QOSI.
                    if(session.id.toLong() == QOSI.monitoringSessionId){
                        QOSI.setStandAloneDistantMonitoringSessionId(idSession.sessionId)
                        Log.d(QSDataCollector.TAG,"stand alone <<<<<<<<<<<< setting distant monitoring session id = " + idSession.sessionId + " >>>>>>>>>>>>>>>")
                    }
                    else {
                        QOSI.distantMonitoringProSessionId = idSession.sessionId
                        Log.d(QSDataCollector.TAG,"with scenario <<<<<<<<<<<< setting distant monitoring session id = " + idSession.sessionId + " >>>>>>>>>>>>>>>")

                    }
                    try {
                        QSDataCollector.poolForMonitorSessions?.submit(Callable
                        {
                            // Unlike the single-session callback, this sets the session's sent
                            // flag unconditionally.
                            session.isSent = true
                            for (log in db.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(
                                session.id.toLong()
                            )) {
                                log.sent = true
                                db.qsMonitoringLogDao().update(log)
                            }
                            db.qsMonitoringSessionDao().update(session)
                        })
                        // The count goes down once the task is queued, before its database writes
                        // finish.
                        taskEnded()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    } catch (e: ExecutionException) {
                        e.printStackTrace()
                    }
                }else{
                    taskEnded()
                }
            }else{
                taskEnded()
            }

        }
    }

    // this session's upload is over, sent or not: the last one ends the upload
    private fun taskEnded() {
        // With three sessions the counter goes 3, 2, 1, 0, and only the third reply closes the
        // executors.
        QSDataCollector.reminingTasksForSessions--
        if(QSDataCollector.reminingTasksForSessions<=0) {
            QSDataCollector.closeExecutorsForSessions()
        }
    }
}
