package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.g027.Stage027;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chapter 3 of l00lz001 played through by touch: the word building game (Stage027), six
 * rounds of a picture card and six word buttons, the scene turning to night before the fifth; each
 * right button flies into its card. No wrong answers: the finish window shows three stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChapterThreeTest {
    static final String UID = "10005";

    @Test
    public void chapterThreeIsPlayedThroughByTouch() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        run.openChapter(UID, 3);

        Stage027 game = run.await(Stage027.class, 3000);
        Group field = LessonRun.field(game, "gameGroup");
        GameBar bar = LessonRun.field(game, "bar");
        for (int round = 0; round < 6; round++) {
            int r = round;
            assertTrue("round " + round + "\n" + run.where(), run.framesUntil(1800,
                    () -> field.getTouchable() == Touchable.enabled && button(game) != null));
            run.tap(button(game));
            assertTrue("round " + round + " ends", run.framesUntil(1800, () -> bar.getTimes() > r));
        }
        assertEquals(100, game.getScore());
        assertEquals(3, LessonRun.stars(run.finishWindow(3000)));
    }

    /** The word button of the card on show, once it has faded in and a finger can hit it. */
    static Actor button(Stage027 game) {
        Object quiz = LessonRun.field(game, "currentQuiz");
        if (quiz == null) return null;
        String word = LessonRun.field(quiz, "word");
        Array<Actor> buttons = LessonRun.field(game, "wordBtns");
        for (Actor b : buttons) {
            if (word.equals(LessonRun.field(b, "word")) && b.getColor().a == 1 && b.getActions().size == 0
                    && LessonRun.hittable(b)) return b;
        }
        return null;
    }
}
