/*
 * Retrofit callback for the score request that unwraps the response content and hands it to an API
 * handler as a QSScoreApi.
 */
package melnenix

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSScoreApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionGetScoreClosure1x1(private val apiCompletionHandler: IApiCompletionHandler<QSScoreApi>) : Callback<QSResponseBody<QSScoreApi>> {

    override fun onResponse(call: Call<QSResponseBody<QSScoreApi>>, response: Response<QSResponseBody<QSScoreApi>>) {
        // Only status 200 counts as success; any other code, even 201, goes to the error path with
        // an error mapped from the HTTP code and the status message.
        if (response.code() == 200) {
            apiCompletionHandler.onSuccess(response.body()!!.content as QSScoreApi)
        } else {
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
        }
    }

    override fun onFailure(call: Call<QSResponseBody<QSScoreApi>>, t: Throwable) {
        // Every transport failure is reported as serverError, whatever its cause.
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }

}
