/*
 * Shows a story's name, description and price, lets the user pick WeChat or Alipay, and runs a
 * two-step purchase. Pressing pay first creates a work order for the story's works id through
 * IdaddyApiClient. It then passes the returned order id, goods name and amount into a buyGoods
 * request on ApiClient, whose channel follows the checked box. The buyGoods reply's orderInfo goes
 * either to the WeChat SDK as a PayReq or to Alipay's PayTask. Outcomes come back as local
 * broadcasts, which the two receivers turn into closing the screen and, on success, recording the
 * works id in the elrotro_sp preferences.
 */
package com.elrotro.appstore.pstory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.elrotro.appstore.pb.util.DeviceInfo2;
import com.elrotro.appstore.pstory.model.AlipayResponse;
import com.elrotro.appstore.pstory.model.CreateOrderResponse;
import com.elrotro.appstore.pstory.model.Params;
import com.elrotro.appstore.pstory.model.PayOrder;
import com.elrotro.appstore.pstory.model.PayParams;
import com.elrotro.appstore.pstory.model.StoryInfo;
import com.elrotro.appstore.pstory.network.ApiClient;
import com.elrotro.appstore.pstory.network.IdaddyApiClient;
import com.elrotro.appstore.pstory.util.SignUtil;
import com.elrotro.appstore.pstory.util.WxAppIdHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Handles every click itself, and onClick dispatches on view id. The two FrameLayouts act as
 * option rows whose child 0 is a label text view and child 1 is a CheckBox; onClick and startPay
 * both depend on that layout.
 */
