/*
 * Bundles per-period network, cellular, data usage and MOS series with a voice end-cause breakdown
 * into one value, and the no-argument constructor builds a blank instance that isEmpty recognises.
 */
package melnenix.Monitoring

import java.util.ArrayList

data class QSMonitoringStatistics(val networkEvolutionDistribution: ArrayList<QSNetworkDistribution>,
                                                                     val cellularEvolutionDistribution: ArrayList<QSCellularDistribution>,
                                                                     val dataConsumptionEvolutionDistribution: ArrayList<QSDataUsageDistribution>,
                                                                      val voiceEndCauseDistribution: QSEndCauseStat,
                                                                     val mosScoreEvolution: ArrayList<MosScoreStat>) {


   /**
    * Starts every series as a new empty list and wraps an empty list in QSEndCauseStat, so a
    * default instance passes isEmpty.
    */
   constructor(): this(networkEvolutionDistribution = arrayListOf()
                        , cellularEvolutionDistribution = arrayListOf()
                        , dataConsumptionEvolutionDistribution = arrayListOf()
                        , voiceEndCauseDistribution= QSEndCauseStat(arrayListOf())
                        , mosScoreEvolution = arrayListOf())

    /**
     * True only when all four lists and the end-cause data are empty, so a single entry anywhere
     * makes it false.
     */
    fun isEmpty(): Boolean{
        return cellularEvolutionDistribution.isEmpty()
                && networkEvolutionDistribution.isEmpty()
                && dataConsumptionEvolutionDistribution.isEmpty()
                && mosScoreEvolution.isEmpty()
                && voiceEndCauseDistribution.data.isEmpty()
    }
}
