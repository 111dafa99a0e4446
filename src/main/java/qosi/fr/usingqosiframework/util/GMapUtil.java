/*
 * Google Maps helpers that embed a SupportMapFragment, place markers or cluster items, and move
 * the camera. The device position is taken from SystemMetricHelper's coordinates, or from
 * LocationManager's last known location when both are 0.0. setMyLastKnownLocationOnMap falls back
 * to QOSI IP geolocation, then to (0, 0). setMutipleClusterMarkerOnMap returns a bounds builder
 * that the caller passes to animateCameraAfterOptionsSetted.
 */
package qosi.fr.usingqosiframework.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;

import qosi.fr.usingqosiframework.data.helper.SystemMetricHelper;
import qosi.fr.usingqosiframework.data.model.GmapItem;

import melnenix.QOSI;
import melnenix.TestModule.Interfaces.ICompletionHandler;
import melnenix.TestModule.Model.Exceptions.QSTestError;
import melnenix.TestModule.Model.QSIPGeoloc;

public class GMapUtil {
    private static final String MAP_FRG_TAG = "map_fragment_tag";

    /**
     * The child fragment manager places the map inside the given fragment. The commit is
     * asynchronous, so the returned fragment is not attached yet when this returns.
     */
    public static SupportMapFragment addSupportMapFragment(Fragment fragment, int mFragContainerID) {
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        FragmentTransaction mapTra = fragment.getChildFragmentManager().beginTransaction();
        mapTra.replace(mFragContainerID, mapFragment, MAP_FRG_TAG);
        mapTra.commitAllowingStateLoss();
        return mapFragment;
    }

    public static LatLngBounds.Builder setMutipleClusterMarkerOnMap(
            FragmentActivity activity, GoogleMap googleMap, ArrayList<LatLng> pLatlngs) {

        ClusterManager clusterManager = new ClusterManager(activity, googleMap);
        // The device position gets a plain marker, not a cluster item, so it is never merged into
        // a cluster.
        LatLng mCurrentPosition = getLastKnowLocation(activity);
        if (mCurrentPosition != null) {
            MarkerOptions markerOpt = new MarkerOptions()
                    .position(mCurrentPosition);
            googleMap.addMarker(markerOpt);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each point widens the bounds and becomes a cluster item; the current position is not
        // part of the bounds then. With no points, the bounds hold only the current position or
        // (0, 0), so build() never meets an empty builder.
        if (pLatlngs.size() > 0) {
            for (LatLng latLng : pLatlngs) {
                builder.include(latLng);
                clusterManager.addItem(new GmapItem(latLng));
            }
        } else builder.include(mCurrentPosition != null ? mCurrentPosition : new LatLng(0.0, 0.0));
        // The cluster manager re-clusters when the camera stops and handles marker taps; both
        // calls replace any listeners set earlier on this map.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        return builder;
    }

    public static void animateCameraAfterOptionsSetted(
            GoogleMap googleMap, LatLngBounds.Builder builder, boolean pUISetGes) {
        // The 10 px padding keeps edge markers off the border. newLatLngBounds without a size
        // needs the map laid out, or it throws IllegalStateException.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        googleMap.getUiSettings().setAllGesturesEnabled(pUISetGes);
    }

    public static void setOneMarkerOnMapAndZoom(
            GoogleMap googleMap, LatLng pTestPosition, int pZoomLevel, boolean pUISetGes) {
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(pTestPosition);
        googleMap.addMarker(markerOpt);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(pTestPosition, pZoomLevel));
        googleMap.getUiSettings().setAllGesturesEnabled(pUISetGes);
    }


    public static void setMyLastKnownLocationOnMap(
            FragmentActivity activity, GoogleMap googleMap, boolean zoomAnim, int zoomLevel, boolean uiSetGes) {

        LatLng mCurrentPosition = getLastKnowLocation(activity);
        // A known position is marked at once; otherwise the marker is placed later from the
        // asynchronous callback.
        if (mCurrentPosition != null)
            prepareMapMarker(mCurrentPosition, googleMap, zoomAnim, zoomLevel, uiSetGes);
        else {
            // No known position: fall back to IP geolocation, then to (0, 0)
            QOSI.requestIpGeoloc(new ICompletionHandler<QSIPGeoloc>() {
                @Override
                public void onSuccess(QSIPGeoloc ipGeoloc) {
                    LatLng latLngIp = new LatLng(ipGeoloc.getLatitude(),
                            ipGeoloc.getLongitude());
                    prepareMapMarker(latLngIp, googleMap, zoomAnim, zoomLevel, uiSetGes);
                }

                @Override
                public void onError(QSTestError qsTestError, String s, Object o) {
                    // The (0, 0) fallback means a marker and camera move still happen when IP
                    // geolocation fails.
                    LatLng latLngDef = new LatLng(0.0, 0.0);
                    prepareMapMarker(latLngDef, googleMap, zoomAnim, zoomLevel, uiSetGes);
                }
            });

        }

    }

    /**
     * A null activity yields (0, 0), not null. SystemMetricHelper's (0, 0) counts as unset. No
     * provider or no cached fix returns null. getBestProvider with false also considers disabled
     * providers.
     */
    private static LatLng getLastKnowLocation(FragmentActivity activity) {
        if (activity != null) {
            if (SystemMetricHelper.getLatitude() == 0.0 && SystemMetricHelper.getLongitude() == 0.0) {
                LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
                String bestProvider = locationManager.getBestProvider(new Criteria(), false);
                if (bestProvider != null) {
                    Location location = locationManager.getLastKnownLocation(bestProvider);
                    if (location != null)
                        return new LatLng(location.getLatitude(), location.getLongitude());
                    else return null;
                } else return null;
            } else
                return new LatLng(SystemMetricHelper.getLatitude(), SystemMetricHelper.getLongitude());
        } else return new LatLng(0.0, 0.0);
    }

    private static void prepareMapMarker(LatLng mCurrentPosition, GoogleMap googleMap, boolean zoomAnim, int zoomLevel, boolean uiSetGes) {
        MarkerOptions markerOpt = new MarkerOptions();
        markerOpt.position(mCurrentPosition);
        googleMap.addMarker(markerOpt);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mCurrentPosition, zoomLevel);
        // zoomAnim chooses between an animated move and an instant jump to the same target and
        // zoom.
        if (zoomAnim)
            googleMap.animateCamera(cameraUpdate);
        else googleMap.moveCamera(cameraUpdate);
        googleMap.getUiSettings().setAllGesturesEnabled(uiSetGes);
    }
}