public class PstoryPayActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = PstoryPayActivity.class.getSimpleName();

    private FrameLayout wechatLayout;
    private FrameLayout alipayLayout;
    private AppCompatButton payButton;
    private AppCompatTextView nameText;
    private AppCompatTextView descriptionText;
    private AppCompatTextView priceText;
    /**
     * Parcelable story passed in under goods_story or restored under goods. When it is null, the
     * text views and workId are left untouched.
     */
    private StoryInfo goods;  //故事
    private SharedPreferences prefs;
    /**
     * Read once in onCreate from mt_uid, and empty when no user is stored. Used as the PayParams
     * uid and as the suffix of the package_name preference key.
     */
    private String uid;

    /**
     * Receives com.elrotro.payment_success. Calling finish first does not stop the rest of
     * onReceive, so the preference write below still runs.
     */
    private BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PstoryPayActivity.this.finish();
            // Stores workId under a key equal to its own value, so works id 123 is saved as 123 ->
            // 123, marking that work as bought. commit writes synchronously on the main thread.
            prefs.edit().putString(workId,workId).commit();
            Log.i(TAG,"ali pay success   broadcastReceiver        workId  "+workId);
        }
    };
    /**
     * Receives com.elrotro.payment_fail, which the Alipay result handler sends for any status
     * other than 9000. It only closes the screen.
     */
    private BroadcastReceiver payFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"onReceive           支付失败   ");
            PstoryPayActivity.this.finish();

        }
    };
    /**
     * Works id of the story being bought; it stays empty when no goods arrived, and
     * createGoodsOrder then sends the empty string. paySuccessReceiver reads it when a broadcast
     * arrives, not when the receiver is built.
     */
    String workId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pstory_pay);
        // A saved state wins over the launch intent, so the same story survives recreation. The
        // two sources use different keys, goods and goods_story.
        if (savedInstanceState != null) {
            goods = savedInstanceState.getParcelable("goods");
        } else {
            goods = getIntent().getParcelableExtra("goods_story");
        }
        wechatLayout = (FrameLayout) findViewById(R.id.layout_wechat);
        alipayLayout = (FrameLayout) findViewById(R.id.layout_alipay);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        payButton = (AppCompatButton) findViewById(R.id.payButton);
        nameText = (AppCompatTextView) findViewById(R.id.productNameText);
        descriptionText = (AppCompatTextView) findViewById(R.id.productDescriptionText);
        priceText = (AppCompatTextView) findViewById(R.id.productPriceText);
        findViewById(R.id.closeButton).setOnClickListener(this);
        payButton.setOnClickListener(this);
        if (null != goods) {
            nameText.setText(goods.getName());
            descriptionText.setText(goods.getDescription());
            // Price is held in hundredths. 1990 becomes 1990 / 100f = 19.9 and shows as 19.9元,
            // while 2000 shows as 20.0元 because float concatenation keeps one decimal.
            priceText.setText(goods.getPrice() / 100f + "元");
            // workId is rebuilt from goods on every creation, which is why onSaveInstanceState
            // only needs to save goods.
            workId = goods.getWorksId();
        }
        // Selects WeChat by default. This must come after the option rows and payButton are looked
        // up and priceText is filled, because onClick reads all of them to build the button label.
        onClick(wechatLayout);
        // Both receivers stay registered for the activity's whole lifetime and are removed in
        // onDestroy. Local broadcasts stay inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(paySuccessReceiver, new IntentFilter("com.elrotro.payment_success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(payFailReceiver, new IntentFilter("com.elrotro.payment_fail"));
        // prefs and uid are set after the default selection above. The WeChat branch of onClick
        // does not read them, while createGoodsOrder, both pay methods and paySuccessReceiver do.
        prefs = getSharedPreferences("elrotro_sp", Context.MODE_PRIVATE);
        uid = prefs.getString("mt_uid", "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Choosing an option checks its CheckBox and clears the other, so at most one is checked.
        // startPay later reads these boxes to pick the channel.
        if (id == R.id.layout_wechat) {
            ((CheckBox) wechatLayout.getChildAt(1)).setChecked(true);
            ((CheckBox) alipayLayout.getChildAt(1)).setChecked(false);
            // Button text is the option label, then " ￥ ", then the price text, so a price of
            // 19.9元 ends the label with ￥ 19.9元.
            payButton.setText(((AppCompatTextView) wechatLayout.getChildAt(0)).getText() + " ￥ " + priceText.getText());

        } else if (id == R.id.layout_alipay) {
            ((CheckBox) wechatLayout.getChildAt(1)).setChecked(false);
            ((CheckBox) alipayLayout.getChildAt(1)).setChecked(true);
            payButton.setText(((AppCompatTextView) alipayLayout.getChildAt(0)).getText() + " ￥ " + priceText.getText());

        } else if (id == R.id.closeButton) {
            this.finish();
        } else if (id == R.id.payButton) {
            // Starts the chain createGoodsOrder, then startPay, then payByWx or payByAli.
            createGoodsOrder();
        }
    }

    /**
     * Creates the work order on the server. The request is signed over deviceId, the current
     * second and a map holding only workId, and it is authorised with a JwtUser token. Errors are
     * only logged, so a failed order leaves the screen open with no message.
     */
    private void createGoodsOrder() {
        String deviceId = getSharedPreferences("elrotro_sp", MODE_PRIVATE).getString("device_id", "");
        // Seconds since the epoch, truncated to int. The same ts goes into both the signature and
        // the request, so both must use this one value.
        int ts = (int) (System.currentTimeMillis() / 1000);
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("workId", workId);
        String sign = SignUtil.generateSign(this, deviceId, ts, paramsMap);
        // Token key is user_token followed by the stored uid, so uid 42 reads user_token42. A
        // missing token yields an empty string, and the header becomes JwtUser with a trailing
        // space.
        String token = prefs.getString("user_token" + prefs.getString("mt_uid", ""), "");
        Log.i(TAG,"createGoodsOrder                 workId    "+workId);
        Log.i(TAG,"createGoodsOrder                 APP_ID    YOUR_APP_ID");
        Log.i(TAG,"createGoodsOrder                 ts    "+ts);
        Log.i(TAG,"createGoodsOrder                 sign    "+sign);
        Log.i(TAG,"createGoodsOrder                 deviceId    "+deviceId);
        // Also sends the channel that DeviceInfo2 reports for this context, plus the works id.
        IdaddyApiClient.service.createWorkOrder("JwtUser " + token, "YOUR_APP_ID",deviceId, ts, sign, DeviceInfo2.getChannel(this),(workId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CreateOrderResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "getGoodsOrder            onError       " + e.getMessage());
            }

            @Override
            public void onNext(CreateOrderResponse createOrderResponse) {
                handleGoodsOrder(createOrderResponse);
            }

            // Copies the server order id, goods name and amount into the third_* keys. payByWx and
            // payByAli read these back with Integer and String casts, so getOrderId and getAmount
            // must box to Integer or those casts throw ClassCastException. The goods id is passed
            // as kernelId in string form.
            public void handleGoodsOrder(CreateOrderResponse createOrderResponse){
                Log.i(TAG, "Acme创单             onNext           result " + createOrderResponse.getResult());
                Log.i(TAG, "Acme创单            onNext    getGoodsId   " + createOrderResponse.getData().getGoodsId());
                Log.i(TAG, "Acme创单            onNext    OrderId   " + createOrderResponse.getData().getOrderId());
                Log.i(TAG, "Acme创单            onNext    getGoodsNameX   " + createOrderResponse.getData().getGoodsNameX());
                HashMap<String,Object> map = new HashMap<>();

                map.put("third_tradeNo",createOrderResponse.getData().getOrderId());
                map.put("third_goods_name",createOrderResponse.getData().getGoodsNameX());
                map.put("third_goods_price",createOrderResponse.getData().getAmount());
                // Empty addressId and null goods mean startPay adds neither couponId nor extra
                // goods fields.
                startPay(""+createOrderResponse.getData().getGoodsId(), "", null, map);
            }
        });
    }

    /**
     * Builds the buyGoods form fields from the checked option: channel 1 for WeChat or 0 for
     * Alipay, kernelId (null becomes empty), and couponId only when addressId is non-empty. Any
     * entries of goods follow; here goods is the parameter, which shadows the StoryInfo field.
     * WeChat is tested first, and with neither box checked only a toast appears.
     */
    void startPay(final String kernelId, final String addressId, final HashMap<String, String> goods, final HashMap<String, Object> map) {
        if (((CheckBox) wechatLayout.getChildAt(1)).isChecked()) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("channel", "1");
            requestMap.put("kernelId", kernelId == null ? "" : kernelId);
            if (!TextUtils.isEmpty(addressId)) {
                requestMap.put("couponId", addressId);
            }
            // Entries in goods are added last, so they overwrite channel, kernelId or couponId if
            // they use the same keys.
            if (goods != null && !goods.isEmpty()) {
                requestMap.putAll(goods);
            }
            payByWx(this, requestMap,map);
        } else if (((CheckBox) alipayLayout.getChildAt(1)).isChecked()) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("channel", "0");
            requestMap.put("kernelId", kernelId == null ? "" : kernelId);
            if (!TextUtils.isEmpty(addressId)) {
                requestMap.put("couponId", addressId);
            }
            if (goods != null && !goods.isEmpty()) {
                requestMap.putAll(goods);
            }
            payByAli(this, requestMap, map);
        } else {
            Toast.makeText(this, "选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 支付宝支付
     */
    public void payByAli(final Activity activity, Map<String, String> requestMap,final HashMap<String,Object> map) {
        // Forces channel 0 regardless of what the caller put in requestMap.
        requestMap.put("channel", "0");
        Toast.makeText(activity, "正在支付...", Toast.LENGTH_SHORT).show();
        PayParams payParams = new PayParams();
        payParams.setUid(uid);
        payParams.setCouponId(0);
        payParams.setIntegeralNum(0);
        payParams.setPayChannel(0);
        payParams.setAppChannel("examplestore");
        // The package name preference is keyed per user, for example package_name42 for uid 42,
        // and defaults to empty.
        payParams.setPkgName(prefs.getString("package_name" + uid, ""));
        payParams.setOutTradeNo("");
        payParams.setOpenId("");
        payParams.setAddressId("");
        // The third_* values come from handleGoodsOrder. The third-party platform id is fixed at 4
        // for both pay methods.
        payParams.setThirdPathTradeNo((Integer)map.get("third_tradeNo"));//第三方订单id
        payParams.setThirdPathGoodsDesc(((String)map.get("third_goods_name")));//goods名字
        payParams.setThirdPathAmount(((Integer)map.get("third_goods_price")));//总价
        payParams.setThirdPathId(4);//第三方平台id
        // Goods parameters are an empty array serialised to JSON, the same value payByWx sends.
        payParams.setGoodParamString(JSON.toJSONString(new String[0]));
        // The whole PayParams object travels as one JSON string under the map form field.
        requestMap.put("map",JSON.toJSONString(payParams));

        // Asks the server for an Alipay order string. The call subscribes on io, its reply is
        // handled on the main thread, and failures are only logged.
        ApiClient.getService(getApplicationContext()).buyGoods(requestMap).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PayOrder>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.i(TAG, "payByAli       createOrder   onError     " + e.getMessage());
                               }

                               @Override
                               public void onNext(PayOrder order) {
                                   handleOrder(order);
                               }

                               public void handleOrder(final PayOrder order) {
                               Log.i(TAG, "payByAli     createOrder     onNext     " + order.getResult());
                               Log.i(TAG, "payByAli     createOrder     getOrderInfo     " + order.getOrderInfo());
                                    // Only result 1 goes on to pay; any other result is logged and
                                    // nothing else happens, so the screen stays open.
                                    if(1 == order.getResult()) {
                                        // PayTask blocks, so it runs on the io scheduler
                                        Observable.just(order).subscribeOn(Schedulers.io()).map(new Func1<PayOrder, Map<String, String>>() {
                                            @Override
                                            public Map<String, String> call(PayOrder payOrder) {
                                                PayTask alipay = new PayTask(activity);
                                                Log.i(TAG, "payByAli     createOrder  map   getOrderInfo     " + payOrder.getOrderInfo());
                                                // The returned map is read back in handlePayResult
                                                // through its resultStatus, memo and result keys.
                                                Map<String, String> map = alipay.payV2(payOrder.getOrderInfo(), false);
                                                return map;
                                            }
                                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Any error in the PayTask step shows a cancel toast
                                                // and closes the screen directly, without sending
                                                // either broadcast.
                                                Toast.makeText(activity, "取消支付:" , Toast.LENGTH_SHORT).show();
                                                PstoryPayActivity.this.finish();
                                                Log.i(TAG, "payByAli        onError       " + e.getMessage());

                                            }

                                            @Override
                                            public void onNext(Map<String, String> map) {
                                                handlePayResult(map);
                                            }

                                            public void handlePayResult(Map<String, String> map) {
                                                // Picks the toast text and the broadcast from
                                                // resultStatus. result is parsed with Gson into
                                                // AlipayResponse, and its
                                                // alipay_trade_app_pay_response code and msg are
                                                // read.
                                                String resultStatus = map.get("resultStatus");
                                                String memo = map.get("memo");
                                                String result = map.get("result");
                                                Log.i(TAG, "payByAli          PayTask      result  " + result);
                                                Log.i(TAG, "payByAli          PayTask      memo  " + memo);
                                                Log.i(TAG, "payByAli          PayTask      resultStatus  " + resultStatus);
                                                Gson gson = new Gson();
                                                AlipayResponse response = gson.fromJson(result, AlipayResponse.class);
                                                Log.i(TAG, "payByAli          PayTask      getCode  " + response.getAlipay_trade_app_pay_response().getCode());
                                                Log.i(TAG, "payByAli          PayTask      getCode  " + response.getAlipay_trade_app_pay_response().getCode());

                                                // 9000 is the only status treated as success. memo
                                                // is replaced and payment_success is sent, which
                                                // closes the activity and records workId.
                                                switch (resultStatus) {
                                                    case "9000":
                                                        memo = "支付成功";
                                                        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.elrotro.payment_success"));
                                                        break;
                                                    // These listed statuses keep the memo the SDK
                                                    // returned as the toast text.
                                                    case "8000":
                                                    case "4000":
                                                    case "5000":
                                                    case "6001":
                                                    case "6002":
                                                    case "6004":
                                                        break;
                                                    // Any unlisted status shows the msg from the parsed
                                                    // alipay_trade_app_pay_response instead.
                                                    default:
                                                        memo = response.getAlipay_trade_app_pay_response().getMsg();
                                                        break;
                                                }
                                                // Every status other than 9000, listed or not, sends
                                                // payment_fail, so the activity closes on every
                                                // outcome.
                                                if(!resultStatus.equalsIgnoreCase("9000")){
                                                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.elrotro.payment_fail"));
                                                }
                                                Toast.makeText(activity, memo, Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    }

                               }
                           }

                );

    }

    /**
     * 微信支付
     */
    public void payByWx(final Activity activity, Map<String, String> requestMap,Map<String, Object> map) {
        // Builds the same PayParams as payByAli except with payChannel 1. requestMap keeps the
        // channel that startPay put in it, while payByAli overwrites that value.
        Toast.makeText(activity, "正在支付...", Toast.LENGTH_SHORT).show();
        PayParams payParams = new PayParams();
        payParams.setUid(uid);
        payParams.setCouponId(0);
        payParams.setIntegeralNum(0);
        payParams.setPayChannel(1);
        payParams.setAppChannel("examplestore");
        payParams.setPkgName(prefs.getString("package_name" + uid, ""));
        payParams.setOutTradeNo("");
        payParams.setOpenId("");
        payParams.setAddressId("");
        payParams.setThirdPathTradeNo(((Integer)map.get("third_tradeNo")));//第三方订单id
        payParams.setThirdPathGoodsDesc(((String)map.get("third_goods_name")));//goods名字
        payParams.setThirdPathAmount(((Integer)map.get("third_goods_price")));//总价
        payParams.setThirdPathId(4);//第三方平台id
        Params params = new Params();
        // An empty array, set on params and also serialised as the goods parameter string.
        String [] paramsArray = {};
        params.setParamsArray(paramsArray);
        payParams.setGoodParamString(JSON.toJSONString(paramsArray));
        String jsonStr =JSON.toJSONString(payParams);
        Log.i(TAG,"payByWx          jsonStr    "+jsonStr);
        requestMap.put("map",jsonStr);

        // Asks the server for WeChat prepay data. The reply is handled on the main thread, and
        // errors are only logged.
        ApiClient.getService(getApplicationContext()).buyGoods(requestMap).
                observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<PayOrder>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.i(TAG, "payByWx          onError        " + e.getMessage());
                               }

                               @Override
                               public void onNext(PayOrder payOrder) {
                                    handleOrder(payOrder);
                               }

                               public void handleOrder(PayOrder payOrder){
                                   Log.i(TAG, "payByWx          onNext        " + payOrder.getResult());
                                   Log.i(TAG, "payByWx          onNext        " + payOrder.toString());
                                   // result 1 means orderInfo holds the prepay JSON; any other
                                   // result ends silently.
                                   if(1 == payOrder.getResult()){
                                       IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, WxAppIdHolder.getWxAppId(activity));
                                       // Checks run in order: the app is missing, then
                                       // getWXAppSupportAPI reports less than 570425345. Either
                                       // case only shows a toast and leaves the screen open.
                                       if(!msgApi.isWXAppInstalled()){
                                           Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                                       }else if(msgApi.getWXAppSupportAPI() < 570425345){
                                           Toast.makeText(activity, "当前微信版本不支持支付功能", Toast.LENGTH_SHORT).show();
                                       }else {
                                           // Maps the lower-case JSON keys appid, partnerid,
                                           // prepayid, noncestr, timestamp, package and sign onto
                                           // the PayReq fields. A missing key leaves that field
                                           // null.
                                           JSONObject wxObject = (JSONObject) JSONObject.parse(payOrder.getOrderInfo());
                                           PayReq req = new PayReq();
                                           req.appId = wxObject.getString("appid");
                                           req.partnerId = wxObject.getString("partnerid");
                                           req.prepayId = wxObject.getString("prepayid");
                                           req.nonceStr = wxObject.getString("noncestr");
                                           req.timeStamp = wxObject.getString("timestamp");
                                           req.packageValue = wxObject.getString("package");
                                           req.sign = wxObject.getString("sign");
                                           // sendReq hands off to the WeChat app, and nothing here
                                           // waits for the outcome. The screen stays open until a
                                           // payment broadcast arrives or the user closes it.
                                           msgApi.sendReq(req);
                                       }
                                   }

                               }
                           }
                );

    }

    /**
     * Saves only goods; onCreate and onRestoreInstanceState both read it back under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("goods",goods);
        Log.i(TAG,"onSaveInstanceState       mStoryAlbumBean    "+goods);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reassigns goods after onStart. The text views and workId were already set from the same
        // value in onCreate, so they are not refreshed here.
        goods = savedInstanceState.getParcelable("goods");
        Log.i(TAG,"onRestoreInstanceState         mStoryAlbumBean   "+goods);
    }

    /**
     * Unregisters both receivers registered in onCreate, so LocalBroadcastManager drops its
     * references to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payFailReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paySuccessReceiver);

    }


}
