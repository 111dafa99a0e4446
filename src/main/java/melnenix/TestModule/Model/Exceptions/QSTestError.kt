package melnenix.TestModule.Model.Exceptions

import android.webkit.WebViewClient
import kotlin.jvm.JvmStatic

enum class QSTestError {
    failedDuringTest,
    initialisationFailed,
    notFound,
    unknownError,
    wrongView,
    missingActionExtra,
    missingFileToUpload,
    notConnected,
    unauthorized,
    forbidden;

    companion object {
        /** maps an HTTP status or a WebView error code to the error of the test */
        @JvmStatic fun fromErrorCode(code: Int) : QSTestError {
            // The exact codes are matched before the 400..599 range, so 401, 403 and 404 never
            // become failedDuringTest. WebViewClient error codes are negative, so they cannot
            // collide with HTTP statuses. For example, 500 gives failedDuringTest and 302 gives
            // unknownError.
            return when(code){
                401 -> unauthorized
                403 -> forbidden
                404 -> notFound
                WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT -> notConnected
                in 400..599 -> failedDuringTest
                else -> unknownError
            }
        }
    }
}
