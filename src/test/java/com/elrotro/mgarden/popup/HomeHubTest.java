package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;

import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.login.LoginHost;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 27: the first home hub of a user who has just signed in shows one scene per subject the
 * server lists, in the server's order, and the desktop menus whose icons the server serves.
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
}
