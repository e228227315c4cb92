package com.evmerel.account.oauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.oauth.constant.Constant;

/**
 * Stand-in for the vivo account SDK's sign-in (no vivo account service exists here). It signs nobody in:
 * a code request ends as aborted and a user-info request finds no valid token, unless a test's own call to
 * {@link #signInForTest} names the account that the device holds; the server replacement exchanges that
 * account's code for its token through {@link #accessTokenFor}.
 */
public class Oauth {
    private static String testCode;
    private static String testToken;
    private static String testOpenId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OauthCallback oauthCallback;
    private UserInfoCallback userInfoCallback;

    Oauth() {
    }

    /** Test-only: the code that a silent authorisation hands out, and the token that the open id answers to. */
    public static void signInForTest(String code, String token, String openId) {
        testCode = code;
        testToken = token;
        testOpenId = openId;
    }

    /** The account service's side of a code exchange (the app's back end asks it): the token for this code, or null. */
    public static String accessTokenFor(String code) {
        return testCode != null && testCode.equals(code) ? testToken : null;
    }

    public void requestCode(OauthCallback callback) {
        oauthCallback = callback;
        callback.onStartLoading();
        handler.post(() -> {
            if (oauthCallback == null) {
                return;
            }
            OauthResult result = new OauthResult();
            if (testCode != null) {
                result.setStatusCode(Constant.STATUS.STATUS_SUCCESS);
                result.setCode(testCode);
            } else {
                result.setStatusCode(Constant.STATUS.STATUS_USER_ABORT);
                result.setStatusMsg("no vivo account signed in");
            }
            oauthCallback.onEndLoading();
            oauthCallback.onResult(result);
        });
    }

    public void requestUserInfo(String accessToken, UserInfoCallback callback) {
        userInfoCallback = callback;
        handler.post(() -> {
            if (userInfoCallback == null) {
                return;
            }
            UserInfoResult result = new UserInfoResult();
            if (testToken != null && testToken.equals(accessToken)) {
                result.setStatusCode(Constant.STATUS.STATUS_SUCCESS);
                result.setOpenid(testOpenId);
            } else {
                result.setStatusCode(Constant.STATUS.STATUS_TOKEN_INVALID);
                result.setStatusMsg("access token invalid");
            }
            userInfoCallback.onUseInfoResult(result);
        });
    }

    public void unRegisterOauthCallback() {
        oauthCallback = null;
    }

    public void unRegisterUserInfoCallback() {
        userInfoCallback = null;
    }

    public static class Builder {
        private final Oauth oauth = new Oauth();

        public Builder(Activity activity) {
        }

        /**
         * The activity, app id, redirect URL and silent flag are ignored here; the SDK uses them
         * to reach its account service.
         */
        public Builder setAppID(String appId) {
            return this;
        }

        public Builder setRedirectUrl(String redirectUrl) {
            return this;
        }

        public Builder setSilentAuth(boolean silent) {
            return this;
        }

        public Oauth build() {
            return oauth;
        }
    }
}
