/*
 * Lists how a server is chosen (default, random or closest). Each choice has a code, a lookup
 * string and a human-readable description.
 */
package melnenix.TestModule.Model

import kotlin.jvm.JvmStatic

enum class QSServerChoicePolicy {
    none {
        override val code: Int = 1
        override val stringValue: String = "NONE"
        override val description: String = "Use default Server"
    },
    random {
        override val code: Int = 2
        override val stringValue: String = "RANDOM"
        override val description: String = "Use random Server"
    },
    closest {
        override val code: Int = 3
        override val stringValue: String = "CLOSEST"
        override val description: String = "Use closest Server"
    };

    abstract val code: Int
    abstract val stringValue: String
    /**
     * The description is display text only; neither lookup reads it, so it can change without
     * affecting parsing.
     */
    abstract val description: String

    companion object {
        /**
         * Codes are 1 to 3, so 0 or 4 yields null.
         */
        @JvmStatic
        fun enumFromInt(code: Int): QSServerChoicePolicy? {
            var result: QSServerChoicePolicy? = null
            QSServerChoicePolicy.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        /**
         * Matches exactly: "CLOSEST" yields closest, while "closest" yields null.
         */
        @JvmStatic
        fun enumFromString(stringValue: String): QSServerChoicePolicy? {
            var result: QSServerChoicePolicy? = null
            QSServerChoicePolicy.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }
    }
}
