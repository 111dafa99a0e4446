package melnenix.Services;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;

import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationAvailability;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;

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
 * Job-queued service that waits for one usable location fix, then records a single monitoring
 * sample for the current session, uploads pending data and stops itself.
 */
public class QSLocationServiceHuawei extends JobIntentService implements LocationListener {

    private static final String TAG = "LocationServiceHuawei";
    public static final int JOB_ID = 10001;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private static final int REFRESHING_DELAY = 5000; // 5 seconds
    private static final int MINIMUM_REFRESHING_DELAY = 1000; // 1 second
    /**
     * Threshold on Location.getAccuracy(), a radius in metres. A fix at or above it is retried
     * until LOCATION_FIX_MAX_ATTEMPT is reached.
     */
    private static final float ACCURACY_MINIMUM = 100f;
    private Context mContext;
    private boolean currentlyProcessingLocation = false;
    private boolean dataHasAlreadyBeenCollected = false;
    private int locationFixAttempt = 0;
    /**
     * After this many fixes the sample is collected whatever the accuracy. With 5, the fifth fix
     * is accepted even at 300 m.
     */
    private final int LOCATION_FIX_MAX_ATTEMPT = 5;

    QSSystemMetricsManager qsSystemMetricsManager = null;
    QSMonitoringEngine monitorEngine = null;
    private long idMonitoringSession;
    private String defaultUploadWebsite;
    IQSMonitoringStatusListener monitoringStatusListener = null;

    Resources res;
    LocationListener oldLocationListener;

    public QSLocationServiceHuawei() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Reset for each new service instance so every instance collects at most one sample.
        dataHasAlreadyBeenCollected = false;

