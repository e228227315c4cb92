package com.elrotro.mgarden.at.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elrotro.mgarden.at.video.ClassOpenPopup;
import com.elrotro.mgarden.at.video.LoadingScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.WinDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs 35 and 42: the English song page opens from the home hub with the songs of the server's
 * catalogue; a free song downloads, then plays in the class video screen, and at its end the
 * completion dialog shows and the watch is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClassVideoTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000035");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
    }

    @Test
    public void aSongDownloadsPlaysAndIsReportedWhenDone() throws Exception {
        // the screens GameLauncher.create makes: the loading screen and the class video player
        GameLauncher.getInstance().dataStore = new LoadingScreen();
        GameLauncher.getInstance().dataStore.onInit();
        GameLauncher.getInstance().loginScreen = new ClassOpenPopup("", "");
        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.frames(5);

        home.onEnter(Subject.SONG, ClassManager.ClassType.EGEN);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof ClassVideoScreen);
        BaseStage2 songs = GameLauncher.getInstance().getCurrentScreen();
        Group first = songs.getRoot().findActor("s01soen001");
        Group second = songs.getRoot().findActor("s01soen002");
        VideoDownloadButton button = (VideoDownloadButton) first.getUserObject();
        rig.until(() -> button.state == VideoDownloadButton.UnlockState.BUY_UNDOWNLOAD_UNLOCK);
        // the second song is not free and not bought
        assertEquals(VideoDownloadButton.UnlockState.UNBUY, ((VideoDownloadButton) second.getUserObject()).state);

        rig.tap(button);
        rig.until(() -> button.state == VideoDownloadButton.UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST);
        assertTrue(button.videoFile.getPath().endsWith("s01soen001.mp4"));

        rig.tap(first);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof ClassOpenPopup);
        ClassOpenPopup player = (ClassOpenPopup) GameLauncher.getInstance().getCurrentScreen();
        rig.frames(30);

        String uid = com.elrotro.mgarden.utils.netutils.UserInfo.get().getUid();
        rig.video.end();
        rig.until(() -> !HomeRig.all(player.getRoot(), WinDialog.class).isEmpty());
        rig.until(() -> rig.calls.stream().anyMatch(c -> c.startsWith("videoClsCompletion " + uid + " S01SOEN001")));
    }
}
