/*
 * Gson maps the protocol key to an action type and the gap key to relativePercent, beside a double
 * value.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

import melnenix.TestModule.Model.QSActionType

data class QSBenchmarkRelativePerf(@SerializedName("protocol") val actiontype: QSActionType,
                                   @SerializedName("value") val value: Double,
                                   @SerializedName("gap") val relativePercent: Double)
