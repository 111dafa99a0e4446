/*
 * Completes a server-list request by storing any list it receives in the configuration, then
 * handing the stored access token to the caller. Errors also end in onSuccess, with the token read
 * from the application context, so the caller is never told of a failure.
 */
package melnenix

import android.content.Context
import android.util.Log

import java.util.ArrayList

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

/**
 * handles server request response
 */
class QOSICompanionProcessServerRequestClosure(private val iCompletionHandler: IApiCompletionHandler<String>, private val context: Context?) : IApiCompletionHandler<Any> {
    override fun onSuccess(o: Any) {
        if (o is ArrayList<*>) {
            Log.d(QOSI.TAG, "processServerRequest : got available servers")
            // Forced authentication is cleared only when a server list actually arrives.
            QOSI.isShouldForceAuthentication = false
            val config = QOSI.configuration
            // Skipped silently when no configuration exists.
            config?.servers = o
        }
        // The context must be non-null here, because the !! throws otherwise.
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }

    override fun onError(qsApiError: QSApiError, s: String, o: Any?) {
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(QOSI.applicationContext))
    }

}
