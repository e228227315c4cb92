package com.elrotro.garden.bean;

/**
 * Register response: the new account's uid and token.
 */
public class RegisterResponceBean extends BResponceBean {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
