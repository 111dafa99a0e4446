/*
 * Runs an SMS test that sends one text message and reports its outcome through a completion
 * handler, at the stage chosen by the mode: sent, delivered, or received back. setActivityContext
 * must run first, because initialize and doTest both use the stored context. initialize builds the
 * message body, registers the stage listeners and checks the SEND_SMS permission. doTest stores
 * the handler, registers fresh listeners and sends. Broadcast callbacks reach the handle methods
 * through the static instance field, and those methods call sendResult. doAfterTest and abort
 * unregister the receivers.
 */
package melnenix.TestModule.Engine.Testers;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.role.RoleManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Interfaces.QSIActivityContextDelegate;
import melnenix.TestModule.Model.ActionExtraConfiguration.QSExtraConfigurationSms;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.Exceptions.QSTestException;
import melnenix.TestModule.Model.QSAction;
import melnenix.TestModule.Model.QSSmsMode;
import melnenix.TestModule.Model.QSTestMetrics;
import melnenix.TestModule.Model.QSTestStatus;
import melnenix.Utils.MyUtils;

public class QSSmsTester extends QSGenericTester implements QSIActivityContextDelegate {
    /**
     * Each constructor call overwrites this field, and every stage receiver forwards its broadcast
     * through it, so callbacks reach the tester constructed last.
     */
    public static QSSmsTester instance;

    /**
     * Must be an Activity, which setActivityContext enforces, and must be set before initialize or
     * doTest, because both dereference it.
     */
    private Context context;

    // region generics
    private final String TAG = "SmsTest";
    /**
     * Taken from the action's resource and used as the SMS destination; in received mode the
     * sender of an incoming message must equal it.
     */
    private final String textedNumber;
    /**
     * Filled by buildMessage during initialize; it is sent as the SMS body and, in received mode,
     * compared exactly with the incoming body.
     */
    private String textedText;
    /** for debug **/
    boolean hasBeenSent = false;
    boolean hasBeenDelivered = false;
    boolean hasBeenReceived = false;
    boolean loading = false;

    /**
     * These flags record whether each stage receiver is currently registered, so
     * stopListenForMessage only unregisters receivers that were registered.
     */
    boolean isSentReceiverRegistred = false;

    boolean isDeliveredReceiverRegistred = false;
    boolean isReceivedReceiverRegistred = false;
    // endregion
    QSSystemMetricsManager qsSystemMetricsManager = null;

    /**
     * Refers to this same object; result maps read the launch timing fields through it.
     */
    QSSmsTester that;
    /**
     * Rebuilt by sendResult, doAfterTest and handleTimeout; it holds the last map passed to a
     * completion handler.
     */
    HashMap resultMap = null;

    /**
     * Set by handleSentResult when the sent stage ends the test, either on success in sent mode or
     * on a listed error code.
     */
    private boolean testIsFinished = false;
    /**
     * Stored in doTest; until then sendResult reports nothing.
     */
    private ICompletionHandler testCompletionHandler;
    /**
     * Chooses which stage decides the result: sent ends on the send report, delivered on the
     * delivery report, and received on the incoming message.
     */
    private QSSmsMode smsMode = QSSmsMode.sent;
    /**
     * Waits for the broadcast about becoming the default SMS app; it is registered in doTest and
     * removed in doAfterTest and abort.
     */
    private BroadcastReceiver smsRequestReceiver;

