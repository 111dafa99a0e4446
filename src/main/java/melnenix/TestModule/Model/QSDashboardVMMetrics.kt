/*
 * Holds many mutable values in a companion object, so every caller reads and writes one shared
 * copy per process without creating an instance. Nothing here synchronizes access or resets the
 * fields, so the last assignment wins, and readers see the initial defaults until some code
 * assigns a value.
 */
package melnenix.TestModule.Model

import android.telephony.CellInfo

class QSDashboardVMMetrics {
    companion object {

        var isDataEnabled = false
        /**
         * Integer fields such as this one start at -1, so a reader cannot tell an unset value from
         * an assigned -1 by looking at the field alone.
         */
        var subscriptionID = -1
        var simPosition = -1
        var dataNetworkType = -1
        var dataState = -1
        var longitude = ""
        var latitude = ""
        var accuracy = ""
        var coordinateNotAvailable = ""
        var accuracyHeader = ""
        var linkDownstreamBandwidthKbps = -1
        var linkUpstreamBandwidthKbps = -1
        var linkUpDownStreamBandwidthKbps = ""
        var channelNumber = -1
        var duplexMode = -1
        var networkHeader = ""
        var type = ""
        var ssid = ""
        var rssi = ""
        var simmccmnc = ""
        var isNrReflexionEnabled = false
        var techno = ""
        var dataNetworkTypeForNetworkSection = ""
        var mobileNetworkOperator = ""
        /**
         * Typed as Any?, so readers must check for null and check or cast the type before using
         * the value.
         */
        var rawCellLocation: Any? = null
        var rawTechno: Any? = null
        var lac = -1
        var cid = -1
        var isRegistred = false
        var networkIsRoaming = false
        var roaming = false
        var isConcurrentVoiceAndDataSupported = false
        var manualSelection = false
        var gsmSignalStrength = ""
        var gsmAsu = ""
        var gsmLevel = ""
        var lteSignalStrength = ""
        var lteAsu = ""
        var lteLevel = ""
        var lteRsrp = ""
        var lteRsrq = ""
        var lteCqi = ""
        var lteRssnr = ""
        var lteDbm = ""
        var nrDbm = ""
        var nrAsu = ""
        var nrLevel = ""
        var nrCsiRsrp = ""
        var nrCsiRsrq = ""
        var nrCsiSinr = ""
        var nrSsRsrp = ""
        var nrSsRsrq = ""
        var nrSsSinr = ""
        /**
         * Starts at 0, unlike most other integer fields here, which start at -1.
         */
        var current = 0
        var connexionStatus = ""
        /**
         * Starts as an empty list, so iterating before any assignment simply does nothing instead
         * of failing on null.
         */
        var allCellInfos: List<CellInfo> = listOf()
        var cellIdentity = ""
        var arfcn = ""
        var bsic = ""
        var cellCid = ""
        var cellLac = ""
        var bandwidth = ""
        var ci = ""
        var earfcn = ""
        var pci = ""
        var tac = ""
        var mccString = ""
        var mncString = ""
        var nci = ""
        var nrarfcn = ""
        /**
         * Nullable, unlike allCellInfos, so readers must handle null before indexing or iterating.
         */
        var cellBandwidths: IntArray? = null
        var crash = ""
        var networkInfoUnavailable = ""
        var osVersion = ""
        var model = ""
        var imei = ""
        var deviceInfoUnavailable = ""
        var deviceError = ""
        var deviceHeader = ""
    }
}
