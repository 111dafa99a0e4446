/*
 * Holds a number for each data-usage direction within one QSPeriod, as a mutable list of pairs.
 */
package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

data class QSDataUsageDistribution(val period: QSPeriod, val data: ArrayList<Pair<QSDataUsage, Double>>)
