/*
 * Runs a voice-call test: dials the action's resource number, judges the call from phone-state
 * changes, then checks the newest call-log entry to refine the result. setActivityContext must
 * come first; initialize registers a receiver for call and phone-state intents, checks cellular
 * service and CALL_PHONE, and builds an ACTION_CALL intent. doTest requests a wake lock and places
 * the call, after which update records each distinct state into phoneStateSequence. handleTimeout
 * and doAfterTest classify that shared sequence against the pattern arrays and the call log,
 * building result maps for the completion handlers. abort releases the wake lock and the receiver.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import melnenix.Receivers.QSCallTestBroadcastReceiver;
import melnenix.Receivers.QSCallTestPhoneListener;
import melnenix.Receivers.QSCallWakeLockReceiver;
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
 * Tester for the phone CALL action.
 */
public class QSCallTester extends QSGenericTester implements Observer, QSIActivityContextDelegate {
    private final String TAG = "CallTest";
    /**
     * Each pattern is the recorded call-state codes joined together (IDLE 0, RINGING 1, OFFHOOK
     * 2); these mean the call reached OFFHOOK and is still up, e.g. IDLE, RINGING, OFFHOOK gives
     * "012".
     */
    private static final String[] OK_SEQUENCES = {"012", "02", "2"};
    /**
     * Patterns where OFFHOOK was never reached: only IDLE, or no state change recorded at all.
     */
    private static final String[] TO_SEQUENCES = {"0", ""};
    /**
     * Patterns where the call went OFFHOOK and then back to IDLE, which update reports as a
     * dropped call.
     */
    private static final String[] CO_SEQUENCES = {"0120", "020", "20"};
    /**
     * Milliseconds doAfterTest sleeps before each call-log query.
     */
    private static final long DELAY_FOR_CONSULTING_CALLLOG = 3000;

    /**
     * Set only by setActivityContext; initialize, doTest, killCall and the call-log and wake-lock
     * helpers all need it.
     */
    private Context context;
    private String calledNumber;
    private ICompletionHandler testCompletionHandler;

    boolean callHasBeenPerformed = false;
    boolean testIsFinished = false;
    /**
     * Last state seen by update; -1 matches no call state, so the first reported state is always
     * recorded.
     */
    private int currentPhoneState = -1;
    QSCallTestBroadcastReceiver callBroadcastReceiver;
    QSCallWakeLockReceiver qsCallWakeLockReceiver;
    QSCallTestPhoneListener callTestPhoneListener;
    QSSystemMetricsManager qsSystemMetricsManager = null;
    Intent intent= null;

    /**
     * States in arrival order with consecutive repeats removed; cleared by abort.
     */
    ArrayList<Integer> phoneStateSequence = new ArrayList<>(0);
    HashMap resultMap = null;
    /**
     * True from registration in initialize until unregistration in abort, so abort only
     * unregisters once.
     */
    private boolean isBroadcastReceiverLaunched = false;
    /**
     * Milliseconds from test start to the call connecting, derived in doAfterTest; added to the
     * result only when positive.
     */
    private long callLaunchDuration = 0;
    /**
     * Same object as this.
     */
    QSCallTester that;

