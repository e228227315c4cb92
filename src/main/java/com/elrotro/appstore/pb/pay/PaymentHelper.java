/*
 * Starts in-app payments through several payment SDKs (Alipay PayTask, WeChat IWXAPI, HMS PayReq
 * via HuaweiPayManager, NearmePayHelper and VivoUnionSDK), all driven by an OrderResponse whose
 * orderInfo string carries the SDK-specific fields. The *Order methods first tag the caller's
 * parameter map with a channel code and ask the server to create the order, while the *WithJson
 * methods take an already-created order response as a JSON string. Network and blocking SDK work
 * run on the io scheduler and results are observed on the main thread. Outcomes reach the user as
 * toasts and reach other screens as LocalBroadcastManager intents. The vivo order path first
 * fetches an openid via Oauth, caching the access token in shared preferences.
 */
package com.elrotro.appstore.pb.pay;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.evmerel.account.oauth.Oauth;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.UserInfoCallback;
import com.evmerel.account.oauth.UserInfoResult;
import com.google.gson.Gson;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.elrotro.appstore.core.network.ApiClient;
import com.elrotro.appstore.core.network.ResultSubscriber;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.AccessTokenResponse;
import com.elrotro.appstore.pb.model.AlipayResult;
import com.elrotro.appstore.pb.model.OrderResponse;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.nearmepaylibrary.NearmePayHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

import static rx.android.schedulers.AndroidSchedulers.mainThread;
import static rx.schedulers.Schedulers.io;

/**
 * Has no fields and keeps no state of its own. What state it touches is global: AppContext.context
 * for broadcasts and preferences, SpUtils entries keyed by the stored user id, and
 * ApiClient.apiService. Callers must call from the main thread, because the loading dialogs and
 * the non-Rx SDK calls in the *WithJson methods run on the calling thread.
 */
public class PaymentHelper {

