/*
 * Gson maps value and the gap key, stored as relativePercent, into two doubles.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkRelativeScore(@SerializedName("value") val value: Double,
                                    @SerializedName("gap") val relativePercent: Double)
