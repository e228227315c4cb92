// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central): a sign-in outcome; here never a success.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

public class SignInResult extends Result {
    private SignInHuaweiId signInHuaweiId;
    private Intent data;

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
