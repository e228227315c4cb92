// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client, not on Maven Central): the outcome code of an HMS call.
package com.huawei.hms.support.api.client;

import android.app.Activity;

public class Status {
    public static final Status SUCCESS = new Status(0, "success");
    public static final Status SERVICE_MISSING = new Status(1, "HMS core not installed");

    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) {
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + ", statusMessage=" + statusMessage + "}";
    }
}
