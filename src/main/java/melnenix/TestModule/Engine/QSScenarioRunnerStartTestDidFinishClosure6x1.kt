/*
 * Completion callback for a scenario test: a successful result logs a message and sets the
 * runner's tracerHasRecordedEverything flag to true.
 */
package melnenix.TestModule.Engine

import android.util.Log
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError

internal class QSScenarioRunnerStartTestDidFinishClosure6x1(private val runner: QSScenarioRunner) :
    ICompletionHandler<Unit> {
    override fun onSuccess(o: Unit) {
        Log.d(QSScenarioRunner.TAG, "finished recording everything")
        runner.tracerHasRecordedEverything = true
    }

    override fun onError(error: QSTestError, message: String, lastState: Any?) {
    }
}
