/*
 * Runs a UDP latency test by handing all the work to a UDPParallelLatencyTestHandler built from
 * the action. doTest stamps the latency test time in the shared time util, then starts the handler
 * with the test's completion handler, so the handler reports the result itself. Timeout, abort and
 * the RTT getters forward to that handler, with fallbacks for when doTest has not run yet.
 */
package melnenix.TestModule.Engine.Testers;

import android.util.Log;

import java.util.Date;
import java.util.HashMap;

import melnenix.Collector.QSDataCollectorDefaults;
import melnenix.Database.room.Entities.QSTestTimeUtil;
import melnenix.TestModule.Engine.Testers.helper.UDPLatencyBase;
import melnenix.TestModule.Engine.Testers.helper.UDPLatencyBaseKt;
import melnenix.TestModule.Engine.Testers.helper.UDPParallelLatencyTestHandler;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSUDPLatencyTester extends QSGenericTester {

    static final String TAG = "QSUDPLatencyTester";
    private ICompletionHandler testCompletionHandler;

    private UDPLatencyBase udpLatencyTest;

    @Override
    public void initialize(ICompletionHandler initialisationCompletionHandler) {
        // Nothing to set up in advance; progress is reset and initialisation succeeds at once.
        setProgress(0f);
        initialisationCompletionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler testCompletionHandler) {
        QSTestTimeUtil.INSTANCE.setTestLatencyTime(QSDataCollectorDefaults.Companion.formattedDate(new Date()));
        this.testCompletionHandler = testCompletionHandler;
        // A new handler is made for each run and goes through init, then gets the completion
        // handler, before testing starts.
        udpLatencyTest = new UDPParallelLatencyTestHandler(this.action);
        udpLatencyTest.init();
        udpLatencyTest.setICompletionHandler(testCompletionHandler);
        UDPLatencyBaseKt.doUDPLatencyTesting(udpLatencyTest);
    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics qsResult, ICompletionHandler afterTestCompletionHandler) {
        afterTestCompletionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        // A timeout before doTest returns only a status; endless mode counts it as ok.
        if(udpLatencyTest==null){
            Log.v(TAG,"udpLatencyTest is null");
            HashMap<String, Object> result = new HashMap<String, Object>(2);
            result.put("status", (getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout));
            return result;
        }
        // The handler is told it timed out first, so that the result map it returns reflects the
        // timeout.
        udpLatencyTest.timedOut();
        return udpLatencyTest.getResultData();
    }

    @Override
    public void abort() {
        if(udpLatencyTest==null){
            return;
        }
        udpLatencyTest.stop();
    }

    public QSUDPLatencyTester(QSAction action) {
        super(action);
    }

    @Override
    public float getAverageRtt(){
        // Until doTest has created the handler, both RTT getters return 0.
        if(udpLatencyTest==null){
            return 0f;
        }
        return udpLatencyTest.getCurrentAverageRtt();
    }

    @Override
    public float getLastRtt(){
        if(udpLatencyTest==null){
            return 0f;
        }
        return udpLatencyTest.getLatestRtt();
    }

}
