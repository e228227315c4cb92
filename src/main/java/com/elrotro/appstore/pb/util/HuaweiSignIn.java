package com.elrotro.appstore.pb.util;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;

/**
 * Huawei ID sign-in for the account screen: setCallback connects to HMS and reports onConnected2;
 * ensureConnected then signs in, and the result comes as onSignInSuccess or onSignInFailed. The
 * host forwards its activity results (request codes 280, 281, 288, 289) to onActivityResult.
 */
public class HuaweiSignIn implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    public interface SignInCallback {
        void onConnected2();

        void onSignInFailed();

        void onSignInSuccess(SignInHuaweiId signInHuaweiId);
    }

    private HuaweiApiClient apiClient;
    private SignInCallback callback;
    private Activity activity;
    private boolean isResolving;

    public HuaweiSignIn(Activity activity) {
        this.activity = activity;
        HuaweiIdSignInOptions option = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        apiClient = new HuaweiApiClient.Builder(activity.getApplicationContext())
                .addApi(HuaweiId.SIGN_IN_API, option)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void setCallback(SignInCallback callback) {
        this.callback = callback;
        if (apiClient.isConnected()) {
            callback.onConnected2();
        } else if (!apiClient.isConnecting()) {
            apiClient.connect(activity);
        }
    }

    /** Signs in when connected; otherwise connects first, and onConnected2 comes back. */
    public void ensureConnected() {
        if (apiClient.isConnected()) {
            HuaweiId.HuaweiIdApi.signIn(activity, apiClient).setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    handleSignInResult((SignInResult) o);
                }
            });
        } else if (!apiClient.isConnecting()) {
            apiClient.connect(activity);
        }
    }

    private void failed() {
        if (callback != null) {
            callback.onSignInFailed();
        }
    }

    private void handleSignInResult(SignInResult result) {
        if (result.isSuccess()) {
            if (callback != null) {
                callback.onSignInSuccess(result.getSignInHuaweiId());
            }
            return;
        }
        int code = result.getStatus().getStatusCode();
        Intent data = result.getData();
        if (data != null && (code == 2001 || code == 2002 || code == 2004)) {
            activity.startActivityForResult(data, code == 2001 ? 281 : code == 2002 ? 288 : 289);
        } else {
            ToastUtil.showToast(code == 2005 ? "网络异常" : "华为登录失败：" + result.getStatus().getStatusMessage());
            failed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 281 || requestCode == 289) {
            if (resultCode == Activity.RESULT_OK) {
                ensureConnected();
            } else {
                failed();
            }
        } else if (requestCode == 288) {
            SignInResult signInResult = resultCode == Activity.RESULT_OK ? HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data) : null;
            if (signInResult != null && signInResult.isSuccess()) {
                if (callback != null) {
                    callback.onSignInSuccess(signInResult.getSignInHuaweiId());
                }
            } else {
                ToastUtil.showToast("用户未授权");
                failed();
            }
        } else if (requestCode == 280) {
            isResolving = false;
            if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("intent.extra.RESULT", 0) == 0) {
                setCallback(callback);
            } else {
                failed();
            }
        }
    }

    public void release() {
        try {
            if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
                apiClient.disconnect();
            }
        } catch (Exception ignored) {
        } finally {
            activity = null;
            callback = null;
        }
    }

    @Override
    public void onConnected() {
        if (callback != null) {
            callback.onConnected2();
        }
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        if (activity != null) {
            apiClient.connect(activity);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!isResolving && activity != null && HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
            isResolving = true;
            HuaweiApiAvailability.getInstance().resolveError(activity, connectionResult.getErrorCode(), 280);
        } else {
            ToastUtil.showToast("连接华为服务失败！！ ");
            failed();
        }
    }
}
