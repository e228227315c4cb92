/*
 * An actor that draws its texture across its width and slides it left by 0.5 units per frame,
 * wrapping seamlessly; it sits 40 below the stage top and owns its texture.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;

public class ScrollingBackground extends Actor implements Disposable {
    private Texture texture;
    float offsetX = 0;

    public ScrollingBackground(Texture texture) {
        this.texture = texture;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setSize(texture.getWidth(), texture.getHeight());
            setY(stage.getHeight() - getHeight() - 40);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // A fixed step on every act call, independent of delta.
        offsetX -= .5f;
    }

    // Two copies side by side keep the scrolling texture seamless
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Java's % keeps the sign of offsetX, so offsetX % width lies in (-width, 0]; for example,
        // width 800 and offsetX -1000.5 draw the two copies at -200.5 and 599.5.
        batch.draw(texture, offsetX % getWidth(), getY(), getWidth(), getHeight(), 0f, 1f, 1f, 0f);
        batch.draw(texture, offsetX % getWidth() + getWidth(), getY(), getWidth(), getHeight(), 0f, 1f, 1f, 0f);
    }

    @Override
    public void dispose() {
        // Disposes the texture passed to the constructor, so callers must not use it afterwards.
        texture.dispose();
        texture = null;
    }
}
