/*
 * Retrofit callback for a password-reset request that ends in exactly one call on the given
 * completion handler. onResponse checks the body's runtime type: an ApiErrorResponse passes its
 * own error and message on, a body with non-null data counts as success with a null payload, and
 * anything else is an unknown error. onFailure logs the throwable and reports a server error.
 */
package melnenix

import android.util.Log

import melnenix.TestModule.Model.Exceptions.QSApiException
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.ApiErrorResponse
import melnenix.Webservices.ApiResponse.ApiResponse
import melnenix.Webservices.ApiResponse.GenericApiResponse
import melnenix.Webservices.QSApiError

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionResetPasswordClosure internal constructor(private val iCompletionHandler: IApiCompletionHandler<*>) : Callback<GenericApiResponse> {
    override fun onResponse(call: Call<GenericApiResponse>, response: Response<GenericApiResponse>) {
        if (response.body() is ApiErrorResponse) {
            val errorResponse = response.body() as ApiErrorResponse
            iCompletionHandler.onError(errorResponse.error, errorResponse.message, null)
        } else {

            // A null body fails the type check above and lands here, where the null test
            // short-circuits before the cast.
            if (response.body() != null && (response.body() as ApiResponse<*>).data != null) {
                Log.d(QOSI.TAG, "successfully reset password")
                iCompletionHandler.onSuccess(null)
            } else {
                iCompletionHandler.onError(QSApiError.unknownError, "error occured : `data` object is null", null)
            }
        }
    }

    override fun onFailure(call: Call<GenericApiResponse>, t: Throwable) {
        Log.e(QOSI.TAG, "error while trying to reset password :" + t.message)
        try {
            throw QSApiException(QSApiError.serverError, t.message)
        } catch (e: QSApiException) {
            e.printStackTrace()
            // A throwable with no message is reported with an empty string.
            iCompletionHandler.onError(QSApiError.serverError, t.message ?: "", null)
        }

    }
}
