/*
 * Abstract base of the test runners, plus the factory that picks one. A caller builds a tester
 * with buildTester, then drives initialize, doTest and doAfterTest, each reporting through an
 * ICompletionHandler, and can stop it with handleTimeout or abort. Subclasses write progress, byte
 * counts, RTT, throughput and elapsed time into the shared fields here while they run, and the
 * caller reads them back through the getters. Launch and end times are kept for working out
 * durations.
 */
package melnenix.TestModule.Engine.Testers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;
import java.util.HashMap;

import melnenix.Database.room.Entities.QSScenarioConfiguration;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationCall;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSCallTestMode;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

public abstract class QSGenericTester {

    public QSAction action;
    /**
     * Prepares the test before doTest, and the implementations here signal readiness through the
     * handler's onSuccess.
     */
    public abstract void initialize(ICompletionHandler completionHandler);

    public abstract void doTest(ICompletionHandler completionHandler) throws QSTestException;

    public abstract void doAfterTest(QSTestStatus status, QSTestMetrics callMetrics, ICompletionHandler completionHandler);

    /**
     * Called when a test runs past its time limit. It must stop the work and return the result
     * fields gathered so far, and the implementations here always include a status.
     */
    public abstract HashMap handleTimeout();

    public abstract void abort();

    private static final String TAG = "QSGenericTester";

    /**
     * Kept apart from progress: each has its own accessors, and nothing here copies one into the
     * other.
     */
    private float _progress;
    private float progress;
    private long dataTransfered;
    private float lastRtt;
    private float averageRtt;
    private float throughput;
    private long testElapseTime;

    /**
     * Free text attached to the result. The latency tester stores its raw samples here, joined by
     * "|".
     */
    protected String comment = null;
    protected IQSEventListener eventListener;
    /*
       The nanoLaunchTime is not a date, it is used to calculate test duration, in nanoseconds. (nanoTime() std methode)
       with this object we can handle test duration.
     */
    protected Long nanoLaunchTime = 0L;
    /*
        This is the "real" date (dd/mm/yy hh:mm:ss) of the action/test launch.
     */
    protected Date launchDate = null;
    /**
     * End-side counterparts of launchDate and nanoLaunchTime, starting as null and 0.
     */
    protected Date endDate = null;
    protected Long nanoEndTime = 0l;

    /**
     * Picks the tester class from the action type, with fccMode choosing between variants. It
     * returns null for twitterPost, which only shows a toast, and for any type not listed, so
     * callers must handle a null tester.
     */
    public static QSGenericTester buildTester(QSAction action, Context context, QSScenarioConfiguration scenario) {
        QSGenericTester genericTester = null;

        switch (action.getType()) {
            case wait:
                genericTester = new QSWaitTester(action);
                break;
            case download:
                // fccMode 1 selects the V2 multi-thread downloader, and any other value selects
                // the older one.
                if (action.getFccMode() == 1) {
                    genericTester = new QSMultiThreadDownloadTesterV2(action);
                } else {
                    genericTester = new QSMultiThreadDownloadTester(action);
                }
                break;
            case uploadGenerated:
                // Generated and embedded uploads use the same two testers, chosen only by fccMode.
                if (action.getFccMode() == 1) {
                    genericTester = new QSMultiThreadUploadTester(action, context);
                } else {
                    genericTester = new QSUploadTester(action, context);
                }
                break;
            case uploadEmbedded:
                if (action.getFccMode() == 1) {
                    genericTester = new QSMultiThreadUploadTester(action, context);
                } else {
                    genericTester = new QSUploadTester(action, context);
                }
                break;
            case streaming:
                Log.v(TAG, "streaming --> implemented");
                genericTester = new QSHLSStreamTester(action, context);
                break;
            case ping:
                genericTester = new QSPingTester(action);
                break;
            case pingTCP:
                genericTester = new QSPingTCPTester(action);
                break;
            case latency:
                // This test is against 0, so any nonzero fccMode, not just 1, selects the UDP
                // tester.
                if (action.getFccMode() == 0) {
                    genericTester = new QSLatencyTester(action);
                } else {
                    genericTester = new QSUDPLatencyTester(action);
                }
                break;
            case request:
                genericTester = new QSRequestTester(action);
                break;
            case twitterPost:
                Toast.makeText(context, "The Twitter test is under development.", Toast.LENGTH_SHORT).show();
                break;
            case tvLive:
                genericTester = new QSTvLiveTester(action, context);
                break;
            case web:
                genericTester = new QSWebTester(action);
                break;
            case youtube:
                genericTester = new QSYoutubeIframeTester(action);
                break;
            case audioLive:
                genericTester = new QSAudioLiveTester(action, context);
                break;
            case stream:
                Log.v(TAG, "stream --> implemented");
                genericTester = new QSStreamTester(action, context);
                break;
            case sms:
                genericTester = new QSSmsTester(action);
                break;
            case call:
                // A call action must carry a call extra configuration, or this cast throws
                // ClassCastException.
                QSExtraConfigurationCall ec = (QSExtraConfigurationCall) action.getExtra();
                QSCallTestMode mode = ec.getMode();

                switch (mode) {
                    case dialer: {
                        genericTester = new QSCallTesterWithDialer(action);
                        break;
                    }
                    case standard: {
                        genericTester = new QSCallTester(action);
                        break;
                    }
                    // Any mode other than dialer and standard falls back to the SMS tester.
                    default:
                        // other call modes use the SMS tester
                        genericTester = new QSSmsTester(action);
                }
        }

        return genericTester;
    }

    /***********************************************
     * Properties
     ***********************************************/
    public float get_progress() {
        return _progress;
    }

    public void set_progress(float _progress) {
        this._progress = _progress;
    }


    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    //contains the amount of bytes transferred through the network, the unit is bytes
    public long getDataTransfered() {
        return dataTransfered;
    }

    public void setDataTransfered(long dataTransfered) {
        this.dataTransfered = dataTransfered;
    }



    /**
     * Package-private, so only testers in this package can extend the class. The action is stored
     * as given and can be swapped later with setAction.
     */
    QSGenericTester(QSAction action) {
        this.action = action;
    }

    /***********************************************
     * Getter / Setter
     ***********************************************/

    public QSAction getAction() {
        return action;
    }

    public void setAction(QSAction action) {
        this.action = action;
    }

    public void setEventListener(IQSEventListener listener) {
        this.eventListener = listener;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getLastRtt() {
        return lastRtt;
    }

    public void setLastRtt(float lastRtt) {
        this.lastRtt = lastRtt;
    }

    public float getThroughput() {
        return throughput;
    }

    public void setThroughput(float throughput) {
        this.throughput = throughput;
    }

    public float getAverageRtt() {
        return averageRtt;
    }

    public void setAverageRtt(float averageRtt) {
        this.averageRtt = averageRtt;
    }

    public long getTestElapseTime() {
        return testElapseTime;
    }

    public void setTestElapseTime(long testElapseTime) {
        this.testElapseTime = testElapseTime;
    }
}
