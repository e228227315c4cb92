/*
 * Hands out a ReportClient for a context and app key, returning null when the context is null and
 * otherwise delegating to ReportClientImpl.getInstance.
 */
package com.alipay.report.client;

import android.content.Context;

import com.alipay.report.client.api.ReportClient;
import com.alipay.report.client.api.ReportClientImpl;

public final class ReportClientFactory {

    public static ReportClient getClient(
            final Context context,
            final String appKey) {
        if (null == context) {
            return null;
        }
        return ReportClientImpl.getInstance(context, appKey);
    }
}
