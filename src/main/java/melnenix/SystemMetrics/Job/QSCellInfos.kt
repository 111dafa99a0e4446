/*
 * Takes a list of cellular cell readings and, at construction, keeps the first one marked as
 * registered as the serving cell, recording its radio type, identity, signal strength and age. The
 * constructor runs setServingCell once, which fills the public fields as side effects of the
 * predicate it passes to first. The API level picks the path: Q and up read the platform objects
 * directly, while lower levels rebuild the identity from raw fields. showSignalStrength and
 * showCellIdentity only log what that pass stored, so they assume construction has finished.
 */
package melnenix.SystemMetrics.Job

import android.annotation.SuppressLint
import android.os.Build
import android.os.SystemClock
import android.telephony.CellIdentity
import android.telephony.CellIdentityGsm
import android.telephony.CellIdentityLte
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrength
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.util.Log

/**
 * Lint's permission warning is suppressed for the whole class, so no permission check is made
 * before the cell objects are read.
 */
@SuppressLint("MissingPermission")
class QSCellInfos(allCellInfos: List<CellInfo>?) {

    /**
     * Holds the selected registered cell, or null when the list is null, no cell is registered, or
     * a read throws.
     */
    var servingCell: CellInfo?
    private val INVALID_ = Integer.MAX_VALUE
    /**
     * Becomes true as soon as a registered cell is reached, and is reset to false if anything
     * after that throws.
     */
    var hasRegisteredCell = false

    /**
     * Age of the serving cell's reading in milliseconds. It is set only on Q and above, so it
     * stays 0 on older releases.
     */
    var lastUpdate = 0L
    var qsCellSignalStrength:QSCellSignalStrength?=null
    /**
     * Below P this is built from raw identity fields; from P on it wraps servingCellIdentity.
     */
    var qsCellIdentity:QSCellIdentity?=null
    /**
     * Assigned only on P and above; below P it stays null and only qsCellIdentity carries the
     * identity.
     */
    var servingCellIdentity:CellIdentity?=null
    var servingCellSignalStrength:CellSignalStrength?=null
    /**
     * Stays null when no registered cell is found; none marks a registered cell of a type not
     * handled below.
     */
    var servingCellType:QSCellInfoType?=null

    /**
     * This init block must follow the field declarations above. Initializers run in source order,
     * so defaults placed after it would overwrite what setServingCell writes.
     */
    init {

        servingCell = setServingCell(allCellInfos)

    }

