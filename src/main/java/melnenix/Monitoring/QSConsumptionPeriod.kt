/*
 * Holds cellular and Wi-Fi amounts for the span from "from" to "to", and Gson reads and writes
 * each field under the JSON key of the same name.
 */
package melnenix.Monitoring

import com.google.gson.annotations.SerializedName

import java.util.Date

data class QSConsumptionPeriod(@SerializedName("from") val from: Date,
                               @SerializedName("to") val to: Date,
                               @SerializedName("cell") val cell: Double,
                               @SerializedName("wifi") val wifi: Double)
