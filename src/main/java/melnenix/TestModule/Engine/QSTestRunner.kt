/*
 * Drives one network test through a QSGenericTester and reports its lifecycle to a
 * QSITesterDelegate. execute() records a traffic baseline and a start time, then asks the tester
 * to initialize. When initialization succeeds, it starts a periodic progress runnable and a
 * timeout runnable on a shared Handler. The timeout and initialization-failure paths both go
 * through ensureNotFinished, so whichever comes first fills QSTestMetrics and calls updateMetrics
 * and finish, and a later one only logs. finish works out a wait, runs the tester's doAfterTest,
 * and sends didFinish through temporisation so it never comes earlier than minimumDuration after
 * execute.
 */
package melnenix.TestModule.Engine

import android.os.Handler
import android.util.Log

import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.max
import kotlin.math.min

import melnenix.QOSI
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Engine.Testers.QSGenericTester
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Interfaces.QSITesterDelegate
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.Exceptions.QSTestException
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSBitrate
import melnenix.TestModule.Model.QSBitrateUnit
import melnenix.TestModule.Model.QSLaggable
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.Utils.MyUtils

class QSTestRunner : IQSEventListener {

    /**
     * Alias for the runner, used inside the anonymous handlers and runnables below, where this
     * refers to the inner object.
     */
    internal val that: QSTestRunner = this

    internal lateinit var tester: QSGenericTester
    internal lateinit var delegate: QSITesterDelegate
    /**
     * Set once by ensureNotFinished, so the first completion path to claim it fills metrics and
     * calls finish, and later paths through the guard do nothing.
     */
    internal val isFinished = AtomicBoolean(false)
    /**
     * Device traffic counter in the action's direction, captured in execute. globalDataTransfered
     * subtracts it, and a value of 0 makes that getter report 0.
     */
    internal var globalTraffic: Long = 0
    /**
     * Created when initialize succeeds and fired after action.timeout seconds. It is kept so
     * stopTimers and abortTest can cancel it.
     */
    internal var timeoutRunnable: Runnable? = null
    /**
     * Milliseconds that must pass between testNanoStart and any didFinish sent through
     * temporisation.
     */
    internal var minimumDuration: Int = 500
    /**
     * System.nanoTime taken in execute, the reference point for temporisation.
     */
    internal var testNanoStart: Long = 0
    internal var testNanoEnd: Long = 0
    private var _action: QSAction? = null

    private var

            mTimerTask: TimerTask? = null
    private var timerRunnable: Runnable? = null
    private var handler: Handler? = null
    private var qsSystemMetricsManager: QSSystemMetricsManager? = null

    var metrics: QSTestMetrics? = null
        private set
    var lastMetrics: QSTestInstantMetrics? = null
        private set
    var currentFamily: QSNetworkFamily? = null
        private set
    /**
     * Reads always come from the tester's action; the setter only stores the backing field.
     */
    internal var action: QSAction
        get() = this.tester.action
        set(value) {
            _action = value
        }

    /**
     * When true, finish adds waitDuration to the time left in the timeout instead of using
     * waitDuration alone.
     */
    private var _synchronized: Boolean = false
    private var _progress: Float = 0.toFloat()
    private var timer: Timer? = null
    /**
     * Percentage capped at 100: elapsed time as a share of the action timeout, or the tester's own
     * progress if higher. Example: with a 10 s timeout, 2500 ms elapsed gives 25, and a tester
     * progress of 40 returns 40.
     */
    internal var progress: Float
        @Synchronized get() {
            var prog = 0f
            if (this.lastMetrics != null && this.tester.action.timeout > 0) {
                prog = this.lastMetrics!!.elapsedTime * 1f / (this.tester.action.timeout * 1000f)
            }
            return min(100f, max(prog * 100, this.tester.progress))
        }
        set(_progress) {
            this._progress = _progress
        }

