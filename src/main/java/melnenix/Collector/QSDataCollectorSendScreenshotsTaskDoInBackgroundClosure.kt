/*
 * Counts screenshot upload results and tells the delegate once all have answered. Each success or
 * error adds one to QSDataCollector.nbSent. When nbSent reaches nbToSend, the delegate gets
 * didFinished, or didFinishedWithError if any error set sendingScreenshotFailed.
 */
package melnenix.Collector

import java.util.concurrent.atomic.AtomicReference

import melnenix.SystemMetrics.Interfaces.IProgressResult
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Model.Exceptions.QSTestError

class QSDataCollectorSendScreenshotsTaskDoInBackgroundClosure(private val isSent: AtomicReference<Boolean?>):
    ICompletionHandler<Int> {
    override fun onSuccess(result: Int?) {
        QSDataCollector.delegateForScreenshotsSending?.didUploadResults(1)
        QSDataCollector.nbSent += 1
        // With nbToSend at 3 and one earlier error, the third callback sees nbSent at 3 and
        // reports an error.
        if (QSDataCollector.nbSent >= QSDataCollector.nbToSend) {
            isSent.set(true)
            if (QSDataCollector.sendingScreenshotFailed)
                QSDataCollector.delegateForScreenshotsSending?.didFinishedWithError("some error occured while sending screenshots")
            else
                QSDataCollector.delegateForScreenshotsSending?.didFinished()
        }
        isSent.set(true)
    }
    /**
     * An error reports no upload progress but still counts toward the total.
     */
    override fun onError(errorType: QSTestError?, errorMessage: String?, e: Any?) {
        QSDataCollector.sendingScreenshotFailed = true
        QSDataCollector.nbSent += 1
        if (QSDataCollector.nbSent >= QSDataCollector.nbToSend) {
            QSDataCollector.delegateForScreenshotsSending?.didFinishedWithError("some error occured while sending screenshots")
        }
        isSent.set(true)
    }
}
