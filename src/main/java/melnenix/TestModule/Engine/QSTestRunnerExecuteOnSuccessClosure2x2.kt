/*
 * Turns the result map a tester hands back into the runner's metrics and final status, then closes
 * the run. onSuccess and onError read the same keys: "time", "status", an optional
 * "calculationType" that chooses between elapsed-nanosecond timing and the reported time, and end
 * timestamps that default to now. Both paths end by calling updateMetrics and a finish method
 * inside a block passed to ensureNotFinished. onError stops timers and aborts the tester before it
 * reads the payload.
 */
package melnenix.TestModule.Engine

import java.util.Date
import melnenix.TestModule.Engine.Testers.QSTimeCalculation
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSTestStatus

internal class QSTestRunnerExecuteOnSuccessClosure2x2(private val runner: QSTestRunner) : ICompletionHandler<Any> {
    /**
     * Only a HashMap payload is handled; any other data leaves the metrics untouched and never
     * reaches the finishing block below.
     */
    override fun onSuccess(data: Any) {
        if (data is HashMap<*, *>) {
            val returnMap: Map<*, *> = data
            var finalTime: Long
            // The reported time may arrive as a Long or a Float: the Long cast is tried first, and
            // a ClassCastException falls back to truncating the Float, so 12.9f becomes 12. A
            // missing key yields -1.
            finalTime = if (returnMap.containsKey("time")) {
                try {
                    returnMap["time"] as Long
                } catch (ex: java.lang.ClassCastException) {
                    (returnMap["time"] as Float).toLong()
                }
            } else {
                -1
            }
            var state = returnMap["status"] as QSTestStatus
            // A failed status becomes offline when globalDataTransfered is zero or negative, so a
            // test that moved no data is reported as offline.
            if (state == QSTestStatus.failed
                && runner.that.globalDataTransfered <= 0L
            ) state = QSTestStatus.offline
            var calType = QSTimeCalculation.defaultTime

            // override calculations based on incoming parameters
            if (returnMap.containsKey("calculationType")) {
                calType = returnMap["calculationType"] as QSTimeCalculation
            }
            if (returnMap.containsKey("nanoLaunchTime")) {
                runner.metrics!!.nanoLaunchTime = returnMap["nanoLaunchTime"] as Long
            }
            if (returnMap.containsKey("launchDate")) {
                runner.metrics!!.launchDate = returnMap["launchDate"] as Date
            }
            // End timestamps fall back to the current clock when they are not supplied;
            // nanoEndTime must be set before the when below reads it.
            if (returnMap.containsKey("nanoEndTime")) {
                runner.metrics!!.nanoEndTime = returnMap["nanoEndTime"] as Long
            } else {
                runner.metrics!!.nanoEndTime = System.nanoTime()
            }
            if (returnMap.containsKey("endTimeInMillis")) {
                runner.metrics!!.endTimeInMillis = returnMap["endTimeInMillis"] as Long
            } else {
                runner.metrics!!.endTimeInMillis = System.currentTimeMillis()
            }

            // defaultTime replaces the reported time with elapsed nanoseconds divided by
            // 1,000,000: an end of 5,000,000,000 and an initialized time of 2,500,000,000 give
            // 2500 ms, and a difference of zero or less gives 0. specificTime keeps the reported
            // time, which is -1 when "time" was absent.
            when (calType) {
                QSTimeCalculation.defaultTime -> finalTime =
                    if (runner.metrics!!.nanoEndTime - runner.metrics!!.nanoInitializedTime > 0) // So System.nanotime -> will return the time elapsed from an arbitrary time in the past to now
                        (runner.metrics!!.nanoEndTime - runner.metrics!!.nanoInitializedTime) / 1000000
                    // (1 ms = 1000000)
                    else
                        0

                QSTimeCalculation.specificTime -> {}
            }

            // The tester's comment is copied as is; onError instead falls back to the error
            // message.
            runner!!.metrics!!.testComment = runner.tester.getComment()

            // An optional measurement is copied only when its key is present and its value passes
            // its bound, so a rejected value leaves the earlier metric in place; most bounds
            // require a value above zero. The && short-circuits, so the cast runs only for present
            // keys.
            if (returnMap.containsKey("firstPingDelay") && returnMap["firstPingDelay"] as Float > 0f) {
                runner!!.metrics!!.firstPingDelay = returnMap["firstPingDelay"] as Float
            }
            if (returnMap.containsKey("packetLoss") && returnMap["packetLoss"] as Float > 0f) {
                runner!!.metrics!!.packetLoss = returnMap["packetLoss"] as Float
            }
            if (returnMap.containsKey("lagDuration")) {
                runner!!.metrics!!.lagDuration = returnMap["lagDuration"] as Long
            }
            if (returnMap.containsKey("elapsedTime")) {
                runner!!.metrics!!.elapsedTime = returnMap["elapsedTime"] as Long
            }
            if (returnMap.containsKey("launchDuration")) {
                runner!!.metrics!!.launchDuration = returnMap["launchDuration"] as Long
            }
            if (returnMap.containsKey("errorMsg")) {
                runner!!.metrics!!.errorMsg = returnMap["errorMsg"] as String
            }
            if (returnMap.containsKey("maxDelay") && returnMap["maxDelay"] as Float > 0f) {
                runner!!.metrics!!.maxDelay = returnMap["maxDelay"] as Float
            }
            if (returnMap.containsKey("minDelay") && returnMap["minDelay"] as Float > 0f) {
                runner!!.metrics!!.minDelay = returnMap["minDelay"] as Float
            }
            if (returnMap.containsKey("numberOfPacketSent") && returnMap["numberOfPacketSent"] as Int > 0) {
                runner!!.metrics!!.numberOfPacketSent = returnMap["numberOfPacketSent"] as Int
            }
            if (returnMap.containsKey("packetSize") && returnMap["packetSize"] as Int > 0) {
                runner!!.metrics!!.packetSize = returnMap["packetSize"] as Int
            }
            // Unlike the > 0 checks, this check accepts 0, as do sigma, median and percentDropped,
            // so a reported 0 replaces the stored value.
            if (returnMap.containsKey("percentOfPacketLost") && returnMap["percentOfPacketLost"] as Int >= 0) {
                runner!!.metrics!!.percentOfPacketLost = returnMap["percentOfPacketLost"] as Int
            }
            if (returnMap.containsKey("sigma") && returnMap["sigma"] as Float >= 0f) {
                runner!!.metrics!!.sigma = returnMap["sigma"] as Float
            }
            if (returnMap.containsKey("totalTime") && returnMap["totalTime"] as Float > 0f) {
                runner!!.metrics!!.totalTime = returnMap["totalTime"] as Float
            }
            if (returnMap.containsKey("avgTime") && returnMap["avgTime"] as Float > 0f) {
                runner!!.metrics!!.avgTime = returnMap["avgTime"] as Float
            }
            if (returnMap.containsKey("jitter") && returnMap["jitter"] as Float > 0f) {
                runner!!.metrics!!.jitter = returnMap["jitter"] as Float
            }
            if (returnMap.containsKey("maxTime") && returnMap["maxTime"] as Float > 0f) {
                runner!!.metrics!!.maxTime = returnMap["maxTime"] as Float
            }
            if (returnMap.containsKey("median") && returnMap["median"] as Float >= 0f) {
                runner!!.metrics!!.median = returnMap["median"] as Float
            }
            // minTime, like lagDuration, elapsedTime, launchDuration and errorMsg, has no range
            // check and is copied whenever its key exists.
            if (returnMap.containsKey("minTime")) {
                runner!!.metrics!!.minTime = returnMap["minTime"] as Float
            }
            if (returnMap.containsKey("percentDropped") && returnMap["percentDropped"] as Float >= 0) {
                runner!!.metrics!!.percentDropped = returnMap["percentDropped"] as Float
            }

            // updateMetrics receives finalTime, then the timers stop, then the status goes to
            // finish, in that order, inside the block passed to ensureNotFinished.
            runner!!.ensureNotFinished {
                runner.updateMetrics(finalTime)
                runner.stopTimers()
                runner!!.finish(state)
            }
        }
    }

