/*
 * Works like the server-request closure: a received list replaces the configured servers and the
 * access token is returned, but forced authentication is left as it is. Errors still resolve as
 * success.
 */
package melnenix

import android.content.Context
import android.util.Log

import java.util.ArrayList

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

class QOSICompanionRefreshServerListClosure(private val iCompletionHandler: IApiCompletionHandler<Any>, private val context: Context?) : IApiCompletionHandler<Any> {

    override fun onSuccess(o: Any) {
        if (o is ArrayList<*>) {
            Log.d(QOSI.TAG, "refreshServerList : got available servers")
            val config = QOSI.configuration
            config?.servers = o
        }
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }

    override fun onError(qsApiError: QSApiError, s: String, o: Any?) {
        // Unlike the server-request closure, the error path reads the token through the passed
        // context, so it must be non-null on both paths.
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context!!))
    }

}
