/*
 * Replaces a failed map load with an empty page.
 */
package com.pelrolor.UIViews;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 *
 * Description:
 *  WebViewClient which blanks the map when loading fails
 *
 */
class MapWebViewClient extends WebViewClient {
	final MapFragment mapFragment;

	MapWebViewClient(MapFragment mapFragment) {
		this.mapFragment = mapFragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Uses the fragment's WebView field rather than the view argument; this client is attached
		// only to that WebView.
		mapFragment.mapWebView.loadUrl("about:blank");
	}
}
