// Stand-in for the vivo UnionSDK (com.vivo.unionsdk.open, not on Maven Central): initialising records the
// app id; no vivo service is reached.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

public class VivoUnionSDK {
    private static String appId;

    public static void initSdk(Context context, String id, boolean debug, VivoConfigInfo config) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    /** No vivo pay service is present: every payment answers unpaid (status false). */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        if (callback != null) {
            callback.onVivoPayResult(payInfo == null ? null : payInfo.getCpOrderNo(), false, "vivo pay service not available");
        }
    }
}
