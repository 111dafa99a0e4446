/*
 * Gives a weight to one latitude and longitude point, and Gson maps each field to the JSON key of
 * the same name.
 */
package melnenix.Monitoring

import com.google.gson.annotations.SerializedName

data class QSMonitoringAggregatedLog(@SerializedName("latitude") val latitude: Double,
                                     @SerializedName("longitude") val longitude: Double,
                                     @SerializedName("weight") val weight: Double)