    /**
     * Parses the JSON and calls PayTask.payV2 on the io scheduler, because payV2 blocks until the
     * Alipay UI returns. The result map is then handled on the main thread. Unlike payAlipayOrder,
     * no loading dialog is shown and no server call is made.
     */
    public static void startAlipayWithUrl(BaseActivity activity, String json) {
        Observable.just(json).subscribeOn(io())
                .map(new Func1<String, OrderResponse>() {
                    @Override
                    public OrderResponse call(String s) {
                        // Parses the captured json parameter rather than s. Both hold the same
                        // string here, since the chain is built with Observable.just(json).
                        return JSONObject.parseObject(json, OrderResponse.class);
                    }
                }).map(new Func1<OrderResponse, Map<String, String>>() {
            @Override
            public Map<String, String> call(OrderResponse orderResponse) {
                PayTask payTask = new PayTask(activity);
                // Returns the SDK's result map, whose resultStatus, memo and result entries are
                // read in handlePayResult below.
                return payTask.payV2(orderResponse.getOrderInfo(), false);
            }
        }).observeOn(mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the emitted value arrives as Object and is
                        // cast back to the map produced by the previous map step.
                        handlePayResult((Map<String, String>) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when the JSON fails to parse or payV2 throws. The toast shows
                        // the exception message and no broadcast is sent.
                        ToastUtil.showToast("支付失败:" + e.getMessage());
                    }

                    // Chooses the toast text from resultStatus and broadcasts the outcome. "9000"
                    // replaces memo with a success text and sends payment_success. The listed
                    // codes keep the SDK's own memo. Any other status takes memo from the msg of
                    // the parsed result's alipay_trade_app_pay_response. For example, status
                    // "6001" keeps memo, sends payment_fail and toasts memo.
                    public void handlePayResult(Map<String, String> stringMap) {
                        String resultStatus = stringMap.get("resultStatus");
                        String memo = stringMap.get("memo");
                        String result = stringMap.get("result");
                        // Parsed before the switch for every status, though only the default
                        // branch reads it.
                        AlipayResult alipayResult = JSONObject.parseObject(result, AlipayResult.class);
                        // A String switch on a missing resultStatus entry would throw
                        // NullPointerException, since the key is looked up with get.
                        switch (resultStatus) {
                            case "9000": {
                                memo = "支付成功";
                                LocalBroadcastManager.getInstance(AppContext.context).
                                        sendBroadcast(new Intent("com.elrotro.payment_success"));
                                break;
                            }
                            case "8000":
                            case "4000":
                            case "5000":
                            case "6001":
                            case "6002":
                            case "6004": {
                                break;
                            }
                            default: {
                                memo = alipayResult.getAlipay_trade_app_pay_response().getMsg();
                                break;
                            }
                        }
                        // Every status other than "9000" sends payment_fail, including the
                        // explicitly listed codes. So exactly one of the two broadcasts goes out
                        // per result.
                        if (!resultStatus.equalsIgnoreCase("9000")) {
                            LocalBroadcastManager.getInstance(AppContext.context).
                                    sendBroadcast(new Intent("com.elrotro.payment_fail"));
                        }
                        ToastUtil.showToast(memo);
                    }
                });
    }

    /**
     * Creates the order on the server, then hands its orderInfo to PayTask. The loading dialog
     * stays up from order creation until the Alipay result or error arrives. A non-1 server result
     * only dismisses the dialog, with no toast or broadcast.
     */
    public static void payAlipayOrder(final BaseActivity activity, Map<String, String> paramMap) {
        activity.showLoadingDialog("支付...");
        // Mutates the caller's map, so a map reused for another channel carries this "0" until
        // overwritten.
        paramMap.put("channel", "0");
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // handleResult on the main thread so it can touch the activity.
        ApiClient.apiService.createOrder(paramMap)
                .observeOn(mainThread())
                .subscribeOn(io())
                .subscribe(new ResultSubscriber<OrderResponse>(OrderResponse.class) {
                    @Override
                    public void handleResult(final OrderResponse orderResponse) {
                        if (1 == orderResponse.getResult()) {
                            // A second observable is needed because handleResult runs on the main
                            // thread, and payV2 blocks, so it must move back to io.
                            Observable.just(orderResponse).subscribeOn(io())
                                    .map(new Func1<OrderResponse, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> call(OrderResponse orderResponse) {
                                            PayTask payTask = new PayTask(activity);
                                            return payTask.payV2(orderResponse.getOrderInfo(), false);
                                        }
                                    }).observeOn(mainThread())
                                    .subscribe(new Subscriber() {
                                        @Override
                                        public void onNext(Object o) {
                                            handlePayResult((Map<String, String>) o);
                                        }

                                        @Override
                                        public void onCompleted() {
                                            // onCompleted follows onNext, so dismissLoading can
                                            // run twice on success; the dismiss in handlePayResult
                                            // comes first.
                                            activity.dismissLoading();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            activity.dismissLoading();
                                            ToastUtil.showToast("支付失败:" + e.getMessage());
                                        }

                                        public void handlePayResult(Map<String, String> stringMap) {
                                            activity.dismissLoading();
                                            String resultStatus = stringMap.get("resultStatus");
                                            String memo = stringMap.get("memo");
                                            String result = stringMap.get("result");
                                            // Same status handling as startAlipayWithUrl, but the
                                            // result string is parsed with Gson instead of
                                            // fastjson into the same AlipayResult type.
                                            Gson gson = new Gson();
                                            AlipayResult alipayResult = gson.fromJson(result, AlipayResult.class);
                                            switch (resultStatus) {
                                                case "9000": {
                                                    memo = "支付成功";
                                                    LocalBroadcastManager.getInstance(AppContext.context).
                                                            sendBroadcast(new Intent("com.elrotro.payment_success"));
                                                    break;
                                                }
                                                case "8000":
                                                case "4000":
                                                case "5000":
                                                case "6001":
                                                case "6002":
                                                case "6004": {
                                                    break;
                                                }
                                                default: {
                                                    memo = alipayResult.getAlipay_trade_app_pay_response().getMsg();
                                                    break;
                                                }
                                            }
                                            if (!resultStatus.equalsIgnoreCase("9000")) {
                                                LocalBroadcastManager.getInstance(AppContext.context).
                                                        sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                            }
                                            ToastUtil.showToast(memo);
                                        }
                                    });
                        } else {
                            activity.dismissLoading();
                        }
                    }
                });
    }

    /**
     * Uses channel "1" and hides the loading dialog as soon as the server answers. The method ends
     * once sendReq hands the request to WeChat, so no payment outcome toast or broadcast comes
     * from here. A non-1 server result is silently ignored.
     */
    public static void payWechatOrder(final BaseActivity activity, Map<String, String> paramMap) {
        activity.showLoadingDialog("支付...");
        paramMap.put("channel", "1");
        ApiClient.apiService.createOrder(paramMap).observeOn(mainThread())
                .subscribeOn(io())
                .subscribe(new ResultSubscriber<OrderResponse>(OrderResponse.class) {
                    @Override
                    public void handleResult(OrderResponse response) {
                        activity.dismissLoading();
                        if (1 == response.getResult()) {
                            // The app id comes from DeviceInfo2. The same id is expected in the
                            // order's appid field that is copied below.
                            IWXAPI api = WXAPIFactory.createWXAPI(activity, DeviceInfo2.getWxAppId(AppContext.context));
                            if (!api.isWXAppInstalled()) {
                                ToastUtil.showToast("未安装微信");
                            } else if (api.getWXAppSupportAPI() < 570425345) {
                                ToastUtil.showToast("当前微信版本不支持支付功能");
                            } else {
                                // 调起微信付款
                                JSONObject json = (JSONObject) JSONObject.parse(response.getOrderInfo());
                                // Fully qualified because the HMS PayReq is imported under the
                                // same simple name. Each field is copied from the orderInfo
                                // object's lowercase keys. A missing key yields a null field,
                                // since fastjson getString returns null for absent keys.
                                com.tencent.mm.sdk.modelpay.PayReq payReq = new com.tencent.mm.sdk.modelpay.PayReq();
                                payReq.appId = json.getString("appid");
                                payReq.partnerId = json.getString("partnerid");
                                payReq.prepayId = json.getString("prepayid");
                                payReq.nonceStr = json.getString("noncestr");
                                payReq.timeStamp = json.getString("timestamp");
                                payReq.packageValue = json.getString("package");
                                payReq.sign = json.getString("sign");
                                api.sendReq(payReq);
                            }
                        }
                    }
                });
    }

    /**
     * Does the same WeChat launch as payWechatOrder from a prebuilt response string. Unlike that
     * method, a non-1 result toasts the server description, and any parse or cast exception is
     * caught and toasted.
     */
    public static void payWechatWithJson(BaseActivity activity, String json) {
        try {
            OrderResponse response = JSONObject.parseObject(json, OrderResponse.class);
            if (response.getResult() == 1) {
                IWXAPI api = WXAPIFactory.createWXAPI(activity, DeviceInfo2.getWxAppId(AppContext.context));
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast("未安装微信");
                } else if (api.getWXAppSupportAPI() < 570425345) {
                    ToastUtil.showToast("当前微信版本不支持支付功能");
                } else {
                    // 调起微信付款
                    JSONObject payJson = (JSONObject) JSONObject.parse(response.getOrderInfo());
                    com.tencent.mm.sdk.modelpay.PayReq payReq = new com.tencent.mm.sdk.modelpay.PayReq();
                    payReq.appId = payJson.getString("appid");
                    payReq.partnerId = payJson.getString("partnerid");
                    payReq.prepayId = payJson.getString("prepayid");
                    payReq.nonceStr = payJson.getString("noncestr");
                    payReq.timeStamp = payJson.getString("timestamp");
                    payReq.packageValue = payJson.getString("package");
                    payReq.sign = payJson.getString("sign");
                    api.sendReq(payReq);
                }
            } else {
                ToastUtil.showToast("支付失败：" + response.getDescription());
            }
        } catch (Exception e) {
            ToastUtil.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Returns before touching the map or showing a dialog when the manager or activity is null.
     * Otherwise it uses channel "2". The payment result is not observed here; it goes wherever
     * mHuaweiPayManager reports it.
     */
    public static void payHuaweiOrder(final BaseActivity activity, Map<String, String> paramMap,
                                      final HuaweiPayManager mHuaweiPayManager) {
        if (mHuaweiPayManager == null || activity == null)
            return;
        paramMap.put("channel", "2");
        activity.showLoadingDialog("生成订单···");
        ApiClient.apiService.createOrder(paramMap).observeOn(mainThread())
                .subscribeOn(io())
                .subscribe(new ResultSubscriber<OrderResponse>(OrderResponse.class) {
                    @Override
                    public void handleResult(OrderResponse response) {
                        // Logs the server result code under the "Payment" tag before any
                        // branching, so even failed order creation appears in logcat.
                        Log.i("Payment", "payHuawei         createOrder      " + response.getResult());
                        activity.dismissLoading();
                        if (1 == response.getResult()) {
                            try {
                                // validTime and sdkChannel are read with getInteger and the rest
                                // as strings. Note the lowercase "urlver" key feeds urlVer. Parse,
                                // cast or conversion failures land in the catch below and are
                                // toasted.
                                JSONObject json = (JSONObject) JSONObject.parse(response.getOrderInfo());
                                PayReq payReq = new PayReq();
                                payReq.productName = json.getString("productName");
                                payReq.productDesc = json.getString("productDesc");
                                payReq.merchantId = json.getString("merchantId");
                                payReq.applicationID = json.getString("applicationID");
                                payReq.amount = json.getString("amount");
                                payReq.requestId = json.getString("requestId");
                                payReq.country = json.getString("country");
                                payReq.currency = json.getString("currency");
                                payReq.validTime = json.getInteger("validTime");
                                payReq.urlVer = json.getString("urlver");
                                payReq.sdkChannel = json.getInteger("sdkChannel");
                                payReq.url = json.getString("url");
                                payReq.sign = json.getString("sign");
                                payReq.merchantName = json.getString("merchantName");
                                payReq.serviceCatalog = json.getString("serviceCatalog");
                                payReq.extReserved = json.getString("extReserved");
                                mHuaweiPayManager.pay(payReq);
                            } catch (Exception e) {
                                ToastUtil.showToast("支付失败:" + e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * The inner catch only handles JSONException. Any other failure, such as a ClassCastException
     * or a null mHuaweiPayManager, falls to the outer catch and shows the same toast. A non-1
     * result toasts the server description.
     */
    public static void payHuaweiWithJson(BaseActivity activity, String json, HuaweiPayManager mHuaweiPayManager) {
        try {
            OrderResponse response = JSONObject.parseObject(json, OrderResponse.class);
            if (1 == response.getResult()) {
                try {
                    JSONObject payJson = (JSONObject) JSONObject.parse(response.getOrderInfo());
                    PayReq payReq = new PayReq();
                    payReq.productName = payJson.getString("productName");
                    payReq.productDesc = payJson.getString("productDesc");
                    payReq.merchantId = payJson.getString("merchantId");
                    payReq.applicationID = payJson.getString("applicationID");
                    payReq.amount = payJson.getString("amount");
                    payReq.requestId = payJson.getString("requestId");
                    payReq.country = payJson.getString("country");
                    payReq.currency = payJson.getString("currency");
                    payReq.validTime = payJson.getInteger("validTime");
                    payReq.urlVer = payJson.getString("urlver");
                    payReq.sdkChannel = payJson.getInteger("sdkChannel");
                    payReq.url = payJson.getString("url");
                    payReq.sign = payJson.getString("sign");
                    payReq.merchantName = payJson.getString("merchantName");
                    payReq.serviceCatalog = payJson.getString("serviceCatalog");
                    payReq.extReserved = payJson.getString("extReserved");
                    mHuaweiPayManager.pay(payReq);
                } catch (JSONException e) {
                    ToastUtil.showToast("支付失败：" + e.getMessage());
                }
            } else {
                ToastUtil.showToast("支付失败：" + response.getDescription());
            }
        } catch (Exception e) {
            ToastUtil.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * The activity may be null: the dialog calls are guarded, while the SDK is reached through
     * AppContext.context. Besides payment_success and payment_fail, this path broadcasts
     * create_order_success before paying and create_order_fail when the server result is not 1.
     */
    public static void payNearMeOrder(final BaseActivity activity, Map<String, String> paramMap) {
        if (activity != null)
            activity.showLoadingDialog("生成订单···");
        paramMap.put("channel", "3");
        ApiClient.apiService.createOrder(paramMap).observeOn(mainThread())
                .subscribeOn(io())
                .subscribe(new ResultSubscriber<OrderResponse>(OrderResponse.class) {
                    @Override
                    public void handleResult(OrderResponse response) {
                        if (activity != null)
                            activity.dismissLoading();
                        if (1 == response.getResult()) {
                            LocalBroadcastManager.getInstance(AppContext.context).
                                    sendBroadcast(new Intent("com.elrotro.create_order_success"));
                            // Copies every key of the orderInfo object into a plain
                            // HashMap<String, Object> with values unchanged, because
                            // NearmePayHelper.pay takes that map type.
                            JSONObject payJson = (JSONObject) JSONObject.parse(response.getOrderInfo());
                            Map<String, Object> paramsMap = new HashMap<>();
                            for (String key : payJson.keySet()) {
                                paramsMap.put(key, payJson.get(key));
                            }
                            NearmePayHelper.getInstance(AppContext.context).pay(paramsMap,
                                    new NearmePayHelper.PayCallback() {
                                        @Override
                                        public void onSuccess(String msg) {
                                            ToastUtil.showToast(msg);
                                            LocalBroadcastManager.getInstance(AppContext.context).
                                                    sendBroadcast(new Intent("com.elrotro.payment_success"));
                                        }

                                        @Override
                                        public void onFailure(String msg, int code) {
                                            LocalBroadcastManager.getInstance(AppContext.context).
                                                    sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                            ToastUtil.showToast(msg);
                                        }
                                    });
                        } else {
                            LocalBroadcastManager.getInstance(AppContext.context).
                                    sendBroadcast(new Intent("com.elrotro.create_order_fail"));
                        }
                    }
                });
    }

    /**
     * Pays from a prebuilt response string without sending the create_order broadcasts. A non-1
     * result or any parse exception is toasted instead.
     */
    public static void payNearMeWithJson(BaseActivity activity, String json) {
        try {
            OrderResponse response = JSONObject.parseObject(json, OrderResponse.class);
            if (response.getResult() == 1) {
                JSONObject payJson = (JSONObject) JSONObject.parse(response.getOrderInfo());
                Map<String, Object> paramsMap = new HashMap<>();
                for (String key : payJson.keySet()) {
                    paramsMap.put(key, payJson.get(key));
                }
                NearmePayHelper.getInstance(AppContext.context).pay(paramsMap,
                        new NearmePayHelper.PayCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                ToastUtil.showToast(msg);
                                LocalBroadcastManager.getInstance(AppContext.context).
                                        sendBroadcast(new Intent("com.elrotro.payment_success"));
                            }

                            @Override
                            public void onFailure(String msg, int code) {
                                ToastUtil.showToast(msg);
                                LocalBroadcastManager.getInstance(AppContext.context).
                                        sendBroadcast(new Intent("com.elrotro.payment_fail"));
                            }
                        });
            } else {
                ToastUtil.showToast("支付失败：" + response.getDescription());
            }
        } catch (Exception e) {
            ToastUtil.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Gets the account openid and passes it to callback only on success; every failure ends in a
     * toast with no callback. The access token is cached under a per-user key. Without a cached
     * token it runs requestCode, exchanges the code via the server, stores the token, then calls
     * requestUserInfo. With a cached token it calls requestUserInfo directly, and on status 5001,
     * 5002 or 5003 it deletes the token and calls itself again.
     */
    public static void authorizeAndGetOpenId(final BaseActivity activity, final OpenIdCallback callback) {
        try {
            // Silent authorization with the app id from DeviceInfo2. The redirect URL is chosen by
            // whether the Retrofit base URL's host equals one fixed host, so it follows whichever
            // server ApiClient points at.
            final Oauth oauth = new Oauth.Builder(activity)
                    .setAppID(DeviceInfo2.getVivoAppId(AppContext.context))
                    .setRedirectUrl(ApiClient.retrofit.baseUrl().host().equalsIgnoreCase("cloud.shop.example") ?
                            "https://www.shop.example" : "https://test.shop.example")
                    .setSilentAuth(true)
                    .build();
            // The key joins the stored user id with "@mAccessToken"; a stored user id of "42"
            // gives the key "42@mAccessToken". The same key is rebuilt for every write and removal
            // below.
            String mAccessToken = SpUtils.getString3(AppContext.context,
                    SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@mAccessToken");
            if (TextUtils.isEmpty(mAccessToken)) {
                oauth.requestCode(new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                        if (activity != null) {
                            // The dialog is shown for at most 30000 ms, so a stalled authorization
                            // does not block the screen indefinitely.
                            activity.showLoadingForDuration("账户授权...", 30000);
                        }
                    }

                    @Override
                    public void onResult(OauthResult oauthResult) {
                        if (200 == oauthResult.getStatusCode()) {
                            // The authorization code is exchanged for a token on the server;
                            // response.getInfo() holds the token when the result is 1.
                            ApiClient.apiService.getAccessToken(oauthResult.getCode()).observeOn(mainThread())
                                    .subscribeOn(io())
                                    .subscribe(new ResultSubscriber<AccessTokenResponse>(AccessTokenResponse.class) {
                                        @Override
                                        public void handleResult(AccessTokenResponse response) {
                                            if (1 == response.getResult()) {
                                                // The token is written twice: through SpUtils, and
                                                // directly to the "settings" preferences with a
                                                // synchronous commit.
                                                SpUtils.putString(AppContext.context,
                                                        SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@mAccessToken",
                                                        response.getInfo());
                                                // 保存AccessToken到Sharef preference
                                                AppContext.context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                                                        .edit().putString(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@mAccessToken", response.getInfo()).commit();
                                                oauth.requestUserInfo(response.getInfo(), new UserInfoCallback() {
                                                    @Override
                                                    public void onUseInfoResult(UserInfoResult userInfoResult) {
                                                        if (200 == userInfoResult.getStatusCode()) {
                                                            if (callback != null) {
                                                                callback.onOpenId(userInfoResult.getOpenid());
                                                            }
                                                        } else {
                                                            ToastUtil.showToast(userInfoResult.getStatusMsg());
                                                        }
                                                        // Unregistered after the first user-info result,
                                                        // whether it succeeded or not.
                                                        oauth.unRegisterUserInfoCallback();
                                                    }
                                                });
                                            } else {
                                                ToastUtil.showToast(response.getDescription());
                                            }
                                            // Dismissed when the token response arrives, which can
                                            // be before the user-info request finishes.
                                            if (activity != null) {
                                                activity.dismissLoading();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtil.showToast(oauthResult.getStatusMsg());
                            if (activity != null) {
                                activity.dismissLoading();
                            }
                        }
                        // Runs after both branches, so the Oauth callback is unregistered after
                        // the single authorization result.
                        oauth.unRegisterOauthCallback();
                    }

                    @Override
                    public void onEndLoading() {

                    }
                });
            } else {
                if (activity != null) {
                    // Same 30-second dialog as the code path, dismissed in the first line of the
                    // user-info result.
                    activity.showLoadingForDuration("账户授权...", 30000);
                }
                oauth.requestUserInfo(mAccessToken, new UserInfoCallback() {
                    @Override
                    public void onUseInfoResult(UserInfoResult userInfoResult) {
                        if (activity != null) {
                            activity.dismissLoading();
                        }
                        if (200 == userInfoResult.getStatusCode()) {
                            if (callback != null) {
                                callback.onOpenId(userInfoResult.getOpenid());
                            }
                        } else if (5001 == userInfoResult.getStatusCode() ||
                                5002 == userInfoResult.getStatusCode() ||
                                5003 == userInfoResult.getStatusCode()) {
                            // Stored token rejected: drop it and authorize again
                            SpUtils.remove2(AppContext.context,
                                    SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@mAccessToken");
                            // 从Sharef preference中删除AccessToken
                            AppContext.context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                                    .edit().remove(SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@mAccessToken").commit();
                            // The retry starts again at the token lookup and reports to the same
                            // callback. After the removals above, it reaches requestCode only if
                            // that lookup now finds no token.
                            authorizeAndGetOpenId(activity, callback);
                        } else {
                            ToastUtil.showToast(userInfoResult.getStatusMsg());
                        }
                        oauth.unRegisterUserInfoCallback();
                    }
                });
            }
        } catch (Exception e) {
            // Builder or preference failures end here with the exception message; the callback is
            // not called.
            ToastUtil.showToast(e.getMessage());
        }
    }

    /**
     * Asks for the openid first, and only inside that callback creates the order with channel
     * "11". The openid is also sent as a top-level parameter and later passed to the SDK as the
     * access openid. As in the NearMe path, create_order_success is broadcast before payV2; a
     * non-1 result only dismisses the dialog.
     */
    public static void payVivoOrder(final BaseActivity activity, final Map<String, String> params) {
        authorizeAndGetOpenId(activity, new OpenIdCallback() {
            @Override
            public void onOpenId(final String openId) {
                if (activity != null) {
                    activity.showLoadingDialog("生成订单···");
                }
                // The "map" entry holds a JSON string. When it parses to an object, openId is
                // added and the string re-serialized, e.g. {"a":1} becomes {"a":1,"openId":"..."}.
                // A value that parses to anything else is left unchanged.
                Object object = JSONObject.parse(params.get("map"));
                if (object instanceof JSONObject) {
                    ((JSONObject) object).put("openId", openId);
                    params.put("map", JSONObject.toJSONString(object));
                }
                params.put("channel", "11");
                params.put("openId", openId);
                ApiClient.apiService.createOrder(params).observeOn(mainThread())
                        .subscribeOn(io())
                        .subscribe(new ResultSubscriber<OrderResponse>(OrderResponse.class) {
                            @Override
                            public void handleResult(OrderResponse orderResponse) {
                                if (activity != null) {
                                    activity.dismissLoading();
                                }
                                if (1 == orderResponse.getResult()) {
                                    try {
                                        LocalBroadcastManager.getInstance(AppContext.context).
                                                sendBroadcast(new Intent("com.elrotro.create_order_success"));
                                        JSONObject payJson = (JSONObject) JSONObject.parse(orderResponse.getOrderInfo());

                                        VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder()
                                                        .setAppId(payJson.getString("appId"))
                                                        .setNotifyUrl(payJson.getString("notifyUrl"))
                                                        .setCpOrderNo(payJson.getString("cpOrderNumber"))
                                                        .setProductName(payJson.getString("productName"))
                                                        .setProductDes(payJson.getString("productDes"))
                                                        .setProductPrice(payJson.getString("productPrice"))
                                                        .setVivoSignature(payJson.getString("vivoSignature"))
                                                        .setAccessOpenid(openId)
                                                        .build(),
                                                new VivoPayCallback() {
                                                    @Override
                                                    public void onVivoPayResult(String transNo, boolean status, String msg) {
                                                        if (status) {
                                                            ToastUtil.showToast("支付成功！");
                                                            LocalBroadcastManager.getInstance(AppContext.context).
                                                                    sendBroadcast(new Intent("com.elrotro.payment_success"));
                                                        } else {
                                                            // A msg of "-1" picks the cancel toast and anything
                                                            // else the failure toast. Both cases send
                                                            // payment_fail.
                                                            ToastUtil.showToast("-1".equalsIgnoreCase(msg) ? "支付取消" : "支付失败");
                                                            LocalBroadcastManager.getInstance(AppContext.context).
                                                                    sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {
                                        ToastUtil.showToast(e.getMessage());
                                    }
                                }
                            }
                        });
            }
        });
    }

    public static void payVivoWithJson(BaseActivity activity, String json) {
        try {
            OrderResponse response = JSONObject.parseObject(json, OrderResponse.class);
            if (response.getResult() == 1) {
                JSONObject payJson = (JSONObject) JSONObject.parse(response.getOrderInfo());

                VivoUnionSDK.payV2(activity, new VivoPayInfo.Builder()
                                .setAppId(payJson.getString("appId"))
                                .setNotifyUrl(payJson.getString("notifyUrl"))
                                .setCpOrderNo(payJson.getString("cpOrderNumber"))
                                .setProductName(payJson.getString("productName"))
                                .setProductDes(payJson.getString("productDes"))
                                .setProductPrice(payJson.getString("productPrice"))
                                .setVivoSignature(payJson.getString("vivoSignature"))
                                .setAccessOpenid(SpUtils.getString3(AppContext.context,
                                        SpUtils.getString3(AppContext.context, "SP_KEY_USER_ID") + "@openID"))
                                .build(),
                        new VivoPayCallback() {
                            @Override
                            public void onVivoPayResult(String transNo, boolean status, String msg) {
                                if (status) {
                                    ToastUtil.showToast("支付成功！");
                                    LocalBroadcastManager.getInstance(AppContext.context).
                                            sendBroadcast(new Intent("com.elrotro.payment_success"));
                                } else {
                                    ToastUtil.showToast("-1".equalsIgnoreCase(msg) ? "支付取消" : "支付失败");
                                    LocalBroadcastManager.getInstance(AppContext.context).
                                            sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                }
                            }
                        });
            }
        } catch (Exception e) {
            ToastUtil.showToast(e.getMessage());
        }
    }

    /**
     * Receives the openid from authorizeAndGetOpenId, and only on success. It may be invoked from
     * a retry after a cached token was rejected.
     */
    public interface OpenIdCallback {
        void onOpenId(String openId);
    }
}
