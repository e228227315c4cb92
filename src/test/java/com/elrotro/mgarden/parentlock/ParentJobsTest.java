package com.elrotro.mgarden.parentlock;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.login.LoginHost;
import com.elrotro.mgarden.popup.AdPopup;
import com.elrotro.mgarden.popup.GiftRewardDialog;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parent area as a logged-in user reaches it from the home screen: the parent gate (a sum to
 * answer), the parent menu, the course locks, the settings with the nickname change, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest {
    static final String PHONE = "13900139000";
    LoginHost host;
    BaseStage2 home;

    @Before
    public void logIn() throws Exception {
        host = new LoginHost();
        host.serverUser(PHONE, "secret1").alias = "小明";
        HomeRig.hubGuidesFollowed();
        host.logIn(PHONE, "secret1");
        host.until("the home screen", () -> host.screen() != null && host.screen().getClass().getSimpleName().equals("HomeScreen"));
        home = host.screen();
        host.frames(30);
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    /**
     * The hub's parent icon (the third of its top icons) touched where it shows: the gate shows first. The
     * hub's popups lie over it at first: the coupon closes by its close button, the ad and the prize by a
     * touch on their dim layer.
     */
    MathPasswordDialog openGate() throws Exception {
        host.until("the hub's popups", () -> LoginHost.find(home.getRoot(), AdPopup.class) != null
                && LoginHost.find(home.getRoot(), GiftRewardDialog.class) != null);
        Actor parentIcon = LoginHost.find(home.getRoot(), HorizontalGroup.class).getChildren().get(2);
        host.until("the parent gate", () -> {
            if (LoginHost.find(home.getRoot(), MathPasswordDialog.class) != null) return true;
            host.touchPastHubPopups(parentIcon);
            return false;
        });
        host.frames(30);
        return LoginHost.find(home.getRoot(), MathPasswordDialog.class);
    }

    ImageButton digit(MathPasswordDialog gate, int n) {
        for (ImageButton b : LoginHost.findAll(gate, ImageButton.class)) {
            if (Integer.valueOf(n).equals(b.getUserObject())) return b;
        }
        throw new AssertionError("no button " + n);
    }

    void reachParentPage() throws Exception {
        MathPasswordDialog gate = openGate();
        host.touch(digit(gate, (Integer) gate.answerLabel.getUserObject()));
        host.until("the parent page", () -> host.screen() instanceof ParentPage);
        host.frames(60);
    }

    /** Digits touched where they show: a wrong sum asks again, the right one opens the parent page. */
    @Test
    public void gateAsksAgainOnAWrongSumAndOpensOnTheRightOne() throws Exception {
        MathPasswordDialog gate = openGate();
        int sum = (Integer) gate.answerLabel.getUserObject();
        host.touch(digit(gate, sum == 9 ? 1 : sum + 1));
        assertTrue(gate.answerLabel.getText().toString().endsWith("="));
        host.frames(60);
        assertEquals(home, host.screen());
        assertEquals(home, gate.getStage());
        host.touch(digit(gate, (Integer) gate.answerLabel.getUserObject()));
        host.until("the parent page", () -> host.screen() instanceof ParentPage);
        host.frames(60);
        assertNotNull(LoginHost.find(host.screen().getRoot(), TouchDimButton.class));
    }

    /** The parent page's buttons: back, information, course centre, course locks, settings. */
    @Test
    public void courseLocksShowTheServersLessonsAndReachTheServer() throws Exception {
        reachParentPage();
        host.tap(LoginHost.findAll(host.screen().getRoot(), TouchDimButton.class).get(3));
        host.until("the course locks", () -> host.screen() instanceof ParentLockStage);
        ParentLockStage locks = (ParentLockStage) host.screen();
        // the locks come in under the screen change's cover; the app ignores a new screen change (the back
        // button's) begun within 400 ms of the last, so the parent touches the screen once the cover is off
        host.until("the cover faded off", () -> HomeRig.fadedIn(locks));
        // The first lesson of the first type (认字) drawn with its cover from the server.
        host.until("the first lesson's cover", () -> {
            for (Group slot : LoginHost.findAll(locks.getRoot(), Group.class)) {
                if ("l00rz001".equals(slot.getName()) && "loadFinish".equals(slot.getUserObject())) return true;
            }
            return false;
        });
        Group first = locks.getRoot().findActor("l00rz001");
        Actor lock = first.findActor("lock");
        boolean wasLocked = lock.isVisible();
        host.tap(first);
        assertEquals(!wasLocked, lock.isVisible());
        assertNull(host.server.usersByPhone.get(PHONE).lockInfo.get("103"));
        host.tap(LoginHost.find(locks.getRoot(), TouchDimButton.class));
        host.until("the lock info on the server", () -> host.server.usersByPhone.get(PHONE).lockInfo.get("103") != null);
        host.until("back on the parent page", () -> host.screen() instanceof ParentPage);
    }

    /**
     * The course centre (parent page) asks the vivo account for an open id (its vivo pay does): with no vivo
     * account the SDK's own message shows; with the account this test names, the server exchanges its code for
     * the account's token, and the page's callback gets the account's open id, which is kept for the user.
     */
    @Test
    public void courseCentreVivoAuthorisationHandsThePageTheOpenId() throws Exception {
        reachParentPage();
        host.tap(LoginHost.findAll(host.screen().getRoot(), TouchDimButton.class).get(2));
        android.app.Activity game = (android.app.Activity) com.badlogic.gdx.Gdx.app;
        android.content.Intent next = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity();
        assertNotNull("the course centre", next);
        android.app.Activity centre = org.robolectric.Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
        android.webkit.WebView web = centre.findViewById(com.elrotro.appstore.core.R.id.web_view);
        Object bridge = org.robolectric.Shadows.shadowOf(web).getJavascriptInterface("nativeAndroid");
        Method vivoOauth = bridge.getClass().getMethod("vivoOauth");
        vivoOauth.setAccessible(true);

        vivoOauth.invoke(bridge);
        host.until("the SDK's refusal", () -> "no vivo account signed in".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript()).contains("vivoOauthCallback"));

        com.evmerel.account.oauth.Oauth.signInForTest("vivo-code-1", "vivo-token-1", "vivo-open-1");
        try {
            vivoOauth.invoke(bridge);
            host.until("the page's callback", () -> "vivoOauthCallback('vivo-open-1')".equals(
                    org.robolectric.Shadows.shadowOf(web).getLastEvaluatedJavascript()));
        } finally {
            com.evmerel.account.oauth.Oauth.signInForTest(null, null, null);
        }
        String uid = host.server.usersByPhone.get(PHONE).uid;
        assertEquals("vivo-open-1", com.elrotro.mgarden.utils.SharedPrefs.getString(centre, uid + "@openID"));
    }

    SettingsScreen openSettings() throws Exception {
        reachParentPage();
        Array<TouchDimButton> buttons = LoginHost.findAll(host.screen().getRoot(), TouchDimButton.class);
        host.tap(buttons.get(buttons.size - 1));
        host.until("the settings", () -> host.screen() instanceof SettingsScreen);
        host.frames(60);
        return (SettingsScreen) host.screen();
    }

    @Test
    public void settingsChangeTheNicknameOnTheServer() throws Exception {
        SettingsScreen settings = openSettings();
        Group line = LoginHost.label(settings.getRoot(), "小明").getParent();
        host.tap(line);
        ProfileScreen.NicknameDialog dialog = LoginHost.find(settings.getRoot(), ProfileScreen.NicknameDialog.class);
        assertNotNull(dialog);
        host.until("the nickname dialog", () -> dialog.getActions().size == 0);
        ((com.badlogic.gdx.scenes.scene2d.ui.TextField) field(dialog, "nicknameField")).setText("大明");
        host.tap(LoginHost.findAll(dialog, TouchDimButton.class).peek());
        host.until("the new nickname", () -> "大明".equals(host.server.usersByPhone.get(PHONE).alias));
        host.until("the nickname shown", () -> LoginHost.label(settings.getRoot(), "大明") != null);
        assertEquals("大明", UserInfo.get().getAlias());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        SettingsScreen settings = openSettings();
        host.tap(((Group) field(settings, "sidebar")).getChildren().get(4));
        Actor logout = null;
        for (TouchDimButton b : LoginHost.findAll((Group) field(settings, "contentPane"), TouchDimButton.class)) {
            if (b.getX() == 398) logout = b;
        }
        assertNotNull("the logout button", logout);
        host.tap(logout);
        host.until("the login screen", () -> host.screen() instanceof LoginStage);
        assertTrue(UserInfo.get().getToken() == null || UserInfo.get().getToken().isEmpty());
    }
}
