/*
 * Runs a phone-call test by launching the dialer with an ACTION_CALL intent and judging the
 * outcome from the sequence of call states passed to onStateChanged. setActivityContext must come
 * first: it stores the Activity context used by initialize, doTest and the broadcasts, and
 * registers a broadcast receiver whose observer is this listener. initialize checks service state
 * and CALL_PHONE permission, doTest places the call, and each new state is appended to
 * phoneStateSequence. A sequence that matches CALL_CO_SEQUENCES ends the test at once as a dropped
 * call; otherwise handleTimeout classifies the sequence as ok or timeout. The shared
 * testIsFinished flag makes onStateChanged ignore any state that arrives after a verdict.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import qosi.fr.melnenix.R;

import melnenix.Call.call.QSCallDisconnectReason;
import melnenix.Call.call.QSCallState;
import melnenix.Call.call.QSCallStateListener;
import melnenix.Call.call.QSEndOfCallTestReceiver;
import melnenix.Receivers.QSCallTestBroadcastReceiver;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;

/**
 * Places a call through the system dialer and follows the call state changes to decide the result.
 * When the timeout is reached, handleTimeout() decides from the recorded state sequence.
 */
public class QSCallTesterWithDialer extends QSGenericTester implements QSIActivityContextDelegate, QSCallStateListener {

    //region ATTRIBUTES
    private final String TAG = "CallTest";
    Intent intent;
    private static final String[] OK_SEQUENCES = {"012", "02", "2"};
    private static final String[] TO_SEQUENCES = {"0", ""};
    private static final String[] CO_SEQUENCES = {"0120", "020"};

    /**
     * Call-state sequences, written as the states' digits run together, that handleTimeout accepts
     * as a completed call; e.g. states 1 then 4 give "14".
     */
    private static final String[] CALL_OK_SEQUENCES = {"14", "014", "4"};
    /**
     * Sequences that handleTimeout reports as timeout; an empty sequence is not among them and
     * falls through to the last branch of handleTimeout.
     */
    private static final String[] CALL_TO_SEQUENCES = {"0", "1"};
    /**
     * Sequences that mean the call dropped; onStateChanged checks them after every new state, so a
     * match ends the test before the timeout.
     */
    private static final String[] CALL_CO_SEQUENCES = {"147", "0147", "047", "14107", "014107", "04107", "47", "4107"};
    /**
     * Last state passed to onStateChanged. Starting at -1 means the first delivered state is
     * normally recorded, and consecutive repeats of one state are appended only once.
     */
    private int currentPhoneState = -1;
    private int currentCallState = -1;

    /**
     * Handler kept from doTest; handleTimeout and onStateChanged report the verdict through it, so
     * doTest has to run before either of them.
     */
    private ICompletionHandler testCompletionHandler;
    private Context context;
    QSCallTestBroadcastReceiver callBroadcastReceiver;
    QSEndOfCallTestReceiver endOfCallTestReceiver;
    /**
     * Distinct states in the order they arrived since the call was placed; abort clears it.
     */
    ArrayList<Integer> phoneStateSequence; //Sequence of call states detected
    QSSystemMetricsManager qsSystemMetricsManager = null;
    final QSCallTesterWithDialer that = this;
    private long delayForConsultingCallLog = 0;

    private String calledNumber;
    /**
     * Result map handed to the completion handler by whichever path finishes the test first.
     */
    HashMap resultMap = null;
    //endregion

