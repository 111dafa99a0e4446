/*
 * Holds one monitoring snapshot of cellular, location, wifi, network, traffic and battery readings
 * and turns it into a nested map for serialization. setEntities copies values from whichever
 * collector objects are passed in. Where a collector field holds a QSGenericError, it stores null
 * or a fallback enum instead. getSerialized later reads the same fields and groups them into date,
 * extra and type entries plus location, network, cellular, wifi and device sub-maps, leaving out
 * many null values. The date and the four delta traffic fields are not filled by setEntities, so
 * callers set them before serializing.
 */
package melnenix.Database.room.Entities

import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date
import java.util.HashMap

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Monitoring.QSMonitoringLogType
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.QSBatteryPluggedSource
import melnenix.TestModule.Model.QSBatteryStatus
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

class QSMonitoringLog : IQSSerialize {
    companion object {
        private val TAG = "QSMonitoringLog"
    }

    var id: Long? = null
    var eventName: String? = null
    var idMonitoringSession: Long? = null
    /**
     * Defaults to 0 rather than null, so "cid" and "lac" still appear as 0 in the cellular map
     * unless a GSM cell location overwrote them.
     */
    var cellularCid: Long? = 0
    var cellularLac: Long? = 0
    var cellularMccmnc: String? = null

    var isFromTimer: Boolean = false
    /**
     * The LTE fields are only written on the GSM branch of setEntities; null means the collector
     * reported an error, and getSerialized then omits the key.
     */
    var lteRsrp: Int? = null
    var lteRssnr: Int? = null
    var lteRsrq: Int? = null
    var lteCqi: Int? = null
    var signalDbm: Int? = null
    var signalQuality: Int? = null
    /**
     * Stays 0 when no device data was given, and is serialized as is.
     */
    var batteryLevel : Float = 0.toFloat()
    var batteryPluggedSource: QSBatteryPluggedSource? = null
    var batteryStatus: QSBatteryStatus? = null

    var locationLatitude:Double? = null
    var locationLongitude: Double? = null
    var locationAccuracy: Double? = null
    var locationSpeed: Double? = null
    var locationProvider : QSLocationProvider = QSLocationProvider.unknown
    /**
     * Acts as the switch for the whole location block in getSerialized: the coordinates are
     * written only when this is true.
     */
    var locationGpsEnabled: Boolean? = false

    /**
     * Starts as notAvailable, so the network map gets a translated techno even when no network
     * data was supplied.
     */
    var networkTechno:QSNetworkTechno? = QSNetworkTechno.notAvailable
    var networkInternalIP: String? = null
    var networkType: QSNetworkFamily? = null
    var networkTechnoEnum:Int? = 0
    var networkTypeEnum:Int? = 0
    var networkIsConnected: Boolean? = false
    var networkIsAvailable: Boolean? = false
    var networkState: NetworkInfo.State? = NetworkInfo.State.UNKNOWN
    var networkIsRoaming:Boolean? = false

    var wifiRssi: Int? = null
    var wifiSSID: String? = null
    var wifiBSSID: String? = null
    var wifiEnabled: Boolean? = false

    var type:QSMonitoringLogType = QSMonitoringLogType.timer
    var date:Date? = null
    var cellularDLTraffic:Long? = 0
    var cellularULTraffic:Long? = 0

    var wifiDLTraffic:Long? = 0
    var wifiULTraffic:Long? = 0

    /**
     * No code in this class assigns the four delta fields; getSerialized writes whatever the
     * caller stored, or 0 by default.
     */
    var deltaDLCellularTraffic:Long? = 0
    var deltaULCellularTraffic:Long? = 0

    var deltaDLWifiTraffic:Long? = 0
    var deltaULWifiTraffic:Long? = 0

    var sent:Boolean? = false

    /**
     * Maps an Android phone type constant to a label for crash reporting; any value outside the
     * four listed constants gives "UNKNOWN".
     */
    private fun getPhoneTypeName(phoneType: Int): String {
        var name = ""

        when (phoneType) {
            TelephonyManager.PHONE_TYPE_GSM -> name = "GSM"
            TelephonyManager.PHONE_TYPE_CDMA -> name = "CDMA"
            TelephonyManager.PHONE_TYPE_SIP -> name = "SIP"
            TelephonyManager.PHONE_TYPE_NONE -> name = "NONE"
            else -> name = "UNKNOWN"
        }

        return name
    }

    /**
     * Attaches the phone type label and the cell location's toString as Crashlytics custom keys,
     * so later crash reports carry them; only called when the cell location is neither GSM nor
     * CDMA.
     */
    private fun addPhoneTypeLogs(cellular: QSCellularData) {
        val crashlytics = FirebaseCrashlytics.getInstance()

        crashlytics.setCustomKey("Phone Type", getPhoneTypeName(cellular.phoneType))
        crashlytics.setCustomKey("Object Type", cellular.cellLocation.toString())
    }

