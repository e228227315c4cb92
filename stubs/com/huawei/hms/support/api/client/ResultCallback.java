// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client, not on Maven Central).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
