package melnenix.TestModule.Interfaces;

import melnenix.TestModule.Engine.QSTestRunner;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSTestInstantMetrics;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * QSITesterDelegate
 * Delegate that provides update at runtime
 *
 */

public interface QSITesterDelegate {

    /**
     * willInitialize
     * @param runner to notify of initialisation with the initiator class
     */
    public void willInitialize(QSTestRunner runner);

    /**
     * didUpdate
     * @param metrics to notify of initialisation with live metrics
     * @param runner to notify of initialisation with the initiator class
     */
    public void didUpdate(QSTestInstantMetrics metrics, QSTestRunner runner);
    /**
     * didUpdate
     * @param metrics to notify of initialisation with live metrics
     * @param progress to notify of current progress between 0.0 and 1.0
     * @param runner to notify of initialisation with the initiator class
     */
    public void didUpdate(QSTestInstantMetrics metrics,float progress, QSTestRunner runner);
    /**
     * didFailInitializing
     * @param error to notify error
     * @param runner to notify of initialisation with the initiator class
     */
    public void didFailInitializing(QSTestError error, QSTestRunner runner);
    /**
     * didFinishedMeasuring
     * This callback is triggered after metric and before STOP call for the case that some metrics
     * still need to be computed, in order for integrator to update UI
     * @param error to notify error
     * @param status given at didFinish time
     * @param metrics given at didFinish time
     * @param runner the initiator class
     */
    public void didFinishedMeasuring(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner);
    /**
     * didFinish
     * @param status to notify of a status
     * @param metrics to notify of a metrics
     * @param error to notify of an error
     * @param runner to notify of the Runnable
     */
    public void didFinish(QSTestStatus status, QSTestMetrics metrics, QSTestError error, QSTestRunner runner);
    /**
     * willStart
     * @param runner to notify of initialisation with the initiator class
     */
    public void willStart(QSTestRunner runner);
    /**
     * willWait
     * @param delay the delay to wait
     * @param runner to notify of initialisation with the initiator class
     */
    public void willWait(long delay, QSTestRunner runner);
    /**
     * didTraceEvent
     * @param message to notify of a message tracing status from the tester
     */
    public void didTraceEvent(String message);

}
