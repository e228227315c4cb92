/*
 * Draws a three-star rating: three empty star textures 5 units apart, overlaid with the fill
 * texture clipped to the progress. Each third of the range fills one star, from left to right, and
 * a progress of 1 or more fills all three.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

/**
 * -- <星号评级条>
 */

public class StarRating extends Actor implements Disposable {

    Texture emptyTexture;
    Texture fillTexture;
    /**
     * Read as a fraction of three stars, with 1/3 per star.
     */
    private float progress;

    public StarRating(Texture emptyTexture, Texture fillTexture) {

        this.emptyTexture = emptyTexture;
        this.fillTexture = fillTexture;
        // 星号 *3 // 间隔 5 *2
        setSize(emptyTexture.getWidth() * 3 + 5 * 2, emptyTexture.getHeight());
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The actor's own alpha is overwritten with the parent's alpha on every draw.
        getColor().a = parentAlpha;
        batch.setColor(getColor());
        // 星号间隔 5
        batch.draw(emptyTexture, getX(), getY());
        batch.draw(emptyTexture, getX() + emptyTexture.getWidth() + 5,
                   getY());
        batch.draw(emptyTexture, getX() + emptyTexture.getWidth() * 2 + 5 * 2,
                   getY());

        if (progress >= 1f) {
            batch.draw(fillTexture, getX(), getY());
            batch.draw(fillTexture, getX() + fillTexture.getWidth() + 5,
                       getY());
            batch.draw(fillTexture, getX() + fillTexture.getWidth() * 2 + 5 * 2,
                       getY());

        } else if (progress >= 2f / 3f) {
            batch.draw(fillTexture, getX(), getY());
            batch.draw(fillTexture, getX() + fillTexture.getWidth() + 5,
                       getY());
            // The last star is drawn from its left edge with width w * 3 * (progress - 2/3); for
            // progress 0.9 and w 30, that is 30 * 0.7 = 21.
            batch.draw(fillTexture, getX() + fillTexture.getWidth() * 2 + 5 * 2,
                       getY(),
                       0, 0, (int) (fillTexture.getWidth() * (3 * (progress - 2 / 3f))),
                       fillTexture.getHeight());

        } else if (progress >= 1f / 3f) {
            // Between 1/3 and 2/3 the first star is full and the second is partly filled; progress
            // 0.5 fills half its width.
            batch.draw(fillTexture, getX(), getY());
            batch.draw(fillTexture, getX() + fillTexture.getWidth() + 5,
                       getY(),
                       0, 0, (int) (fillTexture.getWidth() * (3 * (progress - 1 / 3f))),
                       fillTexture.getHeight());
        } else {
            batch.draw(fillTexture, getX(), getY(), 0, 0,
                       (int) (fillTexture.getWidth() * (3 * progress)),
                       fillTexture.getHeight());
        }
    }

    /**
     * Only detaches the actor; the two textures are not disposed here.
     */
    public void dispose() {
        remove();
    }

}
