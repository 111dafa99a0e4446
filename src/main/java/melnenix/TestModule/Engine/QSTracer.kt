package melnenix.TestModule.Engine

import android.location.Location
import android.net.NetworkInfo
import android.telephony.cdma.CdmaCellLocation
import android.telephony.gsm.GsmCellLocation
import android.util.Log

import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTrace
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSIPGeoloc
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.TestModule.Model.QSOverrideNetworkType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Webservices.AccessToken

/**
 * Records a scenario run in the local database: a QSCycle per loop, a QSTest per traced action and
 * QSTrace samples of the radio, location, network and wifi context while the test runs.
 * Every database write runs, in call order, on the tracer's own thread.
 */
class QSTracer(private val reverseGeocoding: Boolean, private val ipGeocoding: Boolean) {
    companion object {
        const val FIRST_TIMER_TRACE: String = "FIRST_TIMER"
        private const val TAG = "QSTracer"
        /** id of the cycle being recorded (0: none): the collector sends it once finished */
        @Volatile
        internal var recordingCycleId = 0
    }

    /** false once the test has finished measuring: later timer samples are dropped, events are kept */
    @Volatile
    var tracing = false

    /**
     * One thread runs every write in call order. The inserts that set c.id and t.id always run
     * before the tasks that read those ids.
     */
    private val pool: ExecutorService = Executors.newSingleThreadExecutor()
    private val db: QSDatabase by lazy { QSDatabaseHelper.getInstance(QOSI.applicationContext) }
    @Volatile
    private var cycle: QSCycle? = null
    @Volatile
    private var test: QSTest? = null
    @Volatile
    private var ipGeoloc: QSIPGeoloc? = null
    private var speedSum = 0.0
    private var speedCount = 0

    /**
     * Any exception becomes null, so a failing metric only leaves its own fields empty.
     */
    private fun <T> safe(get: () -> T?): T? = try { get() } catch (e: Exception) { null }

    private val metrics: QSSystemMetricsManager? get() = safe { QSSystemMetricsManager.getInstance() }

    fun startNewCycle(scenario: QSScenario, observations: QSUserObservations?, server: QSServer) {
        val c = QSCycle().apply {
            scriptDate = Date()
            scenarioId = scenario.objectId
            serverId = server.objectId
            token = AccessToken.getAccessToken(QOSI.applicationContext)
            setUserObservationsProperties(observations)
        }
        metrics?.let { m ->
            safe { c.setDeviceProperties(m.qsDeviceData!!) }
            safe { c.setNetworkProperties(m.qsNetworkData!!) }
            safe { c.setWifiProperties(m.qsWifiData!!) }
            m.qsCellularData?.let { c.setCellularProperties(it) }
        }
        cycle = c
        // Cleared so that the previous cycle's result is not attached to this one. The request
        // callback fills it in whenever it answers.
        ipGeoloc = null
        if (ipGeocoding) QOSI.requestIpGeoloc(object : ICompletionHandler<QSIPGeoloc> {
            override fun onSuccess(result: QSIPGeoloc?) { ipGeoloc = result }
            override fun onError(code: QSTestError?, error: String?, extra: Any?) { Log.w(TAG, "ip geolocation failed: $error") }
        })
        pool.execute {
            // The Long row id is narrowed to Int. The value is published to the collector only
            // after it has been assigned.
            synchronized(QSTracer) { c.id = db.qsCycleDao().insert(c).toInt(); recordingCycleId = c.id }
            if (QOSI.isCycleLinkedWithLastIncidentTicket()) QOSI.addIdCycleToCurrentIncidentTicket(c.id)
        }
    }

