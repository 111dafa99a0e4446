/*
 * Retrofit uploads for test cycles, screenshots, monitoring sessions and their logs. The JSON
 * payloads arrive as prebuilt strings. Because the scalars converter is registered before Gson in
 * ServiceGenerator, these strings are sent as they are rather than quoted as JSON string values.
 */
package melnenix.Webservices.APIServices;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface QSCollectorApiService {

    @Headers("Content-Type:application/json")
    @POST("cycle")
    @Streaming
    Call<GenericApiResponse> sendCycles(
            @Body String jsonPayload
    );

    /**
     * The file goes as one part and the description as a second part called name.
     */
    @Multipart
    @POST("cycle/screenshots")
    Call<GenericApiResponse> sendScreenshots(
        @Part MultipartBody.Part file,
        @Part("name") RequestBody description
    );

    @Headers("Content-Type:application/json")
    @POST("monitoringsession")
    Call<GenericApiResponse> sendMonitoringSession(
            @Body String jsonPayload
    );

    /**
     * The session id fills the path, and Retrofit refuses to build the request if that id is null.
     */
    @Headers("Content-Type:application/json")
    @POST("monitoringsession/{session_id}/logs")
    Call<GenericApiResponse> sendMonitoringLogs(
            @Path("session_id") Long monitoringSessionId,
            @Body String jsonPayload
    );

}
