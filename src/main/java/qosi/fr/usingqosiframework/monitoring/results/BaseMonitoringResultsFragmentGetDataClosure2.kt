/*
 * Wraps a receiver as a one-argument function that forwards a Result holding a list of aggregated
 * logs to onGetLogsResult, so it can be passed to getLogs. The receiver must be a
 * BaseMonitoringResultsFragment, or invoke throws ClassCastException.
 */
package qosi.fr.usingqosiframework.monitoring.results

import kotlin.jvm.internal.FunctionReferenceImpl
import qosi.fr.usingqosiframework.core.Result
import melnenix.Monitoring.QSMonitoringAggregatedLog

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BaseMonitoringResultsFragmentGetDataClosure2(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        BaseMonitoringResultsFragment::class.java,
        "onGetLogsResult",
        "onGetLogsResult(Lqosi/fr/usingqosiframework/core/Result;)V",
        0
    ), Function1<Result<List<QSMonitoringAggregatedLog>>, Unit> {

    override fun invoke(p1: Result<List<QSMonitoringAggregatedLog>>) {
        (this.receiver as BaseMonitoringResultsFragment).onGetLogsResult(p1)
    }
}