    /**
     * Device-wide traffic in the action's direction since execute, from the system metrics
     * manager. It returns 0 when the baseline is 0, when the manager throws QSGenericException, or
     * when the difference is negative. Example: baseline 1,000,000 and current 1,250,000 give
     * 250,000.
     */
    val globalDataTransfered: Long
        get() {

            if (this.globalTraffic == 0L) return 0

            val globalTrafficAux: Long = try {
                QSSystemMetricsManager.getInstance().qsTrafficsData?.getTraffic(this.tester.action.type.getDirection())?.minus(this.globalTraffic)!!
            } catch (e: QSGenericException) {
                e.printStackTrace()
                return 0
            }

            return if (globalTrafficAux < 0) 0 else globalTrafficAux
        }

    /**
     * Handler() binds to the calling thread's Looper, so this runner must be built on a Looper
     * thread, and every runnable below runs there. Synchronized mode is off.
     */
    constructor(tester: QSGenericTester, delegate: QSITesterDelegate) {

        this.tester = tester
        this.delegate = delegate
        this.action = tester.action

        try {
            this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }


        this.handler = Handler()

        this.tester.setEventListener(this)
        this._synchronized = false
    }

    /**
     * Same setup as above, but the caller chooses whether finish adds the wait to the remaining
     * timeout.
     */
    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate) {

        this.tester = tester
        this.delegate = delegate
        this.action = tester.action

        try {
            this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }


        this.handler = Handler()

        this.tester.setEventListener(this)
        this._synchronized = _synchronized
    }

    /**
     * Posts to handlerWithLooper when it is given, so callbacks run on that handler's thread.
     * Otherwise it falls back to a Handler for the calling thread.
     */
    constructor(tester: QSGenericTester, _synchronized: Boolean, delegate: QSITesterDelegate, handlerWithLooper: Handler?) {

        this.tester = tester
        this.delegate = delegate
        this.action = tester.action

        try {
            this.qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }


        if (handlerWithLooper != null) {
            this.handler = handlerWithLooper
        } else {
            this.handler = Handler()
        }

        this.tester.setEventListener(this)
        this._synchronized = _synchronized
    }

    /**
     * Synchronized on the runner, so the timeout runnable and an error callback cannot both pass
     * the isFinished check. Only the first caller runs the block.
     */
    @Synchronized
    internal fun ensureNotFinished(ifNotFinished: () -> Unit) {
        if (!isFinished.get()) {
            isFinished.set(true)
            ifNotFinished()
        } else {
            Log.d(TAG, "========ALREADY FINISHED========")
        }
    }

    /**
     * Execute the full test (before, test, wait if necessary and after test)
     *
     */
    fun execute() {
        try {
            // A QSGenericError network type maps to unknownFamily; any other type is cast to
            // QSNetworkFamily. A QSGenericException leaves currentFamily unchanged.
            this.currentFamily = if (this.qsSystemMetricsManager?.qsNetworkData?.type is QSGenericError) QSNetworkFamily.unknownFamily else this.qsSystemMetricsManager?.qsNetworkData?.type as QSNetworkFamily?
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        this.testNanoStart = System.nanoTime()
        // Metrics must exist before initialize, because every callback below and instantMetrics
        // read it.
        this.metrics = QSTestMetrics(MyUtils.currentDate)
        try {
            // Baseline for globalDataTransfered. If the manager throws, the field keeps its
            // previous value, and on the first run that value is 0, so device traffic then reads
            // as 0.
            this.globalTraffic = QSSystemMetricsManager.getInstance().qsTrafficsData?.getTraffic(this.tester.action.type.getDirection())!!
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }


        // Reposts itself before computing, so the next tick is already scheduled every
        // DEFAULT_TIMER_VALUE ms until stopTimers or abortTest removes it. Each tick reports
        // instant metrics and stores them as lastMetrics for the next speed delta.
        this.timerRunnable = object : Runnable {
            override fun run() {

                val handler = this@QSTestRunner.handler
                handler?.postDelayed(this, DEFAULT_TIMER_VALUE.toLong())

                val instantETMetrics = that.instantMetrics()
                if (instantETMetrics != null) {
                    that.delegate.didUpdate(instantETMetrics, that)
                    that.lastMetrics = instantETMetrics
                }
            }
        }


        // Delegate order is willInitialize, then willStart once initialization succeeds, then
        // periodic didUpdate calls.
        this.delegate.willInitialize(this)
        this.tester.initialize(object : ICompletionHandler<Any?> {
            override fun onSuccess(data: Any?) {
                // initializedDate becomes the start point for the elapsed time in instantMetrics.
                that.metrics!!.initializedDate = Date()

                that.metrics?.startDate = Date()
                that.delegate.willStart(that)

                val runnable = that.timerRunnable
                if (runnable != null) {
                    that.handler?.post(runnable)
                }

                try {
                    // A QSTestException from doTest is only logged; the timeout below is still
                    // armed either way.
                    that.tester.doTest(QSTestRunnerExecuteOnSuccessClosure2x2(this@QSTestRunner))
                } catch (e: QSTestException) {
                    e.printStackTrace()
                }

                // Runs on the handler after action.timeout seconds. It stops both runnables, then
                // takes launch and end times from the tester's handleTimeout map, using the
                // current time for any end time the map lacks.
                that.timeoutRunnable = Runnable {
                    Log.d(TAG, " ----- timeout ------ finished ?" + that.isFinished)
                    ensureNotFinished {
                        that.stopTimers()
                        val data = that.tester.handleTimeout()
                        if (data.containsKey("nanoLaunchTime")) {
                            that.metrics!!.nanoLaunchTime = data["nanoLaunchTime"] as Long
                        }
                        if (data.containsKey("launchDate")) {
                            that.metrics!!.launchDate = data["launchDate"] as Date
                        }
                        if (data.containsKey("nanoEndTime")) {
                            that.metrics!!.nanoEndTime = data["nanoEndTime"] as Long
                        } else {
                            that.metrics!!.nanoEndTime = System.nanoTime()
                        }
                        if (data.containsKey("endTimeInMillis")) {
                            that.metrics!!.endTimeInMillis = data["endTimeInMillis"] as Long
                        } else {
                            that.metrics!!.endTimeInMillis = System.currentTimeMillis()
                        }
                        if (data.containsKey("startTimeInMillis")) {
                            that.metrics!!.startTimeInMillis = data["startTimeInMillis"] as Long
                        }
                        // Transfer-type actions use nanoEndTime minus nanoInitializedTime in ms;
                        // for example, 9,000,000,000 minus 1,000,000,000 gives 8000. Latency, ping
                        // and pingTCP instead use the tester's "time" value, as a Long or as a
                        // Float truncated to Long, and keep the tester comment.
                        if (that.tester.action.type != QSActionType.latency && that.tester.action.type != QSActionType.ping && that.tester.action.type != QSActionType.pingTCP) {
                            that.updateMetrics((that.metrics!!.nanoEndTime - that.metrics!!.nanoInitializedTime) / 1000000)
                        } else {
                            that.metrics!!.testComment = that.tester.comment
                            if (data.containsKey("time") && data.containsKey("time")) {
                                try {
                                    that.updateMetrics(data["time"] as Long)
                                } catch (e: ClassCastException) {
                                    that.updateMetrics((data["time"] as Float).toLong())
                                }

                            }
                        }


                        // The map has to carry "status" as a QSTestStatus, since it is cast
                        // directly.
                        that.finish(data["status"] as QSTestStatus)
                    }
                }

                val timeout = that.timeoutRunnable
                if (timeout != null) {
                    // The timeout is in seconds and is converted to ms for the delay.
                    that.handler?.postDelayed(timeout, that.tester.action.timeout * 1000.toLong())
                }
            }


            /**
             * Method used while initializing test has failed
             * @param testerError Error returned by tester
             * @param errorReason reason of the failure
             * @param errorData additional data, a HashMap with details when available
             */
            override fun onError(testerError: QSTestError, errorReason: String, errorData: Any?) {

                // Defaults used when errorData is not a HashMap: failed status and an elapsed time
                // of 0.
                var status: QSTestStatus = QSTestStatus.failed
                var timeElapsed: Long = 0

                if (errorData is HashMap<*, *>) {

                    if (errorData.containsKey("time")) {
                        try {
                            timeElapsed = errorData["time"] as Long
                        } catch (e: ClassCastException) {
                            timeElapsed = (errorData["time"] as Float).toLong()
                        }

                    }
                    status = errorData["status"] as QSTestStatus

                    // A failure with no device traffic since execute is reported as offline.
                    if (status == QSTestStatus.failed && that.globalDataTransfered <= 0) {
                        status = QSTestStatus.offline
                    }


                    if (errorData.containsKey("nanoLaunchTime")) {
                        that.metrics!!.nanoLaunchTime = errorData["nanoLaunchTime"] as Long
                    }
                    if (errorData.containsKey("launchDate")) {
                        that.metrics!!.launchDate = errorData["launchDate"] as Date
                    }

                    if (errorData.containsKey("nanoEndTime")) {
                        that.metrics!!.nanoEndTime = errorData["nanoEndTime"] as Long
                    } else {
                        that.metrics!!.nanoEndTime = System.nanoTime()
                    }
                    if (errorData.containsKey("endTimeInMillis")) {
                        that.metrics!!.endTimeInMillis = errorData["endTimeInMillis"] as Long
                    } else {
                        that.metrics!!.endTimeInMillis = System.currentTimeMillis()
                    }
                    // With defaultTime, "time" is treated as a nanoTime stamp and converted to ms
                    // since metrics.nanoStartTime; other calculation types keep it as given.
                    // Example: a time of 3,500,000,000 and a nanoStartTime of 1,000,000,000 give
                    // 2500.
                    var calculationType = QSTimeCalculation.defaultTime
                    if (errorData.containsKey("calculationType")) {
                        calculationType = errorData["calculationType"] as QSTimeCalculation
                    }
                    if (calculationType == QSTimeCalculation.defaultTime) {
                        timeElapsed = (timeElapsed - that.metrics!!.nanoStartTime) / 1000000
                    }
                    // The tester comment wins, and errorReason fills in only when that comment is
                    // null.
                    that.metrics!!.testComment = that.tester.comment ?: errorReason
                }
                Log.d(TAG, testerError.toString() + "  " + errorReason)

                // Uses the same once-only guard as the timeout runnable, so an error that arrives
                // after the test has finished only logs.
                ensureNotFinished {
                    that.delegate.didFailInitializing(testerError, that)
                    that.updateMetrics(timeElapsed)
                    that.finish(status)
                }
            }
        })


    }

    /**
     * Copies lag data from QSLaggable testers, with lagDuration divided by 1,000,000. It copies
     * the tester's transfer count only when positive, adds the device-wide transfer, and stores
     * elapsedTime as given.
     */
    internal fun updateMetrics(elapsedTime: Long) {

        if (this.tester is QSLaggable) {
            this.metrics!!.lagCount = (this.tester as QSLaggable).lagCount
            this.metrics!!.lagDuration = (this.tester as QSLaggable).lagDuration / 1000000
        }

        if (this.tester.dataTransfered > 0) {
            this.metrics!!.dataTransfered = this.tester.dataTransfered
        }
        this.metrics!!.deviceDataTransfered = that.globalDataTransfered
        this.metrics!!.elapsedTime = elapsedTime
    }

    /**
     * Sends the measured metrics at once, then decides how long to wait before the after-test
     * step. toWait begins as the time left in the timeout since startDate. Synchronized mode adds
     * waitDuration to it; otherwise toWait is just waitDuration. Example: a 10 s timeout with 4000
     * ms passed and waitDuration 2 gives 8000 in synchronized mode, or 2000 otherwise.
     */
    internal fun finish(status: QSTestStatus) {

        this.testNanoEnd = System.nanoTime()

        val measuredMetrics = this.metrics
        this.delegate.didFinishedMeasuring(status, measuredMetrics, null, that)

        var toWait: Long = 0

        toWait = (this.tester.action.timeout * 1000 - (System.currentTimeMillis() - measuredMetrics!!.startDate.time)).toLong()

        if (this._synchronized) {
            toWait += this.tester.action.waitDuration * 1000.toLong()
        } else {
            toWait = this.tester.action.waitDuration * 1000.toLong()
        }
        // A positive wait announces willWait and runs doAfterTest. A zero wait runs doAfterTest
        // only for call and youtube. Any other zero wait, and any negative wait, aborts the tester
        // and sends didFinish without doAfterTest. Example: in synchronized mode, 12000 ms passed
        // against a 10 s timeout with waitDuration 1 gives -1000.
        if ((this.tester.action.type != QSActionType.call && this.tester.action.type != QSActionType.youtube) || toWait != 0L) {
            if (toWait > 0) {
                this.delegate.willWait(toWait, that)

                this.launchDoAfterTest(status, toWait)

            } else {
                this.tester.abort()
                this.temporisation {
                    delegate.didFinish(status, measuredMetrics, null, that)

                }
            }
        } else {
            this.launchDoAfterTest(status, toWait)
        }
    }

    /**
     * The delay after doAfterTest is toWait minus doAfterTest's own duration, so the total pause
     * stays toWait. Example: a toWait of 8000 with doAfterTest taking 1500 ms posts after 6500 ms.
     */
    private fun launchDoAfterTest(status: QSTestStatus, toWait: Long) {
        val beforeDoAfter = System.currentTimeMillis()
        this.tester.doAfterTest(status, metrics, object : ICompletionHandler<Any?> {
            override fun onSuccess(data: Any?) {
                val afterDoAfter = System.currentTimeMillis()
                if (that.handler != null) {
                    that.handler!!.postDelayed({

                        that.tester.abort()
                        // A null result finishes with the runner's own status and metrics. A
                        // HashMap result supplies the status and metrics passed to didFinish
                        // instead.
                        if (data == null) {

                            that.temporisation {
                                that.delegate.didFinish(status, that.metrics, null, that)
                            }

                        } else if (data is HashMap<*, *>) {

                            val statusAux = data["status"] as QSTestStatus
                            val metrics = data["metrics"] as QSTestMetrics

                            // For call or youtube actions, the launch duration comes from the
                            // matching key when it is present.
                            if (that.tester.action.type == QSActionType.call) {
                                if (data.containsKey("callLaunchDuration")) {
                                    Log.d("didTrace", (data["callLaunchDuration"] as Long).toString())
                                    metrics.launchDuration = data["callLaunchDuration"] as Long
                                }

                            } else if (that.tester.action.type == QSActionType.youtube) {

                                if (data.containsKey("youtubeLaunchDuration")) {
                                    Log.d("didTrace", that.metrics?.initialisationDelay.toString() + " ---- " + data["youtubeLaunchDuration"] as Long)
                                    metrics.launchDuration = data["youtubeLaunchDuration"] as Long
                                }
                            }


                            that.temporisation {
                                that.delegate.didFinish(statusAux, metrics, null, that)
                            }
                        }
                    }, toWait - (afterDoAfter - beforeDoAfter))
                }

                // One more instant update goes out right after doAfterTest succeeds, before the
                // delayed didFinish.
                val instantETMetrics = that.instantMetrics()
                if (instantETMetrics != null) {
                    that.delegate.didUpdate(instantETMetrics, that)
                    that.lastMetrics = instantETMetrics
                }
            }

            /**
             * Method used while terminating test has failed
             * @param testerError Error returned by tester
             * @param errorReason reason of the failure
             * @param errorData additional data
             */
            override fun onError(testerError: QSTestError, errorReason: String, errorData: Any?) {
                TODO("not implemented")
            }
        })
    }


    /**
     * Cancels the pending tick and timeout without aborting the tester or touching isFinished.
     */
    internal fun stopTimers() {
        val timerRunnable = this.timerRunnable
        if (timerRunnable != null) {
            if (this.handler != null) {
                this.handler!!.removeCallbacks(timerRunnable)
            }
        }

        val timeoutRunnable = this.timeoutRunnable
        if (timeoutRunnable != null) {
            if (this.handler != null) {
                this.handler!!.removeCallbacks(timeoutRunnable)
            }
        }
    }

    /**
     * generate instant metrics during test
     *
     * @return instant metrics
     */
    private fun instantMetrics(): QSTestInstantMetrics? {
        if (this.metrics == null) {
            return null
        }

        // Elapsed time counts from initializedDate once initialize has succeeded, and from
        // startDate before that.
        val startTime = if (this.metrics!!.initializedDate != null) this.metrics!!.initializedDate!!.time else this.metrics!!.startDate.time

        val elapsedTime = System.currentTimeMillis() - startTime

        var transferredData: Long = 0

        // isOps is true when the figure is device-wide traffic, which is used whenever the
        // tester's own count is not positive.
        var isOps: Boolean = false
        if (this.tester.dataTransfered > 0) {
            transferredData = this.tester.dataTransfered
            isOps = false
        } else {
            transferredData = globalDataTransfered
            isOps = true
        }

        // Average speed is transfer per second over the whole elapsed time; for example, 5,000,000
        // over 2000 ms gives 2,500,000.
        val averageSpeed = QSBitrate(transferredData * 1f / (elapsedTime / 1000f), QSBitrateUnit.ops)
        var currentSpeed = QSBitrate(0.0)

        // Current speed uses the change since the previous tick; for example, going from 1000 ms
        // and 1,000,000 to 1500 ms and 1,600,000 gives 1,200,000. It stays 0 on the first tick or
        // when no time has passed.
        if (this.lastMetrics != null) {
            val deltaTime = elapsedTime - this.lastMetrics!!.elapsedTime
            val deltaData = transferredData - this.lastMetrics!!.dataTransfered
            if (deltaTime > 0) {
                currentSpeed = QSBitrate(deltaData * 1f / (deltaTime / 1000f), QSBitrateUnit.ops)
            }
        }

        val ret = QSTestInstantMetrics(currentSpeed, averageSpeed, elapsedTime, transferredData, isOps)
        return ret
    }

    override fun traceEvent(eventName: String) {
        // Events are forwarded only after execute has created metrics.
        if (this.instantMetrics() != null) {
            this.delegate.didTraceEvent(eventName)
        }

    }

    /**
     * Interrupt the test
     */
    fun abortTest() {
        // Aborts the tester and cancels both runnables. isFinished is left unchanged, and no
        // delegate callback is made here.
        this.tester.abort()
        val timerRunnable = this.timerRunnable
        if (timerRunnable != null) {
            if (this.handler != null) {
                this.handler!!.removeCallbacks(timerRunnable)
            }
        }
        val timeoutRunnable = this.timeoutRunnable
        if (timeoutRunnable != null) {
            if (this.handler != null) {
                this.handler!!.removeCallbacks(timeoutRunnable)
            }
        }
    }

    /**
     * Delays then() until at least minimumDuration ms have passed since testNanoStart. Example: at
     * 320 ms since start, then() is posted after 180 ms.
     */
    private fun temporisation(then: () -> Unit) {
        val testNanoEnd = System.nanoTime()
        if ((testNanoEnd - this.testNanoStart) / 1000000 >= this.minimumDuration) {
            then()
        } else {
            val toWait = minimumDuration - ((testNanoEnd - this.testNanoStart) / 1000000)
            this.handler?.postDelayed(
                    {
                        then()
                    }, toWait)
        }
    }

    companion object {
        private val TAG = "QSTestRunner"
        /**
         * Tick period in ms for the progress runnable. It is taken from the configuration when one
         * is set at the companion's first use, and otherwise from the default.
         */
        var DEFAULT_TIMER_VALUE = QOSI.configuration?.testUpdateRate ?: QOSI.DEFAULT_TEST_UPDATE_RATE
    }


}
