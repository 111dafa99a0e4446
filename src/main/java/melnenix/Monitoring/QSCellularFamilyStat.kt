/*
 * Associates one network family with a numeric weight.
 */
package melnenix.Monitoring

import melnenix.TestModule.Model.QSNetworkFamily

data class QSCellularFamilyStat(val family: QSNetworkFamily, val weight: Double)
