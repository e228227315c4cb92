package com.elrotro.mgarden.data;

/**
 * The prop resource pack: where to download it and its version.
 */
public class PropResBean {
    private String zipUrl;
    private float clientVersion;

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public float getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(float clientVersion) {
        this.clientVersion = clientVersion;
    }
}
