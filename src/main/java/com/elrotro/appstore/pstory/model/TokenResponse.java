package com.elrotro.appstore.pstory.model;

/**
 * Answer of the partner's /inside/api/v1/outer/user/token/tenant: data carries the user token and
 * its expiry time ("yyyy-MM-dd HH:mm:ss").
 */
public class TokenResponse extends BaseModel {
    private String msg;
    private Data data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data {
        private String token;
        private String expireAt;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getExpireAt() {
            return expireAt;
        }

        public void setExpireAt(String expireAt) {
            this.expireAt = expireAt;
        }

    }

}
