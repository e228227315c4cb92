package com.elrotro.mgarden.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.elrotro.appstore.core.R;
import com.elrotro.mgarden.job.JobTestApplication;
import com.elrotro.mgarden.observer.login.LoginObservable;
import com.elrotro.mgarden.ui.h5.H5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The course centre opens its page in the H5 shell and the page's `nativeAndroid` bridge
 * reaches the app: preferences, the pay channels on offer, the login hand-over to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class CourseCenterActivityTest {

    static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The course centre opened at its index page. */
    private static CourseCenterActivity courseCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class);
        intent.putExtra(H5WebView.EXTRA_URL, "https://www.lessons.example:443/app_market/CourseCenter/index.html");
        return Robolectric.buildActivity(CourseCenterActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsAndTheJsBridgeAnswers() throws Exception {
        CourseCenterActivity activity = courseCentre();
        shadowOf(Looper.getMainLooper()).idle();

        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("https://www.lessons.example:443/app_market/CourseCenter/index.html", shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("nativeAndroid");
        assertNotNull(bridge);

        assertEquals("true", call(bridge, "putValue", "h5", "level", "3"));
        assertEquals("3", call(bridge, "getValue", "h5", "level"));
        assertEquals("", call(bridge, "getValue", "h5", "missing"));

        List<Object> types = JSONArray.parseArray((String) call(bridge, "getPayTypes"));
        assertTrue(types.contains("aliPay"));
        assertTrue(types.contains("wxPay"));
        assertTrue(types.contains("vivoPay2"));
        assertFalse(types.contains("huaweiPay"));

        final List<Object> told = new ArrayList<>();
        Observer game = (o, arg) -> told.add(arg);
        LoginObservable.getInstance().addObserver(game);
        try {
            call(bridge, "login", "{\"uid\":\"1\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("{\"uid\":\"1\"}", told.get(0));
        } finally {
            LoginObservable.getInstance().deleteObserver(game);
        }
    }

    /** A link takes the course centre to a page of another origin: its script gets and sets no preference. */
    @Test
    public void aPageOfAnotherOriginGetsNoPreferences() throws Exception {
        CourseCenterActivity activity = courseCentre();
        WebView web = activity.findViewById(R.id.web_view);
        Object bridge = shadowOf(web).getJavascriptInterface("nativeAndroid");
        assertEquals("true", call(bridge, "putValue", "h5", "level", "3"));

        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("https://pages.other.example/offer.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", call(bridge, "getValue", "h5", "level"));
        assertEquals("false", call(bridge, "putValue", "h5", "level", "1"));

        web.loadUrl("https://www.lessons.example/app_market/CourseCenter/CourseHome.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", call(bridge, "getValue", "h5", "level"));
    }

    /** Paying from the page: it hands the order its server made to the bridge's pay; WeChat is missing, so it ends unpaid. */
    @Test
    public void pageOrderPaidThroughTheBridgeEndsUnpaid() throws Exception {
        CourseCenterActivity activity = courseCentre();
        WebView web = activity.findViewById(R.id.web_view);
        Object bridge = shadowOf(web).getJavascriptInterface("nativeAndroid");

        String order = "{\"result\":1,\"orderInfo\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"prepayid\\\":\\\"p1\\\"}\"}";
        call(bridge, "pay", "wxPay", order, "g-48");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败：未安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("g-48", com.elrotro.mgarden.utils.SharedPrefs.getString(RuntimeEnvironment.getApplication(), "SP_CURRENT_PAY_GOODS_ID"));
        assertFalse(activity.isFinishing());
    }
}
