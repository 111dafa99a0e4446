/*
 * Holds a number for each end cause as a mutable list of pairs, with no period attached.
 */
package melnenix.Monitoring

import java.util.ArrayList

import kotlin.Pair

data class QSEndCauseStat(val data: ArrayList<Pair<QSEndCause, Double>>)
