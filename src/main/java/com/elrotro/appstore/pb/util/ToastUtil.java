package com.elrotro.appstore.pb.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.elrotro.appstore.pb.base.AppContext;

/**
 * Short toasts over the host's application context; callable from any thread.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final String message) {
        if (TextUtils.isEmpty(message) || AppContext.context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
