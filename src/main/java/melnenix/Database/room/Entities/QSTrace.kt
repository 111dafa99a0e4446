package melnenix.Database.room.Entities

import android.net.NetworkInfo

import java.util.Date

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.SystemMetrics.Job.NRState
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType

/**
 * Trace Entity
 *
 * One sample of the radio, location, network and wifi context taken while a test runs
 */
class QSTrace : IQSSerialize {
    var date: Date? = null
    var eventName: String? = null
    var tag: Int? = null
    var cellularCid: Long? = null
    var cellularLac: Long? = null
    var cellularMccmnc: String? = null
    var signalDbm: Int? = null
    var signalQuality: Int? = null
    var lteRsrp: Int? = null
    var lteRsrq: Int? = null
    var lteRssnr: Int? = null
    var lteCqi: Int? = null
    var lteDbm: Int? = null
    var lteAsu: Int? = null
    var lteLevel: Int? = null
    var nrAsu: Int? = null
    var nrLevel: Int? = null
    var nrDbm: Int? = null
    var nrCsiRsrp: Int? = null
    var nrCsiRsrq: Int? = null
    var nrCsiSinr: Int? = null
    var nrSsRsrp: Int? = null
    var nrSsRsrq: Int? = null
    var nrSsSinr: Int? = null
    var gsmAsu: Int? = null
    var gsmLevel: Int? = null
    var lteSignalStrength: Int? = null
    var gsmBitErrorRate: Int? = null
    var gsmDbm: Int? = null
    var cdmaDbm: Int? = null
    var cdmaEcio: Int? = null
    var evdoDbm: Int? = null
    var evdoEcio: Int? = null
    var evdoSnr: Int? = null
    var tdScdmaRscp: Int? = null
    var gsmSignalStrength: Int? = null
    var nrState: NRState? = null
    var overrideNetworkType: QSOverrideNetworkType? = null
    var linkDownstreamBandwidth: Int? = null
    var linkUpstreamBandwidth: Int? = null
    var isRoaming: Boolean? = null
    var channelNumber: Int? = null
    var cellBandwidths: Array<Int>? = null
    var locationGpsEnabled: Boolean? = null
    var locationLatitude: Double? = null
    var locationLongitude: Double? = null
    var locationSpeed: Double? = null
    var locationAccuracy: Double? = null
    var locationProvider: QSLocationProvider? = null
    var networkTechno: QSNetworkTechno? = null
    var networkType: QSNetworkFamily? = null
    var networkTechnoEnum: Int? = null
    var networkTypeEnum: Int? = null
    var networkGlobalDLTraffic: Long? = null
    var networkGlobalULTraffic: Long? = null
    var testTraffic: Long? = null
    var networkInternalIP: String? = null
    var networkIsConnected: Boolean? = null
    var networkIsAvailable: Boolean? = null
    var networkState: NetworkInfo.State? = null
    var networkIsRoaming: Boolean? = null
    /**
     * This is non-null and defaults to false, so a trace with no wifi data serializes as wifi
     * disabled.
     */
    var wifiEnabled: Boolean = false
    var wifiSSID: String? = null
    var wifiBSSID: String? = null
    var wifiRssi: Int? = null
    var wifiLinkSpeed: Int? = null
    var wifiLinkSpeedUnit: String? = null
    var wifiChannelFrequency: Int? = null
    var wifiChannel: Int? = null
    var wifiSnr: Int? = null
    var wifiDeviceMac: String? = null
    var wifiRouterMac: String? = null
    var wifiHiddenSsid: Boolean? = null
    var wifiNetworkId: Int? = null
    var wifiSecurityKey: String? = null
    var wifiVenueName: String? = null
    var wifiCenterFreq0: Int? = null
    var wifiCenterFreq1: Int? = null
    var wifiCarrierName: String? = null
    var wifiBandWidth: Int? = null
    var wifiDhcpDns1: String? = null
    var wifiDhcpDns2: String? = null
    var wifiDhcpDefaultGateway: String? = null
    var wifiDhcpIpAdress: String? = null
    var wifiDhcpLeaseDuration: String? = null
    var wifiDhcpNetMask: String? = null
    var wifiDhcpServerAdress: String? = null
    var cellularArfcn: Int? = null
    var cellularPci: Int? = null
    var cellularBands: Array<Int>? = null
    var cellularBandwidth: Int? = null
    var streamingState: String? = null
    var streamingQuality: String? = null
    /**
     * idTest and id are local keys and are never put in the serialized map.
     */
    var idTest: Long? = null
    var id: Long? = null

