/*
 * Shows the locations of history entries as clustered markers on a map. onCreateView inflates the
 * layout once and caches it, and initMap picks which of two map containers is visible. When
 * MyUtils.isHuaweiBrand() is false, a SupportMapFragment is added and onMapReady runs. onMapReady
 * then observes the history view model and redraws markers on each emission. When it is true, the
 * other container is shown and no map callback is registered here.
 */
package qosi.fr.usingqosiframework.history.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Objects;

import qosi.fr.qosiui.History.QSHistoryEntry;
import qosi.fr.qosiui.History.QSHistoryViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.GMapUtil;

import melnenix.Utils.MyUtils;

/**
 * Shows the locations of history entries on a map
 */
public class HistoryTabMapFragment extends Fragment implements OnMapReadyCallback {
    FrameLayout mapHuaweiHistory;
    FrameLayout mapHistory;
    private View mView;
    private QSHistoryViewModel qsHistoryViewModel;

    private ArrayList<LatLng> mLatLngArrayList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            // Inflating only while mView is null means a recreated view hierarchy reuses the same
            // view, so initMap and the map fragment setup run once per fragment instance.
            mView = Objects.requireNonNull(inflater).inflate(R.layout.fragment_history_tab_map, container, false);
            mapHuaweiHistory = (FrameLayout) mView.findViewById(R.id.id_map_huawei_history);
            mapHistory = (FrameLayout) mView.findViewById(R.id.id_map_history);
            initMap();
        }
        return mView;
    }

    private void initMap() {
        // Exactly one container is visible at a time. Only the non-GONE branch requests a map, so
        // onMapReady is never reached when the brand check is true.
        if (MyUtils.isHuaweiBrand()) {
            mapHuaweiHistory.setVisibility(View.VISIBLE);
            mapHistory.setVisibility(View.GONE);
        } else {
            mapHistory.setVisibility(View.VISIBLE);
            mapHuaweiHistory.setVisibility(View.GONE);
            GMapUtil.addSupportMapFragment(this, R.id.id_map_history).getMapAsync(this);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (qsHistoryViewModel == null) {
            // The view model is scoped to this fragment, so it lives as long as the fragment
            // rather than the activity.
            qsHistoryViewModel = ViewModelProviders.of(this).get(QSHistoryViewModel.class);
        }

        // The observer is tied to this fragment's lifecycle. Every emission rebuilds the list from
        // scratch. For example, two entries yield two LatLng points and bounds spanning both.
        qsHistoryViewModel.getEntries2().observe(this, qsHistoryEntries -> {
            mLatLngArrayList = new ArrayList<>();

            for (QSHistoryEntry qsHistoryEntry : qsHistoryEntries) {
                mLatLngArrayList.add(new LatLng(qsHistoryEntry.getLocation().getLatitude(), qsHistoryEntry.getLocation().getLongitude()));
            }

            // An empty history leaves the map untouched, so the camera keeps its default position.
            if (mLatLngArrayList.size() > 0) {
                LatLngBounds.Builder bounds = GMapUtil.setMutipleClusterMarkerOnMap(getActivity(), googleMap, mLatLngArrayList);
                // The camera moves only after the map has loaded, because fitting bounds before
                // layout can fail. Each emission replaces the previous loaded callback.
                googleMap.setOnMapLoadedCallback(() -> GMapUtil.animateCameraAfterOptionsSetted(googleMap, bounds, true));
            }
        });
    }
}
