package com.elrotro.mgarden.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrotro.mgarden.MGardenApplication;

/**
 * Android toasts from any thread: the message is posted to the main thread and replaces the toast
 * that is still showing.
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message) || MGardenApplication.instance == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(MGardenApplication.instance, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
