/*
 * Handles the Retrofit reply to a disconnect-from-portal call. A usable reply replaces the stored
 * token with the one in the returned data and copies it into QOSI. It then clears
 * QOSI.isConnectedToPortal and calls desactiveAllScenariosFromDatabase on a new QSScenarioManager
 * before the caller gets onSuccess(null).
 */
package melnenix

import android.content.Context
import android.util.Log

import com.google.gson.JsonObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionDisconnectFromPortalClosure(private val iCompletionHandler: IApiCompletionHandler<Any>, private val context: Context): Callback<GenericApiResponse> {
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        if (response.body()  is ApiErrorResponse){
            val error = response.body() as ApiErrorResponse
            iCompletionHandler.onError(error.error, error.message, null)
            return
        }
        // A missing body or data object is reported to the caller as an unregistered user, and no
        // local state is changed.
        val apiResponse = response.body() as ApiResponse<*>?
        if(response.body() == null ||  apiResponse!!.data == null){
            iCompletionHandler.onError(QSApiError.unknownError, "Sorry, this user seems to be unregistered, check credentials", null)
            return;
        }

        AccessToken.setToken(context,(apiResponse.data as JsonObject).get(QOSI.TOKEN_KEY).asString)
        QOSI.setAuthToken(context, AccessToken.getAccessToken(context))
        QOSI.isConnectedToPortal = false

        // Scenario deactivation happens only on a successful reply; the error and failure paths
        // leave scenarios as they were.
        QSScenarioManager.newInstance().desactiveAllScenariosFromDatabase()

        iCompletionHandler.onSuccess(null)
    }

    /**
     * A transport failure keeps the current token and portal flag, unlike the app disconnect,
     * which removes the token.
     */
    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        Log.e(QOSI.TAG, "error while trying to disconnect Portal user :" + t.message)
        iCompletionHandler.onError(QSApiError.unknownError, "Sorry, cannot reach server for logout\n maybe check your internet connexion ", null)
    }
}
