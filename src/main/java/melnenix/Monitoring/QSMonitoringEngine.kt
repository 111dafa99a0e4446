/*
 * Records device metrics as monitoring log rows in the local Room database and hands stored
 * sessions and logs to QSDataCollector for upload. initialize must run first: it stores a
 * standalone session row and publishes its id in currentSessionId and QOSI, which send and
 * traceEvent then read. Every database or upload task is submitted to a one-thread pool while the
 * caller blocks on the Future. The public methods are therefore synchronous, and their tasks run
 * one at a time in submission order. Events from the metrics manager arrive through traceEvent and
 * are stored as event-typed logs.
 */
package melnenix.Monitoring

import android.content.Context
import android.util.Log

import java.util.Date
import java.util.Timer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

import melnenix.Collector.QSDataCollector
import melnenix.Database.room.Entities.QSMonitoringLog
import melnenix.Database.room.Entities.QSMonitoringSession
import melnenix.Database.room.QSDatabase
import melnenix.Database.room.QSDatabaseHelper
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.Webservices.AccessToken

/**
 *  Monitoring engine
 *  it collects the system metrics as monitoring logs, stores them in the local bdd
 *  and sends them to the server
 *
 */
class QSMonitoringEngine

// MARK: - public Properties

(context: Context) : IQSEventListener {

    companion object {
        val TAG: String = "MonitoringEngine"
    }

    // Stays null when getInstance throws QSGenericException in the first init block; initialize
    // then returns -1 and collect passes null metric entities.
    var qsSystemMetricsManager: QSSystemMetricsManager? = null


    // monitoring properties :

    /// id of a given monitoring session, allotted by the local bdd when we call the "initialize" method and used to store collected data
    /// id du résultat actuellement en cour de collecte
    var currentSessionId:Long = 0

    /// size of a monitoring batch
    var bddBatchSize:Int = QOSI.monitoringBatchSize.toInt()

    // Runs before pool, db, that and mTimer are set, because Kotlin runs property initializers and
    // init blocks in declaration order; the second init block relies on this one having assigned
    // the manager.
    init {
        // get and initialize the system metrics manager
        try {
            // Uses the application context held by QOSI, not the constructor argument.
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.applicationContext!!)
            qsSystemMetricsManager?.init()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }
    }

    // A single worker thread means inserts, size checks and uploads never overlap and run in the
    // order they are submitted.
    private val pool: ExecutorService = Executors.newFixedThreadPool(1)

    // Shared by every task below, always accessed from the pool thread rather than the caller's
    // thread.
    private val db: QSDatabase = QSDatabaseHelper.getInstance(QOSI.applicationContext)

    // MARK: - private reference to self
    var that: QSMonitoringEngine? = this

    // MARK: - Timer related stuffs

    var mTimer: Timer? = Timer()

    // MARK: - QSMonitoringEngine methods

    init {
        // listen to events from the system metrics manager
        qsSystemMetricsManager?.eventListener = this
    }

    // the current context of the app
    var context: Context? = context

    /**
     * Collect monitoringData
     * collects the SystemMetricsManager datas
     * and stores them in the local bdd
     */
    fun collect(timestamp:Long, idMonitoringCycle:Long, event:String? = null, type:QSMonitoringLogType = QSMonitoringLogType.timer) {

        // A QSGenericException raised while reading metrics or building the log skips the insert
        // and only logs a warning.
        try {
            val networkData: QSNetworkData? = qsSystemMetricsManager?.qsNetworkData
            val cellularData: QSCellularData? = qsSystemMetricsManager?.qsCellularData
            val wifiData: QSWifiData? = qsSystemMetricsManager?.qsWifiData
            val gpsData: QSGPSData? = qsSystemMetricsManager?.qsgpsData
            val trafficData: QSTrafficsData? = qsSystemMetricsManager?.qsTrafficsData
            val deviceData: QSDeviceData? = qsSystemMetricsManager?.qsDeviceData
            // Example: collect(t, 42) builds a timer-typed log for session 42, dated at epoch
            // millisecond t, with no event name.
            val monitoringData = QSMonitoringLog()
            monitoringData.setEntities(cellularData, gpsData, wifiData, networkData, trafficData, deviceData)
            monitoringData.idMonitoringSession = idMonitoringCycle
            monitoringData.date = Date(timestamp)
            monitoringData.eventName = event
            monitoringData.type = type

            // insert data in the bdd
            var insertedMonitoringDataId: Future<Long> = pool.submit<Long> {
                // Returns -1 instead of a row id when the DAO insert throws NullPointerException;
                // the caller does not read the value.
                try {
                    val insertedid = db.qsMonitoringLogDao().insert(monitoringData)
                    Log.d(TAG, "inserted monitoringData id =" + insertedid)
                    return@submit insertedid
                } catch (e: RejectedExecutionException) {
                    e.printStackTrace()
                    Log.e(TAG, "error : " + e.localizedMessage)
                    return@submit -1L
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    Log.e(TAG, "error : " + e.localizedMessage)
                    return@submit -1L
                }
            }

            try {
                // Blocks until the insert finishes, so collect returns only after the row is
                // written or has failed; the returned id is discarded.
                insertedMonitoringDataId.get()
            } catch (e: ExecutionException) {
                e.printStackTrace()
                Log.e(TAG, "error : " + e.localizedMessage)
            }
        } catch (e: QSGenericException) {
            e.printStackTrace()
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!"
            )
        }
    }

    /**
     * @return the id of the monitoring Session that was currently initalised.
     */
    fun initialize():Long {
        // Without a metrics manager there is no device or network data, so no session is created
        // and -1 signals failure.
        if (qsSystemMetricsManager == null) {
            Log.e(TAG, "unable to initialize Stand Alone Monitoring Manager : SystemMetricsManager is null")
            return -1
        }
        // get an access Token

        // inserting a "standalone" monitoring session in the bdd
        var monitoringSession = QSMonitoringSession()
        try {

            val deviceData = qsSystemMetricsManager!!.qsDeviceData
            val networkData = qsSystemMetricsManager!!.qsNetworkData

            monitoringSession.setProperties(deviceData, networkData)
            monitoringSession.date = Date(System.currentTimeMillis())
            // The token is fetched with the metrics manager's static context, not this engine's
            // context property.
            monitoringSession.token = AccessToken.getAccessToken(QSSystemMetricsManager.context)
            monitoringSession.isStandAlone = true

            // Local variable shadowing the field: it stays -1 if get() is interrupted or the task
            // fails, and becomes null if the DAO insert throws NullPointerException.
            var currentSessionId: Long? = -1
            try {
                // insert Monitoring Session
                currentSessionId = pool.submit<Long?> {
                    try {
                        val insertedId = db.qsMonitoringSessionDao().insert(monitoringSession)
                        Log.d(TAG, "inserted monitoringCycle = " + insertedId)
                        return@submit insertedId
                    } catch (e: RejectedExecutionException) {
                        e.printStackTrace()
                        return@submit null
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        return@submit null
                    }
                }.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

            // Both failure markers return -1 without touching the field or QOSI, so an earlier
            // session id and isMonitoring flag survive a failed call.
            if (currentSessionId == null || currentSessionId < 0) {
                return -1
            }
            // Example: an insert returning 42 sets this field and QOSI.monitoringSessionId to 42
            // and QOSI.isMonitoring to true, which routes later traceEvent calls to session 42.
            this.currentSessionId = currentSessionId
            QOSI.monitoringSessionId = currentSessionId
            QOSI.isMonitoring = true

            return currentSessionId

        } catch (e: QSGenericException) {
            e.printStackTrace()
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!"
            )
        }

        // Reached only after a QSGenericException while building the session.
        return -1
    }

    /**
     * stop Monitoring
     */
    fun stop() {
        // Only unsubscribes from the metrics manager; currentSessionId, QOSI.isMonitoring and the
        // pool are left unchanged.
        qsSystemMetricsManager?.removeEventListener() // remove event listener (unsubscribe to changes)
    }

    /**
     * send
     * send data to Server if the number of elements exceeds the batch size
     * the user will not get any information on success or fail of the datas uploading in this version
     */
    fun send(sendOnlyLogs: Boolean) {
        // Counts rows for currentSessionId but uploads under QOSI.monitoringSessionId and the
        // distant standalone session id; after a successful initialize the two local ids are
        // equal.
        if (sendOnlyLogs) {
            Log.d(TAG, ">>>>>>>>>> will try to send  only logs")
            var checkBddSize: Future<Unit> = pool.submit<Unit> {
                try {
                    // Strictly greater: with bddBatchSize 50, 50 stored rows send nothing and 51
                    // trigger the upload.
                    val toSende = db.qsMonitoringLogDao().getBddSize(currentSessionId) > bddBatchSize
                    if (toSende) {
                        QSDataCollector.sendMonitoringLogsToServer(
                            QOSI.monitoringSessionId,
                            QOSI.getStandAloneDistantMonitoringSessionId()
                        )
                    }
                    return@submit
                } catch (e: RejectedExecutionException) {
                    return@submit
                } catch (e: NullPointerException) {
                    return@submit
                }
            }
            // Waits for the check and upload; any exception other than the two caught ones reaches
            // the caller wrapped in ExecutionException.
            checkBddSize.get()
            return
        } else {
            Log.d(TAG, ">>>>>>>>>> will try to send standalone session + logs")
            var checkBddSize: Future<Unit> = pool.submit<Unit> {
                try {
                    val toSende = db.qsMonitoringLogDao().getBddSize(currentSessionId) > bddBatchSize
                    if (toSende) {
                        // Sends the session identified by currentSessionId instead of only its
                        // logs.
                        QSDataCollector.sendMonitoringSessionToServer(currentSessionId)
                    }
                    return@submit
                } catch (e: RejectedExecutionException) {
                    return@submit
                } catch (e: NullPointerException) {
                    return@submit
                }
            }
            checkBddSize.get()
            return
        }
    }


    // Unlike send, uploads unconditionally without comparing the stored row count to bddBatchSize,
    // and blocks until the upload task ends.
    fun sendAll(sendOnlyLogs:Boolean, delegate: IProgressResult<Int>?) {
        if (sendOnlyLogs) {
            var checkBddSize: Future<Unit> = pool.submit<Unit> {
                try {
                    QSDataCollector.sendMonitoringLogsToServer(
                        QOSI.monitoringSessionId,
                        QOSI.getStandAloneDistantMonitoringSessionId()
                    )
                    return@submit
                } catch (e: RejectedExecutionException) {
                    return@submit
                } catch (e: NullPointerException) {
                    return@submit
                }
            }
            checkBddSize.get()
            return
        } else {
            var checkBddSize: Future<Unit> = pool.submit<Unit> {
                try {
                    // Only this branch passes the delegate, for progress reporting on the sessions
                    // upload.
                    QSDataCollector.sendMonitoringSessionsToServer(delegate)
                    return@submit
                } catch (e: RejectedExecutionException) {
                    return@submit
                } catch (e: NullPointerException) {
                    return@submit
                }
            }
            checkBddSize.get()
            return
        }
    }

    /**
     * send all stored data without progress reporting
     */
    fun sendAll(sendOnlyLogs: Boolean) {
        sendAll(sendOnlyLogs, null)
    }



// MARK: EVENT LISTENER METHODS

    // trace an event and store it in the bdd:
    override fun traceEvent(eventName: String?) {
        Log.d(TAG, "tracing event :" + eventName)
        var monitoringSessionId = -1L
        // Standard monitoring takes precedence over pro when both flags are set; with neither set
        // the event is dropped and nothing is stored.
        if(QOSI.isMonitoring) {
            monitoringSessionId = QOSI.monitoringSessionId
        }else if (QOSI.isMonitoringPro) {
            monitoringSessionId = QOSI.monitoringProSessionId
        } else {
            return
        }
        // Runs on the caller's thread and blocks until the event log row has been inserted by the
        // pool.
        that?.collect(System.currentTimeMillis(), monitoringSessionId, eventName, QSMonitoringLogType.event)
    }
}
