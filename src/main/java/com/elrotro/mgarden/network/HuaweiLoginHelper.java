/*
 * Drives Huawei ID sign-in through an HMS client. The caller sets a LoginListener and connects,
 * then calls signInSilently once the client is connected. When a sign-in result carries an intent
 * for a further screen, SignInCallback launches it from the stored activity under request code
 * 281, 288 or 289, and onActivityResult picks up the outcome, either retrying signInSilently or
 * reporting to the listener. Connection failures that HMS marks as user-resolvable open a
 * resolution screen under code 280, whose result leads back to connectIfNeeded or to onFailed. The
 * activity, the listener and the isResolving flag are shared across all these callbacks, and
 * disconnect clears the first two.
 */
package com.elrotro.mgarden.network;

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
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.elrotro.mgarden.utils.ToastUtils;

/**
 * Wraps one HMS client per activity; the LoginListener gets onReady once connected, then
 * onSignedIn or onFailed.
 */
public class HuaweiLoginHelper implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Built once in the constructor and reused for every connect, sign-in and sign-out call.
     */
    private HuaweiApiClient apiClient;
    /**
     * Results are dropped while this is null; toasts are still shown.
     */
    private LoginListener listener;
    /**
     * Set while the HMS resolution screen is open, so further connection failures do not launch it
     * again; cleared when request 280 returns.
     */
    private boolean isResolving = false;//防止重复
    /**
     * Used both to connect and to launch screens with startActivityForResult, so their results
     * arrive at this activity's onActivityResult.
     */
    private Activity activity;

    /**
     * Building the client does not connect; nothing happens until setListenerAndConnect or
     * connectIfNeeded runs.
     */
    public HuaweiLoginHelper(Activity activity) {
        this.activity = activity;
        HuaweiIdSignInOptions option = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
        // The client is built on the application context, while connect and the sign-in screens
        // need the activity.
        apiClient = new HuaweiApiClient.Builder(activity.getApplicationContext())
                .addApi(HuaweiId.SIGN_IN_API, option)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * The listener is stored before connecting so that an immediate onReady, when the client is
     * already connected, reaches it.
     */
    public void setListenerAndConnect(LoginListener listener) {
        this.listener = listener;
        connectIfNeeded();
    }

    /**
     * Swaps the listener without touching the connection; a connection still in progress reports
     * to the new one.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Reports onReady at once if already connected; otherwise starts a connection unless one is in
     * progress, and onConnected reports it later.
     */
    void connectIfNeeded() {
        if (apiClient.isConnected()) {
            if (listener != null) {
                listener.onReady();
            }
        } else {
            if (!apiClient.isConnecting()) {
                apiClient.connect(activity);
            }
        }
    }

    /**
     * Does nothing unless connected, so call it after onReady.
     */
    public void signInSilently() {
        if (apiClient.isConnected()) {
            HuaweiId.HuaweiIdApi.signIn(activity, apiClient).setResultCallback(new SignInCallback());
        }
    }

    public void signOut() {
        if (apiClient.isConnected()) {
            HuaweiId.HuaweiIdApi.signOut(apiClient).setResultCallback(new SignOutCallback());
        }
    }

    /**
     * Any exception from disconnect is caught and ignored.
     */
    public void disconnect() {
        try {
            if (apiClient != null && apiClient.isConnected() || apiClient.isConnecting()) {
                apiClient.disconnect();
            }
        } catch (Exception e) {
        } finally {
            // References are dropped even if disconnect throws, so the helper cannot leak the
            // activity; it must not be used after this.
            activity = null;
            listener = null;
        }
    }

    /**
     * Called by HMS when a connect started by connectIfNeeded or onConnectionSuspended completes;
     * the listener may then call signInSilently.
     */
    @Override
    public void onConnected() {
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public void onConnectionSuspended(int errorCode) {
        // Reconnects with the stored activity, which is null after disconnect.
        apiClient.connect(activity);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // While a resolution screen is open, further failures are ignored entirely, with no toast
        // and no onFailed.
        if (!isResolving) {
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(connectionResult.getErrorCode())) {
                isResolving = true;
                // Request code 280 must match the branch in onActivityResult that clears
                // isResolving.
                HuaweiApiAvailability.getInstance().resolveError(activity, connectionResult.getErrorCode(), 280);
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
                ToastUtils.showToast("连接华为服务失败！！ ");
            }
        }
    }

    /**
     * The host activity must forward its results here; codes 281, 288 and 289 are the ones started
     * from SignInCallback, and 280 comes from resolveError.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning OK from the screen opened for status 2001 retries sign-in, and that retry may
        // launch another screen.
        if (requestCode == 281) {
            if (resultCode == Activity.RESULT_OK) {
                signInSilently();
            } else {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else if (requestCode == 288) {
            // Here the returned intent holds the sign-in result itself, so it is read directly
            // instead of calling signIn again.
            if (resultCode == Activity.RESULT_OK) {
                SignInResult signInResult = HuaweiId.HuaweiIdApi.getSignInResultFromIntent(data);
                if (signInResult.isSuccess()) {
                    SignInHuaweiId signInHuaweiId = signInResult.getSignInHuaweiId();
                    if (listener != null) {
                        listener.onSignedIn(signInHuaweiId);
                    }
                } else {
                    ToastUtils.showToast("授权失败:" + signInResult.getStatus().toString());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            } else {
                ToastUtils.showToast("用户未授权");
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else if (requestCode == 289) {
            // A toast is shown on either outcome; on OK, signInSilently runs again to fetch the
            // account.
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast("登录成功");
                signInSilently();
            } else {
                ToastUtils.showToast("登录失败");
                if (listener != null) {
                    listener.onFailed();
                }
            }
        } else if (requestCode == 280) {
            // Cleared before the result is checked, so a later failure can open the resolution
            // screen again whether or not this one succeeded.
            isResolving = false;
            if (resultCode ==Activity.RESULT_OK) {
                // Only 0, 13 and 8 are handled; any other code leaves the listener without a
                // callback.
                int errorCode = data.getIntExtra("intent.extra.RESULT", 0);
                // Example: OK with extra 0 goes back to connectIfNeeded, which calls onReady if
                // now connected or else starts connect again.
                if (errorCode == 0) {
                    connectIfNeeded();
                } else if (errorCode == 13) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    ToastUtils.showToast("取消操作");
                } else if (errorCode == 8) {
                    if (listener != null) {
                        listener.onFailed();
                    }
                    ToastUtils.showToast("确认网络连接是否正常，进行重试");
                }
            } else {
                ToastUtils.showToast("操作失败");
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }

    /**
     * Receives the result of HuaweiIdApi.signIn; the cast in onResult relies on this callback
     * being attached only to sign-in requests.
     */
    private class SignInCallback implements ResultCallback {
        @Override
        public void onResult(Object o) {
            handleSignInResult((SignInResult) o);
        }

        public void handleSignInResult(SignInResult result) {
            if (result.isSuccess()) {
                SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                if (listener != null) {
                    listener.onSignedIn(signInHuaweiId);
                }
            } else if (result.getStatus().getStatusCode() == 2001) {
                Intent data = result.getData();
                if (data != null) {
                    activity.startActivityForResult(data, 281);
                } else {
                    ToastUtils.showToast("华为登录失败：" + result.getStatus().getStatusMessage());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            } else if (result.getStatus().getStatusCode() == 2002) {
                Intent data = result.getData();
                if (data != null) {
                    activity.startActivityForResult(data, 288);
                } else {
                    ToastUtils.showToast("华为登录失败：" + result.getStatus().getStatusMessage());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            } else if (result.getStatus().getStatusCode() == 2004) {
                Intent data = result.getData();
                if (data != null) {
                    activity.startActivityForResult(data, 289);
                } else {
                    ToastUtils.showToast("华为登录失败：" + result.getStatus().getStatusMessage());
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            } else if (result.getStatus().getStatusCode() == 2005) {
                // Status 2005 gets its own toast and is not retried.
                ToastUtils.showToast("网络异常");
                if (listener != null) {
                    listener.onFailed();
                }
            } else {
                // Any other status fails, and the status message is shown.
                ToastUtils.showToast("华为登录失败：" + result.getStatus().getStatusMessage());
                if (listener != null) {
                    listener.onFailed();
                }
            }
        }
    }

    /**
     * The cast in onResult relies on this callback being attached only to signOut.
     */
    private class SignOutCallback implements ResultCallback {

        @Override
        public void onResult(Object o) {
            handleSignOutResult((SignOutResult) o);
        }

        public void handleSignOutResult(SignOutResult result) {
            int statusCode = result.getStatus().getStatusCode();
            // Sign-out results are read but never passed on.
            if (statusCode == 0) {
            }
        }
    }

    /**
     * At most one listener; every callback checks it for null because disconnect clears it.
     */
    public interface LoginListener {
        /**
         * Fires after each successful connection and from connectIfNeeded when already connected,
         * so it can arrive more than once.
         */
        void onReady();

        /**
         * Receives the account either from the direct sign-in result or from the intent returned
         * under request code 288.
         */
        void onSignedIn(SignInHuaweiId signInHuaweiId);

        /**
         * Reached from many paths, including connection failures, cancelled screens and failed
         * statuses, so it can fire more than once per helper.
         */
        void onFailed();
    }
}
