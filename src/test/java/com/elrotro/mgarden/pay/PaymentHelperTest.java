package com.elrotro.mgarden.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.mgarden.job.JobTestApplication;
import com.elrotro.mgarden.ui.dialog.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;

/**
 * The pay helper makes the order on the server and hands it to the channel's SDK; the
 * stand-ins pay nothing, so every flow ends unpaid with the message the code shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class PaymentHelperTest {
    static final String PROPERTY = AppServer.MGARDEN_PROPERTY;
    String savedProperty;
    AppServer server;
    AppServer.User user;
    BaseActivity activity;

    @Before
    public void setUp() throws Exception {
        savedProperty = System.getProperty(PROPERTY);
        server = AppServer.start();
        System.setProperty(PROPERTY, server.url());
        user = new AppServer.User();
        user.uid = "730001";
        user.token = "tok-730001";
        server.usersByUid.put(user.uid, user);
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(com.elrotro.appstore.core.R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        if (savedProperty == null) {
            System.clearProperty(PROPERTY);
        } else {
            System.setProperty(PROPERTY, savedProperty);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    Map<String, String> order(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", token);
        params.put("goodsId", "g-1");
        return params;
    }

    @Test
    public void weChatOrderIsMadeButNothingIsPaid() throws Exception {
        PaymentHelper.payWithWeChat(activity, order(user.token));
        waitFor(() -> "支付失败：未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败：未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.orders.size());
        assertEquals("unpaid", server.orders.values().iterator().next().getString("status"));
        assertTrue(user.paidGoods.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredSessionClosesThePayPage() throws Exception {
        PaymentHelper.payWithWeChat(activity, order("stale"));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("支付失败：登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void vivoOrderEndsUnpaid() throws Exception {
        JSONObject vivo = new JSONObject();
        vivo.put("appId", "vivo-app");
        vivo.put("cpOrderNumber", "order9");
        vivo.put("productName", "goods");
        vivo.put("productPrice", "1");
        JSONObject reply = new JSONObject();
        reply.put("result", 1);
        reply.put("orderInfo", vivo.toJSONString());
        PaymentHelper.handleVivoOrder(activity, reply.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
