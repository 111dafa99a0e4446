/*
 * Contract for fetching monitoring data asynchronously: each call hands its result, aggregated
 * logs or statistics, to the given completion handler instead of returning it.
 */
package qosi.fr.usingqosiframework.repository.monitoring

import java.text.ParseException

import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler

interface MonitoringRepository {

    /*******************/
    /*** Abstract Methods ***/
    /*******************/
    fun getMonitoringLogs(handler: IApiCompletionHandler<List<QSMonitoringAggregatedLog>>)

    @Throws(ParseException::class)
    fun getMonitoringStatistics(handler: IApiCompletionHandler<QSMonitoringStatistics>)

}
