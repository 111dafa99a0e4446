package melnenix.Collector

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Environment
import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref
import kotlin.math.max

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import melnenix.Database.room.Entities.QSActionConfiguration
import melnenix.Database.room.Entities.QSActionFactory
import melnenix.Database.room.Entities.QSCycle
import melnenix.Database.room.Entities.QSIncidentTicket
import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.Entities.QSTest
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.TestModule.Engine.QSTracer
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.Webservices.APIServices.IApiCompletionHandler
import melnenix.Webservices.APIServices.QSCollectorApiService
import melnenix.Webservices.APIServices.QSIncidentTicketApiService
import melnenix.Webservices.ApiResponse.ApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.CycleApiResponseDeserialiser
import melnenix.Webservices.ApiResponse.IncidentTicketApiResponseDeserialiser
import melnenix.Webservices.Managers.QSScenarioManager
import melnenix.Webservices.QSApiError
import melnenix.Webservices.ServiceGenerator

/**
 * Holds shared mutable state for all uploads. A new call replaces the stored pool, list and
 * delegate of its kind, so overlapping calls of the same kind share and overwrite them.
 */
object QSDataCollector {

    internal val TAG = "QSDataCollector"

    private var cyclesToSend : List<QSCycle>? = null
    internal var sessionsToSend : List<QSMonitoringSession>? = null
    internal var logsToSend : ArrayList<QSMonitoringLog>? = null
    internal var reminingTasksForLogs = 0
    internal var reminingTasksForCycles = 0

    private var poolForCycles: ExecutorService? = null
    private var poolForUpdatingCycles: ExecutorService? = null
    internal var poolForMonitorSessions: ExecutorService? = null
    internal var poolForUniqueMonitorSession: ExecutorService? = null
    internal var poolForMonitorLogss: ExecutorService? = null

    internal var delegateForCycleSending: IProgressResult<Int>? = null
    private var delegateForMonitoringSessionsSending: IProgressResult<Int>? = null

    /**
     * This flag starts as true.
     */
    internal var monitoringSessionUploadFailed = true

    internal var reminingTasksForSessions: Int = 0

    var cycleUploadFailed = false

    var monitoringUploadFailed = false

    // Screenshots
    private var screenshotsToSend : ArrayList<String>? = null
    var nbToSend = 0
    var nbSent = 0
    var index = 0

    internal var delegateForScreenshotsSending: IProgressResult<Int>? = null
    private var poolForWebScreenshots: ExecutorService? = null

    private var screenshotUploadFailed = false

    var sendingScreenshotFailed = false

    /**
     * Defaults are date order with newest first.
     */
    val defaultSort = QSCycleSort.date

    val defaultOrder = QSCycleOrder.descending

    //Incident ticket
    private var poolForIncidentTicket : ExecutorService?=null
    internal var poolForUpdatingIncidentTicket : ExecutorService?=null
    private var poolForUpdatingIncidentTicket2 : ExecutorService?=null
    internal var delegateForTicket: IApiCompletionHandler<in Int>? = null


    /**
     * Clears any delegate left by an earlier call, so this run reports to no one. The return value
     * is always true and does not reflect the upload result.
     */
    fun sendCyclesToServer(includingTraces: Boolean = true): Boolean {

        delegateForCycleSending = null

        sendRemainingCycle(includingTraces)

        Log.d(TAG, "[ScriptRunner] finished cycle 5GMark")

        return true
    }


    internal fun sendRemainingCycle(includingTraces: Boolean = true) {

        QSThreadPool.getInstance().execute() {

            // The cycle list is read while holding the QSTracer lock, and the cycle currently
            // being recorded is left out so it is not uploaded while still being written.
            val qcCycles = synchronized(QSTracer) { QSDatabaseHelper
                    .getInstance(QOSI.applicationContext)
                    .qsCycleDao()
                    .allCyclesToSend }.filter { it.id != QSTracer.recordingCycleId }

            // Counts only the filtered cycles, so the recording cycle is never included here.
            this.reminingTasksForCycles = qcCycles?.size
                    ?: 0

            Log.v(TAG, "reminingTasksForCycles $reminingTasksForCycles")

            // An empty list ends the run by reporting to the delegate. Otherwise only the first
            // cycle is sent in this pass.
            if (qcCycles.isEmpty()) {
                closeExecutorsForCycles()
            } else {
                val qcCycle = qcCycles[0]

                sendToServer(qcCycle, includingTraces)
            }
        }
    }


