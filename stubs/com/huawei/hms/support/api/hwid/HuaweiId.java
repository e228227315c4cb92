// Stand-in for Huawei HMS 2.x (com.huawei.hms.support.api.hwid, not on Maven Central). With no HMS core, signing in and out
// answer SERVICE_MISSING and no account is handed out. A test's own call says otherwise: signInForTest(account) lets
// that account sign in; cancelForTest(account) makes signing in ask for the user's consent (an activity for result) that the
// user then refuses or gives as the test delivers it; a given consent hands out that account.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Scope;
import com.huawei.hms.support.api.client.Status;

public class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<HuaweiIdSignInOptions>("HuaweiID.API");
    public static final Scope HUAEWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    public static final HuaweiIdApiImpl HuaweiIdApi = new HuaweiIdApiImpl();

    /** The "sign in" action of the consent screen that signIn asks for after cancelForTest. */
    public static final String CONSENT_ACTION = "com.huawei.hwid.ACTION_SIGN_IN_CONSENT";

    private static volatile SignInHuaweiId account;
    private static volatile boolean asksConsent;
    private static volatile SignInHuaweiId consentAccount;

    /** A test's own call: HMS core is there and this account signs in. */
    public static void signInForTest(SignInHuaweiId signedIn) {
        account = signedIn;
        asksConsent = false;
    }

    /** A test's own call: HMS core is there, and signing in asks the user's consent first; once given, this account signs in. */
    public static void cancelForTest(SignInHuaweiId afterConsent) {
        account = null;
        asksConsent = true;
        consentAccount = afterConsent;
    }

    public static boolean hmsCorePresent() {
        return account != null || asksConsent;
    }

    public static class HuaweiIdApiImpl {
        public PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            if (account != null && client.isConnected()) {
                return new PendingResult<SignInResult>(new SignInResult(Status.SUCCESS, account, null));
            }
            if (asksConsent && client.isConnected()) {
                return new PendingResult<SignInResult>(new SignInResult(new Status(2002, "sign-in consent needed"), null, new Intent(CONSENT_ACTION)));
            }
            return new PendingResult<SignInResult>(new SignInResult());
        }

        /**
         * Leaves the test's account set, so the next signIn still succeeds. In HMS, signing out
         * ends it.
         */
        public PendingResult<SignOutResult> signOut(HuaweiApiClient client) {
            return new PendingResult<SignOutResult>(new SignOutResult());
        }

        /** The consent screen's answer: with consent given (an answer came back), the account signs in from then on. */
        public SignInResult getSignInResultFromIntent(Intent data) {
            // Any non-null answer counts as consent, since the intent's contents are never read.
            if (data == null || !asksConsent || consentAccount == null) {
                return new SignInResult();
            }
            signInForTest(consentAccount);
            return new SignInResult(Status.SUCCESS, account, null);
        }
    }
}
