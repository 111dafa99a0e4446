/*
 * Maps location categories between numeric codes, upper-case strings and localized display names.
 * Each constant overrides the abstract code and stringValue. The companion lookups scan values()
 * and return null when nothing matches. getLocalizedName resolves an Android string resource by
 * name at runtime.
 */
package melnenix.TestModule.Model

import android.content.Context
import android.content.res.Resources
import kotlin.jvm.JvmStatic

enum class LocationType {
    unspecified {
        override val code: Int = 1
        override val stringValue: String = "NOTSPECIFIED"
    },
    indoor {
        override val code: Int = 2
        override val stringValue: String = "INDOOR"
    },
    outdoor {
        override val code: Int = 3
        override val stringValue: String = "OUTDOOR"
    },
    car {
        override val code: Int = 4
        override val stringValue: String = "CAR"
    },
    metro {
        override val code: Int = 5
        override val stringValue: String = "METRO"
    },
    train {
        override val code: Int = 6
        override val stringValue: String = "TRAIN"
    },
    repeated {
        override val code: Int = 7
        override val stringValue: String = "REPEATED"
    };

    /**
     * Codes run 1 to 7 and are unique, so enumFromInt finds at most one match; a new constant
     * needs an unused code.
     */
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        /**
         * Scans every constant without stopping early and keeps the last match; for example
         * enumFromInt(4) yields car, and enumFromInt(0) yields null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): LocationType? {
            var result: LocationType? = null
            LocationType.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        /**
         * Matching is case-sensitive: "INDOOR" yields indoor, while "indoor" yields null.
         */
        @JvmStatic
        fun enumFromString(stringValue: String): LocationType? {
            var result: LocationType? = null
            LocationType.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }
    }

    fun getLocalizedName(_context: Context) : String {
        val resources:Resources= _context.resources
        // string resources are looked up by name at runtime
        return when(this)
        {
            // The when covers all seven constants with no else, so adding a constant fails to
            // compile until a branch is added here. If no resource with that name exists,
            // getIdentifier returns 0 and getString then throws Resources.NotFoundException.
            unspecified -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.unspecified", "string", _context.packageName))
            indoor -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.indoor", "string", _context.packageName))
            outdoor-> resources.getString(resources.getIdentifier("QosiFmk.LocationType.outdoor", "string", _context.packageName))
            car -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.car", "string", _context.packageName))
            metro -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.metro", "string", _context.packageName))
            train -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.train", "string", _context.packageName))
            repeated -> resources.getString(resources.getIdentifier("QosiFmk.LocationType.repeated", "string", _context.packageName))
        }
    }
}
