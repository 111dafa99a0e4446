/*
 * Retrofit endpoints for portal and app-user sign-in and sign-out, device registration, password
 * reset and account creation. The form-encoded calls send their arguments as fields in the request
 * body. Every call answers with GenericApiResponse except app sign-in, which returns the user with
 * its token inside QSResponseBody.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;
import melnenix.Webservices.ApiResponse.QSResponseBody;
import melnenix.Webservices.QSAppUserWithToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface QSAuthenticationApiService {

    /**
     * The team credentials travel as form fields in the body, not in the URL.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("portal/authenticate")
    Call<GenericApiResponse> portalAuthenticate(
            @Field("team_name") String teamName,
            @Field("team_secret") String teamSecret
    );

    @POST("portal/disconnect")
    Call<GenericApiResponse> disconnectFromPortal();

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("appuser/authenticate")
    Call<QSResponseBody<QSAppUserWithToken>> appAuthenticate(
            @Field("email") String email,
            @Field("password") String password
    );

    @POST("appuser/disconnect")
    Call<GenericApiResponse> disconnectFromApp();


    /**
     * Registers the device with each descriptor in its own field; Retrofit leaves out any field
     * whose argument is null.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("authenticate")
    Call<GenericApiResponse> authenticate(
            @Field("uuid") String uuid,
            @Field("type") String type,
            @Field("model") String model,
            @Field("os_version") String os_version,
            @Field("brand") String brand,
            @Field("device") String device,
            @Field("user_agent") String user_agent,
            @Field("product") String product
    );

    /**
     * The email and the confirm value are both sent exactly as the caller passes them.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("appuser/reset")
    Call<GenericApiResponse> resetPassword(
            @Field("email") String email,
            @Field("confirm") String confirm
    );

    /**
     * Creates an account; passing null for social_id leaves that field out of the form.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    @POST("appuser")
    Call<GenericApiResponse> appUserCreate(
            @Field("email") String email,
            @Field("password") String password,
            @Field("display_name") String display_name,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("social_id") String social_id
    );
}
