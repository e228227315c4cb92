package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.videoPlayer.VideoBar;
import com.elrotro.videoStage.VideoStage;
import com.elrotro.widget.FinishWindowLO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The video lesson and the logic finish window: the app starts logic lesson l00lo002 (as its class button
 * does); its chapter is a video with the language-switch bar. When the video ends the bar shows; a
 * touch on its language button plays the other track and keeps that choice, that track plays to
 * its end and the chapter ends in the logic finish window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoLessonTest {

    @Test
    public void videoPlaysInTheOtherLanguageToTheFinishWindow() throws Exception {
        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lo002", "10013");
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch1") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        run.tap((ChapterGroup) run.stage().getRoot().findActor("ch1"));
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof VideoStage
                && run.stage().getRoot().getActions().size == 0));
        VideoStage stage = (VideoStage) run.stage();
        VideoBar bar = LessonRun.find(stage.getRoot(), VideoBar.class);
        // The app's default language (1) starts the plain track; the button offers English.
        assertEquals("en", bar.getBtnLanguage().getName());
        // At the end of the video the bar shows, with the language button, for three seconds
        // before the chapter goes on; a touch on the button plays the other track.
        assertTrue(run.where(), run.framesUntil(600, () -> bar.isVisible()));
        assertTrue(LessonRun.find(run.stage().getRoot(), FinishWindowLO.class) == null
                || !LessonRun.find(run.stage().getRoot(), FinishWindowLO.class).isShow());
        run.tap(bar.getBtnLanguage());
        assertEquals("ch", bar.getBtnLanguage().getName());
        assertEquals(0, BaseGame.EVENT.getDefaultLanguageSetting());

        boolean shown = run.framesUntil(1200, () -> LessonRun.find(run.stage().getRoot(), FinishWindowLO.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowLO.class).isShow());
        assertTrue(run.where(), shown);
    }
}
