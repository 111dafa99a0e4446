/*
 * Single Retrofit GET on geoip, parsed as GenericApiResponse by IPGeolocApiResponseDeserialiser
 * when the service is built through createServiceForIpGeoloc.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface QSIPGeolocApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("geoip")
    Call<GenericApiResponse> getIPGeoloc();

}
