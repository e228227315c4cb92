package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.canvasNM.CanvasNM;
import com.elrotro.canvasNM.CanvasNum2;
import com.elrotro.canvasNM.NumWritingStage;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.math.MathScene;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.widget.FinishWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The writing king's number page starts l00nm001; the child traces the number 1 five
 * times with a finger, each copy flies into the row, and the chapter ends on its finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumWritingTest {

    /** The writing king's number page lists l00nm001 from the catalogue; a tap downloads it, the next starts it. */
    @Test
    public void numberPageStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000905");
        BaseStage2 page = course.writingKingPage(2, MathScene.class);
        assertEquals("startClass l00nm001", course.tapLesson(page, "l00nm001",
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK,
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent runs it. */
    @Test
    public void fiveTracedCopiesReachTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00nm001", "10905");
        CanvasNM last = null;
        for (int copy = 0; copy < 5; copy++) {
            final CanvasNM previous = last;
            assertTrue("copy " + copy + "\n" + run.where(), run.framesUntil(1800, () -> run.stage() instanceof NumWritingStage
                    && LessonRun.find(run.stage().getRoot(), CanvasNM.class) != null
                    && LessonRun.find(run.stage().getRoot(), CanvasNM.class) != previous
                    && LessonRun.find(run.stage().getRoot(), CanvasNM.class).getTouchable() == Touchable.enabled));
            last = LessonRun.find(run.stage().getRoot(), CanvasNM.class);
            // The stroke of the lesson's number 1: straight down the canvas, from (200, 330) to (200, 70).
            Vector2 from = last.localToStageCoordinates(new Vector2(200, 330));
            Vector2 to = last.localToStageCoordinates(new Vector2(200, 70));
            run.drag(run.stage(), from.x, from.y, to.x, to.y);
        }
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindow.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindow.class).isShow()));
    }

    /** With the drawing pad connected, a copy of 1 traced beside its path is accepted but marks the number as failed. */
    @Test
    public void aStrokeOffThePathFailsTheNumberWithThePad() throws Exception {
        LessonRun.connectPad("AA:BB:CC:DD:EE:03");
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00nm001", "10906");
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() instanceof NumWritingStage
                && LessonRun.find(run.stage().getRoot(), CanvasNM.class) != null
                && LessonRun.find(run.stage().getRoot(), CanvasNM.class).getTouchable() == Touchable.enabled));
        CanvasNM canvas = LessonRun.find(run.stage().getRoot(), CanvasNM.class);
        assertTrue(canvas instanceof CanvasNum2);
        // 120 px left of the path (x = 200), well inside the canvas
        Vector2 from = canvas.localToStageCoordinates(new Vector2(60, 330));
        Vector2 to = canvas.localToStageCoordinates(new Vector2(80, 70));
        run.drag(run.stage(), from.x, from.y, to.x, to.y);
        assertTrue(run.framesUntil(600, () -> !canvas.isSuccess()));
    }
}
