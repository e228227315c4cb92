package com.elrotro.mgarden.bean;

/**
 * Reply of exchanging a vivo OAuth code: info is the access token.
 */
public class VivoAccessTokenResponseBean extends BResponceBean {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
