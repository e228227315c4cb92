/*
 * Draws a horizontal progress bar with one slot image per word of the WriteBean, a character image
 * centred on each slot and a circle at the right edge. updateProgress sets a target fraction and a
 * time budget. act then eases crtProgress toward the target each frame and moves a spine effect
 * along the fill's leading edge. When no time is left, act fades the effect and runs the finish
 * callback. red swaps one character to its "progress2_" region, and draw paints the background and
 * the partial fill beneath the child actors.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;

public class HanzProgressBar extends BaseGroup {
    private TextureAtlas atlas;
    private Texture background;
    private Runnable finish;
    private SpineGroup effect;
    /**
     * Holds one image per word, in the same order as bean.getWord(), so red(index) can reach a
     * character by its word index.
     */
    private BaseImage[] zi;
    private Vector2 pPosition = new Vector2();
    /**
     * These offsets centre the background and fill textures in the group and are added to
     * getX()/getY() when drawing.
     */
    private Vector2 bPosition = new Vector2();
    /**
     * crtProgress is the fraction currently drawn and distProgress is the target fraction.
     */
    private float crtProgress = 0.0f;
    private float distProgress = 0.0f;
    private ArrayList<BaseImage> mBaseImageList = new ArrayList<>(5);
    float totalDuration = 10.0f;
    /**
     * Seconds of animation left; act animates only while this is above zero.
     */
    float duration = 0.0f;
    private Texture progress;
    private BaseImage circle;
    private WriteBean bean;

    public HanzProgressBar(TextureAtlas atlas, WriteBean bean) {
        this.bean = bean;
        this.atlas = atlas;
        this.background = (Texture) Resource.getResource().get("common/canvasXZ/hz/imgs/bg_progress.png");
        setSize(this.background.getWidth(), this.background.getHeight());
        // The height is forced to 88 after the size is taken from the background, so the
        // background's own height can differ from the group's.
        setHeight(88.0f);
        this.progress = (Texture) Resource.getResource().get("common/canvasXZ/xz/img/progress.png");
        this.effect = new SpineGroup("common/canvasXZ/xz/anim/loading.atlas");
        this.effect.playAnim("idle", true);
        this.effect.setVisible(false);
        addActor(this.effect);
        int lengths = bean.getWord().length;
        for (int i = 0; i < lengths; i++) {
            BaseImage baseImage = new BaseImage("common/canvasXZ/xz/img/jin_du_2.png");
            // Word slots are spaced evenly. Example: with 3 words, the centres are at 1/4, 2/4 and
            // 3/4 of the width.
            baseImage.setPosition((getWidth() * (i + 1)) / (lengths + 1), getHeight() / 2.0f, Align.center);
            Base.intPos(baseImage);
            addActor(baseImage);
            this.mBaseImageList.add(baseImage);
        }
        // Example: a background 90 pixels tall in the 88-pixel group gives a y offset of -1, and x
        // is 0 because the width came from the background.
        this.bPosition.set((getWidth() - this.background.getWidth()) / 2.0f, (getHeight() - this.background.getHeight()) / 2.0f);
        this.pPosition.set((getWidth() - this.progress.getWidth()) / 2.0f, (getHeight() - this.progress.getHeight()) / 2.0f);
        // This must run after the slot loop because addHanzi reads mBaseImageList by word index.
        addHanzi(bean);
        this.circle = new BaseImage("common/canvasXZ/xz/img/jin_du_3.png");
        this.circle.setPosition(getWidth(), getHeight() / 2.0f, Align.center);
        Base.intPos(this.circle);
        addActor(this.circle);
    }

    void addHanzi(WriteBean bean) {
        this.zi = new BaseImage[bean.getWord().length];
        for (int i = 0; i < bean.getWord().length; i++) {
            WriteBean.Node node = bean.getWord()[i];
            BaseImage image = this.mBaseImageList.get(i);
            this.zi[i] = new BaseImage(this.atlas.findRegion("progress1_" + node.getName()));
            // Centres each character on its slot's bottom-left position, which Base.intPos may
            // have rounded.
            this.zi[i].setPosition(image.getX() + ((image.getWidth() - this.zi[i].getWidth()) / 2.0f), image.getY() + ((image.getHeight() - this.zi[i].getHeight()) / 2.0f));
            addActor(this.zi[i]);
        }
    }

    public void updateProgress(float progressD) {
        if (progressD > 1.0f) {
            // Only values above 1 are clamped; smaller values are stored as given.
            progressD = 1.0f;
        }
        this.distProgress = progressD;
        // Time to animate scales with the distance to cover. Example: going from 0.2 to 0.5 takes
        // 3 seconds of the 10 second total.
        this.duration = this.totalDuration * Math.abs(this.distProgress - this.crtProgress);
    }

    public void red(int index) {
        // The index must be below the word count, or the array access throws.
        this.zi[index].setDrawable(this.atlas.findRegion("progress2_" + this.bean.getWord()[index].getName()));
    }

    public void setFinish(Runnable finish) {
        this.finish = finish;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The first frame with no time left also clamps any negative leftover to zero below.
        if (this.duration > 0.0f) {
            this.duration -= delta;
            if (this.duration > 0.0f) {
                // Moves the share delta/(time left before this frame) of the remaining gap each
                // frame, so the bar reaches the target just as the time runs out.
                this.crtProgress += ((this.distProgress - this.crtProgress) * delta) / (this.duration + delta);
            } else {
                // the remaining time fits into this frame
                this.crtProgress = this.distProgress;
            }
            if (!this.effect.isVisible()) {
                // Alpha is reset to 1 because an earlier fade-out leaves the effect transparent.
                this.effect.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                this.effect.setVisible(true);
            }
            // Example: at crtProgress 0.5 with a 400-pixel fill texture, the effect sits at x 205.
            this.effect.setPosition((this.crtProgress * this.progress.getWidth()) + 5.0f, getHeight() / 2.0f);
            return;
        }
        this.duration = 0.0f;
        if (this.effect.isVisible()) {
            this.effect.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
        }
        // finish runs once, on the first frame with no animation left, and is then cleared.
        Runnable runnable = this.finish;
        if (runnable != null) {
            runnable.run();
            this.finish = null;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(this.background, getX() + this.bPosition.x, getY() + this.bPosition.y, 0, 0, this.background.getWidth(), this.background.getHeight());
        // Only the left part of the progress texture, in proportion to crtProgress, is drawn.
        batch.draw(this.progress, getX() + this.pPosition.x, getY() + this.pPosition.y, 0, 0, (int) (this.progress.getWidth() * this.crtProgress), this.progress.getHeight());
        // Children are drawn after the two textures so slots, characters, effect and circle appear
        // on top of the bar.
        super.draw(batch, parentAlpha);
    }
}
