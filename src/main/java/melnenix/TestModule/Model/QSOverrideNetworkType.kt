/*
 * Represents the override network type from TelephonyDisplayInfo as a code and a string. Its
 * lookups return null when nothing matches, and its converter always returns a constant.
 */
package melnenix.TestModule.Model

import android.util.Log
import kotlin.jvm.JvmStatic

/**
 * see [android.telephony.TelephonyDisplayInfo]
 */
enum class QSOverrideNetworkType {
    none {
        override var code: Int = 0
        override val stringValue: String = "NONE"
    },
    lte_ca {
        override val code: Int = 1
        override val stringValue: String = "LTE_CA"
    },
    lte_advanced_pro {
        override val code: Int = 2
        override val stringValue: String = "LTE_ADVANCED_PRO"
    },
    nr_nsa {
        override val code: Int = 3
        override val stringValue: String = "NR_NSA"
    },
    nr_nsa_mmwave {
        override val code: Int = 4
        override val stringValue: String = "NR_NSA_MMWAVE"
    };

    /**
     * Codes run 0 to 4, so enumFromInt(0) gives none; enumFromString matches the upper-case
     * strings exactly and is case-sensitive.
     */
    abstract val code: Int
    abstract val stringValue: String

    companion object {
        @JvmStatic
        fun enumFromInt(code: Int): QSOverrideNetworkType? {
            var result: QSOverrideNetworkType? = null
            QSOverrideNetworkType.values().forEach {
                if (it.code == code) {
                    result = it
                }
            }
            return result
        }

        @JvmStatic
        fun enumFromString(stringValue: String): QSOverrideNetworkType? {
            var result: QSOverrideNetworkType? = null
            QSOverrideNetworkType.values().forEach {
                if (it.stringValue == stringValue) {
                    result = it
                }
            }
            return result
        }

        @JvmStatic
        fun getQSOverrideNetworkTypeFromAndroidOverrideNetworkType(techno: Int): QSOverrideNetworkType {
            // Values 1 to 4 map directly. 0 only logs an info message and then falls through to
            // none. Any other value, for example 7, returns none without logging.
            when (techno) {
                0 -> Log.i("getQSTechnoFromAndroid", "UNKNOWN OVERRIDE NETWORKTYPE")
                1 -> return lte_ca
                2 -> return lte_advanced_pro
                3 -> return nr_nsa
                4 -> return nr_nsa_mmwave
            }
            return none
        }
    }
}
