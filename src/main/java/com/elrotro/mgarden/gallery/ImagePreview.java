/*
 * Full-screen overlay that animates a framed copy of a gallery picture from a tile's position and
 * size to a centered panel, and back again on close. The constructor only records the tile's stage
 * location and size and builds a translucent black backdrop. The panel, backdrop image and close
 * button are built in setStage, because their sizes depend on the stage. Callers must add the
 * preview to a stage before setImage, since setImage sizes the picture from the panel.
 */
package com.elrotro.mgarden.gallery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

public class ImagePreview extends Group {
    private Drawable background;
    private Vector2 origin;
    private Group panel;
    private DisposableImage image;
    private float originWidth;
    private float originHeight;
    private TouchDimButton closeButton;

    public ImagePreview(Vector2 originLocation, float originWidth, float originHeight) {
        this.origin = originLocation;

        this.originWidth = originWidth;
        this.originHeight = originHeight;
        image = new DisposableImage();

        // A 3x3 pixmap of black at 60% alpha, stretched as a nine-patch, dims whatever lies behind
        // the preview.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
        pixmap.setColor(new Color(0f, 0f, 0f, 0.6f));
        pixmap.fill();
        background = new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1));
        pixmap.dispose();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setSize(stage.getWidth(), stage.getHeight());
            DisposableImage bg = new DisposableImage(background);
            bg.setSize(getWidth(), getHeight());
            addActor(bg);
            // Tapping the dimmed backdrop closes the preview; the panel is added after the
            // backdrop and is hit first, so taps on the picture don't close it.
            bg.clearListeners();
            bg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    close();
                }
            });
            panel = new Group();
            panel.setHeight(getHeight() * 0.9f);
            // The panel is 90% of the stage height with a fixed width-to-height ratio, and the
            // picture inside keeps the tile's 90% by 80% inset.
            panel.setWidth(1.2656515f * panel.getHeight());
            DisposableImage child = new DisposableImage("classes/gallery/imgs/bai_ban.png");
            child.setSize(panel.getWidth(), panel.getHeight());
            panel.addActor(child);
            image.setSize(panel.getWidth() * 0.9f, panel.getHeight() * 0.8f);
            image.setPosition((panel.getWidth() - image.getWidth()) / 2, (panel.getHeight() - image.getHeight()) / 2);
            panel.addActor(image);
            panel.setPosition(origin.x, origin.y);
            addActor(panel);
            // The default origin of (0,0) scales the panel around its bottom-left corner, so
            // placed at origin with a scale of tile size over panel size it lies exactly over the
            // tile, e.g. a 360-wide tile on a 1200-wide panel gives 0.3.
            panel.setScale(originWidth / panel.getWidth(), originHeight / panel.getHeight());

            closeButton = new TouchDimButton("classes/common/imgs/ic_close.png");
            // Puts the button at the top-right corner of the centered panel, with 30% of the
            // button hanging outside it.
            closeButton.setPosition((getWidth() - panel.getWidth()) / 2 + panel.getWidth() - closeButton.getWidth() * 0.7f,
                    (getHeight() - panel.getHeight()) / 2 + panel.getHeight() - closeButton.getHeight() * 0.7f);
            closeButton.setVisible(false);
            addActor(closeButton);
            closeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    close();
                }
            });
            panel.addAction(Actions.parallel(Actions.moveTo((getWidth() - panel.getWidth()) / 2, (getHeight() - panel.getHeight()) / 2, 0.3f)
                    , Actions.scaleTo(1, 1, 0.3f)));
            // The close button appears only after the 0.3 s grow animation.
            addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisible(true);
                }
            })));
        }
    }

    private void close() {
        closeButton.setVisible(false);
        // Reverses the opening: the panel shrinks back onto the tile over 0.3 s, and the whole
        // overlay is removed once that ends.
        panel.addAction(Actions.parallel(Actions.moveTo(origin.x, origin.y, 0.3f)
                , Actions.scaleTo(originWidth / panel.getWidth(), originHeight / panel.getHeight(), 0.3f)));
        addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
    }

    public void setImage(Drawable drawable) {
        if (image != null) {
            image.setDrawable(drawable);
            image.setSize(panel.getWidth() * 0.9f, panel.getHeight() * 0.8f);
            image.setPosition((panel.getWidth() - image.getWidth()) / 2, (panel.getHeight() - image.getHeight()) / 2);
        }
    }
}
