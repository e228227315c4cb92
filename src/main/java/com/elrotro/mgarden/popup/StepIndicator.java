/*
 * Draws a row of small bars, one per step, with the bar at activeIndex fully opaque and the rest
 * at half opacity, centred near the bottom of the stage. Both textures are generated in the
 * constructor and freed in dispose.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;

public class StepIndicator extends Actor implements Disposable {
    int segmentCount;//分段数量
    int activeIndex;//激活的索引
    Texture inactiveTexture;//没有激活的Texture
    Texture activeTexture;//激活的Texture

    public StepIndicator(int segmentCount, int activeIndex) {
        this.segmentCount = segmentCount;
        this.activeIndex = activeIndex;
        Pixmap pixmap = new Pixmap(16, 4, Pixmap.Format.RGBA8888);
        // Same colour as the active bar, with its alpha multiplied by 0.5.
        pixmap.setColor(new Color(new Color(0xfaf6ecff).mul(1, 1, 1, 0.5f)));
        pixmap.fillRectangle(0, 0, 16, 4);
        inactiveTexture = new Texture(pixmap);
        pixmap.dispose();
        pixmap = new Pixmap(16, 4, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0xfaf6ecff));
        pixmap.fillRectangle(0, 0, 16, 4);
        activeTexture = new Texture(pixmap);
        pixmap.dispose();
        // Each bar is 16 wide with a 16-wide gap, so n bars span (2n-1)*16; for 3 bars the width
        // is 80 and the bars start at x offsets 0, 32 and 64.
        setSize((segmentCount * 2 - 1) * 16, 4);
    }

    /**
     * Takes effect on the next draw; an index outside 0..segmentCount-1 leaves every bar inactive.
     */
    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Centres horizontally and sits 15 units above the stage's bottom edge.
            setPosition((stage.getWidth() - getWidth()) / 2, 15);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // After dispose both textures are null, so nothing is drawn; drawing ignores the actor's
        // colour and parentAlpha.
        if (activeTexture != null && inactiveTexture != null) {
            for (int i = 0; i < segmentCount; i++) {
                if (i == activeIndex) {
                    batch.draw(activeTexture, getX() + i * 2 * activeTexture.getWidth(), getY(), activeTexture.getWidth(), activeTexture.getHeight());
                } else {
                    batch.draw(inactiveTexture, getX() + i * 2 * inactiveTexture.getWidth(), getY(), inactiveTexture.getWidth(), inactiveTexture.getHeight());
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Nulling each field makes a second dispose harmless.
        if (null != activeTexture) {
            activeTexture.dispose();
            activeTexture = null;
        }
        if (null != inactiveTexture) {
            inactiveTexture.dispose();
            inactiveTexture = null;
        }
    }
}
