// Stand-in for Umeng's game analytics (com.umeng.analytics.game, not on Maven Central): page
// resume/pause reports, which go nowhere here.
package com.umeng.analytics.game;

import android.content.Context;

public class UMGameAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