    private fun sendToServer(qcCycle: QSCycle, includingTraces: Boolean = true) {

        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        // Tests are purged before being read, so a cycle left with no tests is deleted locally
        // instead of being uploaded.
        val nbDeletedTest = qsDatabaseHelper.qsTestDao().purge(qcCycle.id)
        Log.d(TAG, "nbDeletedTest : $nbDeletedTest")

        val tests = qsDatabaseHelper.qsTestDao().getAllTestsFromIdCycle(qcCycle.id)

        if (tests.isNullOrEmpty()) {
            val deletedCycle = qsDatabaseHelper.qsCycleDao().deleteQSCycleWithId(qcCycle.id)
            Log.d(TAG, "deletedCycle ?: $deletedCycle")
            // Moves straight on to the next pending cycle after the empty one is deleted.
            sendRemainingCycle(includingTraces)
        } else {
            if (includingTraces) {
                for (test in tests) {
                    // Traces are loaded only on request, otherwise tests are serialized without
                    // them. A test without an id throws here.
                    test.traces = qsDatabaseHelper.qsTraceDao().getAllTracesFromIdTest(test.id!!)
                }
            }

            qcCycle.tests = tests


            //Convert on webObject

            val payload = JsonObject()
            // The cycle is wrapped under the "cycle" key of the request body.
            payload.add("cycle", Gson().toJsonTree(qcCycle.getSerialized()))

            // This Gson instance is built to write NaN and infinite numbers as literal tokens, and
            // strict JSON parsers reject those.
            val toSendWithLog = gson.toJson(payload)

            // Create the service to send data.
            val qcCycleApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                    "cycle", ServiceGenerator.authenticator, CycleApiResponseDeserialiser::class.java) as QSCollectorApiService



            // The upload is asynchronous, so this method returns before the server answers, and
            // the callback receives the outcome for this cycle.
            qcCycleApiService.sendCycles(toSendWithLog)
                    .enqueue(QSDataCollectorSendToServerClosure2(qcCycle, qsDatabaseHelper, includingTraces))
        }
    }


    fun sendTicket(currentIdTicket: Int) {
        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        var ticket = qsDatabaseHelper.qsIncidentTicketDao().getIncidentTicket(currentIdTicket)

            sendTicket(ticket.id, QSDataCollectorSendTicketClosure(qsDatabaseHelper))

    }

    fun updateTicket(cycleId: Int) {
        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        // A current incident ticket id must exist, since !! throws otherwise.
        var ticket = qsDatabaseHelper.qsIncidentTicketDao().getIncidentTicket(QOSI.getCurrentIncidentTicketId()!!)

        // Links the ticket to the given cycle before it is sent again.
        ticket.idQSCycle = cycleId

        updateTicket(ticket, QSDataCollectorUpdateTicketClosure(qsDatabaseHelper))

    }

    /**
     * A new pool is made per call and holds this single task. shutdown lets the queued task finish
     * while refusing new ones.
     */
    fun sendCyclesToServer(includingTraces: Boolean = true, delegate: IProgressResult<Int>): Boolean {

        delegateForCycleSending = delegate

        val executor = Executors.newFixedThreadPool(5)

        try {
            executor.execute() {
                sendRemainingCycle(includingTraces)
            }
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        } finally {
            executor.shutdown()
        }

        return true
    }

    internal fun closeExecutorsForCycles() {

        Log.d(TAG, "========== all tasks are finished ===========")
        // The failure flag is reset before reporting so the next run starts clean. A null delegate
        // means nothing is reported.
        if (cycleUploadFailed == true) {
            cycleUploadFailed = false
            delegateForCycleSending?.didFinishedWithError("error while uploading result")
        } else {
            delegateForCycleSending?.didFinished()
        }
    }

    fun sendMonitoringSessionsToServer(): Boolean {

        poolForMonitorSessions = Executors.newFixedThreadPool(1)

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        val qcSessionApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                "monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java) as QSCollectorApiService


        try {
            // Room refuses queries on the main thread by default, so the query runs on the pool
            // while get() still blocks the caller until it returns.
            this.sessionsToSend = poolForMonitorSessions?.submit(Callable {
                qsDatabaseHelper.qsMonitoringSessionDao().getMonitoringCyclesToSend()
            })?.get()

            reminingTasksForSessions = sessionsToSend!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        // Sessions are enqueued one after another, and get() waits only until the request is
        // enqueued, not until the response arrives.
        sessionsToSend?.forEach { session ->

            poolForMonitorSessions?.submit(Callable {
                val payload = JsonObject()
                payload.add("session", Gson().toJsonTree(session.getSerialized()))
                val toSendWithLog = gson.toJson(payload)



                // The -1L below only satisfies the Callable return type.
                qcSessionApiService.sendMonitoringSession(toSendWithLog).enqueue(QSDataCollectorSendMonitoringSessionsToServerClosure1x1x1(gson, session, qsDatabaseHelper))


                -1L
            })?.get()
        }

        return true

    }




    /**
     * Returns false if the session lookup is interrupted or fails.
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendMonitoringSessionToServer(currentSessionId: Long): Boolean {

        poolForUniqueMonitorSession = Executors.newFixedThreadPool(1)

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        val qcSessionApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                "monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java) as QSCollectorApiService


        val session = try {
            poolForUniqueMonitorSession?.submit(Callable {
                qsDatabaseHelper.qsMonitoringSessionDao().getMonitoringCycle(currentSessionId)
            })?.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            return false
        } catch (e: ExecutionException) {
            e.printStackTrace()
            return false
        }

        // An unknown session id means nothing is sent.
        if(session != null) {
            poolForUniqueMonitorSession?.submit(Callable {
                val payload = JsonObject()
                payload.add("session", Gson().toJsonTree(session.getSerialized()))
                val toSendWithLog = gson.toJson(payload)



                qcSessionApiService.sendMonitoringSession(toSendWithLog).enqueue(QSDataCollectorSendMonitoringSessionToServerClosure1x1x1(gson, currentSessionId, session, qsDatabaseHelper))


                -1L
            })?.get()

            Log.d(TAG, ">>> shutting down pool")
        }

        // The flag is read as soon as the request is enqueued, before its response can arrive.
        return !monitoringSessionUploadFailed
    }

    fun sendMonitoringSessionsToServer(delegate: IProgressResult<Int>?): Boolean {

        delegateForMonitoringSessionsSending = delegate

        poolForMonitorSessions = Executors.newFixedThreadPool(1)

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        val qcSessionApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                "monitoringsession", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java) as QSCollectorApiService


        try {
            this.sessionsToSend = poolForMonitorSessions?.submit(Callable {
                qsDatabaseHelper.qsMonitoringSessionDao().getMonitoringCyclesToSend()
            })?.get()

            reminingTasksForSessions = sessionsToSend!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        // With zero permits, any acquire on this semaphore blocks until a matching release.
        val semaphore = Semaphore(0)

        // The coroutine runs the uploads in the background, so this method returns true before any
        // session is sent.
        GlobalScope.async(block = QSDataCollectorSendMonitoringSessionsToServerClosure2(semaphore, gson, qcSessionApiService, delegate, qsDatabaseHelper))

        return true

    }

    fun closeExecutorForUniqueSession() {


        Log.d(TAG, "==========  task for uniqueMonitorSessions is finished ===========")

        // Resets the failure flag and shuts the pool down, and queued tasks still run to
        // completion.
        if (monitoringSessionUploadFailed == true) {
            monitoringSessionUploadFailed = false
        }

        poolForUniqueMonitorSession?.shutdown()
    }

    fun closeExecutorsForSessions() {

        Log.d(TAG, "========== all tasks for monitorSessions are finished ===========")

        // Mirrors the cycle closing: the flag is reset first, then success or failure goes to the
        // delegate, if one is set.
        if (monitoringUploadFailed == true) {
            monitoringUploadFailed = false
            delegateForMonitoringSessionsSending?.didFinishedWithError("error while uploading monitoring sessions")
        } else {
            delegateForMonitoringSessionsSending?.didFinished()
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun sendMonitoringLogsToServer(monitoringSessionId: Long, distantMonitoringSessionId: Long): Boolean {

        Log.d("DataCollector" ,">>>>>>>>>> sending  logs with monitoring Id = $monitoringSessionId  and server session id =$distantMonitoringSessionId ")

        poolForMonitorLogss = Executors.newFixedThreadPool(1)

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val qsDatabaseHelper = QSDatabaseHelper.getInstance(QOSI.applicationContext)


        // The template puts the id inside literal braces, so id 42 gives the path
        // "monitoringsession/{42}/logs".
        val qcSessionApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                "monitoringsession/{$distantMonitoringSessionId}/logs", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java) as QSCollectorApiService




        try {
            // The DAO result must be a non-null ArrayList, because the cast throws otherwise and
            // only interruption and execution failures are caught.
            this.logsToSend = poolForMonitorLogss?.submit(Callable {
                qsDatabaseHelper.qsMonitoringLogDao().getAllMonitoringLogsFromIdMonitoringSession(monitoringSessionId)
            })?.get() as ArrayList<QSMonitoringLog>

            reminingTasksForLogs = logsToSend!!.size
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        }

        if (logsToSend!= null) {
                poolForMonitorLogss?.submit(Callable {


                    // Pairs each log with the following one to compute the traffic deltas
                    val zipLogsPair = logsToSend?.let { logsToSend -> logsToSend.zip(logsToSend.drop(1)) }




                    // Each pair (earlier log, next log) gives that pair's traffic growth for each
                    // of the four counters. For example, cellular DL 1000 then 1500 gives 500. If
                    // either reading is 0 or less, the delta is 0, and a drop such as 1500 then
                    // 900 is clamped to 0 by max. Counters must be non-null Long, since the casts
                    // and !! throw otherwise.
                    val deltas = zipLogsPair!!.map { logsPair: Pair<QSMonitoringLog, QSMonitoringLog> ->
                        QSMonitoringSession.trafficsData(cellDL = if (logsPair.second.cellularDLTraffic as Long > 0 && logsPair.first.cellularDLTraffic!! > 0) max((logsPair.second.cellularDLTraffic as Long) - logsPair.first.cellularDLTraffic!!, 0) else 0,
                                cellUL = if (logsPair.second.cellularULTraffic as Long > 0 && logsPair.first.cellularULTraffic!! > 0) max((logsPair.second.cellularULTraffic as Long) - logsPair.first.cellularULTraffic!!, 0) else 0,
                                wifiDL = if (logsPair.second.wifiDLTraffic as Long > 0 && logsPair.first.wifiDLTraffic!! > 0) max((logsPair.second.wifiDLTraffic as Long) - logsPair.first.wifiDLTraffic!!, 0) else 0,
                                wifiUL = if (logsPair.second.wifiULTraffic as Long > 0 && logsPair.first.wifiULTraffic!! > 0) max((logsPair.second.wifiULTraffic as Long) - logsPair.first.wifiULTraffic!!, 0) else 0)
                    }

                    for (delta in deltas) {
                        Log.d("deltas records", delta.cellDL.toString())
                    }

                    Log.d("deltas", deltas.toString())



                    Log.d("MSession", "removing last log")
                    // The last log has no successor and therefore no delta, so it is dropped and
                    // never uploaded. With 3 logs, 2 remain and each gets the delta towards the
                    // log after it.
                    if (logsToSend!!.size > 0) {
                        logsToSend!!.removeAt(logsToSend!!.size - 1)
                    }

                    // After the trim both sizes are equal. A larger log list would make
                    // deltas[index] throw below.
                    if(logsToSend!!.size > deltas.size) {
                        Log.e("Msession", " size are differents !")
                    }

                    // Index i of the trimmed list matches delta i, because delta i was built from
                    // log i and log i + 1.
                    logsToSend?.forEachIndexed { index, element ->

                        element.deltaDLCellularTraffic = deltas[index].cellDL
                        element.deltaULCellularTraffic = deltas[index].cellUL
                        element.deltaDLWifiTraffic = deltas[index].wifiDL
                        element.deltaULWifiTraffic = deltas[index].wifiUL
                    }

                if (logsToSend != null) {
                    val serializedLogs: MutableList<Any?> = mutableListOf<Any?>()
                    for (log in logsToSend!!) {
                        serializedLogs.add(log.getSerialized())
                    }

                    var payload = JsonObject()
                    // The logs are wrapped under the "logs" key of the request body.
                    payload.add("logs", Gson().toJsonTree(serializedLogs))

                    val toSendWithLog = gson.toJson(payload)


                    // The remote session id is used both in the base path and as a call argument.
                    qcSessionApiService.sendMonitoringLogs(distantMonitoringSessionId, toSendWithLog).enqueue(QSDataCollectorSendMonitoringLogsToServerClosure1x5(qsDatabaseHelper))


                }

                -1L
            })?.get()
        }



        return true
    }

    fun closeExecutorsForLogs() {

        Log.d(TAG, "========== all tasks for monitorLogs are finished ===========")
    }


    enum class QSCycleSort {date}

    enum class QSCycleOrder {ascending, descending}

    // Retrieves the cycles sorted by the given criteria, in ascending or descending order
    fun getCycles(
            sortedBy: QSCycleSort,
            ascending: QSCycleOrder,
            onlyComplete: Boolean): ArrayList<QSCycle> {


        // Every submit is followed by get(), so the calls run one at a time on this pool.
        val pool: ExecutorService = Executors.newFixedThreadPool(2)

        //Return this array list
        var cycles: ArrayList<QSCycle> = ArrayList()

        //Connect to database
        val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        when (sortedBy) {

            QSCycleSort.date -> {
                when (ascending) {
                    QSCycleOrder.ascending -> {
                        cycles =
                                pool.submit(Callable {
                                    if(onlyComplete) qsDatabaseHelper.qsCycleDao().completeCyclesSortedByDateAscending as ArrayList<QSCycle>
                                    else qsDatabaseHelper.qsCycleDao().cyclesSortedByDateAscending as ArrayList<QSCycle>

                                }).get()

                        // Only cycles whose scenarioId belongs to an active stored scenario are
                        // kept. A null active list throws.
                        val activeScenarioIds = QSScenarioManager.newInstance().activeScenariosFromLocalStorage!!.map { it.objectId }

                        cycles = ArrayList(cycles.filter { it.scenarioId in activeScenarioIds })

                        //Get tests from cycles and scenario
                        cycles.forEach { cycle: QSCycle ->
                            cycle.tests =
                                    pool.submit(
                                            Callable {
                                                qsDatabaseHelper.qsTestDao()
                                                        .getAllTestsFromIdCycle(cycle.id) as ArrayList<QSTest>
                                            }
                                    ).get()

                            cycle.scenario= pool.submit(Callable {

                                // A cycle must have a scenarioId here, since !! throws otherwise.
                                var scenario = qsDatabaseHelper.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())

                                // Get all the action Factory id
                                // get an actionFactory id
                                scenario.actions = qsDatabaseHelper.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario.id) as ArrayList<QSActionFactory>
                                for(actionFactory in scenario.actions) {
                                    qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id)
                                    actionFactory.configurations = HashSet<QSActionConfiguration>(qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id))

                                    // Configurations are assigned before the default configuration
                                    // is derived, and that order is kept in every branch.
                                    actionFactory.defaultConfiguration = actionFactory.obtainDefaultConfiguration()
                                }

                                // Get the timeout groups
                                scenario.timeoutGroups = qsDatabaseHelper.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario.id) as ArrayList<QSTimeoutGroup>
                                scenario.configuration = qsDatabaseHelper.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenario.id)




                                scenario

                            }).get()

                        }


                    }

                    QSCycleOrder.descending -> {
                        cycles =
                                pool.submit(Callable {

                                    if(onlyComplete) qsDatabaseHelper.qsCycleDao().completeCyclesSortedByDateDescending as ArrayList<QSCycle>
                                    else qsDatabaseHelper.qsCycleDao().cyclesSortedByDateDescending as ArrayList<QSCycle>
                                }).get()

                        val activeScenarioIds = QSScenarioManager.newInstance().activeScenariosFromLocalStorage!!.map { it.objectId }

                        cycles = ArrayList(cycles.filter { it.scenarioId in activeScenarioIds })

                        //Get tests from cycles and scenarios
                        cycles.forEach { cycle: QSCycle ->

                            cycle.tests =
                                    pool.submit(
                                            Callable {
                                                qsDatabaseHelper.qsTestDao()
                                                        .getAllTestsFromIdCycle(cycle.id) as ArrayList<QSTest>
                                            }
                                    ).get()

                            cycle.scenario= pool.submit(Callable {

                                var scenario = qsDatabaseHelper.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())
                                // Get all the action Factory id
                                // get an actionFactory id
                                scenario.actions = qsDatabaseHelper.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario.id) as ArrayList<QSActionFactory>
                                for(actionFactory in scenario.actions) {
                                    qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id)
                                    actionFactory.configurations = HashSet<QSActionConfiguration>(qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id))
                                    actionFactory.defaultConfiguration = actionFactory.obtainDefaultConfiguration()
                                }
                                // Get the timeout groups
                                scenario.timeoutGroups = qsDatabaseHelper.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario.id) as ArrayList<QSTimeoutGroup>

                                scenario.configuration = qsDatabaseHelper.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenario.id)




                                scenario

                            }).get()

                        }


                    }

                }

            }

            else -> {
                // This branch lists all cycles in ascending order, without the active-scenario or
                // onlyComplete filters.
                cycles =
                        pool.submit(Callable {
                            qsDatabaseHelper.qsCycleDao().cyclesSortedByDateAscending as ArrayList<QSCycle>
                        }).get()

                //Get tests from cycles and scenarios
                cycles.forEach { cycle: QSCycle ->

                    cycle.tests =
                            pool.submit(
                                    Callable {
                                        qsDatabaseHelper.qsTestDao()
                                                .getAllTestsFromIdCycle(cycle.id) as ArrayList<QSTest>
                                    }
                            ).get()

                    cycle.scenario= pool.submit(Callable {

                        var scenario = qsDatabaseHelper.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())
                        scenario.actions = qsDatabaseHelper.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario.id) as ArrayList<QSActionFactory>
                        for(actionFactory in scenario.actions) {
                            qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id)
                            actionFactory.configurations = HashSet<QSActionConfiguration>(qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id))
                            actionFactory.defaultConfiguration = actionFactory.obtainDefaultConfiguration()
                        }
                        // Get the timeout groups
                        scenario.timeoutGroups = qsDatabaseHelper.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario.id) as ArrayList<QSTimeoutGroup>

                        scenario.configuration = qsDatabaseHelper.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenario.id)

                        scenario

                    }).get()

                }
            }

        }

        return cycles
    }



    /**
     * Returns null when there is no context, when there is no cycle, or when any step throws.
     */
    fun getLastCycle(): QSCycle? {
        try {
            if(QOSI.applicationContext!= null){
                var pool: ExecutorService = Executors.newFixedThreadPool(1)

                //Connect to database
                val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)

                val cycle =
                        pool.submit(Callable {
                            qsDatabaseHelper.qsCycleDao().lastCycle
                        }).get()

                if(cycle== null)
                    return null

                //Get tests from cycle and scenario
                val tests = pool.submit(
                        Callable {
                            qsDatabaseHelper.qsTestDao()
                                    .getAllTestsFromIdCycle(cycle.id)
                        }
                ).get()

                cycle.tests = tests

                val scenario= pool.submit(Callable {

                    qsDatabaseHelper.qsScenarioDao().getScenario(cycle.scenarioId!!.toInt())


                }).get()

                val server= pool.submit(Callable {

                    qsDatabaseHelper.qsServerDao().getServer(cycle.serverId.toInt())


                }).get()

                // get() waits for this block, so the scenario is fully populated before it is
                // attached to the cycle.
                pool.submit(Runnable {

                    // Get all the action Factory id
                    // get an actionFactory id
                    val factories = qsDatabaseHelper.qsActionFactoryDao().getAllQSActionFactoriesFromScenarioId(scenario.id) as ArrayList<QSActionFactory>
                    factories.forEach { actionFactory ->
                        qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id)
                        actionFactory.configurations = (qsDatabaseHelper.qsActionConfigurationDao().getAllQSActionConfigurationFromActionFactoryId(actionFactory.id)).toHashSet()

                        actionFactory.defaultConfiguration = actionFactory.obtainDefaultConfiguration()
                    }
                    scenario.actions = factories
                    // Get the timeout groups
                    scenario.timeoutGroups = qsDatabaseHelper.qsTimeoutGroupDao().getAllQSTimeoutGroupFromScenarioId(scenario.id) as ArrayList<QSTimeoutGroup>
                    scenario.configuration = qsDatabaseHelper.qsScenarioConfigurationDao().getQSScenarioConfigurationFromScenarioId(scenario.id)
                }).get()

                cycle.scenario = scenario

                cycle.server = server

                return cycle

            }
            else{
                Log.e("QSDataCollector","QOSI.applicationcontext is null")
                return null
            }
        }catch (e : Exception){
            e.printStackTrace()
            return  null
        }

    }

    fun getHistoryDatabaseSize(applicationContext : Context): Int {
        val pool: ExecutorService = Executors.newFixedThreadPool(1)
        val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(applicationContext)
        val historyDatabaseSize = pool.submit(Callable {
            qsDatabaseHelper.qsCycleDao().historyDataseSize
        }).get()

        // A null count from the DAO is reported as 0.
        return historyDatabaseSize?:0
    }

    /**
     * Unlike sendRemainingCycle, this count includes the cycle currently being recorded, and it
     * returns 0 if the query fails.
     */
    fun getNumberOfDataToSend(applicationContext: Context): Int{
        var database_cycle_size =0
        val pool: ExecutorService = Executors.newFixedThreadPool(1)
        //Connect to database
        val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(applicationContext)

        try {
            pool.submit(Callable {
                // The value assigned on the pool thread is visible to the caller after get()
                // returns.
                database_cycle_size = qsDatabaseHelper.qsCycleDao().allCyclesToSend.size
            }).get()

        }
        catch (ie: InterruptedException) {
            ie.printStackTrace()

        } catch (ee: ExecutionException) {
            ee.printStackTrace()

        }
        return   database_cycle_size

    }

    fun sendTicket(idTicketToSend : Int, delegate: IApiCompletionHandler<in Int>){
        poolForIncidentTicket = Executors.newFixedThreadPool(1)
        poolForUpdatingIncidentTicket = Executors.newFixedThreadPool(1)

        //Connect to database
        val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        //Delegate assignment
        delegateForTicket = delegate

        //get incident ticket form db
        var ticketInitial = poolForIncidentTicket?.submit(Callable {
            qsDatabaseHelper.qsIncidentTicketDao().getIncidentTicket(idTicketToSend)

        })?.get()


        // A missing ticket is reported to the delegate as a server error.
        if(ticketInitial != null){

            var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()



            val payload = JsonObject()
            payload.add("ticket", Gson().toJsonTree(ticketInitial.getSerialized()))

            var toSendWithLog = gson.toJson(payload)

            Log.d("incidentticket",toSendWithLog)


            val qcIncidentTicketApiService = ServiceGenerator.createService(QSIncidentTicketApiService::class.java,
                    "incident", ServiceGenerator.authenticator, IncidentTicketApiResponseDeserialiser::class.java) as QSIncidentTicketApiService


            // Only exceptions from submitting the task are caught here, since the returned future
            // is never read.
            try {
                poolForIncidentTicket?.submit(Callable {
                    qcIncidentTicketApiService.sendTicket(toSendWithLog)
                    .enqueue(QSDataCollectorSendTicketClosure2x1x1(ticketInitial, qsDatabaseHelper))



                })

            }catch (e : Exception){

                Log.e(TAG,"error while sending incident ticket")
                delegateForTicket?.onError(QSApiError.serverError,"error while sending incident ticket",null)
            }



        }else{
            Log.e(TAG,"error cannot find this ticket in db")
            delegateForTicket?.onError(QSApiError.serverError,"error cannot find this ticket in db",null)
        }

    }

    fun updateTicket(ticket: QSIncidentTicket, delegate: IApiCompletionHandler<in Int>){

        var gson = GsonBuilder().setLenient().serializeSpecialFloatingPointValues().create()

        val payload = JsonObject()
        payload.add("ticket", Gson().toJsonTree(ticket.getSerialized()))

        var toSendWithLog = gson.toJson(payload)

        Log.d("incidentticket",toSendWithLog)

        poolForIncidentTicket = Executors.newFixedThreadPool(1)
        poolForUpdatingIncidentTicket2 = Executors.newFixedThreadPool(1)

        val qsDatabaseHelper: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)

        //Delegate assignment
        delegateForTicket = delegate


        // The template puts the id inside literal braces, so objectId 7 gives "incident/{7}".
        val qcIncidentTicketApiService = ServiceGenerator.createService(QSIncidentTicketApiService::class.java,
                "incident/{${ticket.objectId}}", ServiceGenerator.authenticator, IncidentTicketApiResponseDeserialiser::class.java) as QSIncidentTicketApiService

        poolForUpdatingIncidentTicket2?.submit(Callable {
            qcIncidentTicketApiService.updateTicket(ticket.objectId.toLong(),toSendWithLog)
                    .enqueue(QSDataCollectorUpdateTicketClosure2x1())

        })


    }

     /**
      * shutdown lets already queued ticket tasks finish before the pools stop.
      */
     internal fun closeExecutorsForIncidentTicket(){

        Log.d(TAG, "========== all tasks for incident ticket are finished ===========")
        if (poolForIncidentTicket!=null)
            poolForIncidentTicket?.shutdown()
         if (poolForUpdatingIncidentTicket!=null)
             poolForUpdatingIncidentTicket?.shutdown()

         if (poolForUpdatingIncidentTicket2!=null)
             poolForUpdatingIncidentTicket2?.shutdown()
    }



    /*
     *  Screenshots methods
     */


    fun getAllScreenshots() : ArrayList<String> {
        // Returns bare file names, not paths. A missing folder or an unreadable listing gives an
        // empty list, and listFiles guarantees no order.
        val tempScreenshotsToSend = ArrayList<String>()

        val dirPickerPath = Environment.getExternalStorageDirectory().toString()
        val files = File(dirPickerPath + "/_QOSI_Screenshots/")
        if (files.exists()) {
            val arr = files.listFiles()

            if (arr != null) {
                for (f in arr) {
                    tempScreenshotsToSend.add(f.name)
                }
            }
        }

        return tempScreenshotsToSend

    }


    /**
     * Returns true on failure and false once the request has been enqueued, which is the meaning
     * the caller's sendFailed expects.
     */
    fun sendScreenshot(filename: String, delegate: ICompletionHandler<Int>) : Boolean {



        val pool = Executors.newFixedThreadPool(2)



        val dirPickerPath = Environment.getExternalStorageDirectory().toString()

        try {
            var future = pool?.submit(Callable {

                val bMapOptions = BitmapFactory.Options()
                bMapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888

                // decodeFile returns null for a missing or undecodable file, so compress then
                // throws and the method returns true.
                var bm = BitmapFactory.decodeFile(dirPickerPath + "/_QOSI_Screenshots/" + filename, bMapOptions)

                val qcCycleApiService = ServiceGenerator.createService(QSCollectorApiService::class.java,
                        "cycle/screenshots", ServiceGenerator.authenticator, ApiResponseDeserialiser::class.java) as QSCollectorApiService

                val stream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 is ignored.
                bm.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val byteArray = stream.toByteArray()
                val requestFile = byteArray!!.toRequestBody("image/png".toMediaTypeOrNull(), 0, byteArray.size)

                stream.close()


                // The image is sent as the "web_screenshot" form part under its original file
                // name.
                qcCycleApiService.sendScreenshots(MultipartBody.Part.createFormData("web_screenshot", filename, requestFile), RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "name"))
                        .enqueue(QSDataCollectorSendScreenshotClosure1x1(dirPickerPath, filename, delegate, bm))

                -1L
            })?.get()

            if (future != null) {
                return false
            }
        }
        catch(e : Exception) {
            e.message?.let { Log.e(TAG, it) }
            return true
        }


        Log.d(TAG, "no available pool")
        return false
    }

    /**
     * An empty screenshot folder starts no task, and the delegate is not called in that case.
     */
    fun sendscreenshots(delegate: IProgressResult<Int>) {


        poolForWebScreenshots = Executors.newFixedThreadPool(2)

        delegateForScreenshotsSending = delegate
        screenshotsToSend = getAllScreenshots()


        nbToSend = screenshotsToSend!!.size


        if (!screenshotsToSend!!.isEmpty()) {

            SendScreenshotsTask().execute()

        }
    }

    /**
     * Screenshots are uploaded one at a time, in the order of the list.
     */
    private class SendScreenshotsTask : AsyncTask<Void, Void, Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean? {

            // This value is shared with the callback thread, which sets it to true when a
            // screenshot is done.
            val completionHandler = AtomicReference<Boolean?>(false)

            // The range is inclusive, so a list of 3 gives i = 0, 1, 2.
            for(i in 0..screenshotsToSend!!.size - 1) {
                Log.d(TAG, "sending screnshot :" + index + " ==> " + screenshotsToSend!![i])


                val sendFailed = sendScreenshot(screenshotsToSend!![i], QSDataCollectorSendScreenshotsTaskDoInBackgroundClosure(completionHandler))

                // Wait until the completion handler reports that the screenshot was sent
                while(!sendFailed && completionHandler.get() == false) {
                    Log.d(TAG, "waiting for sending")
                    // The flag is polled every 200 ms, and the wait has no timeout.
                    Thread.sleep(200)
                }

                // The flag is reset so the next screenshot waits for its own completion.
                completionHandler.set(false)
            }

            return true
        }

        override fun onPostExecute(result: Boolean?) {

            if(result == true) {
            }

        }

        override fun onProgressUpdate(vararg values: Void?) {
            super.onProgressUpdate(*values)
        }
    }

    /**
     * Maps the JSON key "sessionId" to this field.
     */
    data class SessionId(@SerializedName("sessionId") val sessionId : Long)
}
