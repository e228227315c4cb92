// Stand-in for Huawei HMS 2.x (not on Maven Central): the result of a Huawei ID sign-in. Here it always fails (HMS not connected).
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;
    private final SignInHuaweiId signInHuaweiId;

    public SignInResult(Status status, SignInHuaweiId signInHuaweiId) {
        this.status = status;
        this.signInHuaweiId = signInHuaweiId;
    }

    public boolean isSuccess() {
        return signInHuaweiId != null && status.getStatusCode() == 0;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    public Status getStatus() {
        return status;
    }

    public Intent getData() {
        return null;
    }
}
