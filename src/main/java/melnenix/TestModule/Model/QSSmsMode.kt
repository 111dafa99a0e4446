/*
 * Represents the SMS states sent, delivered and received as codes 1 to 3 and upper-case strings.
 * Lookups convert either form back to a constant and return null when nothing matches.
 */
package melnenix.TestModule.Model

import kotlin.jvm.JvmStatic

enum class QSSmsMode {
    sent {
        override val code: Int = 1
        override val stringValue: String = "SENT"
    },
    delivered {
        override val code: Int = 2
        override val stringValue: String = "DELIVERED"
    },
    received {
        override val code: Int = 3
        override val stringValue: String = "RECEIVED"
    };
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        /**
         * Each lookup walks all three constants and keeps the last match; codes and strings are
         * unique, so that is the only match, e.g. 2 yields delivered.
         */
        @JvmStatic
        fun enumFromInt(code: Int): QSSmsMode? {
            var result: QSSmsMode? = null
            QSSmsMode.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSSmsMode? {
            var result: QSSmsMode? = null
            QSSmsMode.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }
    }
}
