/*
 * Builds a game title bar group with a back button, a five-digit coin counter and a result panel
 * that drops in and then shows up to four clickable stars. The constructor defers building to init
 * on the application thread, so balance needs init to have run first. balance picks the number of
 * stars from the score and stores it in count. Each star click flies that star to the coin bar and
 * lowers count, and when count reaches zero the finish callback runs.
 */
package com.elrotro.widget;

import cn.mirato.actions.BoneBindAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class TitleBar extends BaseGroup {
	private BaseStage stage;
	private Runnable finish;
	private BaseImage backward;
	private BaseImage coinbar;
	private BaseImage[] nums = new BaseImage[10];
	private BaseImage[] xing = new BaseImage[4];
	private SpineGroup balanceKuang;
	private SpineGroup[] stars = new SpineGroup[4];

	/**
	 * Starts at a fixed value, and init's digit split consumes it, leaving only the last digit.
	 */
	private int coinNums = 67892;
	/**
	 * Coin digits from ten-thousands down to ones; each one indexes nums, so it must stay in 0 to
	 * 9.
	 */
	private int wan, qian, bai, shi, ge;
	/**
	 * Stars still to collect: balance sets it and each star click lowers it.
	 */
	private int count = 0;

	private BaseSound sound;

	public TitleBar(BaseStage stage, Runnable finish) {
		this.stage = stage;
		this.finish = finish;

		// Posting to the app thread means every image, sound and spine field is still null when
		// the constructor returns.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
	}

	private void init() {
		backward = new BaseImage("common/ui/titlebar/img/fan_hui_png.png");
		coinbar = new BaseImage("common/ui/titlebar/img/coinbar.png");
		for (int i = 0; i < nums.length; i++) {
			nums[i] = new BaseImage("common/ui/titlebar/img/num" + i + ".png");
		}
		balanceKuang = new SpineGroup("common/ui/titlebar/img/guankajs.atlas");
		for (int i = 0; i < xing.length; i++) {
			xing[i] = new BaseImage("common/ui/titlebar/img/xing.png");
			// Pins each star image to the panel bone at horizontal offsets 230, 80, -70 and -220.
			xing[i].addAction(BoneBindAction.create(balanceKuang.getSpine().getSkeleton().findBone("bone"), balanceKuang, new Vector2(230 - i * 150, -10), Align.center, false));
			balanceKuang.addActor(xing[i]);
		}
		balanceKuang.playAnim("in", false, balanceKuang.animRun("idle", true));

		Base.setPosInt(backward, stage.getOffset(Align.left) + 30, stage.getOffset(Align.top) - 10, Align.topLeft);
		Base.setPosInt(coinbar, stage.getOffset(Align.right) - 150, stage.getOffset(Align.top) - 10, Align.topRight);
		Base.setPosInt(balanceKuang, stage.getWidth() / 2, stage.getOffset(Align.top) - 400, Align.center);

		backward.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				BaseScreen.getScreen().onBack(false);
			}
		});

		// Clamping keeps wan within 0 to 9, so nums[wan] cannot go out of bounds.
		if (coinNums > 99999) {
			coinNums = 99999;
		} else if (coinNums < 0) {
			coinNums = 0;
		}
		// For 67892 this gives wan 6, then qian 7, bai 8, shi 9 and ge 2, with each modulo
		// removing the digit just taken.
		wan = coinNums / 10000;
		coinNums = coinNums % 10000;
		qian = coinNums / 1000;
		coinNums = coinNums % 1000;
		bai = coinNums / 100;
		coinNums = coinNums % 100;
		shi = coinNums / 10;
		coinNums = coinNums % 10;
		ge = coinNums;

		// Depends on coinbar having been positioned above; digits sit 22 px apart.
		nums[wan].setPosition(coinbar.getX() + 73, coinbar.getY() + 25);
		nums[qian].setPosition(coinbar.getX() + 95, coinbar.getY() + 25);
		nums[bai].setPosition(coinbar.getX() + 117, coinbar.getY() + 25);
		nums[shi].setPosition(coinbar.getX() + 139, coinbar.getY() + 25);
		nums[ge].setPosition(coinbar.getX() + 161, coinbar.getY() + 25);

		addActors(backward, coinbar, nums[wan], nums[qian], nums[bai], nums[shi], nums[ge]);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = new SpineGroup("common/ui/titlebar/img/star.atlas");
			stars[i].setSizeToSpine();
			stars[i].setOrigin(Align.center);
			// Places the stars at x 473, 623, 773 and 923.
			stars[i].setPosition(473 + i * 150, 506, Align.center);
			stars[i].getSpine().setSkin("1");
			stars[i].playAnim("get", false, stars[i].animRun("idle", true));
			stars[i].addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					sound.play("click", false);
					Actor actor = event.getListenerActor();
					// The endless spin runs alongside the half-second flight, the 0.2 s fade and
					// scale, and the final removal.
					actor.addAction(Actions.parallel(
							Actions.sequence(
									Actions.moveToAligned(coinbar.getX() + 40, coinbar.getY() + 40, Align.center, .5f),
									Actions.parallel(
											Actions.fadeOut(.2f),
											Actions.scaleTo(1.2f, 1.2f, .2f),
											Actions.run(new Runnable() {
												@Override
												public void run() {
													sound.play("starbar", false);
												}
											})), Actions.removeActor()),
							Actions.forever(Actions.rotateBy(360, 1))));
					// Disabling touch stops a star from being clicked and counted twice.
					actor.setTouchable(Touchable.disabled);
					count--;
					if(count == 0) {
						// The 0.5 s delay fires before the star's own removal at 0.7 s, so the
						// action still runs on an attached actor.
						actor.addAction(Actions.delay(.5f, Actions.run(new Runnable() {
							@Override
							public void run() {
								finish.run();
							}
						})));
					}
 				}
			});
		}

		// The listeners only read sound when a click happens, so creating it after them still
		// works.
		sound = new BaseSound(1);
		sound.add("click", "common/ui/titlebar/sound/sfx_click.mp3");
		sound.add("xialai", "common/ui/titlebar/sound/sfx_banzidiaoxialai.mp3");
		sound.add("starbar", "common/ui/titlebar/sound/sfx_starbar.mp3");
		sound.add("chuxian", "common/ui/titlebar/sound/sfx_xingchuxian.mp3");
	}

	public void balance(int score) {
		// For example, a score of 60 gives 2 stars, 120 is capped at 4, and anything under 25
		// still gives 1.
		count = score / 25;
		if(count > 4) {
			count = 4;
		} else if(count <= 0) {
			count = 1;
		}
		sound.play("xialai", false);
		addActor(balanceKuang);
		// Waits one second for the panel to appear, then adds the stars 0.5 s apart using delays
		// queued on backward.
		addAction(Actions.delay(1, Actions.run(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < count; i++) {
					final int starNum = i;
					backward.addAction(Actions.delay(.5f * i, Actions.run(new Runnable() {
						@Override
						public void run() {
							sound.play("chuxian", false);
							addActor(stars[starNum]);
						}
					})));
				}
			}
		})));
	}
}
