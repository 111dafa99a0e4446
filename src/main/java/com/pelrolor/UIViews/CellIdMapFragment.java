/*
 * Loads the cellid.php page into a WebView, passing the same JSON parameters as the other pages of
 * this kind. onCreateView does the work in order: inflate the layout, hook the drawer and logo
 * buttons, gather the lang resource, an idM of 2 and the LiveEntities location and network values,
 * encode them into the URL and start the load. After that it registers the fragment with
 * MainActivity for back presses. The later callbacks, onClick and doBack, only navigate and never
 * rebuild the URL.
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
import android.webkit.WebViewClient;

import com.pelrolor.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveEntities;

public class CellIdMapFragment extends Fragment implements View.OnClickListener, MainActivity.OnBackPressedListener {

	String url;
	JSONObject jsonParam;
	WebView cellIdMapWebView;

	LiveEntities liveEntities;
	Resources resources;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigationDrawerButton:
			// Both cases check the host type first; a detached fragment returns null from
			// getActivity(), which fails this test.
			if (getActivity() instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.getSlidingMenu().b();
			}
			break;

		case R.id.logoView:
			if (getActivity() instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) getActivity();
				mainActivity.showHomeFragment();
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.cell_id_map_fragment, container, false);

		rootView.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
		rootView.findViewById(R.id.logoView).setOnClickListener(this);

		liveEntities = LiveEntities.getInstance(getActivity());
		resources = getActivity().getResources();

		try {
			// If any put throws JSONException, the keys after it are left out and the partial
			// object is still encoded into the URL below.
			jsonParam = new JSONObject();

			jsonParam.put("lang", resources.getString(R.string.lang));
			jsonParam.put("idM", 2);

			jsonParam.put("ccg", liveEntities.getCcg());
			jsonParam.put("longitude", liveEntities.getLongitude());
			jsonParam.put("latitude", liveEntities.getLatitude());
			jsonParam.put("mMs", liveEntities.getMMs());
			jsonParam.put("mMn", liveEntities.getMMn());
		} catch (JSONException e) {
		}

		url = "https://api.network-metrics.example/cellid.php?json=" + Uri.encode(jsonParam.toString());

		// The view id here starts with a capital C, unlike the lowercase ids used in the sibling
		// fragments' layouts.
		cellIdMapWebView = (WebView) rootView.findViewById(R.id.CellIdMapWebView);

		cellIdMapWebView.setWebChromeClient(new WebChromeClient());
		cellIdMapWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				// Error handler swaps the page for about:blank, leaving a blank view.
				cellIdMapWebView.loadUrl("about:blank");
			}
		});
		// JavaScript is switched on before loadUrl so the first page load already runs its
		// scripts.
		cellIdMapWebView.getSettings().setJavaScriptEnabled(true);
		cellIdMapWebView.loadUrl(url);

		((MainActivity) getActivity()).setOnBackPressedListener(this);
		return rootView;
	}

	@Override
	public void doBack() {
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			mainActivity.showHomeFragment();
		}
	}
}