    fun startTracingTest() {
        // With no cycle started, nothing is recorded and later trace calls return early.
        val c = cycle ?: return
        val t = QSTest().apply { startDate = Date() }
        val s = snapshot()
        t.cellularCid = s.cellularCid; t.cellularLac = s.cellularLac; t.cellularMccmnc = s.cellularMccmnc
        t.signalDbm = s.signalDbm; t.signalQuality = s.signalQuality
        t.cellularLteRsrp = s.lteRsrp; t.cellularLteRsrq = s.lteRsrq; t.cellularLteRssnr = s.lteRssnr; t.cellularLteCqi = s.lteCqi
        t.cellularLteSignalStrength = s.lteSignalStrength; t.cellularLteDbm = s.lteDbm; t.cellularLteAsu = s.lteAsu; t.cellularLteLevel = s.lteLevel
        t.cellularNrAsu = s.nrAsu; t.cellularNrLevel = s.nrLevel; t.cellularNrDbm = s.nrDbm
        t.cellularNrCsiRsrp = s.nrCsiRsrp; t.cellularNrCsiRsrq = s.nrCsiRsrq; t.cellularNrCsiSinr = s.nrCsiSinr
        t.cellularNrSsRsrp = s.nrSsRsrp; t.cellularNrSsRsrq = s.nrSsRsrq; t.cellularNrSsSinr = s.nrSsSinr
        t.cellularGsmDbm = s.gsmDbm; t.cellularGsmAsu = s.gsmAsu; t.cellularGsmLevel = s.gsmLevel
        t.cellularOverrideNetworkType = s.overrideNetworkType; t.isRoaming = s.isRoaming; t.channelNumber = s.channelNumber
        t.linkDsBandwidthKbps = s.linkDownstreamBandwidth; t.linkUsBandwidthKbps = s.linkUpstreamBandwidth
        t.wifiEnabled = s.wifiEnabled; t.wifiSSID = s.wifiSSID; t.wifiBSSID = s.wifiBSSID; t.wifiRssi = s.wifiRssi
        t.wifiLinkSpeed = s.wifiLinkSpeed; t.wifiLinkSpeedUnit = s.wifiLinkSpeedUnit
        t.wifiChannelFrequency = s.wifiChannelFrequency; t.wifiChannel = s.wifiChannel; t.wifiSnr = s.wifiSnr
        t.batteryLevel = safe { metrics?.qsDeviceData?.batteryLevel }
        // The average speed covers one test only, so it restarts here.
        speedSum = 0.0
        speedCount = 0
        // The start snapshot counts as the first sample of the aggregates, but it is not stored as
        // a QSTrace.
        aggregate(t, s)
        test = t
        tracing = true
        pool.execute {
            // Runs after the cycle insert queued on the same thread, so c.id is already set.
            t.idCycle = c.id.toLong()
            t.id = db.qsTestDao().insert(t)
        }
    }

    fun trace(data: Long, event: String, index: Int? = null, streamingState: String? = null, streamingQuality: String? = null) {
        val t = test ?: return
        // Samples with an index come from the timer and are dropped once tracing ends. Events
        // without an index are kept while a test is open.
        if (index != null && !tracing) return
        val tr = snapshot().apply {
            eventName = event
            tag = index
            testTraffic = data
            this.streamingState = streamingState
            this.streamingQuality = streamingQuality
        }
        // Runs on the caller's thread. The aggregated values are stored by the update in
        // finishTracingTest.
        aggregate(t, tr)
        pool.execute {
            tr.idTest = t.id
            db.qsTraceDao().insert(tr)
        }
    }

    fun finishTracingTest(status: QSTestStatus, action: QSAction, metrics: QSTestMetrics, error: QSTestError?, handler: ICompletionHandler<Unit>) {
        // Cleared before the final write is queued, so later trace calls return instead of
        // referring to this test.
        tracing = false
        val t = test
        test = null
        pool.execute {
            try {
                if (t != null) {
                    t.status = status
                    t.action = action.type
                    t.url = action.resource
                    t.actionConfigId = action.idConfig
                    t.screenshot = action.screenshoot
                    // The start from the metrics wins. Otherwise the time tracing began is kept.
                    t.startDate = metrics.startDate ?: t.startDate
                    t.initializedDate = metrics.initializedDate
                    t.launchDate = metrics.launchDate
                    t.endDate = metrics.endDate ?: Date()
                    t.testTraffic = metrics.dataTransfered
                    t.networkQSGlobalTraffic = metrics.deviceDataTransfered
                    t.totalDuration = metrics.elapsedTime
                    t.launchDuration = metrics.initialisationDelay
                    t.streamLagCount = metrics.lagCount
                    t.streamLagDuration = metrics.lagDuration
                    t.packetLoss = metrics.packetLoss
                    // When the metrics carry no comment, the name of the error is used, or null if
                    // there is no error.
                    t.comment = metrics.testComment ?: error?.name
                    if (reverseGeocoding) geocode(t)
                    db.qsTestDao().update(t)
                }
            } catch (e: Exception) {
                Log.e(TAG, "could not record the test: $e")
            } finally {
                // Called in every case: with no open test, after a failed update, or after
                // success.
                handler.onSuccess(Unit)
            }
        }
    }

