/*
 * Shows an animated loading scene while the shared asset loader works, then hands control to a
 * queued screen. The constructor queues this scene's own resources, and onInit builds the
 * background, a wandering skeleton, star particles, a mascot, a spinner and a progress bar with a
 * percentage label. setNextScreen must run after onInit and before loading finishes, because act
 * reads the loader's progress every frame. Once isDone reports true, act initializes the next
 * screen and any pending ones, disposes this screen and starts the transition. act also moves the
 * walker one unit per frame and turns it around when it leaves either side of the stage.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.UpdateDialog;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.util.Random;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class LoadingScreen extends BaseStage2 {
    private SkeletonGroup walker;
    private SkeletonGroup mascot;
    private StarParticle leftStars, rightStars;
    private DisposableImage progressFill;
    private DisposableImage progressTrack;
    private Texture trackTexture, fillTexture;
    private UpdateDialog.ProgressView percentLabel;
    /**
     * Set from assets.isDone in act; while true, the progress and handoff block is skipped until
     * setNextScreen clears it again.
     */
    private volatile boolean loaded;
    private NativeFont font;
    /**
     * Receives onInit and the transition once loading ends; act dereferences it at that moment, so
     * it must be set by then.
     */
    private BaseStage2 nextScreen;
    private Array<BaseStage2> pendingScreens = new Array<BaseStage2>();
    private SkeletonGroup spinner;

    public LoadingScreen() {
        // Queues this scene's resources on the inherited loader, whose getProgress and isDone
        // drive the bar and the handoff in act.
        assets.load(R.loading.class);
    }

    @Override
    public void onInit() {
        // 自定义背景
        font = new NativeFont();
        font.setSize(40);
        font.setColor(Color.WHITE);

        addActor(new DisposableImage("loading/imgs/rgb888_background.png"));

        walker = new SkeletonGroup("loading/anim/wai.json");
        walker.playAnimation("idle", true);
        walker.setScale(0.8f);
        // x is drawn from [0, 1423 - 2*width) and y from [400, 800 - height); for example, with
        // width 100 and height 150, x falls in 0..1222 and y in 400..649. nextInt needs a positive
        // bound, so the scaled walker must stay under 711.5 wide and 400 tall.
        walker.setPosition(new Random().nextInt((int) (1423 - walker.getWidth() * 2)), new Random().nextInt((int) (400 - walker.getHeight())) + 400);
        addActor(walker);

        leftStars = new StarParticle("loading/imgs/star_new.plist", Assets.getInstance().get("loading/imgs/star_new.png"));
        leftStars.setLooping(true);
        addActor(leftStars);
        leftStars.setRotation(90);

        rightStars = new StarParticle("loading/imgs/star_new.plist", Assets.getInstance().get("loading/imgs/star_new.png"));
        rightStars.setLooping(true);
        addActor(rightStars);

        mascot = new SkeletonGroup("loading/anim/mai.json");
        mascot.playAnimation("idle1", true);
        mascot.setPosition((getWidth() - mascot.getWidth()) / 2, 0);

        StarParticle starry_sky = new StarParticle("loading/imgs/starry_sky.plist", Assets.getInstance().get("loading/imgs/starry_sky.png"));
        starry_sky.setLooping(true);
        addActor(starry_sky);
        starry_sky.setPosition((getWidth() - starry_sky.getWidth()) / 2, (getHeight() - starry_sky.getHeight()) / 2);
        // Added after the starry sky, so the mascot draws on top of it.
        addActor(mascot);

        /// 加载圈
        spinner = new SkeletonGroup("loading/anim/loading_zm.json");
        // Starts the spinner on idle1 and passes idleToggle as the follow-up, which keeps
        // switching between the two idle animations.
        spinner.playAnimationThen("idle1", true, idleToggle);
        spinner.setPosition((getWidth() - spinner.getWidth()) / 2, 120);
        addActor(spinner);
        // Both star emitters sit 388 below the mascot's top edge, at 244 and 590 from its left
        // edge.
        leftStars.setPosition(mascot.getX() + 244, mascot.getY() + mascot.getHeight() - 388);
        // The origin is centred before the second rotation, so the 90-degree turn pivots around
        // the emitter's middle rather than its corner.
        leftStars.setOrigin(Align.center);
        leftStars.setRotation(90);
        rightStars.setPosition(mascot.getX() + 590, mascot.getY() + mascot.getHeight() - 388);
        // 进度条背景
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0xa0a0a0ff));
        pixmap.fill();
        trackTexture = new Texture(pixmap);
        progressTrack = new DisposableImage(new NinePatchDrawable(new NinePatch(trackTexture, 1, 1, 1, 1)));
        progressTrack.setHeight(4);
        pixmap.dispose();

        // 进度填充
        Pixmap pixmap3 = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap3.setColor(new Color(0xf8b551ff));
        pixmap3.fill();
        fillTexture = new Texture(pixmap3);
        progressFill = new DisposableImage(new NinePatchDrawable(new NinePatch(fillTexture, 1, 1, 1, 1)));
        progressFill.setHeight(4);
        pixmap3.dispose();

        // 进度条
        progressTrack.setWidth(mascot.getWidth() / 3);
        // The track is a third of the mascot's width, centred horizontally and placed 20 above the
        // spinner's top.
        progressTrack.setPosition((getWidth() - progressTrack.getWidth()) / 2, spinner.getY() + spinner.getHeight() + 20);
        // The fill starts at the track's left edge, is centred on it vertically, and grows
        // rightwards as its width is set.
        progressFill.setPosition(progressTrack.getX(), progressTrack.getY(Align.center), Align.left);
        addActor(progressTrack);
        addActor(progressFill);

        // 加载百分比
        Label.LabelStyle progressLabelStyle = new Label.LabelStyle(font, Color.WHITE);
        NativeLabel progressLabel = new NativeLabel("0%", progressLabelStyle);
        progressLabel.setFontScale(0.6f);
        progressLabel.setAlignment(Align.center);
        percentLabel = new UpdateDialog.ProgressView(progressLabel);
        // Centres the label on the track's left end, which is the 0% position; act then slides it
        // along with the fill.
        percentLabel.setPosition(progressTrack.getX() - percentLabel.getWidth() / 2, progressTrack.getY());
        addActor(percentLabel);
    }

    /**
     * Resets loaded so act resumes polling, replaces the pending list, and zeroes the fill; it
     * uses progressFill, so onInit must have run first.
     */
    public void setNextScreen(BaseStage2 next, BaseStage2... pending) {
        loaded = false;
        nextScreen = next;
        pendingScreens.clear();
        pendingScreens.addAll(pending);
        progressFill.setWidth(0);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Stops here after disposal so the walker and the loader are no longer touched.
        if (disposed) {
            return;
        }
        // Once the walker is fully off the left edge, it is flipped and given direction -1, so x
        // grows by 1 each frame; past the right edge by its own width, it flips back and moves
        // left. Each turn picks a fresh height in the same 400-based range.
        if (walker != null && walker.getX() <= -walker.getWidth()) {
            walker.getSkeleton().getSkeleton().setFlipX(true);
            walker.setY(new Random().nextInt((int) (400 - walker.getHeight())) + 400);
            walkDirection = -1;
        } else if (walker != null && walker.getX() >= getWidth() + walker.getWidth()) {
            walker.setY(new Random().nextInt((int) (400 - walker.getHeight())) + 400);
            walker.getSkeleton().getSkeleton().setFlipX(false);
            walkDirection = 1;
        }
        if (walker != null) {
            // Moves a fixed unit per frame regardless of delta, so walking speed follows the frame
            // rate.
            walker.setX(walker.getX() - walkDirection);
        }
        // 当负载未完成时更新进度条
        if (!loaded) {
            // Fill width is the track width times progress; for example, a 200-wide track at
            // progress 0.35 gives a 70-wide fill, the label "35%", and a label centred at track x
            // + 70.
            progressFill.setWidth(progressTrack.getWidth() * assets.getProgress());
            percentLabel.setPercent((int) (assets.getProgress() * 100) + "%");
            percentLabel.setX(progressTrack.getX() + progressTrack.getWidth() * assets.getProgress() - percentLabel.getWidth() / 2);
            loaded = assets.isDone(); // 载入结束
            // The bar and label are recomputed after isDone so they show the final value before
            // this screen is handed off.
            if (loaded) {
                progressFill.setWidth(progressTrack.getWidth() * assets.getProgress());
                percentLabel.setPercent((int) (assets.getProgress() * 100) + "%");
                percentLabel.setX(progressTrack.getX() + progressTrack.getWidth() * assets.getProgress() - percentLabel.getWidth() / 2);
                // The next screen is initialized first, then each pending screen in the order they
                // were passed.
                nextScreen.onInit();
                for (BaseStage2 screen : pendingScreens) {
                    screen.onInit();
                }

                SceneTransition.lastTransitionTime = 0;
                disposeScreen(this);
                SceneTransition.transition(this, nextScreen, null);
                // Cleared after the transition so this screen holds no reference to the next one.
                nextScreen = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 1 moves the walker left (x decreases); -1 moves it right.
     */
    private float walkDirection = 1;
    /**
     * Passed as the follow-up to playAnimationThen, it reads the spinner's current animation and
     * starts the other idle animation with itself as the follow-up again, so the two alternate
     * indefinitely.
     */
    private Runnable idleToggle = new Runnable() {
        @Override
        public void run() {
            if (spinner != null) {
                if ("idle1".equalsIgnoreCase(spinner.getSkeleton().getCurrentAnimationName())) {
                    spinner.playAnimationThen("idle2", true, idleToggle);
                } else {
                    spinner.playAnimationThen("idle1", true, idleToggle);
                }
            }

        }
    };
    /**
     * Set by dispose and checked at the top of act.
     */
    private boolean disposed = false;

    /**
     * Frees the font and the two textures built in onInit; an exception from the font's disposal
     * is swallowed, so the textures are still freed.
     */
    @Override
    public void dispose() {
        super.dispose();
        disposed = true;
        try {
            if (font != null) {
                font.dispose();
                font = null;
            }
        } catch (Exception e) {

        }

        if (trackTexture != null)
            trackTexture.dispose();

        if (fillTexture != null)
            fillTexture.dispose();
    }
}
