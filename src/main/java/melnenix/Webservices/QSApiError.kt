/*
 * Lists the kinds of API failure and maps status codes onto them, treating success codes as no
 * error at all.
 */
package melnenix.Webservices

import kotlin.jvm.JvmStatic

enum class QSApiError {
    cannotCreateURL,
    wrongActionType,
    missingActionExtra,
    notConnected,
    wrongRequest,
    unauthorized,
    forbidden,
    notFound,
    failedDuringTest,
    serverError,
    unknownError,
    initialisationFailed,
    missingAttribute,
    conflict;

    companion object {
        @JvmStatic fun fromErrorCode(code: Int) : QSApiError? {
            // Codes 100 through 299 return null, meaning no error; any other unlisted code, such
            // as 302 or 502, becomes unknownError.
            return when(code){
                in 100..299 -> null
                400 -> wrongRequest
                401 -> unauthorized
                403 -> forbidden
                404 -> notFound
                409 -> conflict
                500 -> serverError
                else -> unknownError
            }
        }
    }
}
