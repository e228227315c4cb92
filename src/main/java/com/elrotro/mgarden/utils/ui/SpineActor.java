/*
 * Scene2d actor that animates and draws a Spine skeleton whose SkeletonData comes from Assets.
 * Each frame, act advances the animation state and poses the skeleton unless paused, and draw
 * renders it through one SkeletonRenderer shared by every instance. The transform overrides copy
 * the actor's position, rotation and scale onto the skeleton or its root bone. Animations play on
 * track 1, where a completion callback can fire.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Skin;

public class SpineActor extends Actor {

    /**
     * Shared by all instances and created by the first constructor call, with premultiplied alpha
     * off.
     */
    private static SkeletonRenderer renderer;
    private SkeletonRendererDebug debugRenderer;
    private SkeletonData skeletonData;
    private AnimationStateData stateData;
    private AnimationState animationState;
    private Skeleton skeleton;
    private Runnable completeListener;
    private boolean completeOnce;
    private float defaultMix = 0.2f;
    private boolean paused = false;

    public SpineActor(String resourceName) {
        if (renderer == null) {
            renderer = new SkeletonRenderer();
            renderer.setPremultipliedAlpha(false);
        }

        skeletonData = (SkeletonData) Assets.getInstance().get(resourceName);
        stateData = new AnimationStateData(skeletonData);
        animationState = new AnimationState(stateData);
        skeleton = new Skeleton(skeletonData);
        animationState.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                int trackIndex = entry.getTrackIndex();
                // Completed loops so far, as track time over animation length; for example, 3.0 s
                // on a 1.5 s animation gives 2.
                int loopCount = (int) (entry.getTrackTime() / (entry.getAnimationEnd() - entry.getAnimationStart()));
                // The one-shot listener is cleared before it runs, so a callback that starts
                // another animation keeps the new listener it installs.
                if (1 == trackIndex && completeListener != null) {
                    Runnable listener = completeListener;
                    if (completeOnce) {
                        completeListener = null;
                    }
                    listener.run();
                } else if (loopCount <= 1 && !animationState.getCurrent(trackIndex).getLoop() && idleAnimation != null) {
                    playAnimation(idleAnimation, true);
                }
            }
        });
        stateData.setDefaultMix(0.2f);
    }

    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
    }

    public Array<Skin> getSkins() {
        return skeletonData.getSkins();
    }

    public Array<Animation> getAnimations() {
        return skeletonData.getAnimations();
    }

    public void setMix(String fromAnimation, String toAnimation, float duration) {
        stateData.setMix(fromAnimation, toAnimation, duration);
    }

    public void setDefaultMix(float defaultMix) {
        this.defaultMix = defaultMix;
        stateData.setDefaultMix(defaultMix);
    }

    public void setTimeScale(float timeScale) {
        animationState.setTimeScale(timeScale);
    }

    /**
     * x and y are used as the actor's bottom-centre and as the skeleton origin.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y, Align.bottom);
        skeleton.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        // The alignment argument is ignored; the bottom-centre rule always applies.
        setPosition(x, y);
    }

    @Override
    public void setRotation(float degrees) {
        super.setRotation(degrees);
        skeleton.getRootBone().setRotation(degrees);
    }

    @Override
    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        // Reads getRotation after super.rotateBy has already added the amount, so the root bone
        // matches the actor's new rotation.
        skeleton.getRootBone().setRotation(getRotation());
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        // Shifts the skeleton by the same offset so it stays with the actor.
        skeleton.setPosition(skeleton.getX() + x, skeleton.getY() + y);
    }

    @Override
    public void setScale(float scaleXY) {
        setScale(scaleXY, scaleXY);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void playAnimation(String animationName, boolean loop, Runnable complete) {
        playAnimationWithMix(animationName, loop, defaultMix, complete);
    }

    public void playAnimation(String animationName, boolean loop) {
        playAnimation(animationName, loop, null);
    }

    /**
     * Sets a crossfade from the animation now on track 1 to the new one, stored in the state data
     * for that pair. The new entry then replaces track 1. The listener is always replaced, so a
     * null complete clears any earlier one.
     */
    public void playAnimationWithMix(String animationName, boolean loop, float defaultMix, Runnable complete) {
        if (animationState.getCurrent(1) != null) {
            setMix(animationState.getCurrent(1).getAnimation().getName(), animationName, defaultMix);
        }
        animationState.setAnimation(1, animationName, loop);
        setCompleteListener(complete, true);
    }

    /**
     * When once is true, the listener is dropped after the first track-1 completion.
     */
    public void setCompleteListener(Runnable listener, boolean once) {
        completeListener = listener;
        completeOnce = once;
    }

    /**
     * Stage size captured when attached; it is left as is on removal.
     */
    float stageWidth, stageHeight;

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            stageWidth = stage.getWidth();
            stageHeight = stage.getHeight();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!paused) {
            try {
                animationState.update(delta);
                animationState.apply(skeleton);
                skeleton.updateWorldTransform();
            } catch (Exception e) {

            }
        }
    }

    Vector2 scratch = new Vector2();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The renderer changes the blend function per slot, so the batch's blend function is saved
        // here and restored after drawing.
        final int src = batch.getBlendSrcFunc();
        final int dst = batch.getBlendDstFunc();
        skeleton.setColor(getColor());
        // Alpha comes from parentAlpha alone rather than being multiplied with the actor's own.
        skeleton.getColor().a = parentAlpha;
        // Needs a PolygonSpriteBatch, as BaseStage2 provides.
        renderer.draw((PolygonSpriteBatch) batch, skeleton);
        batch.setBlendFunction(src, dst);
    }

    @Override
    public void drawDebug(ShapeRenderer shapes) {
        // The debug renderer draws with the same ShapeRenderer, so the active shape batch is ended
        // first and resumed before the actor's bounds are drawn.
        shapes.end();
        if (debugRenderer == null) {
            debugRenderer = new SkeletonRendererDebug(shapes);
        }
        debugRenderer.draw(skeleton);
        shapes.begin();

        super.drawDebug(shapes);
    }

    /**
     * Looping animation the completion listener switches to when set.
     */
    private String idleAnimation;

    /**
     * Returns an empty string when track 1 has no entry.
     */
    public String getCurrentAnimationName() {
        if (animationState.getCurrent(1) != null) {
            return animationState.getCurrent(1).getAnimation().getName();
        } else {
            return "";
        }
    }
}
