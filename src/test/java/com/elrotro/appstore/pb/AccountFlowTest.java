package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.AccountMainActivity;
import com.elrotro.appstore.pb.ui.LauncherActivity;
import com.elrotro.appstore.pb.ui.LoginActivity;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.SuperEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import appserver.AppServer;

/** The main app's deep link opens the account entry, and phone + password log in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountFlowTest {

    Application app;
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
    }

    @Test
    public void deepLinkWithoutSessionOpensTheAccountEntryAndItsLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgarden://com.elrotro.appstore.pb/launcher"));
        link.setPackage(app.getPackageName());
        assertNotNull("the deep link resolves", app.getPackageManager().resolveActivity(link, 0));
        assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AccountMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        AccountMainActivity account = Robolectric.buildActivity(AccountMainActivity.class, next).setup().get();
        account.findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SuperEditText) login.findViewById(R.id.userName)).getEditText().setText(phone);
        ((SuperEditText) login.findViewById(R.id.password)).getEditText().setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void phoneAndPasswordLogInAgainstTheServer() throws Exception {
        String phone = PbTestSupport.newPhone();
        String uid = PbTestSupport.register(phone, "secret1").getString("uid");

        LoginActivity login = typeLogin(phone, "secret1");
        PbTestSupport.await(() -> !SpUtils.getString3(app, "SP_KEY_USER_TOKEN").isEmpty());

        assertEquals(uid, SpUtils.getString3(app, "SP_KEY_USER_ID"));
        assertFalse(SpUtils.getString3(app, "SP_KEY_USER_TOKEN").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNobodyIsSignedIn() throws Exception {
        String phone = PbTestSupport.newPhone();
        PbTestSupport.register(phone, "secret2");

        LoginActivity login = typeLogin(phone, "wrong22");
        PbTestSupport.await(() -> ShadowToast.getLatestToast() != null);

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", SpUtils.getString3(app, "SP_KEY_USER_TOKEN"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aShortPhoneNumberNeverReachesTheServer() {
        typeLogin("1380000", "secret3");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
    }
}
