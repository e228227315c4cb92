/*
 * Runs an in-app purchase through the HMS pay API for a host activity. The constructor builds the
 * API client and loads the verification key once per process, `ensureConnected` connects it, and
 * `pay` submits a `PayReq`. The pay screen then reports back through `handleActivityResult` under
 * request code 4001. Connection outcomes reach callers through two Runnables: `connectedCallback`
 * runs after a connect or when the client is already connected, and `failedCallback` runs on
 * unrecoverable or unresolved failures. Results only arrive if the host forwards its
 * `onActivityResult` here; `release` disconnects and drops the host and both callbacks.
 */
package com.elrotro.mgarden.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.scene.download.PayWhitelist;
import com.elrotro.mgarden.ui.dialog.BaseActivity;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.SignatureUtils;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HuaweiPayHelper implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Built once in the constructor with only the pay API and this object as both connection
     * listener and failure listener.
     */
    HuaweiApiClient apiClient;
    BaseActivity host;

    boolean resolvingError = false;

    /**
     * Static, so every instance shares one main-thread handler; toasts and `payFail` calls posted
     * through it always run on the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static so the key is read at most once per process and shared by all instances; the
     * constructor only fills it while it is still empty.
     */
    static String rsaPublicKey;

    public HuaweiPayHelper(BaseActivity host) {
        this.host = host;
        apiClient = new HuaweiApiClient.Builder(host.getApplicationContext())
                .addApi(HuaweiPay.PAY_API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .build();
        try {
            // public key from the manifest meta-data, with a built-in fallback
            if (TextUtils.isEmpty(rsaPublicKey)) {
                // `getString` returns the built-in default when the meta-data has no
                // `HUA_WEI_PAY_RSA_KEY_PUBLIC` entry. A `NameNotFoundException` is only logged,
                // leaving the key unchanged.
                rsaPublicKey = MGardenApplication.instance.getPackageManager().getApplicationInfo(MGardenApplication.instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("HUA_WEI_PAY_RSA_KEY_PUBLIC", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgff35+B3T+LxwPbHCMWSQBUYnEv0uycMurbcRtc085AaSbSxiCVAsAzaOPJeydTd5FUaV3hgzVAF0Yf6wQrZ0ZotlteExoXDRrrgJkmrKSGz8dn0hlqTbwKRg4bqZVUOkuIh1Qrxxbi2uUQaTijgsbARjDNt7wVt/cXYmrjvrtTLymjH+p9pET0w95etroQhfN23kb3AhjM/5LACcUZY+Dfvf4mpFD0hu4Q0ojjaoK2dviM5fSif+CWN7alArA7jcub3a//eTUEs5eKLlNNz4gWG8h2IrSnkvwAwnsKDjDzNc5sqsYWABOR8X/arf3hQ9s93+j+QvyMjVhkJ6GhzzwIDAQAB");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three cases. If the client is connected, the connected callback runs at once on the caller's
     * thread. If it is idle, a connect starts and `onConnected` later runs the callback. If a
     * connect is already in progress, nothing happens, so repeated calls never start a second
     * connect.
     */
    public void ensureConnected() {
        if (apiClient.isConnected()) {
            if (connectedCallback != null)
                connectedCallback.run();
        } else if (!apiClient.isConnecting()) {
            apiClient.connect(host);
        }
    }

    /**
     * After this the helper holds no host, so toasts may still appear but later results no longer
     * reach an `H5WebView` host or either callback.
     */
    public void release() {
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }
        if (host != null) {
            host = null;
        }
        failedCallback = null;
        connectedCallback = null;
    }

    /**
     * Submits one payment request; with no live connection the request is dropped rather than
     * queued.
     */
    public void pay(final PayReq req) {
        if (apiClient.isConnected()) {
            // Results are delivered on the main looper, so the branches below already run on the
            // UI thread; posting through `mainHandler` only defers them to a later message.
            HuaweiPay.HuaweiPayApi.pay(apiClient, req).setResultCallback(Looper.getMainLooper(), new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    PayResult payResult = (PayResult) o;
                    Status status = payResult.getStatus();
                    final int statusCode = status.getStatusCode();
                    // Status 0 means the pay screen must be shown. `startResolutionForResult`
                    // opens it, and its outcome returns to the host's `onActivityResult` with
                    // request code 4001. If sending the intent fails, only a stack trace is
                    // printed and the host gets no `payFail`.
                    if (statusCode == 0) {
                        try {
                            status.startResolutionForResult(host, 4001);
                        } catch (IntentSender.SendIntentException exp) {
                            exp.printStackTrace();
                        }
                    } else if (-1 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("支付失败");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30005 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("网络错误");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30000 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_6 + "");
                                ToastUtils.showToast("支付取消");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30002 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("支付超时");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30099 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("支付错误");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30001 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("支付参数错误");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else if (30006 == statusCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast("支付失败，未知错误");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    } else {
                        // Any code not matched above is shown to the user as its bare number.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                ToastUtils.showToast(statusCode + "");
                                if (host instanceof H5WebView) {
                                    ((H5WebView) host).payFail();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Starts or continues a connect but still fails this request at once, so the caller
            // has to call `pay` again once connected.
            ensureConnected();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("未连接华为服务！");
                    if (host instanceof H5WebView) {
                        ((H5WebView) host).payFail();
                    }
                }
            });
        }
    }

    /**
     * Handles both the pay screen result (4001) and the connection-error resolution result
     * (`REQUEST_RESOLVE_ERROR`); other request codes are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        final String message;
        if (4001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (null != payResultInfo) {
                    // Return code 0 is checked further by verifying the signature over the
                    // returned fields with `rsaPublicKey`.
                    if (payResultInfo.getReturnCode() == 0) {
                        // These seven fields, under these exact key names, form the signed
                        // content; changing a key or dropping a field changes `signMsg` and makes
                        // verification fail.
                        Map<String, Object> signFields = new HashMap<String, Object>();
                        signFields.put("returnCode", payResultInfo.getReturnCode());
                        signFields.put("userName", payResultInfo.getUserName());
                        signFields.put("orderID", payResultInfo.getOrderID());
                        signFields.put("amount", payResultInfo.getAmount());
                        signFields.put("errMsg", payResultInfo.getErrMsg());
                        signFields.put("time", payResultInfo.getTime());
                        signFields.put("requestId", payResultInfo.getRequestId());
                        String signMsg = SignatureUtils.buildSignContent(signFields);
                        boolean success = SignatureUtils.verify(signMsg, payResultInfo.getSign(), rsaPublicKey);
                        if (success) {
                            message = "支付成功";
                            ActionReporter.reportAction(ActionReporter.ACTION_ID_3 + "");
                            PayWhitelist.getInstance().notifyObservers();
                            Map<String, String> map = new HashMap<String, String>();
                            // The goods ID is whatever was last stored under
                            // `SP_CURRENT_PAY_GOODS_ID`, or empty if nothing was stored.
                            map.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                            map.put("type", "huaweiPay");
                            // Hour of day in 24-hour form, so a payment at 14:30 reports "14".
                            map.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                            map.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                            MobclickAgent.onEvent(host, "kernel_pay_event", map);
                            if (host instanceof H5WebView) {
                                ((H5WebView) host).payOk();
                            }
                        } else {
                            message = "支付成功, 但是验签失败, 客户端服务器核实该请求";
                            if (host instanceof H5WebView) {
                                ((H5WebView) host).payOk();
                            }
                            PayWhitelist.getInstance().notifyObservers();
                        }

                    } else if (30000 == payResultInfo.getReturnCode()) {
                        message = "取消支付";
                        if (host instanceof H5WebView) {
                            ((H5WebView) host).payFail();
                        }
                    } else {
                        // Huawei devices get a worded message with the code appended, and other
                        // devices get the bare code.
                        if (DeviceInfo2.isHuawei(MGardenApplication.instance)) {
                            message = "支付失败，错误码：" + payResultInfo.getReturnCode();
                        } else {
                            message = payResultInfo.getReturnCode() + "";
                        }
                        if (host instanceof H5WebView) {
                            ((H5WebView) host).payFail();
                        }
                    }
                } else {
                    message = "Payment failed";
                }
            } else {
                message = "支付失败";
                if (host instanceof H5WebView) {
                    ((H5WebView) host).payFail();
                }
            }
            // Shown for every 4001 outcome, including the case where no result info could be read
            // from the intent.
            ToastUtils.showToast(message);
        } else if (requestCode == REQUEST_RESOLVE_ERROR) {
            // Cleared before checking the outcome, so a cancelled or failed resolution also ends
            // the resolving state.
            resolvingError = false;
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra defaults to 0, which is treated like success and retries the
                // connection.
                int errCode = data.getIntExtra("intent.extra.RESULT", 0);
                if (errCode == 0) {
                    ensureConnected();
                } else if (13 == errCode) { // 取消

                    ToastUtils.showToast("取消操作");
                    if (failedCallback != null) failedCallback.run();
                } else if (8 == errCode) { // 内部错误

                    ToastUtils.showToast("内部错误，请检查网络状态后重新操作！");
                    if (failedCallback != null) failedCallback.run();
                }
            }
        }
    }

    /**
     * Kept distinct from 4001 so `handleActivityResult` can tell resolution results from pay
     * results.
     */
    private static final int REQUEST_RESOLVE_ERROR = 5001;

    /**
     * Also runs when a suspended connection comes back through `ensureConnected`, so the connected
     * callback can run more than once per helper.
     */
    @Override
    public void onConnected() {
        if (connectedCallback != null) {
            connectedCallback.run();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

        // Suspension causes 1 to 3 all trigger a reconnect; any other cause leaves the client
        // disconnected with no callback.
        switch (cause) {
            case 1:
                ensureConnected();
                break;
            case 2:
                ensureConnected();
                break;
            case 3:
                ensureConnected();
                break;
            default:
                break;
        }
    }

    /**
     * Sticky: set only when a connection failure cannot be resolved by the user and never reset,
     * so every later `setFailedCallback` fires immediately.
     */
    boolean connectFailed;

    @Override
    public void onConnectionFailed(ConnectionResult result) {

        HuaweiApiAvailability apiAvailability = HuaweiApiAvailability.getInstance();
        // User-resolvable errors open a resolution screen on the host instead of failing; its
        // result comes back under `REQUEST_RESOLVE_ERROR` and, on success, reconnects.
        if (apiAvailability.isUserResolvableError(result.getErrorCode())) {
            resolvingError = true;
            apiAvailability.resolveError(host, result.getErrorCode(), REQUEST_RESOLVE_ERROR);
        }else {
            connectFailed = true;
            // The failed callback runs on the thread delivering this event, while the toast is
            // posted to the main thread.
            if (failedCallback != null) {
                failedCallback.run();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast("连接华为服务失败！！ ");
                }
            });
        }
    }

    Runnable connectedCallback;
    Runnable failedCallback;

    /**
     * Setting the callback also starts the connection. If the client is already connected, the new
     * callback runs before this method returns.
     */
    public void setConnectedCallback(Runnable connectedCallback) {
        this.connectedCallback = connectedCallback;
        ensureConnected();
    }

    public void setFailedCallback(Runnable failedCallback) {
        this.failedCallback = failedCallback;
        // Lets a caller that registers after an unrecoverable failure still hear about it; for
        // example, a callback set after `onConnectionFailed` took the `else` branch runs
        // immediately.
        if (connectFailed) {
            if (failedCallback != null) {
                failedCallback.run();
            }
        }
    }

}
