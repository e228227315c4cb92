package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.canvasZM.CanvasZM;
import com.elrotro.canvasZM.LetterWritingStage;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.scene.it.MathLevelScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.widget.FinishWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The writing king's letter page starts l00zm001; the child writes the capital L (two
 * strokes) and then the small l (one stroke), four times, and the chapter ends on its finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LetterWritingTest {
    /** The lesson's strokes (canvas coordinates): L down, L across, l down. */
    static final float[][] STROKES = {{120, 330, 120, 70}, {120, 70, 280, 70}, {200, 330, 200, 70}};

    /** The writing king's letter page lists l00zm001 from the catalogue; a tap downloads it, the next starts it. */
    @Test
    public void letterPageStartsTheLesson() throws Exception {
        CourseStart course = new CourseStart("13700000906");
        BaseStage2 page = course.writingKingPage(3, MathLevelScreen.class);
        assertEquals("startClass l00zm001", course.tapLesson(page, "l00zm001",
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK,
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent runs it. */
    @Test
    public void fourWrittenPairsReachTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00zm001", "10906");
        for (int i = 0; i < 12; i++) {
            assertTrue("stroke " + i + "\n" + run.where(), run.framesUntil(1800, () -> run.stage() instanceof LetterWritingStage
                    && writable(run) != null));
            CanvasZM canvas = writable(run);
            float[] s = STROKES[i % 3];
            Vector2 from = canvas.localToStageCoordinates(new Vector2(s[0], s[1]));
            Vector2 to = canvas.localToStageCoordinates(new Vector2(s[2], s[3]));
            run.drag(run.stage(), from.x, from.y, to.x, to.y);
        }
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindow.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindow.class).isShow()));
    }

    /** The canvas that takes a stroke now. */
    static CanvasZM writable(LessonRun run) {
        for (CanvasZM c : HomeRig.all(run.stage().getRoot(), CanvasZM.class)) {
            if (c.getTouchable() == Touchable.enabled && c.getColor().a == 1) return c;
        }
        return null;
    }
}
