/*
 * Full-stage popup that shows one picture over a tinted backdrop. Tapping the picture fades the
 * whole group out over half a second, removes it from the stage and then runs the caller's
 * callback. The constructor builds a small solid texture for the backdrop and adds the popup to
 * the given stage itself, so constructing it is enough to show it. Removal leads to
 * setStage(null), which frees the texture.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Disposable;

import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class AlertDialog2 extends Group implements Disposable {
    /**
     * Set by the first close and never cleared; both the click handler and close check it, so
     * repeated taps during the fade start no second fade and no second callback.
     */
    private boolean closing;
    private Texture solidTexture;
    private Runnable pendingClose;

    public AlertDialog2(BaseStage2 stage, String picPath, final Runnable onClose) {
        setSize(stage.getWidth(), stage.getHeight());
        Pixmap pixmap;
        // A 3x3 pixmap with 1-pixel borders on every side of the NinePatch leaves a single centre
        // pixel, which stretches to any size.
        pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0x55));
        pixmap.fill();
        solidTexture = new Texture(pixmap);
        DisposableImage bg = new DisposableImage(new NinePatchDrawable(new NinePatch(solidTexture, 1, 1, 1, 1))
        );
        // The pixmap can be freed here because the Texture has already taken its pixels.
        pixmap.dispose();
        bg.setSize(getWidth(), getHeight());
        addActor(bg);
        DisposableImage pic = new DisposableImage(picPath);
        // Centres the picture using its own natural size, which is not changed.
        pic.setPosition((getWidth() - pic.getWidth()) / 2, (getHeight() - pic.getHeight()) / 2);
        addActor(pic);

        pic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (closing) {
                    return;
                }
                // The callback runs once, after the 0.5 s fade finishes and the popup is removed.
                pendingClose = onClose;
                close();
            }
        });

        {
            // Attaching calls setStage with a non-null stage, so dispose is not triggered here.
            stage.addActor(this);
        }
    }

    @Override
    public void dispose() {
        if (this.solidTexture != null) {
            this.solidTexture.dispose();
            this.solidTexture = null;
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {
            // remove() in close leads here with null, freeing the texture as soon as the popup
            // leaves the stage; dispose nulls the field, so a later call does nothing.
            dispose();
        }
    }

    void close() {
        if (!closing) {
            closing = true;
            this.addAction(sequence(fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Removal comes before the callback, so the callback runs with the popup
                    // already off the stage.
                    AlertDialog2.this.remove();
                    if (pendingClose != null) {
                        pendingClose.run();
                    }
                }
            })));
        }
    }
}
