// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had here.
// It sends nothing anywhere: events are only written to the log.
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "profile sign-in " + userId);
    }
}
