package com.elrotro.mgarden.level.math;

import static org.junit.Assert.assertEquals;

import appserver.AppServer;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.english.EnglishScene;
import com.elrotro.mgarden.scene.download.ClassTile;
import com.elrotro.mgarden.scene.download.ClassVideoScreen;
import com.elrotro.mgarden.scene.download.VideoDownloadButton;
import com.elrotro.mgarden.scene.course.phonics.PhonicsSpellingPage;
import com.elrotro.mgarden.scene.writing.WritingKingScreen;
import com.elrotro.mgarden.course.navbar.PinyinLessonGroup;
import com.elrotro.mgarden.course.navbar.PinyinScreen;
import com.elrotro.mgarden.chinese.lesson.ChineseLessonHub;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.StageChangeDialog;
import com.elrotro.mgarden.popup.Subject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.badlogic.gdx.scenes.scene2d.Group;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The courses open from the home hub through the loading screen. The math, English,
 * Chinese, logic, pinyin and phonics pages show what the server's catalogue holds (the classes it
 * lists can be downloaded, the others are greyed out); the writing hub and the song page open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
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

    /** Opens the subject's course by a touch on its house on the hub and returns it once it shows. */
    BaseStage2 enter(Subject subject, ClassManager.ClassType type, Class<?> screen) throws Exception {
        rig.enter(subject, type);
        rig.until(() -> screen.isInstance(GameLauncher.getInstance().getCurrentScreen()));
        return GameLauncher.getInstance().getCurrentScreen();
    }

    /** Waits for the course screen and its first class bound to the catalogue. */
    BaseStage2 shows(Class<?> screen, String first) throws Exception {
        rig.until(() -> screen.isInstance(GameLauncher.getInstance().getCurrentScreen()));
        BaseStage2 course = GameLauncher.getInstance().getCurrentScreen();
        rig.until(() -> course.getRoot().findActor(first) != null
                && stateOf(course.getRoot().findActor(first)) != StoryStates.DownloadState.NOT_CAN_DOWNLOAD);
        return course;
    }

    /** Opens the subject's course from the hub and returns it once its first class is bound. */
    BaseStage2 open(Subject subject, ClassManager.ClassType type, Class<?> screen, String first) throws Exception {
        enter(subject, type, screen);
        return shows(screen, first);
    }

    @Test
    public void mathCourseOpensFromTheHubAndListsTheCatalogue() throws Exception {
        // the first tap on the math house asks for the stage; a second tap on the chosen card confirms it
        HomeScreen home = rig.hub();
        Actor house = HomeRig.page(home, 0).findActor("house");
        rig.tapThrough(house, house.getWidth() / 2, house.getHeight() / 2);
        rig.until(() -> !HomeRig.all(home.getRoot(), StageChangeDialog.class).isEmpty());
        StageChangeDialog stages = HomeRig.all(home.getRoot(), StageChangeDialog.class).get(0);
        rig.frames(30);
        Actor confirm = ((Group) stages.findActor("Lv1")).findActor("showDetailBtn");
        rig.tapThrough(confirm, confirm.getWidth() / 2, confirm.getHeight() / 2);
        BaseStage2 course = shows(MathStage.class, "l00ma001");
        CourseDownloadGroup first = course.getRoot().findActor("l00ma001");
        CourseDownloadGroup third = course.getRoot().findActor("l00ma003");
        assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK, stateOf(first));
        assertEquals(StoryStates.DownloadState.NOT_CAN_DOWNLOAD, stateOf(third));
    }

    @Test
    public void englishChineseAndLogicCoursesOpenWithTheirCatalogues() throws Exception {
        BaseStage2 english = open(Subject.EN, ClassManager.ClassType.EN, EnglishScene.class, "l00en001");
        assertEquals(StoryStates.DownloadState.NOT_CAN_DOWNLOAD, stateOf(english.getRoot().findActor("l00en003")));
        BaseStage2 chinese = open(Subject.RZ, ClassManager.ClassType.RZ, ChineseLessonHub.class, "l00rz001");
        assertEquals(StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK, stateOf(chinese.getRoot().findActor("l00rz001")));
        BaseStage2 logic = open(Subject.LO, ClassManager.ClassType.LO, com.elrotro.mgarden.scene.course.math.MathStage.class, "l00lo001");
        assertEquals(StoryStates.DownloadState.NOT_CAN_DOWNLOAD, stateOf(logic.getRoot().findActor("l00lo003")));
    }

    @Test
    public void pinyinPhonicsWritingAndSongCoursesOpen() throws Exception {
        BaseStage2 pinyin = enter(Subject.PY, ClassManager.ClassType.PINYIN, PinyinScreen.class);
        rig.until(() -> {
            Group page = pinyin.getRoot().findActor("l00py001");
            return page != null && ((PinyinLessonGroup.PinyinCard) page.findActor("0")).getState()
                    == StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK;
        });
        // the child goes back to the hub once the pinyin page has faded in
        rig.untilFadedIn(pinyin);

        // the server's subjects give the hub no phonics page to touch: the hub's entry is called
        rig.hub().onEnter(Subject.PH, ClassManager.ClassType.PH);
        rig.until(() -> GameLauncher.getInstance().getCurrentScreen() instanceof PhonicsSpellingPage);
        BaseStage2 phonics = GameLauncher.getInstance().getCurrentScreen();
        rig.until(() -> phonics.getRoot().findActor("l00ph001") != null
                && ((ClassTile) phonics.getRoot().findActor("l00ph001")).getState() == ClassTile.ClassState.BUY_UNDOWNLOAD_UNLOCK);
        assertEquals(ClassTile.ClassState.NOT_CAN_DOWNLOAD, ((ClassTile) phonics.getRoot().findActor("l00ph002")).getState());

        enter(Subject.XZ, ClassManager.ClassType.XZ, WritingKingScreen.class);

        // the song page opens with its six video cells
        BaseStage2 songs = enter(Subject.SONG, ClassManager.ClassType.EGEN, ClassVideoScreen.class);
        assertEquals(6, HomeRig.all(songs.getRoot(), VideoDownloadButton.class).size());
    }
}
