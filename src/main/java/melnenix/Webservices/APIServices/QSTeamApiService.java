/*
 * Retrofit GET with no parameters that returns the account's teams as a list wrapped in
 * QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSTeam;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface QSTeamApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("account/teams")
    Call<QSResponseBody<List<QSTeam>>> getTeamList();
}
