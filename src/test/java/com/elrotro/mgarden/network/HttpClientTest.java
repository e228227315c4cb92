package com.elrotro.mgarden.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.bean.BResponceBean;
import com.elrotro.mgarden.bean.PayOrderResponceBean;
import com.elrotro.mgarden.utils.SharedPrefs;
import com.elrotro.mgarden.utils.netutils.AccountsTest;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import appserver.AppServer;
import okhttp3.Response;

/**
 * The Android side's HttpClient against the replacement server: full URLs written in the jobs and
 * pay helper reach it through the mgarden.server.url setting; a pay order stays unpaid; a reply
 * with result -1 signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    /**
     * Shared with AccountsTest so that its signUp registers users on this same server.
     */
    static AppServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = AppServer.shared();
        AccountsTest.server = server;
    }

    /** The app's Application over the test's context, without the SDK set-up of its onCreate. */
    @org.junit.Before
    public void application() throws Exception {
        // attachBaseContext is protected on ContextWrapper, hence reflection. This gives the app
        // its base context without running onCreate.
        MGardenApplication app = new MGardenApplication();
        java.lang.reflect.Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        // The SharedPrefs calls below use this static instance as their context.
        MGardenApplication.instance = app;
    }

    static <T extends BResponceBean> T await(final Class<T> type, String url, Map<String, String> params) {
        // A one-slot array because the anonymous callback can only write through a final local. It
        // ends up holding the bean or the IOException.
        final Object[] got = new Object[1];
        HttpClient.getAsync(url, params, new BeanCallback<T>(type) {
            @Override
            public void onSuccess(T t) {
                got[0] = t;
            }

            @Override
            public void onNetworkError(java.io.IOException e) {
                got[0] = e;
            }
        });
        // At most 500 rounds of 10 ms idled on the main looper plus 10 ms real sleep. Robolectric
        // runs main-looper work only when idled, while the reply arrives on another thread.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("no reply", got[0]);
        // A network error fails the test and carries the IOException.
        if (got[0] instanceof Exception) {
            throw new AssertionError((Exception) got[0]);
        }
        return type.cast(got[0]);
    }

    @Test
    public void jobUrlReachesServerWithCommonParams() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("activateType", "0");
        // A full production-style URL; the client must send it to the test server through the
        // mgarden.server.url setting.
        Response response = HttpClient.get("https://www.garden-app.example:443/myt_activity/appAction_appActivate.do", params);
        assertTrue(response.isSuccessful());
        assertEquals(1, JSON.parseObject(response.body().string(), BResponceBean.class).getResult());
        // the common device parameters went along
        assertEquals("com.elrotro.mgarden", params.get("app_pkg_name"));
        assertEquals("Android", params.get("deviceType"));
    }

    @Test
    public void payOrderStaysUnpaidAndExpiredTokenSignsOut() throws Exception {
        UserInfo user = AccountsTest.signUp("15200000001").getInfo();
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        params.put("channel", "0");
        params.put("goodsId", "g1");
        PayOrderResponceBean order = await(PayOrderResponceBean.class, "https://api.example:7776//pay/buyGoods", params);
        assertEquals(1, order.getResult());
        assertEquals("unpaid", JSON.parseObject(order.getOrderInfo()).getString("status"));
        assertTrue(order.getList().isEmpty());

        // The stale token is put both in local storage and in the request, so the server answers
        // -1. That reply must clear the stored token.
        SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", "stale");
        params.put("token", "stale");
        PayOrderResponceBean refused = await(PayOrderResponceBean.class, "https://api.example:7776//pay/buyGoods", params);
        assertEquals(-1, refused.getResult());
        // The sign-out is posted to the main looper, so the looper is drained before the token is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SharedPrefs.getString(MGardenApplication.instance, "SP_TOKEN_KEY"));
    }
}
