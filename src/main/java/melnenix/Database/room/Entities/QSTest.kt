package melnenix.Database.room.Entities

import java.util.Date

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSOverrideNetworkType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSWifiBandwidth

/**
 * Test Entity
 *
 * One action of a cycle, with the metrics and the context measured at its end
 */
class QSTest : IQSSerialize {
    /**
     * Metric fields default to null. getSerialized sends most of them as explicit null values
     * rather than dropping the key.
     */
    var startDate: Date? = null
    var initializedDate: Date? = null
    var launchDate: Date? = null
    var endDate: Date? = null
    var status: QSTestStatus? = null
    var testTraffic: Long? = null
    var actionConfigId: Long? = null
    var comment: String? = null
    var streamLagCount: Int? = null
    var streamLagDuration: Long? = null
    var screenshot: String? = null
    var extension: String? = null
    var cellularCid: Long? = null
    var cellularLac: Long? = null
    var signalDbm: Int? = null
    var signalQuality: Int? = null
    var cellularLteRsrp: Int? = null
    var cellularLteRsrq: Int? = null
    var cellularLteRssnr: Int? = null
    var cellularLteCqi: Int? = null
    var cellularLteSignalStrength: Int? = null
    var cellularLteDbm: Int? = null
    var cellularLteAsu: Int? = null
    var cellularLteLevel: Int? = null
    var cellularNrAsu: Int? = null
    var cellularNrLevel: Int? = null
    var cellularNrDbm: Int? = null
    var cellularNrCsiRsrp: Int? = null
    var cellularNrCsiRsrq: Int? = null
    var cellularGsmDbm: Int? = null
    var cellularNrCsiSinr: Int? = null
    var cellularNrSsRsrp: Int? = null
    var cellularNrSsRsrq: Int? = null
    var cellularNrSsSinr: Int? = null
    var cellularGsmAsu: Int? = null
    var cellularGsmLevel: Int? = null
    var cellularArfcn: Int? = null
    var cellularOverrideNetworkType: QSOverrideNetworkType? = null
    var cellularPci: Int? = null
    var cellularMccmnc: String? = null
    var locationLatitude: Double? = null
    var locationLongitude: Double? = null
    var locationCity: String? = null
    var locationCountry: String? = null
    var locationCountryCode: String? = null
    var locationCounty: String? = null
    var locationPostalCode: String? = null
    var locationState: String? = null
    var ispIp: String? = null
    var locationAmplitude: Double? = null
    var locationAvgSpeed: Double? = null
    var locationBestAccuracy: Double? = null
    var locationWorstAccuracy: Double? = null
    var locationEnabled: Boolean = false
    var networkQSGlobalTraffic: Long? = null
    var allTechnos: Int? = null
    var externalIP: String? = null
    var networkSignal: String? = null
    var wifiSSID: String? = null
    var wifiBSSID: String? = null
    var wifiRssi: Int? = null
    var wifiEnabled: Boolean = false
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
    var wifiBandwidth: QSWifiBandwidth? = null
    var wifiDhcpDns1: String? = null
    var wifiDhcpDns2: String? = null
    var wifiDhcpDefaultGateway: String? = null
    var wifiDhcpIpAdress: String? = null
    var wifiDhcpLeaseDuration: String? = null
    var wifiDhcpNetMask: String? = null
    var wifiDhcpServerAdress: String? = null
    var linkDsBandwidthKbps: Int? = null
    var linkUsBandwidthKbps: Int? = null
    var isRoaming: Boolean? = null
    var channelNumber: Int? = null
    var cellBandwidths: Array<Int>? = null
    var batteryLevel: Float? = null
    var packetLoss: Float? = null
    var idCycle: Long? = null
    var action: QSActionType? = null
    var url: String? = null
    var id: Long? = null
    var totalDuration: Long? = null
    var launchDuration: Long? = null

    /** Traces **/
    @Transient
    var traces: List<QSTrace>? = null

    /** Geolocation of the public IP: fills the location fields the GPS left empty **/
    @Transient
    var ipgeoloc: QSIPGeoloc? = null
        set(value) {
            // The value is stored first. Assigning null afterwards keeps whatever an earlier value
            // had filled in.
            field = value
            if (value != null) {
                // Only empty fields are filled, so values already measured take priority over the
                // IP lookup. This runs once per assignment, so a field cleared later is not
                // refilled.
                if (locationCountryCode == null) locationCountryCode = value.countryCode
                if (externalIP == null) externalIP = value.ip
                // Latitude and longitude are replaced together when either one is missing. A point
                // therefore never mixes one coordinate from elsewhere with one from the IP lookup.
                if (locationLatitude == null || locationLongitude == null) {
                    locationLatitude = value.latitude
                    locationLongitude = value.longitude
                }
            }
        }

    /**
     * A new object is built on every read, so it reflects the current fields. Null counters and
     * durations become 0, while the dates pass through as null. launchDate is not a constructor
     * argument, so it is set after construction.
     */
    val finalMetrics: QSTestMetrics
        get() = QSTestMetrics(startDate, initializedDate, endDate, testTraffic ?: 0, networkQSGlobalTraffic ?: 0,
            comment, streamLagCount ?: 0, streamLagDuration ?: 0, totalDuration ?: 0, launchDuration ?: 0)
            .also { it.launchDate = launchDate }

