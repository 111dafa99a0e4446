/*
 * Tracks the device location through the fused location provider and passes the latest fix of each
 * batch, plus changes in GPS and network provider state, to java.util.Observable observers.
 * Construction does the setup in order: a property initializer fetches the system LocationManager,
 * then the init block snapshots provider state and registers a provider-change receiver, builds
 * the fused client and, only if fine-location permission is granted, reads the last location,
 * signals the callback and starts updates. After that, start and pause swap or remove the single
 * live LocationCallback, and stopTracking unregisters the receiver. geocode turns a Location into
 * a QSLocationPlace.
 */
package melnenix.SystemMetrics.Managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

import java.io.IOException
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.Observer

import qosi.fr.melnenix.R

import melnenix.SystemMetrics.Interfaces.IObservableProtocole
import melnenix.SystemMetrics.Interfaces.LocationTrackerCallback
import melnenix.SystemMetrics.QSSystemMetricsManager
import melnenix.TestModule.Interfaces.ICompletionHandler
import melnenix.TestModule.Interfaces.IQSEventListener
import melnenix.TestModule.Model.Exceptions.QSTestError
import melnenix.TestModule.Model.QSLocationPlace

/**
 * mContext serves system services, permission checks, receiver registration and toasts. mCallback
 * is told of readiness at most once, during construction.
 */
