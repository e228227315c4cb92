package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import appserver.AppServer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.elrotro.UI.GameBar;
import com.elrotro.g028.LotusLeafSpineGroup;
import com.elrotro.g028.Stage028;
import com.elrotro.mgarden.MGardenApplication;
import com.elrotro.mgarden.job.JobTestApplication;
import com.elrotro.mgarden.job.MTJobManager;
import com.elrotro.mgarden.utils.SharedPrefs;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chapter 4 of l00lz001 played through by touch: the sentence ordering game
 * (Stage028), six rounds of two lotus leaves dragged onto the sentence's two places, the first
 * round put the wrong way round once. The finish window shows two stars (97); the chapter's
 * results go to the app's provider, and from there the app's upload jobs take them to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JobTestApplication.class)
public class ChapterFourTest {
    static final String BASE = "content://com.elrotro.mgarden.provider/";
    static final String UID = "10006";

    @Test
    public void chapterFourIsPlayedThroughByTouchAndItsResultsReachTheServer() throws Exception {
        // A signed-in user: the app keeps the server's uid and token, and its job manager watches
        // the provider.
        AppServer server = AppServer.shared();
        AppServer.User user = new AppServer.User();
        user.uid = UID;
        user.token = "token-" + UID;
        server.usersByUid.put(user.uid, user);
        SharedPrefs.putString(MGardenApplication.instance, "SP_UID_KEY", user.uid);
        SharedPrefs.putString(MGardenApplication.instance, "SP_TOKEN_KEY", user.token);
        MTJobManager.getInstance(MGardenApplication.instance);

        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        run.openChapter(UID, 4);

        Stage028 game = run.await(Stage028.class, 3000);
        GameBar bar = LessonRun.field(game, "bar");
        // the first time, each leaf goes to the other leaf's place: the frog dives, the round stays
        placeLeaves(run, game, true);
        Object sentence = LessonRun.field(game, "currentSentence");
        java.lang.reflect.Method id = sentence.getClass().getDeclaredMethod("getWrongId");
        id.setAccessible(true);
        String wrongId = (String) id.invoke(sentence);
        assertTrue(run.framesUntil(600, () -> LessonRun.<Integer>field(game, "wrongNum") == 1));
        for (int round = 0; round < 6; round++) {
            int r = round;
            placeLeaves(run, game, false);
            assertTrue("round " + round + " ends", run.framesUntil(1800, () -> bar.getTimes() > r));
        }
        assertEquals(97, game.getScore());
        assertEquals(2, LessonRun.stars(run.finishWindow(3000)));

        ContentResolver resolver = MGardenApplication.instance.getContentResolver();
        try (Cursor c = resolver.query(Uri.parse(BASE + "update_ch"), null, "uid = ? AND u_ch_id = ?", new String[]{UID, "ch4"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_ch_is_comp")));
            assertEquals(97, c.getInt(c.getColumnIndexOrThrow("u_ch_score_highest")));
        }
        // the server gets the chapter's progress, and its study log with the wrong answer (the
        // upload job then deletes the uploaded log rows from the provider)
        assertTrue("progress at the server", run.framesUntil(1800, () -> chapter(user, "ch4") != null
                && "97".equals(chapter(user, "ch4").get("u_ch_score_highest"))));
        assertTrue("study log at the server", run.framesUntil(1800, () -> studyLog(user).contains(wrongId)
                && studyLog(user).contains("ch4")));
    }

    /** Drags each lotus leaf by finger onto its place in the sentence, or onto the other one. */
    static void placeLeaves(LessonRun run, Stage028 game, boolean swapped) {
        Group pond = LessonRun.field(game, "gameGroup");
        Vector2[] places = LessonRun.field(game, "targetPos");
        for (int leaf = 1; leaf <= 2; leaf++) {
            LotusLeafSpineGroup l = LessonRun.field(game, "leaf" + leaf);
            assertTrue(run.where(), run.framesUntil(1800,
                    () -> pond.getTouchable() == Touchable.enabled && l.getActions().size == 0 && LessonRun.hittable(l)));
            Vector2 place = places[swapped ? 1 - l.getRightIndex() : l.getRightIndex()];
            run.drag(game, l.getX(Align.center), l.getY(Align.center), place.x, place.y);
        }
    }

    static String studyLog(AppServer.User user) {
        try {
            return new java.util.ArrayList<>(user.studyLogs).toString();
        } catch (java.util.ConcurrentModificationException e) {
            return "";
        }
    }

    /** The server's progress row of the chapter, once it has one. */
    static Map<String, String> chapter(AppServer.User user, String ch) {
        try {
            for (Map<String, String> row : new java.util.ArrayList<>(user.ch.values())) {
                if (ch.equals(row.get("u_ch_id"))) return row;
            }
        } catch (java.util.ConcurrentModificationException e) {
            // the server is writing it: look again next frame
        }
        return null;
    }
}
