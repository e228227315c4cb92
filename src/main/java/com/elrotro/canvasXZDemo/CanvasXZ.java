/*
 * Abstract scene2d group for tracing a character stroke by stroke along a Catmull-Rom spline, with
 * a pixmap-backed texture, guide dots, an animated start button, a particle trail and a stroke
 * replay. Input arrives either from stage touch events or from an external pen listener posted to
 * the render thread, and both paths forward to the abstract touchDown, touchDrag and touchUp that
 * subclasses implement. setAdjust runs a three-tap calibration that averages the pen taps into
 * topLeft and saves it in Preferences. The spline must be assigned before the spline helpers are
 * called, and replay needs replayPoints and outList filled for each stroke.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class CanvasXZ extends BaseGroup {
	protected InputListener inputListener;

	protected CatmullRomSpline<Vector2> spline;

	protected IDrawingDataListener iDrawingDataListener;

	/**
	 * points holds one control-point array per stroke and is indexed by currentTime; each stroke
	 * of length n uses the first n-3 dot slots.
	 */
	protected WriteBean.Node node;
	protected Vector2[][] points;
	protected int skinIndex;

	protected boolean isAdjusting; //是否在调整开始位置
	protected Vector2 offset; //开始位置的偏移量

	private BaseMusic adjustBegin;
	private BaseMusic adjustAgain;
	private BaseMusic adjustSuccess;

	private int adjustTimes; //调整位置的剩余次数

	private BaseImage adjustPromptImg;
	private Runnable adjustFinish;

	protected String fgPath;

	protected Vector2 bgOffset = new Vector2();
	protected float minProgress = 1f;
	protected BaseSound sound;
	protected Texture bgTexture;
	protected Pixmap pixmap;
	protected Pixmap backup;
	protected Texture fgTexture;
	protected int radius;
	protected float distance;
	protected Runnable onFinish;
	protected float progress = 0; //当前进度, 0-1
	protected float maxSpeed = 0;//最大速度
	protected float speedRadix = 3; //速度因子
	protected int currentTime = 0; //当前的是第几笔
	protected boolean showDot;
	protected boolean showBtn;

	protected boolean drawing = true; //是否在画
	protected boolean replayDrawing = true;
	protected boolean gameStart; //游戏是否开始

	protected BaseImage[] dots;
	protected boolean[] isDots;

	protected boolean adjust; //是否在自适应xz位置
	protected CCParticleActor cc;

	protected Vector2 last = new Vector2();
	protected boolean isOut = false; //是否出框

	protected boolean isOver = false; //是否已经标记所有点

	private LinkedList<Vector2> dotsTopLeft = new LinkedList<Vector2>();
	private BaseImage black;
	/**
	 * Pen-space origin for mapping pen coordinates onto the canvas; the constructor replaces this
	 * default with a saved value, and calibration replaces it with the average of its taps.
	 */
	private Vector2 topLeft = new Vector2(470, 500);

	private Preferences pref;

	/**
	 * One entry per stroke; replay paints a stroke red when its entry is true and black otherwise,
	 * so it needs at least as many entries as replayPoints.
	 */
	protected ArrayList<Boolean> outList = new ArrayList<Boolean>();
	/**
	 * Grid cell of the pen-down point, fixed once per stroke by the pen listener and reset to zero
	 * on lift.
	 */
	private int col;
	private int row;
	private boolean success = true;
	/**
	 * True until the first pen-down of a stroke picks col and row.
	 */
	private boolean first = true;

	/**
	 * 根据点的个数来决定回放的时间
	 */
	protected float[] replayDurations;

	Runnable replayFinish;
	/**
	 * Guards replayFinish so it runs only once after the last stroke is replayed.
	 */
	boolean finish;
	/**
	 * Seconds elapsed in the stroke currently being replayed; reset to zero at each stroke change.
	 */
	float duration;
	/**
	 * Scratch corners for drawDotByLast, reused to avoid allocating on every drag.
	 */
	Vector2[] vectors = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};

	protected SpineGroup btn;

	public CanvasXZ(Class imgClz, WriteBean.Node node, String buttonPath, int level, int radius, int width, int height,
					int skinIndex, Runnable onFinish) {
		// Fully transparent 1x1 overlay; setAdjust scales it to the stage and fades it to half
		// alpha.
		black = new BaseImage(1, 1);
		black.setColor(0, 0, 0, 0);
		pref = Gdx.app.getPreferences("CanvasXZTopLeft");
		// 1e8 serves as the not-stored sentinel, so topLeft is read from Preferences only after a
		// calibration has saved it.
		if (pref.getFloat("x", 1e8f) != 1e8f) {
			Gdx.app.log("canvasXZ", "default");
			topLeft = new Vector2(pref.getFloat("x"), pref.getFloat("y"));
		}
		Gdx.app.log("canvasXZ", topLeft.toString());
		this.node = node;
		points = node.getPoints();
		this.skinIndex = skinIndex;

		// Level 0 shows dots and button, 1 shows the button only, and 2 neither; any other value
		// leaves both false.
		switch (level) {
			case 0:
				showDot = true;
				showBtn = true;
				break;
			case 1:
				showDot = false;
				showBtn = true;
				break;
			case 2:
				showDot = false;
				showBtn = false;
				break;
		}

		adjustBegin = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust.mp3", .5f);
		adjustAgain = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust_again.mp3", .5f);
		adjustSuccess = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust_success.mp3", .5f);
		try {
			// Reads a static String field named from the node name, e.g. name "ab" looks up
			// WORD_FG_AB_PNG; any exception here or below is caught and printed, and every field
			// after the failing step stays unset.
			fgPath = (String) imgClz.getDeclaredField("WORD_FG_" + node.getName().toUpperCase() + "_PNG").get(null);

			bgTexture = (Texture) Resource.getResource().get(fgPath);
			bgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

			// Blending None makes fills overwrite pixels, alpha included, instead of blending with
			// what is already there.
			pixmap = new Pixmap(width, height, Format.RGBA8888);
			pixmap.setBlending(Pixmap.Blending.None);
			pixmap.setColor(Color.BLACK);

			backup = new Pixmap(width, height, Format.RGBA8888);
			backup.setBlending(Pixmap.Blending.None);
			backup.setColor(Color.BLACK);

			// The group takes the texture's size, so actor-local touch coordinates map one-to-one
			// onto pixmap pixels.
			fgTexture = new Texture(pixmap);
			fgTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			this.setSize(fgTexture.getWidth(), fgTexture.getHeight());
			this.setOrigin(Align.center);

			this.radius = radius;
			// Maximum distance at which a touch still snaps to the spline, e.g. radius 40 gives 60
			// and radius 20 is clamped up to 50.
			distance = MathUtils.clamp(radius * 1.5f, 50, 100);
			this.onFinish = onFinish;

			//初始化dots
			int maxLength = 0;
			for (Vector2[] point : points) {
				if (point.length > maxLength) maxLength = point.length;
			}
			// Sized from the longest stroke, e.g. strokes of 5 and 8 points give 5 dots and 6
			// isDots flags; shorter strokes use only the leading slots.
			dots = new BaseImage[maxLength - 3];
			isDots = new boolean[dots.length + 1];
			for (int i = 0; i < dots.length; i++) {
				dots[i] = new BaseImage("common/canvasXZ/xz/img/item1.png".replace("item1", "item" + (skinIndex + 1)));
				dots[i].setTouchable(Touchable.disabled);
				dots[i].setColor(1, 1, 1, 0);
				dots[i].setScale(.5f);
				addActor(dots[i]);
			}

			//初始化回放数据
			replayDurations = new float[points.length];
			for (int i = 0; i < replayDurations.length; i++) {
				// atan(n)/π lies between 0 and 0.5, so a stroke's replay time grows with its point
				// count but stays under half a second: 1 point gives 0.25 s and 10 points about
				// 0.468 s.
				replayDurations[i] = (float) (Math.atan(points[i].length) / Math.PI);
			}

			cc = new CCParticleActor("common/canvas/tuowei.plist");
			cc.setPositionType(1);
			// Not removed when it finishes, so the same actor can be restarted for later strokes.
			cc.setAutoRemoveOnFinish(false);

			btn = new SpineGroup("common/canvasXZ/xz/anim/chiz.atlas");
			btn.getSpine().setSkin("eat" + (skinIndex + 1));
			btn.setSizeToSpine();
			// The button sits on point 1 of the current stroke (point 0 of a one-point stroke), the
			// same point adjust() measures its offset from.
			int startIndex = points[currentTime].length == 1 ? 0 : 1;
			btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y, Align.center);
			btn.playAnim("idle", true);
			btn.setColor(1, 1, 1, 0);

			// addActorBefore places btn ahead of the first dot in the child order, so the button
			// draws beneath the dots.
			if (dots.length > 0) addActorBefore(dots[0], btn);
			else addActor(btn);

			initListener();
			// The group ignores touches until something enables it.
			this.setTouchable(Touchable.disabled);

			// One slot per stroke; each slot must hold that stroke's recorded points before replay
			// starts.
			replayPoints = new Vector2[node.getPoints().length][];
			replayPixmap = new Pixmap((int) this.getWidth(), (int) this.getHeight(), Format.RGBA8888);
			replayPixmap.setBlending(Pixmap.Blending.None);
			replayTexture = new Texture(replayPixmap);
			replayTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the stage, so it can only run after the group has been added; each clip gets 0.5
	 * divided by the manager's current volume, e.g. 0.5 / 0.25 = 2.
	 */
	protected void initSound() {
		BaseStage stage = (BaseStage) getStage();
		sound = stage.getSounds();
		float volume = .5f / sound.getVolume();
		sound.add("canvas_click", "common/canvas/sfx_click.mp3", volume);
		sound.add("canvas_dots_in", "common/canvas/cn/sfx_dots_in.mp3", volume);
		sound.add("canvas_star", "common/canvas/sfx_star.mp3", volume);
		sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", volume);
		sound.add("canvas_right", "common/canvas/sfx_right.mp3", volume);
		sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", volume);
	}

	private void initListener() {
		inputListener = new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer is accepted, and only after setup succeeded and the game
				// has started; returning false means scene2d sends no drag or up events for that
				// touch.
				if (pointer > 0 || fgTexture == null || pixmap == null || !gameStart) return false;
				return CanvasXZ.this.touchDown((int) x, (int) y);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				CanvasXZ.this.touchDrag((int) x, (int) y);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				CanvasXZ.this.touchUp((int) x, (int) y);
			}
		};
		addListener(inputListener);

		iDrawingDataListener = new IDrawingDataListener() {
			// width and height are the cell size used to split pen coordinates into a grid; scale
			// is fixed when the listener is built, after the constructor has sized the group.
			private float width = 914;
			private float height = 905;
			private float scale = getWidth() / width;
			private boolean isUp = true;
			private float firstTime = -1;

			@Override
			public void onDrawingDataChange(final int x, final int y, final int state, final long time) {
				// Pen callbacks are posted to the render thread, so all actor and field changes
				// happen on the same thread as act and draw.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Gdx.app.log("test", "connect-----------------------");

						Vector2 v = new Vector2(x, y);
						// While calibration taps remain, each press records only its first sample,
						// and only once gameStart is true, which happens after the prompt audio
						// ends.
						if (adjustTimes > 0) {
							Gdx.app.log("autoAdjust", "adjustTime : " + adjustTimes);
							if (state > 0) {
								if (isUp) {
									if (gameStart) {
										BaseGame.EVENT.wake(true);
										isUp = false;
										dotsTopLeft.add(new Vector2(x, y));
									}
								} else {
									BaseGame.EVENT.wake(true);
								}
							} else if (!isUp) {
								isUp = true;
								// gameStart stays false until the follow-up audio finishes, so
								// taps made during playback are not recorded.
								gameStart = false;
								adjustTimes--;
								if (adjustTimes == 2 || adjustTimes == 1) { //左上角点击未满三次时
									Gdx.app.log("autoAdjust", "click topLeft again");
									adjustAgain.play(new Runnable() {
										@Override
										public void run() {
											gameStart = true;
										}
									});
								} else {
									Gdx.app.log("autoAdjust", "the last time");
									adjustSuccess.play(new Runnable() {
										@Override
										public void run() {  //当左上角点击三次之后
											gameStart = true;
											if (adjustFinish != null) adjustFinish.run();
										}
									});
									if (adjustPromptImg != null) {
										adjustPromptImg.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.removeActor()));
									}
									if (black != null) black.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.removeActor()));
									adjust = false;
									// Averages the recorded taps, e.g. (470,500), (472,498) and
									// (474,502) give (472,500), which is saved so later
									// constructions start from it.
									Vector2 sumVec = new Vector2(0, 0);
									for (Vector2 v1 : dotsTopLeft) {
										sumVec.set(sumVec.x + v1.x, sumVec.y + v1.y);
									}
									sumVec.set(sumVec.x / dotsTopLeft.size(), sumVec.y / dotsTopLeft.size());
									topLeft = sumVec;
									pref.putFloat("x", topLeft.x);
									pref.putFloat("y", topLeft.y);
									pref.flush();
									((WriteStage) getStage()).setOffset(sumVec);
								}
								BaseGame.EVENT.wake(true);
							}
						} else {
							// The first pen-down of a stroke picks the grid cell by integer
							// division, e.g. x = 2300 with topLeft.x = 470 gives 1830 / 914 = col
							// 2.
							if (state > 0 && first) {
								if (gameStart) {
									first = false;
									col = (x - (int) topLeft.x) / (int) width;
									row = (y - (int) topLeft.y) / (int) height;
								}
							}
							float X = (x - (int) topLeft.x - width * col) * scale;
							// Y is flipped within the cell, so a point at the cell's top edge maps
							// to 905 * scale, the canvas top, since the canvas y axis points up.
							float Y = (height - (y - (int) topLeft.y - height * row)) * scale;

							if (state > 0) {
								if (firstTime == -1) {
									firstTime = time;
								} else {
									// Samples within the first 50 time units after contact are
									// dropped; only later samples trigger the down event and
									// drags.
									if (time - firstTime > 50) {
										if (isUp) {
											if (gameStart) {
												BaseGame.EVENT.wake(true);
												isUp = false;
												CanvasXZ.this.touchDown(X, Y);
											}
										} else {
											BaseGame.EVENT.wake(true);
											CanvasXZ.this.touchDrag(X, Y);
										}
									}
								}
							} else {
								// Lifting resets the timer, cell and first flag so the next stroke
								// picks its cell again.
								if (!isUp) {
									isUp = true;
									BaseGame.EVENT.wake(true);
									firstTime = -1;
									first = true;
									row = 0;
									col = 0;
									CanvasXZ.this.touchUp(X, Y);
								}
							}
						}
					}
				});
			}
		};
		// The pen listener is registered only when the manager exists; otherwise only stage
		// touches drive drawing.
		if (BaseGame.EVENT.getRyDrawingManager(Gdx.app) != null) {
			BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
		}
	}

	/**
	 * Paints a capsule from last to (x,y): a 2*radius-wide rectangle built as two triangles in the
	 * segment's direction, then a circle at the end. Corners below y = 0 are clamped, e.g. last
	 * (0,0), target (10,0) and radius 5 give (0,0), (0,5), (10,0), (10,5). The whole pixmap is
	 * then uploaded to the texture.
	 */
	private void drawDotByLast(Texture texture, Pixmap pm, float x, float y, Vector2 last) {
		float angle = new Vector2(x, y).sub(last).angleRad();
		float width = new Vector2(x, y).sub(last).len();

		vectors[0].set(0, -radius);
		vectors[1].set(0, radius);
		vectors[2].set(width, -radius);
		vectors[3].set(width, radius);
		for (Vector2 vec : vectors) {
			vec.rotateRad(angle);
			vec.add(last);
			if (vec.y < 0) vec.y = 0;
		}

		pm.fillTriangle((int) vectors[0].x, (int) vectors[0].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
		pm.fillTriangle((int) vectors[3].x, (int) vectors[3].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
		pm.fillCircle((int) x, (int) y, radius);
		texture.draw(pm, 0, 0);
	}

	/**
	 * Projects the point onto every span from 1 to spanCount+1 and keeps the spline point closest
	 * to it; returns -1 when no span comes nearer than distance.
	 */
	protected float getNearestProgress(Vector2 in) {
		float minDistance = distance;
		float nearestProgress = -1;

		for (int i = 1; i <= spline.spanCount + 1; i++) {
			float spanProgress = getProgress(in, i);
			float spanDistance = getDistanceToCRSpline(spanProgress, in);
			if (spanDistance < minDistance) {
				minDistance = spanDistance;
				nearestProgress = spanProgress;
			}
		}
		return nearestProgress;
	}

	/**
	 * 获取指定点斜率的角度
	 *
	 * @param progress 该点的进度
	 */
	protected float getRotation(float progress) {
		// angle() returns degrees from 0 to 360, measured from the x axis.
		Vector2 out = new Vector2();
		spline.derivativeAt(out, progress);
		return out.angle();
	}

	protected float getProgress(Vector2 in, int span) {
		// Index 0 yields 0, and the last index yields 0 while progress is still 0 or less.
		if (span == 0 || (span == spline.spanCount + 1 && progress <= 0)) return 0;
		Vector2 P1;
		Vector2 P2;
		Vector2 P3;

		int n = span;
		Vector2 nearest = spline.controlPoints[n];
		// For a non-continuous spline of k points, spanCount is k-3, so n+1 stays inside
		// controlPoints up to n = spanCount+1.
		Vector2 previous = spline.controlPoints[n > 0 ? n - 1 : spline.spanCount - 1];
		Vector2 next = spline.controlPoints[n + 1];

		if (n == 1) {
			P1 = nearest;
			P2 = next;
			P3 = in;
		} else if (n == spline.spanCount + 1) {
			P1 = previous;
			P2 = nearest;
			P3 = in;
			n = n > 0 ? n - 1 : spline.spanCount - 1;
		} else {
			float dstPrev2 = in.dst2(previous);
			float dstNext2 = in.dst2(next);
			// Interior points pick the neighbouring chord whose far end lies closer to the touch.
			if (dstNext2 < dstPrev2) {
				P1 = nearest;
				P2 = next;
				P3 = in;
			} else {
				P1 = previous;
				P2 = nearest;
				P3 = in;
				n = n > 0 ? n - 1 : spline.spanCount - 1;
			}
		}

		//compute the nearest point using projection
		float L1Sqr = P1.dst2(P2);
		float L2Sqr = P3.dst2(P2);
		float L3Sqr = P3.dst2(P1);
		float L1 = (float) Math.sqrt(L1Sqr);
		// By the law of cosines, s is the distance from P2 back toward P1 of the touch's
		// projection onto the chord, so u is the clamped fraction from P1 to P2.
		float s = (L2Sqr + L1Sqr - L3Sqr) / (2 * L1);
		float u = MathUtils.clamp((L1 - s) / L1, 0, 1);

		// The chord from controlPoints[n] to [n+1] is span n-1 of the curve, e.g. spanCount 4, n =
		// 2 and u = 0.5 give 1.5 / 4 = 0.375.
		return MathUtils.clamp((n - 1 + u) / spline.spanCount, 0, 1);
	}

	protected float getDistanceToCRSpline(float progress, Vector2 in) {
		Vector2 out = new Vector2();
		spline.valueAt(out, progress);
		return out.dst(in);
	}

	public abstract void start(boolean clear);

	/**
	 * Returns whether the touch is accepted; for stage input, drag and up events follow only when
	 * it returns true.
	 */
	public abstract boolean touchDown(float fx, float fy);

	public abstract void touchDrag(float fx, float fy);

	public abstract void touchUp(float fx, float fy);

	//*******************回放*****************//
	protected Vector2[][] replayPoints;
	Pixmap replayPixmap;
	Texture replayTexture;

	/**
	 * Fades out the button, then 0.5 s later stops live drawing and sets replayLevel to 0, which
	 * act picks up on the next frame.
	 */
	protected void replay(final Runnable finish) {
		replayFinish = finish;
		btn.addAction(Actions.sequence(Actions.fadeOut(.2f), Actions.delay(.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				drawing = false;
				replayPixmap.setColor(outList.get(0) ? Color.RED : Color.BLACK);
				replayLevel = 0;
			}
		})));
		cc.set_duration(.2f);
	}

	int replayIndex = 0;
	/**
	 * -1 means no replay is running.
	 */
	int replayLevel = -1;

	/**
	 * Each frame draws at most one point: point i of a stroke appears once duration exceeds i
	 * times the stroke's replay time divided by its point count. For example, 10 points with 0.468
	 * s put point 5 at 0.234 s. The frame that moves to the next stroke draws nothing.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (replayLevel == -1) return;
		if (replayLevel >= replayPoints.length) {
			if (!finish) {
				finish = true;
				if (replayFinish != null) replayFinish.run();
			}
		} else {
			duration += delta;
			if (replayIndex >= replayPoints[replayLevel].length) {
				replayLevel++;
				replayIndex = 0;
				duration = 0;
				lastReplay = null;
				if (replayLevel < replayPoints.length) replayPixmap.setColor(outList.get(replayLevel) ? Color.RED : Color.BLACK);
			} else {
				if (duration > replayIndex * replayDurations[replayLevel] / replayPoints[replayLevel].length) {
					Vector2 v = replayPoints[replayLevel][replayIndex];

					// A stroke's first point is a plain circle; each later point is a capsule from
					// lastReplay, built with the same geometry as drawDotByLast.
					if (replayIndex == 0) {
						replayPixmap.fillCircle((int) v.x, (int) v.y, radius);
					} else {
						float angle = new Vector2(v.x, v.y).sub(lastReplay).angleRad();
						float width = new Vector2(v.x, v.y).sub(lastReplay).len();
						vcs[0].set(0, -radius);
						vcs[1].set(0, radius);
						vcs[2].set(width, -radius);
						vcs[3].set(width, radius);
						for (Vector2 vec : vcs) {
							vec.rotateRad(angle);
							vec.add(lastReplay);
							if (vec.y < 0) vec.y = 0;
						}
						replayPixmap.fillTriangle((int) vcs[0].x, (int) vcs[0].y, (int) vcs[1].x, (int) vcs[1].y, (int) vcs[2].x, (int) vcs[2].y);
						replayPixmap.fillTriangle((int) vcs[3].x, (int) vcs[3].y, (int) vcs[1].x, (int) vcs[1].y, (int) vcs[2].x, (int) vcs[2].y);
						replayPixmap.fillCircle((int) v.x, (int) v.y, radius);
					}
					lastReplay = replayPoints[replayLevel][replayIndex];
					// The whole pixmap is uploaded after every replayed point.
					replayTexture.draw(replayPixmap, 0, 0);
					replayIndex++;
				}
			}
		}
	}

	/**
	 * Separate scratch corners from vectors, so replay and live drawing never share them.
	 */
	Vector2[] vcs = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};
	Vector2 lastReplay = new Vector2();

	//***************************************//
	protected void dotsFadeOut() {
		for (int i = 1; i <= (points[currentTime].length - 3) * progress; i++) {
			if (!isDots[i - 1]) {
				isDots[i - 1] = true;
				dots[i - 1].addAction(Actions.parallel(Actions.scaleTo(.5f, .5f, .1f), Actions.fadeOut(.1f)));
			}
		}
	}

	/**
	 * Clears the flags set by dotsFadeOut; the dots fade back in only when showDot is set.
	 */
	protected void dotsFadeIn() {
		for (int i = 0; i < points[currentTime].length - 2; i++) {
			if (isDots[i]) {
				isDots[i] = false;
				if (showDot) dots[i].addAction(Actions.parallel(Actions.scaleTo(1, 1, .1f), Actions.fadeIn(.1f)));
			}
		}
	}

	public boolean isAdjust() {
		return adjust;
	}

	/**
	 * Needs the stage and starts a three-tap calibration. The overlay fades to half alpha and then
	 * becomes clickable; clicking it skips calibration by setting adjustTimes to 0, stopping all
	 * prompt audio and running finish after the prompt fades. Passing false only clears the flag.
	 */
	public void setAdjust(boolean adjust, Runnable finish) {
		this.adjust = adjust;
		if (adjust) {
			gameStart = false;
			adjustTimes = 3;
			Gdx.app.log("autoAdjust", "please click topLeft!!!");
			black.setScale(getStage().getWidth(), getStage().getHeight());
			black.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					black.setTouchable(Touchable.disabled);
					black.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.removeActor()));
					adjustPromptImg.addAction(Actions.sequence(Actions.fadeOut(.3f), Actions.run(new Runnable() {
						@Override
						public void run() {
							gameStart = true;
							adjustTimes = 0;
							if (adjustFinish != null) adjustFinish.run();
						}
					}), Actions.removeActor()));
					adjustBegin.stop();
					adjustAgain.stop();
					adjustSuccess.stop();
				}
			});
			black.setTouchable(Touchable.disabled);
			black.addAction(Actions.sequence(Actions.alpha(.5f, .3f), Actions.touchable(Touchable.enabled)));
			getStage().addActor(black);

			adjustPromptImg = new BaseImage("common/canvasXZ/xz/img/adjustPrompt.png");
			adjustPromptImg.setPosition(getStage().getWidth() / 2, getStage().getHeight() / 2, Align.center);
			adjustPromptImg.setOrigin(Align.center);
			adjustPromptImg.setScale(.7f);
			adjustPromptImg.setColor(1, 1, 1, 0);
			Base.intPos(adjustPromptImg);
			adjustPromptImg.addAction(Actions.parallel(Actions.scaleTo(1, 1, .3f), Actions.fadeIn(.3f)));
			getStage().addActor(adjustPromptImg);

			adjustBegin.play(new Runnable() {
				@Override
				public void run() {
					// Pen taps count only after the opening prompt audio has finished.
					gameStart = true;
				}
			});
			adjustFinish = finish;
		}
	}

	public Vector2 getOffset() {
		return offset;
	}

	public void setOffset(Vector2 offset) {
		this.offset = offset;
	}

	/**
	 * Offset of (x,y) from point 1 of the current stroke (point 0 of a one-point stroke).
	 */
	public Vector2 adjust(float x, float y) {
		int startIndex = points[currentTime].length == 1 ? 0 : 1;
		// For example, a stroke whose point 1 is (100,200) and a tap at (110,190) give offset
		// (10,-10).
		offset = new Vector2(x - points[currentTime][startIndex].x, y - points[currentTime][startIndex].y);
		return offset;
	}

	public Vector2 getTopLeft() {
		return topLeft;
	}

	public void setTopLeft(Vector2 topLeft) {
		this.topLeft = topLeft;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setBgOffset(float x, float y) {
		bgOffset.set(x, y);
	}

	public void setMinProgress(float minProgress) {
		this.minProgress = minProgress;
	}

	public void setOnFinish(Runnable onFinish) {
		this.onFinish = onFinish;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	/**
	 * This setter and setBg both replace the texture the constructor loaded from fgPath.
	 */
	public void setBgTexture(Texture bgTexture) {
		this.bgTexture = bgTexture;
	}

	public void setSpeedRadix(float radix) {
		this.speedRadix = radix;
	}

	public void setBg(String bgPath) {
		this.bgTexture = (Texture) Resource.getResource().get(bgPath);
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * success starts as true and changes only through this setter.
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}
}