    // Picks the first registered cell and extracts its identity and signal strength.
    // Returns null when the list is null, has no registered cell, or reading it fails.
    private fun setServingCell(allCellInfos: List<CellInfo>?):CellInfo? {



        // The catch also covers first finding no match: it then throws NoSuchElementException,
        // which is turned into a null result.
        try {

                // With a null list the safe call skips first entirely, so null is returned without
                // an exception and hasRegisteredCell stays false.
                return allCellInfos?.first { cellinfo ->

                    if (!cellinfo.isRegistered)
                        return@first false

                    hasRegisteredCell = true


                    // Q and up can read every handled type, NR included, through the platform
                    // getters, and can compute the reading's age.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                            // timestampMillis is multiplied up to nanoseconds and the difference
                            // is divided back to milliseconds. With elapsedRealtimeNanos
                            // 5,000,000,000 and timestampMillis 4,800, the age is (5,000,000,000 −
                            // 4,800,000,000) / 1,000,000 = 200 ms.
                            lastUpdate =
                                (SystemClock.elapsedRealtimeNanos() - cellinfo.timestampMillis * 1000000) / 1000000
                        } else {

                            // Before R the timestamp is already in nanoseconds, so only the final
                            // division to milliseconds is needed.
                            lastUpdate = (SystemClock.elapsedRealtimeNanos() - cellinfo.timeStamp) / 1000000
                        }


                        when (cellinfo) {

                            is CellInfoWcdma -> {

                                servingCellIdentity = cellinfo.cellIdentity
                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.wcdma

                            }
                            is CellInfoCdma -> {

                                servingCellIdentity = cellinfo.cellIdentity
                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.cdma

                            }
                            is CellInfoGsm -> {

                                servingCellIdentity = cellinfo.cellIdentity
                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.gsm

                            }
                            is CellInfoLte -> {

                                servingCellIdentity = cellinfo.cellIdentity
                                servingCellSignalStrength = cellinfo.cellSignalStrength

                                servingCellType = QSCellInfoType.lte

                            }
                            is CellInfoNr -> {

                                servingCellIdentity = cellinfo.cellIdentity
                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.nr

                            }
                            else -> {
                                // For an unhandled type, identity and signal strength stay null.
                                servingCellType = QSCellInfoType.none

                            }
                        }

                        // Wrappers are created only for handled types; for none,
                        // qsCellSignalStrength and qsCellIdentity stay null.
                        if (servingCellType != QSCellInfoType.none) {


                            qsCellSignalStrength =
                                QSCellSignalStrength(servingCellSignalStrength)
                            qsCellIdentity = QSCellIdentity(servingCellIdentity)
                        }

                    } else {

                        // Below Q there is no NR branch, and lastUpdate is not computed.
                        when (cellinfo) {


                            is CellInfoWcdma -> {

                                // On P the platform identity is stored and wrapped further down.
                                // Below P its raw fields are copied straight into a
                                // QSCellIdentity.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    servingCellIdentity = cellinfo.cellIdentity
                                else {

                                    val ec = cellinfo.cellIdentity

                                    qsCellIdentity = QSCellIdentity(
                                        ec.cid,
                                        ec.lac,
                                        ec.psc,
                                        ec.uarfcn
                                    )

                                }

                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.wcdma

                            }
                            is CellInfoCdma -> {


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    servingCellIdentity = cellinfo.cellIdentity
                                else {

                                    val ec = cellinfo.cellIdentity


                                    qsCellIdentity = QSCellIdentity(
                                        ec.latitude,
                                        ec.longitude,
                                        ec.networkId,
                                        ec.systemId,
                                        ec.basestationId

                                    )

                                }

                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.cdma

                            }
                            is CellInfoGsm -> {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    servingCellIdentity = cellinfo.cellIdentity
                                else {

                                    val ec = cellinfo.cellIdentity



                                        // This branch runs only below P, so the three conditional
                                        // arguments always evaluate to null here.
                                        qsCellIdentity = QSCellIdentity(
                                            ec.arfcn,
                                            ec.bsic,
                                            ec.cid,
                                            ec.lac,
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.mccString else null,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.mncString else null,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.mobileNetworkOperator else null
                                            )

                                }

                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.gsm

                            }
                            is CellInfoLte -> {


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                                    servingCellIdentity = cellinfo.cellIdentity
                                else {

                                    val ec = cellinfo.cellIdentity


                                    // The first argument is always null, and the P-gated
                                    // bandwidth, MCC and MNC are null because this branch runs
                                    // only below P.
                                    qsCellIdentity = QSCellIdentity(
                                        null,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.bandwidth else null,
                                        ec.ci,
                                        ec.earfcn,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.mccString else null,
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ec.mncString else null,
                                        ec.pci,
                                        ec.tac
                                    )


                                }

                                servingCellSignalStrength = cellinfo.cellSignalStrength
                                servingCellType = QSCellInfoType.lte

                            }

                            else -> {


                                servingCellIdentity = servingCellIdentity!!
                                servingCellType = QSCellInfoType.none

                            }
                        }


                            // Below Q the signal wrapper is built for every registered cell,
                            // whatever its type.
                            qsCellSignalStrength =
                                QSCellSignalStrength(servingCellSignalStrength)

                        // Inside this branch the API level is P, because Q and above took the
                        // other path. Below P, qsCellIdentity was already set from raw fields.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            qsCellIdentity = QSCellIdentity(servingCellIdentity)

                    }

                    // Returning true ends the search, so first yields this cell and later entries
                    // are never examined.
                    return@first true
                }



        } catch (e: Exception) {
            e.printStackTrace()
            // Fields set before the failure, such as servingCellType or lastUpdate, keep their
            // values; only this flag and the return value are reset.
            hasRegisteredCell = false
            return null
        }
    }


    /**
     * Logs the stored signal readings for GSM or LTE cells; other types and null log nothing.
     */
    fun showSignalStrength () {


        // servingCellSignalStrength is a mutable property, so Kotlin cannot smart-cast it after
        // the is check, which is why each read below casts explicitly.
        when (servingCellSignalStrength ) {
            is CellSignalStrengthGsm -> {



                val dbm = (servingCellSignalStrength as CellSignalStrengthGsm).dbm
                val level = (servingCellSignalStrength as CellSignalStrengthGsm).level
                val asuLevel = (servingCellSignalStrength as CellSignalStrengthGsm).asuLevel


                Log.d("CellInfo", "dbm :$dbm" +
                        "  level :$level   asulevel:$asuLevel"+
                        "  lastUpdate:$lastUpdate")


            }
            is CellSignalStrengthLte -> {

                // LTE readings are logged only on Q and above; on lower levels an LTE cell
                // produces no output.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val dbm = (servingCellSignalStrength as CellSignalStrengthLte).dbm
                    val level = (servingCellSignalStrength as CellSignalStrengthLte).level
                    val asuLevel = (servingCellSignalStrength as CellSignalStrengthLte).asuLevel

                    val cqi = (servingCellSignalStrength as CellSignalStrengthLte).cqi
                    val rsrp = (servingCellSignalStrength as CellSignalStrengthLte).rsrp
                    val rsrq = (servingCellSignalStrength as CellSignalStrengthLte).rsrq
                    val rssi = (servingCellSignalStrength as CellSignalStrengthLte).rssi
                    val rssnr  = (servingCellSignalStrength as CellSignalStrengthLte).rssnr

                    // All values share the single CellInfo tag, so one reading appears as one log
                    // line with lastUpdate appended.
                    Log.d(
                        "CellInfo", "dbm :$dbm" +
                                "  level :$level   asulevel:$asuLevel" +
                                "  cqi :$cqi" +
                                "  rsrp :$rsrp" +
                                "  rsrq :$rsrq"+
                                "   rssi :$rssi"+
                                "   rssnr :$rssnr"+
                                "   lastUpdate:$lastUpdate"

                    )
                }
            }
        }




    }

    /**
     * Logs the stored GSM or LTE identity. It depends on servingCellIdentity, which is only filled
     * on P and above.
     */
    fun showCellIdentity () {

        // Below P nothing is logged, because the identity there lives only in qsCellIdentity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Null or other identity types match no branch and log nothing.
            when (servingCellIdentity) {
                is CellIdentityGsm -> {
                    val arfcn = (servingCellIdentity as CellIdentityGsm).arfcn
                    val lac = (servingCellIdentity as CellIdentityGsm).lac
                    val cid = (servingCellIdentity as CellIdentityGsm).cid
                    val mcc = (servingCellIdentity as CellIdentityGsm).mccString
                    val mnc = (servingCellIdentity as CellIdentityGsm).mncString
                    val bsic = (servingCellIdentity as CellIdentityGsm).bsic


                    Log.d(
                        "CellInfo", "arfcn :$arfcn" +
                                "  lac :$lac" +
                                "   cid:$cid" +
                                "   mcc :$mcc" +
                                " mnc :$mnc" +
                                "  bsic :$bsic" +
                                " lastUpdate:$lastUpdate"

                    )


                }

                is CellIdentityLte -> {


                    // An LTE identity is logged only on Q and above, so on P an LTE cell produces
                    // no output.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val bandwidth = (servingCellIdentity as CellIdentityLte).bandwidth
                        val earfcn = (servingCellIdentity as CellIdentityLte).earfcn
                        val mcc = (servingCellIdentity as CellIdentityLte).mccString
                        val mnc = (servingCellIdentity as CellIdentityLte).mncString
                        val ci = (servingCellIdentity as CellIdentityLte).ci
                        val pci = (servingCellIdentity as CellIdentityLte).pci
                        val tac = (servingCellIdentity as CellIdentityLte).tac
                        val mobileNetworkOperator = (servingCellIdentity as CellIdentityLte).mobileNetworkOperator



                        // The identity line ends with lastUpdate, which reads 0 if the identity
                        // was taken below Q.
                        Log.d(
                            "CellInfo", "bandwidth :$bandwidth" +
                                    "   earfcn:$earfcn" +
                                    "  mcc :$mcc" +
                                    " mnc :$mnc" +

                                    "  ci :$ci" +
                                    "  pci :$pci" +
                                    "  tac :$tac" +

                                    "  mno :$mobileNetworkOperator" +
                                    " lastUpdate:$lastUpdate"

                        )
                    }
                }
            }
        }
    }
}
