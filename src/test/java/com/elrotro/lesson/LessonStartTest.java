package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;

import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.widget.BaseSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app starts lesson l00lz001 in its own activity; the lesson menu shows and a chapter opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LessonStartTest {

    @Test
    public void lessonMenuShowsAndFirstChapterStarts() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", "10001");
        assertTrue("menu", run.framesUntil(600, () -> run.stage() instanceof MainStage
                && LessonRun.find(run.stage().getRoot(), ChapterGroup.class) != null));
        ChapterGroup first = LessonRun.find(run.stage().getRoot(), ChapterGroup.class);
        assertEquals(0, first.getIndex());
        run.framesUntil(300, () -> run.stage().getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled
                && run.stage().getRoot().getActions().size == 0);
        run.tap(first);
        assertTrue("first stage", run.framesUntil(600, () -> run.stage() instanceof BaseSplash));
        assertEquals("ch1", BaseScreen.getScreen().currentChapter().getChapterId());
    }
}
