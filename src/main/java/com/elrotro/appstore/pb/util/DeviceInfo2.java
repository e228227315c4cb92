package com.elrotro.appstore.pb.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device, channel and build values of the picture-book app: the channel and the SDK app ids come
 * from the manifest's meta-data, and H5 links get the signed-in user and channel appended.
 */
public class DeviceInfo2 {

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    private static String metaString(Context context, String key, String def) {
        Bundle data = metaData(context);
        if (data == null || data.get(key) == null) {
            return def;
        }
        return String.valueOf(data.get(key));
    }

    public static String getChannel(Context context) {
        return metaString(context, "UMENG_CHANNEL", "elrotro");
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getWxAppId(Context context) {
        return metaString(context, "WX_APP_ID", "");
    }

    public static String getVivoAppId(Context context) {
        return metaString(context, "VIVO_APP_ID", "");
    }

    public static String getHuaweiPayPublicKey(Context context) {
        return metaString(context, "HUA_WEI_PAY_RSA_KEY_PUBLIC", "");
    }

    public static boolean isHuawei(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(getChannel(context));
    }

    public static boolean isSensorsDataEnabled(Context context) {
        Bundle data = metaData(context);
        return data != null && data.getBoolean("SENSORS_DATA_ENABLE", false);
    }

    /**
     * Appends the signed-in user's uid and token, the channel and the device type to an H5 link.
     */
    public static String appendCommonParams(String url) {
        Context context = com.elrotro.appstore.pb.base.AppContext.context;
        if (TextUtils.isEmpty(url) || context == null) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", SpUtils.getString3(context, "SP_KEY_USER_ID"))
                .appendQueryParameter("token", SpUtils.getString3(context, "SP_KEY_USER_TOKEN"))
                .appendQueryParameter("channel", getChannel(context))
                .appendQueryParameter("deviceType", "android")
                .build().toString();
    }

    /**
     * Opens a link with ACTION_VIEW, by this app's own activities when one takes it, else by any.
     */
    public static boolean openUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setPackage(context.getPackageName());
        try {
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent.setPackage(null);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
