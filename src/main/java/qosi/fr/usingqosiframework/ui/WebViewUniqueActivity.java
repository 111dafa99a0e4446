package qosi.fr.usingqosiframework.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

/**
 * Shows the page of the intent extra {@link WebViewUniqueFragment#EXTRA_WEB_URL} full screen, like {@link WebViewUniqueFragment}.
 */
public class WebViewUniqueActivity extends AppCompatActivity {

    WebView mWebView;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_webview);
        mWebView = findViewById(R.id.id_webview);
        mProgressBar = findViewById(R.id.id_progressbar);

        // JavaScript is enabled so that pages which rely on scripts work.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(WebViewUniqueActivity.this, view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the load progress from 0 to 100.
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra(WebViewUniqueFragment.EXTRA_WEB_URL));
    }

    @Override
    public void onBackPressed() {
        // Back walks through the page history first and leaves the activity only from the first
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
