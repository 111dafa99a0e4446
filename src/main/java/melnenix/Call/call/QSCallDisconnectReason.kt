package melnenix.Call.call

/**
 * Why a call was disconnected: the android.telecom.DisconnectCause codes.
 */
enum class QSCallDisconnectReason(val code: Int, val stringValue: String) {
    /**
     * Each code must equal the DisconnectCause constant whose name is its stringValue.
     */
    unknown(0, "UNKNOWN"),
    error(1, "ERROR"),
    local(2, "LOCAL"),
    remote(3, "REMOTE"),
    canceled(4, "CANCELED"),
    missed(5, "MISSED"),
    rejected(6, "REJECTED"),
    busy(7, "BUSY"),
    restricted(8, "RESTRICTED"),
    other(9, "OTHER"),
    connection_manager_not_supported(10, "CONNECTION_MANAGER_NOT_SUPPORTED"),
    answered_elsewhere(11, "ANSWERED_ELSEWHERE"),
    call_pulled(12, "CALL_PULLED");

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSCallDisconnectReason {
            for (reason in values()) {
                if (reason.code == code) {
                    return reason
                }
            }
            return unknown
        }
    }
}
