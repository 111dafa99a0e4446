/*
 * Completes portal authentication from a Retrofit response whose body is either an error object or
 * a data object. An error body is relayed as it is. A data body supplies the access token, which
 * is stored together with team and uuid preferences. The connected flag is then set and success is
 * signalled with null. Any other outcome is reported as an unregistered user.
 */
package melnenix

import android.content.Context

import com.google.gson.JsonObject

import melnenix.Utils.MyUtils
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionPortalAuthenticateClosure(private val iCompletionHandler: IApiCompletionHandler<Any>, private val context: Context, private val teamName: String?) : Callback<GenericApiResponse?> {

    override fun onResponse(call: Call<GenericApiResponse?>, response: Response<GenericApiResponse?>) {
        // ApiError
        if (response.body() is ApiErrorResponse) {
            val apiResponse = response.body() as ApiErrorResponse?
            iCompletionHandler.onError(apiResponse!!.error, apiResponse.message,null)
            return
        }
        val apiResponse = response.body() as ApiResponse<*>?
        if (response.body() != null && (response.body() as ApiResponse<*>).data != null) {
            // The data must be a Gson JsonObject holding the token key; when the key is absent,
            // get returns null and asString throws.
            val data = apiResponse!!.data as JsonObject
            AccessToken.setToken(context, data[QOSI.TOKEN_KEY].asString)
            // The preferences are written through the application context, while the token uses
            // the context passed in.
            MyUtils.savePreference(QOSI.applicationContext, "fr.qosi.team_name", teamName)
            MyUtils.savePreference(QOSI.applicationContext, "fr.qosi.team_secret", teamName)
            MyUtils.savePreference(QOSI.applicationContext, "saved uuid", QOSI.savedUuid)
            // Set only after the token and preferences are stored, just before success is
            // reported.
            QOSI.isConnectedToPortal = true
            iCompletionHandler.onSuccess(null) // authenticated
            return
        }
        // Reached when the body is null or carries no data.
        iCompletionHandler.onError(QSApiError.unknownError, "error : this user seems to be unregistered, please check your credentials",null)
    }

    override fun onFailure(call: Call<GenericApiResponse?>, t: Throwable) {
        iCompletionHandler.onError(QSApiError.unknownError, t.message,null)
    }
}
