/*
 * Builds a map screen with three web-view tabs (around me, city, region). Each tab loads a map
 * page whose query string carries a location, an operator code, a network family and, when the app
 * is connected, an auth token. The arguments decide where those values come from. With the
 * fromTest flag set, it observes the stored cycle's results through the view model and builds the
 * tabs inside that callback. Otherwise it reads the values straight from the arguments and builds
 * the tabs at once. In both paths initTabs runs only after the fields it reads have been filled.
 */
package qosi.fr.usingqosiframework.test.result.map;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.QOSI;
import melnenix.TestModule.Model.QSNetworkFamily;

/**
 * 地图页面的fragment
 */

public class TestResultMapFragment extends BaseSimpleTopTabhostFragment {


    /**
     * Cycle passed in by newInstance under "extra_qscycle_bundle"; it stays absent from the
     * arguments when null was given.
     */
    private QSCycle mQsCycle;
    /**
     * Created lazily in initDatas and scoped to this fragment, so repeated calls reuse the same
     * instance.
     */
    private QSResultsViewModel qsResultsViewModel;
    /**
     * Location and network fields are filled by initDatas before initTabs formats them into every
     * tab URL.
     */
    private double latitudeParam;
    private double longitudeParam;
    private String mccmncParam;
    private String networkParam;
    /**
     * Only used on the test path, where it becomes the markerPerf parameter of the around-me URL.
     */
    private int score;
    /**
     * Chooses which URL variant initTabs builds. It is copied from the branch taken in initDatas,
     * not read back from the arguments.
     */
    private boolean fromTest;


    /**
     * Only the cycle and the flag are stored here. The latitude, longitude, network and operator
     * keys read when fromTest is false are not put, so without them Bundle returns 0.0 for the
     * doubles and null for the strings.
     */
    public static TestResultMapFragment newInstance(QSCycle qsCycle, boolean fromTest) {

        TestResultMapFragment fragment = new TestResultMapFragment();
        Bundle bundle = new Bundle();
        if (qsCycle != null) {
            bundle.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        bundle.putBoolean("fromTest",fromTest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initDatas() {
        // A true fromTest flag takes the view-model path. Any other case reads plain values from
        // the arguments.
        if (getArguments() == null || getArguments().getBoolean("fromTest")) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
            if (qsResultsViewModel == null) {
                qsResultsViewModel = ViewModelProviders.of(TestResultMapFragment.this).get(QSResultsViewModel.class);
            }
            // The emitted list is ignored. The values are pulled from the view model's getters
            // instead, so those getters must already reflect this cycle when the observer fires.
            qsResultsViewModel.getResults(mQsCycle).observe(this, qsJoinCycleScoreDataTypes -> {
                latitudeParam = qsResultsViewModel.getLatitude();
                longitudeParam = qsResultsViewModel.getLongitude();
                // getValue returns a boxed value that is unboxed into the int field.
                score = qsResultsViewModel.getScore().getValue();
                mccmncParam = qsResultsViewModel.getCycle().getMccmnc();
                // The numeric network family is turned into the string sent as the network
                // parameter.
                networkParam = QSNetworkFamily.getStringFromFamily(qsResultsViewModel.getCycle().getFamily());
                fromTest = true;
                initTabs();
            });
        } else {
            // Marks the plain-arguments path, so the around-me URL is built without markerPerf.
            fromTest = false;
            latitudeParam = getArguments().getDouble("latitude");
            longitudeParam = getArguments().getDouble("longitude");
            networkParam = getArguments().getString("network");
            mccmncParam = getArguments().getString("operator");
            initTabs();
        }
    }

    protected void initTabs() {

        Bundle aroundMeBundle = new Bundle();
        // When connected, "&token=..." is appended to all three URLs. Otherwise the suffix is
        // empty and each URL ends at apps=1.
        String tokenParam = QOSI.isConnectedToApp() ? String.format("&token=%s", QOSI.getAuthToken()) :"";
        // Example: latitude 48.85, longitude 2.35 and score 75 yield
        // "markers?latitude=48.85&partner=inc&longitude=2.35&...&markerPerf=75&apps=1" followed by
        // the token suffix.
        if (fromTest) {
            //show mark
            aroundMeBundle.putString(
                    "extra_web_url",
                    String.format(
                            "%smarkers?latitude=%s&partner=inc&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&markerPerf=%d&apps=1%s",
                            "https://maps.example/",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            score,
                            tokenParam
                    ));
        } else {
            //没有show mark
            aroundMeBundle.putString(
                    "extra_web_url",
                    String.format(
                            "%smarkers?latitude=%s&partner=inc&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s",
                            "https://maps.example/",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            tokenParam
                    ));
        }



        // Adds the first tab. The WebViewUniqueFragment receives its URL through the
        // "extra_web_url" bundle key.
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost,
                "tab_spec_map_around_me", R.string.tab_title_around_me,
                WebViewUniqueFragment.class, aroundMeBundle);

        // The city tab targets the cities page with a fixed country=fr and zoomLevel=city.
        Bundle myCityBundle = new Bundle();
        if(fromTest){
            myCityBundle.putString(
                    "extra_web_url",
                    String.format(
                            "https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            tokenParam
                    ));
        }else{
            myCityBundle.putString(
                    "extra_web_url",
                    String.format(
                            "https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=city&apps=1%s",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            tokenParam
                    ));
        }


        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost,
                "tab_spec_map_my_city", R.string.tab_title_city,
                WebViewUniqueFragment.class, myCityBundle);

        // The region tab uses the same cities page as the city tab but with zoomLevel=area.
        Bundle myRegionBundle = new Bundle();
        if(fromTest){
            myRegionBundle.putString(
                    "extra_web_url",
                    String.format(
                            "https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=area&apps=1%s",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            tokenParam
                    ));
        }else{
            myRegionBundle.putString(
                    "extra_web_url",
                    String.format(
                            "https://maps.example/cities?partner=inc&country=fr&latitude=%s&longitude=%s&protocol=dl&operator=%s&network=%s&zoomLevel=area&apps=1%s",
                            Double.toString(latitudeParam),
                            Double.toString(longitudeParam),
                            mccmncParam,
                            networkParam,
                            tokenParam
                    ));

        }


        // The region tab is added last, after around-me and city, following the order of the
        // setNewTextTab calls.
        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost,
                "tab_spec_map_my_region", R.string.tab_title_region,
                WebViewUniqueFragment.class, myRegionBundle);
    }
}
