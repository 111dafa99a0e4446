/*
 * Gson maps the from, to and nullable week fields to keys of the same names.
 */
package melnenix.Monitoring

import com.google.gson.annotations.SerializedName

import java.util.Date

data class QSPeriod(
        @SerializedName("from")
        val from: Date,
        @SerializedName("to")
        val to: Date,
        @SerializedName("week")
        val week: Int?
)
