/*
 * Shows the purchase of one goods item passed in the launch intent and lets the user choose
 * between two payment channels before paying. The item comes from the intent, or from saved state
 * after recreation, and its kernel count and price fill the screen. Tapping a channel row checks
 * its box and unchecks the other. The WeChat row falls back to Alipay when WeChat is missing or
 * too old. Paying hands uid, token, channel and item id to Pay; a FinishPayWindowEvent closes the
 * screen, and backing out before paying asks for confirmation.
 */
package com.elrotro.garden.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.R;
import com.elrotro.mgarden.bean.GoodsBean;
import com.elrotro.garden.bus.Bus;
import com.elrotro.garden.bus.FinishPayWindowEvent;
import com.elrotro.garden.network.pay.Pay;
import com.elrotro.garden.ui.widget.PayResultDialog;
import com.elrotro.garden.utils.PreferencesUtils;
import com.elrotro.garden.utils.ToastUtils;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the intent extra key and as the saved-state key, so launcher, onCreate and
     * onSaveInstanceState stay in step.
     */
    static final String EXTRA_GOODS = "goods";
    GoodsBean bean;
    TextView mWheatTextView;
    TextView mAmountTextView;
    FrameLayout wxLayout,aliLayout;
    CheckBox wxCheckBox,aliCheckBox;
    /**
     * Becomes true once a payment request has been handed off; from then on back leaves without
     * the confirmation dialog.
     */
    boolean isReturn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bus.register(this);
        // Saved state wins over the intent so a recreated screen keeps the item it was showing.
        if (savedInstanceState != null) {
            bean = savedInstanceState.getParcelable(EXTRA_GOODS);
        } else {
            bean = getIntent().getParcelableExtra(EXTRA_GOODS);
        }
        setContentView(R.layout.garden_activity_pay);
        findViewById(R.id.payButton).setOnClickListener(this);
        wxLayout = (FrameLayout)findViewById(R.id.pay_wx_layout);
        wxLayout.setOnClickListener(this);
        aliLayout = (FrameLayout)findViewById(R.id.pay_aliPay_layout);
        aliLayout.setOnClickListener(this);
        mWheatTextView = (TextView) findViewById(R.id.wheatNumber);
        mAmountTextView = (TextView) findViewById(R.id.amount);
        wxCheckBox = (CheckBox)findViewById(R.id.pay_wx);
        aliCheckBox = (CheckBox)findViewById(R.id.pay_aliPay);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWheatTextView.setText(bean.getKernel_num() + "");
        // Price is divided by 100f before the yuan suffix, e.g. 600 displays as 6.0元 and 599 as
        // 5.99元.
        mAmountTextView.setText((bean.getPrice()/100f) + "元");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bus.unregister(this);
    }

    @Subscribe
    public void finishPayWindowEvent(FinishPayWindowEvent event){
        // runOnUiThread makes finish run on the main thread whatever thread posted the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_GOODS, bean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.payButton:
                // The payment channel comes from the check boxes, not from this argument.
                pay("");
                break;
            case R.id.pay_aliPay_layout:
                // The check box is reached as the row's second child, so the layout must keep it
                // at index 1 or the cast fails.
                CheckBox aliCheck = (CheckBox)aliLayout.getChildAt(1);
                if(!aliCheck.isChecked()){
                    aliCheck.setChecked(true);
                }
                CheckBox wxCheck = (CheckBox)wxLayout.getChildAt(1);
                if(wxCheck.isChecked()){
                    wxCheck.setChecked(false);
                }
                break;
            case R.id.pay_wx_layout:
                IWXAPI iwxapi = WXAPIFactory.createWXAPI(this,"WX_APP_ID_PLACEHOLDER");
                if(!iwxapi.isWXAppInstalled()){
                    ToastUtils.show("未安装微信");
                    // Falls back by handling a tap on the Alipay row, which selects Alipay and
                    // clears WeChat.
                    onClick(aliLayout);
                    return;
                }

                // minimum WeChat API level that supports payment
                if(iwxapi.getWXAppSupportAPI() < 570425345){
                    onClick(aliLayout);
                    ToastUtils.show("当前微信版本不支持支付功能");
                    return;
                }
                CheckBox wx = (CheckBox)wxLayout.getChildAt(1);
                if(!wx.isChecked()){
                    wx.setChecked(true);
                }
                CheckBox ali = (CheckBox)aliLayout.getChildAt(1);
                if(ali.isChecked()){
                    ali.setChecked(false);
                }
                break;
        }
    }

    /**
     * Entry point for other activities; the goods item travels as a Parcelable extra that onCreate
     * reads back.
     */
    public static void launcher(Activity activity,GoodsBean bean) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra(EXTRA_GOODS, bean);
        activity.startActivity(intent);
    }

    /**
     * WeChat wins when both boxes are checked; channel "1" goes with WeChat and "0" with Alipay.
     * With neither checked, a toast asks for a choice and nothing is sent.
     */
    void pay(@NonNull String goodsID) {
        if (wxCheckBox.isChecked()) {
            Map<String, String> params = new HashMap<>();
            params.put("uid",PreferencesUtils.getString(GApplication.instance,"SP_UID_KEY"));
            params.put("token",PreferencesUtils.getString(GApplication.instance,"SP_TOKEN_KEY"));
            params.put("channel", "1");
            params.put("kernelId", bean.getKernel_id() + "");
            Pay.payByWX(PayActivity.this, params);
            // Set as soon as the request is handed off, whatever its outcome.
            isReturn = true;
        } else if (aliCheckBox.isChecked()) {
            Map<String, String> params = new HashMap<>();
            params.put("uid",PreferencesUtils.getString(GApplication.instance,"SP_UID_KEY"));
            params.put("token",PreferencesUtils.getString(GApplication.instance,"SP_TOKEN_KEY"));
            params.put("channel", "0");
            params.put("kernelId", bean.getKernel_id() + "");
            Pay.payByAli(PayActivity.this, params);
            isReturn = true;
        } else {
            ToastUtils.show("选择支付方式");
        }
    }

    @Override
    public void onBackPressed() {
        // Before any payment attempt, back shows a confirmation dialog; only its OK button leaves,
        // calling PayActivity.super directly so this override is not entered again.
        if(!isReturn){
            PayResultDialog payResultDialog = new PayResultDialog(PayActivity.this);
            payResultDialog.setButtonOk("放弃");
            payResultDialog.setButtonCancel("再想想");
            payResultDialog.show("(>﹏<。)～呜呜呜……，您要放弃支付吗？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.buttonOk) {
                        PayActivity.super.onBackPressed();
                    }
                }
            }, R.drawable.bg_recharge01);
        }else{
            super.onBackPressed();
        }
    }
}
