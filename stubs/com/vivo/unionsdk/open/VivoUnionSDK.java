// Stand-in for the vivo UnionSDK (com.vivo.unionsdk.open, not on Maven Central): initialising records the
// app id; no vivo service is reached.
package com.vivo.unionsdk.open;

import android.content.Context;

public class VivoUnionSDK {
    private static String appId;

    public static void initSdk(Context context, String id, boolean debug, VivoConfigInfo config) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
