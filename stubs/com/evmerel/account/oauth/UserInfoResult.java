package com.evmerel.account.oauth;

import org.json.JSONObject;

/** Stand-in for the vivo account SDK's user-info result (the SDK can't be had here): status and open id. */
public class UserInfoResult {
    private int statusCode;
    private String statusMsg;
    private String openid;

    /** Reads the account server's answer: {"retcode":..,"msg":..,"data":{"openid":..}}. */
    public void setJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        statusCode = o.optInt("retcode", o.optInt("code"));
        statusMsg = o.optString("msg");
        JSONObject data = o.optJSONObject("data");
        openid = data == null ? null : data.optString("openid", null);
    }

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

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