    /**
     * Builds the nested map for one trace. It has top-level date, extra, tag and traffic, then the
     * cellular, location, network and wifi blocks, then the optional streaming keys.
     */
    override fun getSerialized(): HashMap<String, Any?> {
        val trace = HashMap<String, Any?>(1)
        // The date key is left out when date is null, while extra, tag and traffic are always
        // present, even with null values.
        date?.let { trace["date"] = QSDataCollectorDefaults.formattedDate(it) }
        trace["extra"] = eventName
        trace["tag"] = tag
        trace["traffic"] = testTraffic

        // The cellular block is always sent, even when every value is null. nrState and
        // overrideNetworkType are sent by enum name, so a null enum gives a null value.
        trace["cellular"] = hashMapOf<String, Any?>(
            "cid" to cellularCid, "lac" to cellularLac, "mccmnc" to cellularMccmnc,
            "signal_dbm" to signalDbm, "signal_quality" to signalQuality,
            "lteRsrp" to lteRsrp, "lteRsrq" to lteRsrq, "lteRssnr" to lteRssnr, "lteCqi" to lteCqi,
            "lteDbm" to lteDbm, "lteAsu" to lteAsu, "lteLevel" to lteLevel, "lteSignalStrength" to lteSignalStrength,
            "nrAsu" to nrAsu, "nrLevel" to nrLevel, "nrDbm" to nrDbm, "nrCsiRsrp" to nrCsiRsrp,
            "nrCsiRsrq" to nrCsiRsrq, "nrCsiSinr" to nrCsiSinr, "nrSsRsrp" to nrSsRsrp, "nrSsRsrq" to nrSsRsrq,
            "nrSsSinr" to nrSsSinr, "gsmAsu" to gsmAsu, "gsmLevel" to gsmLevel, "gsmDbm" to gsmDbm,
            "gsmBitErrorRate" to gsmBitErrorRate, "gsmSignalStrength" to gsmSignalStrength,
            "cdmaDbm" to cdmaDbm, "cdmaEcio" to cdmaEcio, "evdoDbm" to evdoDbm, "evdoEcio" to evdoEcio,
            "evdoSnr" to evdoSnr, "tdScdmaRscp" to tdScdmaRscp, "nrState" to nrState?.name,
            "overrideNetworkType" to overrideNetworkType?.name, "arfcn" to cellularArfcn, "pci" to cellularPci,
            "bands" to cellularBands, "bandwidth" to cellularBandwidth, "bandwidths" to cellBandwidths,
            "channelNumber" to channelNumber, "isRoaming" to isRoaming,
            "linkDownstreamBandwidth" to linkDownstreamBandwidth, "linkUpstreamBandwidth" to linkUpstreamBandwidth)

        // Location is sent only when locationGpsEnabled is exactly true. A null or false value
        // leaves the whole key out, whatever coordinates are set.
        if (locationGpsEnabled == true) {
            trace["location"] = hashMapOf<String, Any?>(
                "latitude" to locationLatitude, "longitude" to locationLongitude, "accuracy" to locationAccuracy,
                "speed" to locationSpeed, "provider" to locationProvider)
        }

        // The network block is always present, with techno and type as enum names next to their
        // numeric technoEnum and typeEnum.
        trace["network"] = hashMapOf<String, Any?>(
            "techno" to networkTechno?.name, "type" to networkType?.name, "technoEnum" to networkTechnoEnum,
            "typeEnum" to networkTypeEnum, "globalDLTraffic" to networkGlobalDLTraffic,
            "globalULTraffic" to networkGlobalULTraffic, "internalIP" to networkInternalIP,
            "connected" to networkIsConnected, "available" to networkIsAvailable, "state" to networkState,
            "isRoaming" to networkIsRoaming)

        // When wifi is off, only {"enabled": false} is sent, so any wifi fields still set on the
        // trace are dropped.
        trace["wifi"] = if (wifiEnabled) hashMapOf<String, Any?>(
            "enabled" to true, "ssid" to wifiSSID, "bssid" to wifiBSSID, "rssi" to wifiRssi,
            "linkSpeed" to wifiLinkSpeed, "linkSpeedUnit" to wifiLinkSpeedUnit,
            "channelFrequency" to wifiChannelFrequency, "channel" to wifiChannel, "snr" to wifiSnr,
            "deviceMac" to wifiDeviceMac, "routerMac" to wifiRouterMac, "hiddenSsid" to wifiHiddenSsid,
            "networkId" to wifiNetworkId, "securityKey" to wifiSecurityKey, "venueName" to wifiVenueName,
            "centerFreq0" to wifiCenterFreq0, "centerFreq1" to wifiCenterFreq1, "carrierName" to wifiCarrierName,
            "bandWidth" to wifiBandWidth, "dhcpDns1" to wifiDhcpDns1, "dhcpDns2" to wifiDhcpDns2,
            "dhcpDefaultGateway" to wifiDhcpDefaultGateway, "dhcpIpAdress" to wifiDhcpIpAdress,
            "dhcpLeaseDuration" to wifiDhcpLeaseDuration, "dhcpNetMask" to wifiDhcpNetMask,
            "dhcpServerAdress" to wifiDhcpServerAdress)
        else hashMapOf<String, Any?>("enabled" to false)

        // The streaming keys appear only when set, so readers must handle their absence.
        streamingState?.let { trace["streamingState"] = it }
        streamingQuality?.let { trace["streamingQuality"] = it }
        return trace
    }
}
