/*
 * Runs one scenario. Test servers are chosen when the runner is built. After that, the runner
 * either schedules an alarm to relaunch the scenario later or steps through the scenario's actions
 * one by one, building a tester and a QSTestRunner for each. Control goes from start, through an
 * optional wait, to startTest, then the runner callbacks, then next(). next() posts the following
 * action, loops back to index 0 after loopDelay, or finishes the cycle. The state field gates this
 * chain: next() only advances while state is testing, and a Timer reads the same field to report
 * progress or remaining wait time to the delegate.
 */
package melnenix.TestModule.Engine

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.widget.Toast

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import melnenix.Collector.QSDataCollector
import melnenix.Collector.QSThreadPool
import melnenix.Database.room.Entities.QSScenario
import melnenix.Database.room.Entities.QSServer
import melnenix.Database.room.Entities.QSTimeoutGroup
import melnenix.QOSI
import melnenix.Receivers.AlarmReceiverForAutolaunch
import melnenix.Receivers.AlarmReceiverForBackgroundTest
import melnenix.SystemMetrics.Managers.QSLocationManager
import melnenix.SystemMetrics.Managers.QSLocationManagerHuawei
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Engine.Testers.QSGenericTester
import melnenix.TestModule.Engine.Testers.QSYoutubeIframeTester
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate
import melnenix.TestModule.Interfaces.QSITesterDelegate
import melnenix.TestModule.Interfaces.QSScenarioRunnerDelegate
import melnenix.TestModule.Interfaces.QSUIITesterDelegate
import melnenix.TestModule.Model.Exceptions.QSActionFactoryException
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSActionType
import melnenix.TestModule.Model.QSLaunchMode
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSScenarioType
import melnenix.TestModule.Model.QSStreamTracable
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSTrafficDirection
import melnenix.TestModule.Model.QSUserObservations
import melnenix.Utils.MyUtils

/**
 * Holds the progress of one scenario run: the action index, the loop number, the timeout groups,
 * and the tracer that records each traced action. The delegate receives every lifecycle event and
 * supplies the layout and activity context that some testers need.
 */
class QSScenarioRunner {
    /**
     * Alias for this, so the anonymous objects and lambdas below can reach the runner's members
     * without qualified this.
     */
    internal val that = this
    companion object {
        internal val TAG = "QSScenarioRunner"
    }
    /**
     * Public, coarse view of state. Every place that sets state also sets this field, except the
     * skip taken when no tester exists.
     */
    enum class QSRunningState {
        IDLE, INITIALIZING, TESTING, WAITING
    }
    /**
     * The internal state used for control flow. The waiting case carries the target date, so the
     * progress timer can compute the milliseconds left.
     */
    internal sealed class State {
        object idle : State()
        object testing : State()
        object initializing : State()
        data class waiting(val date: Date) : State()
    }
    private val delegate: QSScenarioRunnerDelegate
    public val scenario: QSScenario
    private var runner: QSTestRunner? = null
    public var observations: QSUserObservations?=null
    /**
     * Index into scenario.actions of the action being prepared or run. It is reset to 0 at each
     * start and at each new loop.
     */
    internal var currentTestIndex: Int = 0
    /**
     * Number of cycles already completed. It is incremented only inside the finishCycle callback
     * when another loop follows.
     */
    public var loopCount: Int = 0
        private set
    /**
     * Handshake flag between the tracer and didFinish. didFinish polls it and will not call next()
     * until it becomes true, then resets it to false for the next action.
     */
    internal var tracerHasRecordedEverything = false
    /**
     * Number of cycles to run. A configured value of 0 is mapped to Int.MAX_VALUE, so the runner
     * keeps looping until stop().
     */
    private var totalLoopCount: Int = 1
    private var hasBeenStopped = false
    internal var isFinished = false
    /**
     * Pause between cycles in milliseconds. The configuration and the second constructor give
     * seconds, which are multiplied by 1000; for example, 5 becomes 5000.
     */
    private var loopDelay: Int = 0
    /**
     * Counts didUpdate calls within the current action. It is reset in startTest and used to pick
     * which updates are traced.
     */
    private var numberOfTimerTicks = 0
    /**
     * One-based sequence number given to timer traces within an action. The trace with index 1 is
     * labelled FIRST_TIMER_TRACE.
     */
    private var traceIndex = 1

    internal var state: State = State.idle
    public var runningState: QSRunningState = QSRunningState.IDLE
    internal var _currentAction: QSAction? = null
    /**
     * Action types that may run when isInBackgroundMode is true. startTest skips every other type.
     */
    private val authorizedActionInBackgroundMode: Array<QSActionType> = arrayOf(QSActionType.download, QSActionType.request, QSActionType.latency, QSActionType.uploadEmbedded, QSActionType.uploadGenerated, QSActionType.ping)
    /**
     * Timeout groups that are currently active. Groups are added when their first index is reached
     * and dropped once atIndex leaves their range.
     */
    private var togs: ArrayList<QSTimeoutGroup> = arrayListOf()

