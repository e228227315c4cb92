package com.elrotro.garden.ui;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * The user agreement, from the app's protocol page.
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/protocol/index.html");
    }
}
