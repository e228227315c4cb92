package com.elrotro.mgarden.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elrotro.appstore.core.R;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.job.JobTestApplication;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The course centre's pay link opens the native checkout; the order is made on the server,
 * and with no WeChat and no Alipay wallet here the payment ends unpaid with the message shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class PayActivityTest {
    String savedProperty;
    AppServer server;
    AppServer.User user;

    @Before
    public void setUp() throws Exception {
        savedProperty = System.getProperty(AppServer.MGARDEN_PROPERTY);
        server = AppServer.start();
        System.setProperty(AppServer.MGARDEN_PROPERTY, server.url());
        user = new AppServer.User();
        user.uid = "740001";
        user.token = "tok-740001";
        server.usersByUid.put(user.uid, user);
        SharedPrefs.putString(MGardenApplication.instance, "SP_UID_KEY", user.uid);
        SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", user.token);
        // The app's start initialises the image pipeline that the pay result dialog draws with.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(MGardenApplication.instance);
    }

    @After
    public void tearDown() {
        server.stop();
        if (savedProperty == null) {
            System.clearProperty(AppServer.MGARDEN_PROPERTY);
        } else {
            System.setProperty(AppServer.MGARDEN_PROPERTY, savedProperty);
        }
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void checkoutFromTheCourseCentreEndsUnpaid() throws Exception {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CourseCenterActivity.class);
        page.putExtra(H5WebView.EXTRA_URL, "https://www.lessons.example:443/app_market/CourseCenter/index.html");
        CourseCenterActivity center = Robolectric.buildActivity(CourseCenterActivity.class, page).setup().get();
        WebView web = center.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "intent://com.elrotro.pay?good_id=g-49&title=Pinyin&price=1999&content=c&isDisableHuaweiPay=true");
        ShadowActivity.IntentForResult opened = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(2184, opened.requestCode);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened.intent, 0);
        assertEquals(PayActivity.class.getName(), target.activityInfo.name);

        org.robolectric.android.controller.ActivityController<PayActivity> controller =
                Robolectric.buildActivity(PayActivity.class, opened.intent).setup();
        PayActivity pay = controller.get();
        assertEquals("Pinyin", ((TextView) pay.findViewById(R.id.tv_pay_title)).getText().toString());
        assertEquals("19.99元", ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString());

        // WeChat is not installed: the screen says so and picks Alipay.
        pay.findViewById(R.id.layout_pay_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) pay.findViewById(R.id.check_pay_alipay)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.check_pay_wechat)).isChecked());

        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.elrotro.mgarden.ui.payresult.PayResultDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.elrotro.appstore.pstory.R.id.msg);
        // Without a wallet the served Alipay SDK answers an error status: the dialog shows its memo, not success.
        assertFalse(message.getText().toString().isEmpty());
        assertNotEquals("支付成功", message.getText().toString());
        assertEquals(1, server.orders.size());
        // An Alipay order ("0") for the signed-in user, left unpaid.
        com.alibaba.fastjson.JSONObject order = server.orders.values().iterator().next();
        assertEquals(user.uid, order.getString("uid"));
        assertEquals("0", order.getString("channel"));
        assertEquals("unpaid", order.getString("status"));

        ShadowDialog.getLatestDialog().dismiss();
        waitFor(pay::isFinishing);
        assertTrue(pay.isFinishing());
        assertEquals(-1, shadowOf(pay).getResultIntent().getIntExtra("status", 0));
        assertTrue(user.paidGoods.isEmpty());
    }
}
