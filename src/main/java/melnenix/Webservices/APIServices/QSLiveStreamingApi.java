/*
 * Retrofit lookup of a live stream by its code.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.LiveStreamApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface QSLiveStreamingApi {

    /**
     * The leading slash resolves the path from the host root, dropping any path segment in the
     * base URL.
     */
    @GET("/get_live_stream/{stream_code}")
    Call<LiveStreamApiResponse> getLiveStream(@Path("stream_code") String streamCode);
}
