// Stand-in for the vivo UnionSDK's VivoConfigInfo (com.vivo.unionsdk.open, not on Maven Central).
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    private int appType;
    private boolean showAssit;

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppType() {
        return appType;
    }

    public void setShowAssit(boolean showAssit) {
        this.showAssit = showAssit;
    }

    public boolean isShowAssit() {
        return showAssit;
    }
}
