/*
 * Plays a video centred over a dimmed full-stage backdrop inside a thin frame. Everything is built
 * when the group is added to a stage, and the video is disposed when the group is detached. The
 * video area is the largest 1280:800 rectangle that fits the stage minus the left inset on both
 * sides.
 */
package com.elrotro.mgarden.scene.video2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.ResumableActor;
import com.elrotro.mgarden.utils.platform.Platform;

public class VideoOverlay extends Group implements Disposable {
    ResumableActor video;
    private boolean looping = false;
    private String[] paths;

    public VideoOverlay (boolean loop, String... paths) {
        this.looping = loop;
        this.paths = paths;
    }

    /**
     * Only the first path is loaded. The done callback resumes the video again, so playback
     * repeats until the overlay is disposed.
     */
    private void loadVideo () {
        video = Platform.get().getAppManager().createVideo();
        video.setOnStart(new Runnable() {
            @Override
            public void run() {
                // Removing the overlay detaches it from the stage, which runs setStage(null) and
                // so dispose.
                VideoOverlay.this.remove();
            }
        });
        video.loadFromFile(Gdx.files.internal(paths[0]));
        video.setOnDone(new Runnable() {
            @Override
            public void run() {
                video.onResume();
            }
        });
        video.onResume();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            loadVideo();

            setSize(stage.getWidth(), stage.getHeight());
            Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            // Fills with translucent black to dim the scene behind the video.
            pixmap.setColor(new Color(0x00000088));
            pixmap.fill();
            DisposableImage dimmer = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
            dimmer.setSize(getWidth(), getHeight());
            addActor(dimmer);
            pixmap.dispose();

            float margin, width, height;
            if (stage instanceof BaseStage2) {
                margin = ((BaseStage2) stage).getLeftInset();
            } else {
                margin = 0;
            }
            width = stage.getWidth() - margin * 2;
            height = stage.getHeight();
            // fit a 1280x800 area into the available space
            float nw = height * 1280f / 800f;
            if(nw>width) height = width*800/1280;
            else width = nw;

            video.setSize(width, height);

            pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
            pixmap.setColor(new Color(0x807832FF));
            pixmap.fill();
            DisposableImage img = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
            // Sized 4 larger than the video and centred behind it, giving a 2-pixel frame on each
            // side.
            img.setSize(video.getWidth() + 4, video.getHeight() + 4);
            addActor(img);
            pixmap.dispose();
            img.setPosition((getWidth() - img.getWidth()) / 2, (getHeight() - img.getHeight()) / 2);

            video.setPosition((getWidth() - video.getWidth()) / 2, (getHeight() - video.getHeight()) / 2);
            addActor(video);
        } else {
            dispose();
        }
    }

    @Override
    public void dispose() {
        if (video != null) {
            // Calls onEnter before dispose; video is then set to null so repeated dispose calls do
            // nothing.
            video.onEnter();
            video.dispose();
            video = null;
        }
    }
}
