/*
 * Handles the Retrofit reply to the main authentication call. A usable body saves the token in
 * AccessToken and QOSI, records the OS version and the app-connection flag, and rebuilds
 * QOSI.configuration. IP geolocation is then requested, and its handler continues to
 * QOSI.processServerRequest. A transport failure falls back to any stored token.
 */
package melnenix

import android.content.Context
import android.util.Log

import com.google.gson.JsonObject

import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.QSServerChoicePolicy
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSTestConfiguration

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionAuthenticateClosure(private val iCompletionHandler: IApiCompletionHandler<String>, private val context: Context, private val qsDeviceData : QSDeviceData?) : Callback<GenericApiResponse> {
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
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
        // get the response body as jsonObject
        val body = apiResponse.data as JsonObject

        // save the token
        AccessToken.setToken(context, body.get(QOSI.TOKEN_KEY).asString)

        //get os version
        if(qsDeviceData?.buildOSVERSION != null)
            // The OS version is only set when device data and its build version were both
            // supplied.
            QOSI.setOsVersion(qsDeviceData.buildOSVERSION!!)

        // set authentication tokens
        QOSI.setAuthToken(context, body.get(QOSI.TOKEN_KEY).asString)
        // Like the token read above, the app-authenticated flag is read without a presence check,
        // so the data object must carry both keys.
        QOSI.isConnectedToApp = body.get(QOSI.IS_APP_AUTHENTICATED_KEY).asBoolean


        // Configuration is recreated on each successful authentication, so earlier settings are
        // replaced by defaults. Only QSGenericException is caught here, and the flow continues
        // after it is logged.
        try{
            // initialize with default values and then update with server values if exists
            QOSI.configuration = QSTestConfiguration(QOSI.applicationContext)
            QOSI.configuration?.testUpdateRate = QOSI.DEFAULT_TEST_UPDATE_RATE
            QOSI.configuration?.traceRate = QOSI.DEFAULT_TRACE_RATE
            QOSI.configuration?.youtubeDefaultQuality = QOSI.DEFAULT_YOUTUBE_QUALITY

            // check if authentication give a ServerChoicePolicy resonse
            if(body.get(QOSI.SERVER_CHOICE_POLICY) != null) {
                QOSI.configuration?.serverChoicePolicy = QSServerChoicePolicy.enumFromString(body.get(QOSI.SERVER_CHOICE_POLICY).asString)
            }
            else{
                // A missing policy key resets the policy to none rather than keeping an older
                // value.
                QOSI.configuration?.serverChoicePolicy = QSServerChoicePolicy.none
            }
        }
        catch (e: QSGenericException){
            e.printStackTrace()
        }

        Log.d(QOSI.TAG, "got token")

        // The caller's handler is answered later by AuthenticateOnResponseHandler, not here.
        QOSI.requestIpGeoloc(AuthenticateOnResponseHandler(iCompletionHandler, context))
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        // With no server reply, a token from an earlier session lets the caller proceed; with none
        // stored, the failure is reported.
        if(AccessToken.getAccessToken(context) == null) {
            iCompletionHandler.onError(QSApiError.unknownError, t.message, null)
            return
        }
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

}
