package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.canvasXZDemo.CanvasXZ;
import com.elrotro.canvasXZDemo.WriteStage;
import com.elrotro.mgarden.at.download.ClazzButton;
import com.elrotro.mgarden.at.writing.WriteMedalScreen;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.widget.FinishWindowRZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 3 to its finish window: the writing king's writing page starts l00xz001; each of its two
 * chapters writes five characters, each traced three times (with the stroke's button, without, and
 * free). The first chapter goes straight on to the second, which ends on the writing lessons'
 * finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CharacterWritingTest {

    /** The writing king's writing page lists l00xz001 from the catalogue; a tap downloads it, the next starts it. */
    @Test
    public void writingPageStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000908");
        BaseStage2 page = course.writingKingPage(0, WriteMedalScreen.class);
        // The first tap starts the download. The second, once the button shows the downloaded
        // state, starts the class.
        assertEquals("startClass l00xz001", course.tapLesson(page, "l00xz001",
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK,
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent runs it. */
    @Test
    public void twoChaptersOfFiveCharactersReachTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00xz001", "10908");
        CanvasXZ last = null;
        // 30 tracings: two chapters, five characters each, three tracings per character.
        for (int copy = 0; copy < 30; copy++) {
            // Each tracing must wait for a new canvas. Without this the same canvas could be drawn
            // on twice.
            final CanvasXZ previous = last;
            assertTrue("copy " + copy + "\n" + run.where(), run.framesUntil(1800, () -> run.stage() instanceof WriteStage
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != previous
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class).getTouchable() == Touchable.enabled));
            last = LessonRun.find(run.stage().getRoot(), CanvasXZ.class);
            // The one stroke of 一: left to right across the middle of the grid.
            Vector2 from = last.localToStageCoordinates(new Vector2(90, 165));
            Vector2 to = last.localToStageCoordinates(new Vector2(270, 165));
            run.drag(run.stage(), from.x, from.y, to.x, to.y);
        }
        // The stage may be null while the lesson changes screens.
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowRZ.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowRZ.class).isShow()));
    }
}