    internal var tracer: QSTracer?=null
    private var handler: Handler?=null
        set(value) {
            field = value
        }
    internal var progressTimer: Timer? = null

    private var qsSystemMetricsManager: QSSystemMetricsManager? = null
    public var currentServer: QSServer
        private set
    public var videoServer: QSServer
        private set
    internal var hostEmail: String? = null
    internal var participantEmail: String? = null
    internal var allowVideo = false
    internal var autoRecord = false
    internal var launchingOptions: HashMap<String, Any>? = null
    private var isInBackgroundMode: Boolean = false

    internal var overrideLoop: Int? = null
    internal var overrideLoopDelay: Long? = null

    constructor(scenario: QSScenario, observations: QSUserObservations?, delegate: QSScenarioRunnerDelegate) {
        System.out.println(" init")
        this.scenario = scenario
        this.observations = observations
        this.delegate = delegate

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance()
        } catch (e: QSGenericException) {
            e.printStackTrace()
        }

        tracer = QSTracer(scenario.configuration.reverseGeocoding, scenario.configuration.ipGeocoding)
        // A loopCount of 0 means endless looping. Any other value is used as the exact number of
        // cycles.
        totalLoopCount = if (scenario.configuration.loopCount == 0) Int.MAX_VALUE else scenario.configuration.loopCount
        loopDelay = (scenario.configuration.loopDelay ?: 0) * 1000