        // prepare the LocationProvider
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext = getApplicationContext());

        // Prepare Monitoring Manager
        // =========================================================

        try {
            // QOSI must be initialised before the listener, keys and session id are read below. A
            // failure is only printed and setup carries on.
            QOSI.init(getApplicationContext());
        } catch (QSGenericException e) {
            e.printStackTrace();
        }

        monitoringStatusListener = QOSI.getMonitoringStatusListener();

        // The authenticator is a shared static, so it is built only by the first instance that
        // finds it unset.
        if (ServiceGenerator.authenticator == null) {
            Log.d("LocationService", "setting authenticator");
            ServiceGenerator.authenticator = new QSBackendAPIAuth(QOSI.getApplicationKey(), QOSI.getApplicationSecret(), QOSI.getApplicationContext());
        }

        try {
            qsSystemMetricsManager = QSSystemMetricsManager.Companion.getInstance(mContext);
        } catch (QSGenericException e) {
            e.printStackTrace();
        }

        monitorEngine = new QSMonitoringEngine(mContext);

        // A running session id is reused so samples from repeated jobs land in one session. A new
        // session starts only when none is running.
        if (!QOSI.isMonitoring())
        {
            idMonitoringSession = monitorEngine.initialize();
            QOSI.setMonitoringSessionId(idMonitoringSession);
            Log.d(TAG, "creating new MonitoringSession");
        }else {
            Log.d(TAG, "MonitoringSession already existing");
            idMonitoringSession = QOSI.getMonitoringSessionId();
            monitorEngine.setCurrentSessionId(idMonitoringSession);
        }

        Log.d(TAG, "onCreate MonitoringService");
        res = getResources();  // get the localisation resources

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Once monitoring has expired, no tracking is started. Listeners are told, the previous
        // session stays visible, remaining data is flushed and monitoring is stopped.
        if(monitoringIsExpired()) {

            if (monitoringStatusListener != null) {
                monitoringStatusListener.onMonitoringExpired();
            } else {
                Log.e("QOSI", "cannot observe monitoring status because monitoringStatusListener is not defined . Use QOSI.setMonitoringStatusListener() first");
            }
            MyUtils.savePreference(mContext, "keepShowingPreviousMonitoringSession", true);

            sendData();
            stopSelf();


            try {
                QOSI.stopMonitoring(QOSI.getApplicationContext());
            } catch (QSGenericException e) {
                e.printStackTrace();
            }

            Log.d("LocationService", "onStartCommand => monitoringIsExpired");
            return;
        }

        // Keeps a second queued intent from registering another request while one is pending. The
        // flag is cleared in onLocationChanged.
        if(!currentlyProcessingLocation){
            currentlyProcessingLocation = true;
            startTracking();
        }

    }

    // Start requesting location updates from the Huawei location provider
    // ====================================================================

    private void startTracking() {
        Log.d(TAG, "startTracking");

        locationRequest = LocationRequest.create();
        // Asks for a fix every 5 s and accepts updates as often as every 1 s when other clients
        // trigger them.
        locationRequest.setInterval(REFRESHING_DELAY);
        locationRequest.setFastestInterval(MINIMUM_REFRESHING_DELAY);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Either fine or coarse permission is enough to proceed.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, " error : ACCESS_FINE_LOCATION permission is not granted, aborting monitoring service");
            return;
        }

        // The previous callback is removed before being replaced, so only one registration
        // delivers fixes to this service.
        if (locationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                onLocationChanged(locationResult.getLastLocation());

            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                super.onLocationAvailability(locationAvailability);

            }
        };

        // Only the outcome of the request is logged here. Fixes themselves arrive through
        // locationCallback.
        mFusedLocationProviderClient
                .requestLocationUpdates(locationRequest, locationCallback, null)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()){
                        Log.d(TAG, "requestLocationUpdates success");
                    }else {
                        Exception exception = task.getException();
                        if (exception != null){
                            Log.e(TAG, String.valueOf(exception.getMessage()));
                        }
                    }
                });

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onLocationChanged(Location location) {
        // Null fixes do not count as attempts. Fixes arriving after the sample was collected are
        // ignored.
        if(location != null && !dataHasAlreadyBeenCollected) {
            Log.i(TAG,"position: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

            locationFixAttempt++;
            // Example: accuracies of 150, 120 and then 90 m lead to collection on the third fix.
            // Five fixes of 150 m lead to collection on the fifth.
            if (location.getAccuracy() < ACCURACY_MINIMUM || locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) {

                // Set before unregistering so any callback already in flight is ignored.
                dataHasAlreadyBeenCollected = true;
                if (locationCallback != null) {
                    mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
                }
                Log.i(TAG,"will collect with idMonitoringSession = " + idMonitoringSession);
                monitorEngine.collect(System.currentTimeMillis(),idMonitoringSession, null, QSMonitoringLogType.timer);
                sendData();
                locationFixAttempt = 0;
                stopSelf();

            }
        }

        // Cleared after every callback, including rejected fixes, so a later onHandleWork may
        // start tracking again.
        currentlyProcessingLocation = false;
    }

    private void cancelMonitoring() {
        QOSI.reinitializeMonitoring();
    }

    private void cancelAlarmManager() {
        Log.d(TAG, "cancelAlarmManager from service");
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        Intent intentToFire = new Intent(mContext, AlarmReceiverForStandAloneMonitoring.class);
        // Request code 101 and the receiver class must match those used when the alarm was
        // scheduled, otherwise cancel finds no matching PendingIntent.
        PendingIntent intentCycleAlarm = PendingIntent.getBroadcast(mContext, 101, intentToFire, MyUtils.PENDING_INTENT_CANCEL_FLAG);

        alarmManager.cancel(intentCycleAlarm);
    }

    private boolean monitoringIsExpired(){
        return QOSI.isMonitoringExpired();
    }

    /**
     * While monitoring, only the current session is sent, flagged when a distant stand-alone
     * session id is set. Otherwise everything remaining is flushed.
     */
    public void sendData() {
        if (QOSI.isMonitoring()) {
            if(monitorEngine != null) {
                monitorEngine.send(QOSI.getStandAloneDistantMonitoringSessionId() > 0);
            }else {
                Log.e(TAG, "cannot start monitoring because Monitoring manager is null");
            }
        }else {
            if(monitorEngine != null) {
                monitorEngine.sendAll(true);
            }else {
                Log.e(TAG, "cannot send all remaining monitoring datas because Monitoring manager is null");
            }
        }
    }

    public static void enqueueWork(Context ctx, Intent intent) {
        enqueueWork(ctx, QSLocationServiceHuawei.class, JOB_ID, intent);
    }


    // fallback using the platform LocationManager instead of the Huawei location service
    private void doItWithOldAndroidLocationManager(){
        // Uses the platform LocationManager with the same acceptance rules as onLocationChanged:
        // accuracy under ACCURACY_MINIMUM or the attempt limit reached.
        Log.d(TAG, ">>>>>>>> doItWithOldAndroidLocationManager");

        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        oldLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if(location != null && !dataHasAlreadyBeenCollected) {
                    Log.i(TAG,"position from old android location manager: " + location.getLatitude() + ", " + location.getLongitude() + " accuracy: " + location.getAccuracy());

                    locationFixAttempt++;
                    if (location.getAccuracy() < ACCURACY_MINIMUM || locationFixAttempt >= LOCATION_FIX_MAX_ATTEMPT) {

                        dataHasAlreadyBeenCollected = true;

                        // we have now everything we want, so we have to unregister :
                        stopOldLocationUpdates();

                        Log.i(TAG,"will collect with idMonitoringSession = " + idMonitoringSession);
                        monitorEngine.collect(System.currentTimeMillis(),idMonitoringSession, null, QSMonitoringLogType.timer);
                        sendData();
                        locationFixAttempt = 0;
                        stopSelf();

                    }
                }


                currentlyProcessingLocation = false;


            }

            private void stopOldLocationUpdates(){
                if(locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {}
            @Override
            public void onProviderEnabled(String s) {}
            @Override
            public void onProviderDisabled(String s) {}
        };

        // is a location permission set ?

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if(locationManager != null) {

                // requestLocationUpdates needs a Looper, and this dedicated thread supplies one
                // for the listener callbacks.
                HandlerThread myLocationThread = new HandlerThread("location thread");
                myLocationThread.start();

                //TODO: compute the tracking distance threshold given known parameters
                locationManager.requestLocationUpdates(
                        getBestProvider(locationManager), 0, 0,
                        oldLocationListener, myLocationThread.getLooper());

                // The passive provider only relays fixes requested by other apps, so a fixed
                // position is fed straight to the listener to let one sample be collected.
                if (getBestProvider(locationManager).matches("passive")) {
                    // if there is no active location provider, simulate a default position to allow monitoring :
                    Log.e(TAG,"no active locationManager, will use mock location");

                    Location mockLocation = new Location("dumpyprovider");
                    mockLocation.setLatitude(47.2);
                    mockLocation.setLongitude(-1.4);

                    oldLocationListener.onLocationChanged(mockLocation);
                }

            } else {
                Log.e(TAG,"locationManager is null, unable to request location updates");
            }
        }


    }

    /**
     * Prefers network, then GPS, then passive. Providers are picked by presence in
     * getAllProviders, not by whether they are enabled.
     */
    private String getBestProvider(LocationManager _locationManager) {
        if (_locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }else if (_locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        else {
            return LocationManager.PASSIVE_PROVIDER;
        }
    }



}