    /**
     * The action's resource is taken as the number to dial. If the metrics singleton cannot be
     * obtained the field stays null and initialize reports the failure.
     */
    QSCallTester(QSAction action) {
        super(action);
        that = this;
        this.calledNumber = action.getResource();
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
        } catch (QSGenericException e) {
            Log.e(TAG, "Error : QSSystemMetricsManager is null!");
        }
    }

    /**
     * Method for initialisation part
     *
     * @param completionHandler callback when success or error is raised
     */
    @Override
    public void initialize(final ICompletionHandler completionHandler) {
        // mandatory for using QSSystemMetricsManager
        if (qsSystemMetricsManager == null) {
            // Without the metrics manager the service state cannot be read, so the test fails
            // before registering anything.
            completionHandler.onError(QSTestError.initialisationFailed, " QSSystemMetricsManager is null!, aborting test", null);
            return;
        }
        // Register Observer for PHONE_STATE Listener
        callBroadcastReceiver = new QSCallTestBroadcastReceiver();
        // The receiver feeds phone-state changes back into update; it stays registered until
        // abort, also when initialize returns an error below.
        callBroadcastReceiver.setObserver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        context.registerReceiver(callBroadcastReceiver, intentFilter);
        isBroadcastReceiverLaunched = true;

        // First check Immediately the State Machine
        try {
            // This switch only traces and records a comment describing a non-working state; the
            // decision to fail is made after it.
            switch (qsSystemMetricsManager.getQsCellularData().getServiceState()) {
                case ServiceState.STATE_OUT_OF_SERVICE:
                    // The SIM state getter yields either an Integer or a QSGenericError; the error
                    // case must be handled before the Integer cast below.
                    if (this.qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState() instanceof QSGenericError) {
                        eventListener.traceEvent("State EC - cannot get TelephonyManagerSimState");
                        completionHandler.onError(QSTestError.initialisationFailed, " cannot get TelephonyManagerSimState", null);
                        return;
                    }
                    switch ((Integer) this.qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState()) {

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
                        default:
                            break;
                    }
                    break;
                case ServiceState.STATE_EMERGENCY_ONLY:
                    eventListener.traceEvent("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    setComment("State EC - ServiceState.STATE_EMERGENCY_ONLY");
                    break;
                case ServiceState.STATE_POWER_OFF:
                    eventListener.traceEvent("State EC - ServiceState.STATE_POWER_OFF");
                    setComment("State EC - ServiceState.STATE_POWER_OFF");
                    break;
                default:
                    break;
            }
            // Any state other than IN_SERVICE, including those traced above, ends initialisation
            // with an error.
            if (Integer.valueOf(this.qsSystemMetricsManager.getQsCellularData().getServiceState()) != ServiceState.STATE_IN_SERVICE) {
                completionHandler.onError(QSTestError.initialisationFailed, "wrong ServiceState :" + (Integer) qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimState(), null);

                return;
            }
            // Initialising Intent
            intent = new Intent(Intent.ACTION_CALL);
            // The number goes into the tel: URI as given; ACTION_CALL places the call directly,
            // which is why CALL_PHONE is checked next.
            intent.setData(Uri.parse("tel:" + this.calledNumber));

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                completionHandler.onError(QSTestError.initialisationFailed, "calling permissions are missing", null);
                return;
            }

            completionHandler.onSuccess(null);

        } catch (Exception e) {
            // Any exception from the metrics getters, intent building or permission check becomes
            // an initialisation error.
            eventListener.traceEvent("State EC - Intent start Error");
            setComment(e.toString());
            completionHandler.onError(QSTestError.initialisationFailed, e.toString(), null);
        }
    }


    /**
     * Keeps the completion handler for update and handleTimeout to report through, then places the
     * call, after asking QSCallWakeLockReceiver for a wake lock covering the action timeout.
     */
    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // Starting WakeLockService
        launchWakeLockService();

        // Must be set before the call starts, since update may report a drop through it as soon as
        // phone states arrive.
        testCompletionHandler = completionHandler;
        // Start the activity using the intent
        context.startActivity(this.intent);

        // The receiver gets the start time in whole seconds since the epoch.
        if ((callBroadcastReceiver != null) && isBroadcastReceiverLaunched)
            callBroadcastReceiver.setTestAbsoluteTime(System.currentTimeMillis() / 1000);

    }

    /**
     * Reconciles the phone-state verdict with the newest call-log entry and always reports success
     * to the handler; the map's status field carries the outcome. It blocks the calling thread for
     * 3 s, or 6 s when the log is empty after the first wait.
     */
    @Override
    public void doAfterTest(QSTestStatus testStatus, QSTestMetrics finalMetrics, ICompletionHandler completionHandler) {
        QSTestStatus testFinalStatus = testStatus;
        try {
            Thread.sleep(DELAY_FOR_CONSULTING_CALLLOG);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        try {
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = getCursorFromCallLogs(cr);
            Log.d(TAG, "" + cursor.getCount());
            // moveToFirst returns false on an empty result, so it waits once more and queries
            // again; if that result is also empty, reading a column throws and the catch below
            // keeps the incoming status.
            if (!cursor.moveToFirst()){
                Log.d(TAG, "Still no call log! wait 3s and try again...");
                Thread.sleep(DELAY_FOR_CONSULTING_CALLLOG);
                cursor = getCursorFromCallLogs(cr);
            }

            if (cursor != null) {

                cursor.moveToFirst();
                // Only the newest row is compared, since the query sorts by date descending.
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                Log.d(TAG, "number " + number);
                long dateTimeMillis = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                Log.d(TAG, "dateTimeMillis " + dateTimeMillis);
                long durationInSeconds = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                Log.d(TAG, "durationInSeconds " + durationInSeconds);
                int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                Log.d(TAG, "callType " + callType);
                cursor.close();
                if (number != null && number.equalsIgnoreCase(calledNumber)) {

                    if (callType == CallLog.Calls.OUTGOING_TYPE) {
                        // Both times are cut to whole seconds before subtracting, e.g. a log date
                        // of 10400 ms against a start of 11900 ms gives 10 and 11, a difference of
                        // 1, which is accepted; 10400 against 12100 gives 2 and is rejected.
                        long diffSec = Math.abs((dateTimeMillis / 1000) - (finalMetrics.getStartDate().getTime() / 1000));

                        if (dateTimeMillis != 0 && diffSec >= 0 && diffSec <= 1) {
                            // A positive logged duration is taken as a completed call.
                            if( durationInSeconds > 0 ) {
                                if (testStatus == QSTestStatus.ok) setComment("calltype, number and Time OK");

                                // The logged talk time is subtracted from the elapsed test time to
                                // find when the call connected, e.g. elapsed 20000 ms with 15 s
                                // logged gives an initialized date 5000 ms after start and a
                                // callLaunchDuration of 5000.
                                long duration = durationInSeconds * 1000;
                                finalMetrics.setInitializedDate(new Date(finalMetrics.getStartDate().getTime() + finalMetrics.getElapsedTime() - duration));
                                callLaunchDuration = finalMetrics.getElapsedTime() - duration;
                            }
                            else {
                                // The timeout is in seconds, so a 30 s action counts as timed out
                                // from 30000 ms elapsed; below that, a zero duration counts as
                                // failed.
                                if (finalMetrics.getElapsedTime() >= super.getAction().getTimeout()*1000L)
                                    testFinalStatus = QSTestStatus.timeout;
                                else
                                    testFinalStatus = QSTestStatus.failed;
                                finalMetrics.setInitializedDate(new Date(finalMetrics.getStartDate().getTime() + finalMetrics.getElapsedTime()));
                                setComment("Duration time is 0");
                            }

                        } else {
                            // A log entry outside the one-second window is not taken as this
                            // test's call, so the outcome is left unspecified.
                            testFinalStatus = QSTestStatus.unspecified;
                            setComment("Last timeMillis was different:" + dateTimeMillis + " -- " + finalMetrics.getStartDate().getTime());
                        }
                    } else {
                        testFinalStatus = QSTestStatus.unspecified;
                        setComment("Last calltype was not OUTGOING:" + callType);
                    }
                } else {
                    testFinalStatus = QSTestStatus.unspecified;
                    setComment("called number (" + number + ") was not " + calledNumber);
                }
            }
        } catch (Exception e) {
            // Exceptions here, including a missing READ_CALL_LOG permission, leave testFinalStatus
            // as the incoming status and the comment unchanged.
            e.printStackTrace();
        }

        // The map is built even when the log check failed, so the handler is always called.
        finalMetrics.setTestComment(getComment());
        resultMap = new HashMap(4);
        resultMap.put("time", finalMetrics.getElapsedTime());
        resultMap.put("nanoEndTime", System.nanoTime());
        resultMap.put("endTimeInMillis", System.currentTimeMillis());
        resultMap.put("status", testFinalStatus);
        resultMap.put("calculationType", QSTimeCalculation.defaultTime);
        resultMap.put("metrics", finalMetrics);
        // Only the positive-duration branch above sets this value.
        if(that.callLaunchDuration > 0)
            resultMap.put("callLaunchDuration", that.callLaunchDuration);
        completionHandler.onSuccess(resultMap);

    }

    /**
     * Called when the action timeout expires. A connected sequence is reported as ok to the test
     * handler and the call is hung up; a never-connected one as timeout; any other sequence
     * reports nothing to the handler. The returned map carries the status plus the inherited
     * launch time and date when set.
     */
    @Override
    public HashMap handleTimeout() {
        HashMap errorResultMap = null;
        if (isSequenceOK()) {
            Log.d(TAG, "SequenceOK()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            // Here "time" is the current wall-clock time in milliseconds, not an elapsed time as
            // in doAfterTest.
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("nanoEndTime", System.nanoTime());
            resultMap.put("endTimeInMillis", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.ok);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            testCompletionHandler.onSuccess(resultMap);
            // The call is ended only after the handler has received the ok result.
            killCall(context);
            errorResultMap = new HashMap(2);
            if(that.nanoLaunchTime > 0)
                errorResultMap.put("nanoLaunchTime", that.nanoLaunchTime);
            if(that.launchDate != null)
                errorResultMap.put("launchDate", that.launchDate);
            errorResultMap.put("status", QSTestStatus.ok);

        } else if (isSequenceTO()) {
            Log.d(TAG, "SequenceTO()");
            testIsFinished = true;
            resultMap = new HashMap(3);
            resultMap.put("time", System.currentTimeMillis());
            resultMap.put("status", QSTestStatus.timeout);
            resultMap.put("calculationType", QSTimeCalculation.defaultTime);
            testCompletionHandler.onSuccess(resultMap);
            errorResultMap = new HashMap(2);
            if(that.nanoLaunchTime > 0)
                errorResultMap.put("nanoLaunchTime", that.nanoLaunchTime);
            if(that.launchDate != null)
                errorResultMap.put("launchDate", that.launchDate);
            errorResultMap.put("status", QSTestStatus.timeout);

        } else {
            // Reached for sequences matching no pattern, e.g. "01" (rang but never went off hook)
            // or a drop already reported by update; testIsFinished is left unchanged.
            errorResultMap = new HashMap(2);
            if(that.nanoLaunchTime > 0)
                errorResultMap.put("nanoLaunchTime", that.nanoLaunchTime);
            if(that.launchDate != null)
                errorResultMap.put("launchDate", that.launchDate);
            errorResultMap.put("status", QSTestStatus.timeout);
        }
        return errorResultMap;
    }

    /**
     * Releases the wake lock, forgets recorded states and unregisters the receiver if initialize
     * registered it; unregistering errors are only printed.
     */
    @Override
    public void abort() {
        stopWakelaunchService();

        if (phoneStateSequence != null)
            phoneStateSequence.clear();

        if ((callBroadcastReceiver != null) && isBroadcastReceiverLaunched)
            try {
                context.unregisterReceiver(callBroadcastReceiver);
                isBroadcastReceiverLaunched = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Receives phone-state changes from the receiver's observable; other observables are ignored,
     * and so is every change once testIsFinished is set.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof QSCallTestPhoneListener.MyPhoneStateObservable) {
            if (!testIsFinished) {
                Log.d(TAG, "==========> PHONE_STATE_CHANGED :" + arg);
                Integer newState = (Integer) arg;
                // Consecutive repeats are skipped so the sequence matches the patterns, e.g. IDLE,
                // IDLE, OFFHOOK is recorded as "02".
                if (newState != currentPhoneState) {
                    phoneStateSequence.add(newState);
                    if (newState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        callHasBeenPerformed = true;
                        this.eventListener.traceEvent("OFFHOOK");
                    }
                    // A call that went OFFHOOK and back to IDLE is reported as dropped through
                    // onError with a result map, then the call is ended.
                    if (isSequenceCO()) {
                        Log.d(TAG, "SequenceCO()");
                        eventListener.traceEvent("IDLE");
                        setComment("IDLE State detected, Call stop");
                        resultMap = new HashMap(3);
                        resultMap.put("time", System.currentTimeMillis());
                        resultMap.put("status", QSTestStatus.dropped);
                        resultMap.put("calculationType", QSTimeCalculation.defaultTime);
                        testCompletionHandler.onError(QSTestError.failedDuringTest, "IDLE State detected, Call stop", resultMap);
                        testIsFinished = true;
                        killCall(context);
                    }

                }
                // Updated on repeats too, so the next comparison uses the latest state.
                currentPhoneState = newState;
            }
        }
    }

    /**
     * Only an Activity context is accepted; any other raises wrongContext and leaves the field
     * unchanged.
     */
    @Override
    public void setActivityContext(Context context) throws QSGenericException {
        if (context instanceof Activity)
            this.context = context;
        else
            throw new QSGenericException(QSGenericError.wrongContext, "Context should be Activity Context");
    }

    /**
     * Each of the three checks rebuilds the string from the whole sequence and needs an exact
     * match, so extra states before or after a pattern prevent a match.
     */
    private boolean isSequenceOK() {
        String s = getStringFromList(phoneStateSequence);
        return Arrays.asList(OK_SEQUENCES).contains(s);
    }

    private boolean isSequenceCO() {
        String s = getStringFromList(phoneStateSequence);
        return Arrays.asList(CO_SEQUENCES).contains(s);
    }

    private boolean isSequenceTO() {
        String s = getStringFromList(phoneStateSequence);
        return Arrays.asList(TO_SEQUENCES).contains(s);
    }


    /**
     * Appends each code in order with no separator, e.g. [0, 1, 2] becomes "012"; an empty list
     * gives "".
     */
    private String getStringFromList(ArrayList<Integer> myList) {
        String result = "";
        for (Integer aList : myList) {
            result = result + aList;
        }
        Log.d(TAG, "result = " + result);
        return result;
    }

    /**
     * Returns recent call-log rows newest first, or throws forbidden if READ_CALL_LOG is not
     * granted.
     */
    private Cursor getCursorFromCallLogs(ContentResolver contentResolver) throws QSTestException {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            throw new QSTestException(QSTestError.forbidden, " permission READ_CALL_LOG is not granted !");
        }
        // Look back over the action timeout plus a 2 minute margin
        long timeToBeConsulted = System.currentTimeMillis() - super.getAction().getTimeout() * 1000L - 120000;

        // With a 60 s timeout the query keeps rows dated after now minus 180000 ms.
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, CallLog.Calls.DATE + " > " + timeToBeConsulted, null, CallLog.Calls.DATE + " DESC" );
        // The loop reads each row without keeping the values and leaves the cursor after the last
        // row, so callers must call moveToFirst before reading.
        while (cursor.moveToNext()) {
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long dateTimeMillis = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
        }
        return cursor;
    }

    /**
     * Ends the active call, returning true, or false if any step throws. On API 29 and later it
     * uses TelecomManager; older versions reach a hidden endCall through reflection.
     */
    public boolean killCall(Context context) {
        try {
            Log.d("liveentities", "killing call");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    telecomManager.endCall();
                }
            } else {  // getting manager and action for devices below api 29
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                // Dynamically get the hidden methods from class by using reflection.
                Class c = Class.forName(telephonyManager.getClass().getName());
                // Looks up getITelephony on the manager's runtime class, then endCall on the class
                // of the object it returns.
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                Object telephonyService = m.invoke(telephonyManager);
                c = Class.forName(telephonyService.getClass().getName());
                m = c.getDeclaredMethod("endCall");
                m.invoke(telephonyService);
            }

            return true;
        } catch (Exception e) {
            Log.e("liveentities", "unable to kill call :" + e.toString());
        }
        return false;
    }


    /**
     * Sends an explicit broadcast to QSCallWakeLockReceiver in this app asking it to acquire a
     * wake lock, passing the action timeout in seconds.
     */
    private void launchWakeLockService() {
        Intent i = new Intent();
        i.putExtra("shouldAcquireWakeLock", true);
        i.putExtra("timeout", super.getAction().getTimeout());
        i.setAction("fr.qosi.WAKEFUL_LOCK_INTENT");
        i.setComponent(new ComponentName(context.getPackageName(), "melnenix.Receivers.QSCallWakeLockReceiver"));
        context.getApplicationContext().sendBroadcast(i);
    }

    /**
     * Asks the same receiver, through the same action, to release the wake lock; called from
     * abort.
     */
    private void stopWakelaunchService() {
        Intent i = new Intent();
        i.putExtra("releaseWakeLock", true);
        i.setAction("fr.qosi.WAKEFUL_LOCK_INTENT");
        i.setComponent(new ComponentName(context.getPackageName(), "melnenix.Receivers.QSCallWakeLockReceiver"));
        context.getApplicationContext().sendBroadcast(i);
    }


}
