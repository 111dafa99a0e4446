package melnenix.TestModule.Model

import com.google.gson.JsonObject

/**
 * Geolocation of the device's public IP, built from the `data` object of the backend's `geoip` answer (with `ip` added)
 */
class QSIPGeoloc(json: JsonObject) {
    val ip: String? = json.get("ip")?.asString
    val countryCode: String? = json.get("country_code")?.asString
    /**
     * A missing coordinate becomes 0.0, which cannot be told apart from a real zero.
     */
    val latitude: Double = json.get("latitude")?.asDouble ?: 0.0
    val longitude: Double = json.get("longitude")?.asDouble ?: 0.0
}
