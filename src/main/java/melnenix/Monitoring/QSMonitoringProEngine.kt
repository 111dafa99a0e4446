/*
 * Records snapshots of network, cellular, Wi-Fi, GPS, traffic and device data into a local Room
 * database and uploads them through QSDataCollector. initialize inserts a QSMonitoringSession and
 * keeps its id in lastInsertSessionId, which every later collect stamps on each QSMonitoringLog,
 * so it should run before start. start drives collect from a Timer at a fixed period, and
 * traceEvent adds extra logs tagged with an event name. All database work and uploads go through a
 * one-thread executor and are awaited with get, so writes happen one at a time and each public
 * method blocks its caller until its job ends.
 */
package melnenix.Monitoring

import android.content.Context
import android.util.Log
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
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
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Webservices.AccessToken

/**
 * Registers itself as the metrics manager's event listener, so events reported there reach
 * traceEvent and become logs of the current session.
 */
class QSMonitoringProEngine(context: Context) : IQSEventListener  {

    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    /**
     * Set to this during construction; the timer task and traceEvent call collect through it.
     */
    var that: QSMonitoringProEngine? = null
    var qsSystemMetricsManager: QSSystemMetricsManager? = null
    internal var session: QSMonitoringSession? = null
    var lastInsertSessionId: Long = 0
    /**
     * The single worker runs every insert, update and upload in submission order, so a timer
     * collect and an event collect never write at the same time.
     */
    private  val pool: ExecutorService= Executors.newFixedThreadPool(1)
    private  val db: QSDatabase
    /**
     * Upload threshold for send: logs are sent only when the session holds strictly more rows than
     * this.
     */
    var bddBatchSize  : Int = QOSI.MONITORING_BATCH_SIZE_DEFAULT.toInt()

    var idScenario  : Int = -1

    var context: Context? = null

    init {
        try {
            // the context property is only assigned at the end of this block, so the constructor parameter is used here
            val currentContext: Context? = context
            if (currentContext != null) {
                // A QSGenericException from either getInstance call leaves the manager null, and
                // initialize then returns -1.
                qsSystemMetricsManager = QSSystemMetricsManager.getInstance(currentContext)
            } else {
                qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
            }
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        // The database is opened from QOSI.applicationContext, not from the constructor's context.
        db = QSDatabaseHelper.getInstance(QOSI.applicationContext)
        that = this
        mTimer = Timer()
        qsSystemMetricsManager?.eventListener = this

        // The task reads lastInsertSessionId on each run, so logs follow the latest initialize;
        // before any initialize they carry 0.
        mTimerTask = object : TimerTask() {
            override fun run() {
                Log.d(TAG, "========== collecting monitoring data =============")

                that?.collect(System.currentTimeMillis(), lastInsertSessionId)
            }
        }
        this.context = context
    }

    fun collect(timestamp:Long,idMonitoringCycle :Long,event :String?=null){
        try {
            // Each getter is read once here, so the log holds one consistent snapshot taken at
            // call time.
            val networkData: QSNetworkData? = qsSystemMetricsManager?.qsNetworkData
            val qsCellData: QSCellularData? = qsSystemMetricsManager?.qsCellularData
            val qsWifiData: QSWifiData? = qsSystemMetricsManager?.qsWifiData
            val qsGPSData: QSGPSData? = qsSystemMetricsManager?.qsgpsData
            val qsTrafficsData: QSTrafficsData? = qsSystemMetricsManager?.qsTrafficsData
            val qsDeviceData: QSDeviceData? = qsSystemMetricsManager?.qsDeviceData

            val monitoringLog= QSMonitoringLog()
            monitoringLog.setEntities(qsCellData,qsGPSData,qsWifiData,networkData,qsTrafficsData,qsDeviceData)
            monitoringLog.idMonitoringSession= idMonitoringCycle
            monitoringLog.date = Date(timestamp)
            monitoringLog.eventName=event

            // get waits for the insert, so the timer thread does not start its next run until this
            // row is stored; a RejectedExecutionException or NullPointerException inside the job
            // is logged and yields -1, which is discarded.
            pool.submit(Callable {
                try {
                    val idObservation = db.qsMonitoringLogDao().insert(monitoringLog)
                    Log.d(TAG, "inserted monitoringData id =" + idObservation)
                    idObservation
                } catch (exp: RejectedExecutionException) {
                    Log.e(TAG, "error : " + exp.localizedMessage)
                    -1L
                } catch (exp: NullPointerException) {
                    Log.e(TAG, "error : " + exp.localizedMessage)
                    -1L
                }
            }).get()

        } catch (e: QSGenericException) {
            // A QSGenericException from a metrics getter skips the insert entirely, so no log row
            // is written for this tick.
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable! (" + (e.message
                    ?: "") + ")"
            )
        }
    }

