/*
 * Reports whether the device's active network is cellular. It asks the system connectivity service
 * for the active network and matches its type against the mobile network types.
 */
package com.elrotro.garden.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;

/**
 * Something to do with connective
 */
public class ConnectiveUtils {
    /**
     * 判断是否是移动网络
     */
    public static boolean isMobileConnectivity(@NonNull Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, a missing active network or a network that is not available all fall
        // through to false.
        if (mConnectivityManager != null) {
            NetworkInfo mActiveNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mActiveNetworkInfo != null && mActiveNetworkInfo.isAvailable()) {
                int mActiveNetworkType = mActiveNetworkInfo.getType();
                // Only the five mobile types return true. Wi-Fi, Ethernet and every other type
                // leave the switch without a match.
                switch (mActiveNetworkType) {
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                        return true;
                }
            }
        }
        return false;
    }
}
