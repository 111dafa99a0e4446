/*
 * Gson-mapped pair of an id and a score kept as text.
 */
package melnenix.Webservices

import com.google.gson.annotations.SerializedName

data class QSScoreApi(@SerializedName("id") val id: Int,
                      @SerializedName("score") val score: String){

}
