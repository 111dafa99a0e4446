/*
 * Static helpers that set up a Huawei map by attaching a map fragment, placing markers and moving
 * the camera. Positions come either from a caller's list or from getLastKnowLocation, which reads
 * SystemMetricHelper and falls back to the system's last known fix. A caller's list is fed to a
 * ClusterManager and to a bounds builder, which animateCameraAfterOptionsSetted later fits the
 * camera to. setMyLastKnownLocationOnMap falls back further to IP geolocation through QOSI, so its
 * marker and camera change may only happen later, in a callback. Each placing method also turns
 * all map gestures on or off.
 */
package qosi.fr.usingqosiframework.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.maps.CameraUpdate;
import com.huawei.hms.maps.CameraUpdateFactory;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.SupportMapFragment;
import com.huawei.hms.maps.UiSettings;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.MarkerOptions;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.data.model.HuaweiMapItem;
import qosi.fr.usingqosiframework.util.cluster.manager.huawei.ClusterManager;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSIPGeoloc;

public class HuaweiMapUtil {

    /**
     * Tag under which the map fragment is stored in the child fragment manager.
     */
    private static final String MAP_FRG_TAG = "huawei_map_fragment_tag";
    /**
     * Replaces whatever fills layoutContainer with a new map fragment and returns it. The commit
     * is asynchronous and tolerates an already saved state, so the returned fragment may not be
     * attached yet.
     */
    public static SupportMapFragment addSupportMapFragment(Fragment fragment, int layoutContainer) {
        SupportMapFragment mSupportMapFragment = SupportMapFragment.newInstance();
        FragmentManager fragmentManager = fragment
                .getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(layoutContainer, mSupportMapFragment, MAP_FRG_TAG);
        fragmentTransaction.commitAllowingStateLoss();
        return mSupportMapFragment;
    }
    /**
     * Returns a bounds builder that covers every location in the list, and adds each one to a
     * fresh ClusterManager. It also adds a marker at the device position when one is known. With
     * an empty list, the builder gets the device position, or (0,0) when that is null, so it
     * always holds at least one point before build.
     */
    public static LatLngBounds.Builder setMutipleClusterMarkerOnMap(FragmentActivity activity, HuaweiMap map, ArrayList<LatLng> locationList) {
        ClusterManager<HuaweiMapItem> clusterManager = new ClusterManager<>(activity, map);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng currentLatlng = getLastKnowLocation(activity);
        if(currentLatlng != null){
            map.addMarker(new MarkerOptions().position(currentLatlng));
        }
        if(locationList.size() > 0) {
            for (LatLng loc : locationList) {
                builder.include(loc);
                clusterManager.addItem(new HuaweiMapItem(loc));
            }
        }else{
            builder.include(currentLatlng != null ? currentLatlng : new LatLng(0,0));
        }
        // The cluster manager receives the map's camera idle events.
        map.setOnCameraIdleListener(clusterManager);
        HuaweiMap.OnMarkerClickListener onMarkerClickListener = marker -> {
            // Returning false keeps the map's default marker click behaviour
            return false;
        };
        map.setOnMarkerClickListener(onMarkerClickListener);
        return builder;
    }
    /**
     * Fits the camera to the builder's points with 10 pixels of padding, then enables or disables
     * all gestures.
     */
    public static void animateCameraAfterOptionsSetted(HuaweiMap map, LatLngBounds.Builder builder, boolean activGesture){
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        UiSettings  mUiSettings = map.getUiSettings();
        mUiSettings.setAllGesturesEnabled(activGesture);
    }
    /**
     * Adds one marker and animates the camera to it at the given zoom level.
     */
    public static void setOneMarkerOnMapAndZoom(HuaweiMap map, LatLng locationLatLng, int zoom,  boolean activGesture){
        MarkerOptions options = new MarkerOptions();
        options.position(locationLatLng);
        map.addMarker(options);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, zoom));
        UiSettings  mUiSettings = map.getUiSettings();
        mUiSettings.setAllGesturesEnabled(activGesture);
    }
    /**
     * Places a marker and centres the camera on the device position. When no position is known, it
     * asks QOSI for an IP-based one and uses (0,0) if that request fails. The lint check is
     * suppressed, so the caller must already hold location permission, or the LocationManager call
     * can throw SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static void setMyLastKnownLocationOnMap(FragmentActivity activity, HuaweiMap map,
                                                   final boolean animateZoom, final int zoom,  boolean activGesture){
        LatLng currentLatlng = getLastKnowLocation(activity);
        if(currentLatlng != null) {
            prepareMapMarker(currentLatlng, map, animateZoom, zoom, activGesture);
        }else{
            // This request is asynchronous: the marker and camera update happen in a callback
            // after this method has returned, so the map must still be usable then.
            QOSI.requestIpGeoloc(new ICompletionHandler<QSIPGeoloc>() {
                @Override
                public void onSuccess(@NonNull QSIPGeoloc geoloc) {
                    LatLng currentLatlng = new LatLng(geoloc.getLatitude(), geoloc.getLongitude());
                    prepareMapMarker(currentLatlng, map, animateZoom, zoom, activGesture);
                }

                @Override
                public void onError(QSTestError qsTestError, String s, Object o) {
                    prepareMapMarker(new LatLng(0,0), map, animateZoom, zoom, activGesture);
                }
            });
        }
    }

    /**
     * Returns (0,0) for a null activity. Otherwise it uses the SystemMetricHelper position unless
     * both coordinates are exactly 0: for example, (48.8, 0) is kept, while (0, 0) triggers a
     * LocationManager lookup. That lookup returns null when there is no provider or no last fix.
     */
    private static LatLng getLastKnowLocation(FragmentActivity activity){
        LatLng currentLatlng = null;
        if(activity != null) {
            if(SystemMetricHelper.getLatitude() == 0 && SystemMetricHelper.getLongitude() == 0) {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                // Empty Criteria with enabledOnly false, so a disabled provider may be chosen and
                // its last fix returned.
                String provider = locationManager.getBestProvider(new Criteria(), false);
                if (provider != null) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        currentLatlng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            }else{
                currentLatlng = new LatLng(SystemMetricHelper.getLatitude(), SystemMetricHelper.getLongitude());
            }
        }else{
            currentLatlng = new LatLng(0,0);
        }
        return currentLatlng;
    }

    private static void prepareMapMarker(LatLng locationLatLng, HuaweiMap map, final boolean animateZoom, final int zoom, boolean activGesture){
        MarkerOptions options = new MarkerOptions();
        options.position(locationLatLng);
        map.addMarker(options);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(locationLatLng, zoom);
        // animateZoom chooses between a smooth animation and an immediate camera jump.
        if(animateZoom)
            map.animateCamera(cameraUpdate);
        else
            map.moveCamera(cameraUpdate);
        UiSettings  mUiSettings = map.getUiSettings();
        mUiSettings.setAllGesturesEnabled(activGesture);
    }
}
