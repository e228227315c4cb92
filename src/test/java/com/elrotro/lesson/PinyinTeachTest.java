package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.course.navbar.PinyinLessonGroup;
import com.elrotro.mgarden.course.navbar.PinyinScreen;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.pinyin.teachStage.CanvasPY;
import com.elrotro.pinyin.teachStage.TeachStagePY1;
import com.elrotro.pinyin.teachStage.TeachStagePY2;
import com.elrotro.widget.FinishWindowPY;
import com.elrotro.widget.SpineGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * On the pinyin course screen the child taps the letter a on the page of l00py001, which
 * starts the lesson at that letter's level; chapter 1 teaches the letter (card, animation, the
 * child traces both strokes, repeats after the horn, picks the four tones in order) and ends in
 * the pinyin finish window. The page's exercise starts the lesson at its card box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinTeachTest {

    /**
     * The letter a on the course's first page downloads l00py001, then starts it at level 0; once
     * the page's letters are done, its exercise starts the lesson at the level after them.
     */
    @Test
    public void letterCardAndExerciseStartTheLessonAtTheirLevels() throws Exception {
        CourseStart course = new CourseStart("13700000908");
        // the child's progress as the app reads it: chapters 1 to 3 of l00py001 complete
        java.util.List<java.util.Map<String, String>> chs = new java.util.ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            chs.add(java.util.Map.of("u_cls_id", "L00PY001", "u_ch_id", "ch" + i, "u_ch_is_comp", "1"));
        }
        course.rig.progress.put("chs", chs);
        BaseStage2 pinyin = course.enter(Subject.PY, ClassManager.ClassType.PINYIN, PinyinScreen.class);
        course.rig.until(() -> card(pinyin) != null
                && card(pinyin).getState() == StoryStates.DownloadState.BUY_UNDOWNLOAD_UNLOCK);
        course.rig.calls.clear();
        course.press(card(pinyin));
        course.rig.until(() -> card(pinyin).getState() == StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST);
        course.press(card(pinyin));
        course.rig.until(() -> !course.rig.calls.isEmpty());
        assertEquals("startClass l00py001 0", course.rig.calls.get(0));

        PinyinLessonGroup.ExerciseButton exercise = ((Group) pinyin.getRoot().findActor("l00py001")).findActor("exercisesButton");
        assertEquals(StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST, exercise.getState());
        course.rig.calls.clear();
        course.press(exercise);
        course.rig.until(() -> !course.rig.calls.isEmpty());
        assertEquals("startClass l00py001 3", course.rig.calls.get(0));
    }

    /** The lesson the letter card starts, run through the app's GameActivity with the level its intent carries. */
    @Test
    public void letterATaughtThroughToTheFinishWindow() throws Exception {
        // the child has allowed the microphone, and the device has a speech recognizer
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        android.content.pm.ResolveInfo recognizer = new android.content.pm.ResolveInfo();
        recognizer.serviceInfo = new android.content.pm.ServiceInfo();
        recognizer.serviceInfo.packageName = "com.example.recognizer";
        recognizer.serviceInfo.name = "com.example.recognizer.Service";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), recognizer);
        LessonRun run = letterA("10908");
        TeachStagePY1 stage = (TeachStagePY1) run.stage();

        // the canvas takes the child's strokes once its demo has drawn the letter
        Vector2[][] strokes = ((com.elrotro.pinyin.teachStage.TeachBean) LessonRun.field(stage, "bean")).getCanvasBean().getPoints();
        for (int s = 0; s < strokes.length; s++) {
            final int stroke = s;
            assertTrue("stroke " + s + "\n" + run.where(), run.framesUntil(2400, () -> canvasReady(run, stroke)));
            trace(run, LessonRun.find(stage.getRoot(), CanvasPY.class), strokes[s], false);
        }
        // the horn says the letter, the microphone comes down and listens; the child repeats it
        assertTrue(run.where(), run.framesUntil(2400, () -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null));
        android.os.Bundle heard = new android.os.Bundle();
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(java.util.List.of("a")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        // the four tones fly in and wait for the child; each is picked in order
        for (int i = 0; i < 4; i++) {
            final int tone = i;
            assertTrue("tone " + i + "\n" + run.where(), run.framesUntil(2400, () -> {
                SpineGroup[] cards = LessonRun.field(stage, "pySpine");
                return cards != null && cards[tone].getListeners().size > 0 && LessonRun.hittable(cards[tone]);
            }));
            SpineGroup[] cards = LessonRun.field(stage, "pySpine");
            run.tap(cards[i]);
        }
        assertTrue(run.where(), run.framesUntil(2400, () -> run.stage() != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowPY.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowPY.class).isShow()));
        assertEquals(100, stage.getScore());
    }

    /**
     * A stroke begun at the letter's wrong end is refused; one begun right that leaves the letter
     * gives back the ink it rubbed away, and the same stroke is asked for again.
     */
    @Test
    public void strokeFromTheWrongEndOrOffTheLetterIsNotTaken() throws Exception {
        LessonRun run = letterA("10909");
        assertTrue(run.where(), run.framesUntil(2400, () -> canvasReady(run, 0)));
        CanvasPY canvas = LessonRun.find(run.stage().getRoot(), CanvasPY.class);
        Vector2[] bowl = ((com.elrotro.pinyin.teachStage.TeachBean) LessonRun.field(run.stage(), "bean")).getCanvasBean().getPoints()[0];
        com.badlogic.gdx.graphics.Pixmap ink = LessonRun.field(canvas, "pixmap");
        // the bowl begins at (160, 170) on the canvas, row 300 - 170 of its picture
        trace(run, canvas, bowl, true);
        run.framesUntil(60, () -> false);
        assertTrue(canvasReady(run, 0));
        assertEquals(0xff, ink.getPixel(160, 130) & 0xff);

        com.badlogic.gdx.scenes.scene2d.Stage stage = canvas.getStage();
        Vector2 start = stage.stageToScreenCoordinates(canvas.localToStageCoordinates(new Vector2(160, 170)));
        stage.touchDown((int) start.x, (int) start.y, 0, 0);
        run.frame();
        assertEquals(0, ink.getPixel(160, 130) & 0xff);
        Vector2 away = stage.stageToScreenCoordinates(canvas.localToStageCoordinates(new Vector2(20, 290)));
        stage.touchDragged((int) away.x, (int) away.y, 0);
        stage.touchUp((int) away.x, (int) away.y, 0, 0);
        run.frame();
        assertEquals(0xff, ink.getPixel(160, 130) & 0xff);
        assertTrue(canvasReady(run, 0));

        trace(run, canvas, bowl, false);
        assertTrue(run.where(), run.framesUntil(600, () -> canvasReady(run, 1)));
    }

    /**
     * The page's exercise starts the lesson past its letters' levels, straight into the card box:
     * each letter of the page is shown on its card, then the cards fly out of the box and the
     * child picks every one back in, which completes the chapter.
     */
    @Test
    public void cardBoxTakesEveryLetterOfThePage() throws Exception {
        Intent intent = LessonRun.intent(com.elrotro.mgarden.utils.GameActivity.class, "l00py001", "10910");
        intent.putExtra("pyLevel", 3);
        LessonRun run = new LessonRun(intent);
        TeachStagePY2 stage = run.await(TeachStagePY2.class, 900);
        for (int i = 0; i < 3; i++) {
            final int card = i;
            assertTrue("card " + i + "\n" + run.where(), run.framesUntil(2400, () -> {
                SpineGroup[] cards = LessonRun.field(stage, "cards");
                return cards != null && cards[card].getTouchable() == Touchable.enabled && LessonRun.hittable(cards[card]);
            }));
            run.tap(LessonRun.<SpineGroup[]>field(stage, "cards")[i]);
        }
        // started at the exercise, the lesson has no menu to go back to: the chapter stands
        // complete, and the child's back records it and closes the lesson
        assertTrue(run.where(), run.framesUntil(2400, () -> LessonRun.<Boolean>field(BaseScreen.getScreen(), "chapterComplete")));
        assertEquals(100, stage.getScore());
    }

    /** Lesson l00py001 started at the letter a's level, as the card's startClass starts it, and its chapter 1 opened. */
    static LessonRun letterA(String uid) throws Exception {
        Intent intent = LessonRun.intent(com.elrotro.mgarden.utils.GameActivity.class, "l00py001", uid);
        intent.putExtra("pyLevel", 0);
        LessonRun run = new LessonRun(intent);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch1") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        run.tap((ChapterGroup) run.stage().getRoot().findActor("ch1"));
        run.await(TeachStagePY1.class, 900);
        return run;
    }

    static PinyinLessonGroup.PinyinCard card(BaseStage2 pinyin) {
        Group page = pinyin.getRoot().findActor("l00py001");
        return page == null ? null : page.findActor("0");
    }

    /** Whether the canvas waits for the child's stroke number s (its demo drawn, the stroke prepared). */
    static boolean canvasReady(LessonRun run, int s) {
        CanvasPY canvas = LessonRun.find(run.stage().getRoot(), CanvasPY.class);
        if (canvas == null) return false;
        Actor bg = LessonRun.field(canvas, "bg");
        return (int) LessonRun.<Integer>field(canvas, "currentTime") == s && bg.getTouchable() == Touchable.enabled
                && bg.getListeners().size > 0 && LessonRun.hittable(bg);
    }

    /** A finger put on the stroke's start (or its end) and drawn along its curve to the other end, in twenty moves. */
    static void trace(LessonRun run, CanvasPY canvas, Vector2[] points, boolean backwards) {
        CatmullRomSpline<Vector2> spline = new CatmullRomSpline<>(points, false);
        com.badlogic.gdx.scenes.scene2d.Stage stage = canvas.getStage();
        Vector2 p = new Vector2();
        for (int i = 0; i <= 20; i++) {
            spline.valueAt(p, backwards ? 1 - i / 20f : i / 20f);
            Vector2 screen = stage.stageToScreenCoordinates(canvas.localToStageCoordinates(p.cpy()));
            if (i == 0) stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
            else stage.touchDragged((int) screen.x, (int) screen.y, 0);
            run.frame();
            if (i == 20) stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
        }
    }
}
