/*
 * Retrofit GET for the score of a cycle, with the id placed in the path and the result wrapped in
 * QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSScoreApi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface QSScoreApiService {

    @Headers("Content-Type:application/json")
    @GET("cycle/{id}/score")
    Call<QSResponseBody<QSScoreApi>> getScore(@Path("id") String sessionId);
}
