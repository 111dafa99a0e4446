package melnenix.Webservices

import android.content.Context

/** the application's credentials for the backend, and the context its token is kept in */
class QSBackendAPIAuth(val apiKey: String?, val secret: String?, val context: Context?)
