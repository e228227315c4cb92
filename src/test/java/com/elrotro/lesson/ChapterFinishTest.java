package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.widget.FinishWindowStudy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A chapter played to its end shows the study finish window with its stars, and
 * the play's results reach the app's provider; leaving the lesson writes the class record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChapterFinishTest {
    static final String BASE = "content://com.elrotro.mgarden.provider/";
    static final String UID = "10002";

    @Test
    public void videoChapterEndsWithFinishWindowAndRecords() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Chapters 1 to 4 were finished before (as the progress sync from the server writes them),
        // so chapter 5 is open.
        for (int i = 1; i <= 4; i++) {
            ContentValues v = new ContentValues();
            v.put("uid", UID);
            v.put("u_cls_id", "L00LZ001");
            v.put("u_ch_id", "ch" + i);
            v.put("u_ch_is_comp", 1);
            v.put("u_ch_score_highest", 90);
            v.put("u_ch_total_times", 1);
            resolver.insert(Uri.parse(BASE + "update_ch"), v);
        }
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lz001", UID);
        assertTrue(run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch5") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        ChapterGroup ch5 = run.stage().getRoot().findActor("ch5");
        assertFalse(ch5.isLocked());
        // The fifth chapter lies beyond the right edge of the map: the child drags the map first.
        run.drag(run.stage(), 1200, 300, 400, 300);
        run.framesUntil(120, () -> false);
        run.tap(ch5);

        boolean shown = run.framesUntil(3000, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowStudy.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowStudy.class).isShow());
        assertTrue("finish window", shown);
        FinishWindowStudy window = LessonRun.find(run.stage().getRoot(), FinishWindowStudy.class);
        run.framesUntil(300, () -> false);
        // Video stages are unscored, so the chapter counts 100: three stars.
        java.lang.reflect.Field starField = FinishWindowStudy.class.getDeclaredField("star");
        starField.setAccessible(true);
        cn.mirato.utils.BaseSpine star = (cn.mirato.utils.BaseSpine) starField.get(window);
        int stars = 0;
        for (int track = 0; track < 4; track++) {
            if (star.getState().getCurrent(track) != null) stars++;
        }
        assertEquals(3, stars);

        try (Cursor c = resolver.query(Uri.parse(BASE + "rec_ch"), null, "uid = ? AND u_ch_id = ?", new String[]{UID, "ch5"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(100, c.getInt(c.getColumnIndexOrThrow("u_ch_score")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("u_be_ch_is_exist")));
        }
        try (Cursor c = resolver.query(Uri.parse(BASE + "update_ch"), null, "uid = ? AND u_ch_id = ?", new String[]{UID, "ch5"}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_ch_total_times")));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_ch_is_comp")));
            assertEquals(100, c.getInt(c.getColumnIndexOrThrow("u_ch_score_highest")));
        }
        try (Cursor c = resolver.query(Uri.parse(BASE + "ch_coin"), null, "uid = ? AND u_ch_id = ?", new String[]{UID, "ch5"}, null)) {
            assertEquals(1, c.getCount());
        }

        // Leaving the lesson: GameActivity.finish first has the host write the class record and the
        // class progress (all chapters complete); its own rest ends the process, so only that first
        // step is taken here.
        java.lang.reflect.Field launcher = com.elrotro.mgarden.utils.GameActivity.class.getDeclaredField("launcher");
        java.lang.reflect.Field finish = com.elrotro.mgarden.utils.GameActivity.class.getDeclaredField("finishMethod");
        launcher.setAccessible(true);
        finish.setAccessible(true);
        ((java.lang.reflect.Method) finish.get(run.app)).invoke(launcher.get(run.app));
        try (Cursor c = resolver.query(Uri.parse(BASE + "update_class"), null, "uid = ?", new String[]{UID}, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("u_cls_is_comp")));
        }
        try (Cursor c = resolver.query(Uri.parse(BASE + "rec_class"), null, "uid = ?", new String[]{UID}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
