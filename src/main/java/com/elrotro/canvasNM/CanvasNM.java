/*
 * Abstract scene2d group for tracing a number: it loads the number's foreground image, builds
 * drawing pixmaps, helper dots, a trail particle actor and a button, and leaves the tracing rules
 * to subclasses through touchDown, touchDrag and touchUp. Both the stage input listener and an
 * external drawing-device listener feed those three methods, with device coordinates mapped into
 * group space first. Spline helpers turn a touch point into the nearest progress along the current
 * stroke's curve and its distance from it. Subclasses share state such as currentTime, progress,
 * outList and isDots with this class. After recording, replay() starts act() redrawing
 * replayPoints stroke by stroke into replayTexture, and replayFinish runs once at the end.
 */
package com.elrotro.canvasNM;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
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
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;

/**
 * 点数画的超类
 */
public abstract class CanvasNM extends BaseGroup {

    protected NumberBean.Num num; //数字
    /**
     * Indexed as points[stroke][controlPoint]; the longest stroke sets the dot count and the
     * second control point of the current stroke anchors the button and adjust().
     */
    protected Vector2[][] points; //各笔
    protected int skinIndex;  //皮肤
    protected boolean showBtn;  //是否显示操作按钮
    protected boolean showDot;  //是否显示点
    protected String fgPath;    //前景图片路径
    protected Texture bgTexture;    //前景图纹理
    protected Pixmap pixmap; //前景图像素
    /**
     * Created with the same size, colour and blending as pixmap.
     */
    protected Pixmap backup;
    protected Texture fgTexture;    //前景图

    /**
     * Set by adjust() to the gap between a given point and the current stroke's second control
     * point.
     */
    protected Vector2 offset;
    protected BaseSound sound;

    protected Vector2 bgOffset = new Vector2();
    protected CatmullRomSpline<Vector2> spline; //CatmullRom样条
    protected float minProgress = 1;    //最小进度值
    protected float progress = 0;   //控制点进度
    protected float maxSpeed = 0;  //最大速度
    protected float speedRadix = 3; //滑动速度计算系数
    protected int currentTime = 0;  //当前笔索引
    protected boolean drawing = true;//在滑动绘画
    protected boolean replayDrawing = true; //重放时绘画
    protected boolean gameStart;
    /**
     * Reset to 0 together with col whenever the external pen is lifted.
     */
    private int row;    //第 n 笔
    private int col;    //第 m 个控制点

    protected Vector2 last = new Vector2(); //上一个控制点
    protected boolean isOut = false;    //是否滑动点在区域外
    protected boolean isOver = false;   //当前笔是否正确
    protected ArrayList<Boolean> outList = new ArrayList<>();   //每笔对错
    private boolean success = true; //全对则为true 非唯一

    //录制回放--------------------
    private boolean first = true;   //是否第一次检测
    /**
     * Evaluates to (374, 400).
     */
    private Vector2 topLeft = new Vector2(602 - 48 - 180, 480 - 80); //图片左上角坐标
    //录制回放----------------------

