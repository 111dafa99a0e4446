package melnenix.Services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import melnenix.Monitoring.IQSMonitoringStatusListener;
import melnenix.Monitoring.QSMonitoringEngine;
import melnenix.Monitoring.QSMonitoringLogType;
import melnenix.QOSI;
import melnenix.Receivers.AlarmReceiverForStandAloneMonitoring;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;
import melnenix.Utils.MyUtils;
import melnenix.Webservices.QSBackendAPIAuth;
import melnenix.Webservices.ServiceGenerator;

/**
 * This class handle the requests for location coordinates when location permissions are granted
 */
public class QSLocationService extends JobIntentService
                               implements
                                       GoogleApiClient.ConnectionCallbacks,
                                       GoogleApiClient.OnConnectionFailedListener,
                                       LocationListener {

    // class fields
    private static final String TAG = "LocationService";
    /**
     * A fix is accepted when its accuracy is under 100 m, or on the 5th attempt whatever its
     * accuracy.
     */
    private static final float ACCURACY_MINIMUM = 100.0F;
    /**
     * Milliseconds. Updates every 5 s and no faster than every 1 s. The same 5 s is the fallback
     * delay before collecting without a real fix.
     */
    private static final int REFRESHING_DELAY = 5000;
    private static final int MINIMUM_REFRESHING_DELAY = 1000;
    public static final int JOB_ID = 10001;

    // check method
    private boolean currentlyProcessingLocation = false;
    /**
     * Allows one collection per start. It is reset in onCreate and onStartCommand, and set once a
     * fix is accepted.
     */
    private boolean dataHasAlreadyBeenCollected = false;

    // location fields
    private Context mContext;
    /**
     * Shared by the fused callback and the LocationManager fallback, so attempts from both count
     * toward the same limit of 5.
     */
    private int locationFixAttempt = 0;
    private final int LOCATION_FIX_MAX_ATTEMPT = 5;
    android.location.LocationListener oldLocationListener;

    private long idMonitoringSession;
    private String defaultUploadWebsite;

    private FusedLocationProviderClient fusedLocationClient;
    private LocationCallback locationCallback;
    // Google Play services client
    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    //engines
    QSSystemMetricsManager qsSystemMetricsManager = null;
    QSMonitoringEngine monitorEngine = null;

    // resources
    Resources res;

    //interfaces
    IQSMonitoringStatusListener monitoringStatusListener = null;

    /**
     * Constructor
     */
    public QSLocationService() {
    }

    /**
     * on service created
     */
    @Override
    public void onCreate() {
        super.onCreate();
        dataHasAlreadyBeenCollected = false;

        mContext = getApplicationContext();

        try {
            // A failed init is only logged; setup continues.
            QOSI.init(getApplicationContext());
        } catch (QSGenericException e) {
            e.printStackTrace();
        }

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    onLocationChanged(location);
                }
            }
        };
        // On a fresh instance locationRequest is still null, so this call returns early. Real
        // updates start from onConnected.
        startLocationUpdates();

        monitoringStatusListener = QOSI.getMonitoringStatusListener();

        // The authenticator is set once per process and reused by later instances.
        if(ServiceGenerator.authenticator == null){
            Log.d(TAG, "setting authenticator");
            ServiceGenerator.authenticator = new QSBackendAPIAuth(QOSI.getApplicationKey(), QOSI.getApplicationSecret(), QOSI.getApplicationContext());
        }

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance(mContext);
        } catch (QSGenericException e) {
            e.printStackTrace();
        }

        monitorEngine = new QSMonitoringEngine(mContext);

        // Reuses the running session so new points join it. Otherwise it creates a session and
        // publishes its id to QOSI.
        if(!QOSI.isMonitoring()){
            idMonitoringSession = monitorEngine.initialize();
            QOSI.setMonitoringSessionId(idMonitoringSession);
            Log.d(TAG, "creating new MonitoringSession");
        }else{
            Log.d(TAG, "MonitoringSession already existing");
            idMonitoringSession = QOSI.getMonitoringSessionId();
            monitorEngine.setCurrentSessionId(idMonitoringSession);
        }


        Log.d(TAG,"onCreate MonitoringService");
        res = getResources();
    }

    private void startLocationUpdates() {
        // Returns only when both permissions are denied, so either one is enough here.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (locationRequest == null) {
            return;
        }

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    /**
     * Starting the service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dataHasAlreadyBeenCollected = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Once monitoring has expired, no tracking is started. The listener is notified, remaining
        // data is sent, and monitoring is stopped.
        if (monitoringIsExpired() ) {
            if (monitoringStatusListener != null) {
                monitoringStatusListener.onMonitoringExpired();
            } else {
                Log.e("QOSI", "cannot observe monitoring status because monitoringStatusListener is not defined . Use QOSI.setMonitoringStatusListener() first");
            }

            MyUtils.savePreference(mContext,"keepShowingPreviousMonitoringSession",true);

            // send remaining monitoring data
            sendData();
            this.stopSelf();
            try {
                QOSI.stopMonitoring(QOSI.getApplicationContext());
            } catch (QSGenericException e) { e.printStackTrace(); }
            Log.d(TAG, "onStartCommand => monitoringIsExpired");
            return;
        }

        // Prevents a second tracking start while one is pending. Every location callback clears
        // the flag, even one that is ignored.
        if(!currentlyProcessingLocation) {
            this.currentlyProcessingLocation = true;
            startTracking();
        }
    }

    /**
     *  When a monitoring is launched, we will track the location
     */
    private void startTracking() {
        Log.d(TAG, "startTracking");

        // Play services availability picks the fused client. Otherwise the platform
        // LocationManager is used.
        int resp = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (resp == ConnectionResult.SUCCESS) {

            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();

            if (googleApiClient!=null
                    && !googleApiClient.isConnected()
                    || !googleApiClient.isConnecting()) {

                googleApiClient.connect();
            }

        } else {
            Log.e(TAG, "unable to connect to google play services. Will try with old android location Manager");
            doItWithOldAndroidLocationManager();
        }
    }

    /**
     * on destroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When a new location is received
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {

        // Example: accuracies of 250, 180, 120, 150 and 300 m are all rejected until the 5th,
        // which is accepted at 300 m.
        if( (location != null) && !dataHasAlreadyBeenCollected) {

            Log.i(TAG, "position: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

            // we increase the count of location fix attempt to consider the maximum number of attempts
            this.locationFixAttempt++;

            // we accept the location once it is accurate enough or the maximum number of attempts is reached
            if( (location.getAccuracy() < ACCURACY_MINIMUM) || (this.locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) ) {

                // Set before updates are removed, so callbacks that arrive late skip collection.
                dataHasAlreadyBeenCollected = true;

                // we stop the location because we have what we want
                stopLocationUpdates();

                Log.i(TAG,"will collect with idMonitoringSession = "+idMonitoringSession);

                // we collect the data
                monitorEngine.collect(System.currentTimeMillis(),idMonitoringSession,null,QSMonitoringLogType.timer);

                // we prepare to send data to server
                sendData();

                // we need to prepare everything for the next geolocation process
                locationFixAttempt = 0;
                // The counter is reset before stopping, so the next run starts again at attempt 0.
                stopSelf();
            }
        }
        // allow the next tracking request
        currentlyProcessingLocation = false;
    }

    private void cancelMonitoring() {
        QOSI.reinitializeMonitoring();
    }

    /**
     * The receiver class and request code 101 must match the alarm's PendingIntent for cancel to
     * remove it.
     */
    private void cancelAlarmManager() {
        Log.d(TAG, "cancelAlarmManager from service");
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiverForStandAloneMonitoring.class);
        alarmManager.cancel(PendingIntent.getBroadcast(mContext, 101, intent, MyUtils.PENDING_INTENT_CANCEL_FLAG));
    }

    /**
     * @return true if the monitoring expire
     */
    private boolean monitoringIsExpired() {
        return QOSI.isMonitoringExpired();
    }

    /**
     * to stop the location, we must disconnect the google Api
     */
    private void stopLocationUpdates() {
        // Each step is guarded, so this can be called whether or not the fused updates or the
        // client were ever started.
        if (fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
        }
        // if the googleAPiClient has been initialized and the he is connected
        if (googleApiClient!=null && googleApiClient.isConnected() ) {
            googleApiClient.disconnect();
            Log.d(TAG, "stopLocationUpdates");
        }
    }

    /**
     * While monitoring runs, only the buffered batch is sent. After it ends, sendAll(true) flushes
     * everything left.
     */
    public void sendData(){

        // if still running we send previous buffer datas (batch in activity for example)
        if(QOSI.isMonitoring()){
            if(monitorEngine == null) Log.e(TAG,"cannot start monitoring because Monitoring manager is null");
            else monitorEngine.send(QOSI.getStandAloneDistantMonitoringSessionId()>0);
        }
        // otherwise we send all remaining datas (if any)
        else{
            if(monitorEngine == null) Log.e(TAG,"cannot send all remaining monitoring datas because Monitoring manager is null");
            else monitorEngine.sendAll(true);
        }
    }
    /**
     * when the google api client is connected
     * @param bundle
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d(TAG, "onConnected");
        // The request is built only here: high accuracy, 5 s interval, 1 s fastest.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(REFRESHING_DELAY);
        locationRequest.setFastestInterval(MINIMUM_REFRESHING_DELAY);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Log.e(TAG, " error : ACCESS_FINE_LOCATION permission is not granted, aborting monitoring service");
            return;
        }

        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A connection failure ends the job without collecting.
        Log.e(TAG, "onConnectionFailed");
        stopLocationUpdates();
        this.stopSelf();
    }

    /**
     * if the connection is suspended we log it but we take no actions
     * @param i
     */
    @Override
    public void onConnectionSuspended(int i) {
        // A suspension is only logged. Updates are neither removed nor retried.
        Log.e(TAG, "GoogleApiClient connection has been suspend");
    }

    public static void enqueueWork(Context ctx, Intent intent) {
        enqueueWork(ctx, QSLocationService.class, JOB_ID, intent);
    }

    // fallback on the old android location manager when google play services are unavailable
    private void doItWithOldAndroidLocationManager(){

        Log.d(TAG,">>>>>>>> doItWithOldAndroidLocationManager");
        LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

        oldLocationListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                if( (location != null) && !dataHasAlreadyBeenCollected) {

                    Log.i(TAG, "position from old android location manager: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

                    // we increase the count of location fix attempt to consider the maximum number of attempts
                    locationFixAttempt++;

                    // we accept the location once it is accurate enough or the maximum number of attempts is reached
                    if( (location.getAccuracy() < ACCURACY_MINIMUM) || (locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) ) {

                        dataHasAlreadyBeenCollected = true;

                        // we stop the location because we have what we want
                        stopOldLocationUpdates();

                        Log.i(TAG,"will collect with idMonitoringSession = "+idMonitoringSession);

                        // we collect the data
                        monitorEngine.collect(System.currentTimeMillis(), idMonitoringSession, null, QSMonitoringLogType.timer);

                        // we prepare to send data to server
                        sendData();

                        // we need to prepare everything for the next geolocation process
                        locationFixAttempt = 0;
                        stopSelf();
                    }
                }
                // allow the next tracking request
                currentlyProcessingLocation = false;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) { // deprecated
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
            /**
             * to stop the location, we remove this listener from the location manager
             */
            private void stopOldLocationUpdates() {
                // Here "this" is the anonymous listener, so only its own updates are removed.
                if (locationManager!=null) {
                    locationManager.removeUpdates(this);
                }
            }
        };

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            return;
        }

        if (locationManager == null) {
            Log.e(TAG, "locationManager is null, unable to request location updates");
            return;
        }

        // Updates arrive on this dedicated looper thread. After 5 s an empty PASSIVE location is
        // sent to the listener. Its accuracy is 0, which is under 100, so it is accepted if
        // nothing has been collected yet.
        HandlerThread handlerThread = new HandlerThread("location thread");
        handlerThread.start();
        // updates are delivered on a dedicated looper thread
        locationManager.requestLocationUpdates(    getBestProvider(locationManager), 0,0,oldLocationListener, handlerThread.getLooper());
        // no fix within the refreshing delay (no Play services, no signal): collect without one
        new Handler(handlerThread.getLooper()).postDelayed(() -> oldLocationListener.onLocationChanged(new Location(LocationManager.PASSIVE_PROVIDER)), REFRESHING_DELAY);

        // With only the passive provider, a location with fixed coordinates is fed at once. Its
        // accuracy is 0, so the first call collects.
        if(getBestProvider(locationManager).matches("passive")){
            Log.e(TAG,"no active locationManager, will use mock location");
            Location loc = new Location("dumpyprovider");

            loc.setLatitude(47.2d);
            loc.setLongitude(-1.4d);
            oldLocationListener.onLocationChanged(loc);
        }
    }

    /**
     * getAllProviders lists providers whether or not they are enabled. Order tried: network, then
     * GPS, then passive as the last resort.
     */
    private String getBestProvider(LocationManager locationManager){

        // network provider is preferred over gps
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)){
            return LocationManager.NETWORK_PROVIDER;
        }
        else if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)){
            return LocationManager.GPS_PROVIDER;
        }
        // no provider
        else{
            return LocationManager.PASSIVE_PROVIDER;
        }
    }
}
