/*
 * Lets the user pay for one GoodsBean with WeChat or Alipay and returns the outcome to the caller.
 * onCreate loads the goods from the saved state or the launch intent and closes at once if there
 * is none. The two payment rows act as a pair of exclusive checkboxes, and the pay button reads
 * which one is checked to build the request handed to PaymentHelper. The payStarted flag links
 * pay() and onBackPressed(): until a request has been sent, leaving asks for confirmation. An Otto
 * IntHolder event ends the screen with RESULT_OK and the event's value as the status.
 */
package com.elrotro.mgarden.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.bean.GoodsBean;
import com.elrotro.mgarden.log.IntHolder;
import com.elrotro.mgarden.log.LogHelper;
import com.elrotro.mgarden.pay.PaymentHelper;
import com.elrotro.mgarden.ui.dialog.BaseActivity;
import com.elrotro.mgarden.ui.payresult.PayResultDialog;
import com.elrotro.mgarden.utils.DeviceInfo2;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.ToastUtils;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.devio.takephoto.R;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    FrameLayout wechatLayout, aliLayout;

    TextView titleView, priceView;

    CheckBox wechatCheck, aliCheck;

    /**
     * Set in onCreate and written back in onSaveInstanceState, so it survives recreation; when it
     * is null the screen finishes right after setting up its views.
     */
    GoodsBean goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogHelper.debug(this);

        // The saved copy is preferred, so a recreated activity keeps the goods it had instead of
        // rereading the launch intent.
        if (savedInstanceState != null) {
            goods = savedInstanceState.getParcelable("goods");
        } else {
            goods = getIntent().getParcelableExtra("goods");
        }
        setContentView(R.layout.activity_pay);

        findViewById(R.id.btn_pay).setOnClickListener(this);
        wechatLayout = (FrameLayout) findViewById(R.id.layout_pay_wechat);
        wechatLayout.setOnClickListener(this);
        aliLayout = (FrameLayout) findViewById(R.id.layout_pay_alipay);
        aliLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_pay_title);
        priceView = (TextView) findViewById(R.id.tv_pay_price);
        wechatCheck = (CheckBox) findViewById(R.id.check_pay_wechat);
        aliCheck = (CheckBox) findViewById(R.id.check_pay_alipay);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (goods == null) {
            finish();
        } else {
            titleView.setText(goods.getTitle());
            // The price is divided by 100 for display, e.g. 1990 gives 19.9 and 2000 gives 20.0,
            // each followed by the yuan sign.
            priceView.setText((goods.getPrice() / 100f) + "元");

            // Logged only on first creation, so a rotation or state restore does not record a
            // second pay_begin event.
            if (savedInstanceState == null) {
                Map<String, String> params = new HashMap<>();
                params.put("goodsID", goods.getKernel_id());
                final String channel = DeviceInfo2.getChannel(getApplicationContext());
                params.put("channel", channel);
                MobclickAgent.onEvent(getApplicationContext(), "pay_begin", params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.error(this);
    }

    /**
     * Becomes true once pay() hands a request to PaymentHelper and is not reset in this class;
     * while it is false, onBackPressed asks before leaving.
     */
    boolean payStarted = false;

    /**
     * Otto subscriber for IntHolder events; runOnUiThread makes setResult and finish() happen on
     * the UI thread whichever thread delivers the event, with the holder's value sent back as the
     * status extra.
     */
    @Subscribe
    public void finishPayWindowEvent(final IntHolder holder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Intent intent = new Intent();
                intent.putExtra("status", holder.getValue());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("goods", goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                pay(goods.getKernel_id(), goods.getCouponId(), goods.getParams());
                break;
            case R.id.layout_pay_alipay:
                // Child index 1 of each row is taken to be its checkbox, and it must be the same
                // view as aliCheck or wechatCheck because pay() reads those fields. Selecting a
                // row checks its box and unchecks the other, keeping at most one method selected.
                CheckBox checkBox = (CheckBox) aliLayout.getChildAt(1);
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                }
                checkBox = (CheckBox) wechatLayout.getChildAt(1);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
                break;
            case R.id.layout_pay_wechat:
                IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WECHAT_APP_ID");
                boolean hasVersion = true;
                // When WeChat is missing or too old, the click is redirected to the Alipay row so
                // Alipay becomes the selection, and hasVersion stays false so the WeChat box is
                // not checked afterwards.
                if (!api.isWXAppInstalled()) {
                    hasVersion = false;
                    ToastUtils.showToast("未安装微信");
                    onClick(aliLayout);
                } else if (api.getWXAppSupportAPI() < 570425345) {
                    // installed WeChat is too old to support payment
                    hasVersion = false;
                    onClick(aliLayout);
                    ToastUtils.showToast("当前微信版本不支持支付功能");
                }
                if (hasVersion) {
                    checkBox = (CheckBox) wechatLayout.getChildAt(1);
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                    }
                    checkBox = (CheckBox) aliLayout.getChildAt(1);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    }
                }
                break;
        }
    }

    /**
     * Builds the order options for the checked method: uid and token from SharedPrefs, channel "1"
     * for WeChat or "0" for Alipay, kernelId, an optional couponId and then the goods' extra
     * params. Because those params are merged last, a key there such as channel replaces the value
     * set above. After dispatch it stores the goods id under SP_CURRENT_PAY_GOODS_ID, sets
     * payStarted and logs user_click_pay with the method type.
     */
    void pay(String goodsId, String couponId, HashMap<String, String> params) {
        if (wechatCheck.isChecked()) {
            Map<String, String> options = new HashMap<>();
            options.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
            options.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));
            options.put("channel", "1");
            options.put("kernelId", goodsId);
            if (!TextUtils.isEmpty(couponId)) {
                options.put("couponId", couponId);
            }
            if (params != null && !params.isEmpty()) {
                options.putAll(params);
            }
            PaymentHelper.payWithWeChat(this, options);

            // In this branch the goods id is stored after payWithWeChat is called; the Alipay
            // branch stores it before calling payWithAliPay.
            SharedPrefs.putString(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", goods.getKernel_id());
            payStarted = true;

            Map<String, String> params2 = new HashMap<>();
            params2.put("goodsID", goods.getKernel_id());
            params2.put("type", "wxPay");
            final String channel = DeviceInfo2.getChannel(MGardenApplication.instance);
            params2.put("channel", channel);
            MobclickAgent.onEvent(this, "user_click_pay", params2);
        } else if (aliCheck.isChecked()) {
            Map<String, String> options = new HashMap<>();
            options.put("uid", SharedPrefs.getString4(MGardenApplication.instance, "SP_UID_KEY"));
            options.put("token", SharedPrefs.getString4(MGardenApplication.instance, "SP_TOKEN_KEY"));
            options.put("channel", "0");
            options.put("kernelId", goodsId);
            if (!TextUtils.isEmpty(couponId)) {
                options.put("couponId", couponId);
            }
            if (params != null && !params.isEmpty()) {
                options.putAll(params);
            }

            SharedPrefs.putString(MGardenApplication.instance, "SP_CURRENT_PAY_GOODS_ID", goods.getKernel_id());

            PaymentHelper.payWithAliPay(this, options);
            payStarted = true;

            Map<String, String> params2 = new HashMap<>();
            params2.put("goodsID", goods.getKernel_id());
            params2.put("type", "aliPay");
            final String channel = DeviceInfo2.getChannel(MGardenApplication.instance);
            params2.put("channel", channel);
            MobclickAgent.onEvent(this, "user_click_pay", params2);
        } else {
            ToastUtils.showToast("选择支付方式");
        }
    }

    @Override
    public void onBackPressed() {
        // Before any payment request the user must confirm; the toolbar back arrow also lands
        // here, so it gets the same prompt.
        if (!payStarted) {
            PayResultDialog dialog = new PayResultDialog(this);
            dialog.setConfirmText("放弃");
            dialog.setCancelText("再想想");
            dialog.showContent("(>﹏<。)～呜呜呜……，您要放弃支付吗？",new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Only the confirm ("give up") button leaves the screen, through the
					// superclass back handling; the "think again" button does not leave.
					if(v.getId() == R.id.btn_confirm){
						PayActivity.super.onBackPressed();
					}
				}
			},R.mipmap.ic_status_warn);
        } else {
            super.onBackPressed();
        }
    }
}
