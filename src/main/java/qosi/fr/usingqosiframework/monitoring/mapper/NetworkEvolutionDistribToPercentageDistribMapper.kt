package qosi.fr.usingqosiframework.monitoring.mapper

import melnenix.Monitoring.QSNetworkDistribution
import melnenix.TestModule.Model.QSNetworkFamily

/**
 * Gives the cellular and Wi-Fi shares of their sum in percent. For example, 3 and 1 give 75 and
 * 25.
 */
class NetworkEvolutionDistribToPercentageDistribMapper(
    private val distribution: QSNetworkDistribution
) {

    private var cellularPercentage: Float = 0f
    private var wifiPercentage: Float = 0f

    init {
        compute()
    }

    private fun compute() {
        var cellular: Double = 0.0
        var wifi: Double = 0.0

        distribution.data.forEach { (qsNetworkFamily, value) ->
            when (qsNetworkFamily) {
                QSNetworkFamily.cellularFamily -> {
                    cellular = value
                }
                QSNetworkFamily.wifiFamily -> {
                    wifi = value
                }
                else -> {
                }
            }
        }

        val total = cellular + wifi
        // With no cellular or Wi-Fi data both shares stay 0, and hasData returns false.
        if (total > 0.0) {
            cellularPercentage = (cellular * 100.0 / total).toFloat()
            wifiPercentage = (wifi * 100.0 / total).toFloat()
        }
    }

    fun getCellularFamilyPercentage(): Float = cellularPercentage

    fun getWifiFamilyPercentage(): Float = wifiPercentage

    fun hasData(): Boolean {
        return cellularPercentage > 0f || wifiPercentage > 0f
    }
}
