/*
 * Base libGDX game that exposes the current lesson's event, screen size and preference stores
 * through static fields that any class can read. The constructor copies the size from the event,
 * so the event must already have been through init. create then opens a preference store named
 * after the class id and a shared settings store, and dispose clears the per-lesson statics.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public abstract class BaseGame extends Game {
    public static BaseEvent EVENT;
    public static Preferences PREF;
    public static float WIDTH;
    public static float HEIGHT;
    public static Preferences SETTINGS;
    protected static ClassLoader lessonLoader;

    public BaseGame(BaseEvent event) {
        EVENT = event;
        WIDTH = event.getWidth();
        HEIGHT = event.getHeight();
    }

    @Override
    public void create() {
        PREF = Gdx.app.getPreferences(EVENT.getClassId());
        SETTINGS = Gdx.app.getPreferences("class_settings");
    }

    public static ClassLoader getLessonLoader() {
        // Falls back to this class's own loader when no lesson loader has been set, or after
        // dispose has cleared it.
        return lessonLoader == null ? BaseGame.class.getClassLoader() : lessonLoader;
    }

    public static void setLessonLoader(ClassLoader lessonLoader) {
        BaseGame.lessonLoader = lessonLoader;
    }

    @Override
    public void dispose() {
        Gdx.app.log("BaseGame", "dispose");
        super.dispose();
        // SETTINGS, WIDTH and HEIGHT are left as they are.
        EVENT = null;
        PREF = null;
        lessonLoader = null;
    }

}
