/*
 * A full-screen video player screen. play rebuilds the controls, records the current screen as
 * pendingScreen, creates the player on first use, loads the absolute path and transitions in. The
 * player's setOnStart callback marks playback finished and shows the controls, and tapping the
 * player toggles them. Leaving by back press or the back button returns to pendingScreen and then
 * calls release, which frees the player and controls so the next play builds them anew.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.platform.Platform;

public class VideoScreen extends BaseStage2 {

    /**
     * Set by the player's setOnStart callback and cleared by play and restart; VideoControls reads
     * it to decide between restart and resume.
     */
    boolean finished;

    protected VideoControls controls;
    protected ResumableActor player;
    private FileHandle videoFile;

    @Override
    public void onInit() {

    }

    private void setupVideo() {

        player = Platform.get().getAppManager().createVideo();
        player.setOnStart(new Runnable() {

            @Override
            public void run() {
                finished = true;
                controls.show();
            }
        });
        // l is the fraction of the width left after both insets; for example, a 1423-wide stage
        // with 200 insets gives about 0.72, so the video is scaled by 0.72 and centred, while 60
        // insets give about 0.92 and full-screen size.
        float l = (getWidth() - getLeftInset() * 2) / getWidth();
        if (l < 0.8f) {// 纵屏适配处理
            player.setSize(getWidth() * l, l * getHeight());
            player.setPosition((getWidth() - player.getWidth()) / 2,
                    (getHeight() - player.getHeight()) / 2);
        } else {// 横屏适配处理
            player.setSize(getWidth(), getHeight());
            player.setPosition(0, 0);
        }
        player.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The controls' parent is null after hide removes them, so a tap shows them;
                // otherwise it hides them.
                if (controls.getParent() == null) {
                    controls.show();
                } else
                    controls.hide();
            }
        });
    }

    /**
     * Rewinds to step 0, resumes playback, and clears finished so the play button resumes instead
     * of restarting.
     */
    public void restart() {
        finished = false;
        player.setIndex(0);
        player.onResume();
    }

    public void play(String path) {
        // Controls from an earlier play are removed and disposed before fresh ones are built for
        // this run.
        if (controls != null) {
            controls.remove();
            controls.dispose();
            controls = null;
        }
        controls = new VideoControls(this);
        finished = false;
        pendingScreen = GameLauncher.getInstance().getCurrentScreen();
        // The player is reused across play calls until release or dispose sets it to null.
        if (player == null) {
            setupVideo();
        }
        this.videoFile = Gdx.files.absolute(path);
        player.loadFromFile(this.videoFile);
        controls.bindPlayer(player); // 关联
        addActors(player);
        SceneTransition.transition(pendingScreen, this, null);
    }

    @Override
    public void releaseMusic() {
        super.releaseMusic();
        if (player != null) {
            player.onPause();
        }
    }

    public void release() {
        if (player != null) {
            player.onPause();
            player.dispose();
            player.remove();
            player = null;
        }
        if (controls != null) {
            controls.remove();
            controls.dispose();
            controls = null;
        }
    }

    /**
     * Resumes playback and makes playback resume again on done; it dereferences player, so play
     * must have created one.
     */
    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        player.onResume();
        player.setOnDone(new Runnable() {
            @Override
            public void run() {
                player.onResume();
            }
        });
    }

    @Override
    public void onBackPressed() {
        SceneTransition.transition(this, pendingScreen, new Runnable() {
            @Override
            public void run() {
                release();
            }
        });

    }

    /**
     * Frees the player; the controls are left to release.
     */
    @Override
    public void dispose() {
        super.dispose();
        if (player != null) {
            player.dispose();
            player.remove();
            player = null;
        }
    }

}
