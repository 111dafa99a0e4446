/*
 * Gson-mapped record holding a token, two authentication flags and a nested user.
 */
package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

/**
 * The user property is a QSAppUser that Gson fills from the "user" JSON object.
 */
data class QSAppUserWithToken(@Expose() @SerializedName("token") var token: String, @Expose() @SerializedName("is_team_authenticated") var isTeamAuthenticated: Boolean, @Expose() @SerializedName("is_app_authenticated") var isAppAuthenticated: Boolean, @Expose() @SerializedName("user") var user: QSAppUser) : GenericApiResponse() {

}
