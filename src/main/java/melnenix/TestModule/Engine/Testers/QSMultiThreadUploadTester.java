/*
 * Runs a multi-thread upload test by delegating to HttpMultiThreadUploadHandler, which is given
 * the action, the Android context and this tester as its transfer listener. doTest builds the
 * handler, sets it up, passes in the completion handler and starts it through doHttpMTTesting.
 * Timeouts and aborts go to that handler, and its callbacks update the superclass's bytes and
 * elapsed time. Before doTest there is no handler, so a timeout returns only a status and an abort
 * is ignored.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;

import java.util.Date;
import java.util.HashMap;

import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.Database.room.Entities.QSTestTimeUtil;
import melnenix.TestModule.Engine.Testers.helper.DataTransferListener;
import melnenix.TestModule.Engine.Testers.helper.HttpMultiThreadBase;
import melnenix.TestModule.Engine.Testers.helper.HttpMultiThreadBaseKt;
import melnenix.TestModule.Engine.Testers.helper.HttpMultiThreadUploadHandler;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSMultiThreadUploadTester extends QSGenericTester implements DataTransferListener {

    static final String TAG = "QSMultiThreadUploadTester";
    private ICompletionHandler testCompletionHandler;
    private HttpMultiThreadBase testBase;

    /**
     * Context from the constructor, passed to the upload handler when doTest builds it.
     */
    Context context;

    @Override
    public void initialize(ICompletionHandler testInitializationCompletionHandler) {
        // Progress starts at 0; initialization does no network work and succeeds immediately.
        super.setProgress(0.0f);
        // call the listener completion handler with a success
        testInitializationCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(final ICompletionHandler testCompletionHandler) {
        // Stores the formatted upload start time in the shared QSTestTimeUtil instance.
        QSTestTimeUtil.INSTANCE.setTestUploadTime(QSDataCollectorDefaults.Companion.formattedDate(new Date()));
        this.testCompletionHandler = testCompletionHandler;
        // A fresh handler per doTest call, receiving the stored context and this tester as
        // listener.
        testBase = new HttpMultiThreadUploadHandler(super.getAction(), context, this);

        // Setup runs before the completion handler is attached and before doHttpMTTesting starts
        // the upload.
        testBase.setup();
        testBase.setICompletionHandler(this.testCompletionHandler);
        HttpMultiThreadBaseKt.doHttpMTTesting(testBase);
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler afterTestCompletionHandler) {
        afterTestCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // Null means doTest has not run; endless mode reports ok, otherwise timeout.
        if (null == testBase) {
            // the test has not been started yet, only a status is reported
            HashMap resultMap = new HashMap(2);
            if (getAction().isEndlessMode()) {
                resultMap.put("status", QSTestStatus.ok);
            } else {
                resultMap.put("status", QSTestStatus.timeout);
            }
            return resultMap;
        } else {
            // The handler is notified of the timeout before its result data is returned.
            testBase.timedOut();
            return testBase.getResultData();
        }
    }

    @Override
    public void abort() {
        if (null == testBase) {
            return;
        } else {
            testBase.abort();
        }
    }

    public QSMultiThreadUploadTester(QSAction action, Context context) {
        super(action);
        this.context = context;
    }

    @Override
    public void onTransferred(long totalReadBytes, long elapse) {
        // Sent byte count and elapsed time from the handler are stored in the superclass.
        super.setDataTransfered(totalReadBytes);
        super.setTestElapseTime(elapse);
    }

    @Override
    public void onTrafficUpdated(long trafficBytes) {
        // Only the byte count is updated here.
        super.setDataTransfered(trafficBytes);
    }
}
