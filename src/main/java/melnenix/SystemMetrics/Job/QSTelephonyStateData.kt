/*
 * Holds four untyped telephony manager values, all null until other code sets them.
 */
package melnenix.SystemMetrics.Job

class QSTelephonyStateData {
    var telephonyManagerCallState: Any? = null
    var telephonyManagerDataActivity: Any? = null
    var telephonyManagerDataState: Any? = null
    var telephonyManagerInfo: Any? = null
}
