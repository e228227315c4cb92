/*
 * Builds the in-game top bar: a back button and a progress bar whose fill tracks how many of
 * maxTimes steps are done. The constructor only stores the counts and loads the star sound; the
 * actors are built by init on a later frame through postRunnable, so setTimes, setMaxTimes and
 * addTimes need init to have run, since bar is null until then. addTimes bumps the counters and
 * queues more fill on the inner Bar, whose act animates the fill at a fixed rate and fades a glow
 * along its edge. When the fill finishes it plays the star sound and the star animation, and it
 * runs the finish callback once times reaches maxTimes. The LO class type gets different art and a
 * different fill direction.
 */
package com.elrotro.UI;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent.ClassType;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

public class GameBar extends BaseGroup {

    private BaseSound sounds = new BaseSound(1);

    private BaseStage stage;

    private final float width = BaseGame.WIDTH;
    private final float height = BaseGame.HEIGHT;

    private BaseGroup progressGroup;
    private BaseImage backward;
    private Bar bar;
    private SpineGroup effect;
    private SpineGroup spineStar;
    private int times;
    private int maxTimes;
    private int rightTimes;
    private int wrongTimes;

    /**
     * Read once at construction; it chooses the art, the fill direction and the finish path for
     * the life of this bar.
     */
    private ClassType type = BaseGame.EVENT.getClassType();
    /**
     * Set through setFinish and read only when an animated step ends with times at or above
     * maxTimes.
     */
    private Runnable onFinish;


    public GameBar(BaseStage stage, int times, int maxTimes) {
        this(stage, times, maxTimes, false);
    }

    /**
     * isMute only sets the star sound's volume to 0 instead of 0.6; the sound is still registered
     * and played.
     */
    public GameBar(BaseStage stage, int times, int maxTimes, boolean isMute) {
        if (maxTimes <= 0)
            new Exception("进度条的最大值必须为正").printStackTrace();
        this.stage = stage;
        this.times = times;
        this.maxTimes = maxTimes;
        // The child actors don't exist when the constructor returns; they are created later on the
        // render thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
        sounds.add("star", "common/mainStage/sfx_level_full_star.mp3", isMute ? 0f : 0.6f);
    }

