/*
 * Chooses the mobile gateway URL: a fixed development endpoint in dev mode, otherwise
 * AppConfig.gatewayUrl.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvConfig;
import com.alipay.sdk.config.AppConfig;

public final class GatewayHelper {
    public static String getGatewayUrl(Context mContext) {
        String gatewayUrl;
        if (EnvConfig.isDevMode()) {
            gatewayUrl = "https://mobilegw.alipaydev.com/mgw.htm";
        } else if (mContext == null) {
            gatewayUrl = AppConfig.gatewayUrl;
        } else {
            gatewayUrl = AppConfig.gatewayUrl;
            if (TextUtils.isEmpty(gatewayUrl)) {
                gatewayUrl = AppConfig.gatewayUrl;
            }
        }
        return gatewayUrl;
    }
}
