package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.login.LoginHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first home hub of a user who has just signed in shows one scene per subject the
 * server lists, in the server's order, and the desktop menus whose icons the server serves, which open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {
    static final String PHONE = "13700000027";
    LoginHost host;

    @Before
    public void logIn() throws Exception {
        host = new LoginHost();
        host.serverUser(PHONE, "secret1");
    }

    @After
    public void stop() {
        if (host != null) host.stop();
    }

    @Test
    public void subjectsAndMenusFromTheServer() throws Exception {
        host.logIn(PHONE, "secret1");
        host.until("the home screen", () -> host.screen() instanceof HomeScreen);
        HomeScreen home = (HomeScreen) host.screen();
        host.until("the served menus", () -> home.menuButtons.size == 2);

        List<Subject> shown = new ArrayList<>();
        for (SubjectScene scene : HomeRig.all(home.getRoot(), SubjectScene.class)) {
            shown.add(scene.subject);
        }
        assertEquals("[MA, EN, LO, RZ, PY, XZ, SONG]", shown.toString());
    }

    /**
     * A served menu without a parent check (the activity page, bottom left) touched where it shows opens its
     * page in the app's browser; the hub's popups lie over it at first and close as a user closes them.
     */
    @Test
    public void aServedMenuTouchedOpensItsPage() throws Exception {
        HomeRig.hubGuidesFollowed();
        host.logIn(PHONE, "secret1");
        host.until("the home screen", () -> host.screen() instanceof HomeScreen);
        HomeScreen home = (HomeScreen) host.screen();
        host.until("the served menus", () -> home.menuButtons.size == 2);
        Actor activity = home.menuButtons.get(0).getX() < home.menuButtons.get(1).getX()
                ? home.menuButtons.get(0) : home.menuButtons.get(1);
        ShadowActivity android = Shadows.shadowOf((Activity) Gdx.app);
        Intent[] opened = new Intent[1];
        host.until("the menu's page", () -> {
            ShadowLooper.idleMainLooper();
            opened[0] = android.getNextStartedActivity();
            if (opened[0] != null && opened[0].getComponent() != null) return true; // not the permission request
            host.touchPastHubPopups(activity);
            return false;
        });
        assertEquals("com.elrotro.mgarden.ui.MessageCenterActivity", opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("url"), opened[0].getStringExtra("url").contains("myhtml/activity/index.html"));
    }
}
