package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.webkit.WebView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.MoreActivity;
import com.elrotro.appstore.pb.ui.h5.H5WebViewActivity;
import com.elrotro.appstore.pb.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

/** The shop tab and H5 pages, their link hooks, and the page's calls into the app (nativeAndroid). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5BridgeTest {

    Application app;
    String uid;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        uid = PbTestSupport.signIn(app, PbTestSupport.newPhone()).getString("uid");
    }

    /** What the page's script does: window.nativeAndroid.name(args). */
    static Object js(WebView web, String name, Object... args) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("nativeAndroid");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    H5WebViewActivity page(String path) throws Exception {
        Intent open = new Intent(app, H5WebViewActivity.class).putExtra("url", PbTestSupport.server().url() + path);
        return Robolectric.buildActivity(H5WebViewActivity.class, open).setup().get();
    }

    @Test
    public void theShopTabLoadsTheShopWithTheSessionAndOpensItsLinksInAnH5Page() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((BottomNavigationView) main.findViewById(R.id.BottomNavigationView)).setSelectedItemId(R.id.mly);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView shop = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elrotro.appstore.pb.ui.h5.H5WebViewFragment && f.getView() != null) {
                shop = f.getView().findViewById(R.id.WebView);
            }
        }
        Uri loaded = Uri.parse(shadowOf(shop).getLastLoadedUrl());
        assertEquals("/myhtml/shopMall/index.html", loaded.getPath());
        assertEquals(uid, loaded.getQueryParameter("uid"));

        assertTrue(shadowOf(shop).getWebViewClient().shouldOverrideUrlLoading(shop, "https://www.shop.example/myhtml/shopMall/html/kefu.html"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(H5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("kefu.html?uid=" + uid));
    }

    @Test
    public void thePageReadsTheSessionAndKeepsItsOwnValues() throws Exception {
        WebView web = page("myhtml/pb/topic1.html").findViewById(R.id.WebView);
        assertEquals(uid, js(web, "getValue", "user", "uid"));
        assertEquals(SpUtils.getString3(app, "SP_KEY_USER_TOKEN"), js(web, "getValue", "user", "token"));
        assertEquals("", js(web, "getValue", "h5", "seen"));
        assertEquals("true", js(web, "putValue", "h5", "seen", "1"));
        assertEquals("1", js(web, "getValue", "h5", "seen"));
    }

    @Test
    public void aPageOfAnotherOriginGetsNothingFromTheBridge() throws Exception {
        WebView web = page("myhtml/pb/topic1.html").findViewById(R.id.WebView);
        shadowOf(web).getWebViewClient().onPageStarted(web, PbTestSupport.server().url() + "myhtml/pb/topic2.html", null);
        assertEquals(uid, js(web, "getValue", "user", "uid"));

        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/page.html", null);
        assertEquals("", js(web, "getValue", "user", "token"));
        assertEquals("false", js(web, "putValue", "mkb.xml", "SP_KEY_USER_ID", "1"));
        assertEquals(uid, SpUtils.getString3(app, "SP_KEY_USER_ID"));
        assertEquals("", js(web, "getDeviceInfo", "IMEI"));
    }

    @Test
    public void thePageOpensTheTopicsAndClosesItself() throws Exception {
        H5WebViewActivity h5 = page("myhtml/pb/topic1.html");
        WebView web = h5.findViewById(R.id.WebView);
        js(web, "launcherMore");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent more = shadowOf(h5).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), app.getPackageManager().resolveActivity(more, 0).activityInfo.name);

        js(web, "finish");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(h5.isFinishing());
    }

    @Test
    public void intentLinksStartTheirActionWithTheQueryAsExtras() throws Exception {
        H5WebViewActivity h5 = page("myhtml/pb/topic1.html");
        WebView web = h5.findViewById(R.id.WebView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://com.elrotro.mbk.pay?goodsId=sku7");
        Intent started = shadowOf(h5).getNextStartedActivity();
        assertEquals("com.elrotro.mbk.pay", started.getAction());
        assertEquals("sku7", started.getStringExtra("goodsId"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        assertEquals(Uri.parse("tel:4000000000"), shadowOf(h5).getNextStartedActivity().getData());
    }

    @Test
    public void aPageShareWithoutALinkIsCompleted() throws Exception {
        H5WebViewActivity h5 = page("myhtml/pb/topic1.html");
        WebView web = h5.findViewById(R.id.WebView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://com.elrotro.share?title=Topic&content=Read"));
        android.app.Dialog share = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share instanceof com.elrotro.appstore.pb.view.ShareDialog);
        cn.sharesdk.framework.Platform.userSharesNext(true);
        share.findViewById(R.id.wechat).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("分享成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
