/*
 * Runs a stroke-tracing canvas: the player drags along one stroke at a time, and each drag is
 * painted into `pixmap` and uploaded to `fgTexture`. `touchDown` begins a stroke and `touchDrag`
 * paints it. `touchUp`, or `touchDown` for a one-point stroke, calls `judge`. `judge` either
 * restores the snapshot taken in `start` or stores the stroke and advances `currentTime`. The
 * touch handlers and `judge` share the `isOut`, `isOver`, `hasJudge` and `reset` flags. After the
 * last stroke it replays the strokes, then plays the fill effect, the success animation and two
 * chained sounds before `onFinish`.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;

public class CanvasXZ2 extends CanvasXZ implements Dispose {
	/**
	 * Four corner vectors, reused on every drag step to build the quad between the previous and
	 * current touch points.
	 */
	Vector2[] vs = new Vector2[] { new Vector2(), new Vector2(), new Vector2(), new Vector2() };
	float lastTemp = 0;
	/**
	 * Points of the stroke in progress, in pixmap coordinates (y flipped); they are copied into
	 * `replayPoints` when the stroke is accepted.
	 */
	ArrayList<Vector2> tempList = new ArrayList<Vector2>();
	boolean reset;
	boolean hasDown;
	boolean hasJudge;
	/**
	 * Stroke index at press time, so `touchUp` only judges if the stroke has not already been
	 * judged and advanced in `touchDown`.
	 */
	int touchCrtTime;
	private SpineGroup suc;

	public CanvasXZ2(Class imgClz, WriteBean.Node node, String pngPath, int replayLevel, int radius, int bgW, int bgH,
			int skinIndex, Runnable runnable) {
		super(imgClz, node, pngPath, replayLevel, radius, bgW, bgH, skinIndex, runnable);
	}

	@Override
	public boolean touchDown(float x, float y) {
		sound.play("canvas_click", false);
		hasDown = true;
		isOut = false;
		isOver = false;
		reset = false;
		hasJudge = false;
		touchCrtTime = currentTime;
		float prg = getNearestProgress(new Vector2(x, y));
		// The stroke must begin near its start: off the path (-1) or a nearest progress of 0.3,
		// say, marks it out.
		if (prg == -1 || prg > 0.25f) {
			isOut = true;
		}
		progress = 0;
		Vector2 v = new Vector2(x, y);
		// Pixmap rows run top-down, so y is flipped; with height 400, a touch at y=100 becomes row
		// 300.
		v.set(v.x, pixmap.getHeight() - v.y);
		tempList.clear();
		tempList.add(v);
		last.set(v);
		pixmap.fillCircle((int) v.x, (int) v.y, radius);
		fgTexture.draw(pixmap, 0, 0);
		// A one-point stroke is a tap, so it is judged at once on press, with `isOut` already set
		// from the start check.
		if (points[currentTime].length == 1) {
			isOver = true;
			if (!hasJudge) {
				judge();
			}
		}
		return true;
	}

	@Override
	public void touchDrag(float x, float y) {
		if (hasDown && !isOver) {
			Vector2 v = new Vector2(x, y);
			float progress = getNearestProgress(v);
			cc.setPosition(v.x, v.y);

			v.set(v.x, pixmap.getHeight() - v.y);

			// fill a quad of stroke width from the last point to the current one
			float angle = new Vector2(v.x, v.y).sub(last).angleRad();
			float width = new Vector2(v.x, v.y).sub(last).len();
			vs[0].set(0, -radius);
			vs[1].set(0, radius);
			vs[2].set(width, -radius);
			vs[3].set(width, radius);
			for (Vector2 vec : vs) {
				vec.rotateRad(angle);
				vec.add(last);
				if (vec.y < 0) {
					vec.y = 0;
				}
			}
			// Triangles 0-1-2 and 3-1-2 together cover the rectangle, and the circle at `v` rounds
			// the joint to the next segment.
			pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
					(int) vs[2].y);
			pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
					(int) vs[2].y);
			pixmap.fillCircle((int) v.x, (int) v.y, radius);
			fgTexture.draw(pixmap, 0, 0);

			tempList.add(v);
			last.set(v);
			// Leaving the path anywhere fails the stroke at judgement, though painting carries on
			// until release.
			if (progress == -1) {
				isOut = true;
			}

		}
	}

	@Override
	public void touchUp(float x, float y) {
		hasDown = false;
		if (!hasJudge && touchCrtTime == currentTime) {
			float prg = getNearestProgress(new Vector2(x, y));
			// Releasing past 0.75 of the path counts as reaching the end; otherwise `isOver` stays
			// false and `judge` resets the stroke.
			if (prg > 0.75f) {
				isOver = true;
			}
			judge();
		}
	}

	private void judge() {
		hasJudge = true;

		// A stroke that started off the path, left it, or never reached its end is rolled back;
		// `reset` keeps this to once per judgement.
		if (isOut || !isOver) {
			if (!reset) {
				reset = true;
				resetFgTexture();
			}
		} else {
			replayPoints[currentTime] = new Vector2[tempList.size()];
			tempList.toArray(replayPoints[currentTime]);
			currentTime++;
			// After the final stroke, `outList` gets one false per stroke before the replay runs.
			if (currentTime == points.length) {
				gameStart = false;
				for (int i = 0; i < currentTime; i++) {
					outList.add(false);
				}
				replay(new Runnable() {
					@Override
					public void run() {
						fillFgTexture();
					}
				});
			} else {
				cc.set_duration(0.2f);
				if (showBtn) {
					addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
						@Override
						public void run() {
							start(true);
						}
					})));
				} else {
					start(true);
				}
			}

		}
	}

	private void resetFgTexture() {
		sound.play("canvas_reset", false);
		cc.set_duration(0.2f);
		gameStart = false;
		// The backup is restored immediately below, while the button fades out. The callback then
		// moves the button back to the stroke start and re-enables input.
		btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// Multi-point strokes start at index 1 because a Catmull-Rom spline does not pass
				// through its first control point.
				int startIndex = points[currentTime].length == 1 ? 0 : 1;
				btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y, Align.center);
				btn.setRotation(getRotation(0));
				if (showBtn) {
					btn.addAction(Actions.fadeIn(0.1f));
				}

				gameStart = true;
				setTouchable(Touchable.enabled);
				dotsFadeIn();
				hasJudge = false;
			}
		})));
		pixmap.drawPixmap(backup, 0, 0);
		fgTexture.draw(pixmap, 0, 0);
	}

	private void fillFgTexture() {
		sound.play("canvas_fill", false);
		// The light effect removes itself when its animation ends.
		final SpineGroup effect = new SpineGroup("common/canvasXZ/xz/anim/guang.atlas");
		effect.setPosition(getWidth() / 2, getHeight() / 2);
		effect.setScale(0.7f);
		addActor(effect);
		effect.playAnim("animation", false, new Runnable() {
			@Override
			public void run() {
				effect.remove();
			}
		});
		// After 0.7s the success animation plays "ok" then loops "idle1". The generic success
		// sound then the node's sound play in turn, and the last one ends drawing, fades the
		// animation and calls `onFinish`.
		addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			@Override
			public void run() {
				suc = new SpineGroup(node.getSuccessAnimPath());
				suc.setPosition(getWidth() / 2, getHeight() / 2);
				suc.playAnim("ok", false, suc.animRun("idle1", true));
				addActor(suc);
				final BaseMusic bm = new BaseMusic((WriteStage) getStage(), "common/canvasXZ/xz/sound/lvo_success.mp3");
				BaseMusic bmSuccess = new BaseMusic((WriteStage) getStage(), node.getSuccessSound());
				bm.play(new Runnable() {
					@Override
					public void run() {
						bmSuccess.play(new Runnable() {
							@Override
							public void run() {
								drawing = false;
								suc.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
								if (onFinish != null) {
									onFinish.run();
								}
							}
						});
					}
				});
			}
		})));
		cc.set_duration(0.2f);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color c = batch.getColor();
		Color color = getColor();
		// Tints by the actor colour times parent alpha; the batch's own colour is restored
		// afterwards.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (drawing) {
			if (bgTexture != null) {
				batch.draw(bgTexture, (int) (getX() + node.getWordVec().x), (int) (getY() + node.getWordVec().y));// 绘制背景
			}
			batch.draw(fgTexture, getX(), getY());// 绘制遮罩
		}
		// The replay layer is drawn only when a replay level is set and is no more than the stored
		// stroke count.
		if (replayLevel != -1 && replayLevel <= replayPoints.length) {
			// 回放手势
			batch.draw(replayTexture, getX(), getY());// 绘制回放手势
		}
		batch.setColor(c);

		super.draw(batch, parentAlpha);
	}

	@Override
	public void start(final boolean isTouchable) {
		hasJudge = false;

		if (currentTime == 0) {
			// Sounds are initialised only when the first stroke starts.
			initSound();
		}
		if (points[currentTime].length == 1) {
			isDots[0] = false;
			Base.setPosInt(btn, points[currentTime][0].x, points[currentTime][0].y, Align.center);
			spline = null;
			maxSpeed = 0;
			// Snapshot of the canvas before this stroke, used by `resetFgTexture` to undo a failed
			// attempt.
			backup.drawPixmap(pixmap, 0, 0);
			if (showBtn) {
				btn.addAction(Actions.fadeIn(0.2f));
			}
			addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
				@Override
				public void run() {
					gameStart = true;
					setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
				}
			})));
		} else {
			// For n points, n-2 dot flags are cleared and n-3 dots are placed on points 2 to n-2.
			// For n=6, dots 0 to 2 sit on points 2, 3 and 4.
			for (int i = 0; i < points[currentTime].length - 2; i++) {
				isDots[i] = false;
			}
			for (int i = 0; i < points[currentTime].length - 3; i++) {
				Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
			}
			btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
			spline = new CatmullRomSpline(points[currentTime], false);
			btn.setRotation(getRotation(0));
			// Speed limit per span, so longer splines with more spans get a smaller value.
			maxSpeed = speedRadix / spline.spanCount;
			backup.drawPixmap(pixmap, 0, 0);
			if (showBtn) {
				btn.addAction(Actions.fadeIn(0.2f));
			}

			for (int i = 0; i < points[currentTime].length - 2; i++) {
				isDots[i] = false;
				if (showDot) {
					// With dots shown, each dot appears 0.1s after the previous one, and input
					// opens on the last iteration after (n-3)*0.2s. Without dots, input opens once
					// after 0.2s.
					if (i == points[currentTime].length - 3) {
						addAction(Actions.delay(i * 0.2f, Actions.run(new Runnable() {
							@Override
							public void run() {
								setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
								gameStart = true;
							}
						})));
					} else {
						dots[i].addAction(Actions.delay(i * 0.1f,
								Actions.parallel(Actions.scaleTo(1f, 1f, 0.1f), Actions.alpha(1, 0.1f), Actions.run(new Runnable() {
									@Override
									public void run() {
										sound.play("canvas_dots_in", false);
									}
								}))));
					}
				} else {
					if (i == 0) {
						addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
							@Override
							public void run() {
								setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
								gameStart = true;
							}
						})));
					}
				}
			}

		}
	}

	/**
	 * Reloads the untouched foreground image and restarts from the first stroke.
	 */
	public void reset() {
		currentTime = 0;
		drawing = true;
		pixmap.dispose();
		pixmap = new Pixmap(Resource.getResource().file(fgPath));
		pixmap.setColor(Color.CLEAR);
		fgTexture.draw(pixmap, 0, 0);
	}

	@Override
	public void dispose() {
		super.dispose();
		// `pixmap`, `backup` and the textures are released after the superclass cleanup.
		pixmap.dispose();
		backup.dispose();
		fgTexture.dispose();
		replayPixmap.dispose();
		replayTexture.dispose();
	}


}
