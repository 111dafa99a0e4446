package melnenix.TestModule.Model

/**
* QSCallTestMode
* <p>
* Modes pour le call
*/
enum class QSCallTestMode {
	standard {
		override val code: Int = 1
		override val stringValue : String = "STANDARD"
	},
	dialer {
		override val code: Int = 2
		override val stringValue : String = "DIALER"
	};
	/**
	 * code
	 * @return integer code of the mode
	 */
	abstract val code : Int

	/**
	 * stringValue
	 * @return string value
	 */
	abstract val stringValue : String

	/**
	 * Companion : defined static like methods
	 * Use as static methods
	 */
	companion object {
		/**
		 * enumFromInt : return the enum value
		 * @param code code of the QSCallTestMode
		 * @return its equivalent QSCallTestMode, or null if none matches
		 */
		@JvmStatic
		fun enumFromInt(code: Int) : QSCallTestMode? {
			// Only codes 1 and 2 map to a mode; any other code returns null.
			return QSCallTestMode.values().find {
				it.code == code
			}
		}
		/**
		 * enumFromString : return the enum value
		 * @param stringValue string associated with the QSCallTestMode
		 * @return its equivalent QSCallTestMode, or null if none matches
		 */
		@JvmStatic
		fun enumFromString(stringValue : String) : QSCallTestMode? {
			// The match is exact and case-sensitive on the uppercase strings, so "standard" gives
			// null; unlike QSBitrateUnit there is no default.
			return QSCallTestMode.values().find {
			stringValue == it.stringValue
			}

		}
	}
}
