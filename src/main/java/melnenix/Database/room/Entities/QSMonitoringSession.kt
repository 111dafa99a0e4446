/*
 * Builds the serializable form of a monitoring session. setProperties copies SIM, subscriber and
 * APN values from device and network snapshots. getSerialized assembles a map holding the session
 * fields plus SIM, cellular and user sections. While serializing, it loads the session's logs from
 * the Room database on a one-thread pool and waits for them, derives per-log traffic deltas from
 * consecutive cumulative counters, and writes those deltas into each log before serializing the
 * logs. A getSerialized call whose query returns rows replaces logs and deltas, so it changes the
 * session and its logs.
 */
package melnenix.Database.room.Entities

import android.util.Log
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.TestModule.Interfaces.IQSSerialize
import melnenix.TestModule.Model.Exceptions.QSGenericError
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlin.math.max

/**
 * Implements IQSSerialize; getSerialized blocks the calling thread until a database query
 * finishes.
 */
class QSMonitoringSession : IQSSerialize {

    var id: Int = 0

    var date: Date? = null

    var imsi: String? = null

    var simIsoCountryCode: String? = null

    var simMccmnc: String? = null

    var simServiceProviderName: String? = null

    var apn: String? = null

    var voiceMail: String? = null

    var userIncidentIdTicket: Int? = 0

    var isSent: Boolean = false

    var scenarioId: Int = 0

    var duration: Int = 0

    var token: String? = null

    var isStandAlone: Boolean = false

    var userReference: String? = null

    var userComment: String? = null

    var serverId: Int = 0

    /**
     * Single-thread executor used only for the log query in getSerialized, whose caller waits on
     * the result.
     */
    val pool: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * Assigned from QSDatabaseHelper on each getSerialized call before the query is submitted.
     */
    var db: QSDatabase? = null

    /**
     * Shallow copy of the last non-empty query result, with delta fields filled in; left as it was
     * when the query returns no rows.
     */
    var logs: ArrayList<QSMonitoringLog>? = null

    /**
     * Traffic differences between consecutive logs, rebuilt on each getSerialized call whose query
     * returns rows.
     */
    internal var deltas: ArrayList<trafficsData> = ArrayList(0)

    /**
     * One interval's differences for four byte counters; each is 0 when either reading was
     * non-positive or the counter went down.
     */
    data class trafficsData(
        var cellDL: Long, // Traffic internet differentiel
        var cellUL: Long, // Traffic internet differentiel
        var wifiDL: Long, // Traffic internet differentiel
        var wifiUL: Long // Traffic internet differentiel
    )

