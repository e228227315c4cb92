package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.canvasXZDemo.CanvasXZ;
import com.elrotro.canvasXZDemo.WriteStage;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.writing.WriteMedalScreen;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.widget.FinishWindowRZ;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Character writing to its finish window: the writing king's writing page starts l00xz001; each of its two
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
        assertEquals("startClass l00xz001", course.tapLesson(page, "l00xz001",
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK,
                a -> ((ClazzButton) a).getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST));
    }

    /** The lesson that call starts, run through the app's GameActivity as startClass's intent runs it. */
    @Test
    public void twoChaptersOfFiveCharactersReachTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00xz001", "10908");
        CanvasXZ last = null;
        for (int copy = 0; copy < 30; copy++) {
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
        assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowRZ.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowRZ.class).isShow()));
    }

    /** A character that ends with a dot (a one-point stroke): the line is drawn, then the dot tapped, and the next copy starts. */
    @Test
    public void aCharacterEndingInADotIsWrittenToTheNextCopy() throws Exception {
        // The lesson as downloaded, its first character's strokes being the line of 一 and a dot below it.
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "classes/l00xz001");
        LessonRun.unzip(RuntimeEnvironment.getApplication(), "preset/l00xz001.zip", dir);
        File json = new File(dir, "ch1/writing/json/write.json");
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        Files.write(json.toPath(), text.replaceFirst(Pattern.quote("{\"x\": 280, \"y\": 165}]]"),
                Matcher.quoteReplacement("{\"x\": 280, \"y\": 165}], [{\"x\": 165, \"y\": 80}]]")).getBytes(StandardCharsets.UTF_8));
        try {
            LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00xz001", "10908");
            assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() instanceof WriteStage
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class).getTouchable() == Touchable.enabled));
            final CanvasXZ first = LessonRun.find(run.stage().getRoot(), CanvasXZ.class);
            Vector2 from = first.localToStageCoordinates(new Vector2(90, 165));
            Vector2 to = first.localToStageCoordinates(new Vector2(270, 165));
            run.drag(run.stage(), from.x, from.y, to.x, to.y);
            assertTrue(run.where(), run.framesUntil(600, () -> (Integer) LessonRun.field(first, "currentTime") == 1
                    && first.getTouchable() == Touchable.enabled));
            Vector2 dot = first.localToStageCoordinates(new Vector2(165, 80));
            run.drag(run.stage(), dot.x, dot.y, dot.x, dot.y);
            assertTrue(run.where(), run.framesUntil(1800, () -> run.stage() instanceof WriteStage
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != null
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class) != first
                    && LessonRun.find(run.stage().getRoot(), CanvasXZ.class).getTouchable() == Touchable.enabled));
        } finally {
            // the pack as shipped again, for the other cases of this class
            LessonRun.unzip(RuntimeEnvironment.getApplication(), "preset/l00xz001.zip", dir);
        }
    }
}
