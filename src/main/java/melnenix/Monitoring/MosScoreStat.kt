/*
 * Pairs a numeric MOS score with the date it applies to.
 */
package melnenix.Monitoring

import java.util.Date

data class MosScoreStat(val date: Date, val score: Double)
