/*
 * Shows web content in the H5WebView screen and turns special links from the page into native
 * actions. The constructor fills the inherited mH5WebViewClient, and onCreate attaches it to
 * mWebView. Its URL hook turns intent links for the com.elrotro.pay host into a ShareSDK share
 * dialog, handles back links with goBack(), and loads every other URL in the same view.
 */
package com.elrotro.mgarden.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.widget.ShareDialog;

import java.util.HashMap;

public class ShareActivity extends H5WebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructor runs before onCreate, so by now mH5WebViewClient already holds the
        // share-aware client built there, and that client is the one attached.
        mWebView.setWebViewClient(mH5WebViewClient);
    }

    public ShareActivity() {
        mH5WebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        final Uri uri = Uri.parse(url);
                        final String scheme = uri.getScheme();
                        // An intent link whose host is com.elrotro.pay fills the ShareParams from
                        // its title, content, image and shareUrl query values, each null when
                        // absent; an intent link with any other host returns false, leaving it to
                        // the WebView's default handling.
                        if (TextUtils.equals(scheme, "intent")) {
                            String host = uri.getHost();
                            if (!TextUtils.isEmpty(host) && host.equals("com.elrotro.pay")) {
                                final Platform.ShareParams params = new Platform.ShareParams();
                                params.setText(uri.getQueryParameter("content"));
                                params.setImageUrl(uri.getQueryParameter("image"));
                                params.setSiteUrl(uri.getQueryParameter("shareUrl"));
                                params.setTitle(uri.getQueryParameter("title"));
                                // The dialog is shown through runOnUiThread, so it is created on
                                // the UI thread whichever thread calls the client.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showShareDialog(uri.getQueryParameter("activityId"), uri.getQueryParameter("orderId"), params);
                                    }
                                });
                                return true;
                            }
                            return false;
                        } else if (TextUtils.equals(scheme, "back")) {
                            goBack();
                            return true;
                        }
                    }
                } catch (Exception e) {

                }
                // Other URLs are loaded in this same WebView. True is returned because loadUrl
                // has already been called.
                view.loadUrl(url);
                return true;
            }
        };
    }

    /**
     * Shows the ShareDialog; when the user picks a platform, ShareSDK looks it up by that name, a
     * listener shows a toast for success, for failure with the error message, or for cancel, and
     * the given params are shared.
     */
    void showShareDialog(String activityId, String orderId, Platform.ShareParams shareParams) {
        ShareDialog dialog = new ShareDialog(this);
        dialog.setListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(String platformMame) {
                Platform platform = ShareSDK.getPlatform(platformMame);
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtils.showToast(platform.getName() + "分享成功！");
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ToastUtils.showToast(platform.getName() + "分享失敗！" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        ToastUtils.showToast(platform.getName() + "分享取消！");
                    }
                });
                platform.share(shareParams);
            }
        });
        dialog.show();
    }
}
