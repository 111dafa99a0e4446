package qosi.fr.usingqosiframework.monitoring.mapper

import melnenix.Monitoring.QSCellularDistribution
import melnenix.TestModule.Model.QSNetworkFamily

/**
 * Turns a cellular distribution into 2G, 3G and 4G shares of their sum in percent. For example, 1,
 * 1 and 2 give 25, 25 and 50.
 */
class ConsumptionEvolutionDistribToPercentageDistribMapper(
    private val distribution: QSCellularDistribution
) {

    private var _2GPercentage: Float = 0f
    private var _3GPercentage: Float = 0f
    private var _4GPercentage: Float = 0f

    init {
        compute()
    }

    private fun compute() {
        var _2G: Double = 0.0
        var _3G: Double = 0.0
        var _4G: Double = 0.0

        distribution.data.forEach { (qsNetworkFamily, value) ->
            when (qsNetworkFamily) {
                QSNetworkFamily._2GFamily -> {
                    _2G = value
                }
                QSNetworkFamily._3GFamily -> {
                    _3G = value
                }
                QSNetworkFamily._4GFamily -> {
                    _4G = value
                }
                else -> {
                }
            }
        }

        val total = _2G + _3G + _4G
        // An empty or all-zero distribution leaves every share at 0, so hasData returns false.
        if (total > 0.0) {
            _2GPercentage = (_2G * 100.0 / total).toFloat()
            _3GPercentage = (_3G * 100.0 / total).toFloat()
            _4GPercentage = (_4G * 100.0 / total).toFloat()
        }
    }

    fun get2GFamilyPercentage(): Float = _2GPercentage

    fun get3GFamilyPercentage(): Float = _3GPercentage

    fun get4GFamilyPercentage(): Float = _4GPercentage

    fun hasData(): Boolean {
        return _2GPercentage > 0f || _3GPercentage > 0f || _4GPercentage > 0f
    }
}
