// Stand-in for Huawei HMS 2.x (not on Maven Central): receives the result of a pending HMS call.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
