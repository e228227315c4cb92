package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.g023.Stage023;
import com.elrotro.g024.Stage024;
import com.elrotro.widget.FinishWindowStudy;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Chapter 1 of l00lz001 played through: the splash, the two videos, the word cards with
 * speech (Stage023, the device's recognizer answering), then the card matching game (Stage024)
 * by touch, with one wrong card in the first round; the wrong answer costs 3 points and is
 * recorded against the character it belongs to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChapterOneTest {
    static final String UID = "10003";

    @Test
    public void chapterOneIsPlayedThroughByTouch() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        assertTrue(run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch5") != null
                && run.stage().getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        ChapterGroup ch1 = run.stage().getRoot().findActor("ch1");
        run.tap(ch1);
        boolean speech = run.framesUntil(3000, () -> run.stage() instanceof Stage023);
        assertTrue(run.where(), speech);
        boolean matching = run.framesUntil(6000, () -> run.stage() instanceof Stage024);
        assertTrue(run.where(), matching);
        Stage024 game = (Stage024) run.stage();
        Field wordsField = Stage024.class.getDeclaredField("words");
        Field indexField = Stage024.class.getDeclaredField("index");
        wordsField.setAccessible(true);
        indexField.setAccessible(true);
        String[] words = (String[]) wordsField.get(game);
        for (int round = 0; round < words.length; round++) {
            final int r = round;
            String word = words[round];
            boolean ready = run.framesUntil(1200, () -> card(game, word, true) != null);
            assertTrue("round " + round + " " + run.where(), ready);
            if (round == 0) {
                run.tap(card(game, word, false));
                assertTrue(run.framesUntil(600, () -> card(game, word, true) != null));
            }
            run.tap(card(game, word, true));
            assertTrue("round " + round + " ends", run.framesUntil(1200, () -> indexOf(indexField, game) > r));
        }
        assertEquals(97, game.getScore());
        assertTrue("finish window", run.framesUntil(1200, () -> LessonRun.find(run.stage().getRoot(), FinishWindowStudy.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowStudy.class).isShow()));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = resolver.query(Uri.parse("content://com.elrotro.mgarden.provider/rec_wrong"), null,
                "uid = ? AND u_ch_id = ?", new String[]{UID, "ch1"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("rz_cha0001", c.getString(c.getColumnIndexOrThrow("study_id")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_study_wrong_times")));
        }
    }

    private static int indexOf(Field index, Stage024 game) {
        try {
            return index.getInt(game);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A card on the stage that a finger can hit now: the one for the word, or any other one. */
    private static BaseImage card(Stage024 game, String word, boolean right) {
        return find(game.getRoot(), game, word, right);
    }

    private static BaseImage find(Actor a, Stage024 game, String word, boolean right) {
        if (a instanceof BaseImage && a.getUserObject() instanceof String
                && word.equals(a.getUserObject()) == right) {
            Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            if (game.hit(p.x, p.y, true) == a) return (BaseImage) a;
        }
        if (a instanceof com.badlogic.gdx.scenes.scene2d.Group) {
            com.badlogic.gdx.utils.SnapshotArray<Actor> children = ((com.badlogic.gdx.scenes.scene2d.Group) a).getChildren();
            for (int i = 0; i < children.size; i++) {
                BaseImage found = find(children.get(i), game, word, right);
                if (found != null) return found;
            }
        }
        return null;
    }
}
