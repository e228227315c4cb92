package com.elrotro.mgarden.utils.netutils;

/**
 * The common part of every JSON reply of the app server: result 1 is success, -1 means the
 * login has expired, anything else is a refusal explained by description.
 */
public class NetResult {
    private int result;
    private String description;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
