package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.scene.english.EnglishScene;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.GameActivity;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.record.RecordStageEN;
import com.elrotro.widget.FinishWindowEN;
import com.xs.SingEngine;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The repeat-after-me lesson and the English finish window: the child opens the English course from the home hub; the
 * first class l00en001 downloads on a tap of its first chapter and the next tap starts it through
 * the app's startClass. Its chapter is repeat-after-me: the word's voice plays, the microphone
 * records, the scorer marks the recording, the recording plays back and the score shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordLessonTest {

    @After
    public void noScore() {
        SingEngine.setStandInScore(null);
    }

    /**
     * The English course lists l00en001 from the catalogue; a tap on its first chapter's card
     * downloads it, the next tap starts that chapter: startClass(id, 0).
     */
    @Test
    public void englishCourseStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000909");
        BaseStage2 english = course.enter(Subject.EN, ClassManager.ClassType.EN, EnglishScene.class);
        course.rig.until(() -> CourseStart.chapterCard(english, "l00en001") != null && CourseStart.chapterCard(english, "l00en001").getState() == StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK
                && english.getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        course.press(CourseStart.chapterCard(english, "l00en001"));
        course.rig.until(() -> CourseStart.chapterCard(english, "l00en001").getState() == StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST);
        course.rig.calls.clear();
        course.press(CourseStart.chapterCard(english, "l00en001"));
        course.rig.until(() -> !course.rig.calls.isEmpty());
        assertEquals("startClass l00en001 0", course.rig.calls.get(0));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent (with its pyLevel) runs it. */
    static LessonRun start(String uid) throws Exception {
        Intent intent = LessonRun.intent(GameActivity.class, "l00en001", uid);
        intent.putExtra("pyLevel", 0);
        return new LessonRun(intent);
    }


    @Test
    public void theWordIsRecordedScoredAndTheClassFinishes() throws Exception {
        SingEngine.setStandInScore(90);
        LessonRun run = start("10909");
        RecordStageEN stage = run.await(RecordStageEN.class, 900);
        assertTrue(run.where(), run.framesUntil(1500, () -> LessonRun.find(run.stage().getRoot(), FinishWindowEN.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowEN.class).isShow()));
        assertEquals(100, stage.getScore());
        // the microphone's recording, played back before the score
        File wav = new File(run.app.getExternalCacheDir(), "record.wav");
        assertTrue(wav.length() > 44);
    }

    /** Below 60 the word is not passed: the child gets replay and next; replay records it again. */
    @Test
    public void aLowScoreIsRecordedAgainOnReplay() throws Exception {
        SingEngine.setStandInScore(40);
        LessonRun run = start("10910");
        RecordStageEN stage = run.await(RecordStageEN.class, 900);
        BaseImage replay = LessonRun.field(stage, "btnReplay");
        Actor score = LessonRun.field(stage, "scoreSpine");
        assertTrue(run.where(), run.framesUntil(1500, () -> score.getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled
                && LessonRun.hittable(replay)));
        assertEquals(0, stage.getScore());
        assertFalse(LessonRun.find(run.stage().getRoot(), FinishWindowEN.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowEN.class).isShow());

        SingEngine.setStandInScore(85);
        run.tap(replay);
        assertTrue(run.where(), run.framesUntil(1500, () -> LessonRun.find(run.stage().getRoot(), FinishWindowEN.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowEN.class).isShow()));
        assertEquals(100, stage.getScore());
    }
}
