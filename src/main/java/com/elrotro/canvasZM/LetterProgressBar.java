/*
 * Draws a horizontal bar with one node per letter and eases its fill toward a target fraction over
 * time. The constructor loads the background and fill textures and a looping effect, then spaces
 * the node images evenly with letter images centred on them. updateProgress sets the target and a
 * duration proportional to the distance, and act moves crtProgress and the effect along each
 * frame. When nothing is animating, act fades the effect out and runs the finish callback once.
 */
package com.elrotro.canvasZM;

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

public class LetterProgressBar extends BaseGroup {
	private BaseImage letterImages[];
	private Vector2 pPosition = new Vector2();
	private Vector2 bPosition = new Vector2();
	/**
	 * Fraction of the fill currently drawn, from 0 toward distProgress.
	 */
	private float crtProgress = 0;
	private float distProgress = 0;
	private ArrayList<BaseImage> mBaseImageList = new ArrayList<BaseImage>(5);

	private Texture progress, background;
	private TextureAtlas atlas;
	private SpineGroup effect;

	private Runnable finish;

	private LetterBean bean;
	/**
	 * Seconds for a full 0-to-1 sweep; moving from 0.25 to 0.75 takes 10 * 0.5 = 5 seconds.
	 */
	float totalDuration = 10;
	float duration = 0;

	public LetterProgressBar(TextureAtlas atlas, LetterBean bean) {
		this.bean = bean;
		this.atlas = atlas;

		background = (Texture) Resource.getResource().get("common/canvasZM/img/bg_progress.png");
		setSize(background.getWidth(), background.getHeight());
		// Overrides the background height, so bPosition.y centres the textures vertically within
		// 53 px.
		setHeight(53);
		progress = (Texture) Resource.getResource().get("common/canvasZM/img/progress.png");

		effect = new SpineGroup("common/canvasZM/anim/loading.atlas");
		effect.playAnim("idle", true);
		effect.setVisible(false);
		addActor(effect);

		int length = bean.getLetters().length;
		for (int i = 0; i < length; i++) {
			BaseImage baseImage = new BaseImage("common/canvasZM/img/node.png");
			// Node i sits at width*(i+1)/length, so the last node is at the right edge; with 4
			// letters and width 400 the x values are 100, 200, 300, 400.
			baseImage.setPosition(getWidth() * (i + 1) / length, getHeight() / 2, Align.center);
			Base.intPos(baseImage);
			addActor(baseImage);
			mBaseImageList.add(baseImage);
		}

		bPosition.set((getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2);
		pPosition.set((getWidth() - progress.getWidth()) / 2, (getHeight() - progress.getHeight()) / 2);

		// Must follow the loop, since addHanzi centres each letter on mBaseImageList.get(i).
		addHanzi(bean);
	}

	void addHanzi(LetterBean bean) {
		letterImages = new BaseImage[bean.getLetters().length];
		for (int i = 0; i < bean.getLetters().length; i++) {
			LetterBean.Letter node = bean.getLetters()[i];
			BaseImage image = mBaseImageList.get(i);
			letterImages[i] = new BaseImage(atlas.findRegion("progress1_" + node.getName().toUpperCase()));
			letterImages[i].setPosition(image.getX() + (image.getWidth() - letterImages[i].getWidth()) / 2,
					image.getY() + (image.getHeight() - letterImages[i].getHeight()) / 2);
			addActor(letterImages[i]);
		}

	}

	public void updateProgress(float progressD) {
		if (progressD > 1) {
			progressD = 1;
		}
		distProgress = progressD;

		// Measured from the fill as it is drawn now, so a call made mid-animation restarts the
		// easing from there.
		duration = totalDuration * Math.abs(progressD - crtProgress);
	}

	public void red(int index) {
		letterImages[index].setDrawable(atlas.findRegion("progress2_" + bean.getLetters()[index].getName().toUpperCase()));
	}

	public void setFinish(Runnable finish) {
		this.finish = finish;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (duration > 0) {
			duration -= delta;
			if (duration > 0) {
				// Adds this frame's share of the remaining gap, delta over the time left before
				// this frame, so the fill reaches the target just as the time runs out, whatever
				// the frame rate.
				crtProgress += (distProgress - crtProgress) * delta / (duration + delta);
			} else {
				// last frame of the animation: land exactly on the target
				crtProgress = distProgress;
			}
			if (!effect.isVisible()) {
				effect.setColor(1, 1, 1, 1);
				effect.setVisible(true);
			}
			effect.setPosition(crtProgress * progress.getWidth() + 5, getHeight() / 2);
		} else {
			duration = 0;
			if (effect.isVisible()) {
				effect.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.visible(false)));
			}
			// Also fires on the first frame with no animation pending, even before any
			// updateProgress call.
			if (finish != null) {
				finish.run();
				finish = null;
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(background, getX() + bPosition.x, getY() + bPosition.y, 0, 0, background.getWidth(), background.getHeight());
		// Width is truncated to whole pixels: 0.5 of a 300 px texture draws 150.
		batch.draw(progress, getX() + pPosition.x, getY() + pPosition.y, 0, 0, (int) (crtProgress * progress.getWidth()), progress.getHeight());
		super.draw(batch, parentAlpha);
	}
}
