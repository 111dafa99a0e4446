/*
 * Turns the monitoring repository's callback results into Result values for the caller. getLogs
 * and getStatistics each pass an anonymous IApiCompletionHandler to the repository. Each handler
 * callback invokes the given function once, with Success carrying the data, or Error carrying an
 * Exception whose message names the call, the error name and the message.
 */
package qosi.fr.usingqosiframework.monitoring.results

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import qosi.fr.usingqosiframework.core.Result
import qosi.fr.usingqosiframework.repository.monitoring.QosiMonitoringRepository
import melnenix.Monitoring.QSMonitoringAggregatedLog
import melnenix.Monitoring.QSMonitoringStatistics
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.QSApiError

class BaseMonitoringResultsViewModel : ViewModel() {

    private val monitoringRepository = QosiMonitoringRepository

    /**
     * Created on first access. This class only ever sets it to false in init, so any true value
     * must come from other code.
     */
    val isDataAvailable: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    init {
        // LiveData's value setter must run on the main thread, so this ViewModel has to be built
        // there.
        isDataAvailable.value = false
    }

    fun getLogs(onGetLogsResult: (Result<List<QSMonitoringAggregatedLog>>) -> Unit) {
        monitoringRepository.getMonitoringLogs(object : IApiCompletionHandler<List<QSMonitoringAggregatedLog>> {
            // The third argument is ignored; only the error name and message reach the caller.
            override fun onError(e: QSApiError, message: String, o: Any?) {
                onGetLogsResult.invoke(
                    Result.Error(
                        Exception(
                            "QOSI.getMonitoringLogs() error: ${e.name}; Error Message: $message"
                        )
                    )
                )
            }

            override fun onSuccess(data: List<QSMonitoringAggregatedLog>) {
                onGetLogsResult.invoke(
                    Result.Success(
                        data
                    )
                )
            }
        })
    }

    fun getStatistics(onGetStatisticsResult: (Result<QSMonitoringStatistics>) -> Unit) {
        monitoringRepository.getMonitoringStatistics(object : IApiCompletionHandler<QSMonitoringStatistics> {
            override fun onError(e: QSApiError, message: String, o: Any?) {
                onGetStatisticsResult.invoke(
                    Result.Error(
                        Exception(
                            "QOSI.getMonitoringStatistics() error: ${e.name}; Error Message: $message"
                        )
                    )
                )
            }

            override fun onSuccess(data: QSMonitoringStatistics) {
                onGetStatisticsResult.invoke(
                    Result.Success(data)
                )
            }

        })
    }
}
