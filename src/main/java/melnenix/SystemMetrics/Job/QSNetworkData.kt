/*
 * Holds one snapshot of network connectivity as mutable fields set by other code: connection and
 * availability flags, state, reason and type values typed as Any?, roaming, failover and metering
 * flags, the internal IP and link bandwidths. The class is open, so it can be subclassed.
 */
package melnenix.SystemMetrics.Job

/**
 * POJO QSNetworkData
 */
open class QSNetworkData {
    var connected = false
    var available = false
    /**
     * Typed Any?, so values of any kind can be stored; toString uses each value's own toString and
     * prints null for unset ones.
     */
    var networkInfoState: Any? = null
    var networkInfoDetailedState: Any? = null
    var networkExtraInfo: Any? = null
    var networkReason: Any? = null
    var type: Any? = null
    var techno: Any? = null

    var networkIsConnectedOrConnecting = false
    var networkIsFailover = false
    var networkIsRoaming = false
    var networkIsNotMetered = false
    var internalIp: Any? = null
    var linkDownstreamBandwithKbps: Any? = null
    var linkUpstreamBandwithKbps: Any? = null

    override fun toString(): String {
        // Lists every field except networkIsNotMetered.
        return "QSNetworkData(" +
                "connected=$connected" +
                ", available=$available" +
                ", networkInfoState=$networkInfoState" +
                ", networkInfoDetailedState=$networkInfoDetailedState" +
                ", networkExtraInfo=$networkExtraInfo" +
                ", networkReason=$networkReason" +
                ", type=$type" +
                ", techno=$techno" +
                ", networkIsConnectedOrConnecting=$networkIsConnectedOrConnecting" +
                ", networkIsFailover=$networkIsFailover" +
                ", networkIsRoaming=$networkIsRoaming" +
                ", internalIp=$internalIp" +
                ", linkDownstreamBandwithKbps=$linkDownstreamBandwithKbps" +
                ", linkUpstreamBandwithKbps=$linkUpstreamBandwithKbps" +
                ')'
    }
}
