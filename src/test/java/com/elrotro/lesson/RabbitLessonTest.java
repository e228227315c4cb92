package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.course.navbar.PinyinLessonGroup;
import com.elrotro.mgarden.course.navbar.PinyinScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.rabbitLesson.RabbitStage;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A child who has finished l00py001, and whose parents have paid for l00py002, opens
 * l00py002's page from the pinyin course's contents bar and taps the letter i on it, which
 * downloads the class; the next tap starts it at that letter's level, where the rabbit splits both
 * syllables of the chapter's list and the chapter completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RabbitLessonTest {

    /** The letter i's card on l00py002's page downloads the class, then starts it at the letter's level. */
    @Test
    public void letterCardDownloadsThenStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000912");
        // l00py002 is a paid class: the child's parents have bought it
        appserver.AppServer.shared().userPaysFor(com.elrotro.mgarden.utils.netutils.UserInfo.get().getUid(), "l00py002");
        course.rig.progress.put("cls", java.util.List.of(java.util.Map.of("u_cls_id", "L00PY001", "u_cls_is_comp", "1")));
        BaseStage2 pinyin = course.enter(Subject.PY, ClassManager.ClassType.PINYIN, PinyinScreen.class);
        course.rig.until(() -> card(pinyin) != null && card(pinyin).getState() == StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK);
        // the child opens l00py002's page from the course's contents bar
        course.press(((Group) pinyin.getRoot().findActor("menu")).findActor("l00py002"));
        course.rig.until(() -> Math.abs(card(pinyin).getParent().localToStageCoordinates(new Vector2()).x) < 1);
        course.rig.calls.clear();
        course.press(card(pinyin));
        course.rig.until(() -> card(pinyin).getState() == StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST);
        assertTrue(new File(course.rig.root, "classes/l00py002/SystemConfiguration.json").exists());
        course.press(card(pinyin));
        course.rig.until(() -> !course.rig.calls.isEmpty());
        assertEquals("startClass l00py002 0", course.rig.calls.get(0));
    }

    /** The lesson that call starts, run through the app's GameActivity with the level its intent carries. */
    @Test
    public void rabbitSplitsEverySyllableAndTheChapterFinishes() throws Exception {
        Intent intent = LessonRun.intent(com.elrotro.mgarden.utils.GameActivity.class, "l00py002", "10011");
        intent.putExtra("pyLevel", 0);
        LessonRun run = new LessonRun(intent);
        RabbitStage rabbit = run.await(RabbitStage.class, 900);
        // started at a level, the lesson opens its chapter without a map: the chapter stands
        // complete, and the child's back records it and closes the lesson
        assertTrue(run.where(), run.framesUntil(3000, () -> LessonRun.<Boolean>field(BaseScreen.getScreen(), "chapterComplete")));
        assertEquals(2, (int) LessonRun.<Integer>field(rabbit, "level"));
        assertEquals(2, LessonRun.<com.elrotro.UI.GameBar>field(rabbit, "bar").getTimes());
    }

    /** The letter i's card on l00py002's page (null until the page is built). */
    static PinyinLessonGroup.PinyinCard card(BaseStage2 pinyin) {
        Group page = pinyin.getRoot().findActor("l00py002");
        return page == null ? null : page.findActor("0");
    }
}
