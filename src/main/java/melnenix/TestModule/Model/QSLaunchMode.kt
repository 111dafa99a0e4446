/*
 * Represents normal or automatic launch as a code and a string, with lookups that return null when
 * nothing matches.
 */
package melnenix.TestModule.Model

import kotlin.jvm.JvmStatic

enum class QSLaunchMode {
    normal {
        override val code: Int = 1
        override val stringValue: String = "normal"
    },
    auto {
        override val code: Int = 2
        // The string differs from the constant name, so enumFromString("auto") returns null; only
        // the exact, case-sensitive "autolaunch" maps here.
        override val stringValue: String = "autolaunch"
    };
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        /**
         * Codes are 1 and 2, so 0 yields null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): QSLaunchMode? {
            var result: QSLaunchMode? = null
            QSLaunchMode.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSLaunchMode? {
            var result: QSLaunchMode? = null
            QSLaunchMode.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }
    }
}
