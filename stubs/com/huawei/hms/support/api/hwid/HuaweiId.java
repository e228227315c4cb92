// Stand-in for Huawei HMS 2.x (not on Maven Central): the Huawei ID sign-in API. Without HMS every sign-in ends unsigned (status 2005,
// network error), so nobody is signed in.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiId {
    public static final Object SIGN_IN_API = new Object();
    public static final Object HUAEWEIID_BASE_SCOPE = new Object();

    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();

    public static class HuaweiIdApi {
        public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            return new PendingResult<>(new SignInResult(new Status(2005, "HMS not available"), null));
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            return new SignInResult(new Status(2005, "HMS not available"), null);
        }
    }
}
