/*
 * Holds one location reading as raw doubles and returns latitude, longitude and accuracy as
 * display strings through two shared DecimalFormat instances.
 */
package melnenix.SystemMetrics.Job

import java.text.DecimalFormat

class QSGPSData {
    /**
     * Gives at least one integer digit and exactly four decimals, so 48.1 prints as 48.1000, using
     * the default locale's decimal separator.
     */
    val df = DecimalFormat("#0.0000")
    /**
     * Gives no decimals, so an accuracy of 12.6 prints as 13.
     */
    val accuracyDf = DecimalFormat("#")

    // Parameters
    var accuracy = 0.0
    var isGpsEnabled = false
    var latitude = 0.0
    var longitude = 0.0
    var provider: QSLocationProvider = QSLocationProvider.unknown
    var speed = 0.0
    var altitude = 0.0

    fun formatedLatitude(): String {
        return df.format(latitude)
    }

    fun formatedLongitude(): String {
        return df.format(longitude)
    }

    fun formatedAccuracy(): String {
        return accuracyDf.format(accuracy)
    }

    override fun toString(): String {
        return "QSGPSData{" +
                "accuracy=" + accuracy +
                ", enabled=" + isGpsEnabled +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider=" + provider +
                ", speed=" + speed +
                ", altitude=" + altitude +
                '}'
    }
}