    override fun onError(error: QSTestError, message: String, lastObject: Any?) {
        // due to an error
        runner.stopTimers()
        runner!!.tester.abort()

        // in case we want to override...
        var finalTime: Long = 0
        var finalState: QSTestStatus = QSTestStatus.failed
        if (lastObject is HashMap<*, *>) {
            val returnMap: Map<*, *> = lastObject
            // The reported time is parsed as in onSuccess but kept apart, so specificTime uses it
            // and defaultTime ignores it.
            val reportedTime: Long = if (returnMap.containsKey("time")) {
                try {
                    returnMap["time"] as Long
                } catch (ex: ClassCastException) {
                    (returnMap["time"] as Float).toLong()
                }
            } else {
                -1
            }
            finalState = returnMap["status"] as QSTestStatus
            if (finalState == QSTestStatus.failed
                && runner.that.globalDataTransfered <= 0L
            ) finalState = QSTestStatus.offline
            var calType = QSTimeCalculation.defaultTime

            // override calculations based on incoming parameters
            if (returnMap.containsKey("nanoLaunchTime")) {
                runner!!.metrics!!.nanoLaunchTime = returnMap["nanoLaunchTime"] as Long
            }
            if (returnMap.containsKey("launchDate")) {
                runner!!.metrics!!.launchDate = returnMap["launchDate"] as Date
            }
            if (returnMap.containsKey("nanoEndTime")) {
                runner!!.metrics!!.nanoEndTime = returnMap["nanoEndTime"] as Long
            } else {
                runner!!.metrics!!.nanoEndTime = System.nanoTime()
            }
            if (returnMap.containsKey("endTimeInMillis")) {
                runner!!.metrics!!.endTimeInMillis = returnMap["endTimeInMillis"] as Long
            } else {
                runner!!.metrics!!.endTimeInMillis = System.currentTimeMillis()
            }
            if (returnMap.containsKey("endTimeInMillis")) {
                runner!!.metrics!!.endTimeInMillis = returnMap["endTimeInMillis"] as Long
            }
            if (returnMap.containsKey("calculationType")) {
                calType = returnMap["calculationType"] as QSTimeCalculation
            }
            when (calType) {
                QSTimeCalculation.defaultTime -> {
                    // Unlike in onSuccess, the difference is not clamped at 0, so a non-positive
                    // difference goes straight into finalTime.
                    finalTime =
                        (runner.metrics!!.nanoEndTime - runner.metrics!!.nanoInitializedTime) / 1000000 // (1 ms = 1000000)
                }
                QSTimeCalculation.specificTime -> finalTime = reportedTime
            }

            // When the tester has no comment, the error message becomes the test comment.
            runner!!.metrics!!.testComment = runner.tester.getComment() ?: message
        }

        // This path finishes through runner.that.finish, and it does not call stopTimers here
        // because that call already ran at the top.
        runner!!.ensureNotFinished {
            runner.updateMetrics(finalTime)
            runner.that.finish(finalState)
        }
    }

}
