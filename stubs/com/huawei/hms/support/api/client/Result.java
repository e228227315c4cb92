// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.client, not on Maven Central): base of every HMS call result.
package com.huawei.hms.support.api.client;

public class Result {
    private Status status = Status.SERVICE_MISSING;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
