/*
 * Maps each test outcome to a numeric code and a display string, in both directions. Each lookup
 * scans values() in declaration order and returns the first constant whose field equals the input,
 * or null when none does.
 */
package melnenix.TestModule.Model

enum class QSTestStatus(code: Int, stringValue: String) {
    ok(0, "OK"),
    failed(1, "FAILED"),
    offline(2, "OFFLINE"),
    timeout(3, "TIMEOUT"),
    unspecified(4, "UNSPECIFIED"),
    /**
     * The string differs from the constant name, so enumFromString("DISCONNECTED") returns dropped
     * while "DROPPED" yields null.
     */
    dropped(5, "DISCONNECTED"),
    buffered(6, "BUFFERED");

    val code: kotlin.Int
    val stringValue: kotlin.String

    init {
        this.code = code
        this.stringValue = stringValue
    }

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): melnenix.TestModule.Model.QSTestStatus? {
            for (e: melnenix.TestModule.Model.QSTestStatus in values()) {
                if (e.code == code) {
                    return e
                }
            }
            return null
        }
        @JvmStatic
        fun enumFromString(stringValue: String): melnenix.TestModule.Model.QSTestStatus? {
            for (e in values()) {
                if (e.stringValue == stringValue) {
                    return e
                }
            }
            return null
        }
    }
}
