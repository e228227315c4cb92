package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;

import com.elrotro.canvasXZDemo.CanvasPrompt;
import com.elrotro.canvasXZDemo.CanvasXZ;
import com.elrotro.canvasXZDemo.WriteStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app starts writing lesson l00xz001; its first chapter shows the character-writing stage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WriteStageStartTest {

    @Test
    public void writingStageShowsTheLessonsCharacter() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00xz001", "10001");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof WriteStage
                && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null));
        assertNotNull(run.where(), LessonRun.find(run.stage().getRoot(), CanvasPrompt.class));
        assertEquals("ch1", BaseScreen.getScreen().currentChapter().getChapterId());
    }
}
