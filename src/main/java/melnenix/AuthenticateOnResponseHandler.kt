/*
 * Receives the IP geolocation result during authentication and, on success or error alike,
 * continues the flow through QOSI.processServerRequest with the caller's handler and context.
 */
package melnenix

import android.content.Context

import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.Webservices.APIServices.IApiCompletionHandler

class AuthenticateOnResponseHandler(private val iCompletionHandler: IApiCompletionHandler<String>, private val context: Context): ICompletionHandler<QSIPGeoloc>{

    override fun onSuccess(data: QSIPGeoloc) {
        // A null or empty country code leaves the previously stored QOSI.currentCountry unchanged.
        if (data.countryCode != null && data.countryCode!!.isNotEmpty()) {
            QOSI.currentCountry = data.countryCode
        }
        QOSI.processServerRequest(iCompletionHandler, context)
    }

    override fun onError(e: QSTestError, message: String, o: Any?) {
        QOSI.processServerRequest(iCompletionHandler, context)
    }
}
