package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.level.math.MathStage;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.FinishWindowMA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The math finish window: the math course's first level lists l00ma001; a tap on its first
 * chapter card downloads the class, the next starts it at that chapter. The lesson opens the
 * chapter without its menu, plays the chapter's video and ends in the math finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MathLessonTest {


    /** The math page's chapter card starts the lesson at its chapter (index 0 for ch1). */
    @Test
    public void chapterCardStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000907");
        BaseStage2 page = course.enter(Subject.MA, ClassManager.ClassType.MA, MathStage.class);
        course.rig.until(() -> CourseStart.chapterCard(page, "l00ma001") != null && CourseStart.chapterCard(page, "l00ma001").getState() == StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK
                && page.getRoot().getTouchable() == Touchable.enabled);
        course.rig.calls.clear();
        course.press(CourseStart.chapterCard(page, "l00ma001"));
        course.rig.until(() -> CourseStart.chapterCard(page, "l00ma001").getState() == StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST);
        course.press(CourseStart.chapterCard(page, "l00ma001"));
        course.rig.until(() -> !course.rig.calls.isEmpty());
        assertEquals("startClass l00ma001 0", course.rig.calls.get(0));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent runs it. */
    @Test
    public void chapterVideoEndsInTheMathFinishWindow() throws Exception {
        Intent intent = LessonRun.intent(com.elrotro.mgarden.utils.GameActivity.class, "l00ma001", "10907");
        intent.putExtra("pyLevel", 0);
        LessonRun run = new LessonRun(intent);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof VideoStage));
        assertTrue(run.where(), run.framesUntil(1200, () -> LessonRun.find(run.stage().getRoot(), FinishWindowMA.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowMA.class).isShow()));
    }
}
