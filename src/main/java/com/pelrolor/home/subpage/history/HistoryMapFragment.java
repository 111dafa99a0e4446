/*
 * Plots the stored records on a map. At view creation, MapFragmentFactory decides whether the map
 * is an interactive Google map or a static image. For the interactive map, onMapReady keeps the
 * GoogleMap, loads the records and passes them to PlotHistoricsCallback; plotHistorics adds a
 * marker for each record that has a position, keeps a marker-to-record lookup and fits the camera
 * around them. For the static image, onMapImageReady draws one point per record that has a
 * position. showHistorics redraws on whichever map is ready, and a(Marker) opens the record behind
 * a marker through MainActivity.
 */
package com.pelrolor.home.subpage.history;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrolor.R;
import com.pelrolor.dao.HistoricDao;
import com.pelrolor.constant.Unit;
import com.pelrolor.historic.CycleHistoric;
import com.pelrolor.historic.DetailHistoric;
import com.pelrolor.home.MainActivity;
import com.pelrolor.ui.view.MapFragmentFactory;
import com.pelrolor.ui.view.MapImageHolder;
import com.pelrolor.ui.view.MapImageListener;
import com.pelrolor.ui.view.StaticMapFragment;
import com.pelrolor.util.LocationHelper;
import com.pelrolor.util.MonthBoundaryChecker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryMapFragment extends Fragment implements MapImageListener,
		OnMapReadyCallback, com.google.android.gms.maps.o {

	private static final String TAG = "HistoryMapFragment";

	private Fragment mapFragment;
	private MapImageHolder staticMapView;
	private LocationHelper locationHelper;
	/**
	 * Keyed by the marker.a() value captured when each marker is added; it is created in
	 * onMapReady, so plotHistorics relies on onMapReady having run first.
	 */
	private HashMap<String, CycleHistoric> markerHistorics;
	private BitmapDescriptor markerIcon;
	private Unit unit;
	GoogleMap googleMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationHelper = new LocationHelper();
		unit = MonthBoundaryChecker.getUnit(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.mapfragment_layout, container, false);

		// The factory picks the kind of map; onViewCreated branches on the concrete type it
		// returns.
		mapFragment = MapFragmentFactory.create(getActivity());
		this.getChildFragmentManager().a()
				.a(R.id.map_wrapper, mapFragment).b();

		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// Each kind reports readiness through its own callback. If the factory returns any other
		// type, neither callback is registered and nothing is drawn.
		if (mapFragment instanceof SupportMapFragment) {
			SupportMapFragment supportMapFragment = (SupportMapFragment) mapFragment;
			supportMapFragment.getMapAsync(this);
		} else if (mapFragment instanceof StaticMapFragment) {
			StaticMapFragment staticMapFragment = (StaticMapFragment) mapFragment;
			staticMapFragment.setMapImageListener(this);
		}
	}

	public void showHistorics(List<CycleHistoric> historics) {
		// Before either map is ready, both fields are null and the records passed in are dropped.
		if (googleMap != null)
			plotHistorics(googleMap, historics);
		else if (staticMapView != null)
			drawStaticHistorics(staticMapView, historics);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		this.googleMap.a(this);
		// The lookup and the icon are prepared here, before the records are handed on for
		// plotting.
		markerHistorics = new HashMap<String, CycleHistoric>();
		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);

		HistoricDao historicDao = new HistoricDao(getActivity());
		ArrayList<CycleHistoric> historics = historicDao.getHistorics(false);
		googleMap.a(new PlotHistoricsCallback(this, historics));
	}

	@Override
	public void onMapImageReady(MapImageHolder map) {
		this.staticMapView = map;
		HistoricDao historicDao = new HistoricDao(getActivity());
		List<CycleHistoric> historics = historicDao.getHistorics(false);
		drawStaticHistorics(map, historics);
	}

	private void drawStaticHistorics(MapImageHolder map,
			List<CycleHistoric> historics) {
		// The clear happens before the empty check, so an empty or null list wipes earlier points.
		map.clear();

		if (historics == null || historics.isEmpty()) {
			return;
		}

		for (CycleHistoric historic : historics) {
			LatLng latLng = locationHelper.toLatLng(historic);
			// Records with no exact position are skipped; the static map has no fallback area.
			if (latLng != null)
				map.addPoint(latLng);
		}
		map.show();
	}

	public void plotHistorics(GoogleMap googleMap, List<CycleHistoric> historics) {
		googleMap.b();
		// Drops lookups for earlier markers so that stale ids cannot open old records.
		markerHistorics.clear();

        // Two bounds are collected: exact record positions, and fallback areas for records that
        // have only coarse coordinates.
        LatLngBounds.Builder validBoundsBuilder = new LatLngBounds.Builder();
        LatLngBounds.Builder invalidBoundsBuilder = new LatLngBounds.Builder();

		if (historics == null || historics.isEmpty()) {
			return;
		}

		boolean gotOneValidLatLng = false;
		boolean gotOneInvalidLatLng = false;
		for (CycleHistoric historic : historics) {
			LatLng latLng = locationHelper.toLatLng(historic);
			if (latLng != null) {
				String label = buildScoreLabel(historic);
				Marker marker = createMarker(
						googleMap, historic, label, latLng);
				markerHistorics.put(marker.a(), historic);

				validBoundsBuilder.include(latLng);
				gotOneValidLatLng = true;
			} else {
                // The four values are read as two corners, (bounds[0], bounds[1]) and (bounds[2],
                // bounds[3]); null means the record has no location at all and is skipped.
                double[] bounds = locationHelper.getCoordinates(historic);
                if (bounds == null)
                    continue;
                invalidBoundsBuilder.include(new LatLng(bounds[0], bounds[1]));
                invalidBoundsBuilder.include(new LatLng(bounds[2], bounds[3]));
                gotOneInvalidLatLng = true;
			}
		}
		// Stops before build(), which throws on a builder that holds no points; the camera is then
		// left where it was.
		if (!gotOneValidLatLng && !gotOneInvalidLatLng) {
			return;
		}
		// Exact positions win: the fallback areas frame the camera only when no record had an
		// exact position.
		LatLngBounds.Builder boundsBuilder = gotOneValidLatLng ? validBoundsBuilder
				: invalidBoundsBuilder;
		zoomToBounds(googleMap, boundsBuilder.build());
	}

	private String buildScoreLabel(CycleHistoric historic) {
		StringBuilder stringBuilder = new StringBuilder();
		// FULL gives "<mark> <points text>"; CUSTOM gives the custom-test text; QUICK without
		// exactly three details, and any type not listed, gives an empty label.
		switch (historic.getScenarioType()) {
		case FULL:
			stringBuilder.append(historic.getMark());
			stringBuilder.append(' ');
			stringBuilder.append(getResources().getString(
					R.string.result_points_cap));
			break;
		case QUICK:
			// With three details, size()-2 is index 1, the middle detail, whose elapsed time and
			// transferred data give the speed shown.
			if (historic.getDetails().size() == 3) {
				DetailHistoric d = historic.getDetails().get(
						historic.getDetails().size() - 2);
				float speed = MonthBoundaryChecker.computeSpeed(unit,
						d.getElapsedTime(), d.getDataTransfered());
				stringBuilder.append((MonthBoundaryChecker
						.getDecimalFormat(unit)).format(speed)
						+ MonthBoundaryChecker.getUnitLabel(unit, getActivity()));
			}
			break;
		case CUSTOM:
			stringBuilder.append(getResources().getString(R.string.custom_test));
			break;
		}

		return stringBuilder.toString();
	}

	private Marker createMarker(GoogleMap googleMap,
			CycleHistoric historic, String label, LatLng latLng) {
		Marker marker = googleMap
				.addMarker((new MarkerOptions()).position(latLng).a(historic.getLabel())
						.b(label).a(false).icon(markerIcon));
		return marker;
	}

	private void zoomToBounds(GoogleMap googleMap, LatLngBounds bounds) {
		final float deltaPadding = 8; // dp
		// Converts 8 dp to pixels and rounds: at density 2.75, 8*2.75+0.5 = 22.5, which becomes
		// 22.
		final int padding = (int) (deltaPadding
				* getResources().getDisplayMetrics().density + 0.5);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
		googleMap.a(cameraUpdate);
		// Read after the fit: if fitting ends at zoom 17, the camera is moved back to zoom 14 on
		// the same target, while zoom 14 or lower is left as it is.
		if (googleMap.getCameraPosition().zoom > 14) {
			// Keep the camera from being closer than zoom level 14
			googleMap.b(CameraUpdateFactory.newLatLngZoom(
					googleMap.getCameraPosition().target, 14));
		}
	}

	/**
	 * Uses the same marker.a() key that was stored when the marker was added; a marker not in the
	 * lookup passes null to openHistoric, and the host activity must be MainActivity.
	 */
	@Override
	public void a(Marker marker) {
		// Retrieve historic associated to Marker...
		CycleHistoric historic = markerHistorics.get(marker.a());
		((MainActivity) getActivity()).openHistoric(historic);
	}

}
