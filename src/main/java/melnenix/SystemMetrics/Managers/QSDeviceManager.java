/*
 * Collects device, build, telephony and battery details into one QSDeviceData record and passes
 * subscription changes on to registered observers. The constructor creates the record, then init
 * fills it: the default data subscription and dual-SIM state first, then a subscription-change
 * listener, then every Build value, then the telephony values, then the battery values. When a
 * subscription changes, the listener rebinds the TelephonyManager to the new subscription and
 * reads the telephony values again; below Android Q it also notifies observers. Battery values are
 * read again through getQsDeviceData, but at most once a minute. Telephony reads that need a
 * permission or the pro build store a QSGenericError marker in place of the value.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import melnenix.QOSI;
import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSDeviceData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSBatteryPluggedSource;
import melnenix.TestModule.Model.QSBatteryStatus;
import melnenix.Utils.MyUtils;

public class QSDeviceManager
        extends Observable
        implements IObservableProtocole
{
    /**
     * Log tag used by every log call in this class.
     */
    static final String TAG = "QSDeviceManager";

    /**
     * Subscription service taken in init and handed to the listener registration, so the listener
     * reads from the same instance.
     */
    SubscriptionManager subscriptionManager;
    /**
     * Created lazily and only once, so repeated registration adds the same listener object and
     * unregistering can find it.
     */
    SubscriptionManager.OnSubscriptionsChangedListener subscriptionsChangedListener = null;
    //minimum delay between two battery reads
    private final static long INTERVALL_BETWEEN_BATTERY_CHECK = 60 * 1000;
    /**
     * Starts at -1 until init reads the default data subscription; setCurrentSubscriptionId and
     * updateTelephonyEntities both overwrite it.
     */
    private int currentSubscriptionId = -1;
    /**
     * Holds a Boolean once it is known, or a QSGenericError marker. It keeps undefinedValue when
     * QOSI has no application context at init time.
     */
    private Object isDualSim = QSGenericError.undefinedValue;

    /**
     * Context used for system services, the battery broadcast and secure settings lookups.
     */
    Context mContext;
    /**
     * The single record that every setter in this class writes into; getQsDeviceData returns this
     * same instance, so callers see later updates in it.
     */
    QSDeviceData qsDeviceData;
    /**
     * Optional sink for traceEvent; null means events are only logged.
     */
    private IQSEventListener eventListener = null;
    /**
     * Last battery broadcast fetched by setBatteryEntities; the three battery getters read their
     * extras from it.
     */
    Intent batteryStatusIntent;
    /**
     * Time of the last battery read, compared with the one-minute interval to throttle reads.
     */
    private long lastBatteryCallMillis = System.currentTimeMillis();
    /**
     * Lets the very first battery read bypass the throttle, because lastBatteryCallMillis is
     * already set to the construction time.
     */
    private boolean firstBatteryCheck = true;


    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was actually set and is now cleared; returns false when
     * there was nothing to remove.
     */
    public boolean removeEventListener() {
        if (this.eventListener != null) {
            this.eventListener = null;
            return true;
        } else {
            return false;
        }
    }

    // The telephony manager is the entry point for manipulating the sim
    TelephonyManager mTelephonyManager;


    @Override
    public void setObserver(Observer obs) {
        this.addObserver(obs);
    }

    @Override
    public void removeObserver(Observer obs) {
        this.deleteObserver(obs);
    }

    @Override
    public void setObjectChanged(Object obj) {
        // Observable.notifyObservers does nothing unless the changed flag is set first, so this
        // order is required; the flag is cleared again once observers have been notified.
        setChanged();
        notifyObservers(obj);
    }

    /**
     * The order matters: the TelephonyManager and the record must exist before init, because the
     * setters called from init dereference both.
     */
    public QSDeviceManager(Context ctx) {
        mContext  = ctx;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        qsDeviceData = new QSDeviceData();
        this.init();
    }

    private void init() {

       // For the current sub
        mSubscriptionsInfos = new ArrayList<>(2);
        subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Reads the default data subscription and pushes its id, and on Q and later its slot
        // index, into the record.
        setCurrentSubscriptionId(subscriptionManager);
        setIsDualSim();
        // From here on, subscription changes rebind mTelephonyManager and refresh the telephony
        // values.
        registerSubscritionChangedListener(subscriptionManager);

        this.setBuildBOARD();
        this.setBuildBOOTLOADER();
        this.setBuildBRAND();
        this.setBuildDEVICE();
        this.setBuildDISPLAY();
        this.setBuildFINGERPRINT();
        this.setBuildHARDWARE();
        this.setBuildHOST();
        this.setBuildID();
        this.setBuildMANUFACTURER();
        this.setBuildMODEL();
        this.setBuildPRODUCT();
        this.setBuildSERIAL();
        this.setBuildTAGS();
        this.setBuildTYPE();
        this.setBuildOSVERSION();
        this.setBuildOsVersionRelease();
        // Telephony values are read through mTelephonyManager as obtained in the constructor, not
        // bound to currentSubscriptionId; only later changes rebind it.
        this.setTelephonyEntities();
        // The first call skips the throttle and always fetches the battery broadcast.
        this.setBatteryEntities();
    }

    /**
     * Also called again after every subscription change and by updateTelephonyEntities, so each
     * setter below overwrites the previous value in the record.
     */
    void setTelephonyEntities(){
        // TelephonyManager specific
        this.setTelephonyManagerDeviceId();
        this.setTelephonyManagerDeviceSoftwareVersion();
        this.setTelephonyManagerLine1Number();
        this.setTelephonyManagerPhoneType();
        this.setTelephonyManagerSimCountryIso();
        this.setTelephonyManagerSimOperator();
        this.setTelephonyManagerSimOperatorName();
        this.setTelephonyManagerSimSerialNumber();
        this.setTelephonyManagerSimState();
        this.setTelephonyManagerSubscriberId();
        this.setTelephonyManagerVoiceMailAlphaTag();
        this.setTelephonyManagerVoiceMailNumber();
        this.setTelephonyManagerHasIccCard();
        this.setTelephonyManagerNetworkOperator();
        this.setTelephonyManagerNetworkOperatorName();
        this.setTelephonyManagerNetworkCountryIso();

    }

    /**
     * Refreshes the three battery values in the record unless the last read was less than a minute
     * ago; the battery getters depend on the Intent fetched here.
     */
    void setBatteryEntities(){
        //Throttle battery reads
        if (!firstBatteryCheck ){
            // Example: after a read at time 0, a call at 45,000 ms gives 45000 - 0 - 60000 =
            // -15000, which is not above 0, so it returns; a call at 61,000 ms gives 1000 and the
            // values are read again. Exactly 60,000 ms also returns.
            if (System.currentTimeMillis()-lastBatteryCallMillis - INTERVALL_BETWEEN_BATTERY_CHECK <= 0){
                return;
            }
        }
        // Cleared before the read, so every later call is throttled.
        firstBatteryCheck = false;
        //Timespamp new time
        lastBatteryCallMillis = System.currentTimeMillis();
        //set value
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery broadcast, so nothing is left registered.
        batteryStatusIntent = mContext.registerReceiver(null, ifilter);
        // The getters below all read batteryStatusIntent, so they must run after the fetch above.
        this.qsDeviceData.setBatteryLevel(getBatteryLevel());
        this.qsDeviceData.setBatteryStatus(getBatteryStatus());
        this.qsDeviceData.setBatteryPluggedSource(getBatteryPluggedSource());
    }

    // Getter of Observer
    public QSDeviceData getQsDeviceData() {
        // Each call may refresh the battery fields, subject to the one-minute throttle, before the
        // shared record is returned.
        setBatteryEntities();
        return qsDeviceData;
    }

    // Build //
    private String buildBOARD;

    public String getBuildBOARD() {
        return buildBOARD;
    }

    private String buildBOOTLOADER;

    public String getBuildBOOTLOADER() {
        return buildBOOTLOADER;
    }

    private String buildBRAND;

    public String getBuildBRAND() {
        return buildBRAND;
    }

    private String buildDEVICE;

    public String getBuildDEVICE() {
        return buildDEVICE;
    }

    private String buildDISPLAY;

    public String getBuildDISPLAY() {
        return buildDISPLAY;
    }

    private String buildFINGERPRINT;

    public String getBuildFINGERPRINT() {
        return buildFINGERPRINT;
    }

    private String buildHARDWARE;

    public String getBuildHARDWARE() {
        return buildHARDWARE;
    }

    private String buildHOST;

    public String getBuildHOST() {
        return buildHOST;
    }

    private String buildID;

    public String getBuildID() {
        return buildID;
    }

    private String buildMANUFACTURER;

    public String getBuildMANUFACTURER() {
        return buildMANUFACTURER;
    }

    private String buildMODEL;

    public String getBuildMODEL() {
        return buildMODEL;
    }

    private String buildPRODUCT;

    public String getBuildPRODUCT() {
        return buildPRODUCT;
    }

    private String buildSERIAL;

    public String getBuildSERIAL() {
        return buildSERIAL;
    }

    private String buildTAGS;

    public String getBuildTAGS() {
        return buildTAGS;
    }

    private String buildTYPE;

    public String getBuildTYPE() {
        return buildTYPE;
    }

    private int buildOSVERSION;
    public int getBuildOSVERSION(){
        return buildOSVERSION;
    }
    private String buildOSVersionRelease;

    public String getBuildOsVersionRelease(){
        return buildOSVersionRelease;
    }

    private void setBuildBOARD() {
        // The assignment expression stores Build.BOARD in the field and passes the same value to
        // the record in one step; the Build setters below follow the same pattern.
        qsDeviceData.setBuildBOARD(this.buildBOARD = Build.BOARD);
    }

    private void setBuildBOOTLOADER() {
        qsDeviceData.setBuildBOOTLOADER(this.buildBOOTLOADER = Build.BOOTLOADER);
    }

    private void setBuildBRAND() {
        qsDeviceData.setBuildBRAND(this.buildBRAND = Build.BRAND);
    }

    private void setBuildDEVICE() {
        qsDeviceData.setBuildDEVICE(this.buildDEVICE = Build.DEVICE);
    }

    private void setBuildDISPLAY() {
        qsDeviceData.setBuildDISPLAY(this.buildDISPLAY = Build.DISPLAY);
    }

    private void setBuildFINGERPRINT() {
        qsDeviceData.setBuildFINGERPRINT(this.buildFINGERPRINT = Build.FINGERPRINT);
    }

    private void setBuildHARDWARE() {
        qsDeviceData.setBuildHARDWARE(this.buildHARDWARE = Build.HARDWARE) ;
    }

    private void setBuildHOST() {
        qsDeviceData.setBuildHOST(this.buildHOST = Build.HOST);
    }

    private void setBuildID() {
        qsDeviceData.setBuildID(this.buildID = Build.ID);
    }

    private void setBuildMANUFACTURER() {
        qsDeviceData.setBuildMANUFACTURER(this.buildMANUFACTURER = Build.MANUFACTURER);
    }

    private void setBuildMODEL() {
        qsDeviceData.setBuildMODEL(this.buildMODEL = Build.MODEL);
    }

    private void setBuildPRODUCT() {
        qsDeviceData.setBuildPRODUCT(this.buildPRODUCT = Build.PRODUCT);
    }

    private void setBuildSERIAL() {
        qsDeviceData.setBuildSERIAL(this.buildSERIAL = Build.SERIAL);
    }

    private void setBuildTAGS() {
        qsDeviceData.setBuildTAGS(this.buildTAGS = Build.TAGS);
    }

    private void setBuildTYPE() {
        qsDeviceData.setBuildTYPE(this.buildTYPE = Build.TYPE);
    }

   private void setBuildOSVERSION() {
        // The API level is kept as an int here but stored in the record as its decimal string, for
        // example 29 becomes "29".
        this.buildOSVERSION = Build.VERSION.SDK_INT;
        qsDeviceData.setBuildOSVERSION(this.buildOSVERSION+"");
   }

   private void setBuildOsVersionRelease(){
       this.buildOSVersionRelease = Build.VERSION.RELEASE;
       qsDeviceData.setBuildOsVersionRelease(this.buildOSVersionRelease);
   }

