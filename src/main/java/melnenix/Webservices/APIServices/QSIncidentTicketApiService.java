/*
 * Retrofit calls that create an incident with POST and update one by id with PUT, both taking an
 * already serialised JSON string as the body.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface QSIncidentTicketApiService {

    @Headers("Content-Type:application/json")
    @POST("incident")
    Call<GenericApiResponse> sendTicket(
        @Body String jsonPayload
    );

    /**
     * The id is placed in the path, so a null id fails while Retrofit builds the request.
     */
    @Headers("Content-Type:application/json")
    @PUT("incident/{id}")
    Call<GenericApiResponse> updateTicket(@Path("id") Long id,
                                         @Body String jsonPayload);
}
