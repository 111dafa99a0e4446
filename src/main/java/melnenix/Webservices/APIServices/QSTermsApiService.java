/*
 * Retrofit calls to check and to record terms consent. Both return the raw response text as a
 * String through the scalars converter, leaving its meaning to the caller.
 */
package melnenix.Webservices.APIServices;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface QSTermsApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("terms/consented")
    Call<String> isConsented();

    @Headers("Content-Type:application/json")
    @POST("terms/consent")
    Call<String> consent();

}
