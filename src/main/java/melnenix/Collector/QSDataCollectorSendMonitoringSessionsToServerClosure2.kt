/*
 * Uploads each pending monitoring session to the collector service, one at a time. For each
 * session, a task on the monitoring-session pool wraps the serialized session in a JSON object
 * under the "session" key, starts the request and passes the shared semaphore to the response
 * callback. The loop then blocks on that semaphore, so the next session is sent only once a permit
 * is available.
 */
package melnenix.Collector

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.Callable
import java.util.concurrent.Semaphore
import kotlinx.coroutines.CoroutineScope
import melnenix.Database.room.QSDatabase
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.Webservices.APIServices.QSCollectorApiService

internal class QSDataCollectorSendMonitoringSessionsToServerClosure2
internal constructor(
    private val semaphore : Semaphore,
    private val gson: Gson,
    private val qcApiService: QSCollectorApiService,
    private val progress : IProgressResult<Int>?,
    private val db : QSDatabase
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // Returns null when there is no session list; otherwise the loop runs and Unit is
        // returned, even when the list is empty.
        val sessionsToSend = QSDataCollector.sessionsToSend ?: return null
        for(session in sessionsToSend){
            // get() waits only for the task that starts the request. If the pool is null the
            // submit is skipped, but the acquire below still runs.
            QSDataCollector.poolForMonitorSessions?.submit(Callable {
                val payload = JsonObject()
                val serializedSession=Gson().toJsonTree(session.getSerialized())

                payload.add("session", serializedSession )

                val json = gson.toJson(payload)
                val requestPostSession = qcApiService.sendMonitoringSession(json)

                requestPostSession.enqueue(
                    QSDataCollectorSendMonitoringSessionsToServerClosure2x1x1x1(
                        semaphore ,
                        gson,
                        session,
                        progress,
                        db
                    )
                )
                -1L
            })?.get()
            // wait before submitting the next session
            semaphore.acquire()
        }
        return Unit
    }
}
