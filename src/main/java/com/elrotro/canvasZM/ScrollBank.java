/*
 * Draws a horizontal strip of letter cells from a texture, with a frame image marking one selected
 * cell. The strip shows uLength cells from the uppercase texture or lLength from the lowercase
 * one. change() swaps between them by rewriting the "_u.png"/"_l.png" suffix.
 */
package com.elrotro.canvasZM;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class ScrollBank extends BaseGroup {
    /**
     * Cells are 55 wide with 3 between, so four cells span 4 * 55 + 3 * 3 = 229.
     */
    private float width = 55, height = 55, space = 3;

    private Texture bgTexture;
    private BaseImage frame;

    private int current;
    private int uLength, lLength, length;
    private boolean upper;
    private String imgPath;

    public ScrollBank(String imgPath, int uLength, int lLength) {
        current = -1;
        upper = true;

        this.imgPath = imgPath;
        this.uLength = uLength;
        this.lLength = lLength;
        length = uLength;
        reNew();
    }

    public void reNew() {
        bgTexture = Resource.getResource().get(imgPath);
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setSize(width * 4.0f + space * 3.0f, height);
        // A new frame starts at x -200, off the strip, until setNum places it.
        frame = new BaseImage("common/canvasZM/img/show_frame.png", Texture.TextureFilter.Linear);
        frame.setPosition(-200, -3);
    }

    public void setNum(int num) {
        current = num;
        // Frame x is num * 58 - 3, so cell 2 puts it at 113, 3 units left of the cell.
        frame.setPosition(num * (((int) width) + (int) space) - 3, -3f);
        addActor(frame);
    }

    public void reset() {
        current = -1;
        frame.remove();
    }

    public void change() {
        current = -1;
        if (upper) {
            upper = false;
            imgPath = imgPath.replace("_u.png", "_l.png");
            length = lLength;
        } else {
            upper = true;
            imgPath = imgPath.replace("_l.png", "_u.png");
            length = uLength;
        }
        frame.remove();
        reNew();
    }

    /**
     * Draws only the first length cells of the texture, scaled 1.5 about the group's centre,
     * before children such as the frame.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(bgTexture, getX(), getY(),
                getWidth() / 2, getHeight() / 2,
                length * width + (length - 1) * space, height,
                1.5f, 1.5f, 0,
                0, 0,
                (int) (width * length + (length - 1) * space), (int) height,
                false, false);
        super.draw(batch, parentAlpha);
    }
}
