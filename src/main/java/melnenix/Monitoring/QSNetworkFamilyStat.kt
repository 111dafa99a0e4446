/*
 * Module-internal holder of one network family and its Double weight.
 */
package melnenix.Monitoring

import melnenix.TestModule.Model.QSNetworkFamily

internal data class QSNetworkFamilyStat(val family: QSNetworkFamily, val weight: Double)
