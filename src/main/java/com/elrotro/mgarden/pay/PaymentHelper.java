/*
 * Starts in-app purchases through several pay SDKs (Huawei HMS, Alipay, WeChat, NearMe, vivo),
 * each driven by an order that the server issues. The payWithX methods show a loading state and
 * request an order from the buyGoods endpoint; some of them first add uid, token and a channel
 * code to the caller's params. On a result of 1 they cache the goods IDs, call refreshNewClassInfo
 * and pass the order's orderInfo JSON to the SDK. The handleX methods and processHuaweiOrder do
 * the same from an order JSON string that was already fetched, without the refresh. State is
 * shared through the pending IDs of PayWhitelist and through SharedPrefs values for uid, token,
 * the vivo access token and the openId; vivo payment first runs authorizeVivoUser to obtain an
 * openId.
 */
package com.elrotro.mgarden.pay;

import android.content.DialogInterface;
import android.text.TextUtils;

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
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.appstore.core.R;
import com.elrotro.mgarden.bean.AliPaySyncRespBean;
import com.elrotro.mgarden.bean.PayOrderResponceBean;
import com.elrotro.mgarden.bean.VivoAccessTokenResponseBean;
import com.elrotro.mgarden.log.IntHolder;
import com.elrotro.mgarden.log.LogHelper;
import com.elrotro.mgarden.network.BeanCallback;
import com.elrotro.mgarden.network.HttpClient;
import com.elrotro.mgarden.scene.download.PayWhitelist;
import com.elrotro.mgarden.ui.dialog.BaseActivity;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.ui.payresult.PayResultDialog;
import com.elrotro.mgarden.utils.BackgroundTask;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.ToastUtils;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.netutils.TempBuyClazzResult;
import com.elrotro.nearmepaylibrary.NearmePayHelper;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds only static methods and keeps no fields of its own. All state it reads or writes lives in
 * PayWhitelist, SharedPrefs and SpUtils, so calls from different screens share the same pending
 * goods IDs and cached vivo tokens.
 */
public class PaymentHelper {

