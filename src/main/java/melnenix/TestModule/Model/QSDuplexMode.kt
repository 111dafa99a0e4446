/*
 * Represents the duplex mode as a code and a string. Its lookups return null when nothing matches,
 * and a separate conversion turns any raw integer duplex value into a constant.
 */
package melnenix.TestModule.Model

import kotlin.jvm.JvmStatic

enum class QSDuplexMode {
    unknown {
        override var code: Int = 0
        override val stringValue: String = "UNKNOWN"
    },
    fdd {
        override val code: Int = 1
        override val stringValue: String = "FDD"
    },
    tdd {
        override val code: Int = 2
        override val stringValue: String = "TDD"
    };
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        /**
         * Unlike the converter below, this returns null for codes outside 0 to 2; for example
         * enumFromInt(3) gives null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): QSDuplexMode? {
            var result: QSDuplexMode? = null
            QSDuplexMode.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSDuplexMode? {
            var result: QSDuplexMode? = null
            QSDuplexMode.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }

        /**
         * Never returns null: 1 gives fdd and 2 gives tdd, while 0 or any other value, such as -1
         * or 9, ends at unknown.
         */
        @JvmStatic
        fun getQSDuplewModeFromAndroidDuplexMode(duplexMode: Int): QSDuplexMode {
            when (duplexMode) {
                0 -> return unknown
                1 -> return fdd
                2 -> return tdd
            }
            return unknown
        }
    }
}
