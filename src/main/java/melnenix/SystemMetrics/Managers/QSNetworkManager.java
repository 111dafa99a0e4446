/*
 * Tracks the device's network connection and keeps one shared QSNetworkData up to date with the
 * network family, radio technology, state flags, bandwidth estimates and a local IP address.
 * Observers registered through setObserver receive either an Integer code for the network family
 * or a HashMap when airplane mode changes. The constructor registers an airplane-mode receiver
 * and, depending on API level, either a ConnectivityManager callback (API 28+) or a connectivity
 * broadcast receiver, and then runs init() to take a first reading. Later events from those
 * receivers and from the phone-state listener rerun parts of that refresh, so qsNetworkData holds
 * whatever the most recent event wrote. stopTracking() removes these registrations.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSNetworkData;
import melnenix.SystemMetrics.Job.QSTrafficsData;
import melnenix.SystemMetrics.Utils.QSGlobalTraffic;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.TestModule.Model.QSNetworkFamily;
import melnenix.TestModule.Model.QSNetworkTechno;
import melnenix.Utils.MyUtils;

// Observers are notified with 110 (cellular), 111 (wifi), 112 (no/unknown network) or 116 (ethernet).
public class QSNetworkManager extends Observable implements IObservableProtocole {
    static String TAG=QSNetworkManager.class.getSimpleName();
    Context mContext;

    private ConnectivityManager mConnectivityManager;
    private TelephonyManager mTelephonyManager;
    /**
     * Last legacy NetworkInfo snapshot, refreshed by init() and
     * setNetworkExtraInfosByUsingOldNetInfos(); null when there is no active network or the query
     * threw.
     */
    private NetworkInfo mNetworkInfo;

    private NetworkChangeReceiver myNetworkChangeListener;
    private AirPlaneBroadcastReceiver mAirPlaneBroadcastReceiver;
    /**
     * Non-null only while a callback is registered; unregisterNetworkCallback() sets it back to
     * null, so stopTracking can call it on any API level.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Guard flags for the two receivers; Context.unregisterReceiver throws for a receiver that is
     * not registered, so both unregister methods check these first.
     */
    private boolean isAirplaneModeBroadcastRegistered = false;
    private boolean isNetworkChangeListenerRegistered = false;
    /**
     * Last value of the "state" extra from an airplane-mode broadcast; false until the first
     * broadcast arrives.
     */
    private boolean isAirplaneMode = false;

    //user event listener
    private IQSEventListener eventListener = null;

    /**
     * Created lazily on API 30+ the first time a connected cellular network is seen with
     * READ_PHONE_STATE granted, then reused for later listen() calls.
     */
    CustomPhoneStateListener customPhoneStateListener = null;

    /**
     * Single instance handed out by getQsNetworkData(); every setter in this class and in the
     * inner callbacks writes into it, so callers keep seeing updates after they obtain it.
     */
    private QSNetworkData qsNetworkData;
    /**
     * Filled by init() from QSGlobalTraffic; getQsTrafficsData() takes a new reading instead of
     * returning this field.
     */
    private QSTrafficsData qsTrafficsData;


    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was set and is now cleared, false when none was set.
     */
    public boolean removeEventListener(){
        if(eventListener==null){
            return false;
        }
        else {
            eventListener=null;
            return true;
        }
    }

    /**
     * Registration comes before init(), so the receivers and callback are live before the first
     * reading is taken.
     */
    public QSNetworkManager(Context context)
    {
        mContext = context;
        qsNetworkData = new QSNetworkData();
        qsTrafficsData = new QSTrafficsData();
        registerAirPlaneBroadcastReceiver();
        // Only one connectivity source is registered: the NetworkCallback on API 28+, the
        // CONNECTIVITY_CHANGE broadcast below it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            registerNetworkCallback();
        }else {
            registerNetworkChangeListener();
        }
        init();
    }

    /**
     * Re-fetches the system services on every call, refreshes qsNetworkData and, through
     * setActiveNetworkType(), notifies observers with a family code; it also runs on each refresh
     * and on each connectivity broadcast below API 28.
     */
    private void init() {
        Log.d(TAG,"-------init()--------");

        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Below API 28 every flag comes from NetworkInfo; on 28+ only the extra info does, because
        // the connected, available and state fields are written by the network callback.
        if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            mNetworkInfo = getCurrentActiveNetworkInfo();
            setNetworkInfos();
        } else {
            setNetworkExtraInfosByUsingOldNetInfos();
        }
        // Must run after the block above: below API 28 it classifies mNetworkInfo, and on 28+ it
        // reads the connected flag, which init() never writes there, so the result depends on what
        // the callback stored last.
        setActiveNetworkType();
        // On API 28+ the argument is ignored and the technology is read from the active network's
        // capabilities instead.
        setActiveNetworkSubtype(mNetworkInfo);
        setInternalIp();
        //get global traffic
        qsTrafficsData=QSGlobalTraffic.getAllBytes();
    }

    /**
     * Refreshes mNetworkInfo as a side effect, then copies only its extra info into qsNetworkData.
     */
    private void setNetworkExtraInfosByUsingOldNetInfos(){
        mNetworkInfo = getCurrentActiveNetworkInfo();
        setActiveNetworkExtraInfo(mNetworkInfo);
    };

    /**
     * Each call takes a new cumulative reading, so two calls can return different totals.
     */
    public QSTrafficsData getQsTrafficsData(){
        //get global traffic
        return QSGlobalTraffic.getAllBytes();
    };


    /**
     * Returns null when there is no active network or when the call throws, for example before
     * mConnectivityManager is assigned; every setter below treats null as its default case.
     */
    @Deprecated
    private NetworkInfo getCurrentActiveNetworkInfo() {
        try {
            return mConnectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.e(TAG, "exception :" + e.getMessage());
            return null;
        }
    }

    @Override
    public void setObserver(Observer observer) {
        addObserver(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * Observable.notifyObservers does nothing unless the changed flag is set first; observers then
     * run synchronously on whichever thread raised the event, such as a receiver or the network
     * callback.
     */
    @Override
    public void setObjectChanged(Object object) {
        setChanged();
        notifyObservers(object);
    }


    /**
     * Safe to call on any API level and more than once, because each unregister method returns
     * early when its registration is absent.
     */
    public void stopTracking(){
        unregisterAirPlaneBroadcastReceiver();
        unregisterNetworkCallback();
        unregisterNetworkChangeListener();
    }


    /**
     * Null info clears the extra info to null rather than to an error marker.
     */
    private void setActiveNetworkExtraInfo(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkExtraInfo(info.getExtraInfo());
            } catch (Exception e) {
                qsNetworkData.setNetworkExtraInfo(QSGenericError.catchedError);
                qsNetworkData.setNetworkExtraInfo(e.toString());
            }
        } else {
            qsNetworkData.setNetworkExtraInfo(null);
        }
    }

    /**
     * Stores the enum's ordinal, so the number follows the declaration order of
     * NetworkInfo.DetailedState; null info stores QSGenericError.undefinedValue.
     */
    private void setActiveNetworkInfoDetailedState(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkInfoDetailedState(info.getDetailedState().ordinal());
            } catch (Exception e) {
                qsNetworkData.setNetworkInfoDetailedState(QSGenericError.catchedError);
            }
        } else {
            qsNetworkData.setNetworkInfoDetailedState(QSGenericError.undefinedValue);
        }
    }

    /**
     * Copies every legacy NetworkInfo field into qsNetworkData; with null info each setter writes
     * its default (false, null or undefinedValue), so a missing network clears old values.
     */
    private void setNetworkInfos() {
        setActiveNetworkInfoDetailedState(mNetworkInfo);
        setActiveNetworkInfoDetailedState(mNetworkInfo);
        setActiveNetworkInfoState(mNetworkInfo);
        setActiveNetworkIsAvailable(mNetworkInfo);
        setActiveNetworkIsConnected(mNetworkInfo);
        setActiveNetworkIsConnectedOrConnecting(mNetworkInfo);
        setActiveNetworkIsFailover(mNetworkInfo);
        setActiveNetworkIsRoaming(mNetworkInfo);
        setActiveNetworkReason(mNetworkInfo);
        setActiveNetworkExtraInfo(mNetworkInfo);
    }

    private void setActiveNetworkInfoState(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkInfoState(info.getState());
            } catch (Exception e) {
                // The stored state becomes the catchedError text, a space, then the exception's
                // toString().
                qsNetworkData.setNetworkInfoState(QSGenericError.catchedError);
                qsNetworkData.setNetworkInfoState(qsNetworkData.getNetworkInfoState() + " " + e.toString());
            }
        } else {
            qsNetworkData.setNetworkInfoState(null);
        }
    }

    /**
     * These boolean setters share one pattern: null info or an exception while reading it stores
     * false.
     */
    private void setActiveNetworkIsAvailable(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setAvailable(info.isAvailable());
            } catch (Exception e) {
                qsNetworkData.setAvailable(false);
            }
        } else {
            qsNetworkData.setAvailable(false);
        }
    }

    /**
     * The connected flag written here is the gate that setActiveNetworkType() and
     * setActiveNetworkSubtype() check on API 28+.
     */
    private void setActiveNetworkIsConnected(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setConnected(info.isConnected());
                Log.d(TAG,"in QSNetworkManager netinfo is connected");
            } catch (Exception e) {
                qsNetworkData.setConnected(false);
            }
        } else {
            qsNetworkData.setConnected(false);
            Log.d(TAG,"in QSNetworkManager netinfo is not connected");

        }
    }

    private void setActiveNetworkIsConnectedOrConnecting(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkIsConnectedOrConnecting(info.isConnectedOrConnecting());
            } catch (Exception e) {
                qsNetworkData.setNetworkIsConnectedOrConnecting(false);
            }
        } else {
            qsNetworkData.setNetworkIsConnectedOrConnecting(false);
        }
    }

    private void setActiveNetworkIsFailover(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkIsFailover(info.isFailover());
            } catch (Exception e) {
                qsNetworkData.setNetworkIsFailover(false);
            }
        } else {
            qsNetworkData.setNetworkIsFailover(false);
        }
    }

    private void setActiveNetworkIsRoaming(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkIsRoaming(info.isRoaming());
            } catch (Exception e) {
                qsNetworkData.setNetworkIsRoaming(false);
            }
        } else {
            qsNetworkData.setNetworkIsRoaming(false);
        }
    }

    /**
     * Sets the network family and notifies observers: 110 cellular, 111 Wi-Fi-like, 116 ethernet,
     * 112 none or unknown; on 28+ it also sets roaming, metered state and the technology.
     */
    private void setActiveNetworkType() {
        //if build version >= 28 usual method to check activeNetworkType are deprecated, so we use capabilities apis.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            try{
                final Network network = mConnectivityManager.getActiveNetwork();
                final NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                // A null capabilities object (no active network) or a cleared connected flag both
                // fall to the 112 branch.
                if (capabilities != null&& qsNetworkData.getConnected())
                {
                    // Roaming is derived as the absence of NET_CAPABILITY_NOT_ROAMING, so it
                    // overrides any value from setActiveNetworkIsRoaming().
                    qsNetworkData.setNetworkIsRoaming(! capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // A temporarily unmetered network also counts as not metered; below API 30
                        // the metered field is left unchanged.
                        qsNetworkData.setNetworkIsNotMetered(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) || capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED));
                    }

                    // Transports are tested in this order and the first match wins; a connected
                    // network with none of these transports gets no new type and no notification,
                    // so the previous type stays.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        // connected to mobile data
                        qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                        setObjectChanged(110);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        // connected to wifi
                        qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    }else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                        // connected to wifi aware, reported as wifi
                        qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    }else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                        // connected to lowpan, reported as wifi
                        qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                        setObjectChanged(111);
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        // connected to ethernet
                        qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                        setObjectChanged(116);
                    }
                }else {
                    //no network connection and trying to determine unknown network type.
                    setObjectChanged(112);
                    qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                }
                //if >= 28 subtype change from API. depends on capabilities
                setActiveNetworkSubtype(null);
            } catch (Exception e) {
                qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
        }//deprecated version below API 28
        else { // may return different values ransing from API to API. use Capabilities
            // Below API 28 the family comes from the legacy type constant of mNetworkInfo as read
            // by init().
            if (mNetworkInfo != null) {
                try {
                    int type = mNetworkInfo.getType();
                    Log.i(TAG,"networkInfo > type ="+type);
                    switch (type) {
                        case ConnectivityManager.TYPE_MOBILE:
                            // connected to mobile data
                            qsNetworkData.setType(QSNetworkFamily.cellularFamily);
                            setObjectChanged(110);
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                        // WiMAX is reported with the Wi-Fi family and code 111.
                        case ConnectivityManager.TYPE_WIMAX:
                            // connected to wifi or wimax
                            qsNetworkData.setType(QSNetworkFamily.wifiFamily);
                            setObjectChanged(111);
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            // connected to ethernet
                            qsNetworkData.setType(QSNetworkFamily.ethernetFamily);
                            setObjectChanged(116);
                            break;
                        default:
                            setObjectChanged(112);
                            qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                            break;
                    }
                } catch (Exception e) {
                    qsNetworkData.setType(QSNetworkFamily.unknownFamily);
                }
            } else {
                qsNetworkData.setType(QSNetworkFamily.unknownFamily);
            }
        }
    }

    /**
     * Stores the capability estimates in kbps; a null argument logs a warning and keeps the
     * previous values.
     */
    private void setNetworkBandwidths(final NetworkCapabilities capabilities){
        if (capabilities != null) {
            qsNetworkData.setLinkDownstreamBandwithKbps(capabilities.getLinkDownstreamBandwidthKbps());
            qsNetworkData.setLinkUpstreamBandwithKbps(capabilities.getLinkUpstreamBandwidthKbps());
        }
        else {
            Log.w(TAG,"capabilities is null");
        }
    }

    /**
     * Last Android data network type seen for the active cellular network, or 125, which this
     * class uses to mark 5G NSA; reset to 0 whenever the active network is not a connected
     * cellular one, and also written by CustomPhoneStateListener.
     */
    int tec;
    //method to set subtype from android version
    private void setActiveNetworkSubtype(final NetworkInfo info) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            if (info != null) {
                try {
                    // Only mobile connections get a radio technology mapped from the subtype;
                    // Wi-Fi, ethernet and others store notAvailable.
                    qsNetworkData.setTechno(info.getType() == ConnectivityManager.TYPE_MOBILE ? QSNetworkTechno.getQSTechnoFromAndroidTechno(info.getSubtype()) : QSNetworkTechno.notAvailable);
                    Log.i(TAG,"You have android < Q. Technology = "+qsNetworkData.getTechno().toString());
                } catch (Exception e) {
                    qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                }
            } else {
                qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }
        } else {
            try{
                final Network network = mConnectivityManager.getActiveNetwork();
                final NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                // Clearing tec here lets the 125 check below recompute the technology the next
                // time a cellular network becomes active.
                if (capabilities == null || !qsNetworkData.getConnected() || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    this.tec = 0;
                }
                if(capabilities==null || !qsNetworkData.getConnected() ) {
                    qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                }else {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        //check if has permission read phone state
                        PackageManager pm = mContext.getPackageManager();
                        // Without READ_PHONE_STATE the cellular technology is stored as
                        // notAvailable.
                        int hasPerm = pm.checkPermission(Manifest.permission.READ_PHONE_STATE, mContext.getPackageName());
                        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                            // From API 30 the display-info callback reports NSA overrides that
                            // getDataNetworkType() alone does not show; listen() is called again
                            // on each pass with the same listener instance.
                            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){
                                if(customPhoneStateListener==null){
                                    customPhoneStateListener= new CustomPhoneStateListener(mContext);
                                }
                                // if version < 30 cannot listen display state changed using phoneStateListener
                                mTelephonyManager.listen(customPhoneStateListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED);
                            }

                            // Once tec holds the NSA marker 125 the technology is not recomputed
                            // here, so an NSA reading from the listener is not overwritten by the
                            // LTE value the modem reports.
                            if(!(this.tec == 125)){
                                //testing whether NSA is connected
                                this.tec = mTelephonyManager.getDataNetworkType();
                                // Example: getDataNetworkType() returns NETWORK_TYPE_LTE and
                                // QSCellularManager.isNRConnected() is true, so tec becomes 125
                                // and the stored technology is the NSA one; with isNRConnected()
                                // false it stays LTE.
                                if (this.tec == TelephonyManager.NETWORK_TYPE_LTE && QSCellularManager.isNRConnected(mTelephonyManager)){
                                    this.tec = 125;
                                }
                                qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(this.tec));
                            }
                        } else {
                            qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                        }
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        qsNetworkData.setTechno(QSNetworkTechno.wifi);
                    } else {
                        Log.d(getClass().getCanonicalName(), "Capabilities is not TRANSPORT_CELLULAR");
                        qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
                    }
                }
            } catch (Exception e){
                qsNetworkData.setTechno(QSNetworkTechno.notAvailable);
            }
        }
    }

    /**
     * The stored reason becomes the catchedError text, a space and the exception text on failure,
     * or undefinedValue for null info.
     */
    private void setActiveNetworkReason(NetworkInfo info) {
        if (info != null) {
            try {
                qsNetworkData.setNetworkReason(info.getReason());
            } catch (Exception e) {
                qsNetworkData.setNetworkReason(QSGenericError.catchedError);
                qsNetworkData.setNetworkReason(qsNetworkData.getNetworkReason() + " " + e.toString());
            }
        } else {
            qsNetworkData.setNetworkReason(QSGenericError.undefinedValue);
        }
    }


    /**
     * Picks one non-loopback address from all interfaces in enumeration order and stores it as the
     * internal IP; if no such address exists the field keeps its earlier value.
     */
    private void setInternalIp(){
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The preference depends on the running package: the one named here wants
                        // IPv4, every other package wants IPv6.
                        if (String.valueOf(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName).equals("fr.qosi.geoptisposte")) {

                            // this app prefers the first IPv4 address
                            if (inetAddress instanceof Inet4Address) {
                                String hostname = inetAddress.getHostAddress().toString();
                                qsNetworkData.setInternalIp(hostname);
                                return;
                            } else {
                                String hostname = inetAddress.getHostAddress().toString();
                                qsNetworkData.setInternalIp(hostname);

                            }

                        } else {

                            // other apps prefer the first IPv6 address
                            if (inetAddress instanceof Inet6Address) {

                                String hostname = inetAddress.getHostAddress().toString();
                                qsNetworkData.setInternalIp(hostname);
                                return;

                            } else {
                                String hostname = inetAddress.getHostAddress().toString();
                                qsNetworkData.setInternalIp(hostname);

                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a package lookup failure, replaces the IP with
            // QSGenericError.catchedError.
            qsNetworkData.setInternalIp(QSGenericError.catchedError);
        }

    }

    /**
     * Forwards to the user event listener when one is set, otherwise only logs an error.
     */
    private void traceEvent(String details){
        if(eventListener!=null){
            eventListener.traceEvent(details);
        }else {
            Log.e(TAG,"cannot trace event because listener is null");
        }
    }

    public QSNetworkData getQsNetworkData(){
        return qsNetworkData;
    }

    /**
     * Reruns the full init(), including a new observer notification, and returns this instance for
     * chaining.
     */
    public QSNetworkManager refreshNetworkEntities(){
        init();
        return this;
    }

    /**
     * Inner class, so its callbacks write straight into the outer tec, qsNetworkData and
     * mTelephonyManager.
     */
    public class CustomPhoneStateListener extends PhoneStateListener {
        Context context;
        CustomPhoneStateListener(Context context){
            this.context=context;
        }
        /**
         * Raises tec to 125 on either NSA override, and drops back to the real data network type
         * once the override ends; nothing happens without READ_PHONE_STATE.
         */
        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
            //we use this call back to detect 5G NSA network.
            // check permissions first
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                super.onDisplayInfoChanged(telephonyDisplayInfo);
                if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA) {
                    //The network overridden for type 5G_NSA
                    //When connected to a 5G NSA network, the service state will report NETWORK_TYPE_LTE
                    Log.w(TAG, "5G_NSA");
                    tec = 125;
                    qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                }
                if (telephonyDisplayInfo.getOverrideNetworkType() == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                    //The network overridden for type 5G_NSA and connected to MMWAVE
                    Log.w(TAG, "5G_NSA_MMWAVE");
                    tec = 125;
                    qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                }
                int overrideType = telephonyDisplayInfo.getOverrideNetworkType();
                // Example: tec is 125 and the override becomes NONE; getDataNetworkType() gives
                // LTE and isNRConnected() is false, so tec becomes the LTE value and the
                // technology is downgraded to LTE.
                if (tec == 125 && overrideType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA && overrideType != TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
                    tec = mTelephonyManager.getDataNetworkType();
                    if (tec == TelephonyManager.NETWORK_TYPE_LTE && QSCellularManager.isNRConnected(mTelephonyManager)) {
                        tec = 125;
                    }
                    qsNetworkData.setTechno(QSNetworkTechno.getQSTechnoFromAndroidTechno(tec));
                }
            }
        }

    }
    /**
     * Handles airplane-mode broadcasts and passes the new state to observers as a map, so
     * observers must tell this map apart from the Integer family codes.
     */
    private class AirPlaneBroadcastReceiver extends BroadcastReceiver {
        public AirPlaneBroadcastReceiver() {
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentExtra = intent.getExtras();
            if (intentExtra != null) {
                intentExtra.keySet();
                // receive type
                if (intent.hasExtra("state")){
                    // The "state" extra is true when airplane mode has just been switched on.
                    isAirplaneMode = intent.getBooleanExtra("state", false);
                    HashMap<String,Object> map= new HashMap<>(2);
                    map.put(MyUtils.AIRPLANE_MODE_CHANGED,isAirplaneMode);
                    setObjectChanged(map);
                }
            }
        }
    }

    /**
     * Unregisters any earlier instance first so a second registration cannot deliver each
     * broadcast twice.
     */
    private void registerAirPlaneBroadcastReceiver(){
        if(isAirplaneModeBroadcastRegistered){
            unregisterAirPlaneBroadcastReceiver();
        }
        mAirPlaneBroadcastReceiver=new AirPlaneBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        mContext.registerReceiver(mAirPlaneBroadcastReceiver, intentFilter);
        isAirplaneModeBroadcastRegistered=true;
    }

    /**
     * Returns early when not registered, since unregistering an unknown receiver throws.
     */
    private void unregisterAirPlaneBroadcastReceiver(){
        if(!isAirplaneModeBroadcastRegistered){
            return;
        }
        mContext.unregisterReceiver(mAirPlaneBroadcastReceiver);
        isAirplaneModeBroadcastRegistered=false;
    }


    /**
     * Used only below API 28: each CONNECTIVITY_CHANGE broadcast re-reads everything and reports
     * the family code from the legacy type.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            intent.getExtras();
            // init() refreshes mNetworkInfo before the switch reads it; for a non-null info it has
            // already sent the same code through setActiveNetworkType(), so observers receive it
            // again here.
            init();
            // setActiveNetworkType() stays silent for null info, so this 112 is the only
            // notification in that case.
            if(mNetworkInfo==null){
                setObjectChanged(112);
                return;
            }
            switch (mNetworkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    setObjectChanged(110);
                    break;
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    // receive type
                    setObjectChanged(111);
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    // receive type
                    setObjectChanged(116);
                    break;
                default:
                    setObjectChanged(112);
                    break;
            }
        }
    }

    /**
     * Replaces any earlier registration so only one receiver instance is active.
     */
    private void registerNetworkChangeListener(){
        if(isNetworkChangeListenerRegistered){
            unregisterNetworkChangeListener();
        }
        myNetworkChangeListener = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(myNetworkChangeListener, intentFilter);
        isNetworkChangeListenerRegistered=true;
    }
    private void unregisterNetworkChangeListener(){
        // only registered below API 28
        if(!isNetworkChangeListenerRegistered){
            return;
        }
        mContext.unregisterReceiver(myNetworkChangeListener);
        isNetworkChangeListenerRegistered=false;
    }

    /**
     * Registers a callback on a request with default settings, so it fires for every matching
     * network and not only the default one; methods that query the active network still describe
     * the active one.
     */
    private void registerNetworkCallback() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {
            if (connectivityManager != null) {
                // Drops an earlier callback before creating a new one, so at most one is
                // registered.
                if (networkCallback != null) {
                    unregisterNetworkCallback();
                }
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                        Log.d(TAG,"-------onLinkPropertiesChanged--------");

                        super.onLinkPropertiesChanged(network, linkProperties);
                    }

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // Availability here is per network; onLost does not clear this flag.
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.AVAILABLE);
                        qsNetworkData.setAvailable(true);
                        Log.d(TAG,"-------onAvailable--------"+network.toString());

                    }

                    @Override
                    public void onBlockedStatusChanged(Network network, boolean blocked) {
                        super.onBlockedStatusChanged(network, blocked);
                        // Stores BLOCKED or UNBLOCKED as the detailed state for the network whose
                        // blocked status changed.
                        qsNetworkData.setNetworkInfoDetailedState(blocked? NetworkState.BLOCKED:NetworkState.UNBLOCKED);
                    }

                    @Override
                    public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
                        //when capabilities changed, refresh network type, bandwidths and extra infos.
                        qsNetworkData.setConnected(true);
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        // The detailed state becomes the capabilities' text form, replacing any
                        // NetworkState value stored before.
                        qsNetworkData.setNetworkInfoDetailedState(networkCapabilities.toString());
                        Log.d(TAG,"-------onCapabilitiesChanged--------");
                        Log.d(TAG,"setting activeNetworkType from callback");
                        // Runs after the connected flag is set to true above, because on API 28+
                        // setActiveNetworkType() reports 112 while that flag is false.
                        setActiveNetworkType();
                        // Bandwidths come from the network in this callback, which may differ from
                        // the active network classified just above.
                        setNetworkBandwidths(networkCapabilities);
                        // Also refreshes mNetworkInfo, which setActiveNetworkType() uses only
                        // below API 28.
                        setNetworkExtraInfosByUsingOldNetInfos();
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.LOST);
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        // Example: Wi-Fi is lost while cellular stays active, so connected is true
                        // and the reclassification sends 110; if the lost network was the only
                        // one, the active network is null, connected becomes false and 112 is
                        // sent.
                        qsNetworkData.setConnected(activeNetwork != null && !activeNetwork.equals(network));
                        setActiveNetworkType();
                        Log.d(TAG,"-------onLost--------");
                    }

                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        // Availability is cleared only here, when the request cannot be satisfied.
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.UNAVAILABLE);
                        qsNetworkData.setAvailable(false);
                        Log.d(TAG,"-------onUnavailable--------");

                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Log.d(TAG,"-------onLosing--------");

                        // For example a maxMsToLive of 30000 stores the ONLOSING value followed by
                        // " maxMsToLive =30000".
                        qsNetworkData.setNetworkInfoDetailedState(NetworkState.ONLOSING+" maxMsToLive ="+maxMsToLive);
                    }
                };
                connectivityManager.registerNetworkCallback(
                        new NetworkRequest.Builder().build(),
                        networkCallback
                );
            }
        } else {
            setNetworkInfos();
        }
    }
    /**
     * Clears networkCallback even when nothing was registered, so a later
     * registerNetworkCallback() starts from a clean state.
     */
    private void unregisterNetworkCallback(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(networkCallback!=null){
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        networkCallback=null;

    }
}
