/*
 * Holds one mutable snapshot of Wi-Fi state: on/connecting/connected flags, link details, DHCP
 * values, supplicant state and scan results. Most fields are typed Any?, so callers may store
 * numbers or text; RSSI, link speed and network id start at 0, the flags at false, and the rest at
 * null.
 */
package melnenix.SystemMetrics.Job

import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState

/**
 * As a data class, equals, hashCode and copy use every constructor field; copy is shallow, so a
 * copied instance shares the same scanResults list.
 */
data class QSWifiData(
    var wifiEnabled: Boolean = false,
    var wifiSsid: Any? = null,
    var wifiRssi: Any? = 0,
    var wifiIp: Any? = null,
    var wifiLinkSpeed: Any? = 0,
    var wifiLinkSpeedUnit: String? = null,
    var wifiNetworkId: Any? = 0,
    var wifiMacAdress: Any? = null,
    var wifiRouterMacAdress: Any? = null,
    var wifiBSSID: Any? = null,
    var wifiHiddenSSID: Boolean = false,
    var wifiConnecting: Boolean = false,
    var wifiConnected: Boolean = false,
    var wifiState: Any? = null,
    var wifiChannelFrequency: Any? = null,
    var wifiChannel: Any? = null,
    var wifiSnr: Any? = null,
    var supplicantState: SupplicantState? = null,
    var wifiDhcpInfoDns1: Any? = null,
    var wifiDhcpInfoDns2: Any? = null,
    var wifiDhcpInfoDefaultGateway: Any? = null,
    var wifiDhcpInfoIpAdress: Any? = null,
    var wifiDhcpInfoLeaseDuration: Any? = null,
    var wifiDhcpInfoNetMask: Any? = null,
    var wifiDhcpInfoServerAdress: Any? = null,
    var scanResults: List<ScanResult>? = null
)
