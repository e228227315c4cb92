package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;

import appserver.AppServer;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.MenuManager;
import com.elrotro.mgarden.utils.netutils.AppAction;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.badlogic.gdx.Gdx;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 27: the home hub of a signed-in user shows one scene per subject the server lists, in the
 * server's order, and the desktop menus whose icons the server serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeHubTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000027");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
    }

    @Test
    public void subjectsAndMenusFromTheServer() throws Exception {
        // as the launcher does at start for the saved user
        AppAction.syncSubjects();
        rig.until(() -> Gdx.app.getPreferences("subject").getString(UserInfo.get().getUid(), null) != null);

        // the hub fetches the desktop menus and keeps them with their icons for its next showing
        HomeScreen first = new HomeScreen();
        rig.show(first);
        first.onInit();
        String uid = UserInfo.get().getUid();
        final int[] kept = {0};
        rig.until(() -> {
            MenuManager.getInstance().findMenusWithIcons(menus -> kept[0] = menus == null ? 0 : menus.size, uid);
            return kept[0] == 2;
        });

        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.until(() -> home.menuButtons.size == 2);

        List<Subject> shown = new ArrayList<>();
        for (SubjectScene scene : HomeRig.all(home.getRoot(), SubjectScene.class)) {
            shown.add(scene.subject);
        }
        assertEquals("[MA, EN, LO, RZ, PY, XZ, SONG]", shown.toString());
    }
}
