/*
 * Retrofit GET for the server list, optionally filtered by country, where a null country leaves
 * the parameter out. ServiceGenerator can register ServerApiResponseDeserialiser to parse each
 * QSServer.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Database.room.Entities.QSServer;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface QSServerApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("servers")
    Call<QSResponseBody<List<QSServer>>> getServers(
            @Query("country") String country
    );
}
