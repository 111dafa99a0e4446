/*
 * Gathers device, network, traffic, cellular, Wi-Fi and GPS readings into one process-wide object
 * that getInstance builds from an Application context. The constructor runs init(), which creates
 * the data holders and one manager per domain, each only when its permission check passes, and
 * then pulls their current values. Each manager reports back through update(), which copies fresh
 * values into the data holders and passes the same payload on to this object's own observers
 * through setObjectChanged. Location tracking is opt-in: addLocationTracker picks the Huawei or
 * the standard manager by device brand, and start or pause calls do nothing until
 * onLocationTrackerReady(true) has arrived.
 */
package melnenix.SystemMetrics

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationRequest
import com.huawei.hms.location.LocationRequest as HWLocationRequest
import java.util.Observable
import java.util.Observer
import melnenix.QOSI
import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.SystemMetrics.Job.QSCellularData
import melnenix.SystemMetrics.Job.QSDeviceData
import melnenix.SystemMetrics.Job.QSGPSData
import melnenix.SystemMetrics.Job.QSLocationProvider
import melnenix.SystemMetrics.Job.QSNetworkData
import melnenix.SystemMetrics.Job.QSTrafficsData
import melnenix.SystemMetrics.Job.QSWifiData
import melnenix.SystemMetrics.Managers.QSCellularManager
import melnenix.SystemMetrics.Managers.QSDeviceManager
import melnenix.SystemMetrics.Managers.QSLocationManager
import melnenix.SystemMetrics.Managers.QSLocationManagerHuawei
import melnenix.SystemMetrics.Managers.QSNetworkManager
import melnenix.SystemMetrics.Managers.QSWifiManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSGenericError
import melnenix.TestModule.Model.Exceptions.QSGenericException
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace
import melnenix.TestModule.Model.QSNetworkFamily
import melnenix.TestModule.Model.QSNetworkTechno
import melnenix.Utils.MyUtils

/**
 * The constructor is private, so getInstance is the only way to build an instance; the object
 * observes its sub-managers and is observed by its own clients.
 */
