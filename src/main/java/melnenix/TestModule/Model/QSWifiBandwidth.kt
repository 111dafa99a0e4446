/*
 * Wi-Fi channel widths, each with a numeric code and a label. Lookups by either one use a linear
 * scan and return null when nothing matches.
 */
package melnenix.TestModule.Model

enum class QSWifiBandwidth(code: Int, stringValue : String){
    _20MHz(0, "20MHz"),
    _40MHz(1, "40MHz"),
    _80MHz(2, "80MHz"),
    /**
     * The codes skip 3, so enumFromInt(3) returns null. enumFromString compares exactly, so input
     * must match this label's mixed case character for character.
     */
    _80MHz_plus_80MHz(4, "80MHZ+80MHz");


    val code: kotlin.Int
    val stringValue: String

    init {
        this.code = code
        this.stringValue = stringValue
    }

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSWifiBandwidth? {
            for (e in QSWifiBandwidth.values()) {
                if (e.code == code) {
                    return e
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSWifiBandwidth? {
            for (e in QSWifiBandwidth.values()) {
                if (e.stringValue == stringValue) {
                    return e
                }
            }
            return null
        }

    }
}
