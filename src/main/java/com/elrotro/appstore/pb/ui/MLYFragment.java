/*
 * Shows a fixed web page in a WebView inside a pull-to-refresh layout. A pull reloads the page.
 * The chrome client drives the progress bar and ends the refresh once loading reaches 100.
 * Downloads are handed to whichever app handles the URL.
 */
package com.elrotro.appstore.pb.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.BaseFragment;

public class MLYFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    WebView webView;
    ProgressBar progressBar;
    View rootView;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, WebView settings and first page load are set up only once; later calls return
        // the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragmen_mly, container, false);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.SwipeRefreshLayout);
            webView = (WebView) rootView.findViewById(R.id.WebView);
            webView.setWebChromeClient(new MLYChromeClient());
            progressBar = (ProgressBar) rootView.findViewById(R.id.ProgressBar);
            // Settings are applied before loadUrl so the first page load already uses them.
            configureWebView();
            webView.loadUrl("http://www.baidu.com");
            swipeRefresh.setOnRefreshListener(this);
        }
        return rootView;
    }

    void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webView.requestFocusFromTouch();
        // Downloads are passed to other apps as an ACTION_VIEW intent; if no app can open the
        // link, the error is ignored.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Images load automatically only from KitKat on; below it they are not loaded
        // automatically.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is cleared by onProgressChanged when the reload reaches 100, not
        // here.
        webView.reload();
    }

    class MLYChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the current percent; at 100 it is hidden and the
            // pull-to-refresh spinner stops.
            if (newProgress < 100) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax(100);
                progressBar.setProgress(newProgress);
            } else {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every JavaScript alert straight away and returns true, so no alert dialog
            // is ever shown.
            result.confirm();
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns a 1×1 bitmap whose only pixel is fully transparent, used in place of the
            // default video poster.
            return Bitmap.createBitmap(new int[]{0}, 1, 1, Bitmap.Config.ARGB_8888);
        }
    }

}
