// Stand-in for the OPPO (nearme) game-pay wrapper library com.elrotro.nearmepaylibrary, which drives the
// OPPO game SDK that cannot be had here. No OPPO pay service is present: it is never available and every
// payment answers unpaid.
package com.elrotro.nearmepaylibrary;

import android.content.Context;

import java.util.Map;

public class NearmePayHelper {
    /** The SDK's code for "pay service not installed". */
    public static final int CODE_SERVICE_MISSING = 1004;

    private static NearmePayHelper instance;

    public interface PayCallback {
        void onSuccess(String message);

        void onFailure(String message, int code);
    }

    public static void init(Context context) {
    }

    public static synchronized NearmePayHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NearmePayHelper();
        }
        return instance;
    }

    public boolean isAvailable() {
        return false;
    }

    public void pay(Map<String, Object> order, PayCallback callback) {
        if (callback != null) {
            callback.onFailure("OPPO支付服务不可用", CODE_SERVICE_MISSING);
        }
    }
}
