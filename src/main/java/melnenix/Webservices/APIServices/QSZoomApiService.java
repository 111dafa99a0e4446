/*
 * Retrofit posts that create a meeting and launch one. Each takes a request object from this
 * package, which Gson serialises to JSON.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSZoomMeetingCredentials;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface QSZoomApiService {

    @Headers("Content-Type: application/json")
    @POST("zoom/meeting")
    Call<QSResponseBody<QSZoomMeetingCredentials>> createZoomMeeting(
            @Body QSZoomMeetingRequest qszoomMeetingRequest);

    /**
     * Unlike createZoomMeeting, this call's result is a bare String inside QSResponseBody rather
     * than a credentials object.
     */
    @Headers("Content-Type: application/json")
    @POST("zoom/launch-meeting")
    Call<QSResponseBody<String>> launchMeeting(
            @Body QSZoomLaunchMeetingRequest qszoomLaunchMeetingRequest);
}
