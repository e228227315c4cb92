package com.elrotro.appstore.pb.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.base.BaseActivity;
import com.elrotro.appstore.pb.model.Goods;
import com.elrotro.appstore.pb.pay.PaymentHelper;

import java.util.HashMap;

/**
 * The cashier for a shop order (action com.elrotro.mbk.pay, extra "goods"): it shows the title
 * and price and pays the goods' parameters with Alipay or WeChat through PaymentHelper. A
 * payment_success broadcast ends it with RESULT_OK; payment_fail leaves it open for another try.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private Goods goods;

    private final BroadcastReceiver paySuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PayActivity.this.setResult(Activity.RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods = (Goods) getIntent().getSerializableExtra("goods");
        if (goods == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_mbk_pay);
        ((TextView) findViewById(R.id.title)).setText(goods.getTitle());
        ((TextView) findViewById(R.id.priceText)).setText(String.format("¥%.2f", goods.getPrice() / 100f));
        findViewById(R.id.alipayButton).setOnClickListener(this);
        findViewById(R.id.wechatPayButton).setOnClickListener(this);
        findViewById(R.id.toolbarBack).setOnClickListener(this);
        LocalBroadcastManager.getInstance(AppContext.context).registerReceiver(paySuccessReceiver, new IntentFilter("com.elrotro.payment_success"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(AppContext.context).unregisterReceiver(paySuccessReceiver);
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> params = goods.getParams() == null ? new HashMap<String, String>() : new HashMap<>(goods.getParams());
        if (v.getId() == R.id.alipayButton) {
            PaymentHelper.payAlipayOrder(this, params);
        } else if (v.getId() == R.id.wechatPayButton) {
            PaymentHelper.payWechatOrder(this, params);
        } else if (v.getId() == R.id.toolbarBack) {
            onBackPressed();
        }
    }
}
