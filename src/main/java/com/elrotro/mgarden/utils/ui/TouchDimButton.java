/*
 * Image button that darkens its red, green and blue to 0.8 while pressed and restores them to 1 on
 * release, leaving alpha unchanged. Each constructor forwards to the matching DisposableImage
 * constructor and then attaches the same dimming listener, so a change to the tint must be
 * repeated in all five.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TouchDimButton extends DisposableImage {
    public TouchDimButton(String filename) {
        super(filename);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 0.8f;
                getColor().g = 0.8f;
                getColor().b = 0.8f;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restoring to exactly 1 also replaces any tint set on the image elsewhere.
                getColor().r = 1;
                getColor().g = 1;
                getColor().b = 1;
            }
        });
    }

    /**
     * Same dimming as the file-name form, built from a texture region.
     */
    public TouchDimButton(TextureRegion region) {
        super(region);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 0.8f;
                getColor().g = 0.8f;
                getColor().b = 0.8f;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 1;
                getColor().g = 1;
                getColor().b = 1;
            }
        });
    }

    /**
     * Same dimming, built from a named atlas region.
     */
    public TouchDimButton(TextureAtlas atlas, String regionName) {
        super(atlas, regionName);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 0.8f;
                getColor().g = 0.8f;
                getColor().b = 0.8f;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 1;
                getColor().g = 1;
                getColor().b = 1;
            }
        });
    }

    /**
     * Same dimming, built from a whole texture.
     */
    public TouchDimButton(Texture texture) {
        super(texture);
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 0.8f;
                getColor().g = 0.8f;
                getColor().b = 0.8f;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 1;
                getColor().g = 1;
                getColor().b = 1;
            }
        });
    }

    /**
     * No-argument form; the dimming listener is attached as in the others.
     */
    public TouchDimButton(){
        super();
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 0.8f;
                getColor().g = 0.8f;
                getColor().b = 0.8f;
                return true;
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                getColor().r = 1;
                getColor().g = 1;
                getColor().b = 1;
            }
        });
    }
}
