// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central): a sign-in outcome; a success only
// for the account a test's own call signed in (HuaweiId.signInForTest).
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {
    private SignInHuaweiId signInHuaweiId;
    private Intent data;

    public SignInResult() {
    }

    SignInResult(com.huawei.hms.support.api.client.Status status, SignInHuaweiId signInHuaweiId, Intent data) {
        setStatus(status);
        this.signInHuaweiId = signInHuaweiId;
        this.data = data;
    }

    public boolean isSuccess() {
        return getStatus().isSuccess() && signInHuaweiId != null;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    /** The activity that would let the user finish signing in; none here. */
    public Intent getData() {
        return data;
    }
}
