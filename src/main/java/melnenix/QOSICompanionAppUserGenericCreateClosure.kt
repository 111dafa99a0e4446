/*
 * Handles the Retrofit reply to a generic app-user creation call by ruling out failures in turn:
 * an unsuccessful response with an error body, then an ApiErrorResponse body, then a null body or
 * data. Only after these checks is the token from the data object stored and the app marked as
 * connected, and the raw data is passed to onSuccess.
 */
package melnenix

import android.content.Context

import com.google.gson.JsonObject

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionAppUserGenericCreateClosure(private val iCompletionHandler: IApiCompletionHandler<Any>, val context: Context) : Callback<GenericApiResponse> {

    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {

        // An unsuccessful response without an error body skips this block and falls through to the
        // body checks below.
        if (!response.isSuccessful && response.errorBody() != null) {
            try {
                val body = response.errorBody()!!
                val s = body.string()
                val obj = JSONObject(s)
                // Error bodies are expected to carry a meta object with an integer code and a
                // string message; any parse or cast failure reports a generic unknown error
                // instead.
                val meta = obj.get("meta") as JSONObject
                iCompletionHandler.onError(QSApiError.fromErrorCode(meta.getInt("code")), meta.getString("message"), null)
                return
            }
            catch (e : Exception){
                e.printStackTrace()
                iCompletionHandler.onError(QSApiError.unknownError, "unknown error", null)
                return
            }
        }
        if (response.body()  is ApiErrorResponse){
            val error = response.body() as ApiErrorResponse
            iCompletionHandler.onError(error.error, error.message, null)
            return
        }
        val apiResponse = response.body() as ApiResponse<*>?
        if(response.body() == null ||  apiResponse!!.data == null){
            iCompletionHandler.onError(QSApiError.unknownError, "error occured : `data` object is null", null)
            return;
        }

        AccessToken.setToken(context, (apiResponse.data as JsonObject).get(QOSI.TOKEN_KEY).asString)
        QOSI.isConnectedToApp = true
        iCompletionHandler.onSuccess(apiResponse.data!!)
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }
}
