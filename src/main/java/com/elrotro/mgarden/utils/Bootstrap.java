package com.elrotro.mgarden.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Gives the installation its device id at app start: the id kept in "device_id.xml" (the one
 * AppManager.getDeviceId reads), or a new random one saved there on the first start.
 */
public class Bootstrap {
    public static volatile String deviceId;

    public Bootstrap(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).commit();
        }
        deviceId = id;
    }
}
