/*
 * Relays the statistics result, and any error with its message and data, to the wrapped handler
 * without change.
 */
package melnenix

import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class QOSICompanionGetMonitoringStatsClosure(private val iApiCompletionHandler: IApiCompletionHandler<QSMonitoringStatistics>) : IApiCompletionHandler<QSMonitoringStatistics> {
    override fun onSuccess(statistics: QSMonitoringStatistics) {
        iApiCompletionHandler.onSuccess(statistics)
    }

    override fun onError(e: QSApiError, message: String, data: Any?) {
        iApiCompletionHandler.onError(e, message, data)
    }
}
