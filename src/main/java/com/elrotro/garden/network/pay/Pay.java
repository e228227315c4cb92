package com.elrotro.garden.network.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.garden.bean.BResponceBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.FinishPayWindowEvent;
import com.elrotro.garden.constant.Constant;
import com.elrotro.garden.network.Network;
import com.elrotro.garden.network.TextResponceCallback;
import com.elrotro.garden.utils.AsyncTask;
import com.elrotro.garden.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

/**
 * Buys kernels: the server makes the order for the goods in params ("channel" 1 = WeChat,
 * 0 = Alipay), then the pay app takes it. A paid order closes the pay screen.
 */
public class Pay {

    static final String ORDER_URL = "https://api.example:7776/pay/buyGoods";

    static class OrderBean extends BResponceBean {
        String orderInfo;
    }

    public static void payByWX(final Activity activity, Map<String, String> params) {
        Network.doPost(ORDER_URL, params, new TextResponceCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onResponse(OrderBean bean) {
                if (bean.getResult() != Constant.REQUEST_SUCCEED) {
                    ToastUtils.show(bean.getDescription());
                    return;
                }
                JSONObject order = JSONObject.parseObject(bean.orderInfo);
                PayReq req = new PayReq();
                req.appId = order.getString("appid");
                req.partnerId = order.getString("partnerid");
                req.prepayId = order.getString("prepayid");
                req.nonceStr = order.getString("noncestr");
                req.timeStamp = order.getString("timestamp");
                req.packageValue = order.getString("package");
                req.sign = order.getString("sign");
                IWXAPI api = WXAPIFactory.createWXAPI(activity, Constant.WX_APP_ID);
                if (!api.sendReq(req)) {
                    ToastUtils.show("支付失败");
                }
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.show("支付失败");
            }
        });
    }

    public static void payByAli(final Activity activity, Map<String, String> params) {
        Network.doPost(ORDER_URL, params, new TextResponceCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onResponse(final OrderBean bean) {
                if (bean.getResult() != Constant.REQUEST_SUCCEED) {
                    ToastUtils.show(bean.getDescription());
                    return;
                }
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(activity).payV2(bean.orderInfo, true);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("9000".equals(result.get("resultStatus"))) {
                                    ToastUtils.show("支付成功");
                                    Bus.post(new FinishPayWindowEvent());
                                } else {
                                    ToastUtils.show("支付失败");
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
                ToastUtils.show("支付失败");
            }
        });
    }
}
