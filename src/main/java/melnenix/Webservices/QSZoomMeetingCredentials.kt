/*
 * Gson-mapped record bundling two tokens with a nested QSZoomMeeting read from the "meeting" JSON
 * object.
 */
package melnenix.Webservices

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import melnenix.Webservices.ApiResponse.GenericApiResponse

/**
 * Property names differ from the JSON keys, so renaming a property must leave its SerializedName
 * unchanged.
 */
data class QSZoomMeetingCredentials(
    @Expose() @SerializedName("zoom_access_token") var zoomToken: String,
    @Expose() @SerializedName("jwt_token") var jwToken: String,
    @Expose() @SerializedName("meeting") var meeting: QSZoomMeeting
) : GenericApiResponse() {

}
