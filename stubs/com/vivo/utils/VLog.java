package com.vivo.utils;

import android.util.Log;

/** Stand-in for the vivo SDK's log wrapper (the SDK can't be had here): writes to Android's log. */
public class VLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
