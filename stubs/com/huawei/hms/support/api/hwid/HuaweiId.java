// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central). With no HMS core, signing in and out
// answer SERVICE_MISSING and no account is handed out.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Scope;

public class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<HuaweiIdSignInOptions>("HuaweiID.API");
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    public static final HuaweiIdApiImpl HuaweiIdApi = new HuaweiIdApiImpl();

    public static class HuaweiIdApiImpl {
        public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            return new PendingResult<SignInResult>(new SignInResult());
        }

        public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<SignOutResult>(new SignOutResult());
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            return new SignInResult();
        }
    }
}