    private void init() {
        backward = new BaseImage("common/ui/game/back.png");

        // The back button's top-left corner sits 30 units right of the stage's left offset and 10
        // units below its top offset.
        Base.setPosInt(backward, stage.getOffset(Align.left) + 30f, stage.getOffset(Align.top) - 10f, Align.topLeft);

        backward.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                BaseGame.EVENT.trackModuleClick("游戏栏", "button1", "返回");
                BaseScreen.getScreen().onBack(false);
            }
        });
        if (type == ClassType.LO) {
            progressGroup = new BaseGroup("common/ui/game/lo_bar_bg.png");
            bar = new Bar((Texture) Resource.getResource().get("common/ui/game/lo_bar_fg.png"));
        } else {
            progressGroup = new BaseGroup("common/ui/game/bar_bg.png");
            bar = new Bar((Texture) Resource.getResource().get("common/ui/game/bar_fg.png"));
        }
        // The bar background is centred in the game width and hangs 30 units below the stage's top
        // offset; the fill is centred inside it.
        Base.setPosInt(progressGroup, width * 0.5f - progressGroup.getWidth() * 0.5f, stage.getOffset(Align.top) - 30f, Align.topLeft);
        Base.setPosInt(bar, progressGroup.getWidth() / 2, progressGroup.getHeight() / 2, Align.center);
        progressGroup.addActor(bar);
        // The starting fill is times over maxTimes, so 3 of 10 gives 0.3; setPercent caps it at 1.
        bar.setPercent(times * 1f / maxTimes);

        effect = new SpineGroup("common/ui/progress/effect.atlas");
        effect.setSizeToSpine();
        effect.playAnim("idle2", true);
        // The glow starts fully transparent and is attached to the bar's parent only when a fill
        // animation begins.
        effect.setColor(1, 1, 1, 0);

        addActor(backward);
        addActor(progressGroup);

        spineStar = new SpineGroup("common/ui/progress/star.atlas");
        // For LO the star animation is created but never added to the bar.
        if (type != ClassType.LO) {
            spineStar.setSizeToSpine();
            // An x of 0 centres the star on the left edge of the bar background.
            Base.setPosInt(spineStar, 0f, progressGroup.getHeight()/2, Align.center);
            spineStar.setOrigin(Align.center);
            spineStar.setScale(0.6818182f);
            progressGroup.addActor(spineStar);
        }

        if (BaseGame.EVENT.isAppMode()) {
            // five taps on the progress bar open the parent controls
            progressGroup.addListener(new ActorGestureListener(20, 0.4f, 1.1f, 0.15f) {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    if (count >= 5) {
                        BaseScreen.getScreen().getParentController().show();
                    }
                }
            });
        }
    }

    public int getTimes() {
        return times;
    }

    /**
     * Jumps the fill straight to the new ratio with no glow or star, and leaves rightTimes and
     * wrongTimes unchanged.
     */
    public void setTimes(int times) {
        this.times = times;
        bar.setPercent(1f * times / maxTimes);
    }

    /**
     * Recomputes the fill against the new maximum; if times is above it, the fill stays capped at
     * full.
     */
    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
        bar.setPercent(1f * times / maxTimes);
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public int getRightTimes() {
        return rightTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    @Deprecated
    public void addTimes() {
        addTimes(true);
    }

    /**
     * Counts the answer and queues one step of fill, which is shown over (1/maxTimes)/0.3 seconds
     * rather than at once; with maxTimes 10, each step adds about a third of a second of
     * animation.
     */
    public void addTimes(boolean right) {
        times++;
        if (right) rightTimes++;
        else wrongTimes++;
        bar.addPercent(1f / maxTimes);
    }

    /**
     * Draws a clipped region of the foreground texture. LO takes the region from the texture's
     * left edge; other types take its rightmost part. Either way the drawn width grows with the
     * percent.
     */
    private class Bar extends Actor {
        /**
         * The fill rate in percent per second: at 0.3 a full bar takes about 3.3 s.
         */
        float speed = 0.3f;

        TextureRegion progress;

        float percent;
        /**
         * Seconds of fill animation: addTime holds the queued total and currentTime the part
         * already played. Both return to 0 when the finish runnable runs.
         */
        float currentTime;
        float addTime;
        boolean add;

        Bar(Texture texture) {
            progress = new TextureRegion(texture);
            setSize(texture.getWidth(), texture.getHeight());
        }

        /**
         * The region width is rounded from the texture width; a texture 400 wide at 0.3 shows 120
         * pixels.
         */
        private void setPercent(float percent) {
            if (percent > 1)
                percent = 1;
            this.percent = percent;
            if (type == ClassType.LO)
                progress.setRegion(0, 0, Math.round(getWidth() * percent), (int) getHeight());
            else
                progress.setRegion((int) getWidth() - Math.round(getWidth() * percent), 0, Math.round(getWidth() * percent), (int) getHeight());
        }

        /**
         * Calls made during an animation add to addTime, so queued steps run on as one longer
         * fill.
         */
        private void addPercent(float percent) {
            add = true;
            addTime += percent / speed;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Each frame attaches the glow, cancels any fade-out still running, and sets its alpha
            // from the elapsed time, so it fades in over the first 0.2 s.
            if (add) {
                if (effect.getParent() == null) {
                    getParent().addActor(effect);
                }
                if (effect.getActions().size > 0) {
                    effect.clearActions();
                }
                effect.setColor(1, 1, 1, currentTime / 0.2f);
                // On the last frame, delta is trimmed to the time left, so the fill stops exactly
                // where the queued steps put it. The glow then fades out and removes itself.
                if (currentTime + delta > addTime) {
                    add = false;
                    delta = addTime - currentTime;

                    effect.clearActions();
                    effect.addAction(Actions.sequence(
                            Actions.delay(0.05f),
                            Actions.alpha(0, 0.2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    currentTime = 0;
                                    addTime = 0;
                                    sounds.play("star", false);
                                    // Reads times at the end of the animation, so the step that
                                    // reaches maxTimes triggers the finish. LO with no onFinish
                                    // falls to the else branch.
                                    if (getTimes() >= maxTimes) {
                                        if (type == ClassType.LO && onFinish != null) {
                                            onFinish.run();
                                        } else {
                                            spineStar.playAnim("idle", false, onFinish);
                                        }
                                    } else {
                                        spineStar.playAnim("idle", false);
                                    }
                                }
                            }),
                            Actions.removeActor()
                    ));
                }
                currentTime += delta;
                // The fill advances by delta times speed each frame; a 1/60 s frame at 0.3 adds
                // 0.005.
                setPercent(percent + delta * speed);
                // Keeps the glow on the right end of the fill, using the clipped region width plus
                // fixed offsets in the parent's coordinates.
                effect.setPosition(getX() + progress.getRegionWidth() + 92, getY() + 18, Align.right);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The region is drawn at native size; parentAlpha and the actor's own colour are not
            // applied here.
            batch.draw(progress, getX(), getY());
        }
    }

    /**
     * Must be set before the last step finishes animating, because the callback is read only then.
     */
    public void setFinish(Runnable finish) {
        onFinish = finish;
    }
}