    fun finishCycle(block: () -> Unit) {
        tracing = false
        val c = cycle
        cycle = null
        pool.execute {
            // Runs after every write already queued for this cycle. The collector then sees 0 and
            // knows no cycle is recording.
            closeCycle(c)
            recordingCycleId = 0
            block()
        }
    }

    fun abort(shouldBeTraced: Boolean, scenario: QSScenario) {
        // Must run before test is cleared, otherwise trace would return without recording.
        if (shouldBeTraced) trace(0, "ABORTED")
        tracing = false
        val t = test
        val c = cycle
        test = null
        cycle = null
        pool.execute {
            // The open test is closed only when the abort is traced, and its status becomes
            // unspecified.
            if (t != null && shouldBeTraced) {
                t.status = QSTestStatus.unspecified
                t.endDate = Date()
                db.qsTestDao().update(t)
            }
            closeCycle(c)
            recordingCycleId = 0
            // Sent from the same thread, after the cycle and its last test have been written.
            if (scenario.configuration.sendCycleOnFinish) QSDataCollector.sendCyclesToServer(scenario.configuration.keepTraces)
        }
    }

    /** Gives the public IP geolocation to every test of the cycle (it fills what the GPS left empty) */
    private fun closeCycle(c: QSCycle?) {
        // Without an IP geolocation the cycle is left unchanged.
        val ip = ipGeoloc ?: return
        if (c == null) return
        safe { c.setIpGeoloc(ip) }
        c.pool.shutdown()
    }

    private fun geocode(t: QSTest) {
        // Needs both coordinates. A test without a GPS fix is not geocoded.
        val lat = t.locationLatitude ?: return
        val lon = t.locationLongitude ?: return
        metrics?.geocode(Location("").apply { latitude = lat; longitude = lon }, object : ICompletionHandler<QSLocationPlace> {
            override fun onSuccess(p: QSLocationPlace) {
                t.locationCity = p.city; t.locationCountry = p.country; t.locationCountryCode = p.countryCode
                t.locationPostalCode = p.postalCode; t.locationState = p.state; t.locationCounty = p.county
            }
            override fun onError(code: QSTestError?, error: String?, extra: Any?) { Log.w(TAG, "reverse geocoding failed: $error") }
        })
    }

    /** Test-wide values built from the samples: technos seen, first fix, amplitude, speed, accuracy */
    private fun aggregate(t: QSTest, s: QSTrace) {
        // Technos are combined by bitwise OR: values 2 then 8 give 10.
        s.networkTechnoEnum?.let { t.allTechnos = (t.allTechnos ?: 0) or it }
        // Samples without GPS leave every location aggregate untouched.
        if (s.locationGpsEnabled != true) return
        val accuracy = s.locationAccuracy!!
        // The first fixed sample anchors the test's position, and the amplitude is measured from
        // it.
        if (t.locationLatitude == null) {
            t.locationLatitude = s.locationLatitude
            t.locationLongitude = s.locationLongitude
        }
        t.locationEnabled = true
        val distance = FloatArray(1)
        Location.distanceBetween(t.locationLatitude!!, t.locationLongitude!!, s.locationLatitude!!, s.locationLongitude!!, distance)
        // Largest distance from the anchor: samples at 30 m, 120 m and 50 m give 120.
        t.locationAmplitude = maxOf(t.locationAmplitude ?: 0.0, distance[0].toDouble())
        // A smaller accuracy radius is better, so the best is the minimum and the worst the
        // maximum.
        t.locationBestAccuracy = minOf(t.locationBestAccuracy ?: accuracy, accuracy)
        t.locationWorstAccuracy = maxOf(t.locationWorstAccuracy ?: accuracy, accuracy)
        // Running mean: speeds of 2 and then 4 give 3.
        speedSum += s.locationSpeed!!
        speedCount++
        t.locationAvgSpeed = speedSum / speedCount
    }

