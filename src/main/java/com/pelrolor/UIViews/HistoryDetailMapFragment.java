/*
 * Shows on an embedded Google map where a historic cycle was last located. onCreate reads the
 * CycleHistoric from the fragment arguments, and onCreateView adds a child map fragment and waits
 * for the first global layout of its wrapper view. Once layout is done, the listener checks Google
 * Play services and calls renderGoogleMap. That method marks the newest detail with a usable GPS
 * fix or, without one, frames the newest country found in the country table, then fits the camera
 * to the gathered bounds.
 */
package com.pelrolor.UIViews;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

import unnamed.MapUtils;
import unnamed.t;

public class HistoryDetailMapFragment extends Fragment{

	static final String TAG = HistoryDetailMapFragment.class.getSimpleName();
    private CycleHistoric currentCycleHistoric;
	
	/**
	 * The bundle should hold the cycle under the key "currentCycleHistoric". Without it,
	 * currentCycleHistoric stays null and renderGoogleMap returns without drawing.
	 */
	public static HistoryDetailMapFragment newInstance(Bundle bundle) {
    	HistoryDetailMapFragment fragment = new HistoryDetailMapFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	SupportMapFragment mapFrag;
	int googleMapsStatus;
	GoogleMap gMap ;
	BitmapDescriptor markerGmaps;
    HashMap<String, double[]> hashMapCountries;
	Unit unit;
	Activity activity;
	Resources resources;
	DisplayMetrics displayMetrics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getActivity().getResources();
		if (getArguments() != null) {
    		// A missing key yields null here, which renderGoogleMap tolerates.
    		currentCycleHistoric = (CycleHistoric)getArguments().get("currentCycleHistoric");
    	}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.mapfragment_layout, container, false);
		mapFrag = SupportMapFragment.newInstance();
		getChildFragmentManager().a().a(R.id.map_wrapper, mapFrag).a();
		mapWrapper =  view.findViewById(R.id.map_wrapper);
		// The listener is needed because fitting the camera uses the map view's width and height,
		// and these are only known after layout.
		if (mapWrapper != null && mapWrapper.getViewTreeObserver().isAlive()) {
			mapWrapper.getViewTreeObserver().addOnGlobalLayoutListener(mapViewListener);
		}
		resources = getResources();
		unit = MapUtils.getUnit(activity);
    	displayMetrics = resources.getDisplayMetrics();
		return view;
	}

	private ViewTreeObserver.OnGlobalLayoutListener mapViewListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			activity = getActivity();
			// The listener removes itself so the map is set up once; otherwise each later layout
			// pass would clear and redraw the map.
			mapWrapper.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			gMap = ((SupportMapFragment) getChildFragmentManager().a(mapFrag.getId())).getMap();
			googleMapsStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
			if (googleMapsStatus != ConnectionResult.SUCCESS) {
				if (GooglePlayServicesUtil.isUserRecoverableError(googleMapsStatus)) {
					// Request code 1001 identifies the dialog's result when it returns to the
					// activity.
					GooglePlayServicesUtil.getErrorDialog(googleMapsStatus, activity, 1001).show();
				} else {
					Toast.makeText(activity, "This device is not supported.", Toast.LENGTH_LONG).show();
				}
			} else {
				if (gMap != null) {
					gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					markerGmaps = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
					// The map is cleared first so that drawing again does not stack duplicate
					// markers.
					gMap.clear();
					renderGoogleMap();
				}
			}
		}
	};

	View mapWrapper;

	@SuppressWarnings("deprecation")
	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		t fragmentManager = getFragmentManager();
		if (fragmentManager != null) {
			fragmentManager.a().a(this).a();
		}
		super.onInflate(activity, attrs, savedInstanceState);
	}

	 public void renderGoogleMap()  {
		 double gpsLat = -999;
		 double gpsLong = -999;
		 double countryLat1 = -999;
		 double countryLong1 = -999;
		 double countryLat2 = -999;
		 double countryLong2 = -999;
		 String countryName = null;
		 LatLng previousLatLng = null;
		 LatLngBounds.Builder boundsBuilder = new  LatLngBounds.Builder();
		 if(currentCycleHistoric == null)
				 return;
		 // Use the most recent detail with a valid GPS position (-998 and -997 mark missing coordinates)
		 for (int i = currentCycleHistoric.getDetails().size() - 1; i >= 0; i--) {
			 gpsLat = ((DetailHistoric) currentCycleHistoric.getDetails().get(i)).getGpsLat();
			 gpsLong = ((DetailHistoric) currentCycleHistoric.getDetails().get(i)).getGpsLong();
			 if(!(gpsLat == -998.0 || gpsLong == -998.0 || gpsLat == -997.0 || gpsLong == -997.0)) {
				 previousLatLng = new LatLng(gpsLat, gpsLong);
				 boundsBuilder.include(previousLatLng);
				 gMap.addMarker(new MarkerOptions().position(previousLatLng).draggable(false).icon(markerGmaps));
				 // Setting i to -1 ends the loop after the first usable fix, so at most one marker
				 // is added.
				 i = -1;
			 }
		 }

		 // Without a GPS position, fall back to the bounds of the most recent known country
		 if(previousLatLng  == null)
		  {
        for(int i = currentCycleHistoric.getDetails().size() - 1; i >= 0; i--){

          countryName = ((DetailHistoric) currentCycleHistoric.getDetails().get(i)).getCountry();
          if(countryName == null)
            continue;

          // The country table is loaded on first need and kept for later renders.
          if(hashMapCountries ==  null)
            hashMapCountries = MapUtils.getCountryCoordinates();
          // Names are looked up in lower case. The array is read as two corners, latitude and
          // longitude at [0],[1] and at [2],[3], and no marker is placed in this case.
          double[] alatlong = hashMapCountries.get(countryName.toLowerCase());
          if(alatlong == null)
              continue;
          countryLat1 = alatlong[0];
          countryLong1 = alatlong[1];
          countryLat2 = alatlong[2];
          countryLong2 = alatlong[3];
          boundsBuilder.include(new LatLng(countryLat1, countryLong1));
          // previousLatLng now holds the second corner, which only signals to the camera step
          // below that bounds exist.
          previousLatLng = new LatLng(countryLat2, countryLong2);
          boundsBuilder.include(previousLatLng);
          i = -1;
        }
		  }
		 
		 if(previousLatLng !=  null)
		 {
			try {
				// The padding is 8 dp rounded to pixels; at density 2.0 that is 16.5, cast to 16.
				// Any exception is printed, and the method then returns.
				CameraUpdate camUpd = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), mapFrag.getView().getWidth(),
						mapFrag.getView().getHeight(), (int) (8 * displayMetrics.density + 0.5));
				gMap.moveCamera(camUpd);
				// A single GPS point gives bounds of zero size, which fit at the highest zoom, so
				// the zoom is capped at 14 to show the surrounding area.
				if (gMap.getCameraPosition().zoom > 14) {
					gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gMap.getCameraPosition().target, 14));
				}
			} catch (Exception e) {
				if (e != null) e.printStackTrace();
			}
		}

	}

}
