/*
 * Handles the Retrofit reply to a consent call that returns a raw JSON string, and reports true
 * only when the body's meta code equals ApiResponse.SUCCESS_CODE.
 */
package melnenix

import android.util.Log

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionConsentClosure1x1(private val apiCompletionHandler: IApiCompletionHandler<Boolean>) : Callback<String> {
    override fun onResponse(call: Call<String>, response: Response<String>) {
        Log.d("Terms", "response " + response.body())

        // A null body covers both non-2xx statuses and empty replies; the error is derived from
        // the HTTP status.
        val body = response.body()
        if (body == null) {
            apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
            return
        }
        val obj = JSONObject(body)
        val meta = JSONObject(obj.get("meta").toString())
        if ((meta.get("code") as Int) == ApiResponse.SUCCESS_CODE) {
            apiCompletionHandler.onSuccess(true)
            return
        }
        // A parsed meta code other than success still maps the error from the HTTP status, not
        // from the meta code.
        apiCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        apiCompletionHandler.onError(QSApiError.serverError, t.localizedMessage, null)
    }
}
