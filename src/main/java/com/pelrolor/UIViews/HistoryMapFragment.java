/*
 * Shows saved test cycles as markers on a Google map and opens a cycle's detail screen when a
 * marker's info window is tapped. onCreateView adds a child map fragment and registers a one-shot
 * layout listener. Once layout runs, that listener checks Google Play services, loads the cycles
 * from CycleHistoricStore and calls renderGoogleMap. reloadDatas swaps in new cycles and redraws
 * through the same method. Rendering fills hashMapCycleHistoric (marker id to cycle), which the
 * info-window click handler reads later.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.pelrolor.Constants.ScenarioType;
import com.pelrolor.Constants.Unit;
import com.pelrolor.Historic.CycleHistoric;
import com.pelrolor.Historic.DetailHistoric;
import com.pelrolor.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CycleHistoricStore;
import unnamed.MapUtils;

public class HistoryMapFragment extends Fragment {

    static final String TAG = HistoryMapFragment.class.getSimpleName();
    Activity activity;

    /**
     * Created in the layout callback, which also loads globalHistory from it with
     * getCycleHistorics(false).
     */
    CycleHistoricStore resultsManager;

    /**
     * Null until the layout callback runs, and stays null if the child fragment returns no map.
     */
    GoogleMap gMap;
    SupportMapFragment mapFrag;
    View mapWrapper;
    /**
     * Last Play services status; reloadDatas redraws only while it equals
     * ConnectionResult.SUCCESS.
     */
    int googleMapsStatus;
    /**
     * Decides which bounds builder frames the camera; it must be reset before each render, or a
     * stale true would select an empty builder.
     */
    boolean hasOneOrMorePointIncludeForBounds = false;
    /**
     * Contains all points displayed in the gMaps
     */
    List<CycleHistoric> globalHistory;
    /**
     * HashMap country / bounds, used to build a fallback rectangle when no cycle has a GPS position.
     */
    HashMap<String, double[]> hashMapCountries;
    /**
     * HashMap marker id / cycle, to be able to open the cycle detail on click
     */
    HashMap<String, CycleHistoric> hashMapCycleHistoric;
    /**
     * Same icon for every marker, loaded once Play services are confirmed.
     */
    BitmapDescriptor markerGmaps;
    Unit unit;
    Resources resources;
    DisplayMetrics displayMetrics;

    /**
     * Only builds the view; map setup waits for the layout listener so the map fragment has a
     * measured size for the bounds-based camera move.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.mapfragment_layout, container, false);

        // instantiate google map
        mapFrag = SupportMapFragment.newInstance();

        getChildFragmentManager().beginTransaction().a(R.id.map_wrapper, mapFrag).a();

        // The observer is checked with isAlive because adding a listener to a dead
        // ViewTreeObserver throws.
        mapWrapper = v.findViewById(R.id.map_wrapper);
        if (mapWrapper != null && mapWrapper.getViewTreeObserver().isAlive()){
            mapWrapper.getViewTreeObserver().addOnGlobalLayoutListener(mapViewListener);
        }

        resources = getResources();

        // Resolved once here and used to format QUICK download speeds in marker snippets.
        unit = MapUtils.getUnit(getActivity());

        displayMetrics = resources.getDisplayMetrics();
        return v;
    }

    /**
     * Method which build gmaps after build layout
     */
    private ViewTreeObserver.OnGlobalLayoutListener mapViewListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on the first global layout of map_wrapper, then unregisters itself so the map is
        // set up only once per view.
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            activity = getActivity();
            mapWrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            // The map comes from the child fragment found by its id; getMap may return null, so
            // later map calls are guarded.
            gMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(mapFrag.getId())).getMap();
            googleMapsStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
            if (googleMapsStatus != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(googleMapsStatus)) {
                    // 1001 is passed as the request code of the Play services error dialog.
                    GooglePlayServicesUtil.getErrorDialog(googleMapsStatus, activity, 1001).show();
                } else {
                    Toast.makeText(activity, "This device is not supported.", Toast.LENGTH_LONG).show();
                }
            } else {
                if (gMap != null) {
                    gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                markerGmaps = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
                // Setup state is reset here because this callback also runs again when the view is
                // rebuilt.
                hasOneOrMorePointIncludeForBounds = false;
                globalHistory = new ArrayList<CycleHistoric>(0);
                resultsManager = new CycleHistoricStore(activity);
                globalHistory = resultsManager.getCycleHistorics(false);
                hashMapCycleHistoric = new HashMap<String, CycleHistoric>();
                // Cycles are loaded even when gMap is null, so reloadDatas can still update the
                // list.
                if (gMap != null) {
                    gMap.clear();
                    // On fait tout de suite l'affichage du gmaps.
                    renderGoogleMap();
                }
            }
        }
    };

    /**
     * Replaces the displayed history and redraws the map if Google Play services are available.
     *
     * @param updatedCycleHistoric new updatedCycleHistoric which can be null or not.
     */
    public void reloadDatas(ArrayList<CycleHistoric> updatedCycleHistoric) {
        // globalHistory is null until the layout callback has run, so a reload before that is
        // ignored. A null argument leaves the list empty, and renderGoogleMap then draws nothing.
        if (globalHistory != null) {
            globalHistory.clear();
            if (updatedCycleHistoric != null) {
                globalHistory.addAll(updatedCycleHistoric);
            }
            if (googleMapsStatus == ConnectionResult.SUCCESS) {
                if (gMap != null) {
                    gMap.clear();
                }
                // Old marker ids are dropped along with the cleared markers, so the click map only
                // holds ids of the markers drawn next.
                hashMapCycleHistoric.clear();
                hasOneOrMorePointIncludeForBounds = false;
                renderGoogleMap();
            }
        }
    }

    /**
     * Main part of the class. Manage the google map
     * Will display all Speedtest and UserTest
     */
    public void renderGoogleMap() {
        LatLng localLatLng;
        // Two builders: latlngbounds gets real GPS points, firstPoint gets country rectangles used
        // only while no GPS point has been seen.
        LatLngBounds.Builder latlngbounds = new LatLngBounds.Builder();
        //Crée des bounds pour calculer un rectangle fict si besoin
        LatLngBounds.Builder firstPoint = new LatLngBounds.Builder();
        if (globalHistory != null && globalHistory.size() > 0) {
            //We get the latest known position
            for (CycleHistoric scenario : globalHistory) {
                /*************************************************************************
                 * Cette partie cherche la première ou dernière cordon de la map
                 *************************************************************************/
                if (scenario.getDetails().size() > 0) {
                    // The last detail of a cycle supplies its position and, in the fallback
                    // branch, its country.
                    double lat = scenario.getDetails().get(scenario.getDetails().size() - 1).getGpsLat();
                    double lng = scenario.getDetails().get(scenario.getDetails().size() - 1).getGpsLong();
                    // A cycle whose latitude or longitude equals -998 or -997 gets no marker.
                    if (lat != -998 && lng != -998 && lat != -997 && lng != -997) {
                        localLatLng = new LatLng(lat, lng);
                        BitmapDescriptor pinAndroid = markerGmaps;
                        String point = "";
                        switch (scenario.getScenarioType()) {
                            case QUICK:
                                // Speed is shown only for QUICK cycles with exactly three details,
                                // read from the middle one; with three details, size - 2 is index
                                // 1. Otherwise the snippet stays empty.
                                if (scenario.getDetails().size() == 3) {
                                    DetailHistoric details = scenario.getDetails().get(scenario.getDetails().size() - 2);
                                    float download = MapUtils.getSpeed(unit, details.getElapsedTime(), details.getDataTransfered());
                                    point = MapUtils.getFormat(unit).format(download) + MapUtils.getUnitLabel(unit, activity);
                                }
                                break;
                            case FULL:
                                // FULL cycles show their mark followed by the localized points
                                // label; CUSTOM cycles show a fixed label.
                                point = scenario.getMark() + " " + resources.getString(R.string.result_points_cap);
                                break;
                            case CUSTOM:
                                point = resources.getString(R.string.custom_test);
                                break;
                        }
                        // Marker title is the cycle's network and the snippet the text built
                        // above.
                        String id = gMap.addMarker(new MarkerOptions()
                                .position(localLatLng)
                                .title(scenario.getNetwork())
                                .snippet(point)
                                .draggable(false)
                                .icon(pinAndroid)).getId();

                        // Keyed by marker id so the info-window click can find the cycle behind
                        // the tapped marker.
                        hashMapCycleHistoric.put(id, scenario);
                        latlngbounds.include(localLatLng);
                        hasOneOrMorePointIncludeForBounds = true;
                    } else {
                        if (!hasOneOrMorePointIncludeForBounds) {
                            //No GPS position: fall back to the bounds of the country
                            String region = scenario.getDetails().get(scenario.getDetails().size() - 1).getCountry();
                            if (region != null) {
                                if (hashMapCountries == null) {
                                    hashMapCountries = MapUtils.getCountryBounds();
                                }
                                // Country lookup is lower-cased; the array is read as two corners,
                                // (0,1) and (2,3), both added to the fallback rectangle.
                                double[] latLngBounds = hashMapCountries.get(region.toLowerCase());
                                if (latLngBounds != null) {
                                    firstPoint.include(new LatLng(latLngBounds[0], latLngBounds[1]));
                                    firstPoint.include(new LatLng(latLngBounds[2], latLngBounds[3]));
                                }
                            }
                        }
                    }
                }
                /*************************************************************************
                 * Fin de la partie
                 *************************************************************************/
                try {
                    CameraUpdate cu;

                    LatLngBounds bounds;
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // included, e.g. when neither a GPS point nor a known country was found; the
                    // catch below absorbs it.
                    if (hasOneOrMorePointIncludeForBounds) {
                        bounds = latlngbounds.build();
                    } else {
                        bounds = firstPoint.build();
                    }
                    // Fits the bounds to the map view's size with about 8dp of padding: at density
                    // 2.0, 8 * 2.0 + 0.5 = 16.5, cast to 16 px.
                    cu = CameraUpdateFactory.newLatLngBounds(bounds, mapFrag.getView().getWidth(), mapFrag.getView().getHeight(), (int) (8 * displayMetrics.density + 0.5));
                    gMap.moveCamera(cu);
                    CameraPosition cameraPosition = gMap.getCameraPosition();
                    // A fit around a single point or a small cluster can zoom in very close, so
                    // anything above 14 is animated back to zoom 14 on the same centre.
                    if (cameraPosition.zoom > 14) {
                        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                gMap.getCameraPosition().target, 14f));
                    }
                } catch (Exception e) {
                    if (e != null){e.printStackTrace();}
                }
                // Réception de l'action de click sur le gmaps
                gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    // Only FULL and QUICK cycles open a detail screen; the cycle is passed as a
                    // Parcelable under the key "CycleHistoric", and taps on CUSTOM markers do
                    // nothing.
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        CycleHistoric historicPoint = hashMapCycleHistoric.get(marker.getId());
                        Bundle argument = new Bundle();
                        argument.putParcelable("CycleHistoric",historicPoint);
                        if (historicPoint.getScenarioType() == ScenarioType.FULL) {
                            Fragment newFragment = FullTestFragment.newInstance(argument);
                            ((MainActivity) getActivity()).switchContent(newFragment);
                        } else if (historicPoint.getScenarioType() == ScenarioType.QUICK) {
                            Fragment newFragment = SpeedTestFragment.newInstance(argument);
                            ((MainActivity) getActivity()).switchContent(newFragment);
                        }
                    }
                });
            }
        }
    }
}
