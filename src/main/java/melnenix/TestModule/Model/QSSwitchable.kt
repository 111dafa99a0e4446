/*
 * Serializable pair of a nullable switch type and a nullable string value, both defaulting to
 * null.
 */
package melnenix.TestModule.Model

import java.io.Serializable

data class QSSwitchable (var type: QSSwitchableType? = null, var value: String? = null): Serializable
