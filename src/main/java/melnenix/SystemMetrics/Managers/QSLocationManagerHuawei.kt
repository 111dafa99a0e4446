/*
 * Tracks device location through the Huawei fused location client and republishes updates to
 * java.util.Observer subscribers. Construction checks fine-location permission and reads the last
 * known location. If that read succeeds, it reports readiness through mCallback, builds a request
 * from the interval fields and starts updates. Observers receive a Location for each fused fix, or
 * a map of provider name to enabled flag whenever the system broadcasts a provider change. geocode
 * separately turns a Location into a QSLocationPlace through a completion handler, and
 * stopTracking undoes the receiver registration made during construction.
 */
package melnenix.SystemMetrics.Managers

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import android.util.Log

import androidx.core.content.ContextCompat

import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationAvailability
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices

import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer

import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

/**
 * Acts both as the Observable that fans out events and as a platform LocationListener whose
 * callbacks are forwarded the same way as fused results.
 */
class QSLocationManagerHuawei(internal var mContext: Context, var mCallback: LocationTrackerCallback) : Observable(),
    LocationListener, IObservableProtocole {

    internal var isReady = false
    /**
     * Both flags are sampled once in init; later provider changes update only the receiver's own
     * fields and the emitted map.
     */
    var isGpsEnabled = false
    /**
     * True when either the GPS or the network provider was enabled at construction.
     */
    var isLocationEnabled = false

    private var mFusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Interval values are in milliseconds (defaults 5000 and 1000) and are read whenever a request
     * is built.
     */
    internal var mLocationInterval: Int = DEFAULT_LOCATION_INTERVAL
    internal var mLocationFastInterval: Int = DEFAULT_LOCATION_FATEST_INTERVAL
    internal var mLocationPriority: Int = DEFAULT_LOCATION_PRIORITY

    internal var mLocationRequest: LocationRequest? = null
    /**
     * Set only after the fused client confirms registration and cleared only after it confirms
     * removal, so it lags the calls that change it.
     */
    internal var requestingLocationUpdate: Boolean = false
    internal var mLocationManager : LocationManager
    internal var mLocationProviderChangedReceiver: LocationProviderChangedReceiver? = null
    internal var mLocation: Location? = null

    var locationCallback: LocationCallback? = null

    var eventListener: IQSEventListener? = null

    init {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext)

        // getLastLocation needs only the fused client, which is why it can run before
        // mLocationManager is assigned.
        getLastLocation()

        mLocationManager = (mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        init()

    }


    fun removeEventListener(): Boolean {
        if (eventListener == null) {
            return false
        }
        eventListener = null
        return true
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        val permissionFineLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionFineLocation == PackageManager.PERMISSION_GRANTED) {
            // granted
            val lastLocation = mFusedLocationProviderClient.lastLocation
            lastLocation.addOnCompleteListener {
                if (it.isSuccessful) {
                    mLocation = it.result; mCallback.onLocationTrackerReady(true)
                    createLocationRequest(mLocationInterval,mLocationFastInterval, mLocationPriority)
                    startLocationUpdates()
                } else it.exception.message.also { msg -> Log.e(TAG, "mLocation : $msg")
                }

            }
        }
    else {Log.d(TAG, "-----permissionFineLocation NOT GRANTED----")}
    }


    /**
     * Passes the fix on unchanged; setChanged is required or notifyObservers delivers nothing.
     */
    override fun onLocationChanged(location: Location) {
        setChanged()
        notifyObservers(location)
    }

    /**
     * Only stores the values. They take effect at the next createLocationRequest call, or when
     * startLocationUpdates builds a fallback request because it received null.
     */
    fun setCustomLocationParams(mLocationInterval: Int, mLocationFastInterval: Int, mLocationPriority: Int) {
        this.mLocationInterval = mLocationInterval
        this.mLocationFastInterval = mLocationFastInterval
        this.mLocationPriority = mLocationPriority
    }

    /**
     * A running update is stopped first, but that removal is asynchronous and the flag stays true
     * until it completes. The new request is stored without being started.
     */
    fun createLocationRequest(interval: Int, fastestInterval: Int, priority: Int) {
        if (requestingLocationUpdate) {
            stopLocationUpdates()
        }
        mLocationRequest = LocationRequest()
        mLocationRequest!!.setInterval(interval.toLong())
        mLocationRequest?.setFastestInterval(fastestInterval.toLong())
        mLocationRequest?.setPriority(priority)
    }

    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun startLocationUpdates(locationRequest: LocationRequest? = mLocationRequest) {

        val permissionFineLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionFineLocation == PackageManager.PERMISSION_GRANTED) {
            // Unregisters the previous callback before replacing it, so repeated starts do not
            // leave an old callback delivering alongside the new one.
            locationCallback?.let { mFusedLocationProviderClient.removeLocationUpdates(it) }
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    setChanged()
                    // Only the most recent location in each batch is forwarded to observers.
                    notifyObservers(locationResult.lastLocation)
                }

                override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                    super.onLocationAvailability(locationAvailability)

                }
            }
            // Used when no request exists yet. With the default fields this gives a 5000 ms
            // interval, a 1000 ms fastest interval and high-accuracy priority.
            val request = locationRequest ?: LocationRequest().setInterval(mLocationInterval.toLong())
                .setFastestInterval(mLocationFastInterval.toLong()).setPriority(mLocationPriority)
            // Results are delivered on the main looper, so observers are notified on the main
            // thread.
            mFusedLocationProviderClient.requestLocationUpdates(request, locationCallback!!,  Looper.getMainLooper())
                .addOnCompleteListener {
                    if (it.isSuccessful) {
                        // Handle success.
                        requestingLocationUpdate = true
                        Log.d(
                            TAG, "requestLocationUpdates success")
                    } else {
                        // Handle failure.
                        it.exception?.let { exception -> Log.e(TAG, exception.message!!) }
                    }
                }
        } else {
            Log.d(TAG, "access coarse location  permission denied!")
        }
    }

    fun stopLocationUpdates() {
        // Removes whichever callback is currently stored; the flag is cleared only on success.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback).addOnCompleteListener {
            if (it.isSuccessful) {
                // Handle success.
                requestingLocationUpdate = false
                Log.d(
                    TAG, "removeLocationUpdates success")
            } else {
                // Handle failure.
                it.exception?.let { exception -> Log.e(TAG, exception.message!!) }
            }
        }
    }


    fun pause() {
        stopLocationUpdates()
    }


    fun start() {
        startLocationUpdates()
    }

    fun start(locationRequest: LocationRequest) {
        startLocationUpdates(locationRequest)
    }

    /**
     * Type 1 requests every 300000 ms with a 10000 ms fastest interval at balanced power. Type 2
     * uses the companion defaults and ignores any custom parameters. Any other value falls back to
     * the stored request.
     */
    fun start(type: Int) {
        if (type == REDUCED_LISTENER) {
            startLocationUpdates(
                locationRequest = LocationRequest().setInterval(300000).setFastestInterval(
                    10000
                ).setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY))
        }

        else if (type == BEST_ACCURACY_LISTENER) {
            startLocationUpdates(
                locationRequest = LocationRequest().setInterval(DEFAULT_LOCATION_INTERVAL.toLong()).setFastestInterval(
                    DEFAULT_LOCATION_FATEST_INTERVAL.toLong()
                ).setPriority(DEFAULT_LOCATION_PRIORITY))
        }

        else startLocationUpdates()



    }


    override fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        deleteObserver(observer)
    }

    /**
     * Also used by the inner receiver, which cannot call the protected setChanged itself.
     */
    override fun setObjectChanged(o: Any?) {
        setChanged()
        notifyObservers(o)
    }

    private fun init() {

        isGpsEnabled = mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        isLocationEnabled = mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        // Ors in the network provider, so location counts as enabled if either source is on.
        isLocationEnabled = isLocationEnabled || mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

        mLocationProviderChangedReceiver = LocationProviderChangedReceiver()

        val intentFilter = IntentFilter()

        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // This registration must be balanced by stopTracking to release the receiver.
        mContext.registerReceiver(mLocationProviderChangedReceiver, intentFilter)
    }

    fun stopTracking() {
        // Only unregisters the provider receiver; fused updates keep running until pause or
        // stopLocationUpdates. A second call throws IllegalArgumentException because the receiver
        // is no longer registered.
        mContext.unregisterReceiver(mLocationProviderChangedReceiver)
    }

    fun geocode(_location: Location, iCompletionHandler: ICompletionHandler<QSLocationPlace>)
    {
        // Addresses are requested with the French locale whatever the device language.
        val geocoder = Geocoder(mContext, Locale.FRANCE)
        val addresses: MutableList<Address>?

        try {
            // This runs synchronously on the caller's thread and may block on network I/O. At most
            // one address is asked for.
            addresses = geocoder.getFromLocation(_location.latitude, _location.longitude, 1)
            if (addresses != null && addresses.size > 0) {
                val address: Address = addresses[0]
                val qsLocationPlace = getQSLocationPlaceFromAddress(address)
                iCompletionHandler.onSuccess(qsLocationPlace)
            } else {
                // A null or empty result is reported as notFound rather than as an exception.
                iCompletionHandler.onError(QSTestError.notFound, "no address found", null)
            }
        } catch (e: IOException) {
            e.printStackTrace()

            // Only IOException is caught; any other exception from getFromLocation propagates to
            // the caller.
            iCompletionHandler.onError(QSTestError.unknownError, e.message, null)
        }

    }


    /**
     * Copies six Address fields as they are, so any of them may be null in the result.
     */
    private fun getQSLocationPlaceFromAddress(address: Address): QSLocationPlace {
        val qsLocationPlace = QSLocationPlace().apply {
            setCity(address.locality)
            setCountry(address.countryName)
            setCountryCode(address.countryCode)
            setPostalCode(address.postalCode)
            setState(address.adminArea)
            setCounty(address.subAdminArea)
        }


        return qsLocationPlace
    }



    private fun traceEvent(event: String) {
        // Falls back to an error log when no listener has been attached.
        eventListener?.traceEvent(event) ?: run { Log.e(TAG, "cannot trace event because listener is null") }
    }

    enum class QSLocationManagerHuaweiError{
        denied, timeout, cannotRefreshLocation, cannotGeocodePlace
    }

    /**
     * Declared inner so it can read the outer mLocationManager and publish through the outer
     * Observable.
     */
    inner class LocationProviderChangedReceiver : BroadcastReceiver() {

        var isGpsEnabled: Boolean = false
        var isNetworkEnabled: Boolean = false


        override fun onReceive(context: Context, intent: Intent) {

            isGpsEnabled = mLocationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
            isNetworkEnabled = mLocationManager.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

            // Keys are the LocationManager provider constants, which lets observers tell this map
            // apart from a Location payload.
            val emitMap: HashMap<String, Boolean> = HashMap(2)
            emitMap[LocationManager.GPS_PROVIDER] = isGpsEnabled
            emitMap[LocationManager.NETWORK_PROVIDER] = isNetworkEnabled

            setObjectChanged(emitMap)

        }
    }

    /**
     * REDUCED_LISTENER and BEST_ACCURACY_LISTENER are the type codes accepted by start(Int).
     */
    companion object {
        val REDUCED_LISTENER = 1
        val BEST_ACCURACY_LISTENER = 2

        val DEFAULT_LOCATION_INTERVAL = 5000
        val DEFAULT_LOCATION_FATEST_INTERVAL = 1000
        val DEFAULT_LOCATION_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY
        internal var TAG = "LocationTracker"
    }
}
