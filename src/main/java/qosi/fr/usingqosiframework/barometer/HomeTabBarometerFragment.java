/*
 * Builds two top tabs, each showing a web view fragment whose URL is passed in its bundle under
 * "extra_web_url". One tab shows a fixed podium page. The other shows a map page whose query
 * string carries a JSON object built from the locale, SIM and network operator data and GPS
 * coordinates. initDatas adds the tabs to the inherited tab host in order, and the map URL is
 * built once, when the tabs are set up.
 */
package qosi.fr.usingqosiframework.barometer;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.base.BaseSimpleTopTabhostFragment;
import qosi.fr.usingqosiframework.ui.WebViewUniqueFragment;
import qosi.fr.usingqosiframework.util.TabhostUtil;

import melnenix.QOSI;
import melnenix.SystemMetrics.QSSystemMetricsManager;
import melnenix.TestModule.Model.Exceptions.QSGenericException;

public class HomeTabBarometerFragment extends BaseSimpleTopTabhostFragment {

    @Override
    protected void initDatas() {

        Bundle podiumBundle = new Bundle();
        podiumBundle.putString("extra_web_url", "http://speedportal.example");

        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_barometer_podium", R.string.tab_title_podium,
                WebViewUniqueFragment.class, podiumBundle);


        Bundle mapBundle = new Bundle();
        // If the JSON could not be built, getExtraJsonParam returns an empty string, so the URL
        // ends with "json=" and nothing after it.
        mapBundle.putString("extra_web_url", "https://api.speedportal.example/map.php?json="+getExtraJsonParam());

        TabhostUtil.setNewTextTab(getContext(), fragmentTabHost, "tab_spec_barometer_map", R.string.tab_title_map,
                WebViewUniqueFragment.class, mapBundle);
    }

    /**
     * Errors from the metrics manager or from a JSON put are only logged, so the result is never
     * null: either the full JSON text or an empty string.
     */
    private String getExtraJsonParam() {
        QSSystemMetricsManager qsSystemMetricsManager;
        String extraJsonParam = "";
        try {
            qsSystemMetricsManager = QSSystemMetricsManager.getInstance(QOSI.getApplicationContext());
            JSONObject jsonObject = new JSONObject();
            // This is the country of the default locale in lower case, not the language; for
            // example, the locale en_US gives "us".
            jsonObject.put("lang",Locale.getDefault().getCountry().toLowerCase());
            jsonObject.put("idM",2);
            jsonObject.put("ccg",qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimCountryIso());
            jsonObject.put("longitude",qsSystemMetricsManager.getQsgpsData().getLongitude());
            jsonObject.put("latitude",qsSystemMetricsManager.getQsgpsData().getLatitude());
            jsonObject.put("mMs",qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerSimOperator());
            jsonObject.put("mMn",qsSystemMetricsManager.getQsDeviceData().getTelephonyManagerNetworkOperator());
            extraJsonParam =  jsonObject.toString();
        } catch (JSONException e) {
            Log.e("Barometer", "unable to generate json string :"+e.getMessage());
        } catch (QSGenericException e) {
            Log.e("Barometer", "unable to generate json string :"+e.getMessage());
        }
       return extraJsonParam;
    }
}
