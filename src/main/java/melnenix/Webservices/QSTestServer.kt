package melnenix.Webservices

import java.net.URL

/** a test server the backend does not list: its url, and the port when the url names one */
class QSTestServer(val id: Long, val url: URL) {
    val port: Long?
        get() = if (url.port == -1) null else url.port.toLong()
}
