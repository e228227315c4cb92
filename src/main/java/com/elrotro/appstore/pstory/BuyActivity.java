/*
 * Shows one story for purchase and, on confirm, chooses a payment route from the device channel.
 * For "huawei" and "nearme", createGoodsOrder first creates a work order through IdaddyApiClient.
 * It then passes the order id, name and amount to payHuawei or payNearme, which call buyGoods on
 * ApiClient and hand the returned order info to the matching pay SDK. Any other channel opens
 * PstoryPayActivity instead. Outcomes come back as local broadcasts, and the three receivers
 * finish the activity; a success also records the work id in preferences. The prefs, uid and
 * payManager fields are filled in onCreate and must exist before any pay call runs.
 */
package com.elrotro.appstore.pstory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.pay.HuaweiPayManager;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pb.util.ToastUtil;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.model.CreateOrderResponse;
import com.elrotro.appstore.pstory.model.PayParams;
import com.elrotro.appstore.pstory.model.PayOrder;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.nearmepaylibrary.NearmePayHelper;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BuyActivity extends BaseActivity {
    @BindView(R.id.rcv_buy_goods)
    RecyclerView mBuyGoods;
    @BindView(R.id.txt_buy_money)
    TextView mMoney;
    @BindView(R.id.img_goods_cover)
    SimpleDraweeView mGoodsCover;
    @BindView(R.id.txt_item_goods_name)
    TextView mGoodsName;
    @BindView(R.id.txt_goods_describe)
    TextView mGoodsDescribe;
    @BindView(R.id.txt_goods_price)
    TextView mGoodsPrice;
    @BindView(R.id.txt_goods_num)
    TextView mGoodsNum;
    private static final String TAG = BuyActivity.class.getSimpleName();

    /**
     * Read from the "goods" intent extra; when it is null nothing is displayed and workId stays
     * "".
     */
    private StoryInfo goods;
    private SharedPreferences prefs;
    private Unbinder unbinder;
    /**
     * Created in onCreate, given every activity result, and disconnected in onDestroy.
     */
    private HuaweiPayManager payManager;
    /**
     * Read once from "mt_uid" in onCreate, or "" if absent; later changes to that preference are
     * not seen.
     */
    private String uid;
    private String worksId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout is inflated, because the layout contains a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.pstory_activity_buy);
        // Binding comes after setContentView so the views exist; the returned Unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(this);
        goods = getIntent().getParcelableExtra("goods");
        if (goods != null) {
            worksId = goods.getWorksId();
            mGoodsCover.setImageURI(goods.getIcon());
            mGoodsName.setText(goods.getName());
            mGoodsDescribe.setText(goods.getDescription());
            // The price is divided by 100 for display, so 1990 shows as ￥19.9 and 1500 as ￥15.0.
            mGoodsPrice.setText("￥" + goods.getPrice() / 100.0f);
            // The quantity is always one, and the total below equals the unit price.
            mGoodsNum.setText("x1");
            mMoney.setText("￥" + goods.getPrice() / 100.0f);
            // workId is the value sent when the order is created and stored on success.
            workId = goods.getWorksId();
        }
        // Local broadcasts stay inside this process; the success and fail actions are also sent by
        // the payNearme callbacks below.
        LocalBroadcastManager.getInstance(this).registerReceiver(paySuccessReceiver,
                new IntentFilter("com.elrotro.payment_success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payFailReceiver,
                new IntentFilter("com.elrotro.payment_fail"));
        // LocalBroadcastManager.getInstance returns one process-wide manager, so unregistering
        // through this activity in onDestroy reaches this receiver too.
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(orderFailReceiver,
                new IntentFilter("com.elrotro.create_order_fail"));
        payManager = new HuaweiPayManager(this);
        prefs = getSharedPreferences("elrotro_sp", MODE_PRIVATE);
        // This read happens after payManager is built, so a confirm click always finds both ready.
        uid = prefs.getString("mt_uid", "");
    }

    @OnClick
    public void onBackClicked() {
        finish();
    }

    @OnClick
    public void payConfirmClicked() {
        // The channel comparison ignores case, so "Huawei" and "HUAWEI" both take the Huawei
        // route.
        String channel = DeviceInfo2.getChannel(this);
        if (channel.equalsIgnoreCase("huawei"))
            createGoodsOrder("huawei");
        else if (channel.equalsIgnoreCase("nearme"))
            createGoodsOrder("nearme");
        else {
            // Other channels hand the goods to PstoryPayActivity under the "goods_story" key, and
            // this activity stays open behind it.
            Intent intent = new Intent(this, PstoryPayActivity.class);
            intent.putExtra("goods_story", goods);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the bound view fields, so nothing after this point may touch them.
        unbinder.unbind();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paySuccessReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payFailReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderFailReceiver);
        if (null != payManager)
            payManager.disconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code.
        if (null != payManager)
            payManager.onActivityResult(requestCode, resultCode, data);
    }

    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // remember the purchased work under its own id
            prefs.edit().putString(workId, workId).commit();
            finish();
        }
    };
    private BroadcastReceiver payFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    private BroadcastReceiver orderFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Package-private and "" by default; it is filled from goods in onCreate.
     */
    String workId = "";

    /**
     * Creates the server-side order for workId and then continues into the pay method named by
     * payType, which is "huawei" or "nearme".
     */
    private void createGoodsOrder(String payType) {
        // The device id is read from the same "elrotro_sp" file, or "" if absent; the same value
        // is both signed and sent.
        String deviceId = getSharedPreferences("elrotro_sp", MODE_PRIVATE)
                .getString("device_id", "");
        // Seconds since the epoch, so 1700000000123 ms becomes 1700000000.
        int ts = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> params = new HashMap<>();
        params.put("workId", workId);
        // The signature covers only workId together with deviceId and ts, so those three must
        // match what createWorkOrder sends.
        String sign = SignUtil.generateSign(this, deviceId, ts, params);
        // The token key is "user_token" followed by the uid, so uid "42" reads "user_token42";
        // without a token the header is just "JwtUser ".
        String authorization = "JwtUser " + prefs.getString("user_token" + prefs.getString("mt_uid", ""), "");
        Log.i(TAG, "createGoodsOrder                 workId    " + workId);
        Log.i(TAG, "createGoodsOrder                 APP_ID    YOUR_APP_ID");
        Log.i(TAG, "createGoodsOrder                 ts    " + ts);
        Log.i(TAG, "createGoodsOrder                 sign    " + sign);
        Log.i(TAG, "createGoodsOrder                 deviceId    " + deviceId);
        // The request runs on the io scheduler, and onNext is delivered on the main thread, where
        // the Toast and UI calls are allowed.
        IdaddyApiClient.service.createWorkOrder(authorization, "YOUR_APP_ID", deviceId, ts, sign, DeviceInfo2.getChannel(this), workId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CreateOrderResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: no broadcast is sent, and the activity stays
                        // open.
                        Log.i(TAG, "getGoodsOrder            onError       " + e.getMessage());
                    }

                    @Override
                    public void onNext(CreateOrderResponse response) {
                        Log.i(TAG, "工爸创单             onNext           result " + response.getResult());
                        Log.i(TAG, "工爸创单            onNext    getGoodsId   " + response.getData().getGoodsId());
                        Log.i(TAG, "工爸创单            onNext    OrderId   " + response.getData().getOrderId());
                        Log.i(TAG, "工爸创单            onNext    getGoodsNameX   " + response.getData().getGoodsNameX());
                        // payInfo carries the order id, name and amount; the pay methods cast them
                        // back to Integer, String and Integer, so the response must supply those
                        // types.
                        final HashMap<String, Object> payInfo = new HashMap<>();
                        payInfo.put("third_tradeNo", response.getData().getOrderId());
                        payInfo.put("third_goods_name", response.getData().getGoodsNameX());
                        payInfo.put("third_goods_price", response.getData().getAmount());
                        switch (payType) {
                            case "huawei":
                                // The Huawei payment is passed to connectThen as a Runnable rather
                                // than started directly.
                                payManager.connectThen(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The goods id becomes the kernelId string; no coupon or
                                        // extra parameters are passed.
                                        payHuawei(response.getData().getGoodsId() + "",
                                                "", null, payManager, payInfo);
                                    }
                                });
                                break;
                            case "nearme":
                                payNearme(response.getData().getGoodsId() + "",
                                        "", null, payInfo);
                                break;
                        }
                    }
                });
    }

    /**
     * Posts buyGoods with channel 2. When the result is 1, it builds a PayReq from the returned
     * orderInfo JSON and hands it to huaweiPay.pay.
     */
    public void payHuawei(String kernelId, String couponId, HashMap<String, String> params,
                          HuaweiPayManager huaweiPay, HashMap<String, Object> payInfo) {
        // A null manager makes this return silently, with no toast or broadcast.
        if (huaweiPay == null)
            return;

        Map<String, String> requestParams = new HashMap<>();
        // Channel 2 here matches setPayChannel(2) below; payNearme uses 3 in both places.
        requestParams.put("channel", 2 + "");
        requestParams.put("kernelId", kernelId == null ? "" : kernelId);
        // couponId is sent only when non-empty; the caller passes "", so it is left out.
        if (!TextUtils.isEmpty(couponId)) {
            requestParams.put("couponId", couponId);
        }
        if (params != null && !params.isEmpty()) {
            // Extra params are merged last, so they can override "channel" or "kernelId".
            requestParams.putAll(params);
        }

        Toast.makeText(this, "生成订单···", Toast.LENGTH_SHORT).show();
        PayParams payParams = new PayParams();
        payParams.setUid(uid);
        payParams.setCouponId(0);
        payParams.setIntegeralNum(0);
        payParams.setPayChannel(2);
        payParams.setAppChannel(DeviceInfo2.getChannel(this));
        payParams.setPkgName(prefs.getString("package_name" + uid, ""));

        payParams.setOutTradeNo("");
        payParams.setOpenId("");
        payParams.setAddressId("");
        // These casts need the values stored by createGoodsOrder to be Integer, String and
        // Integer; any other type throws ClassCastException.
        payParams.setThirdPathTradeNo((Integer) payInfo.get("third_tradeNo"));
        payParams.setThirdPathGoodsDesc((String) payInfo.get("third_goods_name"));
        payParams.setThirdPathAmount((Integer) payInfo.get("third_goods_price"));
        payParams.setThirdPathId(4);
        // An empty String array serializes to "[]".
        payParams.setGoodParamString(JSON.toJSONString(new String[]{}));
        // The whole PayParams object travels as one JSON string under the "map" key.
        requestParams.put("map", JSON.toJSONString(payParams));
        // observeOn affects everything downstream regardless of where subscribeOn sits, so onNext
        // still runs on the main thread.
        ApiClient.service.buyGoods(requestParams).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PayOrder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "payHuawei        onError  " + e.getMessage());
                    }

                    @Override
                    public void onNext(PayOrder order) {
                        Log.i(TAG, "payHuawei        onNext  " + order.getResult());
                        Log.i(TAG, "payHuawei        onNext  getOrderInfo     " + order.getOrderInfo());
                        int result = order.getResult();
                        // Only result 1 continues; any other result is ignored on this path, with
                        // no broadcast.
                        if (1 == result) {
                            try {
                                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
                                        .parse(order.getOrderInfo());
                                PayReq request = new PayReq();
                                request.productName = json.getString("productName");
                                request.productDesc = json.getString("productDesc");
                                request.merchantId = json.getString("merchantId");
                                request.applicationID = json.getString("applicationID");
                                request.amount = json.getString("amount");
                                request.requestId = json.getString("requestId");
                                request.country = json.getString("country");
                                request.currency = json.getString("currency");
                                request.validTime = json.getInteger("validTime");
                                // The JSON key is lowercase "urlver" while the field is urlVer.
                                request.urlVer = json.getString("urlver");
                                // getInteger returns Integer; a missing "validTime" or
                                // "sdkChannel" fails when unboxed into the int field and lands in
                                // the catch below.
                                request.sdkChannel = json.getInteger("sdkChannel");
                                request.url = json.getString("url");
                                request.sign = json.getString("sign");
                                request.merchantName = json.getString("merchantName");
                                request.serviceCatalog = json.getString("serviceCatalog");
                                request.extReserved = json.getString("extReserved");
                                huaweiPay.pay(request);

                            } catch (Exception e) {
                                // Any parse, cast or pay exception only shows a toast; the
                                // activity stays open.
                                ToastUtil.showToast("支付失败:" + e.getMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Same request building as payHuawei but with channel 3 and no manager check. The order result
     * is reported through local broadcasts, and a successful order goes to NearmePayHelper.
     */
    public void payNearme(String kernelId, String couponId, HashMap<String, String> params,
                          final HashMap<String, Object> payInfo) {
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("channel", 3 + "");
        requestParams.put("kernelId", kernelId == null ? "" : kernelId);
        if (!TextUtils.isEmpty(couponId)) {
            requestParams.put("couponId", couponId);
        }
        if (params != null && !params.isEmpty()) {
            requestParams.putAll(params);
        }

        PayParams payParams = new PayParams();
        payParams.setUid(uid);
        payParams.setCouponId(0);
        payParams.setIntegeralNum(0);
        payParams.setPayChannel(3);
        payParams.setAppChannel(DeviceInfo2.getChannel(this));
        payParams.setPkgName(prefs.getString("package_name" + uid, ""));

        payParams.setOutTradeNo("");
        payParams.setOpenId("");
        payParams.setAddressId("");
        payParams.setThirdPathTradeNo((Integer) payInfo.get("third_tradeNo"));
        payParams.setThirdPathGoodsDesc((String) payInfo.get("third_goods_name"));
        payParams.setThirdPathAmount((Integer) payInfo.get("third_goods_price"));
        payParams.setThirdPathId(4);
        payParams.setGoodParamString(JSON.toJSONString(new String[]{}));
        requestParams.put("map", JSON.toJSONString(payParams));
        Toast.makeText(this, "生成订单···", Toast.LENGTH_SHORT).show();
        ApiClient.service.buyGoods(requestParams).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PayOrder>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "payNearme        onError  " + e.getMessage());
                    }

                    @Override
                    public void onNext(PayOrder order) {
                        Log.i(TAG, "生成订单           result      " + order.getResult());
                        int result = order.getResult();
                        if (1 == result) {
                            // create_order_success is sent before payment starts; this activity
                            // registers no receiver for it.
                            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.create_order_success"));
                            com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
                                    .parse(order.getOrderInfo());
                            // All top-level keys of orderInfo are copied into a plain map for
                            // NearmePayHelper; the values are kept as parsed.
                            final Map<String, Object> orderMap = new HashMap<String, Object>();
                            for (String key : json.keySet()) {
                                orderMap.put(key, json.get(key));
                            }
                            // The SDK callbacks are turned into the payment_success and
                            // payment_fail broadcasts, which this activity's receivers handle by
                            // finishing.
                            NearmePayHelper.getInstance(AppContext.context).pay(orderMap, new NearmePayHelper.PayCallback() {
                                @Override
                                public void onFailure(final String s, final int i) {
                                    Log.i(TAG, "oppo支付失败            ");
                                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                    ToastUtil.showToast(s);
                                }

                                @Override
                                public void onSuccess(String s) {
                                    Log.i(TAG, "oppo支付成功             ");
                                    ToastUtil.showToast(s);
                                    LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.payment_success"));
                                }
                            });
                        } else {
                            // A result other than 1 sends create_order_fail, and orderFailReceiver
                            // then finishes the activity.
                            LocalBroadcastManager.getInstance(AppContext.context).sendBroadcast(new Intent("com.elrotro.create_order_fail"));
                        }
                    }
                });
    }

}
