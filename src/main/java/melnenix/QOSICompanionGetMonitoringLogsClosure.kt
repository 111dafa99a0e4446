/*
 * Relays monitoring-log results to a typed handler, narrowing the untyped success payload to a
 * list of aggregated logs, while errors pass through unchanged.
 */
package melnenix

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QOSICompanionGetMonitoringLogsClosure(private val iApiCompletionHandler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) : IApiCompletionHandler<Any?> {

    override fun onSuccess(data: Any?) {
        // Element types are erased, so this cast checks only that the payload is a List.
        onSuccess(data as List<QSMonitoringAggregatedLog>)
    }

    fun onSuccess(logs: List<QSMonitoringAggregatedLog>) {
        iApiCompletionHandler.onSuccess(logs)
    }

    override fun onError(e: QSApiError, message: String, data: Any?) {
        iApiCompletionHandler.onError(e, message, data)
    }
}
