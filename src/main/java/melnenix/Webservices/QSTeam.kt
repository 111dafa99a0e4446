/*
 * Gson-mapped team record with an id and four string fields read from snake_case JSON keys.
 */
package melnenix.Webservices

import com.google.gson.annotations.SerializedName

/**
 * Every property is a val, so a team cannot be changed once built.
 */
data class QSTeam(@SerializedName("id") val id: Int,
                  @SerializedName("team_name") val teamName: String,
                  @SerializedName("team_secret") val teamSecret: String,
                  @SerializedName("team_value") val teamValue: String,
                  @SerializedName("team_description") val teamDescription: String){

}
