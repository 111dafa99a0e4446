package melnenix.TestModule.Model

import android.content.Context

/**
 *
 * Available units of the bit rate
 */
enum class QSBitrateUnit{

	bps {
		override val code: Int = 1
		override val stringValue : String = "bps"
	},
	kbps{
		override val code: Int = 2
		override val stringValue : String = "kbps"
	},
	mbps {
		override val code: Int = 3
		override val stringValue : String = "Mbps"
	},
	/**
	 * The o-prefixed units are bytes per second, shown with a capital B.
	 */
	ops {
		override val code: Int = 4
		override val stringValue : String = "Bps"
	},
	kops {
		override val code: Int = 5
		override val stringValue : String = "kBps"
	},
	mops {
		override val code: Int = 6
		override val stringValue : String = "MBps"
	};
	/**
	 * code
	 * @return integer code of the unit
	 */
	abstract val code : Int

	/**
	 * stringValue
	 * @return string value
	 */
	abstract val stringValue : String

	/**
	 * getLocalizedShortName
	 * @param _context context of the app
	 * @return localized unit name
	 */
	fun getLocalizedShortName(_context: Context) : String
	{
		val resources = _context.resources
		// There is no else branch, so a new constant won't compile until it gets a resource name
		// here.
		val rid = when (this) {
			bps -> {
				"QosiFmk.BitrateUnit.bps"
			}
			kbps -> {
				"QosiFmk.BitrateUnit.kbps"
			}
			mbps -> {
				"QosiFmk.BitrateUnit.mbps"
			}
			ops -> {
				"QosiFmk.BitrateUnit.ops"
			}
			kops -> {
				"QosiFmk.BitrateUnit.kops"
			}
			mops -> {
				"QosiFmk.BitrateUnit.mops"
			}
		}

		// getIdentifier returns 0 if no string of that name exists; getString(0) then throws
		// Resources.NotFoundException.
		return resources.getString(resources.getIdentifier(rid, "string", _context.packageName))
	}

	/**
	 * Companion : defined static like methods
	 * Use as static methods
	 */
	companion object {
		/**
		 * enumFromInt : return the enum value
		 * @param code code of the QSBitrateUnit
		 * @return its equivalent QSBitrateUnit, or null if none matches
		 */
		@JvmStatic
		fun enumFromInt(code: Int) : QSBitrateUnit? {
			return QSBitrateUnit.values().find {
				it.code == code
			}
		}
		/**
		 * enumFromString : return the enum value
		 * @param stringValue string associated with the QSBitrateUnit
		 * @return its equivalent QSBitrateUnit, mbps if none matches
		 */
		@JvmStatic
		fun enumFromString(stringValue : String) : QSBitrateUnit {
			// The match is exact and case-sensitive: "kbps" (bits) and "kBps" (bytes) are
			// different units, and "KBPS" matches nothing.
			if (stringValue == bps.stringValue) {
				return bps
			}
			else if (stringValue == kbps.stringValue) {
				return kbps
			}
			else if (stringValue == kops.stringValue) {
				return kops
			}
			else if (stringValue == mbps.stringValue) {
				return mbps
			}
			else if (stringValue == mops.stringValue) {
				return mops
			}
			else if (stringValue == ops.stringValue) {
				return ops
			}

			// Unmatched input is logged and falls back to mbps, never null.
			android.util.Log.w("QOSI", "value $stringValue does not match with any existing QSBitrateUnit, returning default value :${mbps.stringValue}")

			return mbps
		}
	}
}
