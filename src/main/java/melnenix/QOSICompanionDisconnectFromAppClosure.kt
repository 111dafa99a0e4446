/*
 * Handles the Retrofit reply to a disconnect-from-app call. On a usable reply, the token in the
 * returned data replaces the stored one and is copied into QOSI. QOSI.isConnectedToApp is then
 * cleared before the caller gets onSuccess(null). On a transport failure, the stored token is
 * removed and the caller gets a server error.
 */
package melnenix

import android.content.Context
import android.util.Log

import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionDisconnectFromAppClosure (private val iCompletionHandler: IApiCompletionHandler<*>, private val context: Context) : Callback<GenericApiResponse> {

    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        // An ApiErrorResponse body or a missing data object leaves the stored token and the
        // connection flag unchanged.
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

        // The QOSI token is read back from AccessToken, so both places hold the value just saved.
        QOSI.setAuthToken(context, AccessToken.getAccessToken(context))
        QOSI.isConnectedToApp = false

        iCompletionHandler.onSuccess(null)
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        Log.e(QOSI.TAG, "error while trying to disconnect App user :" + t.message)
        AccessToken.removeToken(context)

        try {
            throw QSApiException(QSApiError.serverError, t.message)
        }
        catch (e: QSApiException){
            e.printStackTrace()
            // A null failure message is passed on as an empty string.
            iCompletionHandler.onError(QSApiError.serverError, t.message ?: "", null)
        }
    }
}
