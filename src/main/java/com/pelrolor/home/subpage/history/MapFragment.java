/*
 * Loads a web map page into a WebView, using parameters built from the language resource and the
 * current JobManager session values. The parameters become a JSON object, which is encoded into
 * the page's query string before loading with JavaScript enabled. The fragment registers itself
 * with MainActivity as the home listener; the drawer button toggles the drawer, while the logo and
 * the back key return to the home page.
 */
package com.pelrolor.home.subpage.history;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelrolor.R;
import com.pelrolor.home.BackHandler;
import com.pelrolor.home.MainActivity;
import com.pelrolor.job.JobManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment implements View.OnClickListener, BackHandler {
	
	WebView webView;
	String url;
	
	JSONObject params;
	JobManager session;
	Resources resources;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.map_fragment, container, false);
		
		result.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
        result.findViewById(R.id.logoView).setOnClickListener(this);

        session = JobManager.getInstance();
		resources = this.getActivity().getResources();
		
		// If any put fails, the keys after it are not added, but the URL is still built from
		// whatever params holds.
		try {
			params = new JSONObject();
			params.put("lang", resources.getString(R.string.lang));
			params.put("idM", 2);
			params.put("ccg", session.getCcg());
			params.put("longitude", session.getLongitude());
			params.put("latitude", session.getLatitude());
			params.put("mMs", session.getMmSpeed());
			params.put("mMn", session.getMmNumber());
		} catch (JSONException e) {}

		// Uri.encode percent-encodes the JSON text so that its braces, quotes and commas travel as
		// a single query value.
		url = "https://api.mapservice.example/map.php?json="+Uri.encode(params.toString());
		
		webView = (WebView) result.findViewById(R.id.MapWebView);
		webView.setWebChromeClient(new WebChromeClient());
		// The client is given this fragment; JavaScript must be enabled below for the page's map
		// to run.
		webView.setWebViewClient(new MapWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		
		((MainActivity) getActivity()).setHomeListener(MapFragment.this);

		
		return result;
	}

	@Override
	public void onClick(View v) {
		// Both actions happen only when the host is MainActivity; other ids and hosts do nothing.
		switch(v.getId()) {
		case R.id.navigationDrawerButton :
			if(getActivity() instanceof MainActivity)
				((MainActivity) getActivity()).toggleDrawer();
			break;
		case R.id.logoView :
			if(getActivity() instanceof MainActivity)
				((MainActivity) getActivity()).showHome();
			break;
		default:break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns to the home page instead of leaving the screen, as long as the host
		// is MainActivity.
		if(getActivity() instanceof MainActivity)
			((MainActivity) getActivity()).showHome();
	}
}