//UserAgent

    private String userAgent;

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        // The user agent is set only from outside; it is kept here and copied into the record so
        // the two stay equal.
        this.userAgent = userAgent;
        this.qsDeviceData.setUserAgent(userAgent);
    }
    /*
    * isDualSim return true if the phone has two active sims, false otherwise
    * */
    private void setIsDualSim(){
        // Nothing is assigned without an application context, so the field keeps undefinedValue.
        if (QOSI.getApplicationContext()!=null){
            // Without READ_PHONE_STATE the count cannot be read, so the permission marker is
            // stored in place of a Boolean.
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ){
                this.isDualSim = QSGenericError.permissionDenied;
            }else {
                final SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Dual SIM means more than one active subscription: a count of 2 gives true, while
                // 1 or 0 gives false.
                if (subscriptionManager != null)
                    this.isDualSim = subscriptionManager.getActiveSubscriptionInfoCount() > 1;
                else
                    this.isDualSim = QSGenericError.undefinedValue;
            }
        }
    }
    public Object isDualSim(){
        return this.isDualSim;
    }

    private void setCurrentSubscriptionId(SubscriptionManager subscriptionManager){

        // The default data subscription is read twice (for the log and the assignment), so both
        // reads give the current system value.
        Log.d(TAG, "OLD  SIM subId =====>" + currentSubscriptionId + " NEW active Subid ======>" + SubscriptionManager.getDefaultDataSubscriptionId());
        this.currentSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
        qsDeviceData.setSubscriptionId(this.currentSubscriptionId);
        // SubscriptionManager.getSlotIndex exists only from Android Q, so on older versions the
        // record's slot index is not updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            qsDeviceData.setSlotIndex(SubscriptionManager.getSlotIndex(this.currentSubscriptionId));
        }
    }

    public int getCurrentSubscriptionId() {
        return currentSubscriptionId;
    }

    /**
     * Compares each active subscription with the list stored from the previous change and logs
     * every field that differs, then stores the current list for the next call. It returns early
     * without READ_PHONE_STATE, without an active list or without a stored list.
     */
    private void showWhatChangedInSimInfo() {
        if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return;

        SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null) {
            Log.e(TAG, "no active subscriptionInfoList, check SIM Card!");
            return;
        }

        if (mSubscriptionsInfos == null) {
            Log.e(TAG, "first time here");
            return;
        }

        for (SubscriptionInfo subInfo : subscriptionInfoList) {
            // Both lookups use the subscription id of the current entry; a missing match returns
            // null and the pair is skipped.
            SubscriptionInfo oldSubscriptionInfo = getSubscriptionBySubId((ArrayList<SubscriptionInfo>) subscriptionInfoList, subInfo.getSubscriptionId());
            SubscriptionInfo newSubscriptionInfo = getSubscriptionBySubId(mSubscriptionsInfos, subInfo.getSubscriptionId());
            if (oldSubscriptionInfo != null && newSubscriptionInfo != null) {
                if (oldSubscriptionInfo.getSubscriptionId() != newSubscriptionInfo.getSubscriptionId()) {
                    Log.i(TAG, "old subId = " + oldSubscriptionInfo.getSubscriptionId() + "  newSubid = " + newSubscriptionInfo.getSubscriptionId());
                }

                // Card id, carrier id and MCC/MNC strings are only available from Android Q.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (oldSubscriptionInfo.getCardId() != newSubscriptionInfo.getCardId()) {
                        Log.i(TAG, "old cardId = " + oldSubscriptionInfo.getCardId() + "  new getCardId = " + newSubscriptionInfo.getCardId());
                    }
                    if (oldSubscriptionInfo.getCarrierId() != newSubscriptionInfo.getCarrierId()) {
                        Log.i(TAG, "old getCarrierId = " + oldSubscriptionInfo.getCarrierId() + "  new getCarrierId = " + newSubscriptionInfo.getCarrierId());
                    }
                    // String fields are compared only when both sides are non-null, so a field
                    // that becomes null or stops being null is not logged.
                    if (oldSubscriptionInfo.getMccString() != null && newSubscriptionInfo.getMccString() != null) {
                        if (!oldSubscriptionInfo.getMccString().equals(newSubscriptionInfo.getMccString())) {
                            Log.i(TAG, "old getMccString = " + oldSubscriptionInfo.getMccString() + "  new getMccString = " + newSubscriptionInfo.getMccString());
                        }
                    }
                    if (oldSubscriptionInfo.getMncString() != null && newSubscriptionInfo.getMncString() != null) {
                        if (!oldSubscriptionInfo.getMncString().equals(newSubscriptionInfo.getMncString())) {
                            Log.i(TAG, "old getMncString = " + oldSubscriptionInfo.getMncString() + "  new getMncString = " + newSubscriptionInfo.getMncString());
                        }
                    }

                }
                if (oldSubscriptionInfo.getCarrierName() != null && newSubscriptionInfo.getCarrierName() != null) {
                    if (!oldSubscriptionInfo.getCarrierName().equals(newSubscriptionInfo.getCarrierName())) {
                        Log.i(TAG, "old getCarrierName = " + oldSubscriptionInfo.getCarrierName() + "  new getCarrierName = " + newSubscriptionInfo.getCarrierName());
                    }
                }
                if (oldSubscriptionInfo.getDataRoaming() != newSubscriptionInfo.getDataRoaming()) {
                    Log.i(TAG, "old getDataRoaming = " + oldSubscriptionInfo.getDataRoaming() + "  new getDataRoaming = " + newSubscriptionInfo.getDataRoaming());
                }
                if (oldSubscriptionInfo.getCountryIso() != null && newSubscriptionInfo.getCountryIso() != null) {
                    if (!oldSubscriptionInfo.getCountryIso().equals(newSubscriptionInfo.getCountryIso())) {
                        Log.i(TAG, "old getCountryIso = " + oldSubscriptionInfo.getCountryIso() + "  new getCountryIso = " + newSubscriptionInfo.getCountryIso());
                    }
                }

                if (oldSubscriptionInfo.getDisplayName() != null && newSubscriptionInfo.getDisplayName() != null) {
                    if (!oldSubscriptionInfo.getDisplayName().equals(newSubscriptionInfo.getDisplayName())) {
                        Log.i(TAG, "old getDisplayName = " + oldSubscriptionInfo.getDisplayName() + "  new getDisplayName = " + newSubscriptionInfo.getDisplayName());
                    }
                }
                if (oldSubscriptionInfo.getSimSlotIndex() != newSubscriptionInfo.getSimSlotIndex()) {
                    Log.i(TAG, "old getSimSlotIndex = " + oldSubscriptionInfo.getSimSlotIndex() + "  new getSimSlotIndex = " + newSubscriptionInfo.getSimSlotIndex());

                }
            }
        }

        // The stored list is replaced on every call that reaches here, even when no field
        // differed.
        mSubscriptionsInfos = (ArrayList<SubscriptionInfo>) subscriptionInfoList;
    }

    /**
     * Logs every active subscription in full; it does nothing without READ_PHONE_STATE or when no
     * active list exists.
     */
    private void getSIMInfo() {
        if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return;

        SubscriptionManager subscriptionManager = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        if (subscriptionInfoList == null) {
            Log.e(TAG, "no active subscriptionInfoList, check SIM Card!");
            return;
        }
        for (SubscriptionInfo subInfo : subscriptionInfoList) {
            Log.i(TAG, "" + subInfo.toString());
        }
    }

    /**
     * Previous snapshot of active subscriptions, replaced at the end of each
     * showWhatChangedInSimInfo call.
     */
    private ArrayList<SubscriptionInfo> mSubscriptionsInfos;

    /**
     * Linear scan that returns the first entry with the given subscription id, or null after
     * logging an error when none has it.
     */
    private SubscriptionInfo getSubscriptionBySubId(ArrayList<SubscriptionInfo> list, int subId) {
        for (SubscriptionInfo info : list) {
            if (info.getSubscriptionId() == subId) {
                return info;
            }
        }
        Log.e(TAG, "NO MATCH, sorry");
        return null;
    }

    private void registerSubscritionChangedListener(final SubscriptionManager subscriptionManager) {

            // Building the listener only once avoids creating a new listener object on each
            // registration.
            if (this.subscriptionsChangedListener == null){
                this.subscriptionsChangedListener =  new SubscriptionManager.OnSubscriptionsChangedListener() {
                    @Override
                    public void onSubscriptionsChanged() {
                        Log.i(TAG, "Subscriptions changed");

                        if (subscriptionManager != null) {
                            // The SIM list is logged and compared before the current id is
                            // updated, so the comparison uses the previously stored snapshot.
                            getSIMInfo();
                            showWhatChangedInSimInfo();
                            setCurrentSubscriptionId(subscriptionManager);
                        }
                        //Rebind the telephony manager to the current subscription
                        mTelephonyManager = mTelephonyManager.createForSubscriptionId(getCurrentSubscriptionId());
                        // Re-reads all telephony values through the rebound manager, so the record
                        // reflects the new subscription.
                        setTelephonyEntities();
                        // Observers are notified only below Android Q; on Q and later this
                        // callback sends no notification.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                            // Observers receive a two-element Object array: the code 117 and then
                            // the new current subscription id.
                            Object[] values  = new Object[2];
                            values[0] = 117;//notifying that the monitored subscription has changed
                            values[1] = getCurrentSubscriptionId();
                            setObjectChanged(values);
                        }
                    }
                };
            }
            subscriptionManager.addOnSubscriptionsChangedListener(subscriptionsChangedListener);
    }

    private void unregisterSubscriptionChangedListener( final SubscriptionManager subscriptionManager){
       // Only removes a listener that was created, so calling this before registration is a no-op.
       if (this.subscriptionsChangedListener != null){
            subscriptionManager.removeOnSubscriptionsChangedListener(this.subscriptionsChangedListener);
       }

    }

    @SuppressLint("HardwareIds")
    private void setTelephonyManagerDeviceId() {


        // Pro builds read the telephony device id, falling back to serial plus ANDROID_ID; other
        // builds use MyUtils.deviceIdentifier instead.
        if (QOSI.isProApp()) {
            try {
                //get IMEI or whatever id SDK gives
                if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                    this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.permissionDenied);

                }else {
                    // Read only after the READ_PHONE_STATE check passes; without it the permission
                    // marker is stored.
                    String deviceId = mTelephonyManager.getDeviceId();
                    this.qsDeviceData.setTelephonyManagerDeviceId(deviceId);
                    // A null id from the TelephonyManager triggers the fallback: Build.SERIAL
                    // concatenated with the secure ANDROID_ID.
                    if (qsDeviceData.getTelephonyManagerDeviceId() == null) {
                        try {
                            qsDeviceData.setTelephonyManagerDeviceId(Build.SERIAL + Settings.Secure.getString(mContext.getContentResolver(),
                                    Settings.Secure.ANDROID_ID));

                        } catch (Exception e) {
                            this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                            // On failure the record reads back the stored marker and appends the
                            // exception text, so the cause is kept next to the marker.
                            this.qsDeviceData.setTelephonyManagerDeviceId(this.qsDeviceData.getTelephonyManagerDeviceId() + e.toString());
                        }
                    }
                }

            } catch (Exception e) {
                // Catches failures in the permission check or the id read; unlike the inner
                // handler, this one puts a space between the marker and the exception text.
                this.qsDeviceData.setTelephonyManagerDeviceId(QSGenericError.catchedError);
                this.qsDeviceData.setTelephonyManagerDeviceId(this.qsDeviceData.getTelephonyManagerDeviceId() + " " + e.toString());
            }
        }else{
            // Falls back to the manager's own context when QOSI has no application context.
            Context appContext = QOSI.getApplicationContext();
            if (appContext == null)
                appContext = mContext;
            String deviceId = MyUtils.deviceIdentifier(appContext);
            qsDeviceData.setTelephonyManagerDeviceId(deviceId);
        }
    }


    private void setTelephonyManagerDeviceSoftwareVersion(){
        // Non-pro builds get the permission marker without any permission being checked.
        if (!QOSI.isProApp()){
            this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied);
            return;
        }

        try{
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.permissionDenied);

            }else {
                String deviceSoftwareVersion = mTelephonyManager.getDeviceSoftwareVersion();

                this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(deviceSoftwareVersion);
            }

        }catch (Exception e){
            // Only the marker is stored here; the exception text is dropped.
            this.qsDeviceData.setTelephonyManagerDeviceSoftwareVersion(QSGenericError.catchedError);
        }
    }
    
    

    private void setTelephonyManagerLine1Number(){
        if (!QOSI.isProApp()){
            this.qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied);
            return;
        }

        try{
            // Denied only when all three permissions are missing; any one of READ_SMS,
            // READ_PHONE_NUMBERS or READ_PHONE_STATE lets the read go ahead.
            if (   ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                this.qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.permissionDenied);
            }else {
                this.qsDeviceData.setTelephonyManagerLine1Number(mTelephonyManager.getLine1Number());
            }

        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerLine1Number(QSGenericError.catchedError);
            // Stores the marker, then appends a space and the exception text.
            this.qsDeviceData.setTelephonyManagerLine1Number(this.qsDeviceData.getTelephonyManagerLine1Number()+ " " + e.toString());
        }
    }

    /**
     * Network fields need no permission check here; any exception is recorded as the marker plus
     * its text.
     */
    private void setTelephonyManagerNetworkCountryIso() {
        try{
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(mTelephonyManager.getNetworkCountryIso());

        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkCountryIso(this.qsDeviceData.getTelephonyManagerNetworkCountryIso() + " " + e.toString());
        }
    }

    private void setTelephonyManagerNetworkOperator(){
        try{
            this.qsDeviceData.setTelephonyManagerNetworkOperator(mTelephonyManager.getNetworkOperator());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerNetworkOperator(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkOperator(this.qsDeviceData.getTelephonyManagerNetworkOperator() + " " + e.toString());
        }
    }


    private void setTelephonyManagerNetworkOperatorName(){
        try{
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(mTelephonyManager.getNetworkOperatorName());

        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerNetworkOperatorName(this.qsDeviceData.getTelephonyManagerNetworkOperatorName() + " " + e.toString());
        }
    }

    private void setTelephonyManagerPhoneType(){
        try{
            // Phone type and SIM state are stored as returned, without a permission check; a
            // failure stores only the marker, with no exception text.
            this.qsDeviceData.setTelephonyManagerPhoneType(mTelephonyManager.getPhoneType());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerPhoneType(QSGenericError.catchedError);
        }
    }


    private void setTelephonyManagerSimState(){
        try{
            this.qsDeviceData.setTelephonyManagerSimState(mTelephonyManager.getSimState());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSimState(QSGenericError.catchedError);
        }
    }

    private void setTelephonyManagerSimCountryIso(){
        try{
            this.qsDeviceData.setTelephonyManagerSimCountryIso(mTelephonyManager.getSimCountryIso());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSimCountryIso(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimCountryIso(this.qsDeviceData.getTelephonyManagerSimCountryIso() + " " + e.toString());

        }
    }

    private void setTelephonyManagerSimOperator(){
        try{
            this.qsDeviceData.setTelephonyManagerSimOperator(mTelephonyManager.getSimOperator());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSimOperator(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimOperator(this.qsDeviceData.getTelephonyManagerSimOperator() + " " + e.toString());
        }
    }

    private void setTelephonyManagerSimOperatorName(){
        try{
            this.qsDeviceData.setTelephonyManagerSimOperatorName(mTelephonyManager.getSimOperatorName());
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSimOperatorName(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimOperatorName(this.qsDeviceData.getTelephonyManagerSimOperatorName() + " " + e.toString());
        }
    }

    private void setTelephonyManagerSimSerialNumber(){
        if (!QOSI.isProApp()){
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied);
            return;
        }

        try{
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                this.qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.permissionDenied);

            }else {
                this.qsDeviceData.setTelephonyManagerSimSerialNumber(mTelephonyManager.getSimSerialNumber());
            }

        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSimSerialNumber(this.qsDeviceData.getTelephonyManagerSimSerialNumber() + " " + e.toString());

        }
    }


    private void setTelephonyManagerSubscriberId(){
        if (!QOSI.isProApp()){
            this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied);
            return;
        }
        try{
            //Return null if SIM is not ready
            //The Subscriber ID is the IMSI (International Mobile Subscriber Identity) stored on the SIM card.
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.permissionDenied);
            }else {

                // Not reached on non-pro builds, which get the permission marker above.
                this.qsDeviceData.setTelephonyManagerSubscriberId(mTelephonyManager.getSubscriberId());

            }
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerSubscriberId(this.qsDeviceData.getTelephonyManagerSubscriberId() + " " + e.toString());

        }

        //Prevent returning null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Q and later, the stored value is replaced with the error marker whenever
            // ANDROID_ID is null, whatever the subscriber id read returned.
            if (Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID) == null)
                this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);

        }else{
            // Below Q, a null subscriber id (for example when the SIM is not ready) is replaced
            // with the error marker, so the record never holds null here.
            if ( this.qsDeviceData.getTelephonyManagerSubscriberId()== null)
                this.qsDeviceData.setTelephonyManagerSubscriberId(QSGenericError.catchedError);
        }
    }



    private void setTelephonyManagerVoiceMailAlphaTag(){
        try{
            // Unlike the voicemail number, this tag is read on every build as long as
            // READ_PHONE_STATE is granted.
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.permissionDenied);
            }else {
                this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(mTelephonyManager.getVoiceMailAlphaTag());
            }
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerVoiceMailAlphaTag(this.qsDeviceData.getTelephonyManagerVoiceMailAlphaTag() + " " + e.toString());

        }
    }


    private void setTelephonyManagerVoiceMailNumber(){
        // Non-pro builds store the permission marker without checking permissions.
        if (!QOSI.isProApp()){
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied);
            return;
        }
        try{

            //return the voice mail number , a tel
            if ( ActivityCompat.checkSelfPermission(QOSI.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED  ) {
                this.qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.permissionDenied);
            }else {
                this.qsDeviceData.setTelephonyManagerVoiceMailNumber(mTelephonyManager.getVoiceMailNumber());
            }
        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(QSGenericError.catchedError);
            this.qsDeviceData.setTelephonyManagerVoiceMailNumber(this.qsDeviceData.getTelephonyManagerVoiceMailNumber() + " " + e.toString());

        }
    }

    private void setTelephonyManagerHasIccCard(){
        try{
            // A failure is stored as false, so it reads the same as a device with no ICC card.
            this.qsDeviceData.setTelephonyManagerHasIccCard(mTelephonyManager.hasIccCard());

        }catch (Exception e){
            this.qsDeviceData.setTelephonyManagerHasIccCard(false);
        }
    }


    //BATTERY

    //The current status constant, will be one of BATTERY_STATUS_CHARGING, BATTERY_STATUS_DISCHARGING, BATTERY_STATUS_NOT_CHARGING, BATTERY_STATUS_FULL, or BATTERY_STATUS_UNKNOWN.
    public QSBatteryStatus getBatteryStatus(){
        // Reads the status extra from the last fetched battery broadcast, so setBatteryEntities
        // must have run first.
        QSBatteryStatus result;

        // Are we charging / charged?
        int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A missing extra gives -1, which, like any value not listed, falls to the unknown status.
        switch (status){
            case BatteryManager.BATTERY_STATUS_CHARGING:
                result = QSBatteryStatus.battery_status_charging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                result = QSBatteryStatus.battery_status_discharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                result = QSBatteryStatus.battery_status_full;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                result = QSBatteryStatus.battery_status_not_charging;
                break;
            default:
                result = QSBatteryStatus.battery_status_unknown;
        }
        return result;
    }




    //0 if discharging,
    // 1 if plugged to ac,
    // 2 if plugged to usb,
    // 4 if plugged to wireless
    public QSBatteryPluggedSource getBatteryPluggedSource() {
        // Starts as not applicable, so 0 (on battery), a missing extra (-1) or any unlisted value
        // all return it.
        QSBatteryPluggedSource result = QSBatteryPluggedSource.battery_plugged_source_not_applicable;
        int chargePlug = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        switch (chargePlug){
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = QSBatteryPluggedSource.battery_plugged_source_usb;
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = QSBatteryPluggedSource.battery_plugged_source_ac;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                result = QSBatteryPluggedSource.battery_plugged_source_wireless;
                break;

        }
        return result;
    }



    public float getBatteryLevel(){
        // Level and scale come from the same broadcast; a missing extra reads as -1.
        int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // -1 is returned when the level or scale is missing, or when scale is 0, which also avoids
        // dividing by zero.
        float batteryPct = -1;
        if (scale != 0 && level != -1 &&  scale != -1){
            // Gives a fraction, not a percentage: level 57 with scale 100 gives 0.57.
            batteryPct = (level * 1.0f) / (float) scale;
        }
        return batteryPct;
    }


    /**
     * Sends the event to the listener when one is set; otherwise it only logs an error and the
     * event is lost.
     */
    private void traceEvent(String event) {
        if (this.eventListener != null){
            this.eventListener.traceEvent(event);
        }else{
            Log.e(TAG, "cannot trace event because listener is null");
        }
    }

    /**
     * Rebinds to the given subscription only when it differs from the current one; the telephony
     * values are read again in every case.
     */
    public void updateTelephonyEntities(int newSubscriptionId) {
        Log.d(TAG, "updateTelephonyEntities : currentSubID = " + this.currentSubscriptionId + "  new = " + newSubscriptionId);
        // Example: with current id 3, a call with 3 only re-reads the values, while a call with 4
        // stores 4, rebinds the manager and updates the record's id and, on Q and later, its slot
        // index.
        if (mTelephonyManager != null && newSubscriptionId != this.currentSubscriptionId) {
            this.currentSubscriptionId = newSubscriptionId;
            // createForSubscriptionId returns a new manager bound to that subscription, so the
            // field must be replaced for later reads to use it.
            mTelephonyManager = mTelephonyManager.createForSubscriptionId(newSubscriptionId);
            qsDeviceData.setSubscriptionId(newSubscriptionId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                qsDeviceData.setSlotIndex(SubscriptionManager.getSlotIndex(newSubscriptionId));
        }
        // Runs even when the id is unchanged, so a caller can use this to refresh the telephony
        // values for the current subscription.
        setTelephonyEntities();
    }
}
