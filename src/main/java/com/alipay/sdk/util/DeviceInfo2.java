/*
 * Reads device identifiers (IMEI, IMSI, Wi-Fi MAC) once into a lazily created singleton and
 * normalises them to fixed-width forms. Its getters return fifteen zeros when a value is missing.
 * Static helpers report the active network type, an eight-character device id taken from the IMEI,
 * and the configuration locale.
 */
package com.alipay.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceInfo2 {
    /**
     * Cached after the first getInstance call, so the identifiers are read only once per process.
     */
    private static DeviceInfo2 instance = null;
    public String macAddress;
    private String imsi;
    private String imei;
    /**
     * The context matters only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context);
        }
        return instance;
    }

    private DeviceInfo2(Context context) {
        // Any exception here skips the remaining reads, leaving those fields null, but the finally
        // block still supplies a MAC value.
        try {
            TelephonyManager telMan = (TelephonyManager) context
                    .getApplicationContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
            setImei(telMan.getDeviceId());
            String subscriberId = telMan.getSubscriberId();
            if (subscriberId != null) {
                // Pads or truncates to exactly 15 characters: "12345" becomes "123450000000000".
                subscriberId = (subscriberId + "000000000000000").substring(0, 15);
            }
            imsi = subscriberId;

            WifiManager wifiMan = (WifiManager) context.getApplicationContext().getSystemService(
                    Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure, so macAddress is never empty once construction ends.
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = "00:00:00:00:00:00";
            }
        }
    }

    public final String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = "000000000000000";
        }
        return imsi;
    }

    public final String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000000";
        }
        return imei;
    }

    private void setImei(String imei) {
        if (imei != null) {
            // Each non-digit byte becomes '0', then the result is padded or cut to 15 characters:
            // "35-12" becomes "35012", then "350120000000000".
            byte[] c = imei.getBytes();
            for (int i = 0; i < c.length; i++) {
                if (c[i] < '0' || c[i] > '9') {
                    c[i] = '0';
                }
            }
            String newIMEI = new String(c);
            newIMEI = (newIMEI + "000000000000000").substring(0, 15);
            imei = newIMEI;
        }
        // A null argument leaves the field null, and getImei later substitutes fifteen zeros.
        this.imei = imei;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkType ret;
        try {
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Mobile networks are mapped by subtype; Wi-Fi maps to WIFI; no active network or any
            // other type maps to NONE.
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = info.getSubtype();
                ret = NetworkType.fromSubtype(subType);
            } else if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                ret = NetworkType.WIFI;
            }
            else {
                ret = NetworkType.NONE;
            }
        } catch (Exception e) {
            ret = NetworkType.NONE;
        }
        return ret;
    }

    public static String getShortDeviceId(Context context) {
        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance(context);
        // getImei always returns 15 characters, so the eight-character result is the first eight
        // IMEI digits: "356938035643809" yields "35693803".
        String id = deviceInfo2.getImei();
        id += "|";

        String imsi = deviceInfo2.getImsi();
        if (TextUtils.isEmpty(imsi)) {
            id += "000000000000000";
        } else {
            id += imsi;
        }
        int bufferSize = 8;
        return id.substring(0, bufferSize);
    }

    public static String getLocale(Context appContext) {
        String locale = "";
        try {
            // A null context or any Throwable gives an empty string; otherwise a value such as
            // "en_US".
            locale = appContext == null ? "" : appContext.getResources().getConfiguration().locale.toString();
        } catch (Throwable e) {
        }
        return locale;
    }
}
