/*
 * Takes a payment link opened as a URI and starts one of three payment paths from its query
 * parameters: the Huawei pay handler, the Nearme pay helper, or an activity in this app whose
 * action is the URI host, carrying a Goods object. Four local broadcast receivers are registered
 * before any path starts, and each finishes the activity when payment or order creation succeeds
 * or fails. onResume closes the activity unless an SDK path set its started flag, and
 * onActivityResult closes it once the launched screen returns.
 */
package com.elrotro.appstore.pb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.Goods;
import com.elrotro.appstore.pb.pay.HuaweiPayManager;
import com.elrotro.appstore.pb.pay.PaymentHelper;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.nearmepaylibrary.NearmePayHelper;

import java.util.HashMap;

/**
 * 商库H5调起商店支付
 */
public class SchemePayActivity extends BaseActivity {

    private static final String TAG = SchemePayActivity.class.getSimpleName();

    /**
     * Created only on Huawei devices that have a non-empty Huawei pay public key and stays null
     * otherwise, so every use checks for null first.
     */
    private HuaweiPayManager payHandler;
    /**
     * This flag and nearmePayStarted are set once an SDK payment path is chosen, and onResume
     * reads them to decide whether the activity stays open.
     */
    private boolean hwPayStarted;
    private String disableHwPay;
    private boolean nearmePayStarted;
    private String disableNearmePay;

    /**
     * Each receiver only finishes the activity, so any result broadcast from the payment flow
     * closes it whichever path started.
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mPaySuccessBroadcastReceiver                ");
            finish();
        }
    };

    private BroadcastReceiver payFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "mPayFailBroadcastReceiver                   ");
            finish();
        }
    };

    private BroadcastReceiver createOrderSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private BroadcastReceiver createOrderFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no URI nothing is registered and no flag is set, so onResume finishes the activity
        // straight away.
        final Uri mUri = getIntent().getData();
        Log.i(TAG, "uri               " + mUri);
        if (mUri != null) {
            registerReceivers();
            if (!TextUtils.isEmpty(DeviceInfo2.getHuaweiPayPublicKey(AppContext.context)) && DeviceInfo2.isHuawei(AppContext.context)) {
                payHandler = new HuaweiPayManager(SchemePayActivity.this);
            }
            // getQueryParameter throws on an opaque URI, and the catch turns that into "", which
            // never equals "true".
            try {
                disableHwPay = mUri.getQueryParameter("isDisableHwPay");
            } catch (Exception e) {
                disableHwPay = "";
            }
            try {
                disableNearmePay = mUri.getQueryParameter("isDisableNearmePay");
            } catch (Exception e) {
                disableNearmePay = "";
            }
            // The Huawei branch runs only when isDisableHwPay equals "true" ignoring case and a
            // handler was created. The flag is set before the try, so the activity stays open even
            // if building the parameters throws.
            if ("true".equalsIgnoreCase(disableHwPay) && payHandler != null) {
                hwPayStarted = true;
                try{
                    final HashMap<String, String> params = new HashMap<>();
                    // kernelId falls back to "" when good_id is missing. The loop below then
                    // copies every non-empty parameter, so good_id also appears under its own key.
                    // For ?good_id=7&couponId= the map ends with kernelId "7", good_id "7" and
                    // couponId "", because the empty coupon is put above and the loop skips it.
                    params.put("kernelId", TextUtils.isEmpty(mUri.getQueryParameter("good_id")) ? "" : mUri.getQueryParameter("good_id"));
                    if (mUri.getQueryParameter("couponId") != null) {
                        params.put("couponId", mUri.getQueryParameter("couponId"));
                    }
                    for (String key : mUri.getQueryParameterNames()) {
                        String value = mUri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                    // The order call is deferred until the handler reports a connection, so the
                    // payment request is never sent before connectThen runs the callback.
                    payHandler.connectThen(new Runnable() {
                        @Override
                        public void run() {
                            PaymentHelper.payHuaweiOrder(SchemePayActivity.this, params, payHandler);
                        }
                    });

                } catch (Exception e){
                    ToastUtil.showToast("错误："+e.getMessage());
                }
            } else if (DeviceInfo2.getChannel(AppContext.context).startsWith("nearme") && NearmePayHelper.getInstance(AppContext.context).isAvailable() && !"true".equalsIgnoreCase(disableNearmePay)) {
                nearmePayStarted = true;
                HashMap<String, String> params = new HashMap<>();
                params.put("kernelId", TextUtils.isEmpty(mUri.getQueryParameter("good_id")) ? "" : mUri.getQueryParameter("good_id"));
                if (mUri.getQueryParameter("couponId") != null) {
                    params.put("couponId", mUri.getQueryParameter("couponId"));
                }
                for (String key : mUri.getQueryParameterNames()) {
                    String value = mUri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
                PaymentHelper.payNearMeOrder(SchemePayActivity.this, params);
            } else {
                // The fallback builds a Goods and starts an activity whose action is the URI host,
                // limited to this app's package.
                try{
                    Intent specificIntent = new Intent();
                    final Goods goods = new Goods();
                    goods.setContent(mUri.getQueryParameter("content"));
                    goods.setKernel_id(mUri.getQueryParameter("good_id"));
                    if (mUri.getQueryParameter("couponId") != null) {
                        goods.setCouponId(mUri.getQueryParameter("couponId"));
                    }
                    HashMap<String, String> params = new HashMap<>();
                    for (String key : mUri.getQueryParameterNames()) {
                        String value = mUri.getQueryParameter(key);
                        if (!TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                    goods.setParams(params);
                    goods.setTitle(mUri.getQueryParameter("title"));
                    // A missing or non-numeric price makes parseInt throw. The catch shows the
                    // message as a toast and starts nothing.
                    goods.setPrice(Integer.parseInt(mUri.getQueryParameter("price")));
                    specificIntent.putExtra("goods", goods);
                    specificIntent.setPackage(AppContext.context.getPackageName());
                    specificIntent.setAction(mUri.getHost());
                    // The request code 0x888 is not checked; any result ends in onActivityResult,
                    // which finishes the activity.
                    startActivityForResult(specificIntent, 0x888);
                } catch (Exception e){
                    ToastUtil.showToast("异常："+e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fallback path and a missing URI leave both flags false, so only the SDK paths keep
        // the activity alive past its resume.
        if (!hwPayStarted && !nearmePayStarted) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the Huawei handler before finishing so that handler can consume its
        // own request codes.
        if (payHandler != null) {
            payHandler.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payHandler != null) {
            payHandler.disconnect();
        }

    }

    /**
     * These action strings must match the ones the payment code broadcasts. LocalBroadcastManager
     * delivers them only within this process.
     */
    private void registerReceivers() {
        // 注册支付成功的本地广播的接收器
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(paySuccessReceiver,
                new IntentFilter("com.elrotro.payment_success"));
        // 注册支付失败的本地广播的接收器
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(payFailReceiver,
                new IntentFilter("com.elrotro.payment_fail"));
        // 注册创建订单成功的本地广播的接收器
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(createOrderSuccessReceiver,
                new IntentFilter("com.elrotro.create_order_success"));
        // 注册创建订单失败的本地广播的接收器
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(createOrderFailReceiver,
                new IntentFilter("com.elrotro.create_order_fail"));
    }
}
