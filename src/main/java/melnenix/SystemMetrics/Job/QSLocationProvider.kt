/*
 * Names the source of a location fix, each constant carrying an integer code and an upper-case
 * string. The companion offers exact lookups by code or by string that return null when nothing
 * matches, and a looser mapping from a provider name that never returns null.
 */
package melnenix.SystemMetrics.Job

import kotlin.jvm.JvmStatic

enum class QSLocationProvider(val code: Int, val stringValue: String) {
    unknown(0, "UNKNOWN"),
    notavailable(1, "NOTAVAILABLE"),
    disabled(2, "DISABLED"),
    gps(3, "GPS"),
    network(4, "NETWORK"),
    fused(5, "FUSED"),
    geoip(6, "GEOIP"),
    wifi(7, "WIFI");

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSLocationProvider? {
            for (provider in values()) {
                if (provider.code == code) {
                    return provider
                }
            }
            return null
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSLocationProvider? {
            for (provider in values()) {
                if (provider.stringValue == stringValue) {
                    return provider
                }
            }
            return null
        }

        @JvmStatic
        fun getQSLocationProviderFromString(providerName: String): QSLocationProvider {
            // Case-sensitive and folds names together: lowercase fused maps to gps, WIFI to
            // network, and anything else, such as GEOIP or uppercase FUSED, to unknown.
            return when (providerName) {
                "NETWORK" -> network
                "GPS" -> gps
                "fused" -> gps
                "WIFI" -> network
                else -> unknown
            }
        }
    }
}
