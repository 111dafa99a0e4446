/*
 * Pairs a reporting period with Double-weighted network family entries for that period.
 */
package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

import melnenix.TestModule.Model.QSNetworkFamily

data class QSNetworkDistribution(val period: QSPeriod, val data: ArrayList<Pair<QSNetworkFamily, Double>>)
