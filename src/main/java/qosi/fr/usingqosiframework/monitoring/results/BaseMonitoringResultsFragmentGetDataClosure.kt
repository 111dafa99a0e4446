/*
 * Wraps a receiver as a one-argument function that forwards a statistics Result to
 * onGetStatisticsResult, so it can be passed where getStatistics expects a callback. The receiver
 * must be a BaseMonitoringResultsFragment, or invoke throws ClassCastException.
 */
package qosi.fr.usingqosiframework.monitoring.results

import kotlin.jvm.internal.FunctionReferenceImpl
import qosi.fr.usingqosiframework.core.Result
import melnenix.Monitoring.QSMonitoringStatistics

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class BaseMonitoringResultsFragmentGetDataClosure(receiver: Any) :
    FunctionReferenceImpl(
        1,
        receiver,
        BaseMonitoringResultsFragment::class.java,
        "onGetStatisticsResult",
        "onGetStatisticsResult(Lqosi/fr/usingqosiframework/core/Result;)V",
        0
    ), Function1<Result<QSMonitoringStatistics>, Unit> {

    override fun invoke(p1: Result<QSMonitoringStatistics>) {
        (this.receiver as BaseMonitoringResultsFragment).onGetStatisticsResult(p1)
    }
}
