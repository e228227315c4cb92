package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.rabbitLesson.RabbitStage;
import com.elrotro.widget.FinishWindowPY;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 12 and the pinyin finish window: the app starts pinyin lesson l00py002 (as its class button
 * does), the child opens chapter 1 on the lesson map, the rabbit splits both syllables of the
 * chapter's list, and the chapter ends in the pinyin finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RabbitLessonTest {

    @Test
    public void rabbitSplitsEverySyllableAndTheChapterFinishes() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00py002", "10011");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch1") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        ChapterGroup ch1 = run.stage().getRoot().findActor("ch1");
        run.tap(ch1);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof RabbitStage));
        RabbitStage rabbit = (RabbitStage) run.stage();
        assertTrue(run.where(), run.framesUntil(3000, () -> LessonRun.find(run.stage().getRoot(), FinishWindowPY.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowPY.class).isShow()));
        java.lang.reflect.Field level = RabbitStage.class.getDeclaredField("level");
        level.setAccessible(true);
        assertEquals(2, level.getInt(rabbit));
        java.lang.reflect.Field bar = RabbitStage.class.getDeclaredField("bar");
        bar.setAccessible(true);
        assertEquals(2, ((com.elrotro.UI.GameBar) bar.get(rabbit)).getTimes());
    }
}
