// Stand-in for Huawei HMS 2.x (not on Maven Central): an HMS call in flight; the stand-in delivers its result on the main looper.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        setResultCallback(Looper.getMainLooper(), callback);
    }

    public void setResultCallback(Looper looper, final ResultCallback<R> callback) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
