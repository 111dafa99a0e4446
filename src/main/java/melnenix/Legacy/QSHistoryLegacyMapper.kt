package melnenix.Legacy

import java.util.Date
import java.util.concurrent.Executors

import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.TestModule.Model.LocationType as QSLocationType
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Webservices.Managers.QSScenarioManager

/**
 * QSHistoryLegacyMapper
 *
 * Moves the cycles of the old 4GMark history database, with their details, into the QoSi cycles and tests,
 * each cycle under the active scenario of its type.
 */
class QSHistoryLegacyMapper(private val cycles: ArrayList<CycleHistoric>?) {

    /**
     * Every cycle is mapped before anything is written, so a missing scenario throws before any
     * insert. All inserts share one transaction, so a failure rolls back every cycle.
     */
    @Throws(QSLegacyMapperException::class)
    fun migrateData() {
        // The old database gives no list when nothing could be read from it
        val oldCycles = cycles ?: throw QSLegacyMapperException(LegacyMapperError.unreadableData, "no cycle read from the old history")
        // With no active scenarios, any old cycle throws cannotFindScenario. An empty cycle list
        // writes nothing and throws nothing.
        val scenarios = QSScenarioManager.newInstance().activeScenariosFromLocalStorage ?: ArrayList()

        val mapped = oldCycles.map { old ->
            val type = scenarioType(old.scenarioType)
            // When several active scenarios share the type, the first one listed is used.
            val scenario = scenarios.firstOrNull { it.type == type }
                ?: throw QSLegacyMapperException(LegacyMapperError.cannotFindScenario, "no $type scenario for the old cycle ${old.id}")
            cycle(old, scenario.objectId) to tests(old)
        }

        val db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        // The inserts run on a separate thread while get() makes the caller wait. A failure there
        // comes back wrapped in ExecutionException, not as QSLegacyMapperException.
        val pool = Executors.newSingleThreadExecutor()
        try {
            pool.submit {
                db.runInTransaction {
                    mapped.forEach { (cycle, tests) ->
                        val idCycle = db.qsCycleDao().insert(cycle)
                        // Each test takes the id returned by its cycle's insert, so the cycle must
                        // be inserted first.
                        tests.forEach { it.idCycle = idCycle; db.qsTestDao().insert(it) }
                    }
                }
            }.get()
        } finally {
            // Shutting down in finally ends the thread even when get() throws.
            pool.shutdown()
        }
    }

    /**
     * This returns false when there is no application context.
     */
    fun deleteDatabase(name: String): Boolean = QOSI.applicationContext?.deleteDatabase(name) ?: false

    private fun cycle(old: CycleHistoric, scenarioId: Long) = QSCycle().apply {
        scriptDate = Date(old.absoluteTime)
        mccmnc = mccmnc(old)
        simServiceProviderName = old.serviceProviderName?.takeUnless { it.isEmpty() }
        userLocationType = QSLocationType.enumFromString(old.locationType.name) ?: QSLocationType.unspecified
        this.scenarioId = scenarioId
        // Migrated cycles are marked complete and already sent.
        isComplete = true
        isSent = true
    }

    // The details of a cycle ran one after the other from the cycle's date
    private fun tests(old: CycleHistoric): List<QSTest> {
        // start moves forward by each elapsedTime. With details of 2000 and 5000 ms, the tests
        // cover T..T+2000 and T+2000..T+7000, where T is absoluteTime.
        var start = old.absoluteTime
        return (old.details ?: emptyList()).map { detail ->
            QSTest().apply {
                action = actionType(detail.protocol)
                status = status(detail.state)
                url = detail.url
                startDate = Date(start)
                initializedDate = startDate
                endDate = Date(start + detail.elapsedTime)
                totalDuration = detail.elapsedTime
                testTraffic = detail.dataTransfered
                extension = detail.extension
                comment = detail.misc
                allTechnos = techno(detail.techno).value
                // A cellId of 0 or less is stored as null.
                cellularCid = detail.cellId.toLong().takeIf { it > 0 }
                cellularMccmnc = mccmnc(old)
                wifiEnabled = detail.techno == Techno.WIFI
                wifiSSID = detail.ssid?.takeIf { wifiEnabled }
                // A position of exactly (0.0, 0.0) means no location, and latitude and longitude
                // stay unset.
                locationEnabled = detail.gpsLat != 0.0 || detail.gpsLong != 0.0
                if (locationEnabled) {
                    locationLatitude = detail.gpsLat
                    locationLongitude = detail.gpsLong
                }
                locationPostalCode = detail.postalCode
                locationCountry = detail.country
                locationCity = old.city
                // A negative speed or accuracy becomes null.
                locationAvgSpeed = detail.gpsSpeed.takeIf { it >= 0 }
                locationBestAccuracy = detail.gpsAccuracy.takeIf { it >= 0 }
                start += detail.elapsedTime
            }
        }
    }

    /**
     * An empty or "0" MCC-MNC is stored as null.
     */
    private fun mccmnc(old: CycleHistoric) = old.simMccMnc?.takeUnless { it.isEmpty() || it == "0" }

    private fun scenarioType(type: ScenarioType?) = when (type) {
        ScenarioType.QUICK -> QSScenarioType.SPEEDTEST
        // A null or unlisted old type falls back to CUSTOM, which must then exist among the active
        // scenarios.
        ScenarioType.COMPLETE, ScenarioType.FULL -> QSScenarioType.FULLTEST
        else -> QSScenarioType.CUSTOM
    }

    private fun actionType(protocol: Protocol?) = when (protocol) {
        Protocol.DL -> QSActionType.download
        Protocol.UL -> QSActionType.uploadGenerated
        Protocol.LATENCY -> QSActionType.latency
        Protocol.WEB -> QSActionType.web
        Protocol.WAIT -> QSActionType.wait
        Protocol.STREAM -> QSActionType.stream
        Protocol.SMS -> QSActionType.sms
        Protocol.CALL -> QSActionType.call
        else -> QSActionType.unhandled
    }

    // OK, EC (échec), HR (hors réseau), TO (timeout), CO (coupure)
    private fun status(state: State?) = when (state) {
        State.OK -> QSTestStatus.ok
        State.EC -> QSTestStatus.failed
        State.HR -> QSTestStatus.offline
        State.TO -> QSTestStatus.timeout
        State.CO -> QSTestStatus.dropped
        else -> QSTestStatus.unspecified
    }

    private fun techno(techno: Techno?) = when (techno) {
        Techno.WIFI -> QSNetworkTechno.wifi
        Techno.GPRS -> QSNetworkTechno.gprs
        Techno.EDGE -> QSNetworkTechno.edge
        Techno.ALL2G -> QSNetworkTechno.gsm
        // The generic families collapse into one techno: ALL2G to gsm, ALL3G to umts and ALL4G to
        // lte.
        Techno.UMTS, Techno.ALL3G -> QSNetworkTechno.umts
        Techno.HSPA -> QSNetworkTechno.hspa
        Techno.HSPAP -> QSNetworkTechno.hspap
        Techno.EVDO -> QSNetworkTechno.evdo0
        Techno.EHRPD -> QSNetworkTechno.ehrpd
        Techno.xRTT -> QSNetworkTechno.xrtt
        Techno.LTE, Techno.ALL4G -> QSNetworkTechno.lte
        Techno.LTE_A -> QSNetworkTechno.lteAdvance
        Techno.NOTAVAILABLE -> QSNetworkTechno.notAvailable
        else -> QSNetworkTechno.unhandled
    }
}