class QSSystemMetricsManager private constructor(_context: Context?) : Observable(), Observer, LocationTrackerCallback,
    IObservableProtocole {
    /**
     * Holds the single instance; it is set on the first getInstance call and nothing in this class
     * clears it.
     */
    private object holder {
        var INSTANCE: QSSystemMetricsManager? = null
    }

    /**
     * Updated in place by update() from location payloads and by onLocationTrackerReady; it is
     * null only until init() has run.
     */
    var qsgpsData: QSGPSData? = null
        private set
    /**
     * Written only from network-manager Map payloads that carry MyUtils.AIRPLANE_MODE_CHANGED, so
     * it stays false until such an event arrives.
     */
    var isAirplaneMode = false
        private set

    @get:Throws(QSGenericException::class)
    var qsDeviceData: QSDeviceData? = null
        get() {
            // The permission-specific message is chosen only for pro apps; a non-pro app with no
            // device manager falls through to the generic exception below.
            if (QOSI.isProApp && mQSDeviceManager == null) {
                if (ContextCompat.checkSelfPermission(
                        context!!,
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    throw QSGenericException(
                        QSGenericError.undefinedValue,
                        " Missing READ_PHONE_STATE Permission. Cannot authenticate this device."
                    )
                }
            }
            if (mQSDeviceManager == null) throw QSGenericException(
                QSGenericError.undefinedValue,
                " QSDeviceManager hasn't been added yet"
            )
            // Each successful read pulls the device manager's current object again, so callers
            // never see a value older than that manager's own.
            refreshDeviceDataValues()
            return field
        }
        private set

    @get:Throws(QSGenericException::class)
    var qsNetworkData: QSNetworkData? = null
        get() {
            if (mQSNetworkManager == null) throw QSGenericException(
                QSGenericError.undefinedValue,
                " QSNetworkManager hasn't been added yet"
            )
            // Unlike the traffic and Wi-Fi getters, this one does not pull on read; the value is
            // whatever init() or the last network event in update() wrote, including its overrides
            // of connected, type and techno.
            return field
        }
        private set

    /**
     * Has no guard: reads return null or the last pulled object even when no cellular manager was
     * added.
     */
    var qsCellularData: QSCellularData? = null
        private set

    @get:Throws(QSGenericException::class)
    var qsTrafficsData: QSTrafficsData? = null
        get() {
            if (mQSNetworkManager == null) throw QSGenericException(
                QSGenericError.undefinedValue,
                " QSNetworkManager hasn't been added yet"
            )
            // Traffic counters are pulled from the network manager on every read, after the same
            // presence check as qsNetworkData.
            refreshTrafficsDataValues()
            return field
        }
        private set

    @get:Throws(QSGenericException::class)
    var qsWifiData: QSWifiData? = null
        get() {
            if (mQSWifiManager == null) throw QSGenericException(
                QSGenericError.undefinedValue,
                " QSWifiManager hasn't been added yet"
            )
            // Wi-Fi data is pulled from the Wi-Fi manager on every read, so it does not depend on
            // Wi-Fi events having reached update().
            refreshWifiDataValues()
            return field
        }
        private set

    /**
     * Only the manager matching MyUtils.isHuaweiBrand() is ever created by addLocationTracker; the
     * other one stays null.
     */
    private var mQSLocationManager: QSLocationManager? = null
    private var mQSLocationManagerHuawei: QSLocationManagerHuawei? = null
    private var mQSNetworkManager: QSNetworkManager? = null
    private var mQSDeviceManager: QSDeviceManager? = null
    private var mQSCellularManager: QSCellularManager? = null
    private var mQSWifiManager: QSWifiManager? = null

    private var mGoogleApiClientSingleton: GoogleApiClient? = null
    /**
     * The system services below are fetched in init() on each pass where isInit is still false.
     */
    var mTelephonyManager: TelephonyManager? = null
    private var mLocationManager: LocationManager? = null
    private var mConnectivityManager: ConnectivityManager? = null
    private var mNetworkInfo: NetworkInfo? = null
    private var mWifiInfo: WifiInfo? = null
    private var mWifiManager: WifiManager? = null

    /**
     * Each flag records whether the matching add call succeeded; init() uses them to retry only
     * the missing managers and to compute isInit.
     */
    private var hasQSNetworkManager = false
    private var hasQSDeviceManager = false
    private var hasQSCellularManager = false
    private var hasQSWifiManager = false

    /**
     * Becomes true only when all four manager flags are true, so a missing permission makes the
     * next init() call try again.
     */
    private var isInit = false

    /**
     * Set only by onLocationTrackerReady; every start and pause method checks it first.
     */
    private var isLocationTrackerOn = false


    companion object {

        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance(_context: Context): QSSystemMetricsManager {
            // The stored context is set only when none exists yet. Once the instance exists, a
            // later call's argument is ignored entirely, because the constructor never runs again.
            if (context == null) {
                context = _context
            }
            return holder.INSTANCE
                ?: QSSystemMetricsManager(_context).also { holder.INSTANCE = it }
        }

        @JvmStatic
        @Throws(QSGenericException::class)
        fun getInstance(): QSSystemMetricsManager {
            // Relies on the stored context; if no context was ever given, the constructor throws
            // QSGenericException with unknownValue.
            return holder.INSTANCE
                ?: QSSystemMetricsManager(context).also { holder.INSTANCE = it }
        }

        internal val TAG = "QSSystemMetricsManager"
        var context: Context? = null
            private set
    }

    init {
        context = _context
        // A null context fails with unknownValue, and any context that is not the Application
        // itself, such as an Activity, fails with wrongContext.
        if (context == null) throw QSGenericException(
            QSGenericError.unknownValue,
            "error while creating instance : Context is null "
        )
        else if (context !is Application) throw QSGenericException(
            QSGenericError.wrongContext,
            "You must use an Application Context instead of $context"
        )
        // Because init() runs during construction, a new instance already has every manager
        // attached whose permission check passed.
        init()
    }

    internal var eventListener: IQSEventListener? = null
        set(listener) {
            // The listener reaches only the sub-managers that exist at this moment; managers added
            // later are not given it by this setter.
            field = listener

            // The brand check picks the same location manager that addLocationTracker would have
            // created.
            if (!MyUtils.isHuaweiBrand()) mQSLocationManager?.eventListener = listener
            if (MyUtils.isHuaweiBrand()) mQSLocationManagerHuawei?.eventListener = listener
            mQSNetworkManager?.eventListener = listener
            mQSDeviceManager?.eventListener = listener
            mQSCellularManager?.eventListener = listener
            mQSWifiManager?.eventListener = listener
        }

    /**
     * Returns false when no listener is set. Otherwise it clears each existing sub-manager and
     * then assigns null, which goes through the setter above and pushes null to them again.
     */
    internal fun removeEventListener(): Boolean {
        if (eventListener == null) return false
        if (!MyUtils.isHuaweiBrand()) mQSLocationManager?.removeEventListener()
        if (MyUtils.isHuaweiBrand()) mQSLocationManagerHuawei?.removeEventListener()
        mQSNetworkManager?.removeEventListener()
        mQSDeviceManager?.removeEventListener()
        mQSCellularManager?.removeEventListener()
        mQSWifiManager?.removeEventListener()
        eventListener = null
        return true
    }

    internal fun getmLocationManager(): QSLocationManager {
        // When no tracker was added, this builds a fresh manager on each call and does not store
        // it in mQSLocationManager.
        return mQSLocationManager ?: QSLocationManager(context!!, this)
    }

    internal fun getmLocationManagerHuawei(): QSLocationManagerHuawei {
        return mQSLocationManagerHuawei ?: QSLocationManagerHuawei(context!!, this)
    }

    fun init() {
        Log.d("SMMgr", ">>>> initialisation <<<<<")
        Log.d("SMMgr", ">>>> init = $isInit")
        // The first pass, or a retry after a failed permission check, rebuilds the data holders
        // and system services before adding only the managers whose flag is still false.
        if (!isInit) {
            qsgpsData = QSGPSData()
            qsNetworkData = QSNetworkData()
            qsDeviceData = QSDeviceData()
            qsCellularData = QSCellularData()
            qsWifiData = QSWifiData()

            mConnectivityManager = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            mWifiManager = context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
            mTelephonyManager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            mLocationManager = context!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            if (!hasQSDeviceManager) addDeviceManager()
            if (!hasQSNetworkManager) addNetworkManager()
            if (!hasQSCellularManager) addCellularManager()
            if (!hasQSWifiManager) addWifiManager()
        } else {
            Log.d("SMMgr", ">>>> SystemMetricsManager already initialised <<<<<")

        }
        // These pulls run on every call, even when already initialised, so calling init() again
        // also resyncs the cached values. Device data is not pulled here; that happens in
        // addDeviceManager and on every qsDeviceData read.
        refreshNetworkDataValues()
        refreshTrafficsDataValues()
        refreshCellularDataValues()
        refreshWifiDataValues()

        isInit = hasQSDeviceManager && hasQSNetworkManager && hasQSCellularManager && hasQSWifiManager
    }


    private fun refreshDeviceDataValues() {
        qsDeviceData = mQSDeviceManager?.qsDeviceData
    }

    private fun refreshTrafficsDataValues() {
        qsTrafficsData = mQSNetworkManager?.qsTrafficsData
    }

    private fun resetNetworkDataValues() {
        // Asks the network manager to rebuild its entities before reading, whereas
        // refreshNetworkDataValues only reads what the manager already holds.
        qsNetworkData = mQSNetworkManager?.refreshNetworkEntities()?.qsNetworkData
    }

    private fun refreshNetworkDataValues() {
        qsNetworkData = mQSNetworkManager?.qsNetworkData
    }

    private fun refreshCellularDataValues() {
        // Calls refreshCellularEntities each time and replaces the whole cellular object. The
        // targeted refreshes below instead write single fields into the existing object and do
        // nothing when it is null.
        qsCellularData = mQSCellularManager?.refreshCellularEntities()?.qsCellularData
    }

    private fun refreshSignalStrengthValues() {
        qsCellularData?.signalStrength = mQSCellularManager?.qsCellularData?.signalStrength
    }

    private fun refreshCellInfoValues() {
        qsCellularData?.cellInfos = mQSCellularManager?.qsCellularData?.cellInfos
    }

    private fun refreshCarrierAggregationValue() {
        // isCA is read from the manager's cellular data and is expected to be non-null there.
        qsCellularData?.isCA = mQSCellularManager?.qsCellularData?.isCA!!

        // Techno is copied only while the network family is cellular. For example, while on Wi-Fi
        // the techno stays wifi even though isCA is still updated.
        if (qsNetworkData?.type != QSNetworkFamily.cellularFamily) {
            Log.d(TAG, "not changing techno because wifi family")
        } else {
            qsNetworkData?.techno = qsCellularData?.networkTechno
        }
    }

    private fun refreshWifiDataValues() {
        qsWifiData = mQSWifiManager?.qsWifiData
    }

    fun addDeviceManager() {
        // Does nothing when a device manager already exists or when no context is stored.
        if (mQSDeviceManager == null) {
            Log.d(TAG, "device manager is $mQSDeviceManager")

            context?.let {
                val permission = ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE)
                // Only pro apps require READ_PHONE_STATE here; a non-pro app gets a device manager
                // even without that permission.
                if (QOSI.isProApp && permission != PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "cannot add deviceManager because permission.READ_PHONE_STATE is not granted")
                    hasQSDeviceManager = false
                    return
                }
                Log.d(TAG, "permission is $permission , pro app? ${QOSI.isProApp}")

                // This object is registered as observer before the first pull, so array payloads
                // from the device manager reach update().
                mQSDeviceManager = QSDeviceManager(it).also { deviceManager ->
                    deviceManager.setObserver(this@QSSystemMetricsManager)
                }
                hasQSDeviceManager = true
                refreshDeviceDataValues()
            }
        }
    }

    fun addCellularManager() {
        // Unlike addDeviceManager, READ_PHONE_STATE is required here whether or not the app is
        // pro.
        val permissionCheck = context!!.packageManager.checkPermission(
            Manifest.permission.READ_PHONE_STATE,
            context!!.packageName
        )
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (mQSCellularManager == null) {
                val cellularManager = QSCellularManager(context)
                mQSCellularManager = cellularManager
                // The flag is set before the listeners are attached, so it stays true even if
                // either listener call throws; those failures are only printed.
                hasQSCellularManager = true
                cellularManager.setObserver(this@QSSystemMetricsManager)
                try {
                    addPhoneStateListener()
                    Log.d("SMMgr", ">>>> addPhoneStateListener ( mQSCellularManager was NOT null) <<<<<" )
                } catch (e: QSGenericException) {
                    e.printStackTrace()
                }
                try {
                    addCarrierAggregationListener()
                } catch (e: QSGenericException) {
                    e.printStackTrace()
                }
            }
        } else {
            hasQSCellularManager = false
            Log.e(TAG, "cannot add QSCellularManager because permission.READ_PHONE_STATE is not granted")
        }
    }


    fun addNetworkManager() {
        val permissionCheck = context!!.packageManager.checkPermission(
            Manifest.permission.READ_PHONE_STATE,
            context!!.packageName
        )
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            // An existing network manager is reused; the observer registration and the flag are
            // reapplied on every call that passes the permission check.
            if (mQSNetworkManager == null) {
                mQSNetworkManager = QSNetworkManager(context)
            }
            mQSNetworkManager!!.setObserver(this)
            hasQSNetworkManager = true
        } else {
            hasQSNetworkManager = false
            Log.e(TAG, "cannot add QSNetworkManager because permission.READ_PHONE_STATE is not granted")
        }
    }

    fun addWifiManager() {
        if (mQSWifiManager == null) {
            // No permission is checked for Wi-Fi; the manager is created whenever it is missing.
            mQSWifiManager = QSWifiManager(context)
        }
        mQSWifiManager!!.setObserver(this)
        // The flag is set first and reverted only if attaching the Wi-Fi state listener throws,
        // while the manager object itself stays assigned.
        hasQSWifiManager = true
        try {
            addWifiStateListener()
        } catch (e: QSGenericException) {
            e.printStackTrace()
            hasQSWifiManager = false
        }
    }

    @Throws(QSGenericException::class)
    fun addPhoneStateListener() {
        // Throws instead of failing silently so that addCellularManager can catch it and keep
        // going; the two methods below follow the same pattern.
        if (mQSCellularManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue, " QSCellularManager hasn't been added yet")
        }
        mQSCellularManager!!.addPhoneStateListener()
    }

    @Throws(QSGenericException::class)
    fun addCarrierAggregationListener() {
        if (mQSCellularManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue, " QSCellularManager hasn't been added yet")
        }
        mQSCellularManager!!.addCarrierAggregationListener()
    }

    @Throws(QSGenericException::class)
    fun addWifiStateListener() {
        if (mQSWifiManager == null) {
            throw QSGenericException(QSGenericError.undefinedValue, " mQSWifiManager hasn't been added yet")
        }
        mQSWifiManager!!.addWifiStateListener()
    }



    /*Location*/
    /**
     * Add Location Tracker
     *
     */
    fun addLocationTracker() {
        // Creates only the manager for the current brand and only once; repeated calls are no-ops.
        // The GPS-enabled state is copied at creation and later refreshed by
        // onLocationTrackerReady and by update().
        if (!MyUtils.isHuaweiBrand() && mQSLocationManager == null) {
            mQSLocationManager = QSLocationManager(context!!, this)
            mQSLocationManager!!.setObserver(this)
            if (qsgpsData != null) {
                qsgpsData!!.isGpsEnabled = mQSLocationManager!!.isGpsEnabled
            }
        } else if (MyUtils.isHuaweiBrand() && mQSLocationManagerHuawei == null) {
            mQSLocationManagerHuawei = QSLocationManagerHuawei(context!!, this)
            mQSLocationManagerHuawei!!.setObserver(this)
            if (qsgpsData != null) {
                qsgpsData!!.isGpsEnabled = mQSLocationManagerHuawei!!.isGpsEnabled
            }
        }
    }

    fun geocode(_location: Location , iCompletionHandler: ICompletionHandler<QSLocationPlace>) {
        // The result always arrives through the completion handler: either the brand's location
        // manager geocodes, or onError reports unauthorized when no tracker was added.
        if (MyUtils.isHuaweiBrand()) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.geocode(_location, iCompletionHandler)
            } else {
                iCompletionHandler.onError(
                    QSTestError.unauthorized,
                    "Cannot geocode because no loactionTracker was added. Please use QSSystemMetricsHuawei.addLocationTracker() first",
                    null
                )
            }
        } else {
            if (mQSLocationManager != null) {
                mQSLocationManager!!.geocode(_location, iCompletionHandler)
            } else {
                iCompletionHandler.onError(
                    QSTestError.unauthorized,
                    "Cannot geocode because no loactionTracker was added. Please use QSSystemMetrics.addLocationTracker() first",
                    null
                )
            }
        }
    }
    

    /**
     * Add Location Tracker, then apply custom interval and priority parameters
     */
    @SuppressLint("MissingPermission")
    fun addLocationTracker(locationInterval: Int, locationFatestInterval: Int, priority: Int) {
        // Ensures the brand's manager exists before applying the parameters, which are passed
        // through unchanged.
        addLocationTracker()
        if (MyUtils.isHuaweiBrand()) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.setCustomLocationParams(
                    locationInterval,
                    locationFatestInterval,
                    priority
                )
            }
        } else {
            if (mQSLocationManager != null) {
                mQSLocationManager!!.setCustomLocationParams(locationInterval, locationFatestInterval, priority)
            }
        }
    }

    /**
     * callback executed when the location tracker turns on or off
     *
     * @param isReady
     */
    override fun onLocationTrackerReady(isReady: Boolean) {
        // On true, the GPS-enabled state is re-read from the brand's manager; a null manager
        // yields false because of the == true comparison.
        if (isReady) {
            Log.v(TAG, "== Location Tracker is ON ==")
            if (qsgpsData != null) {
                qsgpsData!!.isGpsEnabled =
                    (if (MyUtils.isHuaweiBrand()) mQSLocationManagerHuawei?.isGpsEnabled else mQSLocationManager?.isGpsEnabled) == true
            }
        } else {
            Log.v(TAG, "== Location Tracker is OFF ==")
        }
        // Gates every start and pause method, so they are silent no-ops until the tracker has
        // reported ready.
        isLocationTrackerOn = isReady
    }


    fun pauseLocationListener() {
        // Pausing leaves the manager and its observer registration in place, so
        // startLocationListener can resume it.
        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.pause()
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.pause()
                }
            }
        }
    }


    fun startLocationListener() {
        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.start()
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.start()
                }
            }
        }
    }

    /**
     * start location tracking
     */
    fun startLocationListener(type: Int) {
        if (isLocationTrackerOn) {
            if (MyUtils.isHuaweiBrand()) {
                if (mQSLocationManagerHuawei != null) {
                    mQSLocationManagerHuawei?.start(type)
                }
            } else {
                if (mQSLocationManager != null) {
                    mQSLocationManager?.start(type)
                }
            }
        }
    }

    /**
     * Uses only the standard manager, so on Huawei devices it does nothing;
     * startLocationListenerHuawei is the counterpart there.
     */
    fun startLocationListener(locationRequest: LocationRequest) {
        if (isLocationTrackerOn) {
            if (mQSLocationManager != null) {
                mQSLocationManager?.start(locationRequest)
            }
        }
    }

    fun startLocationListenerHuawei(locationRequest: HWLocationRequest) {
        if (isLocationTrackerOn) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei?.start(locationRequest)
            }
        }
    }

    fun removePhoneStateListener() {
        if (mQSCellularManager != null) {
            mQSCellularManager!!.removePhoneStateListener()
        }
        Log.v(TAG, "== PhoneState Listener has been removed ==")
        if (mQSNetworkManager != null) {
            // Besides removing the phone state listener, this detaches this object from the
            // network manager, so network events stop reaching update() until addNetworkManager
            // registers it again.
            mQSNetworkManager!!.deleteObserver(this)
        }
    }

    fun removeCarrierAggregationListener() {
        if (mQSCellularManager != null) {
            mQSCellularManager!!.removeCarrierAggregationListener()
        }
        Log.v(TAG, "== CarrierAggregation Listener has been removed ==")
    }

    fun removeWifiStateListener() {
        if (mQSWifiManager != null) {
            mQSWifiManager!!.removeWifiStateListener()
        }
        Log.v(TAG, "== WifiState Listener has been removed ==")
        // The Wi-Fi manager stays assigned, so qsWifiData reads still work after removal, but
        // Wi-Fi events no longer reach update().
        if (mQSWifiManager != null) {
            mQSWifiManager!!.deleteObserver(this)
        }
    }

    fun removeNetworkTracker() {
        if (mQSNetworkManager != null) {
            mQSNetworkManager!!.stopTracking()
        }
        if (mQSNetworkManager != null) {
            mQSNetworkManager!!.deleteObserver(this)
        }
        // Clearing the reference makes the qsNetworkData and qsTrafficsData getters throw until
        // addNetworkManager runs again. The flag stays true, so init() will not re-add it.
        mQSNetworkManager = null
        Log.v(TAG, "== Network Tracker has been removed ==")
    }


    fun removeAllTrackers() {
    }

    fun removeLocationTracker() {
        // Only the brand's manager is torn down: updates stopped, tracking stopped, observer
        // detached, then the reference cleared so addLocationTracker can build a new one.
        if (MyUtils.isHuaweiBrand()) {
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.stopLocationUpdates()
            }
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.stopTracking()
            }
            if (mQSLocationManagerHuawei != null) {
                mQSLocationManagerHuawei!!.deleteObserver(this)
            }
            mQSLocationManagerHuawei = null
        } else {
            if (mQSLocationManager != null) {
                mQSLocationManager!!.stopLocationUpdates()
            }
            if (mQSLocationManager != null) {
                mQSLocationManager!!.stopTracking()
            }
            if (mQSLocationManager != null) {
                mQSLocationManager!!.deleteObserver(this)
            }
            mQSLocationManager = null
        }
        Log.v(TAG, "== Location Tracker has been removed ==")
    }

    override fun update(observable: Observable, o: Any) {
        // Location payloads are accepted only from the manager that matches the device brand.
        if (!MyUtils.isHuaweiBrand() && observable is QSLocationManager
            || MyUtils.isHuaweiBrand() && observable is QSLocationManagerHuawei
        ) {
            if (o is Location) {
                qsgpsData?.latitude = o.latitude
                qsgpsData?.longitude = o.longitude
                qsgpsData?.accuracy = o.accuracy.toDouble()
                qsgpsData?.speed = o.speed.toDouble()
                // The provider is turned into a string before mapping, so a null provider is
                // passed on as the text "null".
                qsgpsData?.provider = QSLocationProvider.getQSLocationProviderFromString("${o.provider}")
            }
            if (o is Map<*, *>) {
                // Map payloads from a location manager must carry a Boolean under "gps"; a missing
                // key or another type makes this cast throw.
                qsgpsData?.isGpsEnabled = o["gps"] as Boolean
            }
            // Every accepted location payload is passed on unchanged, whether or not it was a
            // Location or a Map.
            this.setObjectChanged(o)
        }
        if (observable is QSNetworkManager) {
            // The manager's values are pulled first, then the branches below override connected,
            // type and techno according to the event code.
            refreshNetworkDataValues()
            if (o == 110) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_CELLULAR")
                // Cellular data is refreshed before its techno is copied, so the techno comes from
                // the newest cellular object, or notAvailable if there is none.
                refreshCellularDataValues()
                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.cellularFamily
                if (qsCellularData != null) {
                    Log.i(TAG, "QSNetworkData not null, techno = ${qsNetworkData?.techno}")
                    qsNetworkData?.techno = qsCellularData!!.networkTechno
                } else {
                    qsNetworkData?.techno = QSNetworkTechno.notAvailable
                    Log.i(TAG, "QSNetworkData null, techno = ${qsNetworkData?.techno}")
                }
            } else if (o == 111) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_WIFI")
                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.wifiFamily
                qsNetworkData?.techno = QSNetworkTechno.wifi
            } else if (o == 116) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_ETHERNET")
                qsNetworkData?.connected = true
                qsNetworkData?.type = QSNetworkFamily.ethernetFamily
                qsNetworkData?.techno = QSNetworkTechno.ethernet
            } else if (o == 112) {
                Log.i("QSSystemMetricsManager", "NETWORK_TYPE_CHANGED_TO_UNKNOWN")
                qsNetworkData?.connected = false
                qsNetworkData?.type = QSNetworkFamily.unknownFamily
                qsNetworkData?.techno = QSNetworkTechno.notAvailable
            } else if (o is Map<*, *>) {
                // Map payloads without the airplane key leave isAirplaneMode unchanged but are
                // still passed on below.
                if (o.containsKey(MyUtils.AIRPLANE_MODE_CHANGED)) {
                    isAirplaneMode = o[MyUtils.AIRPLANE_MODE_CHANGED] as Boolean
                }
            }
            // Every network-manager payload is passed on, including codes that matched no branch.
            this.setObjectChanged(o)
        }
        if (observable is QSCellularManager) {
            // Each code refreshes a different slice: 115 refreshes carrier aggregation and then
            // the whole cellular object, 114 only the signal strength, and 118 only the cell
            // infos.
            if (o == 115) {
                refreshCarrierAggregationValue()
                refreshCellularDataValues()
            } else if (o == 114) {
                refreshSignalStrengthValues()
            } else if (o == 118) {
                refreshCellInfoValues()
            } else if (o is Array<*>) {
                // An array whose first element is 117 refreshes cellular state and hands its
                // second element, cast to Int, to the device manager. A longer array with any
                // other first element refreshes nothing, while an array of one element or fewer
                // falls back to a network and cellular refresh.
                if (o.size > 1) {
                    if (o[0] == 117) {
                        refreshCellularDataValues()
                        refreshCarrierAggregationValue()
                        refreshSignalStrengthValues()
                        if (mQSDeviceManager != null) {
                            mQSDeviceManager!!.updateTelephonyEntities(o[1] as Int)
                        }
                    }
                } else {
                    refreshNetworkDataValues()
                    refreshCellularDataValues()
                }
            } else {
                // Any other payload falls back to pulling both network and cellular data.
                refreshNetworkDataValues()
                refreshCellularDataValues()
            }
            this.setObjectChanged(o)
        }
        if (observable is QSWifiManager) {
            // Wi-Fi payloads outside these constants are neither applied nor passed on to
            // observers.
            if (o == QSWifiManager.WIFI_INFO_CHANGED || o == QSWifiManager.WIFI_SUPPLICANT_CHANGED || o == QSWifiManager.WIFI_RSSI_CHANGED || o == QSWifiManager.WIFI_SUPPLICANT_CHANGED
                    || o == QSWifiManager.WIFI_NETWORK_CHANGED || o == QSWifiManager.WIFI_EXTRA_DATA_CHANGED) {
                refreshWifiDataValues()
                this.setObjectChanged(o)
            }
        }
        // Device-manager arrays starting with 117 pass their second element to the cellular
        // manager. These payloads are not passed on to this object's observers.
        if (observable is QSDeviceManager) {
            if (o is Array<*>) {
                if (o.size > 1) {
                    if (o[0] == 117 && mQSCellularManager != null) {
                        mQSCellularManager!!.registerPhoneStateListener(o[1] as Int)
                    }
                }
            }
        }
    }


    /**
     * Maps the protocol's observer calls onto java.util.Observable's own observer list.
     */
    override fun setObserver(observer: Observer) {
        this.addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        this.deleteObserver(observer)
    }

    override fun setObjectChanged(o: Any?) {
        // java.util.Observable's notifyObservers does nothing unless setChanged was called first,
        // so the two calls must stay in this order.
        this.setChanged()
        this.notifyObservers(o)
    }
}
