/*
 * A self-attaching modal: construction sizes the group to the stage, lays a translucent mask over
 * it, centres the content texture and adds the group to the stage. Tapping the image fades the
 * whole group out over 0.5 s, removes it and runs the optional callback. Removal calls dispose,
 * which frees both the mask texture and the content texture, so the group takes ownership of the
 * texture it is given.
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

public class ModalMaskGroup extends Group implements Disposable {
    private Texture contentTexture;
    private Texture maskTexture;
    private boolean disposed, closing;

    public ModalMaskGroup(BaseStage2 stage, Texture contentTexture, final Runnable onClick) {
        this.contentTexture = contentTexture;
        setSize(stage.getWidth(), stage.getHeight());
        // A 3x3 nine-patch with 1-pixel borders is stretched over the group; Color(0x55) is an
        // RGBA8888 int, giving black at a lower alpha than the coupon mask uses.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0x55));
        pixmap.fill();
        DisposableImage mask = new DisposableImage(new NinePatchDrawable(new NinePatch(maskTexture = new Texture(pixmap), 1, 1, 1, 1)));
        pixmap.dispose();
        mask.setSize(getWidth(), getHeight());
        addActor(mask);
        final DisposableImage image = new DisposableImage(contentTexture);
        // The image keeps its texture size and is centred without scaling.
        image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
        addActor(image);
        image.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The fade starts first, so onClick runs while the group is still attached.
                fadeAndRemove();
                if (onClick != null) onClick.run();
            }
        });
        stage.addActor(this);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            if (maskTexture != null) {
                maskTexture.dispose();
                maskTexture = null;
            }
            if (contentTexture != null) {
                contentTexture.dispose();
                contentTexture = null;
            }
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Removal from the stage is the cue to free the textures.
        if (stage == null) {
            dispose();
        }
    }

    private void fadeAndRemove() {
        // closing stops repeated taps during the fade from adding more fade-and-remove sequences.
        if (!closing) {
            closing = true;
            this.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ModalMaskGroup.this.remove();
                }
            })));
        }
    }
}
