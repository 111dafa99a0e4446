/*
 * Gson-mapped meeting id and password, both kept as strings.
 */
package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

data class QSZoomMeeting(
    @Expose() @SerializedName("meeting_id") var meetingId: String,
    @Expose() @SerializedName("password") var password: String
) : GenericApiResponse() {

}
