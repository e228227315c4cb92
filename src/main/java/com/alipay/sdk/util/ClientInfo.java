/*
 * Holds a client id and client secret, both written only through setters and null until set.
 */
package com.alipay.sdk.util;

public class ClientInfo  {
    private String clientId;
    private String clientSecret;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
