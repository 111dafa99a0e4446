/*
 * Serializable holder pairing a network test technology type with an integer value, defaulting to
 * null and zero.
 */
package melnenix.TestModule.Model

import java.io.Serializable

data class QSTestTechno (
        var type: QSNetworkTestTechnoType? = null,
        var value : Int = 0
): Serializable{
}
