/*
 * Wraps Spine actors in a Group sized to their setup-pose bounds and shifted so those bounds start
 * at the group's origin. The list constructor fills skeletons, refitting the group to each actor
 * in turn so the last one's bounds decide the size. The single-actor constructors fill skeleton
 * instead, which playback, flipping, setColor and getSkeleton use. tintAll and getSkeletons work
 * on the list.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class SkeletonGroup extends Group {
    private Array<SpineActor> skeletons;
    private SpineActor skeleton;

    public SkeletonGroup(Array<String> skeletonDataPaths) {
        if (skeletons == null) skeletons = new Array<>();
        for (String dataPath : skeletonDataPaths) {
            SpineActor skeletonActor = new SpineActor(dataPath);
            skeletons.add(skeletonActor);
            addActor(skeletonActor);
            // Called for each actor, so the group's final size comes from the last path in the
            // list.
            fitSizeTo(skeletonActor);
        }
    }

    public SkeletonGroup(String skeletonDataPath) {
        this(new SpineActor(skeletonDataPath));
        fitSize();
    }

    /**
     * This form takes the actor's current size and position as they are; only the path constructor
     * calls fitSize.
     */
    public SkeletonGroup(SpineActor skeleton) {
        this.skeleton = skeleton;
        addActor(skeleton);
    }

    public void fitSizeTo(SpineActor skeleton) {
        Vector2 size = new Vector2();
        Vector2 offset = new Vector2();
        // Resetting to the setup pose and acting with delta 0 refreshes the bone transforms before
        // measuring. getBounds gives the lower-left offset and the size, so offset (-50, -10) with
        // size 100x120 makes the group 100x120 with the actor placed at (50, 10).
        skeleton.getSkeleton().setBonesToSetupPose();
        skeleton.act(0);
        skeleton.getSkeleton().getBounds(offset, size);
        setSize(size.x, size.y);
        skeleton.setPosition(-offset.x, -offset.y);
    }

    public void fitSize() {
        Vector2 size = new Vector2();
        Vector2 offset = new Vector2();
        skeleton.getSkeleton().setBonesToSetupPose();
        skeleton.act(0);
        skeleton.getSkeleton().getBounds(offset, size);
        setSize(size.x, size.y);
        skeleton.setPosition(-offset.x, -offset.y);
    }

    public void playAnimation(String animName, boolean loop) {
        skeleton.playAnimation(animName, loop);
    }

    public void playAnimationThen(String animName, boolean loop, Runnable onComplete) {
        skeleton.playAnimation(animName, loop, onComplete);
    }

    public void playAnimationAt(String animName, boolean loop, float mixInTime, Runnable onComplete) {
        skeleton.playAnimationWithMix(animName, loop, mixInTime, onComplete);
    }

    public Array<SpineActor> getSkeletons() {
        return skeletons;
    }

    public SpineActor getSkeleton() {
        return skeleton;
    }

    public void setFlipX2(boolean flipX) {
        // Flips only the single skeleton, not the list.
        getSkeleton().getSkeleton().setFlipX(flipX);
    }

    public void tintAll(Color color) {
        for (SpineActor skeleton : skeletons)
            skeleton.setColor(color);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // The colour is also set on the skeleton actor itself, not only inherited from the group.
        skeleton.setColor(color);
    }
}
