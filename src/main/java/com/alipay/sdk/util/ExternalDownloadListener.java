/*
 * Handles WebView download requests by passing the URL to an activity that can view it, rather
 * than downloading in the app; the type, length and file name arguments are ignored.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class ExternalDownloadListener implements DownloadListener {
    ExternalDownloadListener(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final void onDownloadStart(String url, String contentType,
                                      String contentLength, String fileName, long length) {
        try {
            Uri actionUri = Uri.parse(url);
            Intent action = new Intent("android.intent.action.VIEW", actionUri);
            // Needed because starting an activity from a non-activity context requires a new task.
            int flag = Intent.FLAG_ACTIVITY_NEW_TASK;
            action.setFlags(flag);
            // Failures, such as no activity able to handle the URL, are silently dropped.
            this.context.startActivity(action);
        } catch (Throwable e) {
        }
    }
}
