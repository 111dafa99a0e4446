/*
 * Shows a server-rendered map in a WebView, sending the current location and network values read
 * from LiveEntities as one URL-encoded JSON query parameter. onCreateView wires the header
 * buttons, builds the parameters, loads the page with JavaScript enabled and attaches
 * MapWebViewClient, which blanks the view on a load error. It also registers the fragment as the
 * activity's Back listener, so Back and the logo both return to the home fragment.
 */
package com.pelrolor.UIViews;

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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveEntities;

/**
 * <pre>
 *
 * Class:
 * 	MapFragment
 *
 * Description:
 * Fragment which shows the map in a WebView
 *
 * </pre>
 */
public class MapFragment extends Fragment implements View.OnClickListener, MainActivity.OnBackPressedListener {
	/**
	 * Request parameters, rebuilt on each onCreateView from the singleton's values at that moment.
	 */
	JSONObject jsonParam;
	LiveEntities liveEntities;
	Resources resources;
	WebView mapWebView;
	String url;

	@Override
	public void doBack() {
		if(getActivity() instanceof MainActivity){
			((MainActivity) getActivity()).showHomeFragment();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two header views are given this listener, so only these two ids are handled.
		switch (v.getId()) {
		case R.id.navigationDrawerButton:
			if(getActivity() instanceof MainActivity){
				((MainActivity) getActivity()).getSlidingMenu().b();
			}
			break;
		case R.id.logoView:
			if(getActivity() instanceof MainActivity){
				((MainActivity) getActivity()).showHomeFragment();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = layoutInflater.inflate(R.layout.map_fragment, container, false);
		view.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
		view.findViewById(R.id.logoView).setOnClickListener(this);

		// Get the LiveEntities singleton
		liveEntities = LiveEntities.getInstance(getActivity());

		resources = getActivity().getResources();

		// Build the map parameters
		try {
			// If any put fails, the exception is swallowed and the URL carries only the keys added
			// before it.
			jsonParam = new JSONObject();
			jsonParam.put("lang", resources.getString(R.string.lang));
			jsonParam.put("idM", 2);
			jsonParam.put("ccg", liveEntities.getCcg());
			jsonParam.put("longitude", liveEntities.getLongitude());
			jsonParam.put("latitude", liveEntities.getLatitude());
			jsonParam.put("mMs", liveEntities.getMms());
			jsonParam.put("mMn", liveEntities.getMmn());
		} catch (JSONException e) {
		}

		// Uri.encode escapes the JSON so it travels as a single query value; for example {"idM":2}
		// becomes %7B%22idM%22%3A2%7D.
		url = "https://api.netmeter.example/map.php?json="+Uri.encode(jsonParam.toString());
		mapWebView = (WebView) view.findViewById(R.id.MapWebView);
		mapWebView.setWebChromeClient(new WebChromeClient());
		mapWebView.setWebViewClient(new MapWebViewClient(this));
		mapWebView.getSettings().setJavaScriptEnabled(true);
		mapWebView.loadUrl(url);
		((MainActivity) getActivity()).setOnBackPressedListener(this);
		return view;
	}
}