class QSLocationManager(
    // 1- Self-variable
    internal var mContext: Context, var mCallback:

    LocationTrackerCallback


): Observable(), LocationListener, IObservableProtocole {

    companion object {
        internal var TAG = "LocationTracker"
        /**
         * Type codes accepted by start(Int). Any other value falls back to the stored request.
         */
        val REDUCED_LISTENER = 1
        val BEST_ACCURACY_LISTENER = 2

        /**
         * Milliseconds. These seed the interval fields and also form the BEST_ACCURACY_LISTENER
         * preset.
         */
        val DEFAULT_LOCATION_INTERVAL = 5000
        val DEFAULT_LOCATION_FATEST_INTERVAL = 1000
        val DEFAULT_LOCATION_PRIORITY =  LocationRequest.PRIORITY_HIGH_ACCURACY
    }
    // 0.2- Class variables
    var eventListener: IQSEventListener? = null
    /**
     * Returns true only when a listener was set and is now cleared, and false when there was none.
     */
    fun removeEventListener(): Boolean {
        this.eventListener?.let {
            eventListener = null
            return true
        }

        return false
    }


    // 0.3- internal variables
    internal var isReady : Boolean = false

    /**
     * These values reach the fused client only through createLocationRequest, which the shown code
     * runs once, during construction.
     */
    internal var mLocationInterval : Int = DEFAULT_LOCATION_INTERVAL
    internal var mLocationFastInterval : Int = DEFAULT_LOCATION_FATEST_INTERVAL
    internal var mLocationPriority : Int = DEFAULT_LOCATION_PRIORITY

    // 1- Location Provider / Access
    internal var mLocation : Location? = null
    internal var mLocationManager : LocationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Only stores the values. To apply them to running updates, call createLocationRequest with
     * them and then start().
     */
    fun setCustomLocationParams(locationInterval : Int, locationFastInterval : Int, locationPriority : Int){
        this.mLocationInterval = locationInterval
        this.mLocationFastInterval = locationFastInterval
        this.mLocationPriority = locationPriority
    }

    // FusedLocationProvider
    private var fusedLocationClient: FusedLocationProviderClient? = null


    private fun buildFusedLocationClient(){
        fusedLocationClient =  LocationServices.getFusedLocationProviderClient(mContext)

    }

    //region fusedLocationProvider
    fun connectFusedLocationClient(){
        val permissionFineLocation = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
        Log.v(TAG, "-- GoogleApiClient is connected --")
        if(permissionFineLocation== PackageManager.PERMISSION_GRANTED) {
            // 6- We have permission, initialize the location
            fusedLocationClient?.lastLocation?.addOnSuccessListener { lastLocation ->
                Log.d("Location", "Lat: ${lastLocation?.latitude}, Lng: ${lastLocation?.longitude}")
                // This listener runs asynchronously after connectFusedLocationClient returns, so
                // mLocation may still be null when onLocationTrackerReady fires. The task itself
                // may also yield null.
                this.mLocation = lastLocation
            }
            // 7- Return of Connect Success
            mCallback?.onLocationTrackerReady(true)
            // The request must exist before startLocationUpdates, because its default argument
            // reads mLocationRequest.
            createLocationRequest(mLocationInterval, mLocationFastInterval, mLocationPriority)
            startLocationUpdates()
        } else{
            Log.d(TAG, "-----permissionFineLocation NOT GRANTED----")
        }
    }
    //endregion


    // 3- To Observe the LocationChanged in RealTime
    internal var requestingLocationUpdate : Boolean = false
    internal var mLocationRequest : LocationRequest? = null
    private var mCallbackLocation : LocationCallback? = null

    /**
     * Replaces any previous request with a fresh one and widens the Int values to Long
     * milliseconds.
     */
    fun createLocationRequest(interval : Int, fastestInterval : Int, priority : Int){
        mLocationRequest = LocationRequest()
        mLocationRequest?.interval = interval.toLong()
        mLocationRequest?.fastestInterval = fastestInterval.toLong()
        mLocationRequest?.priority = priority
    }

    /**
     * JvmOverloads gives Java callers a no-argument overload. The default is read at call time, so
     * it picks up the current mLocationRequest.
     */
    @JvmOverloads
    fun startLocationUpdates(_locationRequest: LocationRequest? = mLocationRequest){
        // Removing the previous callback first keeps at most one callback registered with the
        // fused client. Without it, each start would add another stream of updates.
        stopLocationUpdates()
        mCallbackLocation = object  : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Every location in the batch is logged, but only lastLocation is forwarded, so
                // observers get one Location per batch.
                for (location in locationResult.locations) {
                    Log.d("LocationUpdate", "Lat: ${location.latitude} Lng: ${location.longitude}")
                }
                locationResult.lastLocation?.let {
                    onLocationChanged(it)
                }
            }
        }
        // 5- Depends on Permission
        val permissionFineLocation = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
        if (permissionFineLocation == PackageManager.PERMISSION_GRANTED) { // Checking permission.
            // If the request or the fused client is null, nothing is registered and no error is
            // raised.
            _locationRequest?.let { request ->
                mCallbackLocation?.let {

                    // The main looper makes onLocationResult, and therefore observer notification,
                    // run on the main thread.
                    fusedLocationClient?.requestLocationUpdates(request,
                        it,
                        Looper.getMainLooper())
                }

            }



            requestingLocationUpdate = true
        } else {
            Log.d(TAG, "access coarse location  permission denied!")
        }
    }

    /**
     * mCallbackLocation keeps its reference after removal, so a repeated call removes the same
     * callback again.
     */
    fun stopLocationUpdates(){
        // 2- Stop the Location Updates()
        mCallbackLocation?.let { fusedLocationClient?.removeLocationUpdates(it) }

    }


    fun pause(){
        this.stopLocationUpdates()
    }
    fun start() {
        this.startLocationUpdates()
    }
    fun start(locationRequest: LocationRequest) {
        this.startLocationUpdates(locationRequest)
    }
    /**
     * REDUCED_LISTENER asks for updates every 5 * 60 * 1000 = 300000 ms, at most every 10000 ms,
     * with balanced power. BEST_ACCURACY_LISTENER asks for 5000 and 1000 ms at high accuracy. Any
     * other code, for example 0, reuses the stored request.
     */
    fun start(_type : Int) {
        if (_type == REDUCED_LISTENER) {
            val locationRequest = LocationRequest()
                .setInterval(5 * 60 * 1000)
                .setFastestInterval(10000)
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            this.startLocationUpdates(locationRequest)
        } else if (_type == BEST_ACCURACY_LISTENER) {
            val locationRequest = LocationRequest()
                .setInterval(DEFAULT_LOCATION_INTERVAL.toLong())
                .setFastestInterval(DEFAULT_LOCATION_FATEST_INTERVAL.toLong())
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            this.startLocationUpdates(locationRequest)
        }else{
            this.startLocationUpdates()
        }
    }


    var isGpsEnabled = false
    var isLocationEnabled = false
    /**
     * Takes a one-time snapshot: isLocationEnabled is true if either GPS or network is on. The
     * receiver updates its own fields, not these.
     */
    private fun init() {
        isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        isLocationEnabled = (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))

        mLocationProviderChangedReceiver = LocationProviderChangedReceiver()
        val filter = IntentFilter()
        // Same action as LocationManager.PROVIDERS_CHANGED_ACTION, broadcast whenever a provider
        // is toggled.
        filter.addAction("android.location.PROVIDERS_CHANGED")
        mContext.registerReceiver(mLocationProviderChangedReceiver, filter)
    }
    /**
     * The declaration sits above the init block on purpose. Kotlin runs initializers in
     * declaration order, so if it were placed below, its null initializer would run after init()
     * and overwrite the registered receiver.
     */
    internal var mLocationProviderChangedReceiver: LocationProviderChangedReceiver? = null

    // Runs after all properties are initialized: register the receiver, then connect the location client
    init {
        init()
        buildFusedLocationClient()
        connectFusedLocationClient()
    }

    /**
     * Only unregisters the receiver; location updates continue until pause is called. A second
     * call throws, since the receiver is no longer registered.
     */
    fun stopTracking() {
        mContext.unregisterReceiver(mLocationProviderChangedReceiver)
    }

    fun geocode(
        _location: Location,
        iCompletionHandler: ICompletionHandler<QSLocationPlace>
    ) {
        // getFromLocation blocks the calling thread while it resolves. Locale.FRANCE makes place
        // names come back in French.
        val geocoder = Geocoder(mContext, Locale.FRANCE)
        try {
            val addresses: List<Address>? = geocoder.getFromLocation(
                _location.latitude,
                _location.longitude,
                1
            )
            // maxResults is 1, so at most one address is used. A null or empty result becomes
            // notFound.
            if (addresses != null && addresses.size > 0) {
                val address = addresses[0]
                iCompletionHandler.onSuccess(getQSLocationPlaceFromAddress(address))
            } else {
                iCompletionHandler.onError(QSTestError.notFound, "no address found", null)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Only IOException is caught here. An IllegalArgumentException for out-of-range
            // coordinates reaches the caller.
            iCompletionHandler.onError(QSTestError.unknownError, e.message, null)
        }
    }

    /**
     * It is an inner class so it can read the outer mLocationManager and mContext and call
     * setObjectChanged.
     */
    inner class LocationProviderChangedReceiver : BroadcastReceiver() {
        var isGpsEnabled: Boolean = false
        var isNetworkEnabled: Boolean = false
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Check if gps module is enable
            val qsManager = QSSystemMetricsManager.getInstance()
            // Is null when the singleton holds no GPS data. Since null differs from false, a
            // GPS-off event then still shows the toast.
            val previousValue = qsManager.qsgpsData?.isGpsEnabled

            // Check the new gps value
            isGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            // Notify Observer cause there is a update
            val providerOutput = HashMap<String, Boolean>(2)
            providerOutput[LocationManager.GPS_PROVIDER] = isGpsEnabled
            providerOutput[LocationManager.NETWORK_PROVIDER] = isNetworkEnabled
            // Observers receive this HashMap here, but a Location from onLocationChanged, so they
            // must check the argument type.
            setObjectChanged(providerOutput)
            // Handle the current state
            if (!isGpsEnabled && previousValue != isGpsEnabled) {
                Toast.makeText(
                    mContext,
                    mContext.getString(R.string.warning_problem_gps_provider_message),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }


    // QSLocation
    private fun getQSLocationPlaceFromAddress(_address: Address): QSLocationPlace? {
        // Any field may be null, because Address getters can return null. The result itself is
        // never null, despite the nullable return type.
        val qslocation = QSLocationPlace()
        qslocation.city = _address.locality
        qslocation.country = _address.countryName
        qslocation.countryCode = _address.countryCode
        qslocation.postalCode = _address.postalCode
        qslocation.state = _address.adminArea
        qslocation.county = _address.subAdminArea
        return qslocation
    }

    // 1-Methode to Trace Event
    private fun traceEvent(_event: String) {
        this.eventListener?.let {
            it.traceEvent(_event)
        } ?: Log.e(TAG, "cannot trace event because listener is null")
    }


    override fun setObserver(observer: Observer) {
        addObserver(observer)
    }

    override fun removeObserver(observer: Observer) {
        deleteObserver(observer)
    }

    override fun setObjectChanged(o: Any?) {
        // Observable notifies only while its changed flag is set and clears the flag afterwards,
        // so setChanged must come first on every call.
        setChanged()
        notifyObservers(o)
    }

    /**
     * The fused callback calls this directly, which turns each forwarded fix into an observer
     * notification.
     */
    override fun onLocationChanged(location: Location) {
        setChanged()
        notifyObservers(location)
    }

    // region of Error
    enum class QSLocationManagerError {
        denied, timeout, cannotRefreshLocation, cannotGeocodePlace
    }
    //endregion
}
