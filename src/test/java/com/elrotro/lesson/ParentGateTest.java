package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.UI.ParentController;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.g024.Stage024;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The parent gate. Five quick taps on a game's progress bar open the number quiz; entering
 * the four digits it shows skips the chapter: it is recorded as left midway (no coins) and complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParentGateTest {
    static final String UID = "10004";

    @Test
    public void parentEntersTheDigitsAndTheChapterIsLeftMidway() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        assertTrue(run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch5") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        run.tap(run.stage().getRoot().<ChapterGroup>findActor("ch1"));
        // The matching game, waiting for the child's tap.
        boolean game = run.framesUntil(9000, () -> run.stage() instanceof Stage024);
        assertTrue(run.where(), game);
        run.framesUntil(600, () -> false);

        GameBar bar = LessonRun.find(run.stage().getRoot(), GameBar.class);
        Field progress = GameBar.class.getDeclaredField("progressGroup");
        progress.setAccessible(true);
        Actor progressGroup = (Actor) progress.get(bar);
        for (int i = 0; i < 5; i++) run.tap(progressGroup);
        ParentController gate = BaseScreen.getScreen().getParentController();
        Field numsField = ParentController.class.getDeclaredField("nums");
        Field questionsField = ParentController.class.getDeclaredField("questions");
        numsField.setAccessible(true);
        questionsField.setAccessible(true);
        BaseImage[] nums = (BaseImage[]) numsField.get(gate);
        @SuppressWarnings("unchecked") Array<Integer> questions = (Array<Integer>) questionsField.get(gate);
        for (int i = 0; i < 4; i++) {
            BaseImage digit = nums[questions.get(i)];
            assertTrue("digit " + i, run.framesUntil(300, () -> digit.getStage() != null && hittable(digit)));
            run.tap(digit);
        }
        assertTrue("back at the menu", run.framesUntil(1200, () -> run.stage() instanceof MainStage));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/rec_ch"), null,
                "uid = ? AND u_ch_id = ?", new String[]{UID, "ch1"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_be_ch_is_exist")));
        }
        // Skipped by a parent: the chapter counts as complete, so the next one opens.
        try (Cursor c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), null,
                "uid = ? AND u_ch_id = ?", new String[]{UID, "ch1"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_ch_is_comp")));
        }
        try (Cursor c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/ch_coin"), null,
                "uid = ? AND u_ch_id = ? AND u_ch_coin > 0", new String[]{UID, "ch1"}, null)) {
            assertEquals(0, c.getCount());
        }
    }

    private static boolean hittable(BaseImage a) {
        com.badlogic.gdx.math.Vector2 p = a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(a.getWidth() / 2, a.getHeight() / 2));
        return a.getStage().hit(p.x, p.y, true) == a;
    }
}
