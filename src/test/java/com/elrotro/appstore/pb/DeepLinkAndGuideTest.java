package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.AccountMainActivity;
import com.elrotro.appstore.pb.ui.GuideFragment;
import com.elrotro.appstore.pb.ui.LauncherActivity;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.SplashFragment;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.mgarden.utils.netutils.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The main app's deep link carries its user into the picture-book home; a first run shows the guide; the server's cover shows on the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkAndGuideTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        SplashFragment.resumed = false;
    }

    /** The link the main app's home screen fires (AppManagerAndroid.launcherMBK), with its signed-in user. */
    Intent mainAppLink(UserInfo user) {
        Intent link = new Intent(Intent.ACTION_VIEW);
        link.setData(Uri.parse("mgarden://com.elrotro.appstore.pb/launcher"));
        link.setPackage(app.getPackageName());
        link.addCategory(Intent.CATEGORY_DEFAULT);
        link.putExtra("uid", user.getUid());
        link.putExtra("token", user.getToken());
        assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        return link;
    }

    @Test
    public void theMainAppsUserOpensTheHomeSignedIn() throws Exception {
        String phone = PbTestSupport.newPhone();
        JSONObject info = PbTestSupport.register(phone, "main12");
        UserInfo user = new UserInfo();
        user.setUid(info.getString("uid"));
        user.setToken(info.getString("token"));

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, mainAppLink(user)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(info.getString("uid"), SpUtils.getString3(app, "SP_KEY_USER_ID"));
        assertEquals(info.getString("token"), SpUtils.getString3(app, "SP_KEY_USER_TOKEN"));
    }

    /** Only the app's own link may open the launcher: another app's link would set its uid and token as the session. */
    @Test
    public void theLauncherIsNotOpenToOtherApps() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgarden://com.elrotro.appstore.pb/launcher"));
        assertFalse(app.getPackageManager().resolveActivity(link, 0).activityInfo.exported);
    }

    @Test
    public void aFirstRunShowsTheGuideUntilItsLastPageIsLeft() throws Exception {
        SpUtils.putBoolean(app, "SP_KEY_IS_SHOW_USER_GUIDE", false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgarden://com.elrotro.appstore.pb/launcher")).setPackage(app.getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(launcher.getSupportFragmentManager().findFragmentByTag(GuideFragment.class.getName()) instanceof GuideFragment);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        View go = launcher.findViewById(R.id.gotoButton);
        ((ViewPager) launcher.findViewById(R.id.guideViewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();

        assertEquals(AccountMainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBoolean2(app, "SP_KEY_IS_SHOW_USER_GUIDE"));
    }

    @Test
    public void theServersCoverShowsOnTheNextStartAndOpensItsPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mgarden://com.elrotro.appstore.pb/launcher")).setPackage(app.getPackageName());
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("no cover is kept yet", AccountMainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        PbTestSupport.await(() -> !SpUtils.getString3(app, "SP_KEY_SPLASH_AD").isEmpty());

        LauncherActivity next = Robolectric.buildActivity(LauncherActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(next.getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getName()) instanceof SplashFragment);
        assertNull(shadowOf(next).getNextStartedActivity());
        next.findViewById(R.id.splashView).performClick();

        Intent page = shadowOf(next).getNextStartedActivity();
        assertEquals("com.elrotro.appstore.H5WebViewActivityLandscape", page.getAction());
        assertTrue(page.getStringExtra("url").startsWith(PbTestSupport.server().url() + "myhtml/pb/splash.html"));
    }

    /** The home, when created, asks for the manifest's permissions. */
    @Test
    public void theHomeAsksForTheManifestsPermissions() throws Exception {
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull("nothing asked", shadowOf(main).getLastRequestedPermission());
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
