/*
 * Lists six cell technology types plus none, each with a fixed integer code and uppercase name,
 * and converts back from either form through companion lookups.
 */
package melnenix.SystemMetrics.Job

enum class QSCellInfoType {

    none, gsm, cdma, lte, wcdma, tdscdma, nr;

    /**
     * Codes run 0 to 6 in declaration order; enumFromInt relies on these exact values.
     */
    val code: Int
        get() {
            when (this) {
                none -> return 0
                gsm -> return 1
                cdma -> return 2
                lte -> return 3
                wcdma -> return 4
                tdscdma -> return 5
                nr -> return 6
            }
        }

    val stringValue: String
        get() {
            when (this) {
                none -> return "NONE"
                gsm -> return "GSM"
                cdma -> return "CDMA"
                lte -> return "LTE"
                wcdma -> return "WCDMA"
                tdscdma -> return "TDSCDMA"
                nr -> return "NR"
            }
        }

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSCellInfoType? {
            for (type in values()) {
                if (type.code == code) {
                    return type
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSCellInfoType? {
            for (type in values()) {
                if (type.stringValue == stringValue) {
                    return type
                }
            }
            return null
        }
    }
}
