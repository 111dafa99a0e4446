/*
 * Holds a user's notes on a test (location category, reference, comment and incident ticket) and
 * converts them to and from a four-string array. The location is either a general LocationType or
 * a LocationTypeCFL. When the CFL one is set, locationType stays unspecified and serialization
 * writes the CFL name instead.
 */
package melnenix.TestModule.Model

import android.util.Log

class QSUserObservations() {
    lateinit var locationType: LocationType
    var locationTypeCFL: LocationTypeCFL? = null
    lateinit var reference: String
    lateinit var comment: String
    lateinit var incidentTicket: String

    /**
     * The delegated call sets outdoor first, then this body overwrites it with unspecified and
     * clears the ticket.
     */
    constructor(references: String, comments: String) : this(LocationType.outdoor, references, comments, "") {
        locationType = LocationType.unspecified
        reference = references
        comment = comments
        incidentTicket = ""
    }

    constructor(
        locationType: LocationType,
        references: String,
        comments: String,
        incidentTicket: String
    ) : this() {
        this.locationTypeCFL = null
        this.locationType = locationType
        this.reference = references
        this.comment = comments
        this.incidentTicket = incidentTicket
    }

    constructor(
        locationTypeCFL: LocationTypeCFL,
        references: String,
        comments: String,
        incidentTicket: String
    ) : this() {
        // Initializes the lateinit field so that serialize and other readers don't throw on
        // access.
        this.locationType = LocationType.unspecified
        this.locationTypeCFL = locationTypeCFL
        this.reference = references
        this.comment = comments
        this.incidentTicket = incidentTicket
    }

    /**
     * Returns location name, reference, comment and ticket in that order. After the no-argument
     * constructor alone, reading the unset lateinit fields throws.
     */
    fun serialize(): Array<String> {
        if (locationTypeCFL != null) {
            locationType = LocationType.unspecified
            return arrayOf(locationTypeCFL?.name ?: "NotSpecified", reference, comment, incidentTicket)
        } else {
            return arrayOf(locationType.name, reference, comment, incidentTicket)
        }
    }

    companion object {
        @JvmStatic
        fun deserialize(teamName: String, values: Array<String>): QSUserObservations {
            Log.v("QSUserObservations", "deserialize teamName = $teamName a ${values[0]}")
            return if (teamName.contains("cfl", ignoreCase = true) || teamName.contains("CFL")) {
                QSUserObservations(LocationTypeCFL.valueOf(values[0]), values[1], values[2], values[3])
            } else {
                QSUserObservations(LocationType.valueOf(values[0]), values[1], values[2], values[3])
            }
        }
    }
}
