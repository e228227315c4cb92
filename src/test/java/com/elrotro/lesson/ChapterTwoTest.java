package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.g025.Stage025;
import com.elrotro.g026.FishSpineGroup;
import com.elrotro.g026.Stage026;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Chapter 2 of l00lz001 played through by touch: the radish pick (Stage025), where the
 * rabbit pulls the radish of the spoken character, with one wrong radish in the first round, then
 * the fishing game (Stage026), where the cat catches the fish that carries it; twelve rounds
 * each. The finish window shows the chapter's score (97 and 100 average to 98: two stars).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChapterTwoTest {
    static final String UID = "10004";

    @Test
    public void chapterTwoIsPlayedThroughByTouch() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        run.openChapter(UID, 2);

        Stage025 radishes = run.await(Stage025.class, 3000);
        Group field = LessonRun.field(radishes, "gameGroup");
        GameBar bar = LessonRun.field(radishes, "bar");
        for (int round = 0; round < 12; round++) {
            int r = round;
            assertTrue("radish round " + round + "\n" + run.where(), run.framesUntil(1800,
                    () -> field.getTouchable() == Touchable.enabled && radish(radishes, true) != null));
            if (round == 0) {
                run.tap(radish(radishes, false));
                assertTrue(run.framesUntil(1200, () -> field.getTouchable() == Touchable.enabled));
            }
            run.tap(radish(radishes, true));
            assertTrue("radish round " + round + " ends", run.framesUntil(1800, () -> bar.getTimes() > r));
        }
        assertEquals(97, radishes.getScore());

        Stage026 fishing = run.await(Stage026.class, 3000);
        Group sea = LessonRun.field(fishing, "gameGroup");
        GameBar fishBar = LessonRun.field(fishing, "bar");
        for (int round = 0; round < 12; round++) {
            int r = round;
            assertTrue("fish round " + round + "\n" + run.where(), run.framesUntil(3000,
                    () -> sea.getTouchable() == Touchable.enabled && fish(fishing) != null));
            run.tap(fish(fishing));
            assertTrue("fish round " + round + " ends", run.framesUntil(1800, () -> fishBar.getTimes() > r));
        }
        assertEquals(100, fishing.getScore());

        assertEquals(2, LessonRun.stars(run.finishWindow(3000)));
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.elrotro.mgarden.provider/rec_ch"), null,
                "uid = ? AND u_ch_id = ?", new String[]{UID, "ch2"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(98, c.getInt(c.getColumnIndexOrThrow("u_ch_score")));
        }
    }

    /** A radish a finger can hit now: the one of the spoken character, or any other one. */
    static Actor radish(Stage025 game, boolean right) {
        String word = LessonRun.field(game, "currentWord");
        Array<Actor> all = LessonRun.field(game, "radishes");
        for (Actor a : all) {
            if (word != null && word.equals(LessonRun.<String>field(a, "word")) == right && LessonRun.hittable(a)) return a;
        }
        return null;
    }

    /** The fish that carries the spoken character, once it swims its lane and a finger can hit it. */
    static Actor fish(Stage026 game) {
        Object word = LessonRun.field(game, "currentWord");
        Array<FishSpineGroup> all = LessonRun.field(game, "fishes");
        for (FishSpineGroup f : all) {
            if (f.getWord() == word && f.isVisible() && f.getActions().size == 1
                    && f.getActions().first() instanceof RepeatAction && LessonRun.hittable(f)) return f;
        }
        return null;
    }
}
