/*
 * Retrofit form post confirming that a configured SMS action ran, sending the config id, execution
 * time, uuid and send time as fields.
 */
package melnenix.Webservices.APIServices;

import melnenix.Webservices.ApiResponse.GenericApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QSSMSApiService {

    @POST("sms/log-confirmation")
    @FormUrlEncoded
    Call<GenericApiResponse> smsLogConfirmation(
            @Field("id_QSActionConfig") String id_QSActionConfig,
            @Field("action_executed_at") String action_executed_at,
            @Field("uuid") String uuid,
            @Field("sms_sent_time") String sms_sent_time
    );

}
