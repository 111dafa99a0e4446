/*
 * Gson reads one score band from the keys from, to, score, dl and ul, with integer bounds and
 * double values.
 */
package melnenix.Benchmark

import com.google.gson.annotations.SerializedName

data class QSBenchmarkLevel(@SerializedName("from") val from: Int,
                            @SerializedName("to") val to: Int,
                            @SerializedName("score") val score: Double,
                            @SerializedName("dl") val dl: Double,
                            @SerializedName("ul") val ul: Double)
