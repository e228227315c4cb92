package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.page.PageStage;
import com.elrotro.widget.FinishWindowEN;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The picture-book lesson and the English finish window: the app starts English lesson l00en002 (as its class
 * button does); chapter 1 is a picture book of two pages. Each page's text rises and its narration
 * lights its words; the child turns the page with the next button, the second page loads and is
 * read, and the next button on the last page ends the chapter in the English finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageLessonTest {

    @Test
    public void pictureBookIsReadPageByPageToTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00en002", "10012");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch1") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        run.tap((ChapterGroup) run.stage().getRoot().findActor("ch1"));
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof PageStage));
        PageStage book = (PageStage) run.stage();
        BaseGroup ui = (BaseGroup) field(book, "uiGroup");
        BaseImage next = (BaseImage) field(book, "btn_next");
        for (int page = 0; page < 2; page++) {
            // The text rises and the narration lights both words of the page, then the text goes
            // down again and the buttons take touches.
            assertTrue("page " + page + " read", run.framesUntil(900, () -> book.getTextBar().getTimeIndex() == 2));
            assertTrue("page " + page + " done", run.framesUntil(900, () -> !book.isUp()
                    && ui.getTouchable() == Touchable.enabled && ui.getActions().size == 0));
            assertEquals(page, field(book, "pageIndex"));
            run.tap(next);
        }
        assertTrue(run.where(), run.framesUntil(900, () -> LessonRun.find(run.stage().getRoot(), FinishWindowEN.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowEN.class).isShow()));
        assertEquals(100, book.getScore());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = PageStage.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
