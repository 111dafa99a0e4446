/*
 * Splits a usage distribution into four values: cellular and wifi, each in both directions. The
 * constructor runs compute once, which reads every entry of distribution.data and stores the
 * results in private fields. The getters and hasData only read those fields, so later changes to
 * the distribution are not reflected.
 */
package qosi.fr.usingqosiframework.monitoring.mapper

import melnenix.Monitoring.QSDataUsage
import melnenix.Monitoring.QSDataUsageDistribution

class DataConsumptionDistribToPercentageDistribMapper(
    private val distribution: QSDataUsageDistribution
) {

    private var wifiDownloadInMo: Float = 0f
    private var wifiUploadInMo: Float = 0f
    private var xGDownloadInMo: Float = 0f
    private var xGUploadInMo: Float = 0f

    init {
        compute()
    }

    private fun compute() {
        var cellDownload: Double = 0.0
        var cellUpload: Double = 0.0
        var wifiDownload: Double = 0.0
        var wifiUpload: Double = 0.0

        // A kind missing from the data leaves its value at 0. Any other kind throws here, during
        // construction, so the object is never created.
        distribution.data.forEach { (qsDataUsage, value) ->
            when (qsDataUsage) {
                QSDataUsage.cellDown -> {
                    cellDownload = value.toDouble()
                }
                QSDataUsage.cellUp -> {
                    cellUpload = value.toDouble()
                }
                QSDataUsage.wifiDown -> {
                    wifiDownload = value.toDouble()
                }
                QSDataUsage.wifiUp -> {
                    wifiUpload = value.toDouble()
                }
                else -> {
                    throw IllegalArgumentException("Unexpected QSDataUsage: ${qsDataUsage}")
                }
            }
        }

        // Each value is divided by 1024 twice and rounded up to four decimals. For example,
        // 1572864 gives 1.5 and 1 gives 0.0001, so any positive input stays above zero and makes
        // hasData true.
        xGDownloadInMo = (kotlin.math.ceil(
            cellDownload / 1024.0 / 1024.0 * 10000.0
        ) / 10000.0).toFloat()
        xGUploadInMo = (kotlin.math.ceil(
            cellUpload / 1024.0 / 1024.0 * 10000.0
        ) / 10000.0).toFloat()
        wifiDownloadInMo = (kotlin.math.ceil(
            wifiDownload / 1024.0 / 1024.0 * 10000.0
        ) / 10000.0).toFloat()
        wifiUploadInMo = (kotlin.math.ceil(
            wifiUpload / 1024.0 / 1024.0 * 10000.0
        ) / 10000.0).toFloat()
    }

    fun getxGDownloadInMo() : Float = xGDownloadInMo

    fun getxGUploadInMo() : Float = xGUploadInMo

    fun getWifiDownloadInMo() : Float = wifiDownloadInMo

    fun getWifiUploadInMo() : Float = wifiUploadInMo

    fun hasData(): Boolean {
        return xGDownloadInMo > 0f || xGUploadInMo > 0f || wifiDownloadInMo > 0f || wifiUploadInMo > 0f
    }
}
