package com.elrotro.mgarden.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.elrotro.mgarden.scene.video.StartupVideoScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.popup.LaunchAdView;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.CountdownWidget;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launch ad that GameLauncher.create shows before the startup video. The server's ad
 * (fetched and its picture downloaded on an earlier run) shows with its countdown; with no user
 * the bundled launch page shows; within 30 minutes of the last ad none shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchAdTest {
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        AppServer.shared();
        rig = new HomeRig();
        // a new process: no ad shown yet
        GameLauncher.adShown = false;
    }

    /** The game object as the libGDX host starts it. */
    GameLauncher start() {
        GameLauncher game = new GameLauncher(() -> { });
        game.create();
        return game;
    }

    @Test
    public void serversAdShowsBeforeTheStartupVideo() throws Exception {
        String uid = rig.signUp(AppServer.shared(), "13700000004").getUid();
        AdManager.getInstance().requestLaunchAd();
        rig.until(() -> PreferenceStore.getLauncherAdPreferences().getString(uid + "1", "").contains("localPath"));

        GameLauncher game = start();
        rig.until(() -> game.getCurrentScreen() != null);
        assertTrue(game.getCurrentScreen() instanceof LaunchAdView);
        // the server's ad is an ad page (countdown, clickable), not the bundled launch page
        assertEquals(1, HomeRig.all(game.getCurrentScreen().getRoot(), CountdownWidget.class).size());
        rig.until(() -> game.getCurrentScreen() instanceof StartupVideoScreen);
        assertNull(game.adScreen);
    }

    @Test
    public void withNoUserTheBundledLaunchPageShows() throws Exception {
        GameLauncher game = start();
        rig.until(() -> game.getCurrentScreen() != null);
        assertTrue(game.getCurrentScreen() instanceof LaunchAdView);
        assertEquals(0, HomeRig.all(game.getCurrentScreen().getRoot(), CountdownWidget.class).size());
        rig.until(() -> game.getCurrentScreen() instanceof StartupVideoScreen);
    }

    @Test
    public void aStartWithin30MinutesOfTheLastAdGoesStraightToTheVideo() {
        GameLauncher.adShown = true;
        GameLauncher.adShownTime = System.currentTimeMillis() - 29 * 60 * 1000;
        GameLauncher game = start();
        assertTrue(game.getCurrentScreen() instanceof StartupVideoScreen);
        assertSame(game.rootScreen, game.getCurrentScreen());
    }
}
