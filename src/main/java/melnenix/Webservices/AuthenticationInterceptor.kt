package melnenix.Webservices

import melnenix.QOSI
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * signs each backend request: `authenticate` with the application's key and secret,
 * every other endpoint with the token that `authenticate` gave
 */
class AuthenticationInterceptor(private val endpoint: String, private val authenticator: QSBackendAPIAuth?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // The token is read on every request, so a newly saved token applies from the next call.
        // QOSI.applicationContext is used when no authenticator context is given.
        val token = AccessToken.getAccessToken(authenticator?.context ?: QOSI.applicationContext)
        val authorization = if (endpoint == "authenticate" || token == null)
            // With no token, every endpoint gets Basic credentials; a missing key or secret is
            // sent as "".
            Credentials.basic(authenticator?.apiKey ?: "", authenticator?.secret ?: "")
        else "Bearer $token"
        // header() replaces any Authorization header already on the request.
        return chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build())
    }
}
