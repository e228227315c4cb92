/*
 * Reads the WX_APP_ID meta-data value from the app's manifest once and caches it in a static
 * field; a missing key or a failed package lookup yields an empty string, which is cached too.
 */
package com.elrotro.appstore.pstory.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class WxAppIdHolder {
    static String wxAppId;

    public static String getWxAppId(Context context) {
        if (wxAppId == null)
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                wxAppId = appInfo.metaData.getString("WX_APP_ID", "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                wxAppId = "";
            }
        return wxAppId;
    }
}
