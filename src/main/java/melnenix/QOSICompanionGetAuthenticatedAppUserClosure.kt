/*
 * Turns a Retrofit response for the authenticated app user into a call on an
 * IApiCompletionHandler. A failed HTTP response is mapped from the code and message in its error
 * body. A successful one yields the user content, or a not-found error when the content is null.
 * Transport failures become unknownError.
 */
package melnenix

import org.json.JSONObject

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.ApiResponse.QSResponseBody
import melnenix.Webservices.QSApiError
import melnenix.Webservices.QSAppUser

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QOSICompanionGetAuthenticatedAppUserClosure(private val iCompletionHandler: IApiCompletionHandler<Any>) : Callback<QSResponseBody<QSAppUser>> {
    override fun onResponse(call: Call<QSResponseBody<QSAppUser>>, response: Response<QSResponseBody<QSAppUser>>) {
        // A failed response with no error body skips this branch and goes on to read the success
        // body.
        if (!response.isSuccessful && response.errorBody() != null) {
            try {
                val body: String = response.errorBody()!!.string()
                // Expects an error body such as {"meta":{"code":404,"message":"..."}}; a parse
                // failure or a missing key lands in the catch and is reported as unknownError.
                val json = JSONObject(body)
                val meta = json["meta"] as JSONObject
                iCompletionHandler.onError(QSApiError.fromErrorCode(meta.getInt("code")), meta.getString("message"),null)

            } catch (e: Exception) {
                e.printStackTrace()
                iCompletionHandler.onError(QSApiError.unknownError, "unknown error",null)
            }
            return
        }
        val appUser = response.body()!!.content
        if (appUser == null) {
            iCompletionHandler.onError(QSApiError.notFound, "missing user data",null)
            return
        }
        iCompletionHandler.onSuccess(appUser)
    }

    override fun onFailure(call: Call<QSResponseBody<QSAppUser>>, throwable: Throwable) {
        iCompletionHandler.onError(QSApiError.unknownError, throwable.message,null)
    }
}
