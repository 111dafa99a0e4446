package com.pelrolor.UIViews;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 *
 * Description:
 *  WebViewClient which blanks the monitor page when loading fails
 *
 */
class MonitorWebViewClient extends WebViewClient {
	final MonitorFragment monitorFragment;

	MonitorWebViewClient(MonitorFragment monitorFragment) {
		this.monitorFragment = monitorFragment;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Loads an empty page into the fragment's WebView, the only one this client is attached
		// to.
		monitorFragment.monitorWebView.loadUrl("about:blank");
	}
}
