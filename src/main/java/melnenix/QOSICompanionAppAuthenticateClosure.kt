/*
 * Handles the Retrofit reply to an app-user authentication call. A 200 response with a body stores
 * the returned token in AccessToken and QOSI and marks the app as connected, then passes the user
 * to the caller. Any other status, or a transport failure, is reported as an error.
 */
package melnenix

import android.content.Context

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSAppUserWithToken

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionAppAuthenticateClosure(private val context: Context, private val iCompletionHandler: IApiCompletionHandler<Any>) : Callback<QSResponseBody<QSAppUserWithToken>> {
    override fun onResponse(call: Call<QSResponseBody<QSAppUserWithToken>>, response: Response<QSResponseBody<QSAppUserWithToken>>) {
        // A 200 status with an empty body is also treated as an error, mapped from the status
        // code.
        if (response.code() != 200 || response.body() == null) {
            iCompletionHandler.onError(QSApiError.fromErrorCode(response.code()), response.message(), null)
            return
        }
        val appUserWithToken = response.body()!!.content
        AccessToken.setToken(context, appUserWithToken.token)
        QOSI.isConnectedToApp = true
        QOSI.setAuthToken(context, appUserWithToken.token)
        iCompletionHandler.onSuccess(appUserWithToken)
    }

    override fun onFailure(call: Call<QSResponseBody<QSAppUserWithToken>>, t: Throwable) {
        iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
    }
}
