package com.elrotro.mgarden.login;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import appserver.AppServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import com.alibaba.fastjson.JSONObject;
import com.elrotro.mgarden.observer.login.LoginObservable;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.ui.h5.H5WebView;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat and QQ sign-in from the H5 login page (what the login screen's button opens on H5-login builds), in the
 * app's H5 shell. Robolectric runs no JavaScript, so the test plays the page's part: it calls the page's
 * `nativeAndroid` bridge, reads what the app hands back to the page, and, as the page does, exchanges the
 * account with the server (third-party login) and gives the reply to the bridge's login.
 */
@RunWith(RobolectricTestRunner.class)
public class H5SignInTest {
    LoginHost host;
    LoginStage login;

    @Before
    public void toLoginScreen() throws Exception {
        // The login screen of an earlier test in this JVM still listens for H5 logins; only this test's one may.
        LoginObservable.getInstance().deleteObservers();
        host = new LoginHost();
        login = host.loginScreen();
    }

    @After
    public void stop() {
        // Clears the static sign-in results and the installed flag, so the next test starts with
        // no account and WeChat marked not installed.
        Platform.signInForTest(Wechat.NAME, null, null);
        Platform.signInForTest(QQ.NAME, null, null);
        WXAPIFactory.installForTest(false);
        if (host != null) host.stop();
    }

    WebView web;

    /** The login screen's H5 login: the page opens in the app's H5 shell; its bridge is returned. */
    Object openH5LoginPage() throws Exception {
        login.openH5Login();
        ShadowLooper.idleMainLooper();
        // The shell is taken from the intent the login screen started, so the test follows
        // whatever activity that is.
        Intent next = shadowOf((Activity) host.app).getNextStartedActivity();
        assertNotNull("the H5 shell", next);
        Class<? extends Activity> shell = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        H5WebView page = (H5WebView) Robolectric.buildActivity(shell, next).setup().get();
        // Idling lets the page load posted during setup run before the loaded URL is read.
        ShadowLooper.idleMainLooper();
        web = page.findViewById(com.elrotro.appstore.core.R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("myt_market/h5LoginView/html/index.html"));
        return shadowOf(web).getJavascriptInterface("nativeAndroid");
    }

    /**
     * Bridge methods are matched by name and argument count only. The first match runs, so two
     * overloads with the same count are not told apart.
     */
    static Object call(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                // Needed when the bridge's class is not public; otherwise invoke throws
                // IllegalAccessException even for a public method.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void weChatSignInLogsInThroughTheServer() throws Exception {
        WXAPIFactory.installForTest(true);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "wx-open-1");
        user.put("nickname", "微信宝宝");
        Platform.signInForTest(Wechat.NAME, "wx-open-1", user);
        Object bridge = openH5LoginPage();
        // The sign-in answers at once, on the main thread; read before the page's layout hands it other script.
        call(bridge, "otherLogin", "weixin");
        String handed = shadowOf(web).getLastEvaluatedJavascript();
        assertNotNull("the account handed to the page", handed);
        assertTrue(handed, handed.startsWith("otherLoginCallback('"));
        // Strips the leading "otherLoginCallback('" and the trailing two characters "')". For
        // example, otherLoginCallback('{"openid":"wx-open-1"}') leaves {"openid":"wx-open-1"}.
        JSONObject account = JSONObject.parseObject(handed.substring("otherLoginCallback('".length(), handed.length() - 2));
        assertEquals("wx-open-1", account.getString("openid"));

        // The page's part: the account to the server's third-party login, the reply to the bridge.
        String reply = get(host.server.url() + "myt_market/userAction_thirdPathLogin.do?thirdPath=weixin&openId="
                + account.getString("openid") + "&alias=" + URLEncoder.encode(account.getString("nickname"), "UTF-8"));
        call(bridge, "login", reply);
        host.until("the screen after login", () -> host.screen() != login && !(host.screen() instanceof LoginStage));
        AppServer.User signedIn = null;
        for (AppServer.User u : host.server.usersByUid.values()) {
            // The server keys a third-party user as "weixin:" + openid.
            if ("weixin:wx-open-1".equals(u.thirdKey)) signedIn = u;
        }
        assertNotNull(signedIn);
        // The app holds that user's token, which shows the reply given to the bridge was used.
        assertEquals(signedIn.token, UserInfo.get().getToken());
    }

    @Test
    public void cancelledQqAndMissingWeChatLeaveTheLoginScreen() throws Exception {
        // QQ is set to cancel. WeChat is not marked installed in this test, so its sign-in must
        // fail as missing.
        Platform.cancelForTest(QQ.NAME);
        Object bridge = openH5LoginPage();
        call(bridge, "otherLogin", "qq");
        // The toast is posted to the main looper, so it is read only after idling.
        ShadowLooper.idleMainLooper();
        assertEquals("取消第三方登录", ShadowToast.getTextOfLatestToast());
        call(bridge, "otherLogin", "weixin");
        ShadowLooper.idleMainLooper();
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        host.frames(5);
        assertEquals(login, host.screen());
        for (AppServer.User u : host.server.usersByUid.values()) {
            // Neither failure may leave any server user with a third-party key.
            assertTrue(u.thirdKey == null);
        }
    }

    static String get(String url) throws Exception {
        // A plain HTTP GET whose body is read as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