    protected int radius;
    protected CCParticleActor cc;
    protected float distance;
    protected Runnable onFinish;
    protected BaseImage[] dots; //辅助点
    /**
     * One entry longer than dots; true means the dot has been faded out by dotsFadeOut and is
     * waiting for dotsFadeIn.
     */
    protected boolean[] isDots; //辅助点是否已隐藏
    protected IDrawingDataListener iDrawingDataListener;
    protected InputListener inputListener;
    /**
     * Seconds per replayed stroke, atan(n)/π for a stroke of n points, so always below 0.5; for
     * example 8 points gives about 1.446/π ≈ 0.46 s.
     */
    protected float[] replayDurations;
    /**
     * Scratch corners reused by drawDotByLast so stamping a segment allocates no new corner
     * vectors.
     */
    Vector2[] vectors = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};   //线段二端的四点

    //录制回放----------------
    Texture replayTexture;
    Pixmap replayPixmap;
    int replayIndex = 0;    //每一笔遍历当前控制点
    int replayLevel = -1;   //第n笔 画笔 -1 表示未开始回放
    protected Vector2[][] replayPoints;
    //录制回放------------------

    Vector2[] vcs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};   //线段二端的四点
    /**
     * Set to null between strokes; that is harmless because the first point of each stroke is
     * drawn as a lone circle and never reads it.
     */
    Vector2 lastReplay = new Vector2();
    protected SpineGroup btn;   //操作按钮
    /**
     * Guards replayFinish so it runs once even though act() keeps being called after the last
     * stroke.
     */
    boolean finish; //重放完毕
    Runnable replayFinish;

    /**
     * Seconds elapsed within the stroke being replayed; reset to 0 when the replay moves to the
     * next stroke.
     */
    float duration;

    /**
     * imgClz must declare a static field named FG_NUM<n>_PNG holding a resource key; any exception
     * thrown in the body is printed and the rest of construction is skipped, leaving later fields
     * null.
     */
    public CanvasNM(Class imgClz, NumberBean.Num num, int radius, final int width, final int height, int skinIndex, boolean broken, Runnable onFinish) {
        this.num = num;
        points = num.getPoints();
        this.skinIndex = skinIndex;
        // One flag drives both the operation button and the helper dots.
        if (broken) {
            showBtn = true;
            showDot = true;
        } else {
            showBtn = false;
            showDot = false;
        }
        try {
            // Reads the static field by reflection, so its value is the key passed to the resource
            // cache on the next line.
            fgPath = (String) imgClz.getDeclaredField("FG_NUM" + num.getNum() + "_PNG").get(null);
            bgTexture = (Texture) cn.mirato.utils.Resource.getResource().get(fgPath);
            bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // Blending None makes drawing overwrite pixels with the brush colour instead of mixing
            // it with what is already there.
            pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(Color.BLACK);
            backup = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            backup.setBlending(Pixmap.Blending.None);
            backup.setColor(Color.BLACK);
            fgTexture = new Texture(pixmap);
            fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // The group takes the pixmap size, so local touch coordinates map one-to-one onto
            // pixmap pixels.
            setSize(fgTexture.getWidth(), fgTexture.getHeight());
            setOrigin(Align.center);
            this.radius = radius;
            // The hit threshold grows with the brush: radius 20 gives 30, clamped up to 50; radius
            // 40 gives 60; radius 80 gives 120, clamped down to 100.
            this.distance = MathUtils.clamp(1.5f * radius, 50, 100);
            this.onFinish = onFinish;
            // Longest stroke length; dots get max-3 entries, so a 7-point stroke yields 4 dots and
            // isDots 5, and the longest stroke needs at least 3 points.
            int max = 0;
            for (Vector2[] t : points) {
                if (t.length > max) max = t.length;
            }
            dots = new BaseImage[max - 3];
            isDots = new boolean[dots.length + 1];
            for (int i = 0; i < dots.length; i++) {
                // Swaps the skin number into the file name, so skinIndex 2 loads item3.png.
                dots[i] = new BaseImage("common/canvasNM/img/item1.png".replace("item1", "item" + (skinIndex + 1)));
                dots[i].setTouchable(Touchable.disabled);
                // Dots start invisible at half scale; dotsFadeIn grows them to full scale and
                // fades them in.
                dots[i].setColor(1, 1, 1, 0);
                dots[i].setScale(0.5f);
                addActor(dots[i]);
            }
            //录制回放
            this.replayDurations = new float[points.length];
            for (int i = 0; i < replayDurations.length; i++) {
                replayDurations[i] = (float) (Math.atan(points[i].length) / Math.PI);
            }

            cc = new CCParticleActor("common/canvas/tuowei.plist");
            cc.setPositionType(1);
            cc.setAutoRemoveOnFinish(false);
            btn = new SpineGroup("common/canvasNM/anim/chiz.atlas");
            btn.getSpine().setSkin("eat" + (skinIndex + 1));
            btn.setSizeToSpine();
            // Centred on the second control point of stroke 0, since currentTime starts at 0, and
            // kept invisible and untouchable until a subclass reveals it.
            btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
            btn.playAnim("idle", true);
            btn.setColor(1, 1, 1, 0);
            btn.setTouchable(Touchable.disabled);

            // Keeps the button drawn beneath the helper dots, or added on its own when there are no dots.
            if (dots.length > 0) addActorBefore(dots[0], btn);
            else addActor(btn);
            initListener();
            // The group ignores input here, so the listener only reaches touchDown once
            // touchability is restored and gameStart is true.
            setTouchable(Touchable.disabled);
            //录制回放
            replayPoints = new Vector2[num.getPoints().length][];
            replayPixmap = new Pixmap((int) getWidth(), (int) getHeight(), Pixmap.Format.RGBA8888);
            replayPixmap.setBlending(Pixmap.Blending.None);
            replayTexture = new Texture(replayPixmap);
            replayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化音效
     */
    protected void initSound() {
        // Needs the group to be on a BaseStage already, since getStage() is null before it is
        // added.
        BaseStage stage = (BaseStage) getStage();
        sound = stage.getSounds();
        // Divides by the current volume, so with a volume of 0.8 each effect is registered at
        // 0.625.
        float volume = 0.5f / sound.getVolume();
        sound.add("canvas_click", "common/canvas/sfx_click.mp3", volume);
        sound.add("canvas_dots_in", "common/canvas/cn/sfx_dots_in.mp3", volume);
        sound.add("canvas_star", "common/canvas/sfx_star.mp3", volume);
        sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", volume);
        sound.add("canvas_right", "common/canvas/sfx_right.mp3", volume);
        sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", volume);
    }

    /**
     * 初始化输入事件监听
     */
    private void initListener() {
        // Only the first pointer counts, and drag and up reach this listener only after touchDown
        // returned true, which is why they skip the gameStart check.
        inputListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0) return false;
                if (fgTexture == null || pixmap == null) return false;
                if (gameStart) {
                    return CanvasNM.this.touchDown((int) x, (int) y);
                }
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                CanvasNM.this.touchDrag((int) x, (int) y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                CanvasNM.this.touchUp((int) x, (int) y);
            }
        };
        addListener(inputListener);
        /**
         * 外部绘图设备数据事件
         */
        iDrawingDataListener = new IDrawingDataListener() {

            private float width = 1024;
            // Device x is taken as 1024 units wide, so a 512-wide group gives scale 0.5; it is
            // fixed when this listener is built, after setSize.
            private float scale = CanvasNM.this.getWidth() / width;
            private boolean isUp = true;
            private float firstTime = -1;
            Vector2 baseVector2 = new Vector2(-1, -1);

            @Override
            public void onDrawingDataChange(final int x, final int y, final int action, final long timestamp) {
                // postRunnable defers the handling to the rendering thread, where the drawing
                // state is read and written.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {

                        if (action > 0 && CanvasNM.this.first && CanvasNM.this.gameStart) {
                            CanvasNM.this.first = false;
                            // Calibrates when no base exists yet or while still on the first
                            // stroke; later strokes reuse the earlier base.
                            if ((-1 == baseVector2.x && -1 == baseVector2.y) || currentTime == 0) {
                                Vector2 vector2 = CanvasNM.this.num.getPoints()[0][1];
                                // Anchor is stroke 0's second point shifted right by 2% of the
                                // width; the next line turns it into a device-space base so this
                                // contact maps exactly onto the anchor.
                                baseVector2.set(vector2.x + CanvasNM.this.getWidth() * 0.02f, vector2.y);
                                baseVector2.set(x - baseVector2.x / scale, y - (CanvasNM.this.getHeight() - baseVector2.y) / scale);
                            }
                        }

                        // With the base from above, touchX = (x - (x - a.x/scale))·scale = a.x,
                        // and touchY similarly returns a.y, so the first contact lands on the
                        // anchor.
                        float touchX = (x - baseVector2.x) * scale;
                        // Inverts y because device y grows downward while group y grows upward.
                        float touchY = CanvasNM.this.getHeight() - (y - baseVector2.y) * scale;
                        if (action > 0) {
                            // The first sample of a contact only starts the timer; samples until
                            // more than 50 timestamp units have passed are ignored.
                            if (firstTime == -1) {
                                firstTime = timestamp;
                            } else if (timestamp - firstTime > 50) {
                                // The first qualifying sample after a release becomes a touchDown,
                                // but only once the game has started; later samples become drags.
                                if (isUp) {
                                    if (CanvasNM.this.gameStart) {
                                        BaseGame.EVENT.wake(true);
                                        isUp = false;
                                        CanvasNM.this.touchDown(touchX, touchY);
                                    }
                                } else {
                                    BaseGame.EVENT.wake(true);
                                    CanvasNM.this.touchDrag(touchX, touchY);
                                }
                            }
                        } else {
                            // action ≤ 0 is a release; a repeated release is ignored, otherwise
                            // timer, calibration flag and row/col are reset before touchUp.
                            if (isUp) return;
                            isUp = true;
                            BaseGame.EVENT.wake(true);
                            firstTime = -1;
                            CanvasNM.this.first = true;
                            CanvasNM.this.row = 0;
                            CanvasNM.this.col = 0;
                            CanvasNM.this.touchUp(touchX, touchY);
                        }
                    }
                });

            }
        };
        if (BaseGame.EVENT.getRyDrawingManager(Gdx.app) != null) {
            BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
        }
    }

    /**
     * 在画布pixmap上画一笔
     *
     * @param x    当前点坐标 x
     * @param y    当前点坐标 y
     * @param last 上一个点的坐标
     */
    private void drawDotByLast(Texture texture, Pixmap pm, float x, float y, Vector2 last) {

        // Stamps a capsule from last to (x, y): a rectangle 2·radius high rotated onto the
        // segment, split into two triangles, plus a circle at the new end; the start circle comes
        // from the previous call. For last (0,0), (10,0), radius 5 the corners are (0,-5→0),
        // (0,5), (10,-5→0), (10,5).
        float angle = new Vector2(x, y).sub(last).angleRad();
        float width = new Vector2(x, y).sub(last).len();

        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);
        vectors[2].set(width, -radius);
        vectors[3].set(width, radius);

        for (Vector2 vec : vectors) {
            vec.rotateRad(angle).add(last);
            if (vec.y < 0) vec.y = 0;
        }
        pm.fillTriangle((int) vectors[0].x, (int) vectors[0].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        pm.fillTriangle((int) vectors[3].x, (int) vectors[3].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        pm.fillCircle((int) x, (int) y, radius);

        // Uploads the whole pixmap to the texture on every segment.
        texture.draw(pm, 0, 0);
    }

    /**
     * 检测画笔是否画在了线段所在区域
     *
     * @param in 待检测点坐标
     * @return 若在线段区域，返回离该点最近曲线点 progress 值，否则返回 -1
     */
    protected float getNearestProgress(Vector2 in) {
        // Starts at distance, so only curve points strictly closer than the threshold count;
        // returns -1 if none do.
        float minDistance = distance, nearestProgress = -1;

        // Tests each control-point index from 1 to spanCount+1 and keeps the closest projected
        // point.
        for (int j = 1; j <= spline.spanCount + 1; j++) {
            float t = getProgress(in, j);
            float distant = getDistanceToCRSpline(t, in);

            if (distant < minDistance) {
                minDistance = distant;
                nearestProgress = t;
            }
        }
        return nearestProgress;
    }

    /**
     * 获取曲线切线角度
     *
     * @param progress 切线点所在 progress 值
     * @return 切线角度
     */
    protected float getRotation(float progress) {
        final Vector2 out = new Vector2();
        spline.derivativeAt(out, progress);
        // Vector2.angle() gives the tangent direction in degrees.
        return out.angle();
    }

    /**
     * 获取离待检测点最近的曲线点 progress
     *
     * @param in   待检测点
     * @param span 曲线段索引
     * @return 最近曲线点 progress 值
     */
    protected float getProgress(Vector2 in, int span) {
        // Span 0 returns 0, and the last span also returns 0 while the field progress is still ≤
        // 0, so the end cannot be matched before the stroke starts.
        float minProgress = 0;
        if (span == 0 || (span == spline.spanCount + 1 && progress <= 0)) {
            return minProgress;
        }

        Vector2 P1, P2, P3;
        int index = span;
        Vector2 nearest = spline.controlPoints[index];
        Vector2 previous = spline.controlPoints[index > 0 ? index - 1 : spline.spanCount - 1];
        Vector2 next = spline.controlPoints[index + 1];

        if (index == 1) {
            P1 = nearest;
            P2 = next;
            P3 = in;
        } else if (index == spline.spanCount + 1) {
            P1 = previous;
            P2 = nearest;
            P3 = in;
            index = (index > 0 ? index - 1 : spline.spanCount - 1);
        } else {
            // For inner points the segment toward whichever neighbour is closer to the touch is
            // used; choosing the previous one also shifts index back by one.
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
                index = (index > 0 ? index - 1 : spline.spanCount - 1);
            }
        }

        float L1Sqr = P1.dst2(P2);
        float L2Sqr = P3.dst2(P2);
        float L3Sqr = P3.dst2(P1);

        float u;
        float L1 = (float) Math.sqrt(L1Sqr);
        // By the law of cosines, s is the distance from P2 to P3's projection on P1P2. For P1
        // (0,0), P2 (10,0), P3 (4,3): s = (45+100-25)/20 = 6 and u = 0.4; with index 1 and 4
        // spans, per = 0.1.
        float s = (L2Sqr + L1Sqr - L3Sqr) / (2 * L1);
        u = MathUtils.clamp((L1 - s) / L1, 0f, 1f);
        float per = MathUtils.clamp((index - 1 + u) / spline.spanCount, 0f, 1f);

        return per;
    }

    /**
     * 获取曲线点到待检测点的距离
     *
     * @param progress 曲线点进度
     * @param in       待检测点坐标
     */
    protected float getDistanceToCRSpline(float progress, Vector2 in) {
        final Vector2 out = new Vector2();
        spline.valueAt(out, progress);
        return out.dst(in);
    }

    /**
     * 录制完成 开始回放
     *
     * @param finish 完成动作
     */
    protected void replay(Runnable finish) {
        // Fades the button out, waits 0.5 s, then stops live drawing and sets replayLevel to 0,
        // which starts the replay in act(); outList needs one entry per stroke.
        replayFinish = finish;
        btn.addAction(Actions.sequence(
                Actions.fadeOut(0.2f),
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        drawing = false;
                        // Stroke colour comes from outList: true draws red, false black.
                        replayPixmap.setColor(outList.get(0) ? Color.RED : Color.BLACK);
                        replayLevel = 0;
                    }
                })
        ));
        cc.set_duration(0.2f);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // -1 means no replay is running.
        if (replayLevel == -1) return;
        if (replayLevel < replayPoints.length) {
            duration += delta;
            if (replayIndex < replayPoints[replayLevel].length) {
                // Point i is drawn once duration exceeds i·d/n; at most one point per frame, so
                // low frame rates stretch the replay. With n = 8 and d ≈ 0.46, point 4 appears
                // after about 0.23 s.
                if (duration > replayIndex * replayDurations[replayLevel] / replayPoints[replayLevel].length) {
                    final Vector2 v = replayPoints[replayLevel][replayIndex];
                    if (replayIndex == 0) {
                        // The first point of a stroke has no predecessor and is stamped as a
                        // circle only.
                        replayPixmap.fillCircle((int) v.x, (int) v.y, radius);
                    } else {
                        float angle = new Vector2(v.x, v.y).sub(lastReplay).angleRad();
                        float width = new Vector2(v.x, v.y).sub(lastReplay).len();

                        vcs[0].set(0, -radius);
                        vcs[1].set(0, radius);
                        vcs[2].set(width, -radius);
                        vcs[3].set(width, radius);

                        for (Vector2 vec : vcs) {
                            vec.rotateRad(angle).add(lastReplay);
                            if (vec.y < 0) vec.y = 0;
                        }
                        replayPixmap.fillTriangle((int) vcs[0].x, (int) vcs[0].y, (int) vcs[1].x, (int) vcs[1].y, (int) vcs[2].x, (int) vcs[2].y);
                        replayPixmap.fillTriangle((int) vcs[3].x, (int) vcs[3].y, (int) vcs[1].x, (int) vcs[1].y, (int) vcs[2].x, (int) vcs[2].y);
                        replayPixmap.fillCircle((int) v.x, (int) v.y, radius);
                    }
                    lastReplay = replayPoints[replayLevel][replayIndex];
                    // The whole pixmap is uploaded after each replayed point.
                    replayTexture.draw(replayPixmap, 0, 0);
                    replayIndex++;
                }
            } else {
                // After a stroke's last point the next frame moves on and picks that stroke's
                // colour; no colour is set once past the last stroke.
                replayLevel++;
                replayIndex = 0;
                duration = 0;
                lastReplay = null;
                if (replayLevel < replayPoints.length)
                    replayPixmap.setColor(outList.get(replayLevel) ? Color.RED : Color.BLACK);
            }
        } else {
            if (!finish) {
                finish = true;
                if (null != replayFinish) replayFinish.run();
            }
        }
    }

    /**
     * 虚化并隐藏辅助点
     */
    protected void dotsFadeOut() {
        // Hides the first floor((n-3)·progress) dots of the current stroke: 7 points at progress
        // 0.5 hides dots 0 and 1; dots already hidden are skipped.
        for (int i = 1; i <= (points[currentTime].length - 3) * progress; i++) {
            if (!isDots[i - 1]) {
                isDots[i - 1] = true;
                dots[i - 1].addAction(Actions.parallel(Actions.scaleTo(0.5f, 0.5f, 0.1f), Actions.fadeOut(0.1f)));
            }
        }
    }

    /**
     * 显示辅助点
     */
    protected void dotsFadeIn() {
        // Runs over n-2 entries, one more than the stroke's dots, which is why isDots has an extra
        // slot; the hidden flag is cleared even when showDot keeps the dot invisible.
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            if (isDots[i]) {
                isDots[i] = false;
                if (showDot) dots[i].addAction(Actions.parallel(Actions.scaleTo(1f, 1f, 0.1f), Actions.fadeIn(0.1f)));
            }
        }
    }

    /**
     * Subclasses start or restart the round; first tells them whether this is the first start.
     */
    public abstract void start(boolean first);

    /**
     * 按下事件
     *
     * @param x 触摸点 x
     * @param y 触摸点 y
     */
    public abstract boolean touchDown(float x, float y);

    /**
     * 滑动事件
     *
     * @param x 触摸点 x
     * @param y 触摸点 y
     */
    public abstract void touchDrag(float x, float y);

    /**
     * 抬起事件
     *
     * @param x 触摸点 x
     * @param y 触摸点 y
     */
    public abstract void touchUp(float x, float y);


    public Vector2 getOffset() {
        return offset;
    }

    public void setOffset(Vector2 offset) {
        this.offset = offset;
    }

    /**
     * 调整图片的显示位置
     *
     * @param x 点坐标x
     * @param y 点坐标y
     * @return 偏差向量offset
     */
    public Vector2 adjust(float x, float y) {
        // Builds a new vector each call, so earlier values returned by getOffset are not changed.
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
        // Threshold that getNearestProgress compares against; the constructor value derived from
        // radius is replaced.
        this.distance = distance;
    }

    public void setBgOffset(float x, float y) {
        this.bgOffset.set(x, y);
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void setRadius(int radius) {
        // Changes the brush for later segments only; distance is not recomputed.
        this.radius = radius;
    }

    public void setBgTexture(Texture bgTexture) {
        this.bgTexture = bgTexture;
    }

    public void setSpeedRadix(float speedRadix) {
        this.speedRadix = speedRadix;
    }

    public void setBg(String bg) {
        // Looks the texture up in the shared resource cache by key, like the constructor does for
        // the foreground.
        this.bgTexture = (Texture) cn.mirato.utils.Resource.getResource().get(bg);
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Texture getReplayTexture() {
        return replayTexture;
    }

    public void setReplayDrawing(boolean replayDrawing) {
        this.replayDrawing = replayDrawing;
    }
}
