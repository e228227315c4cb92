// Stand-in for the Baidu AI update SDK's CheckUpdateCallback (com.baidu.aiupdatesdk, not on Maven Central).
package com.baidu.aiupdatesdk;

public interface CheckUpdateCallback {
    /** null when there is no newer version. */
    void onCheckUpdateCallback(UpdateInfo updateInfo);
}