    /**
     * The cast assumes the action's extra is a QSExtraConfigurationSms. If the metrics manager is
     * missing, that is only logged here and becomes an initialisation error in initialize.
     */
    QSSmsTester(QSAction action) {
        super(action);
        instance = this;
        that = this;
        textedNumber = action.getResource();
        this.smsMode = ((QSExtraConfigurationSms) action.getExtra()).getMode();
        Log.d(TAG, "smsMode = " + smsMode);

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance();
        } catch (QSGenericException e) {
            Log.e(TAG, "Error : QSSystemMetricsManager is null!");
        }
    }

    @Override
    public void initialize(ICompletionHandler completionHandler) {
        // buildMessage may need the manager's device data, so the test fails here with a
        // timestamped failed result map.
        if(qsSystemMetricsManager == null){
            HashMap result = new HashMap(3);
            result.put("time", System.currentTimeMillis());
            result.put("calculationType", QSTimeCalculation.defaultTime);
            result.put("status", QSTestStatus.failed);

            completionHandler.onError(QSTestError.initialisationFailed, " QSSystemMetricsManager is null!, aborting test", result);
            return;
        }

        // The listeners are also set up again in doTest; startListenForMessage first tears down
        // any earlier set, so that later call replaces these.
        startListenForMessage();
        try {
            this.buildMessage();
        } catch (QSGenericException e) {
            e.printStackTrace();
            completionHandler.onError(QSTestError.initialisationFailed, e.getMessage(), null);
            return;
        }
        try {
            // The permission is checked after the message is built; if SEND_SMS is missing, an
            // error is reported with no result map.
            if (ActivityCompat.checkSelfPermission(this.context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                completionHandler.onError(QSTestError.initialisationFailed, "sending SMS permission is missing", null);
                return;
            }

            completionHandler.onSuccess(null);
            return;

        } catch (Exception e) {
            // Any other exception raised in the permission check is traced, stored as the test
            // comment and reported as an initialisation failure.
            this.eventListener.traceEvent("State EC - Intent start Error");
            this.setComment(e.toString());
            completionHandler.onError(QSTestError.initialisationFailed, e.toString(), null);
        }
    }

    /**
     * The body is semicolon-separated: the fixed alphabet, the current millis, the saved uuid
     * (empty if unset), the subscriber id in the pro app only, the destination number and the
     * configuration id. For example, a non-pro build gives alphabet;millis;uuid;;number;id with an
     * empty fourth field.
     */
    private void buildMessage() throws QSGenericException {
        this.textedText = "abcdefghijklmnopqrstuvwxyz";
        this.textedText += ";" + System.currentTimeMillis();
        this.textedText += ";" + MyUtils.getPreference(this.context.getApplicationContext(), "saved uuid", "");
        if(QOSI.isProApp()) {
            this.textedText += ";" + this.qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSubscriberId();
        }else{
            // Keeps the same field count when the subscriber id is left out.
            this.textedText += ";";
        }

        this.textedText += ";" + this.textedNumber;
        this.textedText += ";" + this.getAction().getIdConfig();
    }

    /**
     * From Android Q the SMS role is queried through RoleManager; earlier releases compare the
     * default SMS package with this app's package name.
     */
    public static boolean isDefaultSmsApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_SMS);
        } else {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            return defaultSmsPackage != null && defaultSmsPackage.equals(context.getPackageName());
        }
    }

    @Override
    public void doTest(ICompletionHandler completionHandler) throws QSTestException {
        // Stored before sending, so that receiver callbacks arriving later can report through
        // sendResult.
        testCompletionHandler = completionHandler;
        // Registrar el receptor de broadcast
        registerSmsRequestReceiver(context);
        // Replaces the receivers and pending intents registered during initialize just before the
        // send.
        startListenForMessage();

        Log.d("SMS_CHECK", "System SMS App = " + Telephony.Sms.getDefaultSmsPackage(context) + ", Current App = " + context.getPackageName());

        // Intentar el envío estándar de SMS con SmsManager
        sendSmsWithSmsManager(context, textedNumber, textedText);
    }


    /**
     * From Android S the SmsManager comes from the context; otherwise the default instance is
     * used. When the manager is null or SEND_SMS is not granted, the send is skipped with only a
     * log line and nothing is reported.
     */
    private void sendSmsWithSmsManager(Context context, String destinationAddress, String messageText) {
        SmsManager smsManager;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            smsManager = context.getSystemService(SmsManager.class);
        } else {
            smsManager = SmsManager.getDefault();
        }

        if (smsManager != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                // sentPI and deliveredPI come from startListenForMessage. Delivery broadcasts are
                // only listened for in delivered and received modes.
                smsManager.sendTextMessage(destinationAddress, null, messageText, sentPI, deliveredPI);
                Log.d("SMS", "SMS sent to " + destinationAddress);
            } else {
                Log.e("SMS", "Missing SEND_SMS permission");
            }
        } else {
            Log.e("SMS", "SmsManager is null");
        }
    }


    private void registerSmsRequestReceiver(Context context) {
        smsRequestReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the broadcast says the app is now the default, the same number and text are
                // sent again; otherwise only a toast is shown.
                boolean isDefaultSmsApp = intent.getBooleanExtra("is_default_sms", false);
                if (isDefaultSmsApp) {
                    // La app ahora es predeterminada para SMS, proceder a enviar el mensaje
                    sendSmsWithSmsManager(context, textedNumber, textedText);
                } else {
                    Toast.makeText(context, "Failed to set as default SMS app", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // A custom action whose is_default_sms extra carries the outcome of the default SMS app
        // request.
        IntentFilter intentFilter = new IntentFilter("fr.qosi.framework.SMS_REQUEST_RESULT");
        // On Android 13 and later the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 (API 33) y superior
            context.registerReceiver(smsRequestReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Android 12 y anteriores: no RECEIVER_NOT_EXPORTED before API 33, only senders holding this app's own permission get through
            context.registerReceiver(smsRequestReceiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    private void unregisterSmsRequestReceiver(Context context) {
        // Clearing the field afterwards lets both doAfterTest and abort call this without
        // unregistering twice.
        if (smsRequestReceiver != null) {
            context.unregisterReceiver(smsRequestReceiver);
            smsRequestReceiver = null;
        }
    }

    @Override
    public void doAfterTest(QSTestStatus status, QSTestMetrics metrics, ICompletionHandler completionHandler) {
        // Desregistrar el receptor
        unregisterSmsRequestReceiver(context);
        // Copies the tester's comment (for example sent, delivered or an error text) into the
        // metrics before reporting.
        metrics.setTestComment(getComment());
        this.resultMap = new HashMap(4);
        // Unlike sendResult, the time here is the elapsed time from metrics, not the current
        // clock.
        this.resultMap.put("time", metrics.getElapsedTime());
        this.resultMap.put("status", status);
        this.resultMap.put("calculationType", QSTimeCalculation.defaultTime);
        this.resultMap.put("metrics", metrics);

        completionHandler.onSuccess(this.resultMap);
    }

    @Override
    public HashMap handleTimeout() {
        // The timeout status goes both to the handler stored in doTest and, with launch timing, to
        // the caller through the returned map.
        this.resultMap = new HashMap(3);
        this.resultMap.put("time", System.currentTimeMillis());
        this.resultMap.put("status", QSTestStatus.timeout);
        this.resultMap.put("calculationType", QSTimeCalculation.defaultTime);
        this.testCompletionHandler.onSuccess(this.resultMap);

        HashMap hashMap = new HashMap(2);
        // Each launch field is added only when it is set: a positive nano time, or a non-null
        // date.
        if(that.nanoLaunchTime > 0){
            hashMap.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate != null){
            hashMap.put("launchDate", that.launchDate);
        }
        hashMap.put("status", QSTestStatus.timeout);

        return hashMap;
    }

    @Override
    public void abort() {
        // Desregistrar el receptor
        unregisterSmsRequestReceiver(context);

        // Removes both the default-SMS request receiver and the stage receivers.
        this.stopListenForMessage();
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, repeated calls for the same action string
     * update and reuse one PendingIntent.
     */
    private PendingIntent createPendingIntent(Context context, String action) {
        return PendingIntent.getBroadcast(
                context,
                0,
                new Intent(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    PendingIntent sentPI, deliveredPI;
    BroadcastReceiver sentReceiver, deliveredReceiver, receivedReceiver;
    @Override
    public void setActivityContext(Context context) throws QSGenericException {
        // Any non-Activity context throws wrongContext and keeps the previous context.
        if(!(context instanceof Activity))
            throw new QSGenericException(QSGenericError.wrongContext, "Context should be Activity Context");

        this.context = context;
    }

    private void startListenForMessage(){
        // Clearing first keeps the second call, from doTest after initialize, from leaving
        // duplicate receivers.
        stopListenForMessage();
        //---when the SMS has been sent---
        Context appContext = context.getApplicationContext();
        sentPI = createPendingIntent(appContext, "SMS_SENT");
        deliveredPI = createPendingIntent(appContext, "SMS_DELIVERED");

        // Create and register broadcast receiver for sent SMS
        sentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The result code that the SMS stack attaches to the SMS_SENT broadcast decides
                // what handleSentResult reports.
                int resultCode = getResultCode();
                if (instance != null) {
                    instance.handleSentResult(resultCode);
                }
                try {
                    // Each receiver removes itself after its first broadcast. An
                    // IllegalArgumentException, raised when it is already unregistered, is
                    // ignored.
                    appContext.unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                }
            }
        };

        IntentFilter sentFilter = new IntentFilter("SMS_SENT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            appContext.registerReceiver(sentReceiver, sentFilter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(sentReceiver, sentFilter);
        }
        isSentReceiverRegistred = true;

        // Create and register broadcast receiver for delivered SMS (only for DELIVERED and RECEIVED modes)
        if(smsMode == QSSmsMode.delivered || smsMode == QSSmsMode.received) {
            deliveredReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int resultCode = getResultCode();
                    if (instance != null) {
                        instance.handleDeliveredResult(resultCode);
                    }
                    try {
                        appContext.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                    }
                }
            };

            IntentFilter deliveredFilter = new IntentFilter("SMS_DELIVERED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                appContext.registerReceiver(deliveredReceiver, deliveredFilter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(deliveredReceiver, deliveredFilter);
            }
            isDeliveredReceiverRegistred = true;
        }

        // Create and register broadcast receiver for reception (only for RECEIVED mode)
        if(smsMode == QSSmsMode.received) {
            Log.d("SmsTest","setting RECEIVED broadcast");
            receivedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (instance != null) {
                        // Passes the raw incoming-SMS intent to handleReceivedMessage, then
                        // unregisters through the callback's context.
                        instance.handleReceivedMessage(intent);
                    }
                    try {
                        context.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                    }
                }
            };

            // In received mode, success needs an incoming SMS from textedNumber whose body exactly
            // equals textedText.
            IntentFilter receivedFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                appContext.registerReceiver(receivedReceiver, receivedFilter, Context.RECEIVER_EXPORTED);
            } else {
                appContext.registerReceiver(receivedReceiver, receivedFilter);
            }
            isReceivedReceiverRegistred = true;
        }
    }

    /**
     * Sets progress to 33. In sent mode, RESULT_OK finishes the test as ok; in the other modes
     * RESULT_OK only records progress and waits for a later stage. The listed error codes end the
     * test as failed, or as offline for radio off; any other code leaves the test open.
     */
    public void handleSentResult(int resultCode) {
        Log.i("handleSentResult", String.valueOf(resultCode));
        /** for debug **/
        hasBeenSent = true;
        this.setProgress(33f);
        eventListener.traceEvent("SENT");
        // Stays unspecified unless an error case sets it.
        QSTestStatus status = QSTestStatus.unspecified;

        switch (resultCode) {
            case Activity.RESULT_OK:
                //---check the result of the sent service---
                if(smsMode == QSSmsMode.sent) {
                    this.setProgress(100f);
                    this.testIsFinished = true;
                    this.setComment("sent");
                    this.sendResult(QSTestStatus.ok);
                    return;
                }
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                this.testIsFinished = true;
                status = QSTestStatus.failed;
                this.setComment("Generic failure");
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                this.testIsFinished = true;
                status = QSTestStatus.offline;
                this.setComment("Radio off");
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                this.testIsFinished = true;
                status = QSTestStatus.failed;
                this.setComment("No service");
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                this.testIsFinished = true;
                status = QSTestStatus.failed;
                this.setComment("Null PDU");
                break;
            default:
                break;
        }

        if(this.testIsFinished) {
            this.sendResult(status);
        }
    }

    /**
     * Any code other than RESULT_OK counts as failed. In received mode the status is set but not
     * reported, because the incoming message decides the result; in delivered mode it is reported
     * at progress 100.
     */
    public void handleDeliveredResult(int resultCode) {
        QSTestStatus status;
        Log.i("handleDeliveredResult", String.valueOf(resultCode));
        /** for debug **/
        hasBeenDelivered = true;
        eventListener.traceEvent("DELIVERED");
        this.setProgress(66f);
        switch (resultCode) {
            case Activity.RESULT_OK:
                status = QSTestStatus.ok;
                this.setComment("delivered");
                break;
            case Activity.RESULT_CANCELED:
            default:
                status = QSTestStatus.failed;
                this.setComment("Result canceled");
                break;
        }

        if(this.smsMode == QSSmsMode.received){
            return;
        }

        this.setProgress(100f);
        this.sendResult(status);
    }

    /**
     * Checks each PDU in order. The first message whose sender equals textedNumber and whose body
     * equals textedText sets ok and stops the loop; otherwise the status reflects the last PDU
     * checked. With no extras or no PDUs the status stays unspecified. Example: with two PDUs, the
     * first from another number and the second matching, the result is ok.
     */
    public void handleReceivedMessage(Intent intent) {
        QSTestStatus status = QSTestStatus.unspecified;
        eventListener.traceEvent("RECEIVED");

        // Extract the SMS message
        String senderNum = "";
        String message = "";
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The pdus extra holds one raw byte array per message part.
            Object[] pdus = (Object[]) bundle.get("pdus");
            if (pdus != null) {
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < messages.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String msg = messages[i].getMessageBody();
                    String from = messages[i].getOriginatingAddress();


                    // A null or empty originating address marks the result as failed.
                    if (from != null && !from.isEmpty()){
                        if (!(this.textedNumber.equals(from))){
                            status = QSTestStatus.failed;
                            senderNum = from;
                            message = msg;
                            this.setComment("WRONG Incoming: " + senderNum + " -body:" + message);
                        } else {
                            if (!(this.textedText.equals(msg))){
                                status = QSTestStatus.failed;
                                message = msg;
                                this.setComment("WRONG Text: " + message + " -from: " + from);
                            } else {
                                this.setProgress(100f);
                                status = QSTestStatus.ok;
                                this.loading = false;
                                senderNum = from;
                                message = msg;
                                this.hasBeenReceived = true;
                                this.setComment("received -from:" + senderNum + " -body:" + message);
                                break;
                            }
                        }
                    }
                    else {
                        status = QSTestStatus.failed;
                        this.setComment("IncomingNumber is null");
                    }
                }
            }
        }
        this.sendResult(status);
    }

    private void sendResult(QSTestStatus status) {
        // Nothing is reported until doTest has stored the handler.
        if(this.testCompletionHandler == null) {
            return;
        }

        // Each call builds a new map holding the wall-clock time, the nano end time, the status
        // and the launch fields when they are set.
        this.resultMap = new HashMap(6);
        this.resultMap.put("time", System.currentTimeMillis());
        if(that.nanoLaunchTime > 0){
            this.resultMap.put("nanoLaunchTime", that.nanoLaunchTime);
        }
        if(that.launchDate != null){
            this.resultMap.put("launchDate", that.launchDate);
        }
        this.resultMap.put("nanoEndTime", System.nanoTime());
        this.resultMap.put("endTimeInMillis", System.currentTimeMillis());
        this.resultMap.put("status", status);
        this.resultMap.put("calculationType", QSTimeCalculation.defaultTime);

        this.testCompletionHandler.onSuccess(this.resultMap);
    }

    /**
     * A receiver that already unregistered itself still has its flag set, so unregistering it here
     * throws; the exception is printed, and the finally block clears the reference and the flag
     * either way.
     */
    private void stopListenForMessage(){
        if(this.sentReceiver != null) {
            if (isSentReceiverRegistred) {
                try {
                    context.getApplicationContext().unregisterReceiver(this.sentReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.sentReceiver = null;
                    isSentReceiverRegistred = false;
                }
            }
        }

        if(this.deliveredReceiver != null) {
            if (isDeliveredReceiverRegistred) {
                try {
                    context.getApplicationContext().unregisterReceiver(this.deliveredReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.deliveredReceiver = null;
                    isDeliveredReceiverRegistred = false;
                }
            }
        }

        if(this.receivedReceiver != null) {
            if(isReceivedReceiverRegistred){
                try{
                    context.getApplicationContext().unregisterReceiver(this.receivedReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    this.receivedReceiver = null;
                    isReceivedReceiverRegistred = false;
                }
            }
        }
    }
}
