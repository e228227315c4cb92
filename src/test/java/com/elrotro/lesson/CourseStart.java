package com.elrotro.lesson;

import appserver.AppServer;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.scene.video.LoadingScreen;
import com.elrotro.mgarden.scene.writing.WritingKingScreen;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.popup.Subject;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;

import java.util.function.Predicate;

/**
 * The main app's side of a lesson start: a signed-up child opens a course from the home hub, the
 * course screen lists the server's catalogue, and a tap on the lesson's button (after its pack has
 * downloaded) reaches the platform's startClass. What the screen asked to start is returned; the
 * test then runs that lesson through the app's GameActivity (LessonRun), as startClass's intent does.
 */
public class CourseStart {
    public final HomeRig rig;

    public CourseStart(String phone) throws Exception {
        AppServer server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, phone);
        // the child has been shown the course guides before: no guide lies over the course pages
        com.badlogic.gdx.Preferences settings = PreferenceStore.getSettingsPreferences();
        settings.putBoolean(PreferenceStore.classGuideKey, true);
        settings.putBoolean(PreferenceStore.backGuideKey, true);
        settings.flush();
        GameLauncher.getInstance().dataStore = new LoadingScreen();
        GameLauncher.getInstance().dataStore.onInit();
    }

    /** The child touches the subject's house on the home hub; returns the course screen once it shows. */
    public BaseStage2 enter(Subject subject, ClassManager.ClassType type, Class<?> screen) throws Exception {
        rig.enter(subject, type);
        rig.until(() -> screen.isInstance(GameLauncher.getInstance().getCurrentScreen()));
        return GameLauncher.getInstance().getCurrentScreen();
    }

    /** The ch1 card of the class's group on a course page (null until the page lists the class). */
    public static StoryCard chapterCard(BaseStage2 page, String classId) {
        Group lesson = page.getRoot().findActor(classId);
        return lesson == null ? null : lesson.findActor("ch1");
    }

    /**
     * From the writing king's hub, one of its four animal buttons (0 writing, 1 drawing, 2 numbers,
     * 3 letters), which opens that writing page.
     */
    public BaseStage2 writingKingPage(int animal, Class<?> page) throws Exception {
        BaseStage2 king = enter(Subject.XZ, ClassManager.ClassType.XZ, WritingKingScreen.class);
        rig.until(() -> king.getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        java.lang.reflect.Field buttons = WritingKingScreen.class.getDeclaredField("animalButtons");
        buttons.setAccessible(true);
        // The hub's intro video plays over it first; the child skips it.
        java.lang.reflect.Field skip = WritingKingScreen.class.getDeclaredField("skipButton");
        skip.setAccessible(true);
        Actor skipButton = (Actor) skip.get(king);
        if (skipButton != null && skipButton.getStage() != null) {
            rig.tap(skipButton);
            rig.until(() -> skipButton.getStage() == null);
        }
        // the app ignores a second screen change within 400 ms of the last
        Thread.sleep(500);
        rig.frames(5);
        rig.tap(((com.badlogic.gdx.utils.Array<Actor>) buttons.get(king)).get(animal));
        rig.until(() -> page.isInstance(GameLauncher.getInstance().getCurrentScreen()));
        return GameLauncher.getInstance().getCurrentScreen();
    }

    /** The drawing page (the writing king's drawing button). */
    public BaseStage2 drawingPage() throws Exception {
        BaseStage2 page = writingKingPage(1, DrawingPage.class);
        rig.until(() -> page.getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        // the app ignores a second screen change within 400 ms of the last
        Thread.sleep(500);
        rig.frames(2);
        return page;
    }

    /**
     * Taps the named lesson button once the catalogue has made it downloadable, waits for the
     * download, taps again and returns the platform call it made (e.g. "startClass l00nm001").
     */
    public String tapLesson(BaseStage2 page, String name, Predicate<Actor> downloadable, Predicate<Actor> open) throws Exception {
        rig.until(() -> page.getRoot().findActor(name) != null && downloadable.test(page.getRoot().findActor(name))
                && page.getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled);
        rig.calls.clear();
        press(page.getRoot().findActor(name));
        rig.until(() -> open.test(page.getRoot().findActor(name)));
        press(page.getRoot().findActor(name));
        rig.until(() -> !rig.calls.isEmpty());
        return rig.calls.get(0);
    }

    /**
     * A finger put down and lifted on the middle of the actor, through the stage as the child
     * touches the screen, once the stage's hit test there lands on the actor: until then the page's
     * resource dialog lies over it (its dim layer stays until the dialog's job is done and it has
     * faded out).
     */
    public void press(Actor actor) throws Exception {
        com.badlogic.gdx.scenes.scene2d.Stage stage = actor.getStage();
        rig.until(() -> {
            com.badlogic.gdx.math.Vector2 p = actor.localToStageCoordinates(
                    new com.badlogic.gdx.math.Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor hit = stage.hit(p.x, p.y, true);
            return hit != null && hit.isDescendantOf(actor);
        });
        rig.tap(actor);
    }
}
