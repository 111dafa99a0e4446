/*
 * Three switch kinds used by QSSwitchable; they carry no code or string.
 */
package melnenix.TestModule.Model

import java.io.Serializable

enum class QSSwitchableType : Serializable {
    switched,
    once,
    none
}
