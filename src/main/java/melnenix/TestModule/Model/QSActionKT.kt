/*
 * Mutable holder for one scenario action: the constructor arguments are copied into read-write
 * properties, and toString prints all of them with resource wrapped in single quotes.
 */
package melnenix.TestModule.Model

import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfiguration

class QSActionKT(
    id: Long,
    type: QSActionType?,
    resource: String?,
    timeout: Long,
    endlessMode: Boolean,
    extra: QSExtraConfiguration
) {
    var endlessMode: Boolean = endlessMode
    var id: Long = id
    var type: QSActionType? = type
    var resource: String? = resource
    var timeout: Long = timeout
    /**
     * Unlike type and resource, extra must never be null.
     */
    var extra: QSExtraConfiguration = extra

    override fun toString(): String {
        return "QSActionKT{" +
                "endlessMode=" + endlessMode +
                ", id=" + id +
                ", type=" + type +
                ", resource='" + resource + '\'' +
                ", timeout=" + timeout +
                ", extra=" + extra +
                '}'
    }
}
