/*
 * Keeps one HMS client connected for payments, starts a payment, and turns the returned status or
 * payment result into toasts and app-local broadcasts. Callers register a connectedAction with
 * connectThen and an optional failAction with setFailAction. ensureConnected either runs
 * connectedAction at once or starts a connection whose onConnected runs it later. A pay status of
 * 0 opens the payment screen with request code 4001, and an error the user can resolve opens a
 * resolution screen with 5001. Both screens report back only if the host activity forwards its
 * results to onActivityResult, where the payment signature is checked against publicKey.
 */
package com.elrotro.appstore.pb.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SignUtils;
import com.elrotro.appstore.pb.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 华为支付管理：维护 HMS 连接，发起支付并处理支付结果
 */
public class HuaweiPayManager implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Shared by all instances; posting here shows toasts on the main thread whatever thread calls,
     * and defers them to a later message-loop pass.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    BaseActivity activity;
    HuaweiApiClient apiClient;

    static String publicKey;

    public HuaweiPayManager(BaseActivity activity) {
        this.activity = activity;
        // Built on the application context and registers this object for both connection outcomes;
        // nothing connects until ensureConnected is called.
        apiClient = new HuaweiApiClient.Builder(activity.getApplicationContext())
                .addApi(HuaweiPay.PAY_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        try {
            // Reads the key from the manifest meta-data and falls back to the built-in default
            // only when that entry is absent. publicKey is static, so the most recently
            // constructed instance decides the key every instance verifies with.
            ApplicationInfo ai = AppContext.context.getPackageManager().getApplicationInfo(AppContext.context.getPackageName(), PackageManager.GET_META_DATA);
            publicKey = ai.metaData.getString("HUA_WEI_PAY_RSA_KEY_PUBLIC", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgff35+B3T+LxwPbHCMWSQBUYnEv0uycMurbcRtc085AaSbSxiCVAsAzaOPJeydTd5FUaV3hgzVAF0Yf6wQrZ0ZotlteExoXDRrrgJkmrKSGz8dn0hlqTbwKRg4bqZVUOkuIh1Qrxxbi2uUQaTijgsbARjDNt7wVt/cXYmrjvrtTLymjH+p9pET0w95etroQhfN23kb3AhjM/5LACcUZY+Dfvf4mpFD0hu4Q0ojjaoK2dviM5fSif+CWN7alArA7jcub3a//eTUEs5eKLlNNz4gWG8h2IrSnkvwAwnsKDjDzNc5sqsYWABOR8X/arf3hQ9s93+j+QvyMjVhkJ6GhzzwIDAQAB");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, publicKey keeps whatever an earlier instance set, or
            // null on first use.
            e.printStackTrace();
        }
    }

    /**
     * Three cases: already connected runs connectedAction now; connecting does nothing, because
     * onConnected will run it; otherwise a connection starts with the activity, so HMS can show
     * its own UI. Repeated calls while connecting therefore never start a second connection.
     */
    public void ensureConnected() {
        if (apiClient.isConnected()) {
            if (connectedAction != null) {
                connectedAction.run();
            }
        } else if (!apiClient.isConnecting()) {
            apiClient.connect(activity);
        }
    }

    /**
     * Also clears both actions, so a later reconnect runs no stale callback and callers must
     * register again; connectFailed is left as it is.
     */
    public void disconnect() {
        if (apiClient.isConnected() || apiClient.isConnecting()) {
            apiClient.disconnect();
        }

        this.failAction = null;
        this.connectedAction = null;
    }

    /**
     * Payments are not queued: when the client is not connected, the request is dropped after a
     * connection is started, and the caller has to call pay again, for example from connectThen.
     */
    public void pay(PayReq payReq) {
        if (apiClient.isConnected()) {
            PendingResult<PayResult> payResult = HuaweiPay.HuaweiPayApi.pay(apiClient, payReq);
            // Registering with the main looper delivers onResult on the main thread.
            payResult.setResultCallback(Looper.getMainLooper(), new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    handlePayResult((PayResult) result);
                }

                public void handlePayResult(final PayResult payResult) {
                    final Status status = payResult.getStatus();
                    final int errorCode = status.getStatusCode();
                    // 0 means the order was accepted; the status carries a resolution that opens
                    // the payment screen, and the user's outcome arrives in onActivityResult with
                    // request code 4001.
                    if (errorCode == 0) {
                        try {
                            // 拉起华为支付界面，结果在 onActivityResult 中处理
                            status.startResolutionForResult(activity, 4001);
                        } catch (IntentSender.SendIntentException exception) {
                            exception.printStackTrace();
                        }
                    } else if (-1 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付失败");
                            }
                        });
                    } else if (30005 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("网络错误");
                            }
                        });
                    } else if (30000 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付取消");
                            }
                        });
                    } else if (30002 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付超时");
                            }
                        });
                    } else if (30099 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付错误");
                            }
                        });
                    } else if (30001 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付参数错误");
                            }
                        });
                    } else if (30006 == errorCode) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("支付失败，未知错误");
                            }
                        });
                    } else {
                        // Any code not listed above is shown as its bare number, so a status of
                        // 30003 shows the toast "30003".
                        final String payResultStr = "" + errorCode;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(payResultStr);
                            }
                        });
                    }
                }
            });
        } else {
            // Starts the connection before telling the user it is not ready yet.
            ensureConnected();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("华为服务还未连接成功");
                }
            });
        }
    }

    /**
     * Set when a connection-error resolution screen is launched and cleared when its result comes
     * back through request code 5001.
     */
    boolean resolving = false;

    /**
     * Handles request codes 4001 (payment screen) and 5001 (connection resolution); all other
     * codes are ignored, so the host activity can forward all its results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4001) {
            // A cancelled or failed payment screen gives only a generic failure toast and sends no
            // broadcast.
            if (Activity.RESULT_OK == resultCode) {
                String payResultMsg = "支付失败";
                // When no result info can be read, the default failure message stays and no
                // broadcast is sent.
                final PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if (payResultInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("returnCode", payResultInfo.getReturnCode());
                    // Only a return code of 0 is signature-checked: the result fields are gathered
                    // into params, SignUtils builds the signed content from them, and that content
                    // is verified against the returned sign with publicKey.
                    if (payResultInfo.getReturnCode() == 0) {
                        params.put("returnCode", payResultInfo.getReturnCode());
                        params.put("userName", payResultInfo.getUserName());
                        params.put("orderID", payResultInfo.getOrderID());
                        params.put("amount", payResultInfo.getAmount());
                        params.put("errMsg", payResultInfo.getErrMsg());
                        params.put("time", payResultInfo.getTime());
                        params.put("requestId", payResultInfo.getRequestId());


                        String sign = SignUtils.buildSignContent(params);
                        boolean isValid = SignUtils.verify(sign, payResultInfo.getSign(), publicKey);
                        // Only a verified signature counts as success and sends the success
                        // broadcast to receivers in this process.
                        if (isValid) {
                            //验签通过
                            payResultMsg = "支付成功";
                            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_success"));
                        } else {
                            //验签失败，需客户端服务器核实该请求
                            payResultMsg = "支付成功, 但是验签失败, 客户端服务器核实该请求";
                            // A failed signature check is broadcast as a failure, even though the
                            // message tells the user the payment went through.
                            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_fail"));
                        }
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        payResultMsg = "取消支付";
                        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_fail"));
                    } else {
                        // Other return codes send the failure broadcast; on Huawei devices the
                        // message includes a label before the code, elsewhere it is the bare code.
                        if (DeviceInfo2.isHuawei(AppContext.context)) {
                            payResultMsg = "支付失败，错误码：" + payResultInfo.getReturnCode();
                        } else {
                            payResultMsg = "" + payResultInfo.getReturnCode();
                        }
                        LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_fail"));
                    }
                }
                final String payResultMsgfinal = payResultMsg;
                // Shown directly, without mainHandler, because activity results arrive on the main
                // thread.
                ToastUtil.showToast(payResultMsgfinal);
            } else {
                ToastUtil.showToast("支付失败");
            }
        } else if (requestCode == 5001) {
            // Cleared before the result code is checked, so a cancelled resolution also ends the
            // resolving state.
            resolving = false;
            if (Activity.RESULT_OK == resultCode) {
                // A missing extra reads as 0 and so is treated as success, which starts a
                // reconnect.
                int status = data.getIntExtra("intent.extra.RESULT", 0);
                // 0 reconnects, which later runs connectedAction; 13 and 8 show a message and run
                // failAction. Any other status does nothing beyond clearing resolving.
                if (status == 0) {//0为成功
                    ensureConnected();//重连
                } else if (13 == status) {
                    ToastUtil.showToast("取消操作");
                    if (failAction != null) {
                        failAction.run();
                    }
                } else if (8 == status) {
                    ToastUtil.showToast("内部错误，请检查网络状态后重新操作！");
                    if (failAction != null) {
                        failAction.run();
                    }
                }
            }
        }
    }

    @Override
    public void onConnected() {
        if (connectedAction != null) {
            connectedAction.run();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        switch (i) {
            case 1:
                ensureConnected();
                break;
            case 2:
                ensureConnected();
                break;
            case 3:
                ensureConnected();
                break;
        }
    }

    /**
     * Set on a failure the user cannot resolve and not reset anywhere in this class, so a
     * failAction registered afterwards runs at once.
     */
    boolean connectFailed;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        HuaweiApiAvailability huaweiApiAvailability = HuaweiApiAvailability.getInstance();
        // A resolvable error opens the HMS resolution screen with request code 5001 and does not
        // run failAction yet; the outcome is decided in onActivityResult.
        if (huaweiApiAvailability.isUserResolvableError(connectionResult.getErrorCode())) {
            resolving = true;
            huaweiApiAvailability.resolveError(activity, connectionResult.getErrorCode(), 5001);
        } else {
            // The flag is set before failAction runs, so setFailAction calls made later still see
            // the failure.
            connectFailed = true;
            if (failAction != null) {
                failAction.run();
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("连接华为服务失败！！ ");
                }
            });
        }
    }

    Runnable connectedAction;
    Runnable failAction;

    /**
     * Replaces any earlier action, so only the most recent one runs; it runs at once if already
     * connected, otherwise after onConnected.
     */
    public void connectThen(Runnable connectedAction) {
        this.connectedAction = connectedAction;
        ensureConnected();
    }

    /**
     * Replays an earlier connection failure: if connectFailed is already set, the new action runs
     * immediately on the calling thread.
     */
    public void setFailAction(Runnable failAction) {
        this.failAction = failAction;
        if (connectFailed && failAction != null) {
            failAction.run();
        }
    }
}
