/*
 * A stage that plays a video (the default logo clip, or the given path) while resources load in
 * the background. act calls resource.update each frame. The shared onFinish runs when the video
 * ends or when the "next" button is tapped. It pauses playback, calls resource.finishLoading,
 * marks the stage finished and clears the screen's finishLoading flag so the screen's load loop
 * runs again and can move on. Disposal follows three seconds later. On Android the player is
 * created in act after 0.5 seconds have built up; on other platforms it is created in the
 * constructor.
 */
package com.elrotro.access;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.elrotro.videoPlayer.VideoPlayer;

/**
 * 播放logo,产品介绍视频
 */

public class LogoStage extends BaseStage {
	private VideoPlayer vp;
	private Resource resource;
	private boolean isFinish;
	private boolean isDispose;
	private float deltaSum;
	private Runnable onFinish;
	private String path;
	private BaseImage next;
		
	public LogoStage() {
		this(null);
	}

	public LogoStage(String path) {
		super("logoStage");
		super.processType = "\u89c6\u9891";
		super.processName = "\u4ea7\u54c1\u4ecb\u7ecd\u89c6\u9891";
		this.path = path;
		resource = Resource.getResource();
		isDispose = false;
		onFinish = new Runnable() {
			@Override
			public void run() {
				// The guard makes a second trigger a no-op, since both the video end and the
				// button lead here.
				if(isFinish == false) {
					if (vp != null) {
						vp.pause();
					}
					resource.finishLoading();
					isFinish = true;
					BaseScreen.getScreen().setFinishLoading(false);
					Timer.schedule(new Timer.Task() {
						@Override
						public void run() {
							// isDispose keeps the timed dispose from running twice if the stage
							// was disposed already.
							if(isDispose == false) {
								dispose();
							}
						}
					}, 3);
				}
			}
		};
		if (Gdx.app.getType() != Application.ApplicationType.Android) {
			initVideoPlayer();
		}
		// The skip button exists only for a given video path, not for the default logo.
		if (path != null) {
			next = new BaseImage("common/ui/game/next.png");
			next.setPosition(getOffset(Align.right) - 50,
					getHeight() - 50, Align.topRight);
			addActor(next);
			next.setTouchable(Touchable.disabled);
			next.setOrigin(Align.center);
			next.setScale(0.5f);
			next.setColor(1, 1, 1, 0);
			// The button appears after 5 seconds, growing from half scale and fading in over 0.2
			// seconds, and becomes touchable only after that.
			next.addAction(Actions.sequence(Actions.delay(5),
					Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.fadeIn(0.2f)),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							next.setTouchable(Touchable.enabled);
						}
					})));
			next.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (event.getPointer() <= 0) {
						// Disabled at once so repeated taps during the bounce cannot queue
						// onFinish again.
						next.setTouchable(Touchable.disabled);
						next.addAction(Actions.sequence(
								Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1, 1, 0.1f),
								Actions.run(onFinish)));
					}
				}
			});
		}
	}

	private void initVideoPlayer() {
		vp = BaseGame.EVENT.createVideoPlayer();
		addActor(vp);
		// Sent to the back so the skip button draws over the video.
		vp.toBack();

		vp.setOnPrepare(new Runnable() {
			@Override
			public void run() {
				vp.play();
			}
		});
		vp.setOnFinish(onFinish);
		if (path == null) {
			// With no path the default logo clip is sized to fill the whole stage.
			vp.prepare(resource.file("common/logo/logo.mp4"));
			vp.setSize(getWidth(), getHeight());
		} else {
			if (Gdx.app.getType() == Application.ApplicationType.iOS) {
				vp.prepare(resource.file(path));
				//按 16:9 铺满去掉左右偏移后的宽度
				float offset = getOffset(Align.left);
				float w = getWidth() - offset * 2;
				// The video is 16:9 across the width left after both side offsets: width 1280 with
				// offset 40 gives 1200 by 675, rounded up.
				float h = w / 16 * 9;
				vp.setSize(MathUtils.ceil(w), MathUtils.ceil(h));
				vp.setOrigin(Align.center);
				Base.setPosInt(vp, getWidth() / 2, getHeight() / 2, Align.center);
			} else {
				// Off iOS, preparing and sizing the video waits 0.1 seconds, done through an
				// action on the stage.
				addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
					@Override
					public void run() {
						vp.prepare(resource.file(path));
						//按 16:9 铺满去掉左右偏移后的宽度
						float offset = getOffset(Align.left);
						float w = getWidth() - offset * 2;
						float h = w / 16 * 9;
						vp.setSize(MathUtils.ceil(w), MathUtils.ceil(h));
						vp.setOrigin(Align.center);
						Base.setPosInt(vp, getWidth() / 2, getHeight() / 2, Align.center);
					}
				})));
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		//Android 上延迟 0.5s 再初始化播放器
		if (vp == null && Gdx.app.getType() == Application.ApplicationType.Android) {
			// deltaSum builds up until it reaches 0.5; after initVideoPlayer sets vp, this block
			// stops running.
			if (deltaSum >= 0.5f) {
				initVideoPlayer();
			} else {
				deltaSum += delta;
			}
		}
		resource.update();
	}

	public boolean isFinish() {
		return isFinish;
	}

	@Override
	public void dispose() {
		if(isDispose == false) {
			isDispose = true;
			vp.dispose();
			super.dispose();
		}
	}

	@Override
	public boolean onBack() {
		// Back on this stage quits the application.
		Gdx.app.exit();
		return false;
	}
}
