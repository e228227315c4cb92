package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.canvasHH.Canvas;
import com.elrotro.canvasHH.WkDrawingStage;
import com.elrotro.mgarden.screen.page.ClassButton;
import com.elrotro.mgarden.utils.AppManagerAndroid;
import com.elrotro.mgarden.utils.GameActivity;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.widget.FinishWindowRZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The writing king's drawing page starts l00hh001 (its button downloads the class, the
 * next tap starts it through the app's AppManagerAndroid.startClass); in the lesson the child
 * colours the part's outline on the canvas with a finger and saves it, the part flies to the
 * figure and the chapter ends on its finish window (the drawing type's RZ window, marked shown).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingLessonTest {

    @Test
    public void drawingPageStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000907");
        BaseStage2 page = course.drawingPage();
        course.rig.until(() -> page.getRoot().findActor("l00hh001") instanceof ClassButton
                && state(page) == ClassButton.PurchaseState.BUY_UNDOWNLOAD_UNLOCK
                && page.getRoot().getTouchable() == Touchable.enabled);
        course.press(page.getRoot().findActor("l00hh001"));
        course.rig.until(() -> state(page) == ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_LATEST);
        // the app's own platform bridge starts the class
        Platform.init(new AppManagerAndroid());
        course.press(page.getRoot().findActor("l00hh001"));
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(course.rig.host).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("l00hh001", intent.getStringExtra("classId"));
    }

    /** The lesson that intent starts: the part coloured by touch and saved ends the chapter. */
    @Test
    public void aColouredPartReachesTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(GameActivity.class, "l00hh001", "10907");
        Canvas canvas = drawable(run);
        colourThePart(run, canvas);
        run.tap(run.stage().getRoot().findActor("save"));
        assertTrue(run.where(), run.framesUntil(1800, () -> BaseScreen.getScreen().getFinishWindow() instanceof FinishWindowRZ
                && BaseScreen.getScreen().getFinishWindow().isShow()));
    }

    /** A save counts only once more than 30% of the outline is coloured: a barely coloured part stays on the canvas. */
    @Test
    public void aBarelyColouredPartIsNotSaved() throws Exception {
        LessonRun run = new LessonRun(GameActivity.class, "l00hh001", "10908");
        Canvas canvas = drawable(run);
        stroke(run, canvas, -25, -10, 15);
        float progress = canvas.getProgress();
        assertTrue("coloured " + progress, progress > 0 && progress <= 0.3f);
        run.tap(run.stage().getRoot().findActor("save"));
        run.framesUntil(300, () -> false);
        assertFalse(BaseScreen.getScreen().getFinishWindow().isShow());
        // the part is still there to colour, with what was coloured so far
        assertTrue(LessonRun.<Boolean>field(run.stage(), "gameStart"));
        assertEquals(progress, canvas.getProgress(), 0);
    }

    /** Delete clears the part: what was coloured before it no longer counts, so a short stroke after it is not saved. */
    @Test
    public void aDeletedColouringNoLongerCounts() throws Exception {
        LessonRun run = new LessonRun(GameActivity.class, "l00hh001", "10918");
        Canvas canvas = drawable(run);
        colourThePart(run, canvas);
        assertTrue("coloured " + canvas.getProgress(), canvas.getProgress() > 0.3f);
        run.tap(run.stage().getRoot().findActor("delete"));
        stroke(run, canvas, -25, -10, 15);
        assertTrue("coloured after delete " + canvas.getProgress(), canvas.getProgress() <= 0.3f);
        run.tap(run.stage().getRoot().findActor("save"));
        run.framesUntil(300, () -> false);
        assertFalse(BaseScreen.getScreen().getFinishWindow().isShow());
    }

    /** Two strokes across the middle of the canvas, where the part's outline sits. */
    static void colourThePart(LessonRun run, Canvas canvas) {
        for (float dy : new float[]{15, -5}) {
            stroke(run, canvas, -25, 25, dy);
        }
    }

    /** A drag along one line of the canvas, from and to x offsets from its centre, dy above it. */
    static void stroke(LessonRun run, Canvas canvas, float fromDx, float toDx, float dy) {
        float cx = canvas.getWidth() / 2, cy = canvas.getHeight() / 2;
        Vector2 from = canvas.localToStageCoordinates(new Vector2(cx + fromDx, cy + dy));
        Vector2 to = canvas.localToStageCoordinates(new Vector2(cx + toDx, cy + dy));
        run.drag(run.stage(), from.x, from.y, to.x, to.y);
    }

    static ClassButton.PurchaseState state(BaseStage2 page) {
        return ((ClassButton) page.getRoot().findActor("l00hh001")).getPurchaseState();
    }

    /** Frames until the drawing stage has shown its part's outline and takes a finger; returns the canvas. */
    static Canvas drawable(LessonRun run) {
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() instanceof WkDrawingStage
                && LessonRun.<Boolean>field(run.stage(), "gameStart")));
        return LessonRun.find(run.stage().getRoot(), Canvas.class);
    }
}