    /** One sample of the system metrics (cellular, location, network, traffic, wifi) */
    private fun snapshot(): QSTrace {
        // The MCC-MNC comes from the cycle, so it is set even when no metrics are available.
        val tr = QSTrace().apply { date = Date(); cellularMccmnc = cycle?.mccmnc }
        // Without the metrics manager the sample holds only the date and the MCC-MNC.
        val m = metrics ?: return tr
        m.qsCellularData?.let { c ->
            (c.cellLocation as? GsmCellLocation)?.let { tr.cellularCid = it.cid.toLong(); tr.cellularLac = it.lac.toLong() }
            tr.nrState = c.nrState
            tr.overrideNetworkType = c.overrideNetworkType as? QSOverrideNetworkType
            tr.isRoaming = c.isRoaming
            tr.channelNumber = c.channelNumber
            c.signalStrength?.let { s ->
                val cdma = c.cellLocation is CdmaCellLocation
                tr.signalDbm = (if (cdma) s.cdmaDbm else s.gsmDbm) as? Int
                tr.signalQuality = (if (cdma) s.cdmaEcio else s.gsmBitErrorRate) as? Int
                // A value that is not an Int, null included, is stored as null.
                tr.lteRsrp = s.lteRsrp as? Int; tr.lteRsrq = s.lteRsrq as? Int; tr.lteRssnr = s.lteRssnr as? Int; tr.lteCqi = s.lteCqi as? Int
                tr.lteDbm = s.lteDbm as? Int; tr.lteAsu = s.lteAsu as? Int; tr.lteLevel = s.lteLevel as? Int
                tr.lteSignalStrength = s.lteSignalStrength as? Int
                tr.nrAsu = s.nrAsu as? Int; tr.nrLevel = s.nrLevel as? Int; tr.nrDbm = s.nrDbm as? Int
                tr.nrCsiRsrp = s.nrCsiRsrp as? Int; tr.nrCsiRsrq = s.nrCsiRsrq as? Int; tr.nrCsiSinr = s.nrCsiSinr as? Int
                tr.nrSsRsrp = s.nrSsRsrp as? Int; tr.nrSsRsrq = s.nrSsRsrq as? Int; tr.nrSsSinr = s.nrSsSinr as? Int
                tr.gsmAsu = s.gsmAsu as? Int; tr.gsmLevel = s.gsmLevel as? Int; tr.gsmDbm = s.gsmDbm as? Int
                tr.gsmBitErrorRate = s.gsmBitErrorRate as? Int; tr.gsmSignalStrength = s.gsmSignalStrength as? Int
                tr.cdmaDbm = s.cdmaDbm as? Int; tr.cdmaEcio = s.cdmaEcio as? Int
                tr.evdoDbm = s.evdoDbm as? Int; tr.evdoEcio = s.evdoEcio as? Int; tr.evdoSnr = s.evdoSnr as? Int
                tr.tdScdmaRscp = s.tdScdmaRscp as? Int
            }
        }
        m.qsgpsData?.let { g ->
            tr.locationGpsEnabled = g.isGpsEnabled
            // Coordinates, speed and accuracy are set only with GPS enabled, and aggregate relies
            // on that.
            if (g.isGpsEnabled) {
                tr.locationLatitude = g.latitude; tr.locationLongitude = g.longitude
                tr.locationSpeed = g.speed; tr.locationAccuracy = g.accuracy; tr.locationProvider = g.provider
            }
        }
        // Wrapped so that a throwing getter leaves the network fields empty.
        safe { m.qsNetworkData }?.let { n ->
            val techno = n.techno as? QSNetworkTechno
            val type = n.type as? QSNetworkFamily
            tr.networkTechno = techno; tr.networkTechnoEnum = techno?.value
            tr.networkType = type; tr.networkTypeEnum = type?.value
            tr.networkInternalIP = n.internalIp as? String
            tr.networkIsConnected = n.connected; tr.networkIsAvailable = n.available; tr.networkIsRoaming = n.networkIsRoaming
            tr.networkState = n.networkInfoState as? NetworkInfo.State
            tr.linkDownstreamBandwidth = n.linkDownstreamBandwithKbps as? Int
            tr.linkUpstreamBandwidth = n.linkUpstreamBandwithKbps as? Int
        }
        safe { m.qsTrafficsData }?.let {
            tr.networkGlobalDLTraffic = it.globalDownloadTraffic as? Long
            tr.networkGlobalULTraffic = it.globalUploadTraffic as? Long
        }
        safe { m.qsWifiData }?.let { w ->
            tr.wifiEnabled = w.wifiEnabled
            tr.wifiSSID = w.wifiSsid as? String; tr.wifiBSSID = w.wifiBSSID as? String; tr.wifiRssi = w.wifiRssi as? Int
            tr.wifiLinkSpeed = w.wifiLinkSpeed as? Int; tr.wifiLinkSpeedUnit = w.wifiLinkSpeedUnit
            tr.wifiChannelFrequency = w.wifiChannelFrequency as? Int; tr.wifiChannel = w.wifiChannel as? Int; tr.wifiSnr = w.wifiSnr as? Int
        }
        return tr
    }
}