    fun initialize(): Long {

        // Without a metrics manager no session is created and lastInsertSessionId keeps its
        // previous value.
        if (qsSystemMetricsManager == null){
            Log.e(TAG,"unable to initialize Monitoring Manager : SystemMetricsManager is null")
            return -1
        }

        session = QSMonitoringSession()
        var id: Long = -1
        try {
            val data = qsSystemMetricsManager?.qsDeviceData
            session!!.setProperties(data, qsSystemMetricsManager!!.qsNetworkData)
            session?.date = Date(System.currentTimeMillis())

            session?.token = AccessToken.getAccessToken(QSSystemMetricsManager.context)
            try {
                // A null result from the job becomes -1 through the elvis operator; on success the
                // new row id is also copied into session.id, which updateProperties relies on when
                // it updates the row.
                id = pool.submit(java.util.concurrent.Callable {
                    try {
                        val idMonitoringCycle = db!!.qsMonitoringSessionDao().insert(session!!)
                        Log.d(TAG, "inserted monitoringCycle = $idMonitoringCycle")
                        session!!.id = idMonitoringCycle.toInt()
                        idMonitoringCycle
                    } catch (exp: RejectedExecutionException) {
                        null
                    } catch (exp: NullPointerException) {
                        null
                    }
                }).get() ?: -1L

            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

            // The id is published to QOSI even when it is -1, so later logs and uploads refer to
            // that value.
            lastInsertSessionId = id
            QOSI.monitoringProSessionId = lastInsertSessionId
        } catch (e: QSGenericException) {
            Log.w(
                TAG,
                "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!"
            )
        }

        return id

    }

    fun start(period: Long) {

        Log.d(TAG, "monitoring period :$period")
        try {
            if (mTimer != null){
                // Delay 0 runs the first collect immediately, then every period milliseconds;
                // after stop the timer is null so nothing happens, and scheduling the same task
                // twice throws IllegalStateException, which the catch prints.
                mTimer!!.scheduleAtFixedRate(mTimerTask,0,period)
            }

        }catch (exp : Exception){
            exp.printStackTrace()
        }

    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, and both are set to null here, so
     * a stopped engine cannot be restarted.
     */
    fun stop() {
        if (mTimer != null) {
            if (mTimer != null) mTimer!!.cancel()
            mTimer = null
        }
        if (mTimerTask != null) {
            if (mTimerTask != null) mTimerTask!!.cancel()
            mTimerTask = null
        }

        if (qsSystemMetricsManager != null){
            qsSystemMetricsManager!!.removeEventListener()
        }
    }

    /**
     * With bddBatchSize 100, a session holding 100 logs sends nothing and one holding 101 triggers
     * the upload.
     */
    fun send(sendOnlyLogs: Boolean ) {
        if (sendOnlyLogs) {
            Log.d(TAG, ">>>>>>>>>> sending only logs")
            pool.submit(Callable {
                try {
                    val count = db.qsMonitoringLogDao().getBddSize(lastInsertSessionId!!)
                    if (count > bddBatchSize) {
                        // Log uploads are keyed by the session ids stored in QOSI, not by this
                        // engine's lastInsertSessionId.
                        QSDataCollector.sendMonitoringLogsToServer(
                            QOSI.monitoringProSessionId,
                            QOSI.distantMonitoringProSessionId
                        )
                    }
                } catch (exp: RejectedExecutionException) {
                } catch (exp: NullPointerException) {
                }
            }).get()
        } else {
            Log.d(TAG, ">>>>>>>>>> sending session + logs")
            pool.submit(Callable {
                try {
                    val count = db.qsMonitoringLogDao().getBddSize(lastInsertSessionId)
                    if (count > bddBatchSize) {
                        QSDataCollector.sendMonitoringSessionsToServer()
                    } else {
                        Log.d(TAG, " not enough logs to send")
                    }
                } catch (exp: RejectedExecutionException) {
                } catch (exp: NullPointerException) {
                }
            }).get()
        }
    }

    /**
     * Unlike send, no row count is checked; the delegate is passed on only on the session path and
     * is ignored when sendOnlyLogs is true.
     */
    fun sendAll(sendOnlyLogs: Boolean , delegate : IProgressResult<Int>?)  {
        if (sendOnlyLogs) {
            pool.submit(Callable {
                try {
                    QSDataCollector.sendMonitoringLogsToServer(
                        QOSI.monitoringProSessionId,
                        QOSI.distantMonitoringProSessionId
                    )
                } catch (exp: RejectedExecutionException) {
                } catch (exp: NullPointerException) {
                }
            }).get()
        } else {
            pool.submit(Callable {
                try {
                    QSDataCollector.sendMonitoringSessionsToServer(delegate)
                } catch (exp: RejectedExecutionException) {
                } catch (exp: NullPointerException) {
                }
            }).get()
        }
    }

    fun sendAll(sendOnlyLogs: Boolean) {
        sendAll(sendOnlyLogs, null)
    }

    /**
     * An empty map does nothing; otherwise the in-memory session is changed and then written back
     * with a DAO update on the pool thread.
     */
    fun updateProperties(map:HashMap<String,Any>) {
        if (!map.isEmpty()){
            try {
                if (pool != null) {
                    pool.submit(Callable {
                        try {
                            // Before initialize there is no session, so the properties are dropped
                            // and the job returns null.
                            if (session != null) {
                                (map.get("scenarioId") as Int?)?.let { session!!.scenarioId = it }
                                val observations = map.get("user_observations") as QSUserObservations?
                                if (observations != null) {
                                    session!!.userComment = observations.comment
                                    session!!.userReference = observations.reference
                                }
                                // The number of updated rows is only logged; the caller receives
                                // no result.
                                val rowsUpdated = db.qsMonitoringSessionDao().update(session!!)
                                Log.d(TAG, "updated monitoringSession = $rowsUpdated")
                                rowsUpdated
                            } else {
                                null
                            }
                        } catch (exp: RejectedExecutionException) {
                            null
                        } catch (exp: NullPointerException) {
                            null
                        }
                    }).get()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Event logs use the current time and session id, so they sit in the same sequence as the
     * periodic logs.
     */
    override fun traceEvent(eventName: String?) {
        Log.d(TAG,"tracing event :$eventName")
        that?.collect(System.currentTimeMillis(), lastInsertSessionId, eventName)
    }

    companion object {

        val TAG = "MonitoringEngine"

    }
}