        // Without a QOSI configuration, both the test server and the video server fall back to the
        // default test server's URL.
        if(QOSI.configuration == null){
            currentServer = QSServer(QOSI.defaultTestServer?.url)
            videoServer = QSServer(QOSI.defaultTestServer?.url)
        }
        else {
            currentServer = QOSI.configuration?.chooseServer() ?: QSServer(QOSI.defaultTestServer?.url)
            videoServer = QOSI.configuration?.chooseVideoServer() ?: QSServer(QOSI.defaultTestServer?.url)
        }
    }

    /**
     * Same as the primary constructor, but non-null arguments override the configured loop count
     * and delay. The delay is given in seconds, and 0 again means unlimited loops.
     */
    constructor(scenario: QSScenario, observations: QSUserObservations?, delegate: QSScenarioRunnerDelegate, loopCount: Int? , loopDelay: Int?) : this(scenario, observations, delegate) {
        if (loopCount != null) {
            System.out.println(" 2nd constructor")
            totalLoopCount = if (loopCount == 0) Int.MAX_VALUE else loopCount
        }

        if (loopDelay != null) {
            this.loopDelay = loopDelay * 1000
        }
    }

    /**
     * Background-mode runner. The supplied handler is kept, because start() only creates its own
     * Handler when isInBackgroundMode is false.
     */
    constructor(scenario: QSScenario, observations: QSUserObservations?, delegate: QSScenarioRunnerDelegate, handler: Handler) : this(scenario, observations, delegate) {
        isInBackgroundMode = true
        this.handler = handler
    }

    /**
     * Entry point used with launch options: it flags the scenario as running, clears the stopped
     * flag, and stores the map that start() consults for the keys exactTimeForTest and
     * background_mode.
     */
    fun  start(map: HashMap<String,Any>){
        QOSI.setIsScenarioRunning(true)
        hasBeenStopped = false
        this.launchingOptions = map
        this.start()
    }

    /**
     * Handler() with no argument binds to the calling thread's Looper. That thread therefore needs
     * a Looper for the handler posts in waitBeforeTest and next() to run.
     */
    fun start() {
        if (isInBackgroundMode){
            Log.d("scenarioRunner","already got handler")
        }
        else{
        handler = Handler()
        }
        // In auto launch mode without launch options, nothing is tested now. An alarm is scheduled
        // and the method returns.
        if (scenario.configuration.launchMode == QSLaunchMode.auto && this.launchingOptions == null && scenario.type != QSScenarioType.BACKGROUND) {
            launchAutolaunchService()
            Log.d(TAG, "===launching autolaunch service =====")
            return
        } else if (scenario.type == QSScenarioType.BACKGROUND  && launchingOptions?.containsKey("background_mode") != true) {
            launchBackgroundTestService(launchingOptions?.get("background_test_session_duration") as Int?)
            Log.d(TAG, "===launching backgroundTest service =====")
            if (delegate is Activity) {
                delegate.finish()
            }
            return
        }

        Log.d(TAG, "===launching real scenario =====");
        currentTestIndex = 0
        isFinished = false
        (qsSystemMetricsManager)?.startLocationListener(if (MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)
        // The background_mode option overrides the mode chosen by the constructor. Its value must
        // be a Boolean or the cast throws.
        if (launchingOptions?.containsKey("background_mode") == true) {
            isInBackgroundMode = launchingOptions?.get("background_mode") as Boolean
        }

        // When user input is requested, the delegate's beforeTest runs first. The observations it
        // returns replace the current ones before testing or waiting begins.
        if (scenario.configuration.askUserInput) {

            delegate.beforeTest(this, object : ICompletionHandler<QSUserObservations> {
                override fun onSuccess(data: QSUserObservations?) {

                    observations = data

                    // An exactTimeForTest option is an epoch time in milliseconds. The runner
                    // enters waiting state so the progress timer shows a countdown until
                    // waitBeforeTest runs the callback.
                    if (launchingOptions != null && launchingOptions!!.containsKey("exactTimeForTest")) {
                        this@QSScenarioRunner.state = State.waiting(Date(launchingOptions!!["exactTimeForTest"] as Long))
                        that.runningState = QSRunningState.WAITING
                        that.startProgressTimer()
                        waitBeforeTest(launchingOptions,handler, {
                            that.state = State.testing
                            that.runningState = QSRunningState.TESTING
                            that.startTest(0)

                        })
                        return
                    }
                    that.state = State.testing
                    that.runningState = QSRunningState.TESTING
                    that.startTest(0)
                    that.startProgressTimer()
                }

                override fun onError(errorType: QSTestError?, errorDescription: String?, extra: Any?) {
                    TODO("not implemented")
                }
            }
            )

        } else {
            // Same wait-or-start choice as the branch above, minus the user-input step.
            if (launchingOptions != null && launchingOptions!!.containsKey("exactTimeForTest")) {
                this.state = QSScenarioRunner.State.waiting(Date(launchingOptions!!["exactTimeForTest"] as Long))
                that.runningState = QSRunningState.WAITING
                that.startProgressTimer()
                waitBeforeTest(launchingOptions,handler, {
                    this.state = QSScenarioRunner.State.testing
                    that.runningState = QSRunningState.TESTING
                    that.startTest(0)
                })

            } else {
                this.state = QSScenarioRunner.State.testing
                that.runningState = QSRunningState.TESTING
                that.startTest(0)
                that.startProgressTimer()
            }
        }
    }
    /**
     * Runs `then` right away unless exactTimeForTest lies in the future; if it does, `then` is
     * posted on the handler after the difference. For example, a target 30000 ms ahead gives delta
     * 30000, while a past target gives delta ≤ 0 and runs immediately.
     */
    private fun waitBeforeTest(launchingOptions: HashMap<String,Any>?, handler: Handler?, then: () -> Unit) {
        if (launchingOptions == null) {
            then()
            return
        }

        if (launchingOptions.containsKey("exactTimeForTest")) {
            val delta = (launchingOptions["exactTimeForTest"] as Long) - System.currentTimeMillis()
            Log.d(TAG, "delta = $delta")
            if (delta <= 0) {
                then()
                return
            }
            // With no handler there is nothing to delay on, so the test starts at once instead of
            // waiting.
            if (handler != null) {
                handler?.postDelayed({
                    Log.d(TAG, "OK, finished waiting")
                    then()
                }, delta)
            } else {
                Log.e(TAG, "error while waiting for test : Handler is null");
                then()
            }
            return
        }
        then()
        return
    }

    /**
     * Pauses only the location listener. Any running test continues.
     */
    fun pause() {
        qsSystemMetricsManager!!.pauseLocationListener()
    }

    fun resume() {
        qsSystemMetricsManager!!.startLocationListener(if (MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)
    }

    /**
     * Marks the run finished before aborting the runner. When the aborted test's callbacks reach
     * next(), the finishing branch is taken instead of the next action.
     */
    fun stop() {
        QOSI.setIsScenarioRunning(false)

        isFinished = true
        hasBeenStopped = true
        runner?.abortTest()

        // Whether the tracer treats the current action as traced decides how the abort is
        // recorded. No current action counts as untraced.
        tracer?.abort(_currentAction?.shouldBeTraced() ?: false, scenario)
        stopProgressTimer()
    }

    fun hasBeenStopped(): Boolean {
        return this.hasBeenStopped
    }

    /**
     * Prepares and launches the action at atIndex. Every skip path sets state to testing before
     * calling next(), because next() ignores calls in any other state.
     */
    private fun startTest(atIndex: Int) {

        // After stop(), this hands control to next(), which reaches the finishing branch because
        // isFinished is true, provided state is still testing.
        if (isFinished) {
            next();
            Log.d(TAG, "skipping tests because script was cancelled")
            return
        }

        // Index 0 marks the start of a cycle, both on the first start and on every loop restart
        // from next().
        if (atIndex == 0) {
            this.delegate.cycleWillStart(that)
        }
        this.state = QSScenarioRunner.State.initializing
        that.runningState = QSRunningState.INITIALIZING
        numberOfTimerTicks = 0;

        currentTestIndex = atIndex
        traceIndex = 1
        // Groups that begin at this index are stamped with the current time, so their timeout is
        // measured from the first action they cover.
        val futureTogs = this.scenario.getTimeoutGroups(atIndex)!!
        for (tog in futureTogs) {
            tog.startDate = Date()
        }
        togs.addAll(futureTogs)

        // Keeps only groups whose range covers atIndex. For example, a group with from=2 and
        // length=3 stays for indices 2, 3 and 4 and is dropped at 5.
        togs = togs.filter { (it.from <= atIndex && (it.from + it.length) > atIndex) }.toCollection(ArrayList<QSTimeoutGroup>())

        // If any active group has already timed out, this action is skipped without being built.
        for (tog in togs) {
            if (tog.didTimeout()) {
                this.state = QSScenarioRunner.State.testing
                that.runningState = QSRunningState.TESTING
                this.next()
                return
            }
        }

        // A null emails value is passed as an empty string. A null action means no factory, no
        // default server, or a factory error, and the action is skipped.
        val action = this.createAction(this.currentTestIndex, this.currentServer, this.videoServer, hostEmail ?: "", participantEmail ?: "", allowVideo, autoRecord)

        if (action == null) {
            this.state = QSScenarioRunner.State.testing
            that.runningState = QSRunningState.TESTING
            this.next()
            return
        } else {
            _currentAction = action
        }

        if (this.isInBackgroundMode && !authorizedActionInBackgroundMode.contains(_currentAction?.type)) {
            Log.e(TAG, "[ScriptRunner] action ${_currentAction?.type} is not allowed in Background mode, skipping");
            this.state = QSScenarioRunner.State.testing
            that.runningState = QSRunningState.TESTING
            this.next()
            return
        }

        Log.d(TAG, "[ScriptRunner] Starting test  ${_currentAction!!.type}  n°${currentTestIndex + 1} / ${scenario.actions.size}  loop :$loopCount");

        // The tester is chosen from the action type. A null result means no tester exists for it,
        // and the user is told with a toast before the action is skipped.
        val tester = QSGenericTester.buildTester(_currentAction!!, QSSystemMetricsManager.context, scenario.configuration)

        if (tester == null) {
            Toast.makeText(QSSystemMetricsManager.context, "No tester available for this action.", Toast.LENGTH_SHORT).show()
            this.state = QSScenarioRunner.State.testing
            next()
            return
        }

        // Testers that draw UI get a layout from the delegate, and testers that need an Activity
        // get the delegate's context. Both happen before the runner is built.
        if (tester is QSUIITesterDelegate) {
            tester.setEmbeddedLayout(delegate.embeddingLayoutFor(_currentAction!!, this))
        }

        if (tester is QSIActivityContextDelegate) {
            tester.setActivityContext(this.delegate.getActivityContext())
        }


        // The delegate object maps QSTestRunner events onto the scenario delegate and the tracer.
        // The handler is passed as the runner's looper handler.
        runner = QSTestRunner(tester, scenario.configuration.clockMode, delegate = object : QSITesterDelegate {
            override fun willInitialize(qsTestRunner: QSTestRunner?) {
                delegate.testWillInitialize(tester.action, that)
            }

            override fun didTraceEvent(eventName: String?) {
                Log.d(TAG,">>>>>>>> didTraceEvent:" + eventName)
                // Streaming testers also trace their current streaming state and quality with the
                // event name.
                if(tester is QSStreamTracable){
                    tracer?.trace(0,eventName?:"",null,(tester as QSYoutubeIframeTester).streamingState,(tester as QSYoutubeIframeTester).streamingQuality)

                }else{
                    tracer?.trace(0,eventName?:"")
                }
            }

            // A failed initialization only notifies the delegate and aborts the tester. No next()
            // call happens here.
            override fun didFailInitializing(error: QSTestError, testRunner: QSTestRunner) {
                Log.d(TAG, "[Script] test failed to initialize. Action type :" + testRunner.action.type + " error :" + error);
                delegate.testDidFailToStart(tester.action, that)
                tester.abort()
            }

            override fun willStart(testRunner: QSTestRunner) {
                Log.d(TAG, "[Script] test will start. Action type " + testRunner.action.type);
                this@QSScenarioRunner.state = QSScenarioRunner.State.testing
                that.runningState = QSRunningState.TESTING
                delegate.testDidStart(testRunner.action, that)
            }

            // Waiting ends at now plus waitingTime. For example, 3000 ms yields a waiting date 3 s
            // ahead for the progress timer's countdown.
            override fun willWait(waitingTime: Long, testRunner: QSTestRunner?) {
                Log.d(TAG, "Will wait until :" + Date(Date().time + waitingTime))
                that.state = State.waiting(Date(Date().time + waitingTime))
                that.runningState = QSRunningState.WAITING
            }

            override fun didUpdate(metrics: QSTestInstantMetrics?, testRunner: QSTestRunner?) {
                delegate.testDidUpdate(metrics!!, testRunner!!.action, that)

                // Only every (traceRate / testUpdateRate)-th update is traced
                val configuration = QOSI.configuration
                val updateRate = configuration?.testUpdateRate ?: QOSI.DEFAULT_TEST_UPDATE_RATE
                val traceRate = configuration?.traceRate ?: QOSI.DEFAULT_TRACE_RATE
                // The interval is traceRate divided by updateRate, truncated to Int. With
                // traceRate 1000 and updateRate 250 it is 4, so ticks 0, 4, 8 and so on are
                // traced. The tick is counted after the check, so the first update is always
                // traced.
                val shouldTrace = numberOfTimerTicks.rem(
                    (
                            traceRate / (updateRate * 1f)
                            ).toInt()) == 0

                numberOfTimerTicks++;

                if (shouldTrace && testRunner.action.shouldBeTraced()) {
                    // For global-traffic metrics, 0 bytes is traced instead of dataTransfered.
                    if (metrics?.isGlobalTraffic as Boolean) {
                        if(tester is QSStreamTracable){
                            // traceIndex.also { traceIndex++ } passes the current index and then
                            // increments it, matching traceIndex++ in the non-streaming branch.
                            tracer?.trace(0,if(traceIndex == 1) QSTracer.FIRST_TIMER_TRACE else "",traceIndex.also { traceIndex++ },(tester as QSYoutubeIframeTester).streamingState,(tester as QSYoutubeIframeTester).streamingQuality)
                        }else{
                            tracer?.trace(0, if (traceIndex == 1) QSTracer.FIRST_TIMER_TRACE else "", traceIndex++)
                        }
                    } else {
                        if(tester is QSStreamTracable){
                            tracer?.trace(metrics!!.dataTransfered,if(traceIndex == 1) QSTracer.FIRST_TIMER_TRACE else "",traceIndex.also { traceIndex++ },(tester as QSYoutubeIframeTester).streamingState,(tester as QSYoutubeIframeTester).streamingQuality)
                        }else{
                            tracer?.trace(metrics!!.dataTransfered, if (traceIndex == 1) QSTracer.FIRST_TIMER_TRACE else "", traceIndex++)
                        }
                    }
                }
            }

            override fun didUpdate(metrics: QSTestInstantMetrics, progress: Float, testRunner: QSTestRunner) {
            }

            // Stops tracing once measuring ends. didFinish later adds any error or offline trace
            // and closes the test record.
            override fun didFinishedMeasuring(state: QSTestStatus, metrics: QSTestMetrics, error: QSTestError?, testRunner: QSTestRunner) {
                Log.d(TAG, "[Script] test did finish measuring. Action type :" + testRunner.action.type + " Status :" + state);
                delegate.testDidFinishMeasuring(testRunner.action, that)
                tracer?.tracing = false
            }

            override fun didFinish(state: QSTestStatus, metrics: QSTestMetrics, error: QSTestError?, testRunner: QSTestRunner) {
                // For traced actions, a failed or offline status first adds an "error" or
                // "offline" trace. Then the tracer closes the test record.
                if (testRunner.action.shouldBeTraced()) {
                    if (state == QSTestStatus.failed) {
                        if(tester is QSStreamTracable){
                            tracer?.trace(metrics.dataTransfered,"error",null,(tester as QSYoutubeIframeTester).streamingState,(tester as QSYoutubeIframeTester).streamingQuality)
                        }else{
                            tracer?.trace(metrics.dataTransfered, "error")
                        }
                    } else if (state == QSTestStatus.offline) {
                        if(tester is QSStreamTracable){
                            tracer?.trace(metrics.dataTransfered,"offline",null,(tester as QSYoutubeIframeTester).streamingState,(tester as QSYoutubeIframeTester).streamingQuality)
                        }else{
                            tracer?.trace(metrics.dataTransfered, "offline")
                        }
                    }

                    if (tracer != null) {
                        tracer!!.finishTracingTest(state, _currentAction!!, metrics, error, QSScenarioRunnerStartTestDidFinishClosure6x1(this@QSScenarioRunner))
                    }
                    else{
                        Log.d(TAG,"tracer is null!!")
                    }
                }else{
                    // Untraced actions have nothing to record, so the flag is set here and the
                    // wait loop below exits at once.
                    tracerHasRecordedEverything = true
                }

                // Going idle before testDidFinish means next() would refuse to advance during the
                // callback. The state is only restored to testing after the wait loop.
                that.state = State.idle
                that.runningState = QSRunningState.IDLE
                delegate.testDidFinish(state, testRunner.action, metrics, that)

                // Block until the tracer has stored everything for this test
                while (!tracerHasRecordedEverything) {
                    Thread.sleep(100)
                    Log.d(TAG, "waiting for end of recording")
                }
                tracerHasRecordedEverything = false
                that.state = QSScenarioRunner.State.testing
                that.runningState = QSRunningState.TESTING
                next()

            }
        }, handlerWithLooper = handler)
        // Tracer setup and runner.execute() run on the thread pool, not on the caller. At index 0
        // a new cycle is opened with the current server before the first test is traced.
        QSThreadPool.getInstance().execute{
            if (atIndex == 0) {
                tracer?.startNewCycle(this@QSScenarioRunner.scenario,that.observations,that.currentServer )
                tracer?.startTracingTest()
            }else if (_currentAction != null) {
                if(_currentAction!!.shouldBeTraced()){
                    tracer?.startTracingTest()
                }
            }
            runner?.execute()
        }



    }

    /**
     * Actions whose type direction is stationary are not traced; every other direction is.
     */
    internal fun QSAction.shouldBeTraced(): Boolean {
        return when (this.type.getDirection()) {
            QSTrafficDirection.stationary -> false
            else -> true
        }
    }

    /**
     * Called after each action ends or is skipped. It does nothing unless state is testing;
     * otherwise it chooses the next action, the end of the run, or a new loop.
     */
    private fun next() {

        // !== compares identity, which works because testing is a singleton object.
        if (this.state !== QSScenarioRunner.State.testing) {
            Log.d(TAG, "that.state != State.testing, aborting")
            return
        }

        val nextIndex = currentTestIndex + 1
        // The next action is posted on the handler, not called directly, so it runs on the
        // handler's thread. Without a handler nothing is posted.
        if (nextIndex < scenario.actions.size && !isFinished) {
            Log.d(TAG, "[ScriptRunner] Process next test ")
            // Start next test
            if (handler != null) {
                handler?.post {
                    startTest(nextIndex)
                }
            }
        } else if ((loopCount >= totalLoopCount - 1) || isFinished) {
            Log.d(TAG, "finish everything next cycle ")
            // Finish everything
            // All tests should be finished now
            isFinished = true
            that.state = State.idle
            that.runningState = QSRunningState.IDLE
            QOSI.setIsScenarioRunning(false)
            delegate.scriptDidFinish(this)
            // Cycles are sent only when the configuration asks for it, and keepTraces is passed
            // along.
            tracer?.finishCycle {
                if (scenario.configuration.sendCycleOnFinish) {
                    QSDataCollector.sendCyclesToServer(scenario.configuration.keepTraces)
                } else {
                    false
                }
            }
            // The best-accuracy location listener is started again once the run is over.
            qsSystemMetricsManager!!.startLocationListener(if (MyUtils.isHuaweiBrand()) QSLocationManagerHuawei.BEST_ACCURACY_LISTENER else QSLocationManager.BEST_ACCURACY_LISTENER)
            Log.d(TAG, "[ScriptRunner] finished cycle 5GMark")
        } else {
            // finished current cycle. Waiting next loop.
            Log.d(TAG, "[ScriptRunner] Process next cycle ")
            // Loop continuation happens inside finishCycle's callback, so the next loop waits
            // until the cycle is closed. Servers are re-chosen for each loop when a configuration
            // exists.
            tracer?.finishCycle {
                if (scenario.configuration.sendCycleOnFinish) {
                    QSDataCollector.sendCyclesToServer(scenario.configuration.keepTraces)
                }
                Log.d(TAG, "[ScriptRunner] finished cycle, waiting next loop... in :$loopDelay ms");

                this.loopCount++

                if (QOSI.configuration != null) {
                    this.currentServer = QOSI.configuration!!.chooseServer()
                    this.videoServer = QOSI.configuration!!.chooseVideoServer()
                }

                val runnable = Runnable { this@QSScenarioRunner.startTest(0) }
                // The waiting date of now plus loopDelay lets the progress timer show the
                // countdown. startTest(0) is then posted after the same delay.
                that.state = QSScenarioRunner.State.waiting(Date(Date().time + loopDelay))
                that.runningState = QSRunningState.WAITING
                handler?.postDelayed(runnable, loopDelay.toLong())

            }
        }

    }

    /**
     * Builds the action at atIndex for the current network type. It returns null if the index has
     * no factory, no default test server exists, or the factory throws QSActionFactoryException.
     */
    private fun createAction(atIndex: Int, currentServer_in: QSServer?, currentVideoServer_in: QSServer?, hostEmail_in: String, participantEmail_in: String, allowVideo: Boolean, auto_record: Boolean): QSAction? {
        val actionFactory = scenario.getActions().get(atIndex) ?: return null

        // If reading the network type throws QSGenericException, currentNetwork becomes null and
        // the factory picks its configuration without a network family.
        var currentNetwork = try {
            qsSystemMetricsManager?.qsNetworkData?.type
        } catch (e: QSGenericException) {
            Log.w(TAG, "some essential framework components are missing, generally due to missing permissions like READ_PHONE_STATE permission: the measurements will be unusable!")
            null
        }

        if (currentNetwork is QSGenericException) {
            return null
        }


        try {
            val configuration = actionFactory.bestConfiguration(currentNetwork as QSNetworkFamily?)
            QOSI.defaultTestServer ?: return null
            return actionFactory.generateAction(configuration, currentServer_in, currentVideoServer_in, hostEmail_in, participantEmail_in, allowVideo, auto_record)

        } catch (e: QSActionFactoryException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Starts a java.util.Timer that fires at once and then every testUpdateRate ms on the Timer's
     * own thread. What it reports depends on the current state.
     */
    private fun startProgressTimer() {
        val updateRate = QOSI.configuration?.testUpdateRate ?: QOSI.DEFAULT_TEST_UPDATE_RATE
        val theProgressTimer = Timer()
        this.progressTimer = theProgressTimer
        theProgressTimer.schedule(object : TimerTask() {
            override fun run() {
                if (that.state == QSScenarioRunner.State.testing) {
                    val p = that.runner?.progress
                    if (p == null) {

                    } else {
                        // Overall progress is (finished actions plus the current action's
                        // fraction) over the action count. For example, index 1, p=50 and 4
                        // actions give 100 × 1.5 / 4 = 37.5.
                        var progress = 100f * (currentTestIndex + p / 100f)
                        progress /= scenario.actions.size.toFloat()
                        if (totalLoopCount != Integer.MAX_VALUE) {
                        }
                        // After stop(), 100 is reported for both values instead of the computed
                        // progress.
                        if(!isFinished) {
                            that.delegate.testDidUpdate(p, progress, that)
                        }else{
                            that.delegate.testDidUpdate(100f,100f, that)
                        }

                    }

                } else if (that.state is QSScenarioRunner.State.waiting) {

                    // Remaining wait is the target date minus now, in milliseconds. It can be
                    // negative if the wait has already passed.
                    val waitingUntilDate = (that.state as State.waiting).date
                    val msTimeWaiting = (waitingUntilDate.time - Date().time)
                    that.delegate.runner(that, msTimeWaiting)
                } else if (that.state == QSScenarioRunner.State.idle) {
                    // Once the run is finished and idle, the timer cancels itself and reports
                    // completion.
                    if(isFinished){
                        stopProgressTimer()
                        Log.d(TAG,"inside progressTimer => forcing with idle state")
                        Log.d(TAG,"2 - setting progress = 100")
                        that.delegate.testDidUpdate(100f, 100f, that)
                    }
                } else if (that.state == QSScenarioRunner.State.initializing) {
                }

            }
        }, 0, updateRate.toLong())
    }


    /**
     * Cancels and purges the timer so no further ticks fire, then reports 100% to the delegate.
     * This also happens when no timer was running.
     */
    private fun stopProgressTimer() {
        this.progressTimer?.cancel()
        this.progressTimer?.purge()
        this.progressTimer = null
        Log.d(TAG,"3 - setting progress = 100")
        that.delegate.testDidUpdate(100f, 100f, that)
    }

    /**
     * Schedules an AlarmReceiverForAutolaunch broadcast about 5 s from now. The extras carry the
     * scenario id, the observations, and times converted from seconds to milliseconds. Without
     * exact-alarm permission it opens the settings screen and schedules nothing.
     */
    private fun launchAutolaunchService() {
        val timeNow: Long = System.currentTimeMillis()
        Log.d(TAG, "inside launchAutolaunchService");
        if (!hasExactAlarmPermission()) {
            Log.e(TAG, "Exact Alarm permission not granted, requesting permission");
            requestExactAlarmPermission()
            return
        }
        val alarmIntent = Intent(QSSystemMetricsManager.context, AlarmReceiverForAutolaunch::class.java)
        alarmIntent.putExtra("initialTime", timeNow)
        // autoLaunchNextDelay and autoLaunchFirstDelay must be set in auto mode; the !! throws
        // otherwise. exactTimeForTest is an absolute time: now plus the first delay.
        alarmIntent.putExtra("repeatingInterval", scenario.configuration.autoLaunchNextDelay!! * 1000)
        alarmIntent.putExtra("exactTimeForTest", scenario.configuration.autoLaunchFirstDelay!! * 1000 + timeNow)
        alarmIntent.putExtra("withAlongMonitoring", scenario.configuration.monitoringEnabled)
        alarmIntent.putExtra("scenario_id", scenario.objectId)
        val ob = observations
        if (ob != null) {
            alarmIntent.putExtra("user_observations", ob.serialize())
        }
        // The monitoring frequency (seconds converted to ms) and the batch size are only added
        // when monitoring is enabled. Both must then be non-null.
        if (scenario.configuration.monitoringEnabled) {
            alarmIntent.putExtra("monitoringFrequency", (scenario.configuration.monitoringFrequency!! * 1000))
            alarmIntent.putExtra("monitoringBatchSize", (scenario.configuration.monitoringBatchSize!!))
        }
        val pendingIntent = PendingIntent.getBroadcast(QSSystemMetricsManager.context, AlarmReceiverForAutolaunch.REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager: AlarmManager = QSSystemMetricsManager.context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeNow + (5000), pendingIntent)
    }

    /**
     * Schedules an AlarmReceiverForBackgroundTest broadcast 2 s from now with setAlarmClock.
     * Without exact-alarm permission it opens the settings screen and schedules nothing.
     */
    private fun launchBackgroundTestService(testDuration: Int?) {
        val timeNow: Long = System.currentTimeMillis()
        Log.d(TAG, "inside launchBackgroundTestService");
        if (!hasExactAlarmPermission()) {
            Log.e(TAG, "Exact Alarm permission not granted, requesting permission");
            requestExactAlarmPermission()
            return
        }
        val alarmIntent = Intent(QSSystemMetricsManager.context, AlarmReceiverForBackgroundTest::class.java)
        // testDuration is in hours; for example, 2 gives now + 7,200,000 ms. A null duration gives
        // an end time 30 days out.
        alarmIntent.putExtra("background_test_ending_time", if (testDuration != null) (timeNow + (testDuration.toLong() * 1000 * 3600)) else (timeNow + (1000L * 3600 * 24 * 30)))
        alarmIntent.putExtra("scenario_id", scenario.objectId)
        observations?.let {
            alarmIntent.putExtra("user_observations", it.serialize())
        }
        // Missing delays fall back to a 30-minute repeat interval and a first test 60 s from now.
        // Configured delays are in seconds.
        alarmIntent.putExtra("repeatingInterval", if (scenario.configuration.autoLaunchNextDelay != null) (scenario.configuration.autoLaunchNextDelay!!.toInt() * (1000).toLong()) else ((1000L * 30 * 60)))
        alarmIntent.putExtra("exactTimeForTest", if (scenario.configuration.autoLaunchFirstDelay != null) (timeNow + scenario.configuration.autoLaunchFirstDelay!!.toInt() * (1000).toLong()) else ((60 * 1000L) + timeNow))
        val pendingIntent = PendingIntent.getBroadcast(QSSystemMetricsManager.context, AlarmReceiverForBackgroundTest.REQUEST_CODE, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager: AlarmManager = QSSystemMetricsManager.context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(timeNow + (2000), pendingIntent), pendingIntent)
    }

    /**
     * Below Android S no check is made and the result is always true. From S onward the
     * AlarmManager answers.
     */
    private fun hasExactAlarmPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager: AlarmManager = QSSystemMetricsManager.context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            return alarmManager.canScheduleExactAlarms()
        }else{
            return true
        }
    }

    /**
     * Opens the system screen for granting exact alarms to this package. FLAG_ACTIVITY_NEW_TASK is
     * needed because the context used may not be an Activity. Before Android S nothing happens.
     */
    private fun requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            intent.data = Uri.parse("package:${QSSystemMetricsManager.context?.packageName}")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            QSSystemMetricsManager.context?.startActivity(intent)
        }
    }

    /**
     * The !! throws if no host email was set. createAction itself substitutes an empty string
     * instead.
     */
    fun getHostEmail(): String {
        return hostEmail!!
    }

    fun setHostEmail(hostEmail: String?) {
        this.hostEmail = hostEmail
    }

    fun getParticipantEmail(): String {
        return participantEmail!!
    }

    fun setParticipantEmail(participantEmail: String?) {
        this.participantEmail = participantEmail
    }

    fun getAllowVideo(): Boolean {
        return allowVideo
    }

    /**
     * A null argument throws because of the !!, as it does in setAutoRecord.
     */
    fun setAllowVideo(allowVideo: Boolean?) {
        this.allowVideo = allowVideo!!
    }

    fun getAutoRecord(): Boolean {
        return autoRecord
    }

    fun setAutoRecord(autoRecord: Boolean?) {
        this.autoRecord = autoRecord!!
    }
}
