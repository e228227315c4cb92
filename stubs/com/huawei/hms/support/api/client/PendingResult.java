// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client, not on Maven Central): a call's result, here always ready
// at once (a failure, as HMS core is missing).
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** Delivers the result on the given looper's thread. */
    public void setResultCallback(Looper looper, final ResultCallback<R> callback) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                setResultCallback(callback);
            }
        });
    }
}
