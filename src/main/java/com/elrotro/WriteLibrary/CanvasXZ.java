/*
 * Lets a child trace a character stroke by stroke. The strokes come from the node's point arrays,
 * and the ink is painted into a pixmap that backs a texture. Touches arrive from scene2d or from
 * an external drawing device. Device input is first calibrated by three taps on the cell's
 * top-left corner, then mapped into this group's coordinates. Subclasses implement start and the
 * three touch handlers. The shared methods project a touch onto the stroke's Catmull-Rom spline,
 * fade the guide dots in and out, and replay the strokes afterwards, red where a stroke was marked
 * as having left the route.
 */
package com.elrotro.WriteLibrary;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.canvasXZDemo.WriteBean;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class CanvasXZ extends BaseGroup {
    protected Vector2 offset;//调整偏移
    protected int skinIndex;
    protected boolean adjust;//是否自动调整位置
    protected boolean isAdjusting;//是否正在调整
    protected Vector2 bgOffset = new Vector2();
    protected float minProgress = 1f;//最小填色进度
    protected float progress = 0;//百分进度
    protected float maxSpeed = 0;//最大移动速度
    protected float speedRadix = 3;//速度影响因子
    protected int currentTime = 0;//当前时刻编号，控制临摹顺序
    protected boolean drawing = true;//是否绘制
    protected boolean replayDrawing = true;//是否绘制
    protected Vector2 last = new Vector2();//记录上一次点击点的位置
    protected boolean isOut = false;//标示笔是否出去路线
    protected boolean isOver = false;//一次临摹中填色是否已完成
    /**
     * Device positions of the first pen-down sample of each calibration tap; their average becomes
     * topLeft.
     */
    private LinkedList<Vector2> dotsTopLeft = new LinkedList<>();
    /**
     * Device coordinate of the top-left corner of the writing cell; the device-to-local mapping
     * subtracts it, and calibration overwrites it.
     */
    private Vector2 topLeft = new Vector2(470, 500);
    /**
     * One flag per stroke, read by replay to paint that stroke red when true and black otherwise;
     * it needs an entry for every replayed stroke.
     */
    protected ArrayList<Boolean> outList = new ArrayList<>();
    protected WriteBean.Node node;
    protected CatmullRomSpline<Vector2> spline;
    protected Pixmap pixmap;
    protected Pixmap backup;
    protected Texture fgTexture;
    protected Texture bgTexture;
    protected String fgPath;
    protected int radius;
    protected float distance;
    protected Runnable onFinish;
    protected InputListener inputListener;
    protected boolean showDot, showBtn;
    protected BaseImage[] dots;
    /**
     * True means the dot at that index has been faded out. It has one more slot than dots, so
     * dotsFadeIn can read index length-3 of the longest stroke.
     */
    protected boolean[] isDots;
    /**
     * Seconds each stroke takes to replay, indexed like points.
     */
    protected float[] replayDurations;
    protected CCParticleActor cc;
    protected SpineGroup btn;
    protected Vector2[][] points;
    protected BaseSound sound;
    protected boolean gameStart;
    protected IDrawingDataListener iDrawingDataListener;
    private int adjustTimes;//自动调准的剩余点击次数，共3次
    private BaseMusic adjustBegin;
    private BaseMusic adjustAgain;
    private BaseMusic adjustSuccess;
    private BaseImage adjustPromptImg;
    private Runnable adjustFinish;
    private boolean success = true;
    /**
     * True until a pen-down after calibration picks col and row; reset on every pen-up, so each
     * stroke chooses its cell again.
     */
    private boolean first = true;
    /**
     * Cell column and row the pen is in, counted in 914 by 905 device units from topLeft.
     */
    private int col;
    private int row;

    /**
     * Level 0 shows dots and button, 1 only the button, 2 neither; any other level leaves both
     * false. Any exception here is printed and swallowed, so fields set after the failing line
     * stay null.
     */
    public CanvasXZ(String imgPack, WriteBean.Node node, String buttonPath, int level, int radius, int width, int height, int skinIndex, Runnable onFinish) {
        this.node = node;
        points = node.getPoints();
        this.skinIndex = skinIndex;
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
        adjustBegin = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust.mp3", 0.5f);
        adjustAgain = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust_again.mp3", 0.5f);
        adjustSuccess = new BaseMusic("common/canvasXZ/xz/sound/lvo_adjust_success.mp3", 0.5f);
        try {
            // The texture loaded from the foreground path is stored as bgTexture, while fgTexture
            // is the blank pixmap-backed texture that ink is painted into.
            fgPath = imgPack + "word_fg_" + node.getName() + ".png";
            bgTexture = (Texture) Resource.getResource().get(fgPath);
            bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);//填充纹理的pixmap
            // Blending is off so painting writes colour values directly, not mixed with what is
            // already there.
            pixmap.setBlending(Pixmap.Blending.None);//取消混合模式
            pixmap.setColor(Color.BLACK);
            backup = new Pixmap(width, height, Pixmap.Format.RGBA8888);//填充纹理的pixmap
            backup.setBlending(Pixmap.Blending.None);
            backup.setColor(Color.BLACK);
            fgTexture = new Texture(pixmap);//要填充的纹理
            fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            setSize(fgTexture.getWidth(), fgTexture.getHeight());
            setOrigin(Align.center);
            this.radius = radius;
            // Snap distance for getNearestProgress. For example, radius 20 gives 30, clamped up to
            // 50; radius 40 gives 60; radius 80 gives 120, clamped down to 100.
            distance = MathUtils.clamp(radius * 1.5f, 50, 100);
            this.onFinish = onFinish;


            int maxLength = 0;
            for (Vector2[] point : points) {
                if (point.length > maxLength) {
                    maxLength = point.length;
                }
            }

            // A stroke of n points gets n-3 dots, one per spline span, sized for the longest
            // stroke. The dots start transparent at half scale until dotsFadeIn shows them.
            dots = new BaseImage[maxLength - 3];
            isDots = new boolean[dots.length + 1];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new BaseImage(("common/canvasXZ/xz/img/item1.png").replace("item1", "item" + (skinIndex + 1)));
                dots[i].setTouchable(Touchable.disabled);
                dots[i].setColor(1, 1, 1, 0);
                dots[i].setScale(0.5f);
                addActor(dots[i]);
            }

            replayDurations = new float[points.length];
            for (int i = 0; i < replayDurations.length; i++) {
                // atan(n)/PI rises toward 0.5 as n grows, so even long strokes replay in under
                // half a second; 10 points give about 0.468 s.
                replayDurations[i] = (float) (Math.atan(points[i].length) / Math.PI);
            }

            cc = new CCParticleActor("common/canvas/tuowei.plist");
            cc.setPositionType(1);
            cc.setAutoRemoveOnFinish(false);

            btn = new SpineGroup("common/canvasXZ/xz/anim/chiz.atlas");

            btn.getSpine().setSkin("eat" + (skinIndex + 1));
            btn.setSizeToSpine();
            // The button sits on the second point of the current stroke, the point where a
            // non-continuous Catmull-Rom spline begins.
            btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
            btn.playAnim("idle", true);
            btn.setColor(1, 1, 1, 0);
            // The button is inserted below the first dot, or added on its own when there are no dots.
            if (dots.length > 0) addActorBefore(dots[0], btn);
            else addActor(btn);

            // Called after setSize, because the device listener computes its scale from getWidth
            // when it is created.
            initListener();
            // The group ignores scene2d touches until something makes it touchable again.
            setTouchable(Touchable.disabled);

            // Stroke arrays start null and must be filled before replay runs, because act reads
            // their lengths; the replay canvas matches this group's size.
            replayPoints = new Vector2[node.getPoints().length][];
            replayPixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
            replayPixmap.setBlending(Pixmap.Blending.None);
            replayTexture = new Texture(replayPixmap);
            replayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run once the group is on a BaseStage. Each effect gets volume 0.5 divided by the sound
     * manager's volume, for example 0.625 when that volume is 0.8.
     */
    protected void initSound() {
        BaseStage stage = (BaseStage) getStage();
        sound = stage.getSounds();
        float v = 0.5f / sound.getVolume();
        sound.add("canvas_click", "common/canvas/sfx_click.mp3", v);
        sound.add("canvas_dots_in", "common/canvas/cn/sfx_dots_in.mp3", v);
        sound.add("canvas_star", "common/canvas/sfx_star.mp3", v);
        sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", v);
        sound.add("canvas_right", "common/canvas/sfx_right.mp3", v);
        sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", v);
    }

    abstract public void start(boolean render);

    abstract public boolean touchDown(float x, float y);

    abstract public void touchDrag(float x, float y);

    abstract public void touchUp(float x, float y);

    private void initListener() {
        inputListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts a trace. Returning false also means drag and up
                // events for that touch are not delivered.
                if (pointer > 0) return false;
                if (fgTexture == null || pixmap == null)
                    return false;
                // Touch-down is forwarded only while gameStart is set; drag and up are forwarded
                // unconditionally, so the subclass handlers must tolerate them.
                if (gameStart) {
                    return CanvasXZ.this.touchDown((int) x, (int) y);
                }
                return false;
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
            private boolean isUp = true;
            // Size of one writing cell in device units; scale converts it to this group's pixel
            // width.
            private float width = 914;
            private float height = 905;
            private float scale = getWidth() / width;
            // -1 means no pen-down sample has been seen since the last pen-up.
            private float firstTime = -1;

            @Override
            public void onDrawingDataChange(int x, int y, int state, long time) {
                // The device callback is re-posted to the render thread, so all actor and
                // calibration state is changed there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("test", "connect-----------------------");
                        Vector2 vec = new Vector2(x, y);
                        // Calibration mode: pen samples only count taps on the top-left corner and
                        // are not drawn.
                        if (adjustTimes > 0) {
                            Gdx.app.log("autoAdjust", "adjustTime : " + adjustTimes);
                            if (state > 0) {
                                if (isUp) {
                                    if (gameStart) {
                                        BaseGame.EVENT.wake(true);
                                        isUp = false;
                                        // Only the first sample of each pen-down is recorded, and
                                        // only while gameStart is set. This excludes taps made
                                        // while a prompt sound is still playing.
                                        dotsTopLeft.add(new Vector2(x, y));
                                    }
                                } else {
                                    BaseGame.EVENT.wake(true);
                                }
                            } else if (!isUp) {
                                // Pen-up ends one tap. gameStart stays false until the next prompt
                                // sound finishes, so taps during the sound are ignored.
                                isUp = true;
                                gameStart = false;
                                adjustTimes--;
                                // After the first and second taps the user is asked to tap again;
                                // after the third, calibration completes.
                                if (adjustTimes == 2 || adjustTimes == 1) {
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
                                        public void run() {
                                            gameStart = true;
                                            if (adjustFinish != null)
                                                adjustFinish.run();
                                        }
                                    });
                                    if (adjustPromptImg != null)
                                        adjustPromptImg.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
                                    adjust = false;
                                    // The average of the recorded tap positions becomes topLeft
                                    // and is passed on to the WordLibrary stage; the cast requires
                                    // the stage to be one.
                                    Vector2 vector2 = new Vector2(0, 0);
                                    for (Vector2 v : dotsTopLeft) {
                                        vector2.set(vector2.x + v.x, vector2.y + v.y);
                                    }
                                    vector2.set(vector2.x / dotsTopLeft.size(), vector2.y / dotsTopLeft.size());
                                    topLeft = vector2;
                                    ((WordLibrary) getStage()).setOffset(vector2);
                                }
                                BaseGame.EVENT.wake(true);
                            }
                        } else {
                            // At the first pen-down of a stroke, integer division picks the cell.
                            // From topLeft (470,500), the point (1500,1000) gives col (1030/914)=1
                            // and row (500/905)=0.
                            if (state > 0 && first && gameStart) {
                                first = false;
                                col = (x - (int) topLeft.x) / (int) width;
                                row = (y - (int) topLeft.y) / (int) height;
                            }
                            // Converts to cell-local coordinates and flips y, since the device y
                            // grows downward. Continuing the example: xx = (1500-470-914)*scale =
                            // 116*scale and yy = (905-500)*scale = 405*scale.
                            float xx = (x - (int) topLeft.x - width * col) * scale;
                            float yy = (height - (y - (int) topLeft.y - height * row)) * scale;
                            if (state > 0) {
                                // The first pen-down sample only stamps the time. Later samples
                                // within 50 time units of it are dropped, so a stroke starts only
                                // after the pen has been down briefly.
                                if (firstTime == -1) {
                                    firstTime = time;
                                } else if (time - firstTime > 50)
                                    if (isUp) {
                                        if (gameStart) {
                                            BaseGame.EVENT.wake(true);
                                            isUp = false;
                                            touchDown(xx, yy);
                                        }
                                    } else {
                                        BaseGame.EVENT.wake(true);
                                        touchDrag(xx, yy);
                                    }
                            } else if (!isUp) {
                                isUp = true;
                                BaseGame.EVENT.wake(true);
                                firstTime = -1;
                                first = true;
                                row = 0;
                                col = 0;
                                CanvasXZ.this.touchUp(xx, yy);
                            }
                        }
                    }
                });
            }
        };
        if (BaseGame.EVENT.getRyDrawingManager(Gdx.app) != null)
            BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
    }


    /**
     * Scratch corners shared by every drawDotByLast call, so that method is not reentrant.
     */
    Vector2[] vectors = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};//临时向量

    /**
     * 绘制两点间的线
     */
    private void drawDotByLast(Texture texture, Pixmap pixmap, float x, float y, Vector2 last) {
        // Paints a thick segment from last to (x,y) as a rectangle of half-width radius, built
        // from two triangles, then adds a round cap at the end point.
        float angle = new Vector2(x, y).sub(last).angleRad();
        float width = new Vector2(x, y).sub(last).len();

        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);
        vectors[2].set(width, -radius);
        vectors[3].set(width, radius);
        for (Vector2 vec : vectors) {
            vec.rotateRad(angle);
            vec.add(last);
            // Only negative y is clamped, which flattens corners that fall above the top edge.
            // With last (0,0), end (10,0) and radius 5, corners (0,-5) and (10,-5) become (0,0)
            // and (10,0).
            if (vec.y < 0) {
                vec.y = 0;
            }
        }

        pixmap.fillTriangle((int) vectors[0].x, (int) vectors[0].y,
                (int) vectors[1].x, (int) vectors[1].y,
                (int) vectors[2].x, (int) vectors[2].y);
        pixmap.fillTriangle((int) vectors[3].x, (int) vectors[3].y,
                (int) vectors[1].x, (int) vectors[1].y,
                (int) vectors[2].x, (int) vectors[2].y);
        pixmap.fillCircle((int) x, (int) y, radius);
        // The whole pixmap is uploaded to the texture each call, so the texture always shows every
        // stroke painted so far.
        texture.draw(pixmap, 0, 0);
    }

    /**
     * Projects the point onto each span from 1 to spanCount+1. It keeps the spline progress whose
     * curve point lies closest, provided it is nearer than distance. It returns -1 when none is
     * within range.
     */
    protected float getNearestProgress(Vector2 in) {
        float mD = distance;
        float result = -1;

        for (int i = 1; i <= spline.spanCount + 1; i++) {
            float spanProgress = getProgress(in, i);
            float spanDistance = getDistanceToCRSpline(spanProgress, in);
            if (spanDistance < mD) {
                mD = spanDistance;
                result = spanProgress;
            }
        }
        return result;
    }

    /**
     * Direction of the spline tangent at that progress, in degrees as returned by Vector2.angle.
     */
    protected float getRotation(float progress) {
        Vector2 out = new Vector2();
        spline.derivativeAt(out, progress);
        return out.angle();
    }

    /**
     * Control point k (k at least 1) sits at progress (k-1)/spanCount. This projects the point
     * onto the straight segment next to control point span and converts the position along it into
     * whole-spline progress in [0,1].
     */
    protected float getProgress(Vector2 in, int span) {
        float tempProgress = 0;
        // Span 0 always yields 0. The last span yields 0 until the field progress is above 0, so a
        // touch near the end cannot match before any filling.
        if (span != 0 && (span != spline.spanCount + 1 || !(progress <= 0))) {
            int n = span;
            Vector2 nearest = spline.controlPoints[n];
            Vector2 previous = spline.controlPoints[n > 0 ? n - 1 : spline.spanCount - 1];
            Vector2 next = spline.controlPoints[n + 1];
            Vector2 P1, P2, P3;

            // The first control point can only pair with its next neighbour, and the last only
            // with its previous one. Middle points pair with whichever neighbour the touch is
            // closer to.
            if (n == 1) {//进入第一段
                P1 = nearest;
                P2 = next;
                P3 = in;
            } else if (n == spline.spanCount + 1) {//进入最后一段
                P1 = previous;
                P2 = nearest;
                P3 = in;
                n = n > 0 ? n - 1 : spline.spanCount - 1;
            } else {//判断该进入下一段还是上一段
                float dstPrev2 = in.dst2(previous);
                float dstNext2 = in.dst2(next);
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

            // Law of cosines: s is the distance from P2 to the touch's projection on the line, and
            // (L1-s)/L1 is the fraction from P1 toward P2. With P1 (0,0), P2 (10,0) and touch
            // (4,3): s=(45+100-25)/20=6, so u=0.4.
            float L1Sqr = P1.dst2(P2);
            float L2Sqr = P3.dst2(P2);
            float L3Sqr = P3.dst2(P1);

            float L1 = (float) Math.sqrt(L1Sqr);
            float s = (L2Sqr + L1Sqr - L3Sqr) / (2 * L1);
            float u = MathUtils.clamp((L1 - s) / L1, 0, 1);
            // With n=2 and spanCount 5, the example gives (1+0.4)/5 = 0.28.
            tempProgress = MathUtils.clamp((n - 1 + u) / spline.spanCount, 0, 1);
        }
        return tempProgress;
    }

    /**
     * Straight-line distance from the point to the spline position at that progress.
     */
    protected float getDistanceToCRSpline(float progress, Vector2 in) {
        Vector2 out = new Vector2();
        spline.valueAt(out, progress);
        return out.dst(in);
    }

    //展示路线
    Pixmap replayPixmap;
    Texture replayTexture;
    int replayIndex = 0;
    int replayLevel = -1;
    protected Vector2[][] replayPoints;
    Vector2[] vcs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    Vector2 lastReplay = new Vector2();
    boolean finish;
    float duration;
    Runnable replayFinish;

    /**
     * After the button fades and a 0.5 s pause, drawing is turned off and act starts replaying
     * from stroke 0 in that stroke's colour. The finish callback runs once when every stroke is
     * done.
     */
    protected void replay(final Runnable finish) {
        this.replayFinish = finish;
        btn.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawing = false;
                replayPixmap.setColor(outList.get(0) ? Color.RED : Color.BLACK);
                replayLevel = 0;
            }
        })));
        cc.set_duration(0.2f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        //replay
        if (replayLevel != -1) {
            // Past the last stroke, the finish callback fires only once, guarded by finish; later
            // frames return early.
            if (replayLevel >= replayPoints.length) {
                if (!finish) {
                    finish = true;
                    if (replayFinish != null) {
                        replayFinish.run();
                    }
                }
                return;
            }
            duration += delta;
            if (replayIndex < replayPoints[replayLevel].length) {
                // With a duration of 0.468 s and 10 points, a new point is due about every 0.047
                // s.
                if (duration > replayIndex * replayDurations[replayLevel] / replayPoints[replayLevel].length) {
                    Vector2 v = replayPoints[replayLevel][replayIndex];
                    // The first point of a stroke is a single dot; later points draw a segment
                    // from the previous point, as drawDotByLast does.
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
                            if (vec.y < 0) {
                                vec.y = 0;
                            }
                        }

                        replayPixmap.fillTriangle((int) vcs[0].x, (int) vcs[0].y,
                                (int) vcs[1].x, (int) vcs[1].y,
                                (int) vcs[2].x, (int) vcs[2].y);
                        replayPixmap.fillTriangle((int) vcs[3].x, (int) vcs[3].y,
                                (int) vcs[1].x, (int) vcs[1].y,
                                (int) vcs[2].x, (int) vcs[2].y);
                        replayPixmap.fillCircle((int) v.x, (int) v.y, radius);
                    }
                    lastReplay = replayPoints[replayLevel][replayIndex];
                    replayTexture.draw(replayPixmap, 0, 0);
                    replayIndex++;
                }
            } else {
                // Moves to the next stroke and resets the timer. lastReplay is null here, but
                // index 0 sets it before any segment needs it.
                replayLevel++;
                replayIndex = 0;
                duration = 0;
                lastReplay = null;
                if (replayLevel < replayPoints.length) {
                    replayPixmap.setColor(outList.get(replayLevel) ? Color.RED : Color.BLACK);
                }
            }
        }
    }

    /**
     * Hides the dots already passed. With 8 points and progress 0.5 the bound is 5*0.5=2.5, so
     * dots 0 and 1 fade; each dot fades only once until dotsFadeIn resets it.
     */
    protected void dotsFadeOut() {
        for (int i = 1; i <= (points[currentTime].length - 3) * progress; i++) {
            if (!isDots[i - 1]) {
                isDots[i - 1] = true;
                dots[i - 1].addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.1f), Actions.fadeOut(0.1f)));
            }
        }
    }

    /**
     * Marks every dot of the current stroke as visible again, but animates them only when dots are
     * enabled.
     */
    protected void dotsFadeIn() {
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            if (isDots[i]) {
                isDots[i] = false;
                if (showDot) {
                    dots[i].addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.1f), Actions.fadeIn(0.1f)));
                }
            }
        }
    }

    public boolean isAdjust() {
        return adjust;
    }

    /**
     * 是否调整位置
     *
     * @param adjust
     */
    public void setAdjust(boolean adjust, Runnable finish) {
        this.adjust = adjust;
        if (adjust) {
            gameStart = false;
            adjustTimes = 3;
            Gdx.app.log("autoAdjust", "please click topLeft!!!");

            adjustPromptImg = new BaseImage("common/canvasXZ/xz/img/adjustPrompt.png");
            adjustPromptImg.setPosition(getStage().getWidth() / 2, getStage().getHeight() / 2, Align.center);
            adjustPromptImg.setOrigin(Align.center);
            adjustPromptImg.setScale(0.7f);
            adjustPromptImg.setColor(1, 1, 1, 0);
            Base.intPos(adjustPromptImg);
            adjustPromptImg.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.fadeIn(0.3f)));
            getStage().addActor(adjustPromptImg);
            adjustBegin.play(new Runnable() {
                @Override
                public void run() {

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
     * Offset that moves the current stroke's second point onto (x,y); for example, a start point
     * of (100,200) and a touch at (130,190) give (30,-10).
     */
    public Vector2 adjust(float x, float y) {
        offset = new Vector2(x - points[currentTime][1].x, y - points[currentTime][1].y);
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

    public void setBgTexture(Texture bgTexture) {
        this.bgTexture = bgTexture;
    }

    public void setSpeedRadix(float speedRadix) {
        this.speedRadix = speedRadix;
    }

    /**
     * Replaces bgTexture with the resource at that path, using the same lookup the constructor
     * uses.
     */
    public void setBg(String bgPath) {
        bgTexture = (Texture) Resource.getResource().get(bgPath);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
