package com.elrotro.mgarden.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elrotro.mgarden.BuildConfig;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Channel and device facts. The channel is the build's; the per-channel keys (vivo app id, WeChat
 * app id, analytics switch, first-release flag) come from the application's manifest meta-data.
 */
public class DeviceInfo2 {

    public static String getChannel(Context context) {
        String channel = metaString(context, "CHANNEL");
        return channel == null || channel.length() == 0 ? BuildConfig.channel : channel;
    }

    public static boolean isHuawei(Context context) {
        return getChannel(context).toLowerCase().startsWith("huawei");
    }

    public static boolean isVivo(Context context) {
        return getChannel(context).toLowerCase().startsWith("vivo");
    }

    public static String getVivoAppId(Context context) {
        return nonNull(metaString(context, "VIVO_APP_ID"));
    }

    public static String getWeChatAppId(Context context) {
        return nonNull(metaString(context, "WECHAT_APP_ID"));
    }

    /** The channel's Huawei pay RSA public key ("" when the build has none). */
    public static String getHuaweiPayKey(Context context) {
        return nonNull(metaString(context, "HUAWEI_PAY_KEY"));
    }

    public static boolean isSensorsDataEnabled(Context context) {
        Bundle meta = meta(context);
        return meta != null && meta.getBoolean("SENSORS_DATA_ENABLE", false);
    }

    /** Whether this build is the channel's first release (its own launch artwork). */
    public static boolean isFirstIssue(Context context) {
        Bundle meta = meta(context);
        return meta != null && meta.getBoolean("FIRST_ISSUE", false);
    }

    /** Name of the current process, e.g. "com.elrotro.mgarden" or "com.elrotro.mgarden:lesson". */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /** The default input method's component name ("" when none is set). */
    public static String getInputMethod(Context context) {
        return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /** The Wi-Fi interface's hardware address as aa:bb:..., "" when there is none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The phone's IMEI, "" without the phone-state permission or a telephony service. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    private static Bundle meta(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String metaString(Context context, String key) {
        Bundle meta = meta(context);
        Object value = meta == null ? null : meta.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
