/*
 * Retrofit definition for fetching the signed-in app user, returned wrapped in QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSAppUser;
import melnenix.Webservices.ServiceGenerator;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface QSAppUserApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("appuser")
    Call<QSResponseBody<QSAppUser>> getAuthenticatedAppUser();

    /**
     * This is copied from ServiceGenerator.BASE_URL when the interface is initialised, so later
     * changes made by init() do not show up here.
     */
    String BASE_URL = ServiceGenerator.BASE_URL;
}
