/*
 * Tracks the cellular state of one data subscription and publishes changes to java.util.Observable
 * observers. The constructor binds to the default data subscription and calls init, which
 * snapshots call, data and network-type state into a QSTelephonyStateData and a QSCellularData.
 * After addPhoneStateListener, the MyPhoneStateListener callbacks update the shared qsCellularData
 * and call setObjectChanged with a ServiceState, a state int or an integer code. The carrier
 * aggregation receiver and the display-info listener write into the same object and into the
 * shared tec field. setDataNetworkType combines the raw network type, NR markers in the
 * service-state text and the CA flag into the stored network techno, so most events re-run it.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NetworkRegistrationInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.stream.Collectors;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.NRState;
import melnenix.SystemMetrics.Job.QSCellInfoType;
import melnenix.SystemMetrics.Job.QSCellInfos;
import melnenix.SystemMetrics.Job.QSCellularData;
import melnenix.SystemMetrics.Job.QSCellularSignalStrength;
import melnenix.SystemMetrics.Job.QSTelephonyStateData;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSDuplexMode;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.TestModule.Model.QSOverrideNetworkType;

/**
 * Observers register through setObserver and receive whatever object setObjectChanged passes; the
 * payload type varies by event, so observers must check it before casting.
 */
public class QSCellularManager extends Observable implements IObservableProtocole {

    /**
     * Used for system services, permission checks, receiver registration and the main executor for
     * cell info requests.
     */
    Context mContext;

    static final String TAG = "QSCellularManager";
    /**
     * Replaced by a subscription-specific instance on each phone state registration, so later
     * reads and the listener removal in unregisterPhoneStateListener go through the manager for
     * currentSubId.
     */
    private TelephonyManager mTelephonyManager;
    private ConnectivityManager mConnectivityManager;
    /**
     * Captured by init on construction and on subscription or call state changes; may be null if
     * the lookup throws.
     */
    private NetworkInfo mNetworkInfo;
    private MyPhoneStateListener myPhoneStateListener;
    /**
     * Together with isPhoneStateListenerRegistering this decides whether
     * registerPhoneStateListener unregisters first, registers directly, or does nothing.
     */
    private boolean isPhoneStateListenerRegistered = false;
    private boolean isPhoneStateListenerRegistering = false;
    private boolean isCAListenerRegistered = false;
    private CarrierAggregationBroadcastReceiver myCarrierAggregationListener = null;

    private SubscriptionManager mSubscriptionManager = null;

    /**
     * Starts at the default data subscription; registerPhoneStateListener(int) changes it only
     * when a different id arrives.
     */
    private int currentSubId = -1;

    /**
     * Holds the last list passed to onCellInfoChanged, which can be null or empty.
     */
    List<CellInfo> savedAllCellInfo = new ArrayList<>(0);
    List<CellInfo> savedAllCellInfo2 = new ArrayList<>(0);

    Timer requestCellInfoTimer = null;

    /**
     * Previous raw SignalStrength, kept only so whatChangedInSignalStrength can compare the old
     * and new readings.
     */
    private SignalStrength savedSignalStrength = null;

    private IQSEventListener eventListener = null;

    QSCellularData qsCellularData;
    private QSTelephonyStateData qsTelephonyStateData;

    /**
     * Raw network type shared by setDataNetworkType and CustomPhoneStateListener; starts at -1 and
     * keeps its last value when READ_PHONE_STATE is denied on Q and later.
     */
    int tec  = -1;

    /**
     * Created lazily by setDataNetworkType on R and later and cleared by the no-argument
     * unregisterPhoneStateListener, so the next refresh builds a new one.
     */
    CustomPhoneStateListener customPhoneStateListener = null;

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Returns true only when a listener was set and has now been cleared; false means there was
     * nothing to remove.
     */
    public boolean removeEventListener() {
        if (eventListener == null) {
            return false;
        } else {
            eventListener = null;
            return true;
        }
    }

    /**
     * Both data holders are created before init runs because init and the setters it calls write
     * straight into them; swapping these lines would make init dereference null.
     */
    public QSCellularManager(Context context){
        this.mContext = context;
        this.mTelephonyManager = (TelephonyManager)this.mContext.getSystemService(mContext.TELEPHONY_SERVICE);
        this.mConnectivityManager = (ConnectivityManager)this.mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        this.currentSubId = SubscriptionManager.getDefaultDataSubscriptionId();
        this.qsTelephonyStateData = new QSTelephonyStateData();
        this.qsCellularData = new QSCellularData();
        init();
    }

    public void addPhoneStateListener() {
        registerPhoneStateListener();
    }

    public void addCarrierAggregationListener() {
        registerCarrierAggregationListener();
    }

