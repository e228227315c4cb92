package com.evmerel.account.oauth;

/** Stand-in for the vivo account SDK's authorisation result (the SDK can't be had here). */
public class OauthResult {
    private int statusCode;
    private String statusMsg;
    private String code;
    private String accesstoken;
    private int expireIn;
    private String scope;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setExpireIn(int expireIn) {
        this.expireIn = expireIn;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public String toString() {
        return "OauthResult{statusCode=" + statusCode + ", statusMsg=" + statusMsg + ", code=" + code + ", scope=" + scope + ", expireIn=" + expireIn + "}";
    }
}
