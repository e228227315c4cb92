/*
 * Dialog that shows the privacy agreement from a bundled HTML asset in a WebView, sizing its width
 * from the screen each time it is shown.
 */
package com.elrotro.mgarden.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.elrotro.appstore.pstory.R;

//隐私协议
public class ProtocolDialog extends Dialog {


    WebView webView;

    public ProtocolDialog(Context context) {
        super(context, 2131427565);
        setContentView(R.layout.dialog_protocol);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.webview);

    }

    @Override
    public void show() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Landscape uses 80% of the width and portrait 90%; e.g. 1920x1080 gives 1536 px and
        // 1080x1920 gives 972 px.
        if (getContext().getResources().getDisplayMetrics().widthPixels > getContext().getResources().getDisplayMetrics().heightPixels) {
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        } else {
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9f);
        }
        getWindow().setAttributes(params);


        super.show();
        // Loaded after super.show() because webView is found in onCreate, which runs on the first
        // show.
        webView.loadUrl("file:///android_asset/protocol/index.html");
    }
}
