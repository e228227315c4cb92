package cn.mirato.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.Bone;

/**
 * Keeps an actor on a spine bone every frame: the bone's world position is taken in the coordinates
 * of the actor that holds the skeleton (target), moved by the offset, and the actor's align point is
 * put there. With rotate the actor also turns with the bone. The action never ends by itself.
 */
public class BoneBindAction extends Action {
    private Bone bone;
    private Actor target;
    private final Vector2 offset = new Vector2();
    private int align;
    private boolean rotate;
    private final Vector2 tmp = new Vector2();

    public static Action create(Bone bone, Actor target, int align, boolean rotate) {
        return create(bone, target, new Vector2(), align, rotate);
    }

    public static Action create(Bone bone, Actor target, Vector2 offset, int align, boolean rotate) {
        BoneBindAction action = new BoneBindAction();
        action.bone = bone;
        action.target = target;
        action.offset.set(offset);
        action.align = align;
        action.rotate = rotate;
        return action;
    }

    @Override
    public boolean act(float delta) {
        if (actor == null || bone == null || target == null) {
            return false;
        }
        tmp.set(bone.getWorldX() + offset.x, bone.getWorldY() + offset.y);
        target.localToStageCoordinates(tmp);
        if (actor.getParent() != null) {
            actor.getParent().stageToLocalCoordinates(tmp);
        }
        actor.setPosition(tmp.x, tmp.y, align);
        if (rotate) {
            actor.setRotation(bone.getWorldRotationX());
        }
        return false;
    }
}
