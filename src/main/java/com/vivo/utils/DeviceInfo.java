/*
 * Caches device, screen and app-version facts in static fields, filled once by initInfo and read
 * back through plain getters. Until initInfo runs, the getters return zero, null, -1 or "0".
 * initInfo stores the context first because getScreenSizeOfDevice reads it, then fills screen
 * metrics, status bar height and the version fields split from a system property. Its last step is
 * PackageUtil.initPackageInfo, which fills the version code and name.
 */
package com.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceInfo {
    private static final String TAG = "BBKCloud.DeviceInfo";

    private static final int INVALID_VERCODE = -1;
    private static final String INVALID_VERNAME = "0";
    /**
     * Set by initInfo before getScreenSizeOfDevice runs; that method depends on it being non-null.
     */
    private static Context mContext = null;

    // package build info
    private static int mVerCode = INVALID_VERCODE;
    private static String mVerName = INVALID_VERNAME;

    // device info
    private static String sSoftwareVersion;
    private static String sDeviceModel;
    private static String sDeviceSoftwareVersion;

    // screen info
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static int mStatusBarHeight;
    private static float mScreenDensity;
    private static double mScreenInch;

    /** Init */
    public static void initInfo(Context context) {
        mContext = context;

        Resources resource = context.getResources();
        try {
            DisplayMetrics dm = resource.getDisplayMetrics();
            mScreenWidth = dm.widthPixels;
            mScreenHeight = dm.heightPixels;
            mScreenDensity = dm.density;
            mScreenInch = getScreenSizeOfDevice();
        } catch (Exception e) {
            VLog.e(TAG, "get Resource is null or getDisplaymetrics is null");
            // If the display metrics or the inch calculation throw, all four screen fields fall
            // back together to these fixed defaults.
            mScreenWidth = 720;
            mScreenHeight = 1080;
            mScreenDensity = 2f;
            mScreenInch = 5;
        }

        // Reset first so a failed lookup leaves a height of 0 rather than a value from an earlier
        // call.
        mStatusBarHeight = 0;
        try {
            // The resource id is read by reflection from the platform's internal dimen class, then
            // turned into pixels with this app's resources.
            Integer statusBarId = (Integer) ReflectionHelper.getStaticProperty("com.android.internal.R$dimen", "status_bar_height");
            int statusBarHeight = resource.getDimensionPixelSize(statusBarId);
            mStatusBarHeight = statusBarHeight;
        } catch (Exception e) {
            VLog.e(TAG, "Status Bar Height: get failed");
        }

        final String skey = "ro.vivo.product.version";
        String version = SystemPropertiesReflectHelper.getValue(skey, null);
        if (version != null) {
            sSoftwareVersion = version;
            // The value is split on underscores: "a_b_c" gives model "a" and software version "c".
            // With fewer than three parts, the model is set first and array[2] then throws, so the
            // software version keeps its previous value.
            String[] array = version.split("_");
            try {
                sDeviceModel = array[0];
                sDeviceSoftwareVersion = array[2];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        PackageUtil.initPackageInfo(mContext);

    }

    public static String getSoftwareVersion() {
        return sSoftwareVersion;
    }

    public static String getDeviceModel() {
        return sDeviceModel;
    }

    public static String getDeviceSoftwareVersion() {
        return sDeviceSoftwareVersion;
    }

    /**
     * Diagonal in inches, from the real pixel size divided by the x and y dpi per axis. Example:
     * 1080x2400 at 400 dpi gives 2.7 and 6.0, and sqrt(7.29+36) is about 6.58. If getRealSize
     * fails, the point stays 0,0 and the result is 0.
     */
    private static double getScreenSizeOfDevice() {
        Context context = mContext;
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        try {
            Display display = windowManager.getDefaultDisplay();
            display.getRealSize(point);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    public static int getDeviceWidth() {
        return mScreenWidth;
    }

    public static double getDeviceScreenInch() {
        return mScreenInch;
    }

    public static int getDeviceHeight() {
        return mScreenHeight;
    }

    public static int getDeviceStatusBarHeight() {
        return mStatusBarHeight;
    }

    public static float getDeviceDensity() {
        return mScreenDensity;
    }

    public static class PackageUtil {

        /**
         * Reads this app's own package entry; if the name is not found, the version code and name
         * keep -1 and "0".
         */
        protected static void initPackageInfo(Context context) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (packageInfo != null) {
                        mVerCode = packageInfo.versionCode;
                        mVerName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public static int getVerCode() {
            return mVerCode;
        }

        public static String getVerName() {
            return mVerName;
        }

    }

}