    override fun getSerialized(): HashMap<String, Any?> {
        val test = HashMap<String, Any?>(1)
        // A null date leaves its key out, unlike most other keys, which are sent with a null
        // value.
        startDate?.let { test["start_date"] = QSDataCollectorDefaults.formattedDate(it) }
        initializedDate?.let { test["initialized_date"] = QSDataCollectorDefaults.formattedDate(it) }
        launchDate?.let { test["launch_date"] = QSDataCollectorDefaults.formattedDate(it) }
        endDate?.let { test["end_date"] = QSDataCollectorDefaults.formattedDate(it) }
        test["action"] = action?.name
        test["action_configuration_id"] = actionConfigId
        test["url"] = url
        test["status"] = status?.stringValue
        test["comment"] = comment
        test["traffic"] = testTraffic
        test["total_duration"] = totalDuration
        test["launch_duration"] = launchDuration
        test["stream_lag_count"] = streamLagCount
        test["stream_lag_duration"] = streamLagDuration
        test["packet_loss"] = packetLoss
        // extension, like screenshot below, is omitted when null rather than sent as null.
        extension?.let { test["extension"] = it }

        test["cellular"] = hashMapOf<String, Any?>(
            "cid" to cellularCid, "lac" to cellularLac, "mccmnc" to cellularMccmnc,
            "signal_dbm" to signalDbm, "signal_quality" to signalQuality,
            "lte_rsrp" to cellularLteRsrp, "lte_rsrq" to cellularLteRsrq, "lte_rssnr" to cellularLteRssnr,
            "lte_cqi" to cellularLteCqi, "lte_signal_strength" to cellularLteSignalStrength, "lte_dbm" to cellularLteDbm,
            "lte_asu" to cellularLteAsu, "lte_level" to cellularLteLevel,
            "nr_asu" to cellularNrAsu, "nr_level" to cellularNrLevel, "nr_dbm" to cellularNrDbm,
            "nr_csi_rsrp" to cellularNrCsiRsrp, "nr_csi_rsrq" to cellularNrCsiRsrq, "nr_csi_sinr" to cellularNrCsiSinr,
            "nr_ss_rsrp" to cellularNrSsRsrp, "nr_ss_rsrq" to cellularNrSsRsrq, "nr_ss_sinr" to cellularNrSsSinr,
            "gsm_dbm" to cellularGsmDbm, "gsm_asu" to cellularGsmAsu, "gsm_level" to cellularGsmLevel,
            "arfcn" to cellularArfcn, "pci" to cellularPci, "override_network_type" to cellularOverrideNetworkType?.name)

        // Location is sent only when locationEnabled is true. Coordinates copied in by the
        // ipgeoloc setter are dropped as well when it is false.
        if (locationEnabled) {
            test["location"] = hashMapOf<String, Any?>(
                "latitude" to locationLatitude, "longitude" to locationLongitude, "city" to locationCity,
                "country" to locationCountry, "country_code" to locationCountryCode, "county" to locationCounty,
                "postal_code" to locationPostalCode, "state" to locationState, "amplitude" to locationAmplitude,
                "avg_speed" to locationAvgSpeed, "best_accuracy" to locationBestAccuracy, "worst_accuracy" to locationWorstAccuracy)
        }

        // cell_bandwidths goes into the map as the Array itself, not converted to a List.
        test["network"] = hashMapOf<String, Any?>(
            "traffic" to networkQSGlobalTraffic, "all_technos" to allTechnos, "external_ip" to externalIP,
            "ispip" to ispIp, "signal" to networkSignal, "link_ds_bandwidth_kbps" to linkDsBandwidthKbps,
            "link_us_bandwidth_kbps" to linkUsBandwidthKbps, "is_roaming" to isRoaming,
            "channel_number" to channelNumber, "cell_bandwidths" to cellBandwidths)

        // With wifi disabled, only enabled: false is sent, even if the wifi fields hold values.
        test["wifi"] = if (wifiEnabled) hashMapOf<String, Any?>(
            "enabled" to true, "ssid" to wifiSSID, "bssid" to wifiBSSID, "rssi" to wifiRssi,
            "link_speed" to wifiLinkSpeed, "link_speed_unit" to wifiLinkSpeedUnit,
            "channel_frequency" to wifiChannelFrequency, "channel" to wifiChannel, "snr" to wifiSnr,
            "device_mac" to wifiDeviceMac, "router_mac" to wifiRouterMac, "hidden_ssid" to wifiHiddenSsid,
            "network_id" to wifiNetworkId, "security_key" to wifiSecurityKey, "venue_name" to wifiVenueName,
            "center_freq0" to wifiCenterFreq0, "center_freq1" to wifiCenterFreq1, "carrier_name" to wifiCarrierName,
            "bandwidth" to wifiBandwidth?.name, "dhcp_dns1" to wifiDhcpDns1, "dhcp_dns2" to wifiDhcpDns2,
            "dhcp_default_gateway" to wifiDhcpDefaultGateway, "dhcp_ip_address" to wifiDhcpIpAdress,
            "dhcp_lease_duration" to wifiDhcpLeaseDuration, "dhcp_net_mask" to wifiDhcpNetMask,
            "dhcp_server_address" to wifiDhcpServerAdress)
        else hashMapOf<String, Any?>("enabled" to false)

        test["device"] = hashMapOf<String, Any?>("batteryLevel" to batteryLevel)
        screenshot?.let { test["screenshot"] = it }
        // Each trace is serialized through its own getSerialized. A null list leaves the key out,
        // and an empty list sends an empty list.
        traces?.let { test["traces"] = it.map { trace -> trace.getSerialized() } }
        return test
    }
}
