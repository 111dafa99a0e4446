/*
 * Shows a monitor web page in a WebView and gives the fragment the same header and Back behaviour
 * as the map screen. The URL is read from a string resource, so no live values are sent.
 * MonitorWebViewClient blanks the view on a load error, and registering as the activity's Back
 * listener makes Back return to the home fragment.
 */
package com.pelrolor.UIViews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pelrolor.R;

/**
 * Fragment which shows the monitor page in a WebView
 */
public class MonitorFragment extends Fragment implements View.OnClickListener, MainActivity.OnBackPressedListener {
	WebView monitorWebView;
	String url;

	/**
	 * Back never leaves the activity from this screen; it always swaps the home fragment in.
	 */
	@Override
	public void doBack() {
		if(getActivity() instanceof MainActivity){
			((MainActivity) getActivity()).showHomeFragment();
		}
	}

	@Override
	public void onClick(View v) {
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
		final View view = layoutInflater.inflate(R.layout.monitor_fragment, container, false);
		view.findViewById(R.id.navigationDrawerButton).setOnClickListener(this);
		view.findViewById(R.id.logoView).setOnClickListener(this);
		// Read from string resources, so the address can differ by device configuration without
		// code changes.
		url = getActivity().getResources().getString(R.string.monitor_url);
		monitorWebView = (WebView) view.findViewById(R.id.monitorWebView);
		monitorWebView.setWebChromeClient(new WebChromeClient());
		monitorWebView.setWebViewClient(new MonitorWebViewClient(this));
		monitorWebView.getSettings().setJavaScriptEnabled(true);
		monitorWebView.loadUrl(url);

		((MainActivity) getActivity()).setOnBackPressedListener(this);
		return view;
	}
}
