package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.model.Goods;
import com.elrotro.appstore.pb.ui.PayActivity;
import com.elrotro.appstore.pb.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import appserver.AppServer;

/** A shop order reaches the cashier (action com.elrotro.mbk.pay), is created on the server and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayTest {

    Application app;
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @Test
    public void aWechatPaymentWithoutWechatEndsUnpaid() throws Exception {
        Goods goods = new Goods();
        goods.setKernel_id("sku5");
        goods.setTitle("故事集 5");
        goods.setPrice(990);
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", "sku5");
        goods.setParams(params);
        Intent order = new Intent("com.elrotro.mbk.pay").setPackage(app.getPackageName()).putExtra("goods", goods);
        assertEquals(PayActivity.class.getName(), app.getPackageManager().resolveActivity(order, 0).activityInfo.name);

        PayActivity cashier = Robolectric.buildActivity(PayActivity.class, order).setup().get();
        cashier.findViewById(R.id.wechatPayButton).performClick();
        PbTestSupport.await(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(cashier.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        assertTrue(server.user(SpUtils.getString3(app, "SP_KEY_USER_ID")).getJSONArray("paidGoods").isEmpty());
    }
}
