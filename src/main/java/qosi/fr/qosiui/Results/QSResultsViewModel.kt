/*
 * Turns one measurement cycle into what a results screen shows: bitrates, delays, location and
 * network facts, per-category detail tables, good/neutral/bad verdicts and benchmark data fetched
 * from a web service. The central flow starts with getResults: it picks the given cycle or the
 * last collected one and posts that cycle's tests as QSTestResultItem rows into
 * resultsMutableLiveData. Almost every other getter then reads that LiveData's current value
 * together with the shared cycle and scenario fields, so it returns null, "-" or an empty result
 * until the posted list has been delivered. The benchmark loaders call QSBenchmarkManager and post
 * the callback data into LiveData holders that are created on first request. Because
 * loadRelativePeformances sends bitrates, delays and the score taken from the results, it only
 * sends real figures once the results list has been delivered.
 */
package qosi.fr.qosiui.Results

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import java.util.ArrayList
import java.util.HashMap

import kotlin.NotImplementedError
import kotlin.Pair

import qosi.fr.qosiui.R
import qosi.fr.qosiui.Test.QSTestResultItem

import melnenix.Benchmark.QSBenchmarkLevel
import melnenix.Benchmark.QSBenchmarkPerformance
import melnenix.Benchmark.QSBenchmarkRelativePerfScore
import melnenix.Benchmark.RequestScope
import melnenix.Collector.QSDataCollector
import melnenix.Collector.QSDataCollectorDefaults
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationDownload
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationYoutube
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.LocationType
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.StreamingUtils.QSQualityTag
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.Managers.QSBenchmarkManager
import melnenix.Webservices.QSApiError

/**
 * State lives in the cycle, scenario and server fields and in the LiveData holders. Every getter
 * computes its answer at call time from these fields. A later setCycle or load call therefore
 * changes what all the getters return.
 */
class QSResultsViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Text colours for the three verdicts, read by Feeling.color: green for good, orange for
     * neutral and red for bad.
     */
    companion object {
        val COLOR_GOOD = Color.rgb(92,154,114)
        val COLOR_NEUTRAL = Color.rgb(246,166,85)
        val COLOR_BAD = Color.rgb(214,46,47)
    }

    /**
     * Log tag for the verbose tracing in getResultsFromCycle and maxBitrate, and for the
     * relative-performance failure log.
     */
    val TAG = "QSResultsViewModel"

    protected val mApp = app

    val estimatedMaxDlBitrate: QSBitrate = QSBitrate(300.0, QSBitrateUnit.mbps)
    val estimatedMaxUlBitrate  = QSBitrate(50.0, QSBitrateUnit.mbps)
    val estimatedMaxScoreValue = 200000

    /**
     * Placeholder text put into tables and strings wherever a figure is missing.
     */
    private val noValue = "-"

    /**
     * Shared by nearly every getter. setCycle and the load methods overwrite it, so the last
     * writer decides which cycle every getter describes.
     */
    private var cycle : QSCycle? = null
    /**
     * Drives isSpeedTest, isFullTest, getResultsCategories, getFileType, getStreamQuality and
     * getScore. loadResults sets it only when the cycle carries a scenario.
     */
    private var scenario : QSScenario? = null
    private var server : QSServer? = null
    /**
     * Unit used by maxBitrate when comparing bitrates, by the two bitrate strings and by the
     * feeling messages. Changing it changes both the numbers and the unit labels.
     */
    var bitrateUnit = QSBitrateUnit.mbps
    /**
     * Filled only by getDetailWithString, which then dereferences it for the live GPS rows.
     */
    internal var systemMetricsManager: QSSystemMetricsManager? = null

    val latencyUnitString = "ms"

    val webUnitString = "s"

    val youtubeUnitString = "s"

    /**
     * Each holder stays null until the matching getter first runs. The null check is what starts
     * the one-time load, so replacing a holder with null makes the next getter call load again.
     */
    private var resultsMutableLiveData: MutableLiveData<List<QSTestResultItem>>? = null
    private var levelsLiveDatas: MutableLiveData<ArrayList<QSBenchmarkLevel>>? = null
    private var performancesLiveDatas: MutableLiveData<ArrayList<QSBenchmarkPerformance>>? = null
    private var relativePerformancesLiveDatas: MutableLiveData<QSBenchmarkRelativePerfScore>? = null

    private var resultsCategories = emptyArray<ResultCategory>()

    /**
     * These start at 0 rather than null. Until setStreamingDatas finds a streaming result, the
     * tables therefore show "0.00s" instead of "-", and the relative-performance request receives
     * a loading duration of 0.
     */
    private var streamingConnexionDelay: Long? = 0
    private var streamingLoadingDuration: Long? = 0
    private var streamingLagDuration: Long? = 0

    init {
        cycle?.let {
            scenario = it.scenario
            server = it.server
        }
    }

    fun setScenario(scenario: QSScenario?) {
        this.scenario = scenario
    }

    fun setCycle(cycle: QSCycle?) {
        this.cycle = cycle
    }

    fun setServer(server: QSServer?) {
        this.server = server
    }

    fun getScenario(): QSScenario? {
        return scenario
    }

    fun getCycle(): QSCycle? {
        return cycle
    }

    fun getServer(): QSServer? {
        return server
    }

    /**
     * Returns the enum's own toString, so it changes together with bitrateUnit.
     */
    fun getDlUnitString(): String {
        return bitrateUnit.toString()
    }

    /**
     * Highest average bitrate among the download results, expressed in bitrateUnit. Returns null
     * when no download result has been delivered yet.
     */
    fun getDlBitrate(): QSBitrate? {
        return this.maxBitrate(listOf(QSActionType.download))
    }

    /**
     * Two decimals, e.g. 12.345 becomes "12.35". String.format uses the default locale, so the
     * decimal separator can be a comma. Returns null rather than "-" when there is no download.
     */
    fun getDlBitrateString(): String? {
        return getDlBitrate()?.let {
            String.format("%.2f", it.intoUnit(bitrateUnit))
        }
    }

    /**
     * The maximum is taken across both upload kinds together, so a generated upload and an
     * embedded upload compete for the same figure.
     */
    fun getUlBitrate(): QSBitrate? {
        return this.maxBitrate(listOf(QSActionType.uploadGenerated, QSActionType.uploadEmbedded))
    }

    fun getUlBitrateString(): String? {
        return getUlBitrate()?.let {
            String.format("%.2f", it.intoUnit(bitrateUnit))
        }
    }

    fun getUlUnitString(): String {
        return bitrateUnit.toString()
    }

    /**
     * Averages elapsedTime over the latency results whose status is ok, with integer division.
     * Returns null when no latency result succeeded.
     */
    fun getLatencyDelay(): Long? {
        return this.averageDelay(listOf(QSActionType.latency))
    }

    /**
     * The Long is printed with %d, e.g. 127 gives "127". Returns "-" when there is no successful
     * latency test.
     */
    fun getLatencyDelayString(): String {
        return getLatencyDelay()?.let {
            String.format("%d", it)
        }?: noValue
    }

    /**
     * Converts the average successful page time from milliseconds to seconds, e.g. 1234 becomes
     * 1.234.
     */
    fun getWebDelay(): Double? {
        return this.averageDelay(listOf(QSActionType.web))?.let {
            it.toDouble() / 1000
        }
    }

    /**
     * One decimal, e.g. 1.234 gives "1.2". Returns "-" when no web test succeeded.
     */
    fun getWebDelayString(): String {
        return getWebDelay()?.let {
            String.format("%.1f", it)
        }?: noValue
    }

    /**
     * Pools the stream, youtube and streaming results into one average, so a scenario that mixes
     * them gets a single combined delay in seconds.
     */
    fun getYoutubeDelay(): Double? {
        return this.averageDelay(listOf(QSActionType.youtube, QSActionType.stream, QSActionType.streaming))?.let {
            it.toDouble() / 1000
        }
    }

    fun getYoutubeDelayString(): String {
        return getYoutubeDelay()?.let {
            String.format("%.1f", it)
        }?: noValue
    }

    /**
     * Returns true only when at least one streaming-type result finished ok, because averageDelay
     * yields null both when there are no results and when none succeeded.
     */
    fun isStreamingHLS(): Boolean {
        this.averageDelay(listOf(QSActionType.streaming))?.let {
            return true
        }?: return false
    }

    /**
     * Average successful SMS elapsed time in seconds, computed the same way as the web delay.
     */
    fun getSmsDelay(): Double? {
        return this.averageDelay(listOf(QSActionType.sms))?.let {
            it.toDouble() / 1000
        }
    }

    fun getSmsDelayString(): String {
        return getSmsDelay()?.let {
            String.format("%.1f", it)
        }?: noValue
    }

    /**
     * On Wi-Fi the label is the family name from QSNetworkFamily. Otherwise it is the SIM provider
     * name, or an empty string when the cycle or the name is missing.
     */
    fun getOperatorName(): String {
        return if (cycle?.family  == QSNetworkFamily.wifiFamily) {
            Log.i("QSResultVM","cycle.family = wifiFam, we call getStringFromFamily")
            QSNetworkFamily.getStringFromFamily(QSNetworkFamily.wifiFamily)
        }
        else
            this.cycle?.simServiceProviderName?:""
    }

    /**
     * Returns -1 for a missing cycle or for any family not listed, so callers must check for -1
     * before using the result as a drawable id.
     */
    fun getTechnoImage() : Int {
        return when(cycle?.family) {
            QSNetworkFamily._2GFamily -> R.drawable.techno_2g_icon
            QSNetworkFamily._3GFamily -> R.drawable.techno_3g_icon
            QSNetworkFamily._4GFamily -> R.drawable.techno_4g_icon
            QSNetworkFamily._5GFamily -> R.drawable.techno_5g_icon
            QSNetworkFamily.wifiFamily -> R.drawable.techno_wifi_icon
            else -> -1
        }
    }

    fun getLocationType(): LocationType? {
        return this.cycle?.let {
            it.userLocationType
        }
    }

    /**
     * Metro and train share one icon. A null cycle or any unlisted location type falls back to the
     * indoor icon.
     */
    fun getLocationTypeImage(): Int {
        return when (cycle?.userLocationType) {
            LocationType.outdoor -> R.drawable.usage_outdoor
            LocationType.car -> R.drawable.usage_car
            LocationType.metro, LocationType.train -> R.drawable.usage_train
            LocationType.indoor -> R.drawable.usage_indoor
            else -> R.drawable.usage_indoor
        }
    }

    fun getCity(): String? {
        return cycle?.let {
            it.locationCity
        }
    }

    fun getCountry(): String? {
        return cycle?.let {
            it.locationCountry
        }
    }

    /**
     * The !! makes this throw NullPointerException when a cycle exists but has no scriptDate.
     * Without a cycle it returns null.
     */
    fun getCycleDate(): String? {
        return cycle?.let {
            QSDataCollectorDefaults.formattedDateOnly(it.scriptDate!!)
        }
    }

    fun getCycleTime(): String? {
        return cycle?.let {
            QSDataCollectorDefaults.formattedTimeOnly(it.scriptDate!!)
        }
    }

    /**
     * Returns null when there is no cycle or the cycle has no APN.
     */
    fun getApn(): String? {
        return cycle?.apn
    }

    /**
     * Only the first test of the cycle is consulted, and every double-quote character is removed
     * from the value.
     */
    fun getExternalIP(): String? {
        return cycle?.tests?.firstOrNull()?.externalIP?.replace("\"", "")
    }

    /**
     * Same first-test lookup as the external IP, with quotes stripped, e.g. "Home" becomes Home.
     */
    fun getWifiSsid(): String? {
        return cycle?.tests?.firstOrNull()?.wifiSSID?.replace("\"", "")
    }

    fun getIspip(): String? {
        return cycle?.tests?.firstOrNull()?.ispIp?.replace("\"", "")
    }

    /**
     * Only the first call starts a request. Later calls return the same holder and ignore their
     * qsCycle and scope arguments.
     */
    fun getLevels(qsCycle: QSCycle?, scope : RequestScope): LiveData<ArrayList<QSBenchmarkLevel>> {
        if (levelsLiveDatas == null) {
            levelsLiveDatas = MutableLiveData<ArrayList<QSBenchmarkLevel>>()
            loadLevels(qsCycle, scope)
        }
        return levelsLiveDatas!!
    }

    /**
     * Same lazy one-time pattern as getLevels. A new qsCycle passed later does not cause a new
     * request.
     */
    fun getPerformances(qsCycle : QSCycle?): LiveData<ArrayList<QSBenchmarkPerformance>> {
        if (performancesLiveDatas == null) {
            performancesLiveDatas = MutableLiveData<ArrayList<QSBenchmarkPerformance>>()
            loadPeformances(qsCycle)
        }
        return performancesLiveDatas!!
    }

    /**
     * The one-time load it triggers reads the results list, so calling it before getResults has
     * delivered sends null bitrates, delays and score.
     */
    fun getRelativePerformances(qsCycle: QSCycle?): LiveData<QSBenchmarkRelativePerfScore> {
        if (relativePerformancesLiveDatas == null) {
            relativePerformancesLiveDatas = MutableLiveData<QSBenchmarkRelativePerfScore>()
            this.loadRelativePeformances(qsCycle)
        }
        return relativePerformancesLiveDatas!!
    }

    /**
     * Returns 0 until the levels callback has posted a list, and also when the callback posted
     * null.
     */
    fun  getLevelCount(): Int {
        return levelsLiveDatas?.value?.size ?: 0
    }

    /**
     * Gives the position of the last level whose score is at or below the given score. With level
     * scores [0, 1000, 5000] and a score of 3000 it returns 1. It returns -1 when every level is
     * above the score, and 0 when no levels are loaded.
     */
    fun  getIndex(score: Double): Int {
        return levelsLiveDatas?.value?.let {
            return it.indexOfLast { level -> level.score <= score }
        }?: return 0
    }

    /**
     * Overwrites the shared cycle field with the argument or the last collected cycle, which
     * affects every other getter. With no cycle it only logs, so the holder never receives a
     * value.
     */
    private fun loadLevels(qsCycle: QSCycle?, scope : RequestScope) {
        val manager = QSBenchmarkManager.newInstance()
        cycle = qsCycle?:QSDataCollector.getLastCycle()
        if (cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            return
        }

        // The !! throws if newInstance returns null. The request runs asynchronously, and its
        // result comes back through the handler below.
        manager!!.getLevels(cycle!!, scope, object: IApiCompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                levelsLiveDatas!!.apply {
                    // Any ArrayList is cast without checking its elements. Non-list data posts
                    // null, which observers receive as a null list.
                    postValue(if (data is ArrayList<*>) data as ArrayList<QSBenchmarkLevel> else null)
                }
            }

            // Errors are only logged, so observers of the levels LiveData receive nothing at all.
            override fun onError(e: QSApiError, errorData: String, extra: Any?) {
                Log.e("ResultViewModel","error :"+errorData)
            }
        })
    }

    /**
     * Follows the same steps as loadLevels, including overwriting the shared cycle field, but
     * sends no scope.
     */
    fun loadPeformances(qsCycle: QSCycle?) {
        val manager = QSBenchmarkManager.newInstance()
        cycle = qsCycle?:QSDataCollector.getLastCycle()
        if (cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            return
        }

        manager!!.getPerformances(cycle!!, object: IApiCompletionHandler<Any> {
            override fun onSuccess(data: Any?) {
                performancesLiveDatas!!.apply {
                    postValue(if (data is ArrayList<*>) data as ArrayList<QSBenchmarkPerformance> else null)
                }
            }

            // Errors are only logged, so observers of the performances LiveData receive nothing.
            override fun onError(e: QSApiError, errorData: String, extra: Any?) {
                Log.e("ResultViewModel","error :"+errorData)
            }
        })
    }

    /**
     * Gathers this cycle's headline figures and asks the benchmark service how they rank. The
     * figures come from the results list and the streaming fields.
     */
    fun loadRelativePeformances(qsCycle: QSCycle?) {

        // Runs first so that streamingLoadingDuration holds the first streaming result's elapsed
        // time before it is read below.
        setStreamingDatas()
        val manager = QSBenchmarkManager.newInstance()
        cycle = qsCycle?:QSDataCollector.getLastCycle()
        if (cycle == null) {
            Log.e("ResultViewModel", "error : cannot find any result")
            return
        }

        // Converts to kbps and truncates with toLong. This value and the upload value below are
        // null when no matching result has been delivered.
        val downloadBitrate = getDlBitrate()?.intoUnit(QSBitrateUnit.kbps)?.toLong()
        val uploadBitrate = getUlBitrate()?.intoUnit(QSBitrateUnit.kbps)?.toLong()
        // Turns the web delay back from seconds into milliseconds, e.g. 1.234 becomes 1234.
        val delay = getWebDelay()?.let { (it * 1000).toLong() }
        // Stays 0 when no streaming result exists, because of the field's initial value.
        val loadingDuration = streamingLoadingDuration
        try {
            // The latency goes in milliseconds, and the score is taken from the current results
            // snapshot.
            manager!!.getRelativePerformances(cycle!!, downloadBitrate,uploadBitrate,getLatencyDelay(),delay,loadingDuration,getScore().value?.toLong(),
                    object: IApiCompletionHandler<QSBenchmarkRelativePerfScore> {
                override fun onSuccess(data: QSBenchmarkRelativePerfScore) {
                    relativePerformancesLiveDatas!!.apply {
                        postValue(data)
                    }
                }

                // Unlike the levels and performances loaders, a failure posts null, so observers
                // learn that the request ended.
                override fun onError(e: QSApiError, errorData: String, extra: Any?) {
                    Log.e("ResultViewModel", "error :" + errorData)
                    relativePerformancesLiveDatas!!.apply {
                        postValue(null)
                    }
                }
            })
        } catch (e: NullPointerException) {
            Log.e(TAG , e.printStackTrace().toString())
        }
    }

    fun getResultsMutableLiveData(): MutableLiveData<List<QSTestResultItem>>? {
        return resultsMutableLiveData
    }

    /**
     * Installing a non-null holder stops getResults from ever loading. Installing null makes its
     * next call load again.
     */
    fun setResultsMutableLiveData(resultsMutableLiveData: MutableLiveData<List<QSTestResultItem>>?) {
        this.resultsMutableLiveData = resultsMutableLiveData
    }

    /**
     * The first call creates the holder and starts the load. Later calls return the same holder
     * even if a different qsCycle is passed.
     */
    fun getResults(qsCycle: QSCycle?): LiveData<List<QSTestResultItem>> {
        if (this.resultsMutableLiveData == null) {
            this.resultsMutableLiveData = MutableLiveData<List<QSTestResultItem>>()
            loadResults(qsCycle)
        }
        return this.resultsMutableLiveData!!
    }

    /**
     * postValue delivers the list later on the main thread, so reading
     * resultsMutableLiveData.value directly after this call can still return null.
     */
    private fun loadResults(qsCycle: QSCycle?) {
        qsCycle?.also {
            cycle = it
            // scenario and server are replaced only when the cycle carries them, so values set
            // earlier through setScenario or setServer survive otherwise.
            cycle?.scenario?.also{
                scenario = it
            }
            cycle?.server?.also{
                server = it
            }

            resultsMutableLiveData?.apply {
                postValue(this@QSResultsViewModel.getResultsFromCycle(qsCycle))

            }


        } ?: run {
            // The fallback is the last collected cycle. When that is null as well, an empty list
            // is posted.
            val lastCycle = QSDataCollector.getLastCycle()
            cycle = lastCycle
            cycle?.scenario?.also{
                scenario = it
            }
            cycle?.server?.also{
                server = it
            }

            resultsMutableLiveData?.apply {
                postValue(this@QSResultsViewModel.getResultsFromCycle(lastCycle))
            }

        }
    }

    /**
     * Scores the current results snapshot. A null value, or any list that is not an ArrayList, is
     * scored as an empty list together with the current scenario.
     */
    fun getScore(): QSScore {
        val results = resultsMutableLiveData?.value as? ArrayList<QSTestResultItem>?: ArrayList<QSTestResultItem>()
        return QSScore(results, scenario)
    }

    fun isSpeedTest(): Boolean {
        // Compares the scenario type. A null scenario gives false here and in isFullTest.
        return scenario != null && scenario?.type == QSScenarioType.SPEEDTEST
    }

    fun isFullTest(): Boolean {
        return scenario != null && scenario?.type == QSScenarioType.FULLTEST
    }

    /**
     * Tests missing either an action or a status are dropped. A null cycle or a null tests list
     * gives an empty list.
     */
    private fun getResultsFromCycle(cycle: QSCycle?): List<QSTestResultItem> {
        return cycle?.let {
            it.tests?.mapNotNull {
                Log.v(TAG, "getResultsFromCycle --> ${it.action?.shortName}}")
                if (it.action != null && it.status != null) {
                    QSTestResultItem(it.action!!, it.status!!, it.finalMetrics)
                } else null
            }
        }?: listOf()
    }

    /**
     * Returns the largest average bitrate among results whose action type is in the list,
     * converted to bitrateUnit.
     */
    private fun maxBitrate(actionTypes: List<QSActionType>): QSBitrate? {

        // Everything from here down to the filter below only writes verbose logs. It leaves the
        // result unchanged.
        Log.v(TAG, "code --> ${actionTypes.map{it.code}}}")
        Log.v(TAG, "stringValue --> ${actionTypes.map{it.stringValue}}}")
        Log.v(TAG, "shortName --> ${actionTypes.map{it.shortName}}}")
        Log.v(TAG, "description --> ${actionTypes.map{it.description}}}")
        resultsMutableLiveData?.value?.also {
            it.map {
                Log.v(TAG, "metrics dataTransfered --> ${it.metrics.dataTransfered}")
                Log.v(TAG, "metrics averageBitrate --> ${it.metrics.averageBitrate.value}")
                Log.v(TAG, "metrics maxBitrate --> ${it.metrics.maxBitrate}")
                Log.v(TAG, "metrics minBitrate --> ${it.metrics.minBitrate}")
            }
        }
        resultsMutableLiveData?.value?.also {
            it.map {
                Log.v(TAG, "actionType --> ${it.actionType}")
            }
        }


        resultsMutableLiveData?.value?.filter{ actionTypes.contains(it.actionType) }?.also {
            it.map { result: QSTestResultItem ->
                Log.v(TAG, "results --> ${result.metrics.averageBitrate}")

            }
        }

        // For averages of 8.2, 15.7 and 11.0 Mbps the fold returns 15.7. Because the fold starts
        // at 0.0, values at or below zero come out as 0.0, and an empty match gives null.
        val results = resultsMutableLiveData?.value?.filter{ actionTypes.contains(it.actionType) }
        results?.also {
            if (it.size > 0)
                return QSBitrate(it.fold(0.0) {acc, res ->
                    val item = res.metrics.averageBitrate.intoUnit(bitrateUnit)
                    if (item > acc) item else acc
                }, bitrateUnit)
        }
        return null
    }

    /**
     * Averages elapsedTime over the matching results with ok status. Failed tests are left out of
     * both the sum and the count.
     */
    private fun averageDelay(actionType : List<QSActionType>): Long? {

        val results = resultsMutableLiveData?.value?.filter{ actionType.contains(it.actionType) }
        results?.also {
            if (it.size > 0) {
                var successCount = 0
                // Example: ok 120, ok 135 and a failed 900 sum to 255 over 2 successes, and
                // integer division gives 127.
                val delays = it.fold(0L){acc, res ->
                    if (res.status == QSTestStatus.ok) {
                        successCount += 1
                        acc + res.metrics.elapsedTime
                    } else {
                        acc
                    }
                }
                // When tests matched but none succeeded, this line is skipped and the method
                // returns null.
                if (successCount > 0) return delays / successCount
            }
        }
        return null
    }

    fun setResultsCategories(categories: Array<ResultCategory>) {
        resultsCategories = categories
    }

    /**
     * The list depends only on the scenario type: four categories for a full test, global and
     * transfer for a speed test, and only global otherwise, including when there is no scenario.
     */
    fun getResultsCategories(): Array<ResultCategory> {
        if (isFullTest())
            return arrayOf(ResultCategory.global, ResultCategory.transfer, ResultCategory.streaming, ResultCategory.web)
        else if (isSpeedTest())
            return arrayOf(ResultCategory.global, ResultCategory.transfer)
        else
            return arrayOf(ResultCategory.global)
    }

    fun iconName(category: ResultCategory): String {
        return category.getIconName()
    }

    /**
     * Resolves the category's string resource through the application context, so the text follows
     * the app's current locale.
     */
    fun localizedName(category: ResultCategory): String {
        return mApp.getString(category.getStringId())
    }

    /**
     * Loads the category's drawable through the application's getDrawable.
     */
    fun iconDrawable(category: ResultCategory): Drawable? {
        return mApp.getDrawable(category.getIconRes())
    }

    /**
     * Holds whatever setDetails last stored. getDetails builds a fresh map from the cycle and
     * results instead of returning this.
     */
    private var details: HashMap<ResultCategory, Array<Pair<String, String>>>? = null



    private var detailWithString: HashMap<ResultCategory, Array<Pair<String, String>>>? = null

    private var detailWithStringIdentifier: HashMap<ResultCategory, Array<Pair<String, String>>>? = null

    fun setDetails(details: HashMap<ResultCategory, Array<Pair<String, String>>>?) {
        this.details = details
    }

    /**
     * Builds one table of (localized label, text value) rows per category. It refreshes the
     * streaming fields first so that the streaming rows describe the current results.
     */
    fun getDetails(): HashMap<ResultCategory, Array<Pair<String, String>>> {
        setStreamingDatas()

        // A Wi-Fi cycle shows the SSID, and any other family shows the APN. Calling toString on a
        // null SSID or APN yields the text "null".
        var wifiOrNamePair = when (cycle?.family) {
            QSNetworkFamily.wifiFamily -> Pair(mApp.getString(R.string.QosiUI_Results_Ssid), getWifiSsid().toString())
            else -> Pair(mApp.getString(R.string.QosiUI_Results_Apn), getApn().toString())
        }

        // Divides the traffic twice by 1024, e.g. 5242880 gives "5.00" followed by the localized
        // Mo suffix. getTotalTraffic returns 0 rather than null when traffic is unknown.
        val globalPairs = arrayOf( Pair(mApp.getString(R.string.QosiUI_Results_ConsumedData), if(getTotalTraffic() != null) String.format("%.2f",  (getTotalTraffic()!!.toFloat() * 1f) /1024 / 1024).toString() + mApp.getString(R.string.QosiUI_Results_Mo) else noValue))
        // Multiplying by 3.6 turns metres per second into km/h, e.g. 12.5 gives "45" with no
        // decimals.
        val globalPairs2 = globalPairs.plus(Pair(mApp.getString(R.string.QosiUI_Results_Speed), if(getSpeed() != null) String.format("%.0f",  getSpeed()!!* 3.6).toString() + mApp.getString(R.string.QosiUI_Results_Kmps) else noValue))
        // Latitude and longitude are printed raw, so a missing location shows as "null".
        val globalPairs3 = globalPairs2.plus(Pair(mApp.getString(R.string.QosiUI_Results_Latitude), getLatitude().toString()))
        val globalPairs4 = globalPairs3.plus(Pair(mApp.getString(R.string.QosiUI_Results_Longitude), getLongitude().toString()))
        // Math.rint rounds to the nearest whole number with ties to even, e.g. 7.6 gives "8m" and
        // 12.5 gives "12m".
        val globalPairs5 = globalPairs4.plus(Pair(mApp.getString(R.string.QosiUI_Results_Accuracy),  if(getAccuracy() != null) (Math.rint(getAccuracy()!!).toInt().toString() + "m") else noValue))
        val globalPairs6 = globalPairs5.plus(wifiOrNamePair)

        val pairTransfer = arrayOf( Pair(mApp.getString(R.string.QosiUI_Results_Server),  getServerName()?: noValue))
        // Appends "ms" to the latency string, e.g. 127 gives "127ms".
        val pairTransfer2 = pairTransfer.plus(Pair(mApp.getString(R.string.QosiUI_Results_Latency),    if (getLatencyDelayString() != null) String.format("%s%s",getLatencyDelayString(),latencyUnitString) else noValue))
        // getFileType is called twice. The value is the first download configuration's file
        // extension as text.
        val pairTransfer3 = pairTransfer2.plus(Pair(mApp.getString(R.string.QosiUI_Results_FileType),   if(getFileType() != null) getFileType().toString() else noValue))

        val pairStream = arrayOf( Pair(mApp.getString(R.string.QosiUI_Results_Quality), getStreamQuality()?: noValue))
        // Each streaming duration is divided by 1000 and shown with two decimals and an "s", e.g.
        // 2500 gives "2.50s".
        val pairStream2 = pairStream.plus(Pair(mApp.getString(R.string.QosiUI_Results_StreamingDelay), if (streamingLoadingDuration != null) String.format("%.2fs", (streamingLoadingDuration!!.toFloat()/1000)) else noValue ))
        val pairStream3 = pairStream2.plus(Pair(mApp.getString(R.string.QosiUI_Results_StreamingInitialisationDelay), if (streamingConnexionDelay != null) String.format("%.2fs", (streamingConnexionDelay!!.toFloat()/1000)) else noValue ))
        val pairStream4 = pairStream3.plus(Pair(mApp.getString(R.string.QosiUI_Results_Lags), if (streamingLagDuration != null) String.format("%.2fs", (streamingLagDuration!!.toFloat()/1000)) else noValue ))

        // The web category holds one row per page from getWebDelays, or a single "-" to "-" row
        // when that returns null.
        val result = HashMap<ResultCategory, Array<Pair<String, String>>>()
        result.putAll(mapOf(
                ResultCategory.global to globalPairs6,
                ResultCategory.transfer to pairTransfer3,
                ResultCategory.streaming to pairStream4,
                ResultCategory.web to (this.getWebDelays()?.toTypedArray() ?: arrayOf(noValue to noValue))
        )
        )
        return result
    }

    fun setDetailWithStringIdentifier(detailWithStringIdentifier: HashMap<ResultCategory, Array<Pair<String, String>>>?) {
        this.detailWithStringIdentifier = detailWithStringIdentifier
    }

    /**
     * Builds the same tables as getDetails, but each label is a resource key name instead of
     * localized text. The global table has five rows here, without the SSID or APN row.
     */
    fun getDetailWithStringIdentifier(): HashMap<ResultCategory, Array<Pair<String, String>>> {
        setStreamingDatas()

        val globalPairs = arrayOf( Pair("QosiUI_Results_ConsumedData", if(getTotalTraffic() != null) String.format("%.2f",  (getTotalTraffic()!!.toFloat() * 1f) /1024 / 1024).toString() + mApp.getString(R.string.QosiUI_Results_Mo) else noValue))
        val globalPairs2 = globalPairs.plus(Pair("QosiUI_Results_Speed", if(getSpeed() != null) String.format("%.0f",  getSpeed()!!* 3.6).toString() + mApp.getString(R.string.QosiUI_Results_Kmps) else noValue))
        val globalPairs3 = globalPairs2.plus(Pair("QosiUI_Results_Latitude", getLatitude().toString()))
        val globalPairs4 = globalPairs3.plus(Pair("QosiUI_Results_Longitude", getLongitude().toString()))
        val globalPairs5 = globalPairs4.plus(Pair("QosiUI_Results_Accuracy",  if(getAccuracy() != null) (Math.rint(getAccuracy()!!).toInt().toString() + "m") else noValue))

        val pairTransfer = arrayOf( Pair("QosiUI_Results_Server",  getServerName()?: noValue))
        val pairTransfer2 = pairTransfer.plus(Pair("QosiUI_Results_Latency",    if (getLatencyDelayString() != null) String.format("%s%s",getLatencyDelayString(),latencyUnitString) else noValue))
        val pairTransfer3 = pairTransfer2.plus(Pair("QosiUI_Results_FileType",   if(getFileType() != null) getFileType().toString() else noValue))

        val pairStream = arrayOf( Pair("QosiUI_Results_Quality", getStreamQuality()?: noValue))
        val pairStream2 = pairStream.plus(Pair("QosiUI_Results_StreamingDelay", if (streamingLoadingDuration != null) String.format("%.2fs", (streamingLoadingDuration!!.toFloat()/1000)) else noValue ))
        val pairStream3 = pairStream2.plus(Pair("QosiUI_Results_StreamingInitialisationDelay", if (streamingConnexionDelay != null) String.format("%.2fs", (streamingConnexionDelay!!.toFloat()/1000)) else noValue ))
        val pairStream4 = pairStream3.plus(Pair("QosiUI_Results_Lags", if (streamingLagDuration != null) String.format("%.2fs", (streamingLagDuration!!.toFloat()/1000)) else noValue ))

        val result = HashMap<ResultCategory, Array<Pair<String, String>>>()
        result.putAll(mapOf(
                ResultCategory.global to globalPairs5,
                ResultCategory.transfer to pairTransfer3,
                ResultCategory.streaming to pairStream4 ,
                ResultCategory.web to (this.getWebDelays()?.toTypedArray() ?: arrayOf(noValue to noValue))
        )
        )
        return result
    }

    fun setDetailWithString(detailWithString: HashMap<ResultCategory, Array<Pair<String, String>>>?) {
        this.detailWithString = detailWithString
    }

    /**
     * Variant whose GPS rows come from the live system metrics instead of the cycle, with resource
     * key names as labels.
     */
    fun getDetailWithString(): HashMap<ResultCategory, Array<Pair<String, String>>> {

        // When getInstance throws, the field keeps its earlier value. If that value is null, the
        // !! dereferences below throw.
        try{
            systemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (er : QSGenericException) {
            er.printStackTrace()
        }
        setStreamingDatas()

        val globalPairs = arrayOf( Pair("QosiUI_Results_ConsumedData", if(getTotalTraffic() != null) String.format("%.2f",  (getTotalTraffic()!!.toFloat() * 1f) /1024 / 1024).toString() + mApp.getString(R.string.QosiUI_Results_Mo) else noValue))
        val globalPairs2 = globalPairs.plus(Pair("QosiUI_Results_Speed", if(getSpeed() != null) String.format("%.0f",  getSpeed()!!* 3.6).toString() + mApp.getString(R.string.QosiUI_Results_Kmps) else noValue))
        // These rows require the metrics manager to have GPS data, or the !! throws.
        val globalPairs3 = globalPairs2.plus(Pair("QosiUI_Results_Latitude", systemMetricsManager!!.qsgpsData!!.formatedLatitude().toString()))
        val globalPairs4 = globalPairs3.plus(Pair("QosiUI_Results_Longitude", systemMetricsManager!!.qsgpsData!!.formatedLongitude().toString()))
        // parseInt requires formatedAccuracy to be plain integer text, such as "8". Anything else
        // throws NumberFormatException.
        val globalPairs5 = globalPairs4.plus(Pair("QosiUI_Results_Accuracy",  if(systemMetricsManager!!.qsgpsData!!.formatedAccuracy() != null) (Integer.parseInt(systemMetricsManager!!.qsgpsData!!.formatedAccuracy()).toString() + "m") else noValue))

        val pairTransfer = arrayOf( Pair("QosiUI_Results_Server",  getServerName()?: noValue))
        val pairTransfer2 = pairTransfer.plus(Pair("QosiUI_Results_Latency",    if (getLatencyDelayString() != null) String.format("%s%s",getLatencyDelayString(),latencyUnitString) else noValue))
        val pairTransfer3 = pairTransfer2.plus(Pair("QosiUI_Results_FileType",   if(getFileType() != null) getFileType().toString() else noValue))

        val pairStream = arrayOf( Pair("QosiUI_Results_Quality", getStreamQuality()?: noValue))
        val pairStream2 = pairStream.plus(Pair("QosiUI_Results_StreamingDelay", if (streamingLoadingDuration != null) String.format("%.2fs", (streamingLoadingDuration!!.toFloat()/1000)) else noValue ))
        val pairStream3 = pairStream2.plus(Pair("QosiUI_Results_StreamingInitialisationDelay", if (streamingConnexionDelay != null) String.format("%.2fs", (streamingConnexionDelay!!.toFloat()/1000)) else noValue ))
        val pairStream4 = pairStream3.plus(Pair("QosiUI_Results_Lags", if (streamingLagDuration != null) String.format("%.2fs", (streamingLagDuration!!.toFloat()/1000)) else noValue ))

        val result = HashMap<ResultCategory, Array<Pair<String, String>>>()
        result.putAll(mapOf(
                ResultCategory.global to globalPairs5,
                ResultCategory.transfer to pairTransfer3,
                ResultCategory.streaming to pairStream4 ,
                ResultCategory.web to (this.getWebDelays()?.toTypedArray() ?: arrayOf(noValue to noValue))
        )
        )
        return result
    }

    /**
     * Rebuilds every category table through getDetails on each call and then returns one of them.
     */
    fun getCategoryContent(category: ResultCategory): Array<Pair<String, String>>? {
        return getDetails().get(category)
    }


    /**
     * Never returns null: both a missing cycle and missing traffic give 0, and any exception is
     * printed and also gives 0.
     */
    fun getTotalTraffic(): Long? {

        try {
            if(cycle?.totalTraffic != null){
                return cycle?.let {
                    it.totalTraffic
                }
            } else return 0
        }catch (er : Exception) {
            er.printStackTrace()
        }
        return 0
    }

    /**
     * Read raw from the cycle. getDetails treats the value as metres per second.
     */
    fun getSpeed(): Double? {
        return cycle?.let {
            it.speed
        }
    }

    /**
     * Accuracy of the cycle's location, printed in metres after rounding by the detail builders.
     */
    fun getAccuracy(): Double? {
        return cycle?.let {
            it.locationAccuracy
        }
    }

    /**
     * Returns null when there is no cycle or the cycle has no location.
     */
    fun getLatitude(): Double? {
        return cycle?.location?.let {
            it.latitude
        }
    }

    fun getLongitude(): Double? {
        return cycle?.location?.let {
            it.longitude
        }
    }

    /**
     * Always returns text: the server name, or "-" when the cycle or its server is missing.
     */
    fun getServerName(): String? {
        return this.cycle?.server?.let { it.name }?: noValue
    }

    /**
     * Walks the scenario's actions in order and returns the file extension from the first extra
     * configuration that is a download configuration. Returns null when there is none.
     */
    fun getFileType(): String? {

        return scenario?.actions?.let {
            scenario!!.actions
                    ?.map { it.defaultConfiguration.extra }
                    ?.filterIsInstance<QSExtraConfigurationDownload>()
        }?.firstOrNull()?.fileExtension?.toString()
    }

    /**
     * Takes the first YouTube extra configuration, converts its quality to Int and turns it into
     * the QSQualityTag text.
     */
    fun getStreamQuality(): String? {

        return scenario?.actions?.let {
            scenario!!.actions
                    ?.map { it.defaultConfiguration.extra }
                    ?.filterIsInstance<QSExtraConfigurationYoutube>()
        }?.firstOrNull()?.quality?.let{ QSQualityTag(it.toInt()).stringValue() }
    }

    /**
     * Copies lag duration, initialisation delay and elapsed time from the first stream, youtube or
     * streaming result in list order. With no such result, the fields keep their previous values,
     * 0 at first.
     */
    internal fun setStreamingDatas() {
        resultsMutableLiveData?.value?.filter{(it.actionType == QSActionType.stream) or (it.actionType == QSActionType.youtube) or (it.actionType == QSActionType.streaming)}?.also {
            if (!it.isEmpty()) {
                streamingLagDuration = it[0].metrics.lagDuration
                streamingConnexionDelay = it[0].metrics.initialisationDelay
                streamingLoadingDuration = it[0].metrics.elapsedTime
            }
        }
    }

    /**
     * The getters and setters below expose the copied values. The next setStreamingDatas call
     * overwrites them whenever a streaming result exists.
     */
    fun getStreamingConnexionDelay(): Long? {
        return streamingConnexionDelay
    }
    fun setStreamingConnexionDelay(streamingConnexionDelay: Long?) {
        this.streamingConnexionDelay = streamingConnexionDelay
    }

    fun getStreamingLoadingDuration(): Long? {
        return streamingLoadingDuration
    }
    fun setStreamingLoadingDuration(streamingLoadingDuration: Long?) {
        this.streamingLoadingDuration = streamingLoadingDuration
    }

    fun getStreamingLagDuration(): Long? {
        return streamingLagDuration
    }
    fun setStreamingLagDuration(streamingLagDuration: Long?) {
        this.streamingLagDuration = streamingLagDuration
    }

    fun getWebDelays(): List<Pair<String,String>>? {
        // Returns null when the results list has not been delivered yet, or when the cycle has no
        // tests.
        val results = resultsMutableLiveData?.value?.filter{ it.actionType == QSActionType.web }?: return null
        val requests = cycle?.tests?.filter{ it.action == QSActionType.web }?: return null
        // a web test without url invalidates the whole list
        return results.zip(requests).map {
            it.second.url?.let { url -> Pair(url, String.format("%.2fs", (it.first.metrics.elapsedTime.toFloat()/1000)).toString() )} ?: return null
        }
    }

    /**
     * Collects the metrics of every result whose type is in the array. Returns an empty array
     * before the results are delivered.
     */
    private fun testMetrics(actionType: Array<QSActionType>): Array<QSTestMetrics> {
        val results = resultsMutableLiveData?.value?.filter{ actionType.contains(it.actionType) }?: return emptyArray<QSTestMetrics>()
        return results.map{ it.metrics}.toTypedArray()
    }

    /**
     * Single-type version, used by the feelings and explanations, which then read only the first
     * entry.
     */
    private fun testMetrics(actionType: QSActionType): Array<QSTestMetrics> {
        val results = resultsMutableLiveData?.value?.filter{ it.actionType==actionType }?: return emptyArray<QSTestMetrics>()
        return results.map{ it.metrics}.toTypedArray()
    }

    /**
     * Same filter, but returns the statuses in result order.
     */
    private fun testStatuses(actionType: Array<QSActionType>): Array<QSTestStatus?> {
        val results = resultsMutableLiveData?.value?.filter{ actionType.contains(it.actionType) }?: return emptyArray<QSTestStatus?>()
        return results.map{ it.status}.toTypedArray()
    }

    /**
     * Returns explanation text built from the first matching result. For the bitrate types it
     * returns null when there is no result, and an empty string when the bitrate is zero or
     * negative.
     */
    fun getExplanations(actionType: QSActionType): String? {
        when (actionType) {
            QSActionType.download -> {
                val metrics = testMetrics(actionType).firstOrNull()?: return null
                val bitrateMo = metrics.averageBitrate.intoUnit(QSBitrateUnit.mops)
                if(bitrateMo > 0){
                    val timingFormat = mApp.getString(R.string.QosiUI_Results_Explanations_Download_Timing)
                    // The format receives 10.0 and 10 divided by the bitrate, e.g. a bitrate of
                    // 2.0 gives 5.0. It also receives the bitrate times 60, which gives 120.0.
                    val expTiming = String.format(timingFormat, 10.0f, 10.0f / bitrateMo)

                    val bandwidthFormat = mApp.getString(R.string.QosiUI_Results_Explanations_Download_Bandwith)
                    val expBandwith = String.format(bandwidthFormat, bitrateMo * 60)

                    return "$expTiming\n$expBandwith"
                }
                return ""
            }
            QSActionType.uploadGenerated, QSActionType.uploadEmbedded -> {
                val metrics = testMetrics(actionType).firstOrNull()?: return null
                val bitrateMo = metrics.averageBitrate.intoUnit(QSBitrateUnit.mops)
                if(bitrateMo > 0){
                    val timingFormat = mApp.getString(R.string.QosiUI_Results_Explanations_Upload_Timing)
                    // Same as download with a base of 5.0, e.g. a bitrate of 0.5 gives 10.0.
                    val expTiming = String.format(timingFormat, 5.0f, 5.0f / bitrateMo)
                    val bandwidthFormat = mApp.getString(R.string.QosiUI_Results_Explanations_Upload_Bandwith)
                    val expBandwith = String.format(bandwidthFormat, bitrateMo * 60)

                    return "$expTiming\n$expBandwith"
                }
                return ""
            }
            // For the streaming and web types the text follows the verdict. A null verdict,
            // meaning no result, falls to the bad text.
            QSActionType.stream -> {
                val feel = getFeeling(actionType)
                when(feel) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                    else -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                }
            }
            QSActionType.web -> {
                val feel = getFeeling(actionType)
                when(feel) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Bad)
                    else -> return mApp.getString(R.string.QosiUI_Results_Explanations_Web_Bad)
                }
            }
            // youtube and streaming reuse the stream texts. Any other action type returns null
            // instead of throwing.
            QSActionType.youtube -> {
                val feel = getFeeling(actionType)
                when(feel) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                    else -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                }
            }
            QSActionType.streaming -> {
                val feel = getFeeling(actionType)
                when(feel) {
                    is Feeling.good -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Best)
                    is Feeling.neutral -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Average)
                    is Feeling.bad -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                    else -> return mApp.getString(R.string.QosiUI_Results_Explanations_Stream_Bad)
                }
            }
            else -> return null
        }
    }

    /**
     * Thresholds: a null score or a score below 500 is bad, 500 through 5000 is neutral, and above
     * 5000 is good. So 5000 is neutral and 5001 is good. Each verdict carries an empty message.
     */
    fun getFeeling(score: QSScore): Feeling {
        if (score.value ==null)
            return Feeling.bad("")

        if (score.value!! < 500 )
            return Feeling.bad("")

        if  (score.value!! <= 5000)
            return Feeling.neutral("")

        return Feeling.good("")
    }

    /**
     * Judges the first result in kbps. Below 2000 is bad, below 5000 is neutral, and anything else
     * is good, e.g. 3500 kbps is neutral. The message shows the bitrate in bitrateUnit.
     */
    private fun getFeelingDownloadAndRequest(actionType: QSActionType): Feeling? {
        val metrics = testMetrics(actionType).firstOrNull()?: return null
        val messageFormat = mApp.getString(R.string.QosiUI_Results_Feeling_Download)
        val message = String.format(messageFormat, metrics.averageBitrate.intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApp.getApplicationContext()))

        if ((metrics.averageBitrate.intoUnit(QSBitrateUnit.kbps)) < Boundaries.dlBitrate.first) {
            return Feeling.bad(message)
        }else if ((metrics.averageBitrate.intoUnit(QSBitrateUnit.kbps)) < Boundaries.dlBitrate.second){
            return Feeling.neutral(message)
        }else {
            return Feeling.good(message)
        }
    }

    /**
     * Upload thresholds in kbps: below 400 is bad, below 2000 is neutral, and 2000 or more is
     * good.
     */
    private fun getFeelingUploadGeneratedAndUploadEmbedded(actionType: QSActionType): Feeling? {
        val metrics = testMetrics(actionType).firstOrNull()?: return null
        val messageFormat = mApp.getString(R.string.QosiUI_Results_Feeling_Upload)
        val message = String.format(messageFormat, metrics.averageBitrate.intoUnit(bitrateUnit), bitrateUnit.getLocalizedShortName(mApp.getApplicationContext()))

        if ((metrics.averageBitrate.intoUnit(QSBitrateUnit.kbps)) < Boundaries.ulBitrate.first) {
            return Feeling.bad(message)
        }else if ((metrics.averageBitrate.intoUnit(QSBitrateUnit.kbps)) < Boundaries.ulBitrate.second){
            return Feeling.neutral(message)
        }else {
            return Feeling.good(message)
        }
    }

    /**
     * Decides in this order: no page loaded is bad, more than one failed page is bad, an average
     * time above 5 seconds is neutral, and anything else is good. A single failure is tolerated.
     */
    private fun getFeelingWeb(actionType: QSActionType): Feeling? {
        val allResults = resultsMutableLiveData?.value?.filter{it.actionType==actionType}?: return null
        if (allResults.isEmpty())
            return null

        val goods = allResults.filter{it.status==QSTestStatus.ok}
        val time = goods.fold(0L) {result, value -> result + value.metrics.elapsedTime }
        // Example: three pages, two ok at 4000 and 7000 ms, average 5.5 s and one failure, so the
        // verdict is neutral.
        val failedCount = allResults.size - goods.size

        if (goods.isEmpty()) {
            return Feeling.bad(mApp.getString(R.string.QosiUI_Results_Feeling_Web_NoneLoaded))
        }

        // average loading time of the loaded pages, in seconds
        val successAverageTime = time.toDouble() / goods.size / 1000

        // The average time is passed to the string resource as its format argument.
        val message = mApp.getString(R.string.QosiUI_Results_Feeling_Web_AverageTime, successAverageTime)

        if (failedCount > Boundaries.webFailedPageBoundary)
            return Feeling.bad(message)
        else if (successAverageTime > Boundaries.webElapsedTimeBoundary)
            return Feeling.neutral(message)
        else
            return Feeling.good(message)
    }

    /**
     * Judges only the first matching result. The checks run in this order: timeout, any other
     * non-ok status including null, one or more lags, then initialisation longer than 10000 ms.
     */
    private fun getFeelingStreamAndYoutubeAndStreaming(actionType: QSActionType,  appName: AppName): Feeling? {
        val results = resultsMutableLiveData?.value?.filter{ it.actionType == actionType }?: return null
        val result = results.firstOrNull()?: return null

        val status = result.status
        val metric = result.metrics

        when {
            status == QSTestStatus.timeout -> {
                // The UFC and default texts differ only in the resource chosen. The
                // slow-initialisation text is shared by both.
                val message = when(appName){
                    AppName.UFC -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_DidNotPlayEntirely_UFC)
                    AppName.DEFAULT -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_DidNotPlayEntirely)
                }
                return Feeling.bad(message)

            }
            status != QSTestStatus.ok -> {
                val message = when(appName){
                    AppName.UFC -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_DidNotPlay_UFC)
                    AppName.DEFAULT -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_DidNotPlay)
                }
                return Feeling.bad(message)

            }
            metric.lagCount >= Boundaries.streamLagBoundary -> {
                val message = when(appName){
                    AppName.UFC -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_Lags_UFC, metric.lagCount)
                    AppName.DEFAULT -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_Lags, metric.lagCount)
                }
                return Feeling.bad(message)
            }
            metric.initialisationDelay > Boundaries.streamInitializationTimeBoundary -> {
                // Divides the delay by 1000f to get seconds, e.g. 12000 becomes 12.0.
                return Feeling.neutral(mApp.getString(R.string.QosiUI_Results_Feeling_Stream_Initialized, metric.initialisationDelay / 1000f))
            }
            else -> {
                val message = when(appName){
                    AppName.UFC -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_NoProblem_UFC)
                    AppName.DEFAULT -> mApp.getString(R.string.QosiUI_Results_Feeling_Stream_NoProblem)
                }

                return Feeling.good(message)
            }
        }
    }

    /**
     * Same dispatch as getFeeling, but the streaming types use the UFC texts. Every type not
     * routed to a helper throws NotImplementedError, so callers must pass only download, request,
     * upload, web or streaming types.
     */
    fun getUFCFeeling(actionType: QSActionType): Feeling? {
        when (actionType) {
            QSActionType.latency -> throw NotImplementedError()
            QSActionType.download -> {
                return getFeelingDownloadAndRequest(actionType)
            }

            QSActionType.uploadGenerated , QSActionType.uploadEmbedded-> {
                return getFeelingUploadGeneratedAndUploadEmbedded(actionType)
            }
            QSActionType.web -> {
                return getFeelingWeb(actionType)
            }
            QSActionType.stream, QSActionType.youtube, QSActionType.streaming-> {
                return getFeelingStreamAndYoutubeAndStreaming(actionType, AppName.UFC)
            }

            QSActionType.wait -> throw NotImplementedError()
            // request results are judged with the download thresholds and the download message.
            QSActionType.request -> {
                return getFeelingDownloadAndRequest(actionType)
            }
            QSActionType.twitterPost -> throw NotImplementedError()
            QSActionType.tvLive -> throw NotImplementedError()
            QSActionType.audioLive -> throw NotImplementedError()
            QSActionType.call -> throw NotImplementedError()
            QSActionType.sms -> throw NotImplementedError()
            QSActionType.ping -> throw NotImplementedError()
            QSActionType.pingTCP -> throw NotImplementedError()
            QSActionType.zoom -> throw NotImplementedError()
            QSActionType.unhandled -> throw NotImplementedError()

        }
    }

    /**
     * Same dispatch with the default streaming texts. It throws NotImplementedError for latency,
     * sms and the other unrouted types, while getExplanations catches those types with its else
     * branch first.
     */
    fun getFeeling(actionType: QSActionType): Feeling? {
        when (actionType) {
            QSActionType.latency -> throw NotImplementedError()
            QSActionType.download -> {
                return getFeelingDownloadAndRequest(actionType)
            }

            QSActionType.uploadGenerated , QSActionType.uploadEmbedded-> {
                return getFeelingUploadGeneratedAndUploadEmbedded(actionType)
            }
            QSActionType.web -> {
                return getFeelingWeb(actionType)
            }
            QSActionType.stream, QSActionType.youtube, QSActionType.streaming-> {
                return getFeelingStreamAndYoutubeAndStreaming(actionType, AppName.DEFAULT)
            }

            QSActionType.wait -> throw NotImplementedError()
            QSActionType.request -> {
                return getFeelingDownloadAndRequest(actionType)
            }
            QSActionType.twitterPost -> throw NotImplementedError()
            QSActionType.tvLive -> throw NotImplementedError()
            QSActionType.audioLive -> throw NotImplementedError()
            QSActionType.call -> throw NotImplementedError()
            QSActionType.sms -> throw NotImplementedError()
            QSActionType.ping -> throw NotImplementedError()
            QSActionType.pingTCP -> throw NotImplementedError()
            QSActionType.zoom -> throw NotImplementedError()
            QSActionType.unhandled -> throw NotImplementedError()

        }
    }

    /**
     * Selects which set of streaming texts the feeling helpers use.
     */
    enum class AppName {
        DEFAULT,
        UFC
    }

    /**
     * Units follow the comparisons: the bitrate pairs hold kbps bounds as (bad below, neutral
     * below), the web time is in seconds and the stream initialisation bound is in milliseconds.
     */
    private object Boundaries {
        //Boundaries for Download & Upload
        val dlBitrate = Pair(2000.0, 5000.0)
        val ulBitrate = Pair(400.0, 2000.0)

        //Boundaries for Web
        val webFailedPageBoundary = 1
        val webElapsedTimeBoundary = 5.0

        //Boundaries for Stream
        val streamLagBoundary = 1
        val streamInitializationTimeBoundary = 10000
    }


    /**
     * A verdict that carries its message text. Its colour and icon are derived from which of the
     * three subclasses it is.
     */
    sealed class Feeling {
        class good(val msg: String) : Feeling()
        class neutral(val msg: String) : Feeling()
        class bad(val msg: String) : Feeling()

        /**
         * Maps each verdict to a smiling, neutral or sad emoji drawable.
         */
        fun getIconDrawable(app: Application): Drawable? {
            return when (this) {
                is good -> app.getDrawable(R.drawable.emoji_smile);
                is neutral -> app.getDrawable(R.drawable.emoji_neutral);
                is bad -> app.getDrawable(R.drawable.emoji_sad)
            }
        }

        /**
         * The custom getter always derives the colour from the subclass, so reads return the
         * companion colour for good, neutral or bad.
         */
        var color : Int = 0
            get() = when (this) {
                is good -> COLOR_GOOD
                is neutral -> COLOR_NEUTRAL
                is bad -> COLOR_BAD
            }
        /**
         * Returns the subclass's msg. This is an empty string for verdicts made from a score.
         */
        var message : String? = null
            get() = when (this) {
                is good -> msg
                is neutral -> msg
                is bad -> msg
            }
    }

    /**
     * Result sections shown on the results screen. Each getter below derives its value from the
     * constant itself through a when.
     */
    enum class ResultCategory {
        global,
        transfer,
        streaming,
        web;

        private var iconRes: Int = 0
        private var stringId: Int = 0
        private var iconName: String = ""
        private var toString: String = ""

        internal fun setIconName(value: String) {
            iconName = value
        }

        /**
         * Fixed icon name strings per category, e.g. web gives "results-web-icon".
         */
        internal fun getIconName(): String {
            return when (this) {
                global->"results-global-icon"
                transfer->"results-transert-icon"
                streaming->"results-youtube-icon"
                web->"results-web-icon"
            }
        }

        internal fun setIconRes(value: Int) {
            iconRes = value
        }

        /**
         * Drawable resource ids matching the icon names above.
         */
        internal fun getIconRes(): Int {
            return when (this) {
                global->R.drawable.results_global_icon
                transfer->R.drawable.results_transert_icon
                streaming->R.drawable.results_youtube_icon
                web->R.drawable.results_web_icon
            }
        }

        fun setToString(value: String) {
            toString = value
        }

        /**
         * Fixed uppercase labels, e.g. transfer gives "TRANSFER TEST".
         */
        fun getToString(): String {
            return when (this) {
                global->"GLOBAL"
                transfer->"TRANSFER TEST"
                streaming->"STREAMING"
                web->"WEB"
            }
        }

        internal fun setStringId(value: Int) {
            stringId = value
        }

        /**
         * Resource ids used by localizedName in the view model.
         */
        internal fun getStringId(): Int {
            return when (this) {
                global -> R.string.QosiUI_Results_Global
                transfer -> R.string.QosiUI_Results_TransferTest
                streaming -> R.string.QosiUI_Results_Streaming
                web -> R.string.QosiUI_Results_Web
            }
        }

        /**
         * Looks up the string resource by name at run time. getIdentifier returns 0 for an unknown
         * name, and getString(0) then throws Resources.NotFoundException.
         */
        fun getLocalizedName(_context: Context) : String {
            val resources = _context.getResources()
            val stringName = when(this) {
                global -> "QosiUI.Results.Global"
                transfer -> "QosiUI.Results.TransferTest"
                streaming -> "QosiUI.Results.Streaming"
                web -> "QosiUI.Results.Web"
            }
            val id = resources.getIdentifier(stringName, "string", _context.getPackageName())
            return resources.getString(id)
        }
    }

    /**
     * Dumps every getter's current answer for debugging. It does not call setStreamingDatas, so
     * the streaming entries show whatever was last copied.
     */
    override fun toString(): String {

        return  "" +
                "bitrateUnit:" + bitrateUnit +
                "\ndlUnitString:" + this.getDlUnitString() +
                "\ndlBitrate:" + this.getDlBitrate()?.value +
                "\ndlBitrateString:" + this.getDlBitrateString() +
                "\nulBitrate:" + this.getUlBitrate()?.value +
                "\nulBitrateString:" + this.getUlBitrateString() +
                "\nulUnitString:" + this.getUlUnitString() +
                "\nlatencyDelay:" + this.getLatencyDelay() +
                "\nlatencyDelayString:" + this.getLatencyDelayString() +
                "\nlatencyUnitString:" + latencyUnitString +
                "\nwebDelay:" + this.getWebDelay() +
                "\nwebDelayString:" + this.getWebDelayString() +
                "\nwebUnitString:" + webUnitString +
                "\nyoutubeDelay:" + this.getYoutubeDelay() +
                "\nyoutubeDelayString:" + this.getYoutubeDelayString() +
                "\nyoutubeUnitString:" + youtubeUnitString +
                "\nsmsDelay:" + this.getSmsDelay() +
                "\nsmsDelayString:" + this.getSmsDelayString() +
                "\noperatorName:" + this.getOperatorName() +
                "\nlocationType:" + this.getLocationType() +
                "\ncity:" + this.getCity() +
                "\ncountry:" + this.getCountry() +
                "\ncycleDate:" + this.getCycleDate() +
                "\ncycleTime:" + this.getCycleTime() +
                "\nscore:" + this.getScore().value +
                "\ntotalTraffic:" + this.getTotalTraffic() +
                "\nspeed:" + this.getSpeed() +
                "\naccuracy:" + this.getAccuracy() +
                "\nlatitude:" + this.getLatitude() +
                "\nlongitude:" + this.getLongitude() +
                "\nserverName:" + this.getServerName() +
                "\nfileType:" + this.getFileType() +
                "\nstreamQuality:" + this.getStreamQuality() +
                "\nstreamingConnexionDelay:" + this.getStreamingConnexionDelay() +
                "\nstreamingLoadingDuration:" + this.getStreamingLoadingDuration() +
                "\nstreamingLagDuration:" + this.getStreamingLagDuration()
    }
}
