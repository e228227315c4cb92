// Stand-in for the Baidu AI update SDK's UpdateInfo (com.baidu.aiupdatesdk, not on Maven Central).
package com.baidu.aiupdatesdk;

public class UpdateInfo {
    private String version;
    private long size;
    private String changeLog;
    private boolean forceUpdate;

    public String getVersion() {
        return version;
    }

    public long getSize() {
        return size;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
