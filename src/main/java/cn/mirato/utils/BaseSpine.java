/*
 * Wraps a Spine skeleton in a scene2d Actor so that it can be placed, scaled, rotated, animated
 * and drawn like any other actor. Each constructor loads or takes SkeletonData and calls init,
 * which builds the skeleton, the animation state and a completion listener. On each frame, act
 * advances that state and draw renders the posed skeleton. The transform setters forward each
 * change to the skeleton or its root bone as well as to the actor. Every animation started through
 * playAnim runs on track 0, and one PolygonSpriteBatch, created later on the render thread, is
 * shared by all instances.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.SkeletonRendererDebug;
import com.esotericsoftware.spine.Skin;
import com.esotericsoftware.spine.attachments.RegionAttachment;

public class BaseSpine extends Actor {
    private SkeletonRenderer render;
    private AnimationState state;
    private SkeletonData skeletonData;
    private Skeleton skeleton;
    /**
     * Callback that the completion listener runs; when cancelable is true it is cleared before it
     * runs, so it fires once.
     */
    private Runnable complete;
    private boolean cancelable;
    private SkeletonRendererDebug debugRender;
    private AnimationStateData animationData;
    /**
     * Shared by all instances; it stays null until the runnable posted by init runs on the render
     * thread, and draw skips drawing until then.
     */
    private static PolygonSpriteBatch polygonBatch;
    /**
     * Mix time used by the playAnim overloads that take none; setMixTime keeps it in step with the
     * default mix in animationData.
     */
    private float mixTime = 0.2f;
    /**
     * Played looping after a non-looping animation completes while no callback is set.
     */
    private String defaultAnim;
    private boolean paused = false;

    /** 按scale缩放加载骨骼数据,scale为1时直接使用已加载的骨骼数据 */
    public BaseSpine(String url, float scale) {
        // Both constructors take the same class lock, so skeletons are never built on two threads
        // at once.
        synchronized (BaseSpine.class) {
            render = new SkeletonRenderer();
            // With a scale other than 1 the JSON is parsed again so that the skeleton data is
            // scaled at load time; the path swaps .atlas for .json, so "hero.atlas" reads
            // "hero.json", with the atlas supplying the regions.
            if (scale != 1) {
                TextureAtlas atlas = (TextureAtlas) Resource.getResource().get(url);
                SkeletonJson json = new SkeletonJson(atlas);
                json.setScale(scale);
                skeletonData = json.readSkeletonData(Resource.getResource().file(url.replace(".atlas", ".json")));
            }
            else {
                // Scale 1 reuses skeleton data already loaded under the .json name instead of
                // parsing the file again.
                skeletonData = Resource.getResource().getSkeletonData(url.replace(".atlas", ".json"));
            }

            init();

        }
    }

    /** Built on skeleton data that is loaded already (the app's .skel files, loaded through its Assets). */
    public BaseSpine(SkeletonData skeletonData) {
        synchronized (BaseSpine.class) {
            render = new SkeletonRenderer();
            this.skeletonData = skeletonData;
            init();
        }
    }

    /** The animation state, the skeleton and the listener that runs the completion callbacks. */
    private void init() {
        animationData = new AnimationStateData(skeletonData);
        state = new AnimationState(animationData);
        skeleton = new Skeleton(skeletonData);
        // The check is repeated inside the posted runnable because several constructors may post
        // before the first runnable runs.
        if (polygonBatch == null) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (polygonBatch == null) {
                        polygonBatch = new PolygonSpriteBatch();
                    }
                }
            });
        }
        state.addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                int trackIndex = entry.getTrackIndex();
                // Counts whole passes through the animation: a track time of 4.1 s over a 2 s
                // animation gives 2; the 0.0001 floor avoids dividing by zero for an empty
                // animation.
                int loopCount = (int) (entry.getTrackTime() / Math.max(entry.getAnimationEnd() - entry.getAnimationStart(), 0.0001f));
                if (complete != null) {
                    Runnable done = complete;
                    // The field is copied and cleared before the run, so a callback that starts
                    // another animation with a new callback does not have it wiped afterwards.
                    if (cancelable) {
                        complete = null;
                    }
                    done.run();
                }
                else {
                    // Falls back to defaultAnim only when no callback was set, only on the first
                    // completion, and only if the current entry does not loop.
                    if (loopCount <= 1) {
                        //单个动画
                        if (!state.getCurrent(trackIndex).getLoop() && defaultAnim != null) {
                            playAnim(defaultAnim, true);
                        }
                    }
                }
            }
        });

        // Matches the initial mixTime of 0.2, so playAnim and the default mix agree until
        // setMixTime changes both.
        animationData.setDefaultMix(0.2f);
    }

    public void setSkin(String skinName) {
        skeleton.setSkin(skinName);
    }

    public Array<Skin> getSkins() {
        return skeletonData.getSkins();
    }

    public BaseSpine(String url) {
        this(url, 1);
    }

    public Array<Animation> getAnims() {
        return skeletonData.getAnimations();
    }

    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        // The skeleton tint set here is replaced on every draw by the actor color, with its alpha
        // multiplied by parentAlpha.
        skeleton.setColor(new Color(r, g, b, a));
    }

    public void setMix(String from, String to, float time) {
        animationData.setMix(from, to, time);
    }

    public void setMixTime(float mixTime) {
        this.mixTime = mixTime;
        animationData.setDefaultMix(mixTime);
    }

    public float getMixTime() {
        return mixTime;
    }

    public void setTimeScale(float scale) {
        state.setTimeScale(scale);
    }

    @Override
    public void setPosition(float x, float y) {
        // The actor position is stored with bottom alignment, while the skeleton is placed at the
        // raw x, y.
        super.setPosition(x, y, Align.bottom);
        skeleton.setPosition(x, y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        // The alignment argument is ignored; every call goes through the two-argument form.
        setPosition(x, y);
    }

    public void setRotation(float degrees) {
        super.setRotation(degrees);
        skeleton.getRootBone().setRotation(degrees);
    }

    public void rotateBy(float amountInDegrees) {
        super.rotateBy(amountInDegrees);
        // super.rotateBy has already added the amount, so the root bone gets the actor's new total
        // rotation rather than the increment.
        skeleton.getRootBone().setRotation(getRotation());
    }

    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        skeleton.setPosition(skeleton.getX() + x, skeleton.getY() + y);
    }

    public Vector2 getSize() {
        // Resets bones and slots to the setup pose, then act(0) reapplies the current animation
        // without advancing time before the bounds are measured.
        skeleton.setToSetupPose();
        act(0);
        Vector2 offset = new Vector2();
        Vector2 size = new Vector2();
        // getBounds writes the lower-left corner into offset and the width and height into size;
        // only size is returned here.
        skeleton.getBounds(offset, size);
        return size;
    }

    public Vector2 getOffset() {
        // Same measurement as getSize, but this returns the lower-left corner.
        skeleton.setToSetupPose();
        act(0);
        Vector2 offset = new Vector2();
        Vector2 size = new Vector2();
        skeleton.getBounds(offset, size);
        return offset;
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        // The scale goes to the root bone, so the skeleton scales about the root's position.
        skeleton.getRootBone().setScale(scaleX, scaleY);
    }


    @Override
    public void setScale(float scaleXY) {
        setScale(scaleXY, scaleXY);
    }

    public AnimationState getState() {
        return state;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void playAnim(String name, boolean loop, Runnable complete) {
        playAnim(name, loop, mixTime, complete);
    }

    public void playAnim(String name, boolean loop) {
        playAnim(name, loop, null);
    }

    public void playAnim(String name, boolean loop, float timeMix, Runnable complete) {
        // Stores a mix from whatever is on track 0 to the new name; the pair keeps this mix in
        // animationData for later switches too.
        if (state.getCurrent(0) != null) {
            setMix(state.getCurrent(0).getAnimation().getName(), name, timeMix);
        }
        state.setAnimation(0, name, loop);
        // Callbacks set through playAnim are always one-shot, and passing null clears any earlier
        // callback.
        setComplete(complete, true);
    }

    public void setComplete(Runnable complete, boolean cance) {
        this.complete = complete;
        this.cancelable = cance;
    }

    public void act(float delta) {
        super.act(delta);
        // While paused, the animation clock and pose are frozen, but actions on the actor still
        // run through super.act.
        if (!paused) {
            state.update(delta);
            state.apply(skeleton);
            skeleton.updateWorldTransform();
        }

    }

    public void draw(Batch batch, float parentAlpha) {
        if (polygonBatch != null) {
            // The caller's batch is ended before the polygon batch begins, since only one batch
            // can draw at a time; it is begun again afterwards so the rest of the stage keeps
            // drawing.
            batch.end();
            polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonBatch.setTransformMatrix(batch.getTransformMatrix());
            polygonBatch.begin();
            // Combining the actor tint with parentAlpha makes fading a parent group fade the
            // skeleton too.
            skeleton.setColor(new Color(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha));
            render.draw(polygonBatch, skeleton);
            polygonBatch.end();
            batch.begin();
        }

    }

    public void drawDebug(ShapeRenderer shapes) {
        // The caller's shapes are ended around the skeleton debug draw and begun again for the
        // actor's own outline; the debug renderer is created once, bound to the first
        // ShapeRenderer passed in.
        shapes.end();
        if (debugRender == null) {
            debugRender = new SkeletonRendererDebug(shapes);
        }
        debugRender.draw(skeleton);
        shapes.begin();
        super.drawDebug(shapes);
    }

    //当前播放动画名字
    public String currentAnim() {
        // Empty string when nothing is on track 0.
        return state.getCurrent(0) != null ? state.getCurrent(0).getAnimation().getName() : "";
    }

    //播放完后播放动画名字
    public void setDefaultAnim(String anim) {
        this.defaultAnim = anim;
    }

    //是否还在播放某个动画
    public boolean isPlay(String anim) {
        AnimationState.TrackEntry entry = state.getCurrent(0);
        // Compares track time with the animation end, so the result turns false after the first
        // pass even for a looping entry: a 1.5 s loop at track time 2 s gives false.
        return entry != null && entry.getAnimation().getName().equals(anim) && entry.getTrackTime() < entry.getAnimationEnd();
    }

    //以下返回的runnable在执行时会把播放动画投递到渲染线程
    public Runnable animRun(final String anim, final boolean loop) {
        // The returned Runnable may be run on any thread; the animation then starts on the render
        // thread once the posted runnable is picked up.
        return new Runnable() {
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        playAnim(anim, loop);
                    }
                });
            }
        };
    }

    public Runnable animRun(final String anim, final boolean loop, final Runnable run) {
        return new Runnable() {
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        playAnim(anim, loop, run);
                    }
                });
            }
        };
    }

    public Runnable animRun(final String anim, final boolean loop, final float mixTime, final Runnable run) {
        return new Runnable() {
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        playAnim(anim, loop, mixTime, run);
                    }
                });
            }
        };
    }

    public SkeletonData getsData() {
        return skeletonData;
    }

    public Vector2 getBoneVector2ToStage(String boneName) {
        // Sums the actor position, the bone's world position and the x, y of every ancestor;
        // ancestor rotation and scale are not applied.
        float x = getX() + getSkeleton().findBone(boneName).getWorldX();
        float y = getY() + getSkeleton().findBone(boneName).getWorldY();
        Actor parent = getParent();
        while (parent != null) {
            x += parent.getX();
            y += parent.getY();
            parent = parent.getParent();
        }
        return new Vector2(x, y);
    }

    public void changeAttachment(String slotName, String name, String path) {
        // Uses scale 1 and no extra offset.
        changeAttachment(slotName, name, path, 1, new Vector2(0, 0));
    }

    public void changeAttachment(String slotName, String name, String path, float scale, Vector2 offset) {
        TextureRegion region;
        if (null == path) {
            // A null path gives an empty region, so the attachment ends up with zero width and
            // height.
            region = new TextureRegion();
        }
        else {
            Texture texture = (Texture) Resource.getResource().get(path);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            region = new TextureRegion(texture);
        }
        changeAttachment(slotName, name, region, scale, offset);
    }

    public void changeAttachment(String slotName, String name, TextureRegion region, float scale, Vector2 offset) {
        RegionAttachment bdatt;
        // The named attachment must be a RegionAttachment in that slot, or the cast fails.
        bdatt = (RegionAttachment)getSkeleton().getAttachment(slotName, name);
        bdatt.setWidth(region.getRegionWidth());
        bdatt.setHeight(region.getRegionHeight());
        bdatt.setRegion(region);
        bdatt.setScaleX(scale);
        bdatt.setScaleY(scale);
        // Offsets add to the attachment's current position, so two calls with an offset of (5, 0)
        // shift it by 10 in total.
        bdatt.setX(bdatt.getX() + offset.x);
        bdatt.setY(bdatt.getY() + offset.y);
        // Recomputes the attachment's vertex offsets from the new size, scale and position;
        // without it the old quad would still be drawn.
        bdatt.updateOffset();
    }


    public void setPaused(boolean paused) {
        // Only act is frozen; draw keeps rendering the last pose.
        this.paused = paused;
    }

    public static void disposeBatch() {
		if (polygonBatch != null) {
			// Later constructions post a new batch in init; until one runs, draw renders nothing
			// for any instance.
			polygonBatch.dispose();
		}
        polygonBatch = null;
	}
}
