package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The "me" page asks for the user; an expired session logs the picture-book app out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionExpiryTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    private MainActivity openMePage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the tabs get their adapter and listener 50 ms after creation
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((BottomNavigationView) main.findViewById(R.id.BottomNavigationView)).setSelectedItemId(R.id.my);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // pull to refresh on the me page
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elrotro.appstore.pb.ui.MeFragment) {
                ((com.elrotro.appstore.pb.ui.MeFragment) f).onRefresh();
            }
        }
        return main;
    }

    @Test
    public void theMePageShowsTheSignedInUser() throws Exception {
        PbTestSupport.post("/book/updateUser", "uid=" + SpUtils.getString3(app, "SP_KEY_USER_ID")
                + "&token=" + SpUtils.getString3(app, "SP_KEY_USER_TOKEN") + "&petName=" + java.net.URLEncoder.encode("小红", "UTF-8"));
        openMePage();
        PbTestSupport.await(() -> "小红".equals(SpUtils.getString3(app, "SP_KEY_USER_NICKNAME")));
        assertEquals("小红", SpUtils.getString3(app, "SP_KEY_USER_NICKNAME"));
    }

    @Test
    public void anExpiredTokenSendsTheLogoutIntentThatClosesTheMainScreen() throws Exception {
        SpUtils.putString(app, "SP_KEY_USER_TOKEN", "expired");
        MainActivity main = openMePage();
        PbTestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals("android.intent.action.LoginOut", logout.getAction());
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(logout, 0).activityInfo.name);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        assertTrue(again.isFinishing());
    }
}
