/*
 * Shows one web page in a WebView with a progress bar over it. onCreate fixes the address from one
 * of three sources: saved state, the EXTRA_WEB_URL argument set by newInstance, or a default.
 * onCreateView inflates the layout and calls initWebview, which starts the load and wires up the
 * callbacks. Links followed inside the page go to IntentUtil instead of loading in the WebView.
 * The back key steps through the WebView's history before letting normal handling take over.
 */
package qosi.fr.usingqosiframework.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

/**
 * In the {@link #newInstance(String)}, use the factory method
 * to create a new instance of
 * this fragment using the provided parameters.
 * <p>
 * --
 * * To create an instance of this fragment, use new Fragment() and
 * setArguments(Bundle);
 */
public class WebViewUniqueFragment extends Fragment implements View.OnKeyListener {

    public final static String EXTRA_WEB_URL = "extra_web_url";
    WebView mWebView;
    ProgressBar mProgressBar;
    View mView;
    private String mUrl;

    public WebViewUniqueFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url passed to the fragment
     * @return A new instance of fragment WebViewUniqueFragment.
     */
    public static WebViewUniqueFragment newInstance(String url) {
        WebViewUniqueFragment fragment = new WebViewUniqueFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_WEB_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving mUrl lets onCreate restore the same address after the fragment is recreated, and
        // the saved value takes priority over the arguments.
        outState.putString(EXTRA_WEB_URL, mUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(EXTRA_WEB_URL);
        } else if (getArguments() != null) {
            // If an arguments bundle exists but lacks the key, mUrl becomes null rather than
            // falling through to the default.
            mUrl = getArguments().getString(EXTRA_WEB_URL);
        } else {
            mUrl = "http://home.example";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = mView.findViewById(R.id.id_webview);
        mProgressBar = mView.findViewById(R.id.id_progressbar);
        initWebview();
        return mView;
    }

    /**
     * Needs mView already inflated. The progress bar is shown before loading starts, and only
     * onPageFinished hides it again.
     */
    protected void initWebview() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (mWebView == null) {
            mWebView = mView.findViewById(R.id.id_webview);
        }

        mWebView.loadUrl(mUrl);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The listener receives key events only while the WebView holds focus.
        mWebView.setOnKeyListener(this);

        mWebView.setWebViewClient(new WebViewClient() {

            // Returning true stops the WebView from loading the URL itself and leaves IntentUtil
            // to handle it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(WebViewUniqueFragment.this.getActivity(), view, url);
                return true;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                IntentUtil.shouldOverrideUrlFun(WebViewUniqueFragment.this.getActivity(), view, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method, so you can use it in all SDK versions
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });


    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