    /**
     * Every source defaults to null, and a null source leaves its fields untouched. Repeated calls
     * with different sources therefore merge into the same object.
     */
    fun setEntities(cellular: QSCellularData? = null,
                    location: QSGPSData? = null,
                    wifi: QSWifiData? = null,
                    network: QSNetworkData? = null,
                    traffic: QSTrafficsData? = null,
                    device: QSDeviceData? = null){
        if (cellular != null){
            // Only the GSM branch fills cid and lac, widening the Int values to Long; the CDMA
            // branch leaves them at their previous values.
            if (cellular.cellLocation is GsmCellLocation){
                cellularCid = (cellular.cellLocation as GsmCellLocation).cid.toLong()
                cellularLac = (cellular.cellLocation as GsmCellLocation).lac.toLong()
                val signalStrength = cellular.signalStrength
                if (signalStrength != null) {
                    // Each reading is either a QSGenericError marker, stored as null, or cast to
                    // Int.
                    signalDbm = if (signalStrength.gsmDbm is QSGenericError) null else signalStrength.gsmDbm as Int
                    signalQuality = if (signalStrength.gsmBitErrorRate is QSGenericError) null else signalStrength.gsmBitErrorRate as Int
                    lteRsrp = if (signalStrength.lteRsrp is QSGenericError) null else signalStrength.lteRsrp as Int
                    lteRsrq = if (signalStrength.lteRsrq is QSGenericError) null else signalStrength.lteRsrq  as Int
                    lteRssnr = if (signalStrength.lteRssnr is QSGenericError) null else signalStrength.lteRssnr  as Int
                    lteCqi = if (signalStrength.lteCqi is QSGenericError) null else signalStrength.lteCqi  as Int
                }
            } else if (cellular.cellLocation is CdmaCellLocation) {
                // CDMA dBm and Ec/Io go into the same signalDbm and signalQuality fields that the
                // GSM branch uses for dBm and bit error rate.
                val signalStrength = cellular.signalStrength
                if (signalStrength != null) {
                    signalDbm = if (signalStrength.cdmaDbm is QSGenericError) null else signalStrength.cdmaDbm as Int
                    signalQuality = if (signalStrength.cdmaEcio is QSGenericError) null else signalStrength.cdmaEcio  as Int
                }
            } else {
                // Ajouter log avec le type de cellLocation que l'on n'a pas
                addPhoneTypeLogs(cellular)
            }
        }

        if (device != null) {
            // An error here gives a null mccmnc, which getSerialized still writes as a key with a
            // null value.
            cellularMccmnc = if (device.telephonyManagerSimOperator is QSGenericError) null else device.telephonyManagerSimOperator as String
            batteryLevel = device.batteryLevel
            batteryPluggedSource = device.batteryPluggedSource
            batteryStatus = device.batteryStatus
        }

        if (location != null) {
            locationLatitude = location.latitude
            locationLongitude = location.longitude
            locationAccuracy = location.accuracy
            locationSpeed = location.speed
            locationGpsEnabled = location.isGpsEnabled
            locationProvider = location.provider
        }

        if (wifi != null) {
            wifiEnabled = wifi.wifiEnabled
            // Each wifi value falls back to null on a QSGenericError. For example, an erroring
            // SSID with RSSI -60 leaves wifiSSID null and wifiRssi -60.
            if (wifi.wifiRssi is QSGenericError) wifiRssi = null else wifiRssi = wifi.wifiRssi as Int
            if (wifi.wifiSsid is QSGenericError) wifiSSID = null else wifiSSID = wifi.wifiSsid as String
            if (wifi.wifiBSSID is QSGenericError) wifiBSSID = null else wifiBSSID = wifi.wifiBSSID as String?
        }

        if (network != null) {
            // Errors on techno and type fall back to notAvailable and unknownFamily instead of
            // null. An error on networkInfoState, by contrast, becomes null, and that key is
            // dropped from the network map.
            if (network.techno is QSGenericError) networkTechno = QSNetworkTechno.notAvailable else networkTechno = network.techno as QSNetworkTechno?
            if (network.type is QSGenericError) networkType = QSNetworkFamily.unknownFamily else networkType = network.type as QSNetworkFamily
            networkInternalIP = network.internalIp as String?
            networkIsAvailable = network.available
            networkIsConnected = network.connected
            networkIsRoaming = network.networkIsRoaming
            if (network.networkInfoState is QSGenericError) networkState = null else networkState = network.networkInfoState  as NetworkInfo.State?
        }

        if (traffic != null) {
            // Stores the raw traffic totals; no deltas are computed here.
            cellularDLTraffic = traffic.cellularDownloadTraffic as Long?
            cellularULTraffic = traffic.cellularUploadTraffic as Long?
            wifiDLTraffic = traffic.wifiDownloadTraffic as Long?
            wifiULTraffic = traffic.wifiUploadTraffic as Long?
        }
    }

