package melnenix.Database.room.Entities

import java.util.Date

import melnenix.Collector.QSDataCollectorDefaults
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.Translators.QSTechnoTranslator

/**
 * Every property has a default, so a ticket can be built with no arguments. getSerialized never
 * sends id, objectId or isSent.
 */
data class QSIncidentTicket (
    // ID
    var id: Int = 0,
    // Date & Time of the incident
    var dateTime: Date? = null,
    // Date & Time of when the ticket has been submitted
    var submitDatetime: Date? = null,

    // Submission

    // Denotes if the incident has been sent directly after collection, or after a certain delay
    var delayedTicket: Boolean  = false,
    // True when the user completed the incident ticket, false if it was someone else
    var thisDevice: Boolean     = true,

    // Location

    // Latitude in decimal format
    var locationLatitude: Double?               = 0.0,
    // Longitude in decimal format
    var locationLongitude: Double?              = 0.0,
    // Country code (example: US)
    var locationCountryCode : String?           = null,

    // User

    // Description of the location where the incident occured (Home, Work, Airport ...)
    var userLocationType: LocationType?         = LocationType.unspecified,
    // Address where the incident occured
    var userAddress: String?                    = null,
    // Incident description
    var userComment: String?                    = null,

    // SIM

    // SIM Country code prefix (example: US)
    var simCountryCode: String? = null,
    // Mobile country code and mobile network code
    var simMccmnc: String? = null,
    // SIM service provider name
    var simServiceProviderName: String? = null,
    // International mobile subscriber identity
    var simImsi: String? = null,

    // Cellular

    // Access point name
    var cellularApn: String?    = null,
    // Location Area Code
    var cellularLac: String?    = null,
    // Cell Identifier
    var cellularCid: String?    = null,

    // Network
    var networkTechno: QSNetworkTechno? = QSNetworkTechno.notAvailable,
    // Network type
    var networkType: QSNetworkFamily?   = null,
    // User external IP
    var networkExternalIp: String?      = null,
    // User ISP IP
    var networkIspIp: String?           = null,

    // Application version
    var appVersion: String?             = null,
    // Incident ID
    var idQSIncident: Int?              = null,

    // ID of the ticket on the server
    var objectId: Int                   = 0,
    // True once the ticket has been sent
    var isSent: Boolean                 = false,
    // ID of the cycle linked with the ticket
    var idQSCycle: Int?                 = null

): IQSSerialize {
    override fun getSerialized(): HashMap<String, Any?> {
        val response = HashMap<String, Any?>(1)

        // A null date leaves its key out of the map instead of sending a null value.
        if (this.dateTime != null) {
            this.dateTime?.let {
                response["datetime"] = QSDataCollectorDefaults.formattedDate(it)
            }
        }

        if (this.submitDatetime != null) {
            this.submitDatetime?.let {
                response["submit_datetime"] = QSDataCollectorDefaults.formattedDate(it)
            }
        }

        // These flags are always sent. thisDevice starts true and delayedTicket starts false.
        response["delayed_ticket"]  = delayedTicket
        response["this_device"]     = thisDevice
        // App version followed by the framework version
        response["app_version"]     = this.appVersion + "|0.13.5"
        response["id_QSIncident"]   = this.idQSIncident
        response["id_QSCycle"]      = this.idQSCycle

        // Location
        val locationSubdic = HashMap<String, Any?>(3)
        // The coordinates default to 0.0, not null. An untouched ticket therefore reports latitude
        // 0.0 and longitude 0.0 instead of no position.
        locationSubdic["latitude"]  = this.locationLatitude
        locationSubdic["longitude"] = this.locationLongitude
        locationSubdic["country"]   = this.locationCountryCode
        response["location"]        = locationSubdic

        // Sim
        val simSubdic = HashMap<String, Any?>(3)
        simSubdic["country_code"]   = this.simCountryCode
        simSubdic["provider"]       = this.simServiceProviderName
        simSubdic["mccmnc"]         = this.simMccmnc
        response["sim"]             = simSubdic

        // Cellular
        val cellularSubdic  = HashMap<String, Any?>(3)
        cellularSubdic["apn"]   = this.cellularApn
        cellularSubdic["lac"]   = this.cellularLac
        cellularSubdic["cid"]   = this.cellularCid
        response["cellular"]    = cellularSubdic

        // Network
        val networkSubdic   = HashMap<String, Any?>(4)
        networkSubdic["external_ip"]    = this.networkExternalIp
        networkSubdic["ispip"]          = this.networkIspIp
        // networkTechno defaults to notAvailable, so techno and type are sent unless it was set to
        // null. Both keys come from the same converted value, and type is derived from that
        // techno.
        networkTechno?.let {
            networkSubdic["techno"] = QSTechnoTranslator.convert(it.value).name
            networkSubdic["type"]   = QSTechnoTranslator.getTypeFromTechno(QSTechnoTranslator.convert(it.value)).name
        }
        response["network"]     = networkSubdic

        // User
        val userSubdic = HashMap<String, Any?>(0)
        this.userAddress?.let {
            userSubdic["address"] = this.userAddress
        }
        this.userComment?.let {
            userSubdic["comment"] = this.userComment
        }
        this.userLocationType?.let {
            userSubdic["location_type"] = this.userLocationType
        }
        // userLocationType defaults to unspecified, so the user map is normally non-empty. The
        // user key is left out only when address, comment and location type are all null.
        if (!userSubdic.isEmpty()) { response["user"] = userSubdic }

        return response
    }


}