    fun setProperties(qsDeviceData: QSDeviceData?, qsNetworkData: QSNetworkData?) {
        simIsoCountryCode = qsDeviceData?.telephonyManagerSimCountryIso as String
        simServiceProviderName = qsDeviceData.telephonyManagerSimOperatorName as String
        val tempTelNetworkManagerOperator = qsDeviceData.telephonyManagerSimOperator
        // The operator code, subscriber id and APN may arrive as QSGenericError; each such value
        // is stored as null, and any other value is stored as its string form.
        simMccmnc = if (tempTelNetworkManagerOperator is QSGenericError)
            null
        else
            tempTelNetworkManagerOperator.toString()
        val tempImsi: Any? = qsDeviceData.telephonyManagerSubscriberId
        imsi = if (tempImsi is QSGenericError)
            null
        else
            tempImsi?.toString()
        val tempApn: Any? = qsNetworkData?.networkExtraInfo
        apn = if (tempApn is QSGenericError)
            null
        else
            tempApn.toString()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getSerialized(): HashMap<String, Any?> {
        // Keys written: date (only when set), server_id, duration, token, scenario_id, logs (only
        // when logs is non-null), sim, cellular, and user (only when non-empty).
        val answer = HashMap<String, Any?>(1)

        date?.let {
            answer["date"] = QSDataCollectorDefaults.formattedDate(it)
        }

        answer["server_id"] = serverId
        answer["duration"] = duration
        answer["token"] = token
        answer["scenario_id"] = scenarioId

        //*********  export des logs   ***
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        // The query runs on pool while future.get() blocks this thread. A failure inside the query
        // surfaces as ExecutionException, and an interrupted wait surfaces as
        // InterruptedException.
        val myCallable: Callable<ArrayList<QSMonitoringLog>> = Callable {
            // a callable to call the DB
            val sessionLogs =
                db!!.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(id.toLong()) as ArrayList<QSMonitoringLog>
            return@Callable sessionLogs
        }
        val future: Future<ArrayList<QSMonitoringLog>> = pool.submit(myCallable)
        val logsRetrieved: ArrayList<QSMonitoringLog> = future.get()
        if (logsRetrieved.isEmpty().not()) {
            // Each log is paired with the next. For each counter the delta is max(next - current,
            // 0) when both readings are positive, else 0. For example, cellular DL readings of
            // 1000 then 1500 give 500, 1500 then 800 give 0, and 0 then 700 give 0. N logs give
            // N-1 deltas.
            logs = logsRetrieved.clone() as ArrayList<QSMonitoringLog>

            // consomation cé caculé entre 2 logs
            deltas = logs!!.zip(logs!!.drop(1)).map { (a, b) ->
                trafficsData(
                    cellDL =
                    if (b.cellularDLTraffic!! > 0 && a.cellularDLTraffic!! > 0)
                        max(
                            b.cellularDLTraffic!! - a.cellularDLTraffic!!,
                            0L
                        )
                    else 0,
                    cellUL =
                    if (b.cellularULTraffic!! > 0 && a.cellularULTraffic!! > 0)
                        max(
                            b.cellularULTraffic!! - a.cellularULTraffic!!,
                            0L
                        )
                    else 0,
                    wifiDL =
                    if (b.wifiDLTraffic!! > 0 && a.wifiDLTraffic!! > 0)
                        max(
                            b.wifiDLTraffic!! - a.wifiDLTraffic!!,
                            0L
                        )
                    else 0,
                    wifiUL =
                    if (b.wifiULTraffic!! > 0 && a.wifiULTraffic!! > 0)
                        max(
                            b.wifiULTraffic!! - a.wifiULTraffic!!,
                            0L
                        )
                    else 0
                )
            }.toCollection(ArrayList())



            //  sans session distante la premiere valeur delta vaut 0, sinon on supprime le dernier log
            if ((if (isStandAlone) QOSI.getStandAloneDistantMonitoringSessionId() else QOSI.distantMonitoringProSessionId) <= 0) {
                // Without a distant session id (standalone or pro, chosen by isStandAlone), a zero
                // delta is put first, so N logs get N deltas and the first log reports no traffic.
                deltas.add(0, trafficsData(0, 0, 0, 0))
                Log.d("MSession", "adding first empty element")
            } else {
                // With a distant session id, the last log is dropped instead, so log i keeps the
                // delta from log i to log i+1 and the N-1 logs line up with the N-1 deltas.
                Log.d("MSession", "removing last log")
                // dump du dernier log car mesure de trafic différentuiel
                if (logs!!.size > 0) {
                    logs!!.removeAt(logs!!.size - 1)
                }
            }

            Log.d("MSession", "size delta =" + deltas.size + "  logs size =" + logs!!.size + "   deltas = $deltas")
            // valeurs différentielles de trafic
            // remplacer les valeurs de trafic absolus par les differentiels
            if (logs!!.size > deltas.size) {
                // Only logs the mismatch; the loop below still indexes deltas by each log's
                // position.
                Log.e("Msession", " size are differents !")
            }

            logs?.let {
                for ((index, log) in it.withIndex()) {
                    // Writes onto the log objects themselves, which the shallow clone shares with
                    // the query result.
                    log.deltaDLCellularTraffic = deltas!![index].cellDL
                    log.deltaULCellularTraffic = deltas!![index].cellUL
                    log.deltaDLWifiTraffic = deltas!![index].wifiDL
                    log.deltaULWifiTraffic = deltas!![index].wifiUL
                }
            }
        }

        // Serializes whatever logs holds, including a list kept from an earlier call when this
        // query returned nothing.
        logs?.let { logsList ->
            val logsSerialized = logsList.map { it.getSerialized() }
            answer["logs"] = logsSerialized
        }


        val sim = HashMap<String, Any?>(3)
        sim["countryCode"] = simIsoCountryCode
        sim["provider"] = simServiceProviderName
        sim["mccmnc"] = simMccmnc

        answer["sim"] = sim

        val cellular = HashMap<String, Any?>(1)
        cellular["apn"] = apn

        answer["cellular"] = cellular

        // user is added to the answer only when at least one of its entries was set.
        val user = HashMap<String, Any?>()
        userReference?.let { user["reference"] = it }
        userComment?.let { user["comment"] = it }
        userIncidentIdTicket?.let { user["comment"] = userIncidentIdTicket }
        if (user.isNotEmpty())
            answer["user"] = user

        return answer
    }

    /**
     * Shows identity, SIM and flag fields plus pool and db; traffic, user, scenario and server
     * fields are left out.
     */
    override fun toString(): String {
        return "QSMonitoringSession(id=$id, date=$date, imsi=$imsi, " +
                "simIsoCountryCode=$simIsoCountryCode, simMccmnc=$simMccmnc, " +
                "simServiceProviderName=$simServiceProviderName, apn=$apn, " +
                "voiceMail=$voiceMail, userIncidentIdTicket=$userIncidentIdTicket, " +
                "isSent=$isSent, pool=$pool, db=$db)"
    }
}
