/*
 * Collects Wi-Fi connection, link and DHCP details from the Android Wi-Fi and connectivity
 * services into one QSWifiData snapshot, and notifies observers when it changes. refreshEntities
 * is the main path that fills the snapshot. It reads fresh WifiInfo, NetworkInfo and DhcpInfo into
 * fields, then runs one setter per attribute; most setters store a QSGenericError marker instead
 * of throwing when their source is null or fails. It runs during construction and again from the
 * receiver that addWifiStateListener registers, after which observers get an Integer event code.
 * Each refresh ends by blocking the calling thread for one second while it waits for scan results.
 */
package melnenix.SystemMetrics.Managers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.util.Observable;
import java.util.Observer;

import melnenix.SystemMetrics.Interfaces.IObservableProtocole;
import melnenix.SystemMetrics.Job.QSWifiData;
import melnenix.TestModule.Interfaces.IQSEventListener;
import melnenix.TestModule.Model.Exceptions.QSGenericError;
import melnenix.Utils.QSWifiUtils;

public class QSWifiManager extends Observable implements IObservableProtocole {
    private Context context;
    public static final String TAG = "QSWifiManager";
    /**
     * Event codes passed as the notifyObservers argument; 1000 is also the default when a
     * broadcast has no more specific branch, and no branch of this class's receiver sends 1005.
     */
    public static final int WIFI_INFO_CHANGED = 1000;
    public static final int WIFI_SUPPLICANT_CHANGED = 1001;
    public static final int WIFI_STATE_CHANGED = 1002;
    public static final int WIFI_NETWORK_CHANGED = 1003;
    public static final int WIFI_RSSI_CHANGED = 1004;
    public static final int WIFI_EXTRA_DATA_CHANGED = 1005;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1; // or any other unique integer value
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2; // or any other unique integer value

    public static final String DEFAULT_GATEWAY_IP = "192.168.0.254";
    //WifiManager
    private WifiManager wifiManager;
    private ConnectivityManager connManager;
    private WifiInfo wifiInfo;
    private DhcpInfo dhcpInfo;
    /**
     * Guards unregisterReceiver, which Android rejects with IllegalArgumentException for a
     * receiver that is not registered.
     */
    private boolean isWifiChangeListenerRegistered = false;
    private MyWifiStateReceiver myWifiStateReceiver;
    private NetworkInfo networkInfo;
    private boolean gotWifiScanResults = false;
    private IQSEventListener eventListener = null;

    //Variables
    private QSWifiData qsWifiData;
    /**
     * Version switches read by the MAC, hidden-SSID and frequency setters; they start true, so the
     * newer-API branches are taken unless code in the package changes them.
     */
    boolean isApi17OrMore = true;
    boolean isApi23OrMore = true;
    boolean isApi21OrMore = true;

    /**
     * Construction already performs a full refresh, including the one-second scan wait, so the
     * snapshot holds data before getQsWifiData is first called.
     */
    public QSWifiManager(Context _context) {
        context = _context;
        qsWifiData = new QSWifiData();
        init();
    }

    public IQSEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(IQSEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Returns true only when a listener was set and has now been cleared; a second call returns
     * false.
     */
    public boolean removeEventListener() {
        if (eventListener == null) {
            return false;
        } else {
            this.eventListener = null;
            return true;

        }
    }

    // Init connectivity and wifi managers
    private void init() {
        // Both managers must be looked up before refreshEntities runs, because it dereferences
        // them at once.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshEntities();
    }

    @Override
    public void setObserver(Observer o) {
        this.addObserver(o);
    }

    @Override
    public void removeObserver(Observer o) {
        this.deleteObserver(o);
    }

    @Override
    public void setObjectChanged(Object o) {
        // Observable ignores notifyObservers unless setChanged was called first, so this pair
        // delivers every change and passes o as-is to each observer's update.
        setChanged();
        notifyObservers(o);
    }

    public QSWifiData getQsWifiData() {
        return qsWifiData;
    }

    private void setWifiEnabled() {
        try {
            // Any failure while reading the state is recorded as disabled rather than as an error
            // marker.
            qsWifiData.setWifiEnabled(wifiManager.isWifiEnabled());
        } catch (Exception e) {
            qsWifiData.setWifiEnabled(false);
        }
    }

    private void setWifiSSID(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            // Null input means there is no connection info and is recorded as unknownValue; an
            // exception is recorded as catchedError, the same split most WifiInfo and DhcpInfo
            // setters below use.
            qsWifiData.setWifiSsid(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiSsid(_wifiInfo.getSSID());
        } catch (Exception e) {
            qsWifiData.setWifiSsid(QSGenericError.catchedError);
        }
    }

    private void setWifiRssi(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiRssi(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiRssi(_wifiInfo.getRssi());
        } catch (Exception e) {
            qsWifiData.setWifiRssi(QSGenericError.catchedError);
        }
    }

    private void setWifiIP(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiIp(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiIp(QSWifiUtils.intToIp(wifiInfo.getIpAddress()));
        } catch (Exception e) {
            qsWifiData.setWifiIp(QSGenericError.catchedError);
        }
    }

    private void setWifiLinkSpeed(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiLinkSpeed(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiLinkSpeed(_wifiInfo.getLinkSpeed());
        } catch (Exception e) {
            qsWifiData.setWifiLinkSpeed(QSGenericError.catchedError);
        }
    }

    private void setWifiLinkSpeedUnit() {
        // Fixed unit string, matching the Mbps unit in which WifiInfo.getLinkSpeed reports.
        qsWifiData.setWifiLinkSpeedUnit("Mbps");
    }

    private void setWifiNetWorkId(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiNetworkId(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiNetworkId(_wifiInfo.getNetworkId());
        } catch (Exception e) {
            qsWifiData.setWifiNetworkId(QSGenericError.catchedError);
        }
    }

    private void setWifiMacAddress(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiMacAdress(QSGenericError.unknownValue);
            return;
        }

        try {
            // With the flag set, the MAC comes from QSWifiUtils.getWifiMacAddress instead of
            // WifiInfo.getMacAddress.
            if (isApi23OrMore) {

                qsWifiData.setWifiMacAdress(QSWifiUtils.getWifiMacAddress());
            } else {

                qsWifiData.setWifiMacAdress(_wifiInfo.getMacAddress());
            }
        } catch (Exception e) {
            qsWifiData.setWifiMacAdress(QSGenericError.catchedError);
        }
    }

