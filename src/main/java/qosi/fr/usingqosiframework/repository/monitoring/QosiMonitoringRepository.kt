/*
 * Singleton MonitoringRepository that passes each request straight to the QOSI framework, so
 * results arrive through QOSI calling the caller's handler.
 */
package qosi.fr.usingqosiframework.repository.monitoring

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.QOSI
import melnenix.Webservices.APIServices.IApiCompletionHandler

object QosiMonitoringRepository : MonitoringRepository {

    override fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>) {
        QOSI.getMonitoringLogs(handler)
    }

    override fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>) {
        QOSI.getMonitoringStats(handler)
    }

}
