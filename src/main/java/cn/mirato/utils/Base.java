package cn.mirato.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Layout helpers shared by the lesson stages: whole-pixel positions and sizes given as a fraction of
 * the lesson's stage size (BaseGame.WIDTH x BaseGame.HEIGHT).
 */
public class Base {

    /** Places the actor's align point at (x, y), both rounded to whole pixels. */
    public static void setPosInt(Actor actor, float x, float y, int align) {
        actor.setPosition(Math.round(x), Math.round(y), align);
        intPos(actor);
    }

    /** Rounds the actor's position to whole pixels, so textures are not sampled between pixels. */
    public static void intPos(Actor actor) {
        actor.setPosition(Math.round(actor.getX()), Math.round(actor.getY()));
    }

    /** A fraction of the stage width in pixels: w2px(1) is the full width. */
    public static float w2px(float w) {
        return w * BaseGame.WIDTH;
    }

    /** A fraction of the stage height in pixels: h2px(1) is the full height. */
    public static float h2px(float h) {
        return h * BaseGame.HEIGHT;
    }
}