    override fun getSerialized(): HashMap<String, Any?> {
        // The constructor argument is only an initial capacity hint; the map grows as keys are
        // added.
        val monitoringLog: HashMap<String, Any?> = HashMap(1)

        if (date != null){
            // With no date, only an error is logged and the "date" key is absent, but
            // serialization carries on.
            monitoringLog["date"] = QSDataCollectorDefaults.formattedDate(date!!)
        } else {
            Log.e(TAG, "error : no start date for monitoringLog")
        }
        // eventName is published under the "extra" key.
        monitoringLog["extra"] = eventName
        monitoringLog["type"] = type

        // location
        if (locationGpsEnabled == true) {
            // When the GPS flag is false or null, the "location" key is left out entirely, even if
            // coordinates were stored.
            val mapLocation : HashMap<String, Any?> = HashMap(7)
            mapLocation["latitude"] = locationLatitude
            mapLocation["longitude"] = locationLongitude
            mapLocation["accuracy"] = locationAccuracy
            mapLocation["speed"] = locationSpeed
            mapLocation["provider"] = locationProvider
            monitoringLog["location"] = mapLocation
        }

        // network
        val mapNetwork: HashMap<String, Any?> = HashMap(7)
        // The techno's value is passed through QSTechnoTranslator.convert, so the map holds the
        // translated form rather than the enum.
        if (networkTechno != null) mapNetwork["techno"] = QSTechnoTranslator.convert(networkTechno!!.value)
        if (networkIsConnected != null) mapNetwork["connected"] = networkIsConnected
        if (networkIsAvailable != null) mapNetwork["available"] = networkIsAvailable
        // The NetworkInfo.State enum object is stored directly, not a string.
        if (networkState != null) mapNetwork["state"] = networkState
        mapNetwork["deltaDLCellularTraffic"] = deltaDLCellularTraffic
        mapNetwork["deltaULCellularTraffic"] = deltaULCellularTraffic
        mapNetwork["deltaDLWifiTraffic"] = deltaDLWifiTraffic
        mapNetwork["deltaULWifiTraffic"] = deltaULWifiTraffic
        monitoringLog["network"] = mapNetwork

        // cellular
        val mapCellular : HashMap<String, Any?> = HashMap(8)
        // Unlike the other cellular keys, mccmnc is always written, even when null.
        mapCellular["mccmnc"] = cellularMccmnc
        if (cellularLac != null) mapCellular["lac"] = cellularLac
        if (cellularCid != null) mapCellular["cid"] = cellularCid
        if (lteCqi != null) mapCellular["lteCqi"] = lteCqi
        if (lteRsrp != null) mapCellular["lteRsrp"] = lteRsrp
        if (lteRsrq != null) mapCellular["lteRsrq"] = lteRsrq
        if (lteRssnr != null) mapCellular["lteRssnr"] = lteRssnr
        if (signalDbm != null) mapCellular["signal_dbm"] = signalDbm
        if (signalQuality != null) mapCellular["signal_quality"] = signalQuality
        // Roaming comes from the network data but is grouped under cellular.
        if (networkIsRoaming != null) mapCellular["isRoaming"] = networkIsRoaming
        monitoringLog["cellular"] = mapCellular

        // wifi
        val mapWifi: HashMap<String, Any?> = HashMap(4)
        // When wifi is enabled, only its non-null values are written. For example, enabled true,
        // SSID null and RSSI -60 give rssi -60 and enabled true. Disabled or unknown gives only
        // enabled false.
        if (wifiEnabled != null) {
            if (wifiEnabled!!) {
                if (wifiSSID != null) mapWifi["ssid"] = wifiSSID
                if (wifiBSSID != null) mapWifi["bssid"] = wifiBSSID
                if (wifiRssi != null) mapWifi["rssi"] = wifiRssi
                mapWifi["enabled"] = wifiEnabled
            } else {
                mapWifi["enabled"] = false
            }
        } else {
            mapWifi["enabled"] = false
        }
        monitoringLog["wifi"] = mapWifi

        // device
        val mapBatteryLevel: HashMap<String, Any?> = HashMap(1)
        // Only the battery level is serialized; the plugged source and status are kept on the
        // object but not written.
        mapBatteryLevel["batteryLevel"] = batteryLevel
        monitoringLog["device"] = mapBatteryLevel

        return monitoringLog
    }
}
