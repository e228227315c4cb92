// Stand-in for the Baidu AI update SDK (com.baidu.aiupdatesdk, not on Maven Central). The Baidu store's
// update service is not reachable here: every check answers "no newer version", nothing is downloaded.
package com.baidu.aiupdatesdk;

import android.content.Context;

public class AIUpdateSDK {

    public static void updateCheck(Context context, CheckUpdateCallback callback) {
        if (callback != null) {
            callback.onCheckUpdateCallback(null);
        }
    }

    public static void updateDownload(Context context) {
    }
}
