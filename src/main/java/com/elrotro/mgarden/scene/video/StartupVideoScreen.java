/*
 * Plays the startup video after a short delay, then hands off to the next screens once the video
 * has signalled and loading has finished. The constructor covers the stage with a white
 * background. act counts time until startDelay and then calls onInit, which creates the platform
 * video actor, loads the video and scales it to the inset width. After the setOnStart callback
 * sets videoFinished, act waits for the loader and for PresetLoader.done or 30 seconds. It then
 * initializes the pending screens and nextScreen exactly once, showing a toast while presets are
 * still pending.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.lock.PresetLoader;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.platform.Platform;

public class StartupVideoScreen extends BaseStage2 {

    private ResumableActor video;
    boolean videoFinished;
    Toaster hint;
    boolean started;
    private Array<BaseStage2> screens = new Array<BaseStage2>();
    private BaseStage2 nextScreen;
    volatile boolean delayPassed;
    float elapsed = 0.0f;
    /**
     * Seconds before onInit runs; setStartDelay only has an effect if it is called before act
     * passes this threshold.
     */
    float startDelay = 0.5f;
    Texture bgTexture;

    public StartupVideoScreen(BaseStage2 next, BaseStage2... pendings) {
        nextScreen = next;
        screens.addAll(pendings);
        // A white 3x3 nine-patch stretched to the full stage; its name lets the onDone callback
        // find it later.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        NinePatchDrawable bg = new NinePatchDrawable(new NinePatch(
                bgTexture = new Texture(pixmap), 1, 1, 1, 1));
        pixmap.dispose();
        DisposableImage bgImage = new DisposableImage(bg);
        bgImage.setName("background");
        bgImage.setSize(getWidth(), getHeight());
        addActor(bgImage);
    }

    public void setStartDelay(float delay) {
        this.startDelay = delay;
    }

    @Override
    public void onInit() {

        video = Platform.get().getAppManager().createVideo();
        video.setOnDone(new Runnable() {

            @Override
            public void run() {
                // On done, the video is resumed, and after 0.3 seconds the background moves to the
                // back of the root, so the video it was covering becomes visible.
                video.onResume();
                final Actor background = getRoot().findActor("background");
                if (background != null) {
                    background.addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            background.toBack();
                        }
                    })));
                }
            }
        });
        video.setOnStart(new Runnable() {
            @Override
            public void run() {
                videoFinished = true;
            }
        });
        video.loadFromFile(Assets.getInstance().getFile("videos/startup.mp4"));
        // Width is the stage width minus both insets, and height scales the stage height by that
        // width over 1423; for example, a 1423x800 stage with 60 insets gives 1303 by about 732.5,
        // centred at y of about 33.7.
        video.setSize(getWidth() - getLeftInset() * 2, getHeight() * ((getWidth() - getLeftInset() * 2) / 1423f));
        video.setPosition(getLeftInset(), (getHeight() - video.getHeight()) / 2);
        addActor(video);
        // Sends the video under the white background, which stays on top until onDone runs.
        video.toBack();
    }

    @Override
    public void act(float delta) {
        // onInit is triggered here, not at stage setup, so creating and loading the video waits
        // for the delay.
        if (!delayPassed) {
            if (elapsed >= startDelay) {
                delayPassed = true;
                onInit();
            } else {
                elapsed += delta;
            }
        } else {
            if (videoFinished) {
                // waitTime starts at 0, so the 30-second fallback applies only after 30 s of waiting.
                // Handoff waits on assets, and on presets until the fallback applies.
                waitTime += delta;
                // started ensures the screens are initialized only once, even though this branch
                // runs every frame afterwards.
                if (assets.isDone() && !started) {
                    if (PresetLoader.done || waitTime >= 30) {
                        for (BaseStage2 screen : screens) {
                            screen.onInit();
                        }
                        nextScreen.onInit();
                        started = true;
                    } else {
                        // The toast is created once and reused for the remainder of the wait.
                        if (hint == null) {
                            Toaster toaster = new Toaster("\u9996\u6b21\u542f\u52a8,\u521d\u59cb\u5316\u4e2d...");
                            addActor(toaster);
                            hint = toaster;
                        }
                    }
                }
            }
        }
        // The base act runs after the handoff checks, so actors added this frame are updated in
        // the same frame.
        super.act(delta);
    }

    private float waitTime = 0;

    @Override
    public void dispose() {
        super.dispose();
        if (video != null) {
            video.dispose();
        }
        if (screens != null) {
            screens.clear();
        }
        nextScreen = null;


        // Disposal also releases the launcher's adScreen and clears the launcher's reference to
        // it.
        if (GameLauncher.getInstance().adScreen != null) {
            GameLauncher.getInstance().adScreen.dispose();
            GameLauncher.getInstance().adScreen = null;
        }
        if (bgTexture != null) {
            bgTexture.dispose();
            bgTexture = null;
        }
    }
}
