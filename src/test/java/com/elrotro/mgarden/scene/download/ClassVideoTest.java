package com.elrotro.mgarden.scene.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elrotro.mgarden.scene.video.ClassOpenPopup;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.WinDialog;
import com.elrotro.mgarden.scene.video2.VideoOverlay;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The English song page opens from the home hub with the songs of the server's
 * catalogue; a free song downloads; in the rest time of the learn/rest timer a video says so
 * instead; else the song plays in the class video screen, and at its end the watch is reported
 * and the completion dialog shows, whose exit leads back to the songs. The Chinese songs fill five
 * pages, whose last shows four cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClassVideoTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        // one learn/rest timer per process: each case starts as a new process would
        Field timer = BaseLearningControl.class.getDeclaredField("instance");
        timer.setAccessible(true);
        timer.set(null, null);
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000035");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
    }

    @Test
    public void aSongDownloadsPlaysAndIsReportedWhenDone() throws Exception {
        // an earlier run ended in the rest time of the learn/rest timer
        Gdx.app.getPreferences("settings").putBoolean("isCloseLearningControl", false)
                .putInteger("surplusRestTime", 8).putLong("rtc", System.currentTimeMillis()).flush();
        // the class video player that GameLauncher.create makes
        GameLauncher.getInstance().loginScreen = new ClassOpenPopup("", "");
        // the last page of the hub holds the songs; the right door of its house opens the English ones
        HomeScreen home = rig.hub();
        Group page = HomeRig.page(home, 6);
        rig.swipeTo(page);
        Actor house = page.findActor("house");
        rig.tapThrough(house, house.getWidth() * 0.75f, house.getHeight() / 2);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof ClassVideoScreen);
        BaseStage2 songs = GameLauncher.getInstance().getCurrentScreen();
        // the songs come in under the transition's cover; a tap takes the child on only once it has faded off
        rig.untilFadedIn(songs);
        rig.until(() -> songs.getRoot().findActor("s01soen001") != null);
        Group first = songs.getRoot().findActor("s01soen001");
        Group second = songs.getRoot().findActor("s01soen002");
        VideoDownloadButton button = (VideoDownloadButton) first.getUserObject();
        rig.until(() -> button.state == VideoDownloadButton.UnlockState.BUY_UNDOWNLOAD_UNLOCK);
        // the second song is not free and not bought
        assertEquals(VideoDownloadButton.UnlockState.UNBUY, ((VideoDownloadButton) second.getUserObject()).state);

        rig.tap(button);
        rig.until(() -> button.state == VideoDownloadButton.UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST);
        assertTrue(button.videoFile.getPath().endsWith("s01soen001.mp4"));

        // in the rest time the song does not play: a video tells so, and goes when it ends
        rig.tap(first);
        rig.until(() -> !HomeRig.all(songs.getRoot(), VideoOverlay.class).isEmpty());
        rig.video.end();
        rig.until(() -> HomeRig.all(songs.getRoot(), VideoOverlay.class).isEmpty());
        // the parent turns the timer off in the settings
        BaseLearningControl.close(Gdx.app, true);

        rig.tap(first);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof ClassOpenPopup);
        ClassOpenPopup player = (ClassOpenPopup) GameLauncher.getInstance().getCurrentScreen();
        rig.frames(30);

        String uid = com.elrotro.mgarden.utils.netutils.UserInfo.get().getUid();
        rig.video.end();
        rig.until(() -> rig.calls.stream().anyMatch(c -> c.startsWith("videoClsCompletion " + uid + " S01SOEN001")));
        // the completion dialog comes in with its buttons; its exit leads back to the songs
        rig.until(() -> !HomeRig.all(player.getRoot(), WinDialog.class).isEmpty()
                && HomeRig.all(player.getRoot(), WinDialog.class).get(0).getChildren().size >= 10);
        WinDialog win = HomeRig.all(player.getRoot(), WinDialog.class).get(0);
        Actor exit = win.getChildren().peek();
        rig.frames(30);
        rig.tapThrough(exit, exit.getWidth() / 2, exit.getHeight() / 2);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() == songs);
    }

    @Test
    public void turningToTheFifthPageDownloadsNoSongOfTheFourth() throws Exception {
        // the child has bought the last two songs of the fourth page and not fetched them yet
        String uid = UserInfo.get().getUid();
        server.userPaysFor(uid, "s01sozh023");
        server.userPaysFor(uid, "s01sozh024");
        rig.enter(Subject.SONG, ClassManager.ClassType.EGZH);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof ClassVideoScreen);
        ClassVideoScreen songs = (ClassVideoScreen) GameLauncher.getInstance().getCurrentScreen();
        rig.untilFadedIn(songs);
        // the next arrow takes the child on to the fourth page, each time once the new page shows
        for (String first : new String[]{"s01sozh007", "s01sozh013", "s01sozh019"}) {
            rig.until(() -> songs.nextButton.isVisible() && songs.nextButton.isTouchable());
            rig.tap(songs.nextButton);
            rig.until(() -> songs.getRoot().findActor(first) != null);
        }
        rig.until(() -> songs.getRoot().findActor("s01sozh023") != null && songs.getRoot().findActor("s01sozh024") != null);
        VideoDownloadButton fifth = (VideoDownloadButton) ((Group) songs.getRoot().findActor("s01sozh023")).getUserObject();
        VideoDownloadButton sixth = (VideoDownloadButton) ((Group) songs.getRoot().findActor("s01sozh024")).getUserObject();
        rig.until(() -> fifth.state == VideoDownloadButton.UnlockState.BUY_UNDOWNLOAD_UNLOCK
                && sixth.state == VideoDownloadButton.UnlockState.BUY_UNDOWNLOAD_UNLOCK);

        // and on to the fifth, whose last two cells stay hidden
        rig.until(() -> songs.nextButton.isVisible() && songs.nextButton.isTouchable());
        rig.tap(songs.nextButton);
        rig.until(() -> songs.getRoot().findActor("s01sozh025") != null && !songs.nextButton.isVisible());
        // two seconds on, neither song of the fourth page has been fetched, nor begun to be
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            rig.frames(1);
            Thread.sleep(5);
        }
        for (String id : new String[]{"s01sozh023", "s01sozh024"}) {
            File video = new File(ClassVideoScreen.classesDir + id + File.separator + id + ".mp4");
            assertFalse(id, video.exists());
            assertFalse(id, new File(video.getParentFile(), "temp" + File.separator + video.getName()).exists());
        }
        assertEquals(VideoDownloadButton.UnlockState.BUY_UNDOWNLOAD_UNLOCK, fifth.state);
    }
}
