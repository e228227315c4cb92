package com.elrotro.garden.bean;

/**
 * Version check response: the newest version code and where to download it.
 */
public class UpgradeBean extends BResponceBean {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
