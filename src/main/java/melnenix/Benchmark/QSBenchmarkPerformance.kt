/*
 * Gson maps the JSON keys action_type and value onto an action type and its double value.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

import melnenix.TestModule.Model.QSActionType

data class QSBenchmarkPerformance(
        @SerializedName("action_type") val action: QSActionType,
        @SerializedName("value") val value: Double)
