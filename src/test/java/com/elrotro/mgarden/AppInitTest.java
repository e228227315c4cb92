package com.elrotro.mgarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.mgarden.utils.Bootstrap;
import com.elrotro.mgarden.utils.SharedPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** App start in the main process: device id, the preset common pack, analytics setup, and the local logout broadcast it listens to. */
@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Test
    public void mainProcessStartGivesTheDeviceAnIdAndSharesTheContext() {
        MGardenApplication app = (MGardenApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MGardenApplication.instance);
        assertSame(app, AppContext.context);
        String saved = app.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE).getString("device_id", "");
        assertFalse(saved.isEmpty());
        assertEquals(saved, Bootstrap.deviceId);
        // a second start keeps the id the device already has
        new Bootstrap(app);
        assertEquals(saved, Bootstrap.deviceId);
    }

    @Test
    public void mainProcessStartInstallsTheCommonPack() throws Exception {
        MGardenApplication app = (MGardenApplication) RuntimeEnvironment.getApplication();
        android.content.SharedPreferences installed = app.getSharedPreferences("class", Context.MODE_PRIVATE);
        for (int i = 0; i < 600 && !installed.contains("common"); i++) Thread.sleep(50);
        assertEquals(1, com.alibaba.fastjson.JSONObject.parseObject(installed.getString("common", "{}")).getIntValue("zip_version"));
        java.io.File common = new java.io.File(app.getExternalFilesDir(""), "classes/common");
        assertTrue(new java.io.File(common, "ui/titlebar/img/star.atlas").isFile());
    }

    @Test
    public void mainProcessStartSetsUpAnalyticsWithTheAppsVersion() throws Exception {
        RuntimeEnvironment.getApplication();
        java.util.List<org.robolectric.shadows.ShadowLog.LogItem> events = org.robolectric.shadows.ShadowLog.getLogsForTag("SensorsDataAPI");
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg, events.get(0).msg.startsWith("AppInstall "));
        org.json.JSONObject superProperties = new org.json.JSONObject(events.get(0).msg.substring("AppInstall ".length()));
        assertEquals("3.2.3.190507", superProperties.getString("app_version"));
        assertEquals("麦田园", superProperties.getString("app_type"));
    }

    @Test
    public void logoutBroadcastForgetsTheAccount() {
        MGardenApplication app = (MGardenApplication) RuntimeEnvironment.getApplication();
        SharedPrefs.putString(app, "SP_TOKEN_KEY", "t1");
        SharedPrefs.putString(app, "SP_UID_KEY", "800001");
        SharedPrefs.putString(app, "location", "somewhere");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.elrotro.appstore.LoginOut"));
        ShadowLooper.idleMainLooper();
        assertNull(SharedPrefs.getString(app, "SP_TOKEN_KEY"));
        assertEquals("", SharedPrefs.getString4(app, "SP_UID_KEY"));
        assertEquals("somewhere", SharedPrefs.getString(app, "location"));
    }
}
