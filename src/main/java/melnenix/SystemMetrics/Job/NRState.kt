/*
 * Lists four states, each tied to a fixed integer code and an uppercase string name, with
 * companion lookups that turn either form back into a constant.
 */
package melnenix.SystemMetrics.Job

enum class NRState {

    none, restricted, not_restricted, connected;


    /**
     * Codes run 0 to 3 in declaration order, so enumFromInt only accepts that range.
     */
    val code: Int
        get() {
            when (this) {
                none -> return 0
                restricted -> return 1
                not_restricted -> return 2
                connected -> return 3
            }
        }

    val stringValue: String
        get() {
            when (this) {
                none -> return "NONE"
                restricted -> return "RESTRICTED"
                not_restricted -> return "NOT_RESTRICTED"
                connected -> return "CONNECTED"
            }
        }

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): NRState? {
            for (state in values()) {
                if (state.code == code) {
                    return state
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): NRState? {
            for (state in values()) {
                if (state.stringValue == stringValue) {
                    return state
                }
            }
            return null
        }
    }
}