    /**
     * Drops any earlier receiver before creating a new one, so repeated calls leave one active
     * receiver; an unregister of a receiver that is not registered throws and is only printed.
     */
    private void registerCarrierAggregationListener() {
        if (isCAListenerRegistered) {
            unregisterCAListener();
        }
        if (myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        myCarrierAggregationListener= new CarrierAggregationBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The filter listens for three custom broadcast actions; onReceive reads the CA flag from
        // their extras.
        intentFilter.addAction("com.sec.android.LTE_WIDEBAND_INFO");
        intentFilter.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR");
        intentFilter.addAction("com.sec.android.LTE_CA_PARAMETER");

        // From Android 13 a context-registered receiver must declare whether it is exported;
        // RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(myCarrierAggregationListener, intentFilter, mContext.RECEIVER_EXPORTED );
        } else {
            mContext.registerReceiver(myCarrierAggregationListener, intentFilter);
        }
    }

    public void removeCarrierAggregationListener() {
        unregisterCAListener();
    }

    public void removePhoneStateListener () {
        unregisterPhoneStateListener();
    }



    /**
     * Registration runs synchronously through the runnable; when a listener is already registered
     * the runnable is passed to unregisterPhoneStateListener so it runs only after the old
     * listener has been removed.
     */
    private void registerPhoneStateListener() {

        Runnable phoneStateListenerRegistrationRunnable = new Runnable() {
            @Override
            public void run() {
            // A new listener object is made for every registration, so callbacks from a removed
            // listener instance are not reused.
            myPhoneStateListener = new MyPhoneStateListener();

            // Before Q the listener's subscription is set through reflection on its hidden field
            // instead of relying on the subscription-specific manager alone.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                setListeningSimCard(myPhoneStateListener);
            }

            try {
                // Rebinds the manager to currentSubId before listen, so the callbacks and all
                // later reads concern that subscription.
                mTelephonyManager = mTelephonyManager.createForSubscriptionId(currentSubId);

                // Above Q the mask also includes display info changes; on Q exactly it includes
                // active data subscription changes but not display info; below Q only the base
                // seven events are requested.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE | PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED );
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_ACTIVE_DATA_SUBSCRIPTION_ID_CHANGE );
                } else {
                    mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_CELL_INFO | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                }

                // On Q and later cell info is fetched through an asynchronous request, which needs
                // fine location; without it the listener stays registered and the flags are set as
                // registered, but no cell info request or location update is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.e(TAG, "ERROR : cannot get CellInfos because Manifest.permission.ACCESS_FINE_LOCATION is not granted");
                        isPhoneStateListenerRegistered = true;
                        isPhoneStateListenerRegistering = false;
                        return;
                    }
                    // get an intermediate cell inf update request
                    requestCellInfosUpdate(mTelephonyManager);
                } else {
                    // Before Q the cell list is read synchronously and stored at once.
                    QSCellInfos cInfos = new QSCellInfos(mTelephonyManager.getAllCellInfo());
                    qsCellularData.setCellInfos(cInfos);
                }

                // mise a jour de la local
                CellLocation.requestLocationUpdate();
                // Both flags are reset only after every step succeeded; the catch below clears
                // them too, so a failed attempt can be retried by the next call.
                isPhoneStateListenerRegistered = true;
                isPhoneStateListenerRegistering = false;

            } catch (Exception e) {
                // Any exception, for example a SecurityException from listen, leaves the listener
                // counted as not registered.
                isPhoneStateListenerRegistered = false;
                isPhoneStateListenerRegistering = false;
            }}};

        // Example: called twice in a row, the first call registers and sets the flag; the second
        // sees it set, removes the old listener and then registers a fresh one.
        if (isPhoneStateListenerRegistered) {
            Log.d("QSCellularMgr", "===========isPhoneStateListenerRegistered was true, going to unregister ============");
            unregisterPhoneStateListener(phoneStateListenerRegistrationRunnable);
        } else {
            if (!isPhoneStateListenerRegistering) {
                Log.d("QSCellularMgr", "===========isPhoneStateListenerRegistering was false, ok going to register ============");
                isPhoneStateListenerRegistering = true;
                phoneStateListenerRegistrationRunnable.run();
            } else {
                Log.d("QSCellularMgr", "===========already registering PhoneStateListener ============");
            }
        }
    }

    /// unregisterRunnable is run once unregistered
    private void unregisterPhoneStateListener(Runnable unregisterRunnable) {
        // Runs the given runnable unconditionally after the flags are cleared, so the caller's
        // re-registration sees a fully unregistered state.
        if (requestCellInfoTimer != null) {
            requestCellInfoTimer.cancel();
        }
        if (myPhoneStateListener != null) {
            try {
                // LISTEN_NONE stops all callbacks for this listener; an exception here is printed
                // and the flags are still cleared.
                mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        } else {
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        }
        unregisterRunnable.run();
    }

    /**
     * Same teardown as the runnable variant but without a follow-up step; it also drops the
     * display-info listener reference so setDataNetworkType builds a new one.
     */
    private void unregisterPhoneStateListener() {
        if (requestCellInfoTimer != null) {
            requestCellInfoTimer.cancel();
        }
        if (myPhoneStateListener != null) {
            try {
                mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        } else {
            isPhoneStateListenerRegistered = false;
            isPhoneStateListenerRegistering = false;
        }
        customPhoneStateListener = null;
    }

    /**
     * Unregisters only when a receiver object exists; a failing unregister, for example of a
     * receiver never registered, is printed and leaves the flag unchanged.
     */
    private void unregisterCAListener() {
        if (myCarrierAggregationListener != null) {
            try {
                mContext.unregisterReceiver(myCarrierAggregationListener);
                isCAListenerRegistered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            isCAListenerRegistered = false;
        }
    }

    /**
     * Re-read on construction, on active subscription changes and on call state changes; network
     * type is refreshed last so it uses the current manager.
     */
    private void init(){
        this.mNetworkInfo = getCurrentActiveNetworkInfo();
        setTelephonyStateEntities();
        setCellularEntities();
    }

    /**
     * Updates currentSubId before registering so createForSubscriptionId inside the registration
     * runnable binds to the new id; an unchanged id does nothing.
     */
    public void registerPhoneStateListener(int subId) {
        Log.d("CellularMgr", ">>> registerPhoneStateListener " + subId);
        if (subId != currentSubId) {
            currentSubId = subId;
            registerPhoneStateListener();
        } else {
            Log.d("CellularMgr", "nothing to do because subId didnt change");
        }
    }

    /**
     * Writes currentSubId into PhoneStateListener's private mSubId field; any reflection failure
     * is printed and the listener keeps its own value.
     */
    private void setListeningSimCard(MyPhoneStateListener mPSL) {
        Log.d("CellularMgr", ">>> setListeningSimCard <<<");
        try {
            // get the mSubId from PhoneStateListener
            Field pslField = PhoneStateListener.class.getDeclaredField("mSubId");
            // setAccessible is required because the field is private; without it set throws
            // IllegalAccessException.
            pslField.setAccessible(true);
            pslField.set(mPSL, currentSubId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each setter has its own try block, so one failing telephony read stores
     * QSGenericError.catchedError for that entry without stopping the others.
     */
    private void setTelephonyStateEntities() {
        setTelephonyManagerInfo();
        setTelephonyManagerCallState();
        setTelephonyManagerDataActivity();
        setTeleponyManagerDataState();
        setPhoneType();
    }

    private void setPhoneType(){
        this.qsCellularData.setPhoneType(this.mTelephonyManager.getPhoneType());
    }

    /**
     * Returns this so a caller can chain a getter right after the refresh.
     */
    public QSCellularManager refreshCellularEntities(){
        setCellularEntities();
        return this;
    }

    private void setCellularEntities(){
        setDataNetworkType();
    }

    /**
     * Calls getServiceState by name on the runtime class of the manager and returns its toString
     * text; any failure, including a null result, is printed and null is returned.
     */
    private static String getServiceStateByReflexion(TelephonyManager tm) {
        try {
            String telephonyManagerClass = tm.getClass().getName();
            Class tmc = Class.forName(telephonyManagerClass);
            Method getServiceState = tmc.getDeclaredMethod("getServiceState");
            return getServiceState.invoke(tm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when any NR marker appears in the service-state text; the last pair is required
     * together, so "EnDc=true" without "5G Allocated=true" gives false.
     */
    public static boolean isNRConnected(String ss) {
        if (ss == null) return false;
        return ss.contains("nrState=CONNECTED") || ss.contains("nsaState=5") || (ss.contains("EnDc=true") && ss.contains("5G Allocated=true"));
    }

    /**
     * Same test as the String overload but reads the service state itself; a RuntimeException or
     * Error thrown by the invoked method is rethrown unwrapped, any other checked cause is
     * wrapped, and other failures return false.
     */
    public static boolean isNRConnected(TelephonyManager tm) {
        try {
            String telephonyManagerClass = tm.getClass().getName();   // Get the TelephonyManager class name
            Class tmc = Class.forName(telephonyManagerClass);     // Convert the TelephonyManager class name into a class object
            Method getServiceState = tmc.getDeclaredMethod("getServiceState");  // Get the method ref of the hidden method
            // A null service state makes toString throw a NullPointerException, which the generic
            // catch turns into false.
            String ss = getServiceState.invoke(tm).toString();
            return ss.contains("nrState=CONNECTED") || ss.contains("nsaState=5") || (ss.contains("EnDc=true") && ss.contains("5G Allocated=true"));
        }
        catch (InvocationTargetException ite) {
            // couldn't invoke method
            if (ite.getCause() instanceof RuntimeException)
                throw (RuntimeException) ite.getCause();
            else if (ite.getCause() instanceof Error) throw (Error) ite.getCause();

            throw new RuntimeException("Method invocation with reflection failed.", ite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only runs with READ_PHONE_STATE granted and on R and later; if the registration info text
     * matches none of the four markers the stored NR state is left unchanged.
     */
    private void setNrState() {

        if( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        ServiceState serviceState = mTelephonyManager.getServiceState();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ) {
            // The list from getNetworkRegistrationInfoList is cast to ArrayList to match
            // getDataRegistrationInfo's parameter type.
            ArrayList<NetworkRegistrationInfo> networkRegistrationInfoList = (ArrayList<NetworkRegistrationInfo>) serviceState.getNetworkRegistrationInfoList();
            NetworkRegistrationInfo networkRegistrationInfo = getDataRegistrationInfo(networkRegistrationInfoList);
            if (networkRegistrationInfo != null) {
                String sNrInfo = networkRegistrationInfo.toString();
                // The checks are independent and ordered, so if several markers match, the later
                // assignment wins and CONNECTED takes precedence.
                if (sNrInfo.contains("nrState=RESTRICTED")) qsCellularData.setNrState(NRState.restricted);
                if (sNrInfo.contains("nrState=NOT_RESTRICTED")) qsCellularData.setNrState(NRState.not_restricted);
                if (sNrInfo.contains("nrState=NONE")) qsCellularData.setNrState(NRState.none);
                if (sNrInfo.contains("nrState=CONNECTED")) qsCellularData.setNrState(NRState.connected);
            }
        }
    }

    // returns the first registration info that offers the data service
    private NetworkRegistrationInfo getDataRegistrationInfo(ArrayList<NetworkRegistrationInfo> networkRegistrationInfoList) {
        // Returns the first entry offering the data service in list order; an empty list or one
        // with no data entry gives null.
        for (NetworkRegistrationInfo info : networkRegistrationInfoList) {
            List<Integer> availableServicesList = info.getAvailableServices();
            if (availableServicesList.contains(NetworkRegistrationInfo.SERVICE_TYPE_DATA)) return info;
        }
        return null;
    }

    /**
     * Plain substring test; the caller guards against a null string before calling this or
     * isNRNotRestricted.
     */
    private boolean isNRRestricted(String ss) {
        return ss.contains("nrState=RESTRICTED");
    }

    private boolean isNRNotRestricted(String ss) {
        return ss.contains("nrState=NOT_RESTRICTED");
    }

    /**
     * Computes tec and stores the derived network techno; any exception stores
     * QSGenericError.catchedError as the techno instead.
     */
    public void setDataNetworkType(){
        try {

            // On Q and later without READ_PHONE_STATE tec is not updated, so the previous value,
            // or -1 at first, is mapped below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    tec =  mTelephonyManager.getDataNetworkType();
                }
            } else {

                tec = mTelephonyManager.getNetworkType();
            }

            // The display-info listener is registered on every refresh; it can later raise tec to
            // 125 when the display reports an NR NSA override.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (customPhoneStateListener == null) {
                    customPhoneStateListener = new CustomPhoneStateListener(mContext);
                }
                mTelephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
            }

            // on LTE, look in the service state whether NR is attached
            if (tec != 125 && tec == TelephonyManager.NETWORK_TYPE_LTE) {
                // Example: tec is NETWORK_TYPE_LTE (13); if the service-state text contains
                // "nsaState=5", tec becomes 125 and NRConnected is true; otherwise, with the CA
                // flag set, tec becomes 126; otherwise it stays 13.
                String ss = getServiceStateByReflexion(mTelephonyManager);
                // NRConnected is reset first so a previous NR result does not survive when the
                // markers are gone.
                qsCellularData.setNRConnected(false);
                if (isNRConnected(ss)) {
                    tec = 125;
                    qsCellularData.setNRConnected(true);
                } else {
                    if (qsCellularData.isCA()) {
                        tec = 126;
                    }
                }
                // set restricted if info exists
                if (ss != null) {
                    // Both flags are set from the same text and only when it could be read; a null
                    // text leaves the previous flags in place.
                    qsCellularData.setNRRestricted(isNRRestricted(ss));
                    qsCellularData.setNRNotRestricted(isNRNotRestricted(ss));
                }
            }
            // The final tec, raw or replaced by 125 or 126, is translated into the app's techno
            // value.
            qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
        } catch (Exception e) {
            e.printStackTrace();
            qsCellularData.setNetworkTechno(QSGenericError.catchedError);
            Log.i(getClass().getCanonicalName()+" EXCEPTION", "qsCellularData tec = "+qsCellularData.getNetworkTechno().toString());
            Log.e(getClass().getCanonicalName(), "qsCellularData = "+e.getMessage());
        }
    }

    /**
     * Any exception from the connectivity manager is swallowed and reported as null.
     */
    private NetworkInfo getCurrentActiveNetworkInfo() {
        try {
            NetworkInfo nI = this.mConnectivityManager.getActiveNetworkInfo();
            return nI;
        }catch(Exception e){
            return null;
        }
    }

    private void setTelephonyManagerInfo(){
        try {
            // Stores the manager's toString text; on failure the error marker is written and then
            // replaced by the exception text, so the exception text is what remains.
            this.qsTelephonyStateData.setTelephonyManagerInfo(this.mTelephonyManager.toString());
        }catch(Exception e){
            this.qsTelephonyStateData.setTelephonyManagerInfo(QSGenericError.catchedError);
            this.qsTelephonyStateData.setTelephonyManagerInfo(e.toString());
        }
    }

    private void setTelephonyManagerCallState(){
        try {
            this.qsTelephonyStateData.setTelephonyManagerCallState(this.mTelephonyManager.getCallState());
        }catch (Exception e){
            this.qsTelephonyStateData.setTelephonyManagerCallState(QSGenericError.catchedError);
        }
    }

    private void setTelephonyManagerDataActivity(){
        try{
            this.qsTelephonyStateData.setTelephonyManagerDataActivity(this.mTelephonyManager.getDataActivity());
        }catch (Exception e){
            this.qsTelephonyStateData.setTelephonyManagerDataActivity(QSGenericError.catchedError);
        }
    }

    private void setTeleponyManagerDataState(){
        try{
            this.qsTelephonyStateData.setTelephonyManagerDataState(this.mTelephonyManager.getDataState());
        }catch (Exception e){
            this.qsTelephonyStateData.setTelephonyManagerDataState(QSGenericError.catchedError);
        }
    }


    @Override
    public void setObserver(Observer c) {
        addObserver(c);
    }

    @Override
    public void removeObserver(Observer c) {
        deleteObserver(c);
    }

    @Override
    public void setObjectChanged(Object o) {
        // setChanged must come first because Observable.notifyObservers does nothing unless the
        // object is marked changed.
        this.setChanged();
        this.notifyObservers(o);
    }

    /**
     * All callbacks write into the outer qsCellularData; only some of them notify observers, and
     * some notify only when a value actually changed.
     */
    private class MyPhoneStateListener extends PhoneStateListener {

        /**
         * Re-registers for the new subscription, which is skipped when the id equals currentSubId,
         * reloads the snapshot, then notifies with a two-element array of the code 117 and the new
         * id.
         */
        @Override
        public void onActiveDataSubscriptionIdChanged(int subId) {
            Log.d("CellularMgr", ">>> onActiveDataSubscriptionIdChanged : subId ="+subId);
            registerPhoneStateListener(subId);
            QSCellularManager.this.init();
            Object[] sub = {117, subId};
            setObjectChanged(sub);
        }


        /**
         * The network type is refreshed on every call, but the stored fields and the notification
         * change only when the integer service state differs from the stored one.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState){
            Log.d("CellularMgr", ">>> onServiceStateChanged ");
            setCellularEntities();
            if (qsCellularData.getServiceState() != serviceState.getState()) {
                qsCellularData.setServiceState(serviceState.getState());

                // Roaming is read only with READ_PHONE_STATE; without it the previous roaming
                // value stays.
                if( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                    qsCellularData.setRoaming(serviceState.getRoaming());
                }

                // Channel number, bandwidths, duplex mode and manual selection are available from
                // P; earlier versions keep their previous values.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    qsCellularData.setChannelNumber(serviceState.getChannelNumber());
                    qsCellularData.setCellBandwidths(Arrays.toString(serviceState.getCellBandwidths()));
                    qsCellularData.setDuplexMode(QSDuplexMode.getQSDuplewModeFromAndroidDuplexMode(serviceState.getDuplexMode()));
                    qsCellularData.setManualSelected(serviceState.getIsManualSelection());
                }
                setObjectChanged(serviceState);
            }
        }

        /**
         * The networkType argument is only logged; the network techno comes from
         * setCellularEntities, and observers are notified only on a state change.
         */
        @Override
        public void onDataConnectionStateChanged (int state, int networkType) {
            Log.d("CellularMgr", ">>> onDataConnectionStateChanged state ="+state+"  networkType ="+networkType);
            setCellularEntities();
            if (qsCellularData.getDataConnectionState() != state) {
                qsCellularData.setDataConnectionState(state);
                setObjectChanged(state);
            }
        }

        /**
         * Stored without notifying observers.
         */
        @Override
        public void onDataActivity(int direction){
            qsCellularData.setDataActivity(direction);
        }

        /**
         * Stores the call state and reloads the whole snapshot without notifying observers.
         */
        @Override
        public void onCallStateChanged (int state, String incomingNumber) {
            Log.d("CellularMgr", ">>> onCallStateChanged ");
            qsCellularData.setCallState(state);
            QSCellularManager.this.init();
        }

        /**
         * A null location is still stored, clearing the previous one, but observers are notified
         * only for a non-null location.
         */
        @Override
        public void onCellLocationChanged (CellLocation location) {
            Log.d("CellularMgr", ">>>>>>>>>>>>>> onCellLocationChanged , current suibId = "+currentSubId+"  listener hashcode = "+hashCode());
            setCellularEntities();
            qsCellularData.setCellLocation(location);
            if (location != null) {
                setObjectChanged(location);
            }
        }

        /**
         * The raw list is saved on every call; it is parsed only when non-empty and on an API
         * level above P, and observers get the code 118 even when nothing was parsed.
         */
        @Override
        public void onCellInfoChanged(List<CellInfo> cellInfo) {
            savedAllCellInfo = cellInfo;

            if (cellInfo != null  && !cellInfo.isEmpty() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                QSCellularSignalStrength qsSS = qsCellularData.getSignalStrength();
                QSCellInfos qscInfos = new QSCellInfos(cellInfo);
                // Fills a missing LTE RSSNR in the new cell infos from the last stored signal
                // strength before the cell infos are stored.
                insertValidSignalStrength(qscInfos , qsSS);
                qsCellularData.setCellInfos(qscInfos);
            }
            setObjectChanged(118);
        }

        /**
         * Wraps the reading and acts only when it differs from the stored one by equals, or none
         * is stored yet; identical readings cause no notification or cell info request.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            Log.d("CellularMgr", ">>>>>>>>>>>>>>>> onSignalStrengthsChanged "+signalStrength);
            QSCellularSignalStrength qsSS =  QSCellularSignalStrength.buildQSCellularSignalStrength(signalStrength);

            if (qsCellularData.getSignalStrength() == null || !qsCellularData.getSignalStrength().equals(qsSS)) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Runs before savedSignalStrength is replaced so the comparison is between the
                    // previous and the new reading; on the first change the saved value is null
                    // and it only logs.
                    whatChangedInSignalStrength(savedSignalStrength, signalStrength);
                }



                qsCellularData.setSignalStrength(qsSS);
                setObjectChanged(114);
                savedSignalStrength = signalStrength;
                // After each changed reading a fresh cell info request is sent, which needs fine
                // location and returns early without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    requestCellInfosUpdate(mTelephonyManager);
                }
            }
        }


        /**
         * Stores the override network type only with READ_PHONE_STATE; observers are not notified
         * here.
         */
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            if( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ){

                qsCellularData.setOverrideNetworkType(QSOverrideNetworkType.getQSOverrideNetworkTypeFromAndroidOverrideNetworkType(telephonyDisplayInfo.getOverrideNetworkType()));
                Log.d(TAG, "override_network_type ====>" + qsCellularData.getOverrideNetworkType());
            }
            super.onDisplayInfoChanged(telephonyDisplayInfo);
        }
    }

    /**
     * Registered by setDataNetworkType on R and later; it shares the outer qsCellularData and tec
     * fields.
     */
    public class CustomPhoneStateListener extends PhoneStateListener {
        Context context;

        /**
         * The context is kept only for the permission check in onDisplayInfoChanged.
         */
        CustomPhoneStateListener(Context context){
            this.context=context;
        }
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            if( ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ){
                super.onDisplayInfoChanged(telephonyDisplayInfo);
                // Both NR NSA override types set NRConnected, force tec to 125 and update the
                // techno; any other override type leaves them unchanged until the next
                // setDataNetworkType call.
                if(telephonyDisplayInfo.getOverrideNetworkType()==TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                ) {
                    Log.w(TAG, "5G_NSA");
                    qsCellularData.setNRConnected(true);
                    tec = 125;
                    qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                }

                if(telephonyDisplayInfo.getOverrideNetworkType()==TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE)
                {
                    Log.w(TAG, "5G_NSA_MMWAVE");
                    qsCellularData.setNRConnected(true);
                    tec = 125;
                    qsCellularData.setNetworkTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                }
            }
        }
    }


    /**
     * Each broadcast sets the CA flag and then re-runs setDataNetworkType, which reads that flag
     * to turn an LTE tec into 126, and notifies with the code 115.
     */
    private class CarrierAggregationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent)
        {
            // The "caindicator" extra is checked before "4G+"; an intent with neither extra sets
            // the CA flag to false.
            if (intent.hasExtra("caindicator")) {
                qsCellularData.setCA(intent.getBooleanExtra("caindicator", false));
                setCellularEntities();
                setObjectChanged(115);
            } else if (intent.hasExtra("4G+")) {
                qsCellularData.setCA(intent.getBooleanExtra("4G+", false));
                setCellularEntities();
                setObjectChanged(115);
            } else {
                qsCellularData.setCA(false);
                setCellularEntities();
                setObjectChanged(115);
            }
        }
    }

    /**
     * Only acts when the cell infos carry a signal strength whose LTE RSSNR is null and a stored
     * reading exists; the copied value may itself be null.
     */
    private void insertValidSignalStrength(QSCellInfos cellInfos, QSCellularSignalStrength qsCSS) {
        try {
            if (cellInfos != null && cellInfos.getQsCellSignalStrength() != null && cellInfos.getQsCellSignalStrength().getLteRssnr() == null) {
                if (qsCSS != null) {
                    cellInfos.getQsCellSignalStrength().setLteRssnr(qsCSS.getLteRssnr());
                    // Also fills the RSSNR of the signal strength held by the
                    // QSSystemMetricsManager singleton when that one is null; a null along this
                    // chain throws and is only printed.
                    if (QSSystemMetricsManager.getInstance().getQsCellularData().getSignalStrength().getLteRssnr() == null) {
                        QSSystemMetricsManager.getInstance().getQsCellularData().getSignalStrength().setLteRssnr(qsCSS.getLteRssnr());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the text to the event listener or logs an error when none is set.
     */
    private void traceEvent(String ev) {
        if (eventListener != null) {
            eventListener.traceEvent(ev);
        } else {
            Log.e("QSCellularManager", "cannot trace event because listener is null");
        }
    }

    /**
     * checkCallingOrSelfPermission also grants when this app holds the permission itself.
     */
    private boolean checkAccessCoarseLocationPermission() {
        int pfPerm = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        return (pfPerm == PackageManager.PERMISSION_GRANTED);
    }

    public QSCellularData getQsCellularData() {
        return qsCellularData;
    }

    public QSTelephonyStateData getQsTelephonyStateData(){
        return this.qsTelephonyStateData;
    }

    /**
     * Needs fine location; callers call it only on Q and later, where requestCellInfoUpdate
     * exists, and the callback on the main executor only logs without storing the list it gets.
     */
    private void requestCellInfosUpdate(TelephonyManager tm) {
        if ( ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "ERROR : cannot get CellInfos because Manifest.permission.ACCESS_FINE_LOCATION is not granted");
            return;
        }
        tm.requestCellInfoUpdate(mContext.getMainExecutor(), new TelephonyManager.CellInfoCallback() {
            @Override
            public void onCellInfo(List<CellInfo> cellInfo) {
                Log.d(TAG, ">>>>>>>>>>>>>>>>>>> mRequestCellInfoUpdate <<<<<<<<<<<<<<<<<<<<<");
            }
        });
    }

    /**
     * Diagnostic only: logs which metrics of the serving cell changed, choosing the technology
     * from the serving cell type of the stored cell infos, and changes no state.
     */
    private void whatChangedInSignalStrength(SignalStrength savedSS, SignalStrength newSS) {

        // Either reading missing, no stored cell infos or no serving cell type ends the method
        // without logging any comparison.
        if (savedSS == null || newSS == null) {
            Log.d(TAG, "null signal strength, exiting...");
            return;
        }

        List<CellSignalStrength> savedCSS = savedSS.getCellSignalStrengths();
        List<CellSignalStrength> newCSS = newSS.getCellSignalStrengths();

        QSCellInfos cInfos = qsCellularData.getCellInfos();
        if (cInfos == null) {
            return;
        }
        QSCellInfoType type = cInfos.getServingCellType();
        if (type == null) {
            return;
        }

        switch (type) {
            case lte:
                // The casts hold because findItemWithType only returns a CellSignalStrengthLte for
                // the lte type; null from either list skips the comparison.
                CellSignalStrengthLte savedCSSI = (CellSignalStrengthLte) findItemWithType(savedCSS, QSCellInfoType.lte);
                CellSignalStrengthLte newCSSI = (CellSignalStrengthLte) findItemWithType(newCSS, QSCellInfoType.lte);
                if (savedCSSI != null && newCSSI != null) {
                    if(savedCSSI.getAsuLevel() != newCSSI.getAsuLevel()) {
                        Log.d(TAG, "asuLevel changed from " + savedCSSI.getAsuLevel() + " to " + newCSSI.getAsuLevel());
                    } else {
                        Log.d(TAG, "asuLevel  didnt change :" + savedCSSI.getAsuLevel());
                    }
                    if(savedCSSI.getDbm() != newCSSI.getDbm()) {
                        Log.d(TAG, "dbm changed from " + savedCSSI.getDbm() + " to " + newCSSI.getDbm());
                    } else {
                        Log.d(TAG, "dbm didnt change  " + savedCSSI.getDbm());
                    }
                    if(savedCSSI.getCqi() != newCSSI.getCqi()) {
                        Log.d(TAG, "Cqi changed from " + savedCSSI.getCqi() + " to " + newCSSI.getCqi());
                    } else {
                        Log.d(TAG, "Cqi didnt change  " + savedCSSI.getCqi());
                    }
                    if(savedCSSI.getRssi() != newCSSI.getRssi()) {
                        Log.d(TAG, "Rssi changed from " + savedCSSI.getRssi() + " to " + newCSSI.getRssi());
                    } else {
                        Log.d(TAG, "Rssi didnt change " + savedCSSI.getRssi());
                    }
                    if(savedCSSI.getLevel() != newCSSI.getLevel()) {
                        Log.d(TAG, "Level changed from " + savedCSSI.getLevel() + " to " + newCSSI.getLevel());
                    } else {
                        Log.d(TAG, "Level didnt change " + savedCSSI.getLevel());
                    }
                    if(savedCSSI.getRsrp() != newCSSI.getRsrp()) {
                        Log.d(TAG, "Rsrp changed from " + savedCSSI.getRsrp() + " to " + newCSSI.getRsrp());
                    } else {
                        Log.d(TAG, "Rsrp didnt change " + savedCSSI.getRsrp());
                    }
                    if(savedCSSI.getRsrq() != newCSSI.getRsrq()) {
                        Log.d(TAG, "Rsrq changed from " + savedCSSI.getRsrq() + " to " + newCSSI.getRsrq());
                    } else {
                        Log.d(TAG, "Rsrq didnt change " + savedCSSI.getRsrq());
                    }
                    if(savedCSSI.getRssnr() != newCSSI.getRssnr()) {
                        Log.d(TAG, "Rssnr changed from " + savedCSSI.getRssnr() + " to " + newCSSI.getRssnr());
                    } else {
                        Log.d(TAG, "Rssnr didnt change " + savedCSSI.getRssnr());
                    }
                }
                break;
            // GSM compares four metrics: asu level, dBm, level and bit error rate.
            case gsm:
                CellSignalStrengthGsm savedCSSIg = (CellSignalStrengthGsm) findItemWithType(savedCSS, QSCellInfoType.gsm);
                CellSignalStrengthGsm newCSSIg = (CellSignalStrengthGsm) findItemWithType(newCSS, QSCellInfoType.gsm);
                if (savedCSSIg != null && newCSSIg != null) {
                    if(savedCSSIg.getAsuLevel() != newCSSIg.getAsuLevel()) {
                        Log.d(TAG, "asuLevel changed from " + savedCSSIg.getAsuLevel() + " to " + newCSSIg.getAsuLevel());
                    } else {
                        Log.d(TAG, "asuLevel didnt change " + savedCSSIg.getAsuLevel());
                    }
                    if(savedCSSIg.getDbm() != newCSSIg.getDbm()) {
                        Log.d(TAG, "dbm changed from " + savedCSSIg.getDbm() + " to " + newCSSIg.getDbm());
                    } else {
                        Log.d(TAG, "dbm didnt change " + savedCSSIg.getDbm());
                    }
                    if(savedCSSIg.getLevel() != newCSSIg.getLevel()) {
                        Log.d(TAG, "Level changed from " + savedCSSIg.getLevel() + " to " + newCSSIg.getLevel());
                    } else {
                        Log.d(TAG, "Level didnt change " + savedCSSIg.getLevel());
                    }
                    if(savedCSSIg.getBitErrorRate() != newCSSIg.getBitErrorRate()) {
                        Log.d(TAG, "BitErrorRate changed from " + savedCSSIg.getBitErrorRate() + " to " + newCSSIg.getBitErrorRate());
                    } else {
                        Log.d(TAG, "BitErrorRate didnt change " + savedCSSIg.getBitErrorRate());
                    }
                }
                break;
            // Serving cell types other than lte and gsm are not compared.
            default:
                Log.d(TAG, " not interesting value");
                break;
        }
    }

    /**
     * Returns the first entry of the matching subclass in list order; a type other than gsm or lte
     * never matches and gives null.
     */
    private CellSignalStrength findItemWithType(List<CellSignalStrength> cssList, QSCellInfoType type ) {
        for (CellSignalStrength css : cssList) {
            if ((css instanceof CellSignalStrengthGsm && type == QSCellInfoType.gsm)
                    || (css instanceof CellSignalStrengthLte && type == QSCellInfoType.lte)) {
                return css;
            }
        }
        return null;
    }


    /*
    Toolbox methods
     */

    private static void showLists(List<CellInfo> l1, List<CellInfo> l2) {
        // Logs each list with its toString; a null list throws a NullPointerException.
        Log.d(TAG, "l1 =>"+l1.toString());
        Log.d(TAG, "l2 =>"+l2.toString());
    }

    /**
     * Keeps elements of e1 not found in e2 by equals, in order and with duplicates; example: e1
     * [a, b, a, c] and e2 [a] give [b, c].
     */
    private static List diff(List<?> e1, List<?> e2) {

        List diff = (List<CellInfo>) e1.stream()
                                                .filter(element -> !e2.contains(element))
                                                .collect(Collectors.toList());

        return diff;
    }

}
