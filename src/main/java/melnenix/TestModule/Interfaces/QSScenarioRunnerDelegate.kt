/*
 * Callbacks through which a host supplies an activity context and embedding layouts to a
 * QSScenarioRunner and is told about each action's test start, progress, failure and finish. Every
 * callback except getActivityContext receives the runner, so one delegate can tell several runners
 * apart.
 */
package melnenix.TestModule.Interfaces

import android.content.Context
import android.view.ViewGroup

import melnenix.TestModule.Engine.QSScenarioRunner
import melnenix.TestModule.Model.QSAction
import melnenix.TestModule.Model.QSTestInstantMetrics
import melnenix.TestModule.Model.QSTestMetrics
import melnenix.TestModule.Model.QSTestStatus
import melnenix.TestModule.Model.QSUserObservations

interface QSScenarioRunnerDelegate {

    fun getActivityContext(): Context

    fun testWillInitialize(action: QSAction, runner: QSScenarioRunner)

    fun testDidStart(action: QSAction, runner: QSScenarioRunner)

    fun testDidFinishMeasuring(action: QSAction, runner: QSScenarioRunner)

    /**
     * measure is nullable, so implementations must handle a finish that is reported without
     * metrics.
     */
    fun testDidFinish(status: QSTestStatus, action: QSAction,
                      measure: QSTestMetrics?, qsScenarioRunner: QSScenarioRunner)

    fun runner(runner: QSScenarioRunner, remainingDuration: Long)

    fun cycleWillStart(runner: QSScenarioRunner)

    fun scriptDidFinish(runner: QSScenarioRunner)

    fun testDidFailToStart(action: QSAction, runner: QSScenarioRunner)

    fun beforeTest(runner: QSScenarioRunner, completionHandler: ICompletionHandler<QSUserObservations>?)

    /**
     * The return type allows null, so an implementation can decline to provide a layout for an
     * action.
     */
    fun embeddingLayoutFor(action: QSAction, runner: QSScenarioRunner) : ViewGroup?

    fun testDidUpdate(instantMetrics: QSTestInstantMetrics, action: QSAction, runner: QSScenarioRunner)

    /**
     * This overload of the instant-metrics testDidUpdate is chosen by its parameter types and
     * carries the test and overall completion as Floats.
     */
    fun testDidUpdate(testCompletion: Float, globalCompletion: Float, runner: QSScenarioRunner)
}