    private void setWifiRouterMacAddress(Object _routerIP) {
        // A non-null gateway value that is not a QSGenericError leaves the router MAC field
        // untouched; only a missing or error gateway stores unknownValue.
        if (_routerIP != null && !(_routerIP instanceof QSGenericError)) {
            return;
        }

        qsWifiData.setWifiRouterMacAdress(QSGenericError.unknownValue);
    }

    private void setWifiBSSID(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            qsWifiData.setWifiBSSID(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiBSSID(_wifiInfo.getBSSID());
        } catch (Exception e) {
            // Unlike most setters, a failure here also stores unknownValue rather than
            // catchedError.
            qsWifiData.setWifiBSSID(QSGenericError.unknownValue);
        }
    }

    private void setWifiHiddenSSID(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            // Hidden SSID has no error marker: null input, the flag being off, and an exception
            // all record false.
            qsWifiData.setWifiHiddenSSID(false);
            return;
        }

        try {
            if (isApi17OrMore) {
                qsWifiData.setWifiHiddenSSID(_wifiInfo.getHiddenSSID());
            } else {
                qsWifiData.setWifiHiddenSSID(false);
            }
        } catch (Exception e) {
            qsWifiData.setWifiHiddenSSID(false);
        }
    }

    private void setWifiConnecting(NetworkInfo _netInfo) {
        if (_netInfo == null) {
            qsWifiData.setWifiConnecting(false);
            return;
        }

        qsWifiData.setWifiConnecting(_netInfo.isConnectedOrConnecting());
    }

    private void setWifiConnected(NetworkInfo _netInfo) {
        if (_netInfo == null) {
            qsWifiData.setWifiConnected(false);
            return;
        }

        qsWifiData.setWifiConnected(_netInfo.isConnected());
    }

    private void setWifiState(NetworkInfo _netInfo) {
        try {
            // There is no null check, so a null NetworkInfo throws NullPointerException inside the
            // try and is recorded as catchedError; otherwise the DetailedState enum name is
            // stored, e.g. CONNECTED.
            qsWifiData.setWifiState(_netInfo.getDetailedState().name());
        } catch (Exception e) {
            qsWifiData.setWifiState(QSGenericError.catchedError);
        }
    }

    public void setChannelFrequency(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            // Null input stores undefinedValue rather than unknownValue and leaves the stored
            // channel as it was; the channel is written only on the newer-API path.
            qsWifiData.setWifiChannelFrequency(QSGenericError.undefinedValue);
            return;
        }

        try {
            if (isApi21OrMore) {
                qsWifiData.setWifiChannelFrequency(_wifiInfo.getFrequency());
                qsWifiData.setWifiChannel(getWifiChannelFromFrequency(_wifiInfo.getFrequency()));
            } else {
                qsWifiData.setWifiChannelFrequency(QSGenericError.unknownValue);
            }
        } catch (Exception e) {
            qsWifiData.setWifiChannelFrequency(QSGenericError.catchedError);
        }
    }

    /**
     * Integer division maps a centre frequency in MHz to a channel number: 2437 gives (2437 -
     * 2412) / 5 + 1 = 6, and 5180 gives (5180 - 5170) / 5 + 34 = 36. Anything outside both ranges
     * returns -1.
     */
    public static int getWifiChannelFromFrequency(int frequency) {
        if (frequency >= 2412 && frequency <= 2484) {
            // 2.4 GHz band
            return (frequency - 2412) / 5 + 1;
        } else if (frequency >= 5170 && frequency <= 5825) {
            // 5 GHz band
            return (frequency - 5170) / 5 + 34;
        } else {
            // Unknown frequency
            return -1;
        }
    }


    private DhcpInfo getDhcpInfo() {

        try {
            return wifiManager.getDhcpInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private void setWifiDhcpInfoDns1(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDns1(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDns1(QSWifiUtils.intToIp(_dhcpInfo.dns1));
        } catch (Exception e) {

            qsWifiData.setWifiDhcpInfoDns1(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoDns2(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDns2(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDns2(QSWifiUtils.intToIp(_dhcpInfo.dns2));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoDns2(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoDefaultGateway(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSWifiUtils.intToIp(_dhcpInfo.gateway));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoDefaultGateway(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoIpAdress(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoIpAdress(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoIpAdress(QSWifiUtils.intToIp(_dhcpInfo.ipAddress));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoIpAdress(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoLeaseDuration(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoLeaseDuration((QSGenericError.unknownValue));
            return;
        }

        try {
            // Lease duration is stored as decimal text, unlike the address fields, which go
            // through QSWifiUtils.intToIp.
            qsWifiData.setWifiDhcpInfoLeaseDuration(Integer.toString(_dhcpInfo.leaseDuration));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoLeaseDuration(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoNetMask(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoNetMask(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoNetMask(QSWifiUtils.intToIp(_dhcpInfo.netmask));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoNetMask(QSGenericError.catchedError);
        }
    }

    private void setWifiDhcpInfoServerAdress(DhcpInfo _dhcpInfo) {
        if (_dhcpInfo == null) {
            qsWifiData.setWifiDhcpInfoServerAdress(QSGenericError.unknownValue);
            return;
        }

        try {
            qsWifiData.setWifiDhcpInfoServerAdress(QSWifiUtils.intToIp(_dhcpInfo.serverAddress));
        } catch (Exception e) {
            qsWifiData.setWifiDhcpInfoServerAdress(QSGenericError.catchedError);
        }
    }


    private void setWifiSupplicantState(WifiInfo _wifiInfo) {
        if (_wifiInfo == null) {
            // Null info maps to SupplicantState.INVALID; there is no try here, so an exception
            // from getSupplicantState propagates to the caller.
            qsWifiData.setSupplicantState(SupplicantState.INVALID);
            return;
        }

        qsWifiData.setSupplicantState(_wifiInfo.getSupplicantState());
    }

    // Refresh the attributes or data entities for both managers
    private void refreshEntities() {
        // These three fields are reread on every refresh; the setters below take them as
        // arguments, while setwifiSnr reads wifiInfo from the field.
        networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiInfo = wifiManager.getConnectionInfo();
        dhcpInfo = wifiManager.getDhcpInfo();

        // Setter order is free with two exceptions: the default gateway must be stored before
        // setWifiRouterMacAddress reads it back from qsWifiData, and setwifiSnr runs last because
        // it blocks.
        setWifiState(networkInfo);
        setChannelFrequency(wifiInfo);
        setWifiConnecting(networkInfo);
        setWifiConnected(networkInfo);
        setWifiBSSID(wifiInfo);


        setWifiEnabled();
        setWifiHiddenSSID(wifiInfo);

        setWifiIP(wifiInfo);
        setWifiLinkSpeed(wifiInfo);
        setWifiLinkSpeedUnit();

        setWifiMacAddress(wifiInfo);
        setWifiNetWorkId(wifiInfo);
        setWifiRssi(wifiInfo);
        setWifiSSID(wifiInfo);

        setWifiSupplicantState(wifiInfo);

        // get Default Gateway
        setWifiDhcpInfoDefaultGateway(dhcpInfo);

        // Get Default Gateway Router MAC Address
        setWifiRouterMacAddress(qsWifiData.getWifiDhcpInfoDefaultGateway());

        // Get Dhcp details
        setWifiDhcpInfoDns1(dhcpInfo);
        setWifiDhcpInfoDns2(dhcpInfo);
        setWifiDhcpInfoIpAdress(dhcpInfo);
        setWifiDhcpInfoLeaseDuration(dhcpInfo);
        setWifiDhcpInfoNetMask(dhcpInfo);
        setWifiDhcpInfoServerAdress(dhcpInfo);

        //get wifi SNR from wifi manager
        setwifiSnr(wifiManager);
    }

    // Get Wifi SNR
    private void setwifiSnr(WifiManager wifiManager) {
        // The scan is requested before the permission check, so it starts even when its results
        // will not be read.
        wifiManager.startScan();

        // Wait for the scan results
        try {
            // Fixed one-second pause on the calling thread, which includes the broadcast
            // receiver's thread. An interrupt is printed and swallowed, which leaves the interrupt
            // flag cleared, and the method goes on with whatever results exist.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Without fine location permission the method returns early, and any SNR stored by an
        // earlier refresh is kept.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ScanResult connectedNetwork = null;
        // Matches scan entries to the current connection by BSSID; it asks getConnectionInfo again
        // rather than using the cached wifiInfo, and the first match wins.
        for (ScanResult scanResult : wifiManager.getScanResults()) {
            if (scanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                connectedNetwork = scanResult;
                break;
            }
        }

        if (connectedNetwork != null) {
            int noiseLevel = connectedNetwork.level;
            int rssi = wifiInfo.getRssi();
            // Takes the cached wifiInfo RSSI minus twice the scan level. For example, an RSSI of
            // -50 and a level of -60 give -50 + 60 + 60 = 70.
            int snr = rssi - noiseLevel - noiseLevel;
            qsWifiData.setWifiSnr(snr);
            Log.d(TAG, "snr --->" + snr);
        } else {
            Log.d(TAG, "snr Connected Wi-Fi network not found in scan results");
        }
    }


    /**
     * Calling this while already registered replaces the receiver rather than adding a second one.
     */
    public void addWifiStateListener() {
        registerWifiChangeListener();
    }

    public void removeWifiStateListener() {
        if (isWifiChangeListenerRegistered)
            unregisterWifiChangeListener();

    }

    // Register Wifi change listener
    private void registerWifiChangeListener() {
        // Unregistering first drops the previous receiver, so no earlier instance stays registered
        // alongside the new one.
        if (isWifiChangeListenerRegistered) {
            unregisterWifiChangeListener();
        }
        //Setup the wifi change listener
        myWifiStateReceiver = new MyWifiStateReceiver();
        //Intent filter for listener
        IntentFilter intentFilter = new IntentFilter();
        // Five platform action strings: WifiManager's supplicant state, supplicant connection,
        // Wi-Fi state, network state and RSSI change actions. onReceive compares against the same
        // literals.
        intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.RSSI_CHANGED");

        //Register the wifi change listener
        try {
            context.registerReceiver(myWifiStateReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        isWifiChangeListenerRegistered = true;
    }

    // Unregister the wifi change listener
    private void unregisterWifiChangeListener() {
        context.unregisterReceiver(myWifiStateReceiver);
        isWifiChangeListenerRegistered = false;
    }

    private void traceEvent(String _eventMessage) {
        if (eventListener != null)
            eventListener.traceEvent(_eventMessage);
        else
            Log.e(TAG, "cannot trace event because listener is null");
    }

    // Inner class for implementing the wifi change listener
    // after registration
    private class MyWifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            intent.getExtras();
            // Default code for any action without its own code, which includes supplicant
            // STATE_CHANGE: that action refreshes but reports 1000.
            int eventFlag = WIFI_INFO_CHANGED;

            // Every matched action triggers a full refresh, with its one-second wait, on the
            // receiver's thread before observers are notified.
            if (intent.getAction().equals("android.net.wifi.supplicant.CONNECTION_CHANGE")) {
                refreshEntities();
                eventFlag = WIFI_SUPPLICANT_CHANGED;

            } else if (intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                refreshEntities();
                eventFlag = WIFI_STATE_CHANGED;

            } else if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                refreshEntities();
                eventFlag = WIFI_NETWORK_CHANGED;

            } else if (intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) {
                refreshEntities();
                eventFlag = WIFI_RSSI_CHANGED;

            } else if (intent.getAction().equals("android.net.wifi.supplicant.STATE_CHANGE")) {
                refreshEntities();

            }

            // Observers are notified on every broadcast, after the refresh, with the code boxed as
            // an Integer.
            setObjectChanged(eventFlag);

        }
    }

    /**
     * Checks the capabilities text from the last mode backwards, so the more specific names win:
     * "[WPA2-PSK-CCMP]" matches WPA2 before WPA is tried. Text containing none of the modes
     * returns OPEN, and null capabilities would throw NullPointerException.
     */
    public static String getScanResultSecurity(ScanResult scanResult) {
        final String cap = scanResult.capabilities;
        final String[] securityModes = {"WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X"};
        for (int i = securityModes.length - 1; i >= 0; i--) {
            if (cap.contains(securityModes[i])) {
                return securityModes[i];
            }
        }

        return "OPEN";
    }

}
