/*
 * A group holding one image: it positions itself near the stage's top-left when attached, and its
 * picture can be swapped by URI, though only assets URIs change it.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.utils.ui.BaseStage2;

import java.net.URI;

public class ImageLinkBanner extends Group {
    TextureAtlas atlas;
    Image image;

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            if (stage instanceof BaseStage2) {
                // On a BaseStage2, the group's top-left corner sits 20 inside the left inset and
                // 20 below the top edge.
                setPosition(((BaseStage2) stage).getLeftInset() + 20, stage.getHeight() - 20, Align.top | Align.left);
            } else {
                // Otherwise x equals the group's own width, and its top sits 50 below the stage
                // top.
                setPosition(getWidth(), stage.getHeight() - getHeight() - 50);
            }
        }
    }

    public void setImageFromUri(URI uri) {
        if (uri.getScheme().toLowerCase().equals("assets")) {
            image.setDrawable(new TextureRegionDrawable(atlas.findRegion(uri.getAuthority())));
        } else if (uri.getScheme().toLowerCase().equals("http") || uri.getScheme().toLowerCase().equals("https")) {
            // Remote images are not handled
        } else if (uri.getScheme().toLowerCase().equals("file")) {
            // Local file images are not handled
        }
    }
}
