/*
 * Runs a wait step that does no network work and only reports progress toward the action's timeout
 * on a Timer. doTest never calls its handler; the step ends through handleTimeout, which stops the
 * timer and returns the status map.
 */
package melnenix.TestModule.Engine.Testers;

import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public class QSWaitTester extends QSGenericTester {
    final QSWaitTester that = this;


    /**
     * The timer is shared by doTest and abort; mTimertask is an empty task that is only ever
     * cancelled.
     */
    Timer mTimer = new Timer();
    TimerTask mTimertask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    QSWaitTester(QSAction action) {
        super(action);
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        setProgress(0);
        completionHandler.onSuccess(null);
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {

        Long startDate = new Date().getTime();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if(that.getAction().getTimeout() == 0) {
                    that.setProgress(100);
                } else {
                    // Progress is 100 × elapsed ms / (timeout × 1000); 2500 ms into a 10 s timeout
                    // gives 25. The value is not capped at 100.
                    that.setProgress((100 * (new Date().getTime() - startDate)) / (that.getAction().getTimeout() * 1000.0F));
                }
            }

        };
        // A zero timeout runs the task once and sets progress to 100, since scheduleAtFixedRate
        // rejects a period of 0. Otherwise the timeout value is used as the period in
        // milliseconds, so a timeout of 10 updates every 10 ms.
        if(getAction().getTimeout() == 0) {
            mTimer.schedule(task, 0);
        } else {
            mTimer.scheduleAtFixedRate(task, 0, getAction().getTimeout() );
        }
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    @Override
    public HashMap handleTimeout() {
        this.abort();

        //build map to store testMetrics
        HashMap tmpMap = new HashMap(2);

        if(that.nanoLaunchTime > 0) {
            tmpMap.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate != null) {
            tmpMap.put("launchDate", that.launchDate);
        }
        // In endless mode the timeout counts as ok; otherwise it is a timeout.
        tmpMap.put("status",this.getAction().isEndlessMode() ? QSTestStatus.ok : QSTestStatus.timeout);

        return tmpMap;
    }

    @Override
    public void abort() {

        if(mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTimertask != null) {
            mTimertask.cancel();
            mTimertask = null;
        }
    }

}
