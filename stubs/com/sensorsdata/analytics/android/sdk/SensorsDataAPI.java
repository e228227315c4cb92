// Stand-in for the SensorsData analytics SDK's old API (com.sensorsdata.analytics.android.sdk, the
// sharedInstance(ctx, url, DebugMode) form is not on Maven Central). Nothing is sent: events are only
// logged (the install event with the super properties it would carry); the logged-in id and super properties are kept.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance;

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private String loginId;
    private JSONObject superProperties = new JSONObject();

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    /** The instance made by sharedInstance(context, url, mode); an unconfigured one before that. */
    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    public void trackAppCrash() {
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
    }

    public void registerSuperProperties(JSONObject properties) {
        // Replaces earlier super properties; SensorsData merges new keys into them.
        superProperties = properties;
    }

    public void trackInstallation(String eventName) {
        Log.i(TAG, eventName + " " + superProperties);
    }

    public void track(String eventName) {
        Log.i(TAG, eventName);
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + " " + properties);
    }

    public void login(String id) {
        loginId = id;
    }

    public void logout() {
        loginId = null;
    }

    public String getLoginId() {
        return loginId;
    }

    /** Lets the H5 page of webView send its events through this SDK (a no-op here). */
    public void showUpWebView(android.webkit.WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }
}
