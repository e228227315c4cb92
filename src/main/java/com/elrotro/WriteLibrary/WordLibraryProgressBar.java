/*
 * A scene2d group that draws a horizontal fill bar over a background texture, with one marker
 * image for each character of the bean's word spaced along it and a character image centred on
 * each marker. updateProgress sets a target fraction and a time to reach it that grows with the
 * distance. act eases crtProgress toward the target each frame and moves a looping spine effect
 * along the fill edge. Once it arrives, act fades the effect out and runs the finish callback
 * once. draw crops the fill texture to crtProgress of its width, and red swaps the character
 * images between two region sets.
 */
package com.elrotro.WriteLibrary;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.canvasXZDemo.WriteBean;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.HashMap;

public class WordLibraryProgressBar extends BaseGroup {
    private Texture background;
    private Texture progress;
    private Vector2 pPosition = new Vector2();
    private Vector2 bPosition = new Vector2();
    private SpineGroup effect;
    private float crtProgress = 0;
    private float distProgress = 0;
    private ArrayList<BaseImage> mBaseImageList = new ArrayList<>(5);
    private HashMap<String, TextureRegion> regionMap;
    private BaseImage zi[];
    float totalDuration = 2;
    float duration = 0;

    public WordLibraryProgressBar(HashMap<String, TextureRegion> regionMap, WriteBean bean) {
        this.regionMap = regionMap;
        background = (Texture) Resource.getResource().get("common/canvasXZ/hz/imgs/bg_progress.png");
        setSize(background.getWidth(), background.getHeight());
        // The width comes from the background, but the height is forced to 88; bPosition below
        // then centres the background vertically inside that height.
        setHeight(88);
        progress = (Texture) Resource.getResource().get("common/canvasXZ/xz/img/progress.png");
        effect = new SpineGroup("common/canvasXZ/xz/anim/loading.atlas");
        effect.playAnim("idle", true);
        effect.setVisible(false);
        addActor(effect);
        int count = bean.getWord().length;
        for (int i = 0; i < count; ++i) {
            BaseImage baseImage = new BaseImage("common/canvasXZ/xz/img/jin_du_2.png");
            // Markers sit at width*(i+1)/count, so the last one is on the right edge; with count 4
            // and width 400 they are centred at x 100, 200, 300 and 400.
            baseImage.setPosition(getWidth() * (i + 1) / count, getHeight() / 2, Align.center);
            Base.intPos(baseImage);
            addActor(baseImage);
            mBaseImageList.add(baseImage);
        }
        bPosition.set((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);
        pPosition.set((getWidth() - progress.getWidth()) / 2, (getHeight() - progress.getHeight()) / 2);
        addHanzi(bean);
    }

    void addHanzi(WriteBean bean) {
        zi = new BaseImage[bean.getWord().length];
        BaseImage image;
        for (int i = 0; i < bean.getWord().length; ++i) {
            image = mBaseImageList.get(i);

            // The character image for index i is built from the region keyed "progress1_" plus i,
            // and is centred on marker i by the setPosition on the next line.
            zi[i] = new BaseImage(regionMap.get("progress1_" + i));
            zi[i].setPosition(image.getX() + (image.getWidth() - zi[i].getWidth()) / 2, image.getY() + (image.getHeight() - zi[i].getHeight()) / 2);
            addActor(zi[i]);
        }
    }

    public void updateProgress(float progress) {
        // Only values above 1 are clamped; a negative target is stored as given.
        if (progress > 1) {
            progress = 1;
        }
        distProgress = progress;
        // Time grows with distance: with totalDuration 2, moving from 0.25 to 0.75 gives a
        // duration of 1 second.
        duration = totalDuration * Math.abs(distProgress - crtProgress);
    }

    public void red(int i) {
        for (int j = 0; j < zi.length; ++j) {
            // Characters up to and including index i use the "progress2_" region and the rest use
            // "progress1_"; passing -1 resets all of them.
            if (j <= i) {
                zi[j].setDrawable(regionMap.get("progress2_" + j));
            } else {
                zi[j].setDrawable(regionMap.get("progress1_" + j));
            }
        }
    }

    private Runnable finish;

    public void setFinish(Runnable finish) {
        this.finish = finish;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (duration > 0) {
            duration -= delta;
            // Each frame this closes delta over the time left before this frame of the remaining
            // gap, at most all of it, so the fill lands on the target as the time runs out.
            crtProgress += (distProgress - crtProgress) * Math.min(1f, delta / (duration + delta));
            if (!effect.isVisible()) {
                // Alpha is restored because a previous fadeOut leaves the effect transparent.
                effect.setColor(1, 1, 1, 1);
                effect.setVisible(true);
            }
            effect.setPosition(crtProgress * progress.getWidth() + 5, getHeight() / 2);
        } else {
            // This branch runs on every idle frame, so crtProgress snaps exactly to the target.
            duration = 0;
            crtProgress = distProgress;
            effect.setPosition(crtProgress * progress.getWidth() + 5, getHeight() / 2);
            if (effect.isVisible()) {
                effect.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
            }
            if (finish != null) {
                finish.run();
                // Cleared after running so the callback fires only once; a callback set while idle
                // runs on the next act.
                finish = null;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(background, bPosition.x + getX(), bPosition.y + getY(), 0, 0, background.getWidth(), background.getHeight());
        // The source width is truncated to an int: at crtProgress 0.5 and a texture width of 301,
        // 150 pixels are drawn.
        batch.draw(progress, pPosition.x + getX(), pPosition.y + getY(), 0, 0, (int)(crtProgress * progress.getWidth()), progress.getHeight());
        super.draw(batch, parentAlpha);
    }
}
