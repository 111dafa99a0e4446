/*
 * Retrofit GET that returns the scenario list in QSResponseBody; ServiceGenerator can register
 * ScenarioApiResponseDeserialiser to parse each QSScenario.
 */
package melnenix.Webservices.APIServices;

import java.util.List;

import melnenix.Database.room.Entities.QSScenario;
import melnenix.Webservices.ApiResponse.QSResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface QSScriptApiService {

    @Headers("Content-Type: application/x-www-form-urlencoded")
    @GET("scenarios")
    Call<QSResponseBody<List<QSScenario>>> getScenarios();
}
