/*
 * Adapts a completion handler so that, whether the wrapped call succeeds or errors, the caller
 * always receives the currently stored access token through onSuccess. An error only adds a log
 * line with its message.
 */
package melnenix

import android.content.Context
import android.util.Log

import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.AccessToken
import melnenix.Webservices.QSApiError

class QOSICompanionAuthenticateClosure2(private val iCompletionHandler: IApiCompletionHandler<String>, private val context : Context) : IApiCompletionHandler<Any>  {

    override fun onSuccess(`object`: Any?) {
        Log.d("QOSI", "success")
        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

    override fun onError(e: QSApiError?, errorMessage: String?, obj: Any?) {
        if(errorMessage != null)
            Log.d("QOSI", errorMessage)

        iCompletionHandler.onSuccess(AccessToken.getAccessToken(context))
    }

}
