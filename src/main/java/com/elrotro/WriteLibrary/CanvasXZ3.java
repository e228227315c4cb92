/*
 * Lets the player trace a character stroke by stroke: it paints the finger path into a pixmap,
 * scores each stroke and replays the result when all are done. touchDown starts a stroke only
 * while strokes remain, touchDrag paints it, and touchUp either wipes a tap or calls judge. judge
 * records a pass or fail in outList, samples replay points and then starts the next stroke or,
 * after the last one, replays and runs fillFgTexture. The stroke index currentTime is shared by
 * all of these, and sCheckList keeps every judged stroke until reset.
 */
package com.elrotro.WriteLibrary;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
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
import com.elrotro.canvasXZDemo.WriteBean;
import com.elrotro.hwr.HwrUtils;
import com.elrotro.hwr.Point;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CanvasXZ3 extends CanvasXZ implements Dispose {
	/**
	 * Stroke index captured at touchDown; touchUp judges only while currentTime still equals it,
	 * so a stroke is judged at most once.
	 */
	int touchCrtTime;
	boolean hasDown;
	boolean reset;
	boolean hasJudge;
	private SpineGroup suc;
	
	//用来记录每一笔的点集，做拆字
	private List<List<Point>> sCheckList=new ArrayList<>();
	/**
	 * Corners of the rectangle joining the previous point to the current one, reused on every
	 * drag.
	 */
	Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
	float lastTemp = 0.0f;
	/**
	 * Holds the current stroke in pixmap coordinates (y flipped) for painting, the tap test and
	 * replay; checkList holds the same stroke in touch coordinates for scoring.
	 */
	ArrayList<Vector2> tempList = new ArrayList<>();
	ArrayList<Vector2> checkList = new ArrayList<>();
	
	public CanvasXZ3(String imgPack, WriteBean.Node node, String buttonPath, String dotPath, int level, int radius, int width,
			int height, Runnable onFinish) {
		super(imgPack, node, buttonPath, level, radius, width, height, 0, onFinish);
	}
	
	@Override
	public boolean touchDown(float x, float y) {
		if (currentTime < points.length) {
			sound.play("canvas_click", false);
			hasDown = true;
			isOut = false;
			isOver = false;
			reset = false;
			hasJudge = false;
			touchCrtTime = currentTime;
			float prg = getNearestProgress(new Vector2(x, y));
			// A start that getNearestProgress places past a quarter of the stroke, or reports as
			// -1, marks the stroke as out.
			if (prg == -1 || prg > 0.25f) {
				isOut = true;
			}
			progress = 0.0f;
			Vector2 v = new Vector2(x, y);
			checkList.clear();
			checkList.add(new Vector2(v.x, v.y));
			// The y value is flipped against the pixmap height before painting.
			v.set(v.x, pixmap.getHeight() - v.y);
			tempList.clear();
			tempList.add(v);
			last.set(v);
			pixmap.fillCircle((int) v.x, (int) v.y, radius);
			fgTexture.draw(pixmap, 0, 0);
			return true;
		}
		return false;
	}

	@Override
	public void touchDrag(float x, float y) {
		if (hasDown && !isOver) {
			Vector2 v = new Vector2(x, y);
			float progress = getNearestProgress(v);

			cc.setPosition(v.x, v.y);

			checkList.add(new Vector2(v.x, v.y));
			v.set(v.x, pixmap.getHeight() - v.y);
			// The rectangle is as long as the segment and 2*radius thick, rotated to the segment
			// angle and moved to last; e.g. last (0,0), v (10,0), radius 5 gives corners (0,-5),
			// (0,5), (10,-5), (10,5).
			float angle = new Vector2(v.x, v.y).sub(last).angleRad();
			float width = new Vector2(v.x, v.y).sub(last).len();
			vs[0].set(0, -radius);
			vs[1].set(0, radius);
			vs[2].set(width, -radius);
			vs[3].set(width, radius);
			for (Vector2 vec : vs) {
				vec.rotateRad(angle);
				vec.add(last);
				// Corners below zero are clamped to row 0.
				if (vec.y < 0) {
					vec.y = 0;
				}
			}
			// Two triangles fill the rectangle, and the circle rounds the joint so consecutive
			// segments leave no gaps.
			pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
					(int) vs[2].y);
			pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x,
					(int) vs[2].y);
			pixmap.fillCircle((int) v.x, (int) v.y, radius);
			fgTexture.draw(pixmap, 0, 0);
			tempList.add(v);
			this.last.set(v);
			if (progress == -1) {
				isOut = true;
			}
		}
	}

	@Override
	public void touchUp(float x, float y) {
		hasDown = false;

		// A stroke inside a 10x10 box counts as a tap; the canvas is restored and currentTime is
		// left unchanged, so the same stroke must be written again.
		if (isDot()) {
			resetFgTexture();
		} else if (!hasJudge && touchCrtTime == currentTime) {
			if (getNearestProgress(new Vector2(x, y)) > 0.75f) {
				isOver = true;
			}
			judge();
		}
	}
	
	/**
	 * 判断写对错
	 */
	private void judge() {
		hasJudge = true;
		// When there are at least two template points, the first and last are dropped and only the
		// inner points are compared.
		ArrayList<Vector2> featurePoints = new ArrayList<>(Arrays.asList(node.getPoints()[currentTime]));
		if (featurePoints.size() > 1) {
			featurePoints.remove(0);
			featurePoints.remove(featurePoints.size() - 1);
		}
		//用来做拆字的点集
		ArrayList<Point> list=new ArrayList<>();
		for(int i=0;i<checkList.size();i++){
			list.add(new Point(checkList.get(i).x, checkList.get(i).y));
		}
		// sCheckList is cleared only by reset(), so it holds every judged stroke in order
		// for the glyph check.
		sCheckList.add(list);
		isOut = !check(featurePoints, checkList);
		boolean result=true;
		// The glyph check runs only for class id l00xz001, from the second stroke on, and only for
		// the nodes "er" and "san"; it compares every stroke so far against 二 or 三.
		if(!(BaseGame.EVENT.getClassId().toLowerCase().equals("l00xz001"))){
			result=true;
		}else if(currentTime>0){
			if (node.getName().equals("er")) {
				System.out.println("checkEr");
				System.out.println(sCheckList.size());
				result = HwrUtils.GlyphCheckTwoOrThree(sCheckList,"二");
				System.out.println(result);
			}
			if (node.getName().equals("san")) {
				System.out.println("checkSan");
				result = HwrUtils.GlyphCheckTwoOrThree(sCheckList,"三");
			}
		}

		isOut=isOut||!result;

		isOver = true;
		outList.add(isOut);
		ArrayList<Vector2> tList = new ArrayList<>();
		// Keeps about 60 replay points at most; e.g. 130 points give step 3 and indices 0, 3 …
		// 129, so 44 points, while fewer than 60 keeps all. The do-while relies on touchDown
		// having added at least one point.
		int step = (tempList.size() / 60) + 1;
		int index = 0;
		do {
			tList.add(tempList.get(index));
			index += step;
		} while (index < tempList.size());
		replayPoints[currentTime] = new Vector2[tList.size()];
		tList.toArray(replayPoints[currentTime]);
		currentTime++;
		if (currentTime == points.length) {
			gameStart = false;
			replay(new Runnable() {
				@Override
				public void run() {
					fillFgTexture();
				}
			});
		} else {
			cc.set_duration(0.2f);
			// When the button is shown, the next stroke starts after a 0.7 s delay.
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

	/**
	 * Measures the stroke's bounding box, using the starting values 0 and 10000 as extremes; e.g.
	 * points (100,50) and (105,58) span 5 by 8, so the stroke is a tap.
	 */
	private boolean isDot() {
		float maxX = 0;
		float maxY = 0;
		float minX = 10000;
		float minY = 10000;
		for (Vector2 v : tempList) {
			if (v.x > maxX) {
				maxX = v.x;
			}
			if (v.x < minX) {
				minX = v.x;
			}
			if (v.y > maxY) {
				maxY = v.y;
			}
			if (v.y < minY) {
				minY = v.y;
			}
		}
		return maxX - minX < 10 && maxY - minY < 10;
	}

	/**
	 * Converts both lists to Point and accepts the stroke when entries 0 and 2 of
	 * HwrUtils.comparison differ by less than 10.
	 */
	private boolean check(ArrayList<Vector2> featurePoints, ArrayList<Vector2> strokePoints) {
		boolean result = false;
		ArrayList<Point> points1 = new ArrayList<>();
		for (Vector2 point : featurePoints) {
			points1.add(new Point(point.x, point.y));
		}
		ArrayList<Point> points2 = new ArrayList<>();
		for (Vector2 point : strokePoints) {
			points2.add(new Point(point.x, point.y));
		}

		float[] result1 = HwrUtils.comparison(points1, points2);
		if (Math.abs(result1[0]-result1[2])<10) {
			result = true;
		}
		return result;
	}

	private void resetFgTexture() {
		sound.play("canvas_reset", false);
		cc.set_duration(0.2f);
		gameStart = true;
		hasJudge = false;
		// The backup was taken in start(), so only the ink of the current stroke is erased.
		pixmap.drawPixmap(backup, 0, 0);
		fgTexture.draw(pixmap, 0, 0);
		this.setTouchable(Touchable.enabled);
	}

	/**
	 * 填满write的过程
	 */
	private void fillFgTexture() {
		// One failed stroke is enough to mark the whole character as failed.
		for (int i=0;i<outList.size();i++){
			if (outList.get(i)){
				setSuccess(false);
				break;
			}
		}
		sound.play("canvas_fill", false);
		if (isSuccess()) {
			final SpineGroup guang = new SpineGroup("common/canvasXZ/xz/anim/guang.atlas");
			guang.setPosition(getWidth() / 2, getHeight() / 2);
			guang.setScale(0.7f);
			addActor(guang);
			guang.playAnim("animation", false, new Runnable() {
				@Override
				public void run() {
					guang.remove();
				}
			});
		}

		// After 0.7 s the node's success animation plays, then the success or wrong sound, then
		// the node's own sound; only after both sounds does drawing stop and onFinish run.
		this.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			@Override
			public void run() {
				suc = new SpineGroup(node.getSuccessAnimPath());
				suc.setPosition(getWidth() / 2, getHeight() / 2);
				suc.playAnim("ok", false, suc.animRun("idle1", true));
				addActor(suc);
				final BaseMusic bm = new BaseMusic((WordLibrary) getStage(),
						isSuccess() ? "common/canvasXZ/xz/sound/lvo_success.mp3" : "common/canvasXZ/xz/sound/lvo_wrong.mp3");
				final BaseMusic bmSuccess = new BaseMusic((WordLibrary) getStage(), node.getSuccessSound());
				bm.play(new Runnable() {

					@Override
					public void run() {
						bmSuccess.play(new Runnable() {
							@Override
							public void run() {
								drawing = false;
								suc.addAction(Actions.sequence(Actions.alpha(0.0f, 0.2f), Actions.removeActor()));
								if (onFinish != null)
									onFinish.run();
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
		Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (drawing) {
			// The ink texture is drawn at half the actor size, centred on the actor.
			batch.draw(fgTexture, getX(Align.center) - getWidth() * 0.25f, getY(Align.center) - getHeight() * 0.25f, getWidth() * 0.5f,
					getHeight() * 0.5f);
		}
		// The replay texture is drawn only once replayLevel is set and is at most the number of
		// strokes.
		if (replayLevel != -1 && replayLevel <= replayPoints.length) {
			batch.draw(replayTexture, getX(Align.center) - getWidth() * 0.25f, getY(Align.center) - getHeight() * 0.25f, getWidth() * 0.5f,
					getHeight() * 0.5f);
		}
		batch.setColor(c);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void start(final boolean isTouchable) {
		hasJudge = false;
		if (currentTime == 0) {
			initSound();
		}
		// A one-point stroke has no spline; the button sits on that point and touch is enabled
		// after 0.2 s.
		if (points[currentTime].length == 1) {
			isDots[0] = false;
			Base.setPosInt(btn, points[currentTime][0].x, points[currentTime][0].y, Align.center);
			spline = null;
			maxSpeed = 0;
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
			int i;
			// Points 2 to length-2 get dots and the button goes on points[1]; the spline uses the
			// whole array, and maxSpeed shrinks as the span count grows.
			for ( i = 0; i < (points[currentTime].length - 2); i++) {
				isDots[i] = false;
			}
			for ( i = 0; i < (points[currentTime].length - 3); i++) {
				Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
			}
			btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
			spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
			btn.setRotation(getRotation(0.0f));
			maxSpeed = speedRadix / spline.spanCount;
			backup.drawPixmap(pixmap, 0, 0);
			
			if (showBtn) {
				btn.addAction(Actions.fadeIn(0.2f));
			}
			for ( i = 0; i < (points[currentTime].length - 2); i++) {
				isDots[i] = false;
				if (showDot) {
					// The final loop index enables touch instead of showing a dot; e.g. 5 points
					// show dots 0 and 1 at 0 s and 0.1 s, and enable touch at 0.4 s.
					if (i == points[currentTime].length - 3) {
						addAction(Actions.delay((i) * 0.2f, Actions.run(new Runnable() {
							@Override
							public void run() {
								setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
								gameStart = true;
							}
						})));
					} else {
						dots[i].addAction(Actions.delay((i) * 0.1f, Actions.parallel(Actions.scaleTo(1f, 1f, 0.1f),
								Actions.alpha(1f, 0.1f), Actions.run(new Runnable() {
									@Override
									public void run() {
										sound.play("canvas_dots_in", false);
									}
								}))));
					}
				} else if (i == 0) {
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

	/**
	 * 重新执行这个动画
	 */
	public void reset() {
		// Starts again from the first stroke, clears the stroke results and glyph history, and
		// reloads the pixmap from fgPath after disposing the old one.
		currentTime=0;
		outList.clear();
		sCheckList.clear();
		drawing = true;
		pixmap.dispose();
		pixmap = new Pixmap(Resource.getResource().file(fgPath));
		pixmap.setColor(Color.CLEAR);
		fgTexture.draw(pixmap, 0, 0);
	}

	@Override
	public void dispose() {
		super.dispose();
		pixmap.dispose();
		backup.dispose();
		fgTexture.dispose();
		replayPixmap.dispose();
		replayTexture.dispose();
	}
}
