/*
 * Shows a single web map of the results for a QSCycle. onCreate reads the cycle from the arguments
 * and observes QSResultsViewModel results, with this fragment as owner. Each delivery calls
 * initDatas, which shows the progress bar and loads a markers URL built from the view model's
 * latitude and longitude plus the auth token. It also installs clients that hand link navigation
 * to IntentUtil, log load errors, track progress and hide the bar when a page finishes.
 * onCreateView inflates the layout once and keeps it across view recreation.
 */
package qosi.fr.usingqosiframework.test.result.map;

import android.net.Uri;
import android.os.Bundle;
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import qosi.fr.qosiui.Results.QSResultsViewModel;
import qosi.fr.usingqosiframework.R;
import qosi.fr.usingqosiframework.util.IntentUtil;

import melnenix.Database.room.Entities.QSCycle;
import melnenix.QOSI;

import timber.log.Timber;

/**
 * 地图 tab
 */

public class TestTabMapFragment extends Fragment {

    private View mRootView;

    private QSCycle mQsCycle;
    private QSResultsViewModel qsResultsViewModel;
    WebView mWebView;
    ProgressBar mProgressBar;


    public static TestTabMapFragment newInstance(QSCycle qsCycle) {

        TestTabMapFragment fragment = new TestTabMapFragment();
        Bundle bundle = new Bundle();
        if (qsCycle != null) {
            bundle.putSerializable("extra_qscycle_bundle", qsCycle);
        }
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("TestTabDetailFragment");
        // Empty or absent arguments leave mQsCycle null, and getResults is then called with null.
        if (getArguments() != null && !getArguments().isEmpty()) {
            mQsCycle = (QSCycle) getArguments().get("extra_qscycle_bundle");
        }

        if (qsResultsViewModel == null) {
            qsResultsViewModel = ViewModelProviders.of(TestTabMapFragment.this).get(QSResultsViewModel.class);
        }

        // LiveData delivers to a lifecycle owner only once the owner is started, which comes after
        // onCreateView, so mWebView and mProgressBar are set by the time initDatas runs.
        qsResultsViewModel.getResults(mQsCycle).observe(this, qSJoinCycleScoreDataTypes -> {
            initDatas();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, and the child views are looked up again on
        // every call so the fields point into it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_test_result_viewpager_map, container, false);
        }

        mWebView = mRootView.findViewById(R.id.id_webview);

        mProgressBar = mRootView.findViewById(R.id.id_progressbar);
        return mRootView;
    }

    private void initDatas() {
        mProgressBar.setVisibility(ProgressBar.VISIBLE);
        // Coordinates are concatenated using Java's default double formatting. For example, 48.85
        // and 2.35 give markers?latitude=48.85&longitude=2.35&apps=1&token= followed by the token.
        mWebView.loadUrl("https://maps.example/markers?latitude="
                .concat(qsResultsViewModel.getLatitude() + "&longitude="+ qsResultsViewModel.getLongitude()
                        +"&apps=1&token="
                        + QOSI.getAuthToken()
                ));
        // 设置可用JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);

        // 指定WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);
                // Returning true stops the WebView from navigating itself, so every link is routed
                // to IntentUtil instead.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                final Uri uri = request.getUrl();
                String url = uri.toString();
                IntentUtil.shouldOverrideUrlFun(getActivity(), view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Timber.e(description + " - " + failingUrl);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The newer error callback forwards to the legacy overload, so both API paths log
                // the same description and URL.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP errors are ignored

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page load reveals the WebView and hides the progress bar.
                mWebView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(ProgressBar.GONE);
            }
        });
        // 设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                mProgressBar.setProgress(newProgress);
            }
        });
    }


}
