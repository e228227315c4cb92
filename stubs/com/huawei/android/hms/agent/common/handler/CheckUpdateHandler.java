// Stand-in for Huawei HMS Agent's CheckUpdateHandler (HMS is not on Maven Central).
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