    QSCallTesterWithDialer(QSAction action){
        super(action);
        phoneStateSequence = new ArrayList(0);
        // The action's resource is the number dialled, built into a tel: URI in initialize.
        calledNumber = action.getResource();
        delayForConsultingCallLog = action.getWaitDuration();
        // If the metrics manager cannot be obtained the field stays null, and initialize then
        // reports initialisationFailed instead of the constructor throwing.
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
        }catch (QSGenericException e){
            Log.e(TAG, "Error : QSSystemMetricsManager is null!");
        }
    }



    @Override
    public void initialize(ICompletionHandler completionHandler) {
        if(qsSystemMetricsManager == null){
            completionHandler.onError(QSTestError.initialisationFailed, " QSSystemMetricsManager is null!, aborting test", null);
            return;
        }//if

        try {
            // Each non-serving state here only produces a trace and a comment; the decision to
            // stop the test comes after this switch.
            switch (Integer.valueOf(qsSystemMetricsManager.getQsCellularData().getServiceState())) {
                case -1:
                    eventListener.traceEvent("State EC - ServiceState.UNKNOWN_ID");
                    setComment("State EC - ServiceState.UNKNOWN_ID");
                    break;
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // The SIM state getter can return a QSGenericError instead of an Integer, so
                    // it is checked before the cast below.
                    if(qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() instanceof QSGenericError) {
                        eventListener.traceEvent("State EC - cannot get TelephonyManagerSimState");
                        completionHandler.onError(QSTestError.initialisationFailed, " cannot get TelephonyManagerSimState", null);
                        return;
                    }
                    Integer telephonyManagerState = (Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState();
                    switch (telephonyManagerState) {
                        case TelephonyManager.SIM_STATE_UNKNOWN:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_UNKNOWN");
                            break;
                        case TelephonyManager.SIM_STATE_ABSENT:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_ABSENT");
                            break;
                        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PIN_REQUIRED");
                            break;
                        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_PUK_REQUIRED");
                            break;
                        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_NETWORK_LOCKED");
                            break;
                        case TelephonyManager.SIM_STATE_READY:
                            eventListener.traceEvent("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                            setComment("State EC - ServiceState.STATE_OUT_OF_SERVICE - TelephonyManager.SIM_STATE_READY");
                            break;
                    }//switch
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    eventListener.traceEvent("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    setComment("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    break;
                case ServiceState.STATE_POWER_OFF:
                    eventListener.traceEvent("State EC - ServiceState.STATE_POWER_OFF");
                    setComment("State EC - ServiceState.STATE_POWER_OFF");
                    break;
            }//switch

            //Should be in service in order to be able to make a call
            if(Integer.valueOf(qsSystemMetricsManager.getQsCellularData().getServiceState()) != ServiceState.STATE_IN_SERVICE){
                // Every state other than STATE_IN_SERVICE, including -1 and each case traced
                // above, stops the test here after a toast warning; the error text carries the SIM
                // state value, not the service state.
                warningUserProblemServiceState();
                completionHandler.onError(QSTestError.initialisationFailed, "wrong ServiceState :" +(Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() , null);
                return;
            }//if

            // The intent is only built here and is started in doTest, so initialize must succeed
            // before doTest runs.
            intent = new Intent(Intent.ACTION_CALL);

            intent.setData(Uri.parse("tel:" + calledNumber));

            // Starting ACTION_CALL without CALL_PHONE permission throws a SecurityException, so a
            // missing permission fails the test during initialisation instead.
            boolean CheckPermisions = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (!CheckPermisions){
                completionHandler.onError(QSTestError.initialisationFailed, "calling permissions are missing", null);
                return;
            }

            completionHandler.onSuccess(null);
        }catch(Exception e){
            // Any exception, including one caused by a null context when setActivityContext was
            // not called, is reported as initialisationFailed.
            eventListener.traceEvent("State EC - Intent start Error");
            setComment(e.toString());
            completionHandler.onError(QSTestError.initialisationFailed, e.toString(), null);
        }
    }


    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        testCompletionHandler = completionHandler;
        // Starting the dialer activity places the call; the test result then depends on the states
        // that reach onStateChanged.
        context.startActivity(intent);

        if(callBroadcastReceiver != null){
            // The receiver is given the start time in whole seconds, e.g. 12345678 ms becomes
            // 12345.
            callBroadcastReceiver.setTestAbsoluteTime(System.currentTimeMillis()/1000L);
        }

    }

    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics testMetrics, ICompletionHandler completionHandler) {
        completionHandler.onSuccess(null);
    }

    //region TIMEOUT
    @Override
    public HashMap handleTimeout() {
        // Checked only when the timeout fires. A sequence that reached an OK pattern is reported
        // as ok with end times, and the end-of-call broadcast is sent after the handler has run.
        if(isSequenceOK()){
            Log.d(TAG, "SequenceOK()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("nanoEndTime", System.nanoTime());
            resultMap.put("endTimeInMillis", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.ok);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);

            testCompletionHandler.onSuccess(resultMap);
            sendEndCallBroadcast();

            // The returned map carries the launch time that onStateChanged recorded when the call
            // went active, if there was one.
            HashMap map = new HashMap(2);
            if(that.nanoLaunchTime > 0) {
                map.put("nanoLaunchTime", that.nanoLaunchTime);
            }
            if(that.launchDate != null) {
                map.put("launchDate", that.launchDate);
            }
            map.put("status", QSTestStatus.ok);
            return map;
        }

        // A sequence that never got past "0" or "1" is reported as timeout, through onSuccess and
        // not onError.
        if(isSequenceTO()){
            Log.d(TAG, "SequenceTO()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.timeout);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);

            testCompletionHandler.onSuccess(resultMap);

            HashMap map = new HashMap(2);
            if(that.nanoLaunchTime > 0) {
                map.put("nanoLaunchTime", that.nanoLaunchTime);
            }
            if(that.launchDate != null) {
                map.put("launchDate", that.launchDate);
            }
            map.put("status", QSTestStatus.timeout);

            sendEndCallBroadcast();
            return map;
        }

        // Any other sequence reaches this point without calling the handler, e.g. "" when no state
        // arrived, or "147" after onStateChanged has already reported a drop. Only the end-of-call
        // broadcast and a timeout map are produced.
        sendEndCallBroadcast();
        HashMap map = new HashMap(2);

        if(that.nanoLaunchTime > 0) {
            map.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate != null) {
            map.put("launchDate", that.launchDate);
        }

        map.put("status", QSTestStatus.timeout);
        return map;
    }
    //endregion

    @Override
    public void abort() {
        // Clearing the sequence discards the states gathered so far; testIsFinished is left as it
        // is.
        if(phoneStateSequence!=null) phoneStateSequence.clear();
        if(callBroadcastReceiver != null){
            try {
                // Unregistering throws if the receiver is not registered; the exception is only
                // printed, and the field keeps its value.
                context.unregisterReceiver(callBroadcastReceiver);
                callBroadcastReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(endOfCallTestReceiver != null){
            try {
                context.unregisterReceiver(endOfCallTestReceiver);
                endOfCallTestReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setActivityContext(Context ctx) throws QSGenericException {
        // Only an Activity context is accepted; any other context throws wrongContext and leaves
        // context null.
        if(ctx instanceof Activity){
            this.context = ctx;
            // The tester is passed to the receiver and also set as its observer, since it
            // implements QSCallStateListener.
            callBroadcastReceiver = new QSCallTestBroadcastReceiver(this);
            callBroadcastReceiver.setObserver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("fr.qosi.framework.listen_call_state");
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
            context.registerReceiver(callBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }else
            throw new QSGenericException(QSGenericError.wrongContext ,"Context should be Activity Context");
    }


    //region CALL DETECTION SUB METHODS
    private boolean isSequenceOK(){
        List<String> listSequences = Arrays.asList(CALL_OK_SEQUENCES);
        String stringFromList = getStringFromList(phoneStateSequence);
        boolean result = (listSequences.contains(stringFromList));
        return result;
    }

    private boolean isSequenceCO(){
        List<String> listSequences = Arrays.asList(CALL_CO_SEQUENCES);
        String stringFromList = getStringFromList(phoneStateSequence);
        boolean result = listSequences.contains(stringFromList);
        return result;
    }

    private boolean isSequenceTO(){
        List<String> listSequences = Arrays.asList(CALL_TO_SEQUENCES);
        String stringFromList = getStringFromList(phoneStateSequence);
        boolean result = (listSequences.contains(stringFromList));
        return result;
    }


    /**
     * Turns the state list into its digit string, e.g. [0, 1, 4] gives "014"; an empty list gives
     * "", which matches none of the CALL_ sequence lists.
     */
    private String getStringFromList(ArrayList<Integer> phoneStateSequence){
        String result = "";
        for(int state : phoneStateSequence){
            result += state;
        }
        Log.d(TAG, "result = " + result);
        return result;
    }

    boolean callHasBeenPerformed = false;
    boolean testIsFinished = false;

    @Override
    public void onStateChanged(int state, Integer numberDisconnectStatus) {
        Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>> CALL STATE CHANGED :" + QSCallState.enumFromInt(state).getStringValue());
        if(testIsFinished){
            return;
        }

        // Only a change of state is recorded, so duplicate notifications of the same state leave
        // the sequence unchanged.
        if(state != currentPhoneState){
            phoneStateSequence.add(state);
            eventListener.traceEvent(QSCallState.enumFromInt(state).getStringValue());
            // Each transition into STATE_ACTIVE sets the launch time, so a later return to active
            // overwrites the earlier value.
            if(state == android.telecom.Call.STATE_ACTIVE){
                callHasBeenPerformed = true;
                that.nanoLaunchTime = System.nanoTime();
                that.launchDate = new Date();
                Log.d(TAG, "setting launchDate");
            }//if
            // A drop is detected as soon as the sequence matches, e.g. states 1, 4, 7 give "147".
            // The test then ends through onError, which still receives the dropped status map.
            if(isSequenceCO()){
                Log.d(TAG, "SequenceCO()");
                String comment = "Dropped call";
                // The disconnect reason is added to the comment only when the caller supplied one.
                if(numberDisconnectStatus != null){
                    comment += ", reason :" + QSCallDisconnectReason.enumFromInt(numberDisconnectStatus).getStringValue();
                }
                setComment(comment);
                resultMap = new HashMap(3);
                resultMap.put("time", System.currentTimeMillis());
                resultMap.put("status", QSTestStatus.dropped);
                resultMap.put("calculationType", QSTimeCalculation.defaultTime);

                if(that.nanoLaunchTime > 0) {
                    resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
                }
                if(that.launchDate != null) {
                    resultMap.put("launchDate", that.launchDate);
                }
                testCompletionHandler.onError(QSTestError.failedDuringTest, "IDLE State detected, Call stop", resultMap);


                // After this flag is set, onStateChanged ignores every further state.
                testIsFinished = true;
                sendEndCallBroadcast();
            }//if
        }//if
        currentPhoneState = state;
    }

    private void sendEndCallBroadcast(){
        Log.d(TAG, "<<< SENDING END OF CALL BROADCAST >>>>>>");
        Intent intent = new Intent("fr.qosi.framework.listen_end_of_call");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach applications that are in the
        // stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Nothing is sent when no context has been set.
        if(context!= null) context.sendBroadcast(intent);
    }

    private void warningUserProblemServiceState() {
        // Needs context. It is called from initialize, where a null context throws and the
        // exception is caught as initialisationFailed.
        Toast.makeText(context, context.getString(R.string.warning_problem_service_state_message), Toast.LENGTH_LONG).show();
    }
    //endregion
}
