// Stand-in for Huawei HMS Agent's ConnectHandler (HMS is not on Maven Central).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    /** 0 when HMS is connected, an error code otherwise. */
    void onConnect(int rst);
}
