/*
 * Holds one snapshot of cellular radio state as plain mutable fields that other code fills in and
 * reads back: cell location and its text forms, call, data and service states, NR flags, radio
 * details, signal strength and cell infos. Only the NR state getter derives a value, so callers
 * may set fields in any order.
 */
package melnenix.SystemMetrics.Job

import android.telephony.CellLocation
import melnenix.TestModule.Model.QSDuplexMode

class QSCellularData {
    // Current Cell Location
    var cellLocation: CellLocation? = null
    var currentCellLocationString: String? = null
    var currentNeighborCellsString: String? = null
    var isCA = false
    // Different States
    var callState: Int = 0
    var phoneType: Int = 0
    var slotIndex: Int = 0 // In case of a dual SIM phone
    private var nrStateFromServiceState: String? = null
    var isNRNotRestricted: Boolean = false
    var isNRRestricted: Boolean = false
    var isNRConnected: Boolean = false
    var isRoaming: Boolean = false

    var dataActivity: Int = 0
    var dataConnectionState: Int = 0
    /**
     * Starts at -1, unlike the other state integers, which start at 0, so an unset service state
     * differs from a state of 0.
     */
    var serviceState: Int = -1
    var isManualSelected: Boolean = false

    var networkTechno: Any? = null
    var overrideNetworkType: Any? = null
    var duplexMode: QSDuplexMode? = null
    var cellBandwidths: String? = null
    var channelNumber: Int = 0
    var nrState: NRState = NRState.none

    var signalStrength: QSCellularSignalStrength? = null
    var cellInfos: QSCellInfos? = null

    fun setNrStateFromServiceState(nrStateFromServiceState: String?) {
        this.nrStateFromServiceState = nrStateFromServiceState
    }

    // Derived from the NR flags; the stored value is not used
    fun getNrStateFromServiceState(): String {
        // The first true flag wins, so isNRConnected and isNRRestricted both true give CONNECTED,
        // and all three false give NONE.
        return when {
            isNRConnected -> "CONNECTED"
            isNRRestricted -> "RESTRICTED"
            isNRNotRestricted -> "NOT_RESTRICTED"
            else -> "NONE"
        }
    }

    /**
     * Leaves out the NR, roaming, slot and radio detail fields, and prints networkTechno under the
     * label type.
     */
    override fun toString(): String {
        return "QSCellularData{" +
                "callState=" + callState +
                ", signalStrength=" + signalStrength +
                ", dataActivity=" + dataActivity +
                ", dataConnectionState=" + dataConnectionState +
                ", serviceState=" + serviceState +
                ", cellLocation=" + cellLocation +
                ", currentCellLocationString=" + currentCellLocationString +
                ", currentNeighborCellsString=" + currentNeighborCellsString +
                ", isCA=" + isCA +
                ", type=" + networkTechno +
                ", overrideNetworkType=" + overrideNetworkType +
                '}'
    }
}
