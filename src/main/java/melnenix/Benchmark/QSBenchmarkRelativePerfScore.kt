/*
 * Gson reads one relative score and a list of per-protocol relative results from the score and
 * protocols keys.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkRelativePerfScore(@SerializedName("score") val score: QSBenchmarkRelativeScore,
                                        @SerializedName("protocols") val protocols: List<QSBenchmarkRelativePerf>)
