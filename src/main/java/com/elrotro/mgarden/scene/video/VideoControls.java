/*
 * Overlay controls for a VideoScreen: a top bar with a back button and a bottom bar with a
 * play/stop button and a seek bar. show adds the group to the screen and slides both bars into
 * view; hide slides them out and removes the group when the slide ends. Each frame act polls the
 * bound player, deriving the bar's fill from getStartIndex over getStepCount and the button state
 * from isLoaded. Touching and dragging the seek bar moves the knob, and touchUp converts the
 * knob's position into a step index passed to setIndex. bindPlayer must run before act or any
 * touch, since both dereference the player.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

public class VideoControls extends Group implements Disposable {
    private TextureAtlas atlas;
    private TouchDimButton backButton;
    private Button playButton;
    private Group topBar, bottomBar;
    private DisposableImage shade;

    private DisposableImage progressBg, progressBar, progressKnob;
    private ResumableActor player;
    private VideoScreen parentScreen;
    /**
     * True from touchDown until touchUp; while it is set, setProgress leaves the knob where the
     * finger put it.
     */
    private boolean dragging;

    public VideoControls(VideoScreen screen) {
        parentScreen = screen;
        atlas = Assets.getInstance().get("classes/videos/video.atlas");
        setSize(screen.getWidth() - screen.getLeftInset() * 2, screen.getHeight());
        setPosition(screen.getLeftInset(), 0);
        topBar = new Group();
        bottomBar = new Group();
        topBar.setSize(getWidth(), 100);
        bottomBar.setSize(getWidth(), 120);
        // Both bars start just outside the group, the top bar above its top edge and the bottom
        // bar below y=0, so nothing shows until show slides them in.
        topBar.setPosition(0, getHeight(), Align.bottomLeft);
        bottomBar.setPosition(0, 0, Align.topLeft);
        shade = new DisposableImage(1, 1);
        shade.setColor(0, 0, 0, 0.6f);
        shade.setSize(bottomBar.getWidth(), bottomBar.getHeight());
        TextureRegionDrawable stopDrawable = new TextureRegionDrawable(atlas.findRegion("stop"));
        TextureRegionDrawable playDrawable = new TextureRegionDrawable(atlas.findRegion("play"));
        // The style's checked drawable is the stop icon, so a checked button means playing and an
        // unchecked one shows play.
        playButton = new Button(new Button.ButtonStyle(playDrawable, null, stopDrawable));
        playButton.setPosition(30, bottomBar.getHeight() * 0.5f, Align.left);

        // Nine-patch ends of 20 left and right keep the rounded caps intact as the bar width
        // changes; the 40 these add up to is the bar's minimum width in setProgress and touchUp.
        progressBg = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_progress_bar_big"), 20, 20, 10, 10)));
        progressBar = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("progress_bar_time_v_big"), 20, 20, 10, 10)));
        progressKnob = new DisposableImage(atlas, "progress_bar_move_big");
        progressKnob.setSize(progressKnob.getWidth() * 1.5f, progressKnob.getHeight() * 1.5f);

        // With these disabled, touches over the fill and knob reach progressBg underneath.
        progressBar.setTouchable(Touchable.disabled);
        progressKnob.setTouchable(Touchable.disabled);

        // The track spans from 20 past the play button's right edge to 20 short of the bottom
        // bar's right edge.
        progressBg.setWidth(bottomBar.getWidth() - playButton.getRight() - 40);
        progressBg.setPosition(bottomBar.getWidth() - 20, bottomBar.getHeight() * 0.5f, Align.right);
        progressBar.setPosition(progressBg.getX(), progressBg.getY(Align.center), Align.left);
        progressKnob.setPosition(progressBar.getX(), progressBar.getY(Align.center), Align.left);
        // At 0 the fill is 40 wide, just its end caps, and the knob sits at its right end.
        setProgress(0);// 将进度条向左移动

        SceneUtils.addActors(bottomBar, shade, progressBg, progressBar, progressKnob, playButton);
        backButton = new TouchDimButton(atlas.findRegion("ic_back"));
        backButton.setPosition(30, topBar.getHeight() - 30, Align.topLeft);
        topBar.addActor(backButton);
        SceneUtils.addActors(this, bottomBar, topBar);

        topBar.setTouchable(Touchable.childrenOnly);
        bottomBar.setTouchable(Touchable.childrenOnly);
        setTouchable(Touchable.childrenOnly);
        addListeners();
    }

    public void show() {
        // Once playback has finished, any running slide is cancelled so the bars can slide in
        // again, and the bar is shown full.
        if (parentScreen.finished) {
            topBar.clearActions();
            bottomBar.clearActions();
            setProgress(1);
        }
        // A slide starts only when the bottom bar has no running action, so taps made during a
        // slide are ignored.
        if (bottomBar.getActions().size <= 0) {
            topBar.addAction(Actions.moveToAligned(0, getHeight(), Align.topLeft, 0.3f, Interpolation.circleOut));
            bottomBar.addAction(Actions.moveToAligned(0, 0, Align.bottomLeft, 0.3f, Interpolation.circleOut));
            parentScreen.addActor(this);
            playButton.setChecked(player.isLoaded()); // 控制按钮状态
        }
    }

    public void hide() {
        if (bottomBar.getActions().size <= 0) {
            // The sequence ends by removing this group, which leaves getParent null; VideoScreen's
            // tap handler uses that to decide between show and hide.
            topBar.addAction(Actions.moveToAligned(0, getHeight(), Align.bottomLeft, 0.3f, Interpolation.circleOut));
            bottomBar.addAction(Actions.sequence(Actions.moveToAligned(0, 0, Align.topLeft, 0.3f, Interpolation.circleOut), Actions.removeActor(this)));
        }

    }

    private void addListeners() {
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();
                if (listenerActor == backButton) {
                    // Goes back to the screen that was current before play, and releases the
                    // player and controls once the transition completes.
                    SceneTransition.transition(parentScreen, parentScreen.pendingScreen, new Runnable() {
                        @Override
                        public void run() {
                            parentScreen.release();
                        }
                    });
                } else if (listenerActor == playButton) {
                    // The button's own click listener was added first and has already toggled the
                    // state, so checked here means the user asked to play.
                    if (playButton.isChecked()) {
                        if (parentScreen.finished) {
                            parentScreen.restart();
                        } else {
                            player.onResume();
                        }
                    } else {
                        player.onPause();
                    }
                }
            }
        };
        backButton.addListener(listener);
        playButton.addListener(listener);
        progressBg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer drives the seek; other touches are refused.
                if (pointer > 0) return false;
                dragging = true;
                // x is local to progressBg and clamped to [40, width], and the knob's right edge
                // is placed there; for example, on a 540-wide track, a touch at 10 puts the knob's
                // right edge at bg x + 40.
                if (x < 40) x = 40;
                else if (x > progressBg.getWidth()) x = progressBg.getWidth();
                progressKnob.setX(progressBg.getX() + x - progressKnob.getWidth());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (x < 40) x = 40;                         //拖拽最左边位置
                else if (x > progressBg.getWidth()) x = progressBg.getWidth();  //拖拽最右边位置
                progressKnob.setX(progressBg.getX() + x - progressKnob.getWidth());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) { //调整进度条位置
                // Maps the knob's right edge to a step. With a bar width of 540 and the knob's
                // right edge at offset 340, the result is (340 - 40) / 500 × steps, which is 0.6 ×
                // steps.
                float targetProgress = ((progressKnob.getRight() - progressBg.getX()) - 40) / (progressBg.getWidth() - 40) * player.getStepCount();
                // The fractional step is truncated toward zero.
                player.setIndex((int) targetProgress);
                dragging = false;
            }
        });

        progressBar.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return false;
                dragging = true;
                if (x < 40) x = 40;
                else if (x > progressBg.getWidth()) x = progressBg.getWidth();
                progressKnob.setX(progressBg.getX() + x - progressKnob.getWidth());
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if (x < 40) x = 40;                         //拖拽最左边位置
                else if (x > progressBg.getWidth()) x = progressBg.getWidth();  //拖拽最右边位置
                progressKnob.setX(progressBg.getX() + x - progressKnob.getWidth());
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) { //调整进度条位置
                float targetProgress = ((progressKnob.getRight() - progressBg.getX()) - 40) / (progressBg.getWidth() - 40) * player.getStepCount();
                player.setIndex((int) targetProgress);
                dragging = false;
            }
        });

    }

    public void setProgress(float progress) {
        // Inverse of the touchUp mapping: on a 540-wide track, progress 0.5 gives (500 × 0.5) + 40
        // = 290.
        progressBar.setWidth((progressBg.getWidth() - 40) * progress + 40);
        if (!dragging) {
            // Keeps the knob's right edge on the fill's right edge, except while the user is
            // dragging.
            progressKnob.setX(progressBar.getRight() - progressKnob.getWidth());
        }
    }


    public void bindPlayer(ResumableActor player) {
        this.player = player;
        // A newly bound player is shown as playing until act polls its real state.
        playButton.setChecked(true);
    }

    @Override
    public void act(float delta) { ///// 控制条状态
        super.act(delta);
        // Each frame, for example, start index 150 of 300 steps gives progress 0.5; a player that
        // is not loaded shows the play icon.
        if (player.isLoaded()) {
            setProgress((player.getStartIndex() * 1.0f) / player.getStepCount());
            playButton.setChecked(true);
        } else {
            playButton.setChecked(false);
        }
    }

    /**
     * Only the shade is disposed here; the atlas regions come from the shared Assets instance.
     */
    @Override
    public void dispose() {
        try {
            if (shade != null) {
                shade.dispose();
            }
        } catch (Exception ex) {

        }
    }
}
