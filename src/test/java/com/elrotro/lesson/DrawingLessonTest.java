package com.elrotro.lesson;

import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.math.Vector2;
import com.elrotro.canvasHH.Canvas;
import com.elrotro.canvasHH.WkDrawingStage;
import com.elrotro.widget.FinishWindowRZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 7: the writing king's drawing page starts l00hh001; the child colours the part's outline
 * on the canvas with a finger, saves it, the part flies to the figure and the chapter ends on
 * its finish window (the drawing type's RZ window, marked shown).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawingLessonTest {

    @Test
    public void colouredPartSavedReachesTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00hh001", "10907");
        Canvas canvas = drawable(run);
        // Two strokes across the middle of the canvas, where the part's outline sits.
        float cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        for (float dy : new float[]{15, -5}) {
            Vector2 from = canvas.localToStageCoordinates(new Vector2(cx - 25, cy + dy));
            Vector2 to = canvas.localToStageCoordinates(new Vector2(cx + 25, cy + dy));
            run.drag(run.stage(), from.x, from.y, to.x, to.y);
        }
        run.tap(run.stage().getRoot().findActor("save"));
        assertTrue(run.where(), run.framesUntil(1800, () -> BaseScreen.getScreen().getFinishWindow() instanceof FinishWindowRZ
                && BaseScreen.getScreen().getFinishWindow().isShow()));
    }

    /** Frames until the drawing stage has shown its part's outline and takes a finger; returns the canvas. */
    static Canvas drawable(LessonRun run) {
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() instanceof WkDrawingStage
                && LessonRun.<Boolean>field(run.stage(), "gameStart")));
        return LessonRun.find(run.stage().getRoot(), Canvas.class);
    }
}