    /**
     * Requests a Huawei order for the goods described in params, then passes a PayReq built from
     * the reply to huaweiPayHelper. The payment result itself is not handled here; whatever
     * huaweiPayHelper does after pay is outside this method.
     */
    public static void payWithHuawei(final BaseActivity activity, final Map<String, String> params, final HuaweiPayHelper huaweiPayHelper) {
        activity.showLoading("生成订单···");

        // These puts change the caller's map in place. The same mutated map is later passed to
        // refreshNewClassInfo, so that request also carries channel "2", uid and token.
        params.put("channel", "2");
        params.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
        params.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));

        // The reply is decoded into PayOrderResponceBean by BeanCallback. Only onSuccess and
        // onNetworkError are overridden here; both hide the loading state before doing anything
        // else, so the spinner goes away whatever the outcome.
        HttpClient.getAsync("https://api.example:7776//pay/buyGoods", params, new BeanCallback<PayOrderResponceBean>(PayOrderResponceBean.class) {
            @Override
            public void onSuccess(PayOrderResponceBean response) {
                activity.hideLoading();

                //从支付订单结果中提取物品列表，将正在购买的物品缓存
                if (1 == response.getResult()) {
                    // The IDs from the order reply are cached before the async refresh is started.
                    // If the refresh later returns result 1 with a non-empty info list, that list
                    // replaces these IDs.
                    cacheGoodsList(response.getList());
                    refreshNewClassInfo(params);

                    try {
                        // orderInfo is itself a JSON string nested inside the reply. Each PayReq
                        // field is copied from the key of the same name. A malformed string throws
                        // JSONException, which the catch below turns into a toast, and no pay call
                        // is made.
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(response.getOrderInfo());
                        PayReq request = new PayReq();
                        request.productName = jsonObject.getString("productName");
                        request.productDesc = jsonObject.getString("productDesc");
                        request.merchantId = jsonObject.getString("merchantId");
                        request.applicationID = jsonObject.getString("applicationID");
                        request.amount = jsonObject.getString("amount");
                        request.requestId = jsonObject.getString("requestId");
                        request.country = jsonObject.getString("country");
                        request.currency = jsonObject.getString("currency");
                        request.validTime = jsonObject.getInteger("validTime");
                        // The server key is the lowercase "urlver", while the PayReq field is
                        // urlVer; renaming either side breaks the copy.
                        request.urlVer = jsonObject.getString("urlver");
                        request.sdkChannel = jsonObject.getInteger("sdkChannel");
                        request.url = jsonObject.getString("url");
                        request.sign = jsonObject.getString("sign");
                        request.merchantName = jsonObject.getString("merchantName");
                        request.serviceCatalog = jsonObject.getString("serviceCatalog");
                        request.extReserved = jsonObject.getString("extReserved");

                        // A null helper skips the pay call silently. The goods IDs have still been
                        // cached and the refresh has still been sent at this point.
                        if (null != huaweiPayHelper) {
                            huaweiPayHelper.pay(request);
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast("支付失败：" + e.getMessage());
                    }

                } else {

                    // Any result other than 1 shows the server description. When the result is -1,
                    // the activity also sets result code -1 and finishes first, so the toast
                    // appears after the screen closes. For example, result 0 only shows the toast.
                    if (-1 == response.getResult()) {
                        activity.setResult(-1);
                        activity.finish();
                    }

                    ToastUtils.showToast("支付失败：" + response.getDescription());
                }
            }

            // A transport failure shows the exception message. No order was created, so nothing is
            // cached and the params map keeps the values added above.
            @Override
            public void onNetworkError(IOException e) {
                activity.hideLoading();
                ToastUtils.showToast("支付失败：" + e.getMessage());
            }
        });
    }

    /**
     * Same as the success and failure handling in payWithHuawei, but it works on a reply string
     * the caller already holds. It does not call refreshNewClassInfo and does not add channel, uid
     * or token, because no request is sent.
     */
    public static void processHuaweiOrder(final BaseActivity activity, String data, final HuaweiPayHelper huaweiPayHelper) {
        try {
            PayOrderResponceBean responce = JSONObject.parseObject(data, PayOrderResponceBean.class);

            //从支付订单结果中提取物品列表，将正在购买的物品缓存
            if (1 == responce.getResult()) {
                cacheGoodsList(responce.getList());

                try {
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(responce.getOrderInfo());
                    PayReq request = new PayReq();
                    request.productName = jsonObject.getString("productName");
                    request.productDesc = jsonObject.getString("productDesc");
                    request.merchantId = jsonObject.getString("merchantId");
                    request.applicationID = jsonObject.getString("applicationID");
                    request.amount = jsonObject.getString("amount");
                    request.requestId = jsonObject.getString("requestId");
                    request.country = jsonObject.getString("country");
                    request.currency = jsonObject.getString("currency");
                    request.validTime = jsonObject.getInteger("validTime");
                    request.urlVer = jsonObject.getString("urlver");
                    request.sdkChannel = jsonObject.getInteger("sdkChannel");
                    request.url = jsonObject.getString("url");
                    request.sign = jsonObject.getString("sign");
                    request.merchantName = jsonObject.getString("merchantName");
                    request.serviceCatalog = jsonObject.getString("serviceCatalog");
                    request.extReserved = jsonObject.getString("extReserved");

                    // Unlike payWithHuawei, there is no null check here. A null helper throws a
                    // NullPointerException, which the inner catch does not match, so it reaches
                    // the outer catch and is shown as a toast.
                    huaweiPayHelper.pay(request);
                } catch (JSONException e) {
                    ToastUtils.showToast("支付失败：" + e.getMessage());
                }

            } else {

                if (-1 == responce.getResult()) {
                    activity.setResult(-1);
                    activity.finish();
                }

                ToastUtils.showToast("支付失败：" + responce.getDescription());
            }

        } catch (Exception e) {
            // Catches failures in parsing data into the bean as well, such as a null or malformed
            // string, so every error ends as a "支付失败" toast rather than a crash.
            ToastUtils.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Pays an already-fetched Alipay order. It reports the outcome through ActionReporter and
     * shows it in a PayResultDialog, whose dismissal tells an H5WebView host whether payment
     * succeeded.
     */
    public static void handleAliPayOrder(final BaseActivity activity, String responseData) {
        try {
            PayOrderResponceBean payOrderResponceBean = JSONObject.parseObject(responseData, PayOrderResponceBean.class);
            if (payOrderResponceBean.getResult() == 1) {
                cacheGoodsList(payOrderResponceBean.getList());
                // doInBackground runs on BackgroundTask.THREAD_POOL_EXECUTOR and receives the bean
                // passed to executeOnExecutor as params[0]. Its returned map is handed to
                // onPostExecute.
                new BackgroundTask<PayOrderResponceBean, Integer, Map<String, String>>() {

                    @Override
                    protected Map<String, String> doInBackground(PayOrderResponceBean... params) {
                        String orderInfo = params[0].getOrderInfo();
                        PayTask alipay = new PayTask(activity);
                        // payV2 blocks until the Alipay flow returns, which is why it runs inside
                        // the background task. The second argument, false, is passed unchanged to
                        // the SDK.
                        return alipay.payV2(orderInfo, false);
                    }

                    @Override
                    protected void onPostExecute(Map<String, String> result) {
                        // Logs the whole SDK result map, which is only needed when tracing an
                        // Alipay result.
                        Logger.d(result);

                        final PayResultDialog dialog = new PayResultDialog(activity);
                        // The dialog text starts as the memo value. The switch below may replace
                        // it, so the final message depends on resultStatus.
                        String resultStatus = result.get("resultStatus");
                        String resultInfo = result.get("memo");
                        String resultJson = result.get("result");

                        // The "result" entry is a JSON string. It is parsed up front, but its
                        // nested response msg is read only in the default branch.
                        AliPaySyncRespBean aliPaySyncRespBean = new Gson().fromJson(resultJson, AliPaySyncRespBean.class);
                        // Sorts resultStatus into three groups: "9000" is treated as success, six
                        // listed codes keep the memo text, and any other code shows the msg from
                        // the parsed result JSON. For example, "6001" shows memo, while an
                        // unlisted code shows that msg.
                        switch (resultStatus) {
                            case "9000":
                                // ActionReporter gets ACTION_ID_3 for "9000", ACTION_ID_7 for the
                                // listed codes and ACTION_ID_6 for the rest. In this method every
                                // resultStatus value reports exactly one action.
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_3 + "");
                                resultInfo = "支付成功";
                                Map<String, String> curriculumInfo = new HashMap<>();
                                curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                                curriculumInfo.put("type", "aliPay");
                                // HOUR_OF_DAY gives 0 to 23 in the device's local time, so a
                                // payment at 14:30 is sent as "14". The goods ID falls back to ""
                                // when no current pay goods ID is stored.
                                curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                                curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                                break;
                            // These six codes fall through to one shared branch. They differ from
                            // the default branch only in which action ID they report and in
                            // keeping the memo text.
                            case "8000":
                            case "4000":
                            case "5000":
                            case "6001":
                            case "6002":
                            case "6004":
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_7 + "");
                                break;
                            default:
                                ActionReporter.reportAction(ActionReporter.ACTION_ID_6 + "");
                                // Only reached for codes outside the listed set. It relies on the
                                // parsed result JSON holding an alipay_trade_app_pay_response
                                // object, and the outer try does not cover this callback.
                                resultInfo = aliPaySyncRespBean.getAlipay_trade_app_pay_response().getMsg();
                                break;
                        }

                        dialog.setConfirmText("确定");

                        // On success, PayWhitelist observers are notified right away, while the
                        // H5WebView host is told only when the user dismisses the dialog. The same
                        // holds for payFail in the else branch.
                        if (TextUtils.equals("9000", resultStatus)) {
                            PayWhitelist.getInstance().notifyObservers();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (activity instanceof H5WebView) {
                                        ((H5WebView) activity).payOk();
                                    }
                                }
                            });
                        } else {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (activity instanceof H5WebView) {
                                        ((H5WebView) activity).payFail();
                                    }
                                }
                            });
                        }

                        // The same drawable is used for success and failure; only the message text
                        // differs.
                        dialog.showContent(resultInfo, null, R.drawable.dialog_pay_success_bg);
                    }
                }.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, payOrderResponceBean);
            } else {
                // Same server-failure handling as the other order methods: -1 finishes the
                // activity with result -1, and any non-1 result shows the description.
                if (-1 == payOrderResponceBean.getResult()) {
                    activity.setResult(-1);
                    activity.finish();
                }
                ToastUtils.showToast("支付失败：" + payOrderResponceBean.getDescription());
            }
        } catch (Exception e) {
            ToastUtils.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Hands an already-fetched order to the WeChat SDK. The pay result comes back through WeChat's
     * own response path, not through this method.
     */
    public static void handleWeChatOrder(final BaseActivity activity, String responseData) {
        try {
            PayOrderResponceBean payOrderResponceBean = JSONObject.parseObject(responseData, PayOrderResponceBean.class);
            if (payOrderResponceBean.getResult() == 1) {
                //检测微信是否安装
                IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, DeviceInfo2.getWeChatAppId(MGardenApplication.instance));
                // A request is built only if WeChat is installed and its supported API level is at
                // least 570425345. A lower level shows a version toast instead, and the order is
                // left unused.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast("支付失败：未安装微信");
                } else if (wxApi.getWXAppSupportAPI() < 570425345) {
                    ToastUtils.showToast("支付失败：当前微信版本不支持支付功能");
                } else {
                    // The fully qualified name is needed because PayReq is already imported from
                    // the Huawei SDK.
                    com.tencent.mm.sdk.modelpay.PayReq weChatRequest = new com.tencent.mm.sdk.modelpay.PayReq();
                    JSONObject jsonObject = (JSONObject) JSONObject.parse(payOrderResponceBean.getOrderInfo());
                    weChatRequest.appId = jsonObject.getString("appid");
                    weChatRequest.partnerId = jsonObject.getString("partnerid");
                    weChatRequest.prepayId = jsonObject.getString("prepayid");
                    weChatRequest.nonceStr = jsonObject.getString("noncestr");
                    weChatRequest.timeStamp = jsonObject.getString("timestamp");
                    // The server key "package" maps to packageValue; the other fields use the
                    // lowercase keys of the orderInfo JSON.
                    weChatRequest.packageValue = jsonObject.getString("package");
                    weChatRequest.sign = jsonObject.getString("sign");
                    // sendReq only hands the request to WeChat. No success dialog, analytics event
                    // or PayWhitelist notification comes from this method.
                    wxApi.sendReq(weChatRequest);
                }
            } else {
                if (-1 == payOrderResponceBean.getResult()) {
                    activity.setResult(-1);
                    activity.finish();
                }
                ToastUtils.showToast("支付失败：" + payOrderResponceBean.getDescription());
            }
        } catch (Exception e) {
            // Covers parsing of both the reply and its orderInfo, so a bad order string ends as a
            // toast.
            ToastUtils.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Unlike the Huawei, NearMe and vivo variants, this method adds no channel, uid or token. The
     * server sees only what the caller already put in params.
     */
    public static void payWithAliPay(final BaseActivity activity, final Map<String, String> params) {
        activity.showLoading("支付中···");
        HttpClient.getAsync("https://api.example:7776//pay/buyGoods", params, new BeanCallback<PayOrderResponceBean>(PayOrderResponceBean.class) {
            @Override
            public void onSuccess(PayOrderResponceBean result) {
                activity.hideLoading();
                if (result.getResult() == 1) {
                    cacheGoodsList(result.getList());//从支付订单结果中提取物品列表，将正在购买的物品缓存
                    refreshNewClassInfo(params);

                    // Same background flow as handleAliPayOrder. Here the bean comes from the
                    // network reply, and `params` inside doInBackground shadows the method's
                    // params map.
                    new BackgroundTask<PayOrderResponceBean, Integer, Map<String, String>>() {

                        @Override
                        protected Map<String, String> doInBackground(PayOrderResponceBean... params) {
                            String orderInfo = params[0].getOrderInfo();
                            PayTask alipay = new PayTask(activity);
                            return alipay.payV2(orderInfo, false);
                        }

                        @Override
                        protected void onPostExecute(Map<String, String> result) {
                            final PayResultDialog dialog = new PayResultDialog(activity);
                            String resultStatus = result.get("resultStatus");
                            String resultInfo = result.get("memo");
                            String resultJson = result.get("result");

                            AliPaySyncRespBean aliPaySyncRespBean = new Gson().fromJson(resultJson, AliPaySyncRespBean.class);
                            // The same three-way grouping of resultStatus as in handleAliPayOrder,
                            // but without any ActionReporter calls. Results are logged on
                            // dismissal through LogHelper instead.
                            switch (resultStatus) {
                                case "9000":
                                    resultInfo = "支付成功";
                                    Map<String, String> curriculumInfo = new HashMap<>();
                                    curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                                    curriculumInfo.put("type", "aliPay");
                                    curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                                    curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                    MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                                    break;
                                case "8000":
                                case "4000":
                                case "5000":
                                case "6001":
                                case "6002":
                                case "6004":
                                    break;
                                default:
                                    resultInfo = aliPaySyncRespBean.getAlipay_trade_app_pay_response().getMsg();
                                    break;
                            }

                            dialog.setConfirmText("确定");

                            if (TextUtils.equals("9000", resultStatus)) {
                                PayWhitelist.getInstance().notifyObservers();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // A default IntHolder marks the success dismissal, and
                                        // IntHolder(-1) marks the failure one below.
                                        LogHelper.verbose(new IntHolder());
                                        if (activity instanceof H5WebView) {
                                            ((H5WebView) activity).payOk();
                                        }
                                    }
                                });
                            } else {
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        LogHelper.verbose(new IntHolder(-1));
                                        if (activity instanceof H5WebView) {
                                            ((H5WebView) activity).payFail();
                                        }
                                    }
                                });
                            }
                            // The dialog shows the memo, "支付成功" or the msg from the result JSON,
                            // chosen by the switch above.
                            dialog.showContent(resultInfo, null, R.drawable.dialog_pay_success_bg);
                        }
                    }.executeOnExecutor(BackgroundTask.THREAD_POOL_EXECUTOR, result);
                } else {

                    if (-1 == result.getResult()) {
                        activity.setResult(-1);
                        activity.finish();
                    }

                    ToastUtils.showToast("支付失败：" + result.getDescription());
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                activity.hideLoading();
                ToastUtils.showToast("支付失败：" + e.getMessage());
            }
        });
    }

    /**
     * Unlike the other payWith methods, a null activity is tolerated for the loading calls and the
     * -1 finish. The later PayResultDialog and MobclickAgent calls still receive that activity.
     */
    public static void payWithNearMe(final BaseActivity activity, final Map<String, String> params) {
        if (null != activity) {
            activity.showLoading("生成订单···");
        }

        // NearMe orders use channel "3". As with Huawei, the caller's map is changed in place and
        // then reused by refreshNewClassInfo.
        params.put("channel", "3");
        params.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
        params.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));

        HttpClient.getAsync("https://api.example:7776//pay/buyGoods", params, new BeanCallback<PayOrderResponceBean>(PayOrderResponceBean.class) {
            @Override
            public void onSuccess(PayOrderResponceBean payOrderResponceBean) {
                if (null != activity) {
                    activity.hideLoading();
                }

                //从支付订单结果中提取物品列表，将正在购买的物品缓存
                if (1 == payOrderResponceBean.getResult()) {
                    cacheGoodsList(payOrderResponceBean.getList());
                    refreshNewClassInfo(params);

                    try {
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(payOrderResponceBean.getOrderInfo());

                        // Copies every top-level key of orderInfo into a plain map, because
                        // NearmePayHelper.pay takes a Map<String, Object> rather than a
                        // JSONObject.
                        Map<String, Object> map = new HashMap<>();
                        for (String key : jsonObject.keySet()) {
                            map.put(key, jsonObject.get(key));
                        }

                        // The helper is taken from the application context, not from the activity.
                        // Success and failure are handled only in the callback below.
                        NearmePayHelper.getInstance(MGardenApplication.instance).pay(map, new NearmePayHelper.PayCallback() {
                            @Override
                            public void onSuccess(String message) {
                                // On success, PayWhitelist observers are notified before the
                                // dialog is shown. The dialog text is the SDK's message, and the
                                // H5WebView host gets payOk only when the dialog is dismissed.
                                final PayResultDialog dialog = new PayResultDialog(activity);
                                dialog.setConfirmText("确定");
                                PayWhitelist.getInstance().notifyObservers();

                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (activity instanceof H5WebView) {
                                            ((H5WebView) activity).payOk();
                                        }
                                    }
                                });

                                dialog.showContent(message, null, R.drawable.dialog_pay_success_bg);

                                //App支付成功数据统计
                                Map<String, String> curriculumInfo = new HashMap<>();
                                curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                                curriculumInfo.put("type", "nearmePay");
                                curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                                curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                            }

                            // The failure path shows the SDK message and calls payFail right away;
                            // no dialog and no analytics event are produced. errorCode is not
                            // used.
                            @Override
                            public void onFailure(String message, int errorCode) {
                                ToastUtils.showToast(message);
                                if (activity instanceof H5WebView) {
                                    ((H5WebView) activity).payFail();
                                }
                            }
                        });

                    } catch (JSONException e) {
                        ToastUtils.showToast("支付失败：" + e.getMessage());
                    }

                } else {
                    // The -1 finish is guarded by the same null check as the loading calls, so
                    // with a null activity only the toast appears.
                    if (-1 == payOrderResponceBean.getResult()) {
                        if (null != activity) {
                            activity.setResult(-1);
                            activity.finish();
                        }
                    }

                    ToastUtils.showToast("支付失败：" + payOrderResponceBean.getDescription());
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                if (null != activity) {
                    activity.hideLoading();
                }
                ToastUtils.showToast("支付失败：" + e.getMessage());
            }
        });
    }

    /**
     * Same NearMe callback handling as payWithNearMe, but for a reply string already fetched, with
     * no refresh and no loading state.
     */
    public static void handleNearMeOrder(final BaseActivity activity, String data) {
        try {
            PayOrderResponceBean payOrderResponceBean = JSONObject.parseObject(data, PayOrderResponceBean.class);

            //从支付订单结果中提取物品列表，将正在购买的物品缓存
            if (1 == payOrderResponceBean.getResult()) {
                cacheGoodsList(payOrderResponceBean.getList());

                // This parse sits outside any inner try. A JSONException from a bad orderInfo is
                // caught by the outer catch and shown with its message.
                JSONObject jsonObject = (JSONObject) JSONObject.parse(payOrderResponceBean.getOrderInfo());

                Map<String, Object> map = new HashMap<>();
                for (String key : jsonObject.keySet()) {
                    map.put(key, jsonObject.get(key));
                }

                NearmePayHelper.getInstance(MGardenApplication.instance).pay(map, new NearmePayHelper.PayCallback() {
                    @Override
                    public void onSuccess(String message) {
                        final PayResultDialog dialog = new PayResultDialog(activity);
                        dialog.setConfirmText("确定");
                        PayWhitelist.getInstance().notifyObservers();

                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (activity instanceof H5WebView) {
                                    ((H5WebView) activity).payOk();
                                }
                            }
                        });

                        dialog.showContent(message, null, R.drawable.dialog_pay_success_bg);

                        //App支付成功数据统计
                        Map<String, String> curriculumInfo = new HashMap<>();
                        curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                        curriculumInfo.put("type", "nearmePay");
                        curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                        curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                        MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                    }

                    @Override
                    public void onFailure(String message, int failureCode) {
                        ToastUtils.showToast(message);
                        if (activity instanceof H5WebView) {
                            ((H5WebView) activity).payFail();
                        }
                    }
                });

            } else {
                if (-1 == payOrderResponceBean.getResult()) {
                    activity.setResult(-1);
                    activity.finish();
                }

                ToastUtils.showToast("支付失败：" + payOrderResponceBean.getDescription());
            }

        } catch (Exception e) {
            ToastUtils.showToast("支付失败：" + e.getMessage());
        }
    }

    /**
     * Requests an order with params sent unchanged, then repeats handleWeChatOrder's install
     * check, version check and request building on the reply.
     */
    public static void payWithWeChat(final BaseActivity activity, final Map<String, String> params) {
        activity.showLoading("支付中···");
        HttpClient.getAsync("https://api.example:7776//pay/buyGoods", params, new BeanCallback<PayOrderResponceBean>(PayOrderResponceBean.class) {
            @Override
            public void onSuccess(PayOrderResponceBean result) {
                activity.hideLoading();
                if (result.getResult() == 1) {
                    cacheGoodsList(result.getList());//从支付订单结果中提取物品列表，将正在购买的物品缓存
                    refreshNewClassInfo(params);
                    // The goods IDs are cached and the refresh is sent before the install and
                    // version checks, so they happen even when WeChat cannot pay.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, DeviceInfo2.getWeChatAppId(MGardenApplication.instance));
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToast("支付失败：未安装微信");
                    } else if (wxApi.getWXAppSupportAPI() < 570425345) {
                        ToastUtils.showToast("支付失败：当前微信版本不支持支付功能");
                    } else {
                        com.tencent.mm.sdk.modelpay.PayReq weChatRequest = new com.tencent.mm.sdk.modelpay.PayReq();
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(result.getOrderInfo());
                        weChatRequest.appId = jsonObject.getString("appid");
                        weChatRequest.partnerId = jsonObject.getString("partnerid");
                        weChatRequest.prepayId = jsonObject.getString("prepayid");
                        weChatRequest.nonceStr = jsonObject.getString("noncestr");
                        weChatRequest.timeStamp = jsonObject.getString("timestamp");
                        weChatRequest.packageValue = jsonObject.getString("package");
                        weChatRequest.sign = jsonObject.getString("sign");
                        wxApi.sendReq(weChatRequest);
                    }
                } else {

                    if (-1 == result.getResult()) {
                        activity.setResult(-1);
                        activity.finish();
                    }

                    ToastUtils.showToast("支付失败：" + result.getDescription());
                }
            }

            @Override
            public void onNetworkError(IOException e) {
                activity.hideLoading();
                ToastUtils.showToast("支付失败：" + e.getMessage());
            }
        });
    }

    /**
     * Replaces the shared pending IDs with list. A null or empty list leaves the previous IDs
     * untouched. For example, pending [a, b] with list [c] becomes [c], but with list [] it stays
     * [a, b].
     */
    public static void cacheGoodsList(List<String> list) {
        // Clearing before addAll keeps IDs from an earlier order from mixing with the new ones;
        // duplicates within list are added as given.
        if (null != list && 0 != list.size()) {
            PayWhitelist.getInstance().getPendingIds().clear();
            PayWhitelist.getInstance().getPendingIds().addAll(list);
        }
    }

    /**
     * Pays an already-fetched vivo order. The openId comes from SharedPrefs rather than from a
     * fresh authorization, so authorizeVivoUser or some other code must have stored it beforehand.
     */
    public static void handleVivoOrder(BaseActivity activity, String orderData) {
        try {
            PayOrderResponceBean vivoOrder = JSONObject.parseObject(orderData, PayOrderResponceBean.class);
            if (1 == vivoOrder.getResult()) {
                cacheGoodsList(vivoOrder.getList());//从支付订单结果中提取物品列表，将正在购买的物品缓存

                JSONObject object = (JSONObject) JSONObject.parse(vivoOrder.getOrderInfo());
                // The openId key is built from the stored uid plus "@openID"; uid "42" reads key
                // "42@openID". If that key was never written, whatever getString4 returns for a
                // missing key is passed to the SDK.
                VivoPayInfo pInfo = new VivoPayInfo.Builder()
                        .setAppId(object.getString("appId"))
                        .setNotifyUrl(object.getString("notifyUrl"))
                        .setCpOrderNo(object.getString("cpOrderNumber"))
                        .setProductName(object.getString("productName"))
                        .setProductDes(object.getString("productDes"))
                        .setProductPrice(object.getString("productPrice"))
                        .setVivoSignature(object.getString("vivoSignature"))
                        .setAccessOpenid(SharedPrefs.getString4(MGardenApplication.instance,
                                SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@openID"))
                        .build();
                // The result comes back in onVivoPayResult. Success calls payOk before the toast
                // in this method, while payWithVivo shows its toast after payOk.
                VivoUnionSDK.payV2(activity, pInfo, new VivoPayCallback() {
                    @Override
                    public void onVivoPayResult(String cpOrderNumber, boolean isSuccess, String msg) {
                        if (isSuccess) {
                            ToastUtils.showToast("支付成功");
                            if (activity instanceof H5WebView) {
                                ((H5WebView) activity).payOk();
                            }

                            Map<String, String> curriculumInfo = new HashMap<>();
                            curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                            curriculumInfo.put("type", "vivoPay");
                            curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                            curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                            MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                        } else {
                            if (activity instanceof H5WebView) {
                                ((H5WebView) activity).payFail();
                            }
                            // A msg of "-1", compared ignoring case, is shown as "支付取消"
                            // (cancelled); every other failure shows "支付失败".
                            ToastUtils.showToast(("-1".equalsIgnoreCase(msg)) ? "支付取消" : "支付失败");
                        }
                    }
                });
            } else {
                // Unlike the non-vivo handlers, a non-1 result here tells the H5WebView host right
                // away, and a -1 result does not finish the activity.
                if (activity instanceof H5WebView) {
                    ((H5WebView) activity).payFail();
                }
                ToastUtils.showToast("支付失败：" + vivoOrder.getDescription());
            }
        } catch (Exception e) {
            // Any parse or builder failure calls payFail and shows a generic toast without the
            // exception message.
            if (activity instanceof H5WebView) {
                ((H5WebView) activity).payFail();
            }
            ToastUtils.showToast("支付失败");
        }
    }

    /**
     * Gets a vivo openId for the current uid and passes it to callback. It reuses a cached access
     * token when one is stored, and otherwise runs the OAuth code flow and exchanges the code on
     * the server. Expired-token codes clear the cache and start over.
     */
    public static void authorizeVivoUser(final BaseActivity activity, final OpenIdCallback callback) {
        try {
            // Silent authorization is requested. The app ID comes from DeviceInfo2, and the
            // redirect URL must match what the OAuth setup expects.
            final Oauth oauth = new Oauth.Builder(activity)
                    .setAppID(DeviceInfo2.getVivoAppId(AppContext.context))//渠道appid
                    .setRedirectUrl("https://home.example")//跳转的重定向url
                    .setSilentAuth(true)//是否静默授权
                    .build();

            // The access token is stored per user under uid + "@mAccessToken". For example, uid
            // "42" uses key "42@mAccessToken", so switching users does not reuse another user's
            // token.
            final String mAccessToken = SharedPrefs.getString4(MGardenApplication.instance, SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@mAccessToken");
            if (TextUtils.isEmpty(mAccessToken)) {
                // Used when no token is cached; the SDK calls onStartLoading, onResult and
                // onEndLoading around the code request.
                oauth.requestCode(new OauthCallback() {
                    @Override
                    public void onStartLoading() {
                        if (null != activity) {
                            // The second argument, 30000, is passed to showLoading so the dialog
                            // does not stay up indefinitely if no result arrives.
                            activity.showLoading("账户授权...", 30000);
                        }
                    }

                    @Override
                    public void onResult(OauthResult oauthResult) {
                        // A status of 200 carries a code, which the server turns into an access
                        // token. Any other status shows the SDK message, hides the loading state
                        // and ends the flow with no callback.
                        if (200 == oauthResult.getStatusCode()) {
                            String code = oauthResult.getCode();
                            //用code兑换accesstoken，并存入SharedPrf中
                            Map<String, String> params = new HashMap<>();
                            params.put("code", code);
                            params.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
                            params.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));

                            // Only onSuccess is overridden here. The loading state is hidden at
                            // the end of onSuccess, whether or not the exchange returned result 1.
                            HttpClient.getAsync("https://api.example:7776/user/getAccessToken", params, new BeanCallback<VivoAccessTokenResponseBean>(VivoAccessTokenResponseBean.class) {
                                @Override
                                public void onSuccess(VivoAccessTokenResponseBean result) {
                                    if (1 == result.getResult()) {
                                        // The token is written to both SharedPrefs and SpUtils
                                        // under the same key. The 5001 to 5003 branch clears both,
                                        // so the two stores stay in step.
                                        SharedPrefs.putString(MGardenApplication.instance, SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@mAccessToken", result.getInfo());
                                        SpUtils.putString(MGardenApplication.instance, SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@mAccessToken", result.getInfo());
                                        // On status 200 the openId goes to callback; otherwise the
                                        // status message is toasted. The user-info callback is
                                        // unregistered after either outcome.
                                        oauth.requestUserInfo(result.getInfo(), new UserInfoCallback() {
                                            @Override
                                            public void onUseInfoResult(UserInfoResult userInfoResult) {
                                                if (200 == userInfoResult.getStatusCode()) {
                                                    if (null != callback) {
                                                        callback.onOpenIdReceived(userInfoResult.getOpenid());
                                                    }
                                                } else {
                                                    ToastUtils.showToast(userInfoResult.getStatusMsg());
                                                }

                                                //解注册回调
                                                oauth.unRegisterUserInfoCallback();
                                            }
                                        });
                                    } else {
                                        ToastUtils.showToast(result.getDescription());
                                    }
                                    // This runs before the user-info reply, so the loading state
                                    // is gone while requestUserInfo is still pending.
                                    if (null != activity) {
                                        activity.hideLoading();
                                    }
                                }
                            });
                        } else {
                            // A failed code request ends here. unRegisterOauthCallback below runs
                            // on both branches, after the async token request has already been
                            // sent.
                            ToastUtils.showToast(oauthResult.getStatusMsg());
                            if (null != activity) {
                                activity.hideLoading();
                            }
                        }

                        //解注册回调
                        oauth.unRegisterOauthCallback();

                    }

                    @Override
                    public void onEndLoading() {
                    }
                });
            } else {
                if (null != activity) {
                    activity.showLoading("账户授权...", 30000);
                }

                // With a cached token, the code step is skipped and the token is used directly.
                // The loading state is hidden as soon as the SDK answers.
                oauth.requestUserInfo(mAccessToken, new UserInfoCallback() {
                    @Override
                    public void onUseInfoResult(UserInfoResult userInfoResult) {
                        if (null != activity) {
                            activity.hideLoading();
                        }
                        if (200 == userInfoResult.getStatusCode()) {
                            if (null != callback) {
                                callback.onOpenIdReceived(userInfoResult.getOpenid());
                            }
                        } else if (5001 == userInfoResult.getStatusCode() || 5002 == userInfoResult.getStatusCode() || 5003 == userInfoResult.getStatusCode()) {

                            //清除缓存的accessToken并重新授权
                            SharedPrefs.remove3(MGardenApplication.instance, SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@mAccessToken");
                            // Statuses 5001, 5002 and 5003 cause the cached token to be removed
                            // from both stores, in the same order it was written.
                            SpUtils.remove2(MGardenApplication.instance, SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY") + "@mAccessToken");

                            // Because the token has just been removed, the recursive call takes
                            // the requestCode branch. A single expired token therefore leads to at
                            // most one extra authorization round, not a loop.
                            authorizeVivoUser(activity, callback);
                        } else {
                            ToastUtils.showToast(userInfoResult.getStatusMsg());
                        }

                        //解注册回调
                        oauth.unRegisterUserInfoCallback();

                    }
                });
            }
        } catch (Exception e) {
            // Catches failures while building Oauth or reading prefs, and shows only the exception
            // message; callback is not called.
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * Runs authorization first. The order request and payment start only inside onOpenIdReceived,
     * so no order is created when authorization fails.
     */
    public static void payWithVivo(final BaseActivity activity, final Map<String, String> params) {
        authorizeVivoUser(activity, new OpenIdCallback() {
            @Override
            public void onOpenIdReceived(final String openId) {
                activity.showLoading("支付中···");

                // If params holds a "map" entry that parses to a JSON object, openId is added to
                // it and the entry is rewritten. For example, {"a":1} becomes an object with keys
                // a and openId. Any other value is left unchanged.
                Object mapJson = JSONObject.parse(params.get("map"));
                if (mapJson instanceof JSONObject) {
                    ((JSONObject) mapJson).put("openId", openId);
                    params.put("map", JSONObject.toJSONString(mapJson));
                }

                // vivo orders use channel "11". openId is also sent as a top-level parameter, and
                // this mutated map is what refreshNewClassInfo receives later.
                params.put("channel", "11");
                params.put("openId", openId);
                params.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
                params.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));

                HttpClient.getAsync("https://api.example:7776//pay/buyGoods", params, new BeanCallback<PayOrderResponceBean>(PayOrderResponceBean.class) {
                    @Override
                    public void onSuccess(PayOrderResponceBean response) {
                        activity.hideLoading();
                        try {
                            if (1 == response.getResult()) {
                                cacheGoodsList(response.getList());//从支付订单结果中提取物品列表，将正在购买的物品缓存
                                refreshNewClassInfo(params);
                                // Same order-to-VivoPayInfo mapping as handleVivoOrder, except
                                // that the openId just obtained is used instead of the one stored
                                // in SharedPrefs.
                                JSONObject object = (JSONObject) JSONObject.parse(response.getOrderInfo());
                                VivoPayInfo pInfo = new VivoPayInfo.Builder()
                                        .setAppId(object.getString("appId"))
                                        .setNotifyUrl(object.getString("notifyUrl"))
                                        .setCpOrderNo(object.getString("cpOrderNumber"))
                                        .setProductName(object.getString("productName"))
                                        .setProductDes(object.getString("productDes"))
                                        .setProductPrice(object.getString("productPrice"))
                                        .setVivoSignature(object.getString("vivoSignature"))
                                        .setAccessOpenid(openId)
                                        .build();
                                VivoUnionSDK.payV2(activity, pInfo, new VivoPayCallback() {
                                    @Override
                                    public void onVivoPayResult(String cpOrderNumber, boolean isSuccess, String msg) {
                                        if (isSuccess) {
                                            if (activity instanceof H5WebView) {
                                                ((H5WebView) activity).payOk();
                                            }
                                            ToastUtils.showToast("支付成功");
                                            Map<String, String> curriculumInfo = new HashMap<>();
                                            curriculumInfo.put("goodsID", SharedPrefs.getStringOrDefault(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", ""));
                                            curriculumInfo.put("type", "vivoPay");
                                            curriculumInfo.put("timeInterval", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "");
                                            curriculumInfo.put("channel", DeviceInfo2.getChannel(MGardenApplication.instance));
                                            MobclickAgent.onEvent(activity, "kernel_pay_event", curriculumInfo);
                                        } else {
                                            if (activity instanceof H5WebView) {
                                                ((H5WebView) activity).payFail();
                                            }
                                            // A msg of "-1" is shown as a cancellation and
                                            // anything else as a failure, the same rule as in
                                            // handleVivoOrder.
                                            ToastUtils.showToast(("-1".equalsIgnoreCase(msg)) ? "支付取消" : "支付失败");
                                        }
                                    }
                                });
                            } else {
                                // A non-1 result calls payFail and shows the server description;
                                // unlike the non-vivo flows, -1 does not finish the activity.
                                if (activity instanceof H5WebView) {
                                    ((H5WebView) activity).payFail();
                                }
                                ToastUtils.showToast("支付失败：" + response.getDescription());
                            }
                        } catch (Exception e) {
                            if (activity instanceof H5WebView) {
                                ((H5WebView) activity).payFail();
                            }
                            ToastUtils.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onNetworkError(IOException e) {
                        activity.hideLoading();
                        if (activity instanceof H5WebView) {
                            ((H5WebView) activity).payFail();
                        }
                        ToastUtils.showToast("支付失败");
                    }
                });
            }
        });
    }

    /**
     * Asks the server which goods the order covers, using the same params as the order request. On
     * result 1 it replaces the pending goods IDs with the reply's info list, as long as that list
     * is non-empty.
     */
    public static void refreshNewClassInfo(Map<String, String> childParams) {
        String serverUrl = ("www.home.example".contains("dev.example") ? "http://dev.example:7777/"
                : "https://api.example:7776/") + "store/order/findNewClassInfo";
        // The raw OkHttp Callback is used here instead of BeanCallback. Failures in onFailure are
        // ignored, so the pending IDs keep the values from cacheGoodsList.
        HttpClient.getAsyncWithCallback(serverUrl, childParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies are ignored. Only a successful body is read, and it is parsed as
                // TempBuyClazzResult.
                if (response.isSuccessful()) {
                    try {
                        final TempBuyClazzResult result = JSONObject.parseObject(response.body().string(), TempBuyClazzResult.class);
                        if (1 == result.getResult()) {
                            cacheGoodsList(result.getInfo());
                        }
                    } catch (Exception e) {
                        // Parse errors and a null result are rethrown as IOException from
                        // onResponse, so no pending IDs change on a malformed body.
                        throw new IOException(e);
                    }
                }
            }
        });
    }

    /**
     * Gets the openId that authorizeVivoUser obtains. It is called only on a successful user-info
     * lookup and is not called on any failure path.
     */
    public interface OpenIdCallback {
        void onOpenIdReceived(String openId);
    }
}
