package com.elrotro.mgarden.level.math;

import static org.junit.Assert.assertEquals;

import appserver.AppServer;
import com.elrotro.mgarden.at.download.CourseDownloadGroup;
import com.elrotro.mgarden.at.download.StoryCard;
import com.elrotro.mgarden.at.download.StoryStates;
import com.elrotro.mgarden.at.video.LoadingScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 30 and 32: the math course opens from the home hub through the loading screen, and its
 * class pages show what the server's catalogue holds: the classes it lists can be downloaded, the
 * others are greyed out.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreenTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000032");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
    }

    static StoryStates.DownloadState stateOf(Group page) {
        return ((StoryCard) page.findActor("ch1")).getState();
    }

    @Test
    public void mathCourseOpensFromTheHubAndListsTheCatalogue() throws Exception {
        GameLauncher.getInstance().dataStore = new LoadingScreen();
        GameLauncher.getInstance().dataStore.onInit();
        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        home.enableAllTouch();
        rig.frames(5);

        home.onEnter(Subject.MA, ClassManager.ClassType.MA);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof MathStage);
        MathStage course = (MathStage) GameLauncher.getInstance().getCurrentScreen();
        rig.until(() -> course.getRoot().findActor("l00ma001") != null
                && stateOf(course.getRoot().findActor("l00ma001")) != StoryStates.DownloadState.NOT_CAN_DOWNLOAD);

        CourseDownloadGroup first = course.getRoot().findActor("l00ma001");
        CourseDownloadGroup third = course.getRoot().findActor("l00ma003");
        assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK, stateOf(first));
        assertEquals(StoryStates.DownloadState.NOT_CAN_DOWNLOAD, stateOf(third));
    }
}
