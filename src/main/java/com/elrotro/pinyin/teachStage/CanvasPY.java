/*
 * Lets a learner trace the strokes of a pinyin letter by erasing a foreground image along each
 * stroke path, and also offers an automatic demo mode. Each entry of points is one stroke: four or
 * more control points become a CatmullRomSpline, while shorter strokes are a single tap point.
 * start and act animate the current stroke by advancing progress at a fixed speed, while startDraw
 * and initListener let the finger do it, checking each drag against the spline through
 * getNearestProgress. Both paths erase pixels in pixmap through fill, upload them to fgTexture and
 * advance currentTime; after the last stroke they fade bg in and call onFinish. startDraw needs
 * the actor to be on a BaseStage, because it fetches the sounds from that stage.
 */
package com.elrotro.pinyin.teachStage;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.particleutil.CCParticleActor;

public class CanvasPY extends BaseGroup implements Dispose {
    private Pixmap backup;
    private CCParticleActor cc;    //轨迹特效
    private BaseImage bg;
    private BaseSound sound;

    /**
     * Maximum distance in pixels a touch may be from the stroke start or the spline and still
     * count. startDraw sets it to 1.5 × radius clamped to 10..30, so radius 12 gives 18 and radius
     * 4 gives 10.
     */
    private float distance;

    private boolean isOut;  //是否出去当前区域
    private boolean isOver; //是否结束
    private int radius; //笔头得圆形半径约大，宽度越多
    /**
     * Demo tracing speed used by act to advance progress.
     */
    private float speed;
    /**
     * Fraction 0..1 of the current stroke already traced; in touch mode it only moves forward.
     */
    private float progress;
    /**
     * Largest progress jump allowed between two drag events, equal to speedRadix divided by the
     * span count; a stroke with 5 spans allows 0.6.
     */
    private float maxSpeed = 0;
    private float speedRadix = 3;//速度因子

    private CatmullRomSpline<Vector2> spline;

    private Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};//辅助点
    /**
     * Previous fill point in pixmap coordinates (y already flipped); the next preview fill draws
     * its band starting here.
     */
    private Vector2 last = new Vector2();

    private int currentTime = 0;  //当前笔画序号
    private Vector2[][] points;//每一笔的路径点

    private Pixmap pixmap;
    private Texture bgTexture, fgTexture;
    private Runnable onFinish;
    private boolean drawing = true;  //是否画图

    private boolean isStart = false; //画图模式

    private String fgPath;  //前景图片路径

    /**
     * The canvas takes the foreground image's size, and bg starts fully transparent so only the
     * two textures show until a finish fades it in.
     */
    public CanvasPY(CanvasBean bean) {
        points = bean.getPoints();

        Resource.getResource().unload(bean.getPyBgImg());
        bg = new BaseImage(bean.getPyBgImg());
        bg.setColor(1, 1, 1, 0f);
        addActor(bg);
        bgTexture = (Texture) Resource.getResource().get(bean.getPyBgImg());

        fgPath = bean.getPyFgImg();
        pixmap = new Pixmap(Resource.getResource().file(fgPath));
        // Blending None with a CLEAR colour makes every later fill write transparent pixels
        // instead of blending. That punches holes in the foreground, revealing bgTexture drawn
        // beneath it.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        fgTexture = new Texture(pixmap);
        setSize(fgTexture.getWidth(), fgTexture.getHeight());
        setOrigin(Align.center);

        radius = bean.getRadius();
        speed = bean.getSpeed();
    }

    /**
     * Erases a disc of radius at (x, y), given in actor coordinates. With withPreview it also
     * erases the 2·radius wide band from last to this point, so fast drags leave no gaps. The
     * result is uploaded to fgTexture and (x, y) becomes last.
     */
    private void fill(float x, float y, boolean withPreview) {
        // Pixmap rows run top to bottom while actor y runs bottom to top, so y is flipped.
        y = pixmap.getHeight() - y;
        //绘制预判图片矩形部分
        if (withPreview) {
            float angle = new Vector2(x, y).sub(last).angleRad();
            float width = new Vector2(x, y).sub(last).len();
            // Corners of a rectangle lying along the x axis from 0 to the segment length; each is
            // rotated to the segment angle and moved to last, and any y below 0 is clamped to the
            // pixmap top.
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                if (vec.y < 0) vec.y = 0;
            }
            // The two triangles (0,1,2) and (3,1,2) together cover the rectangle.
            pixmap.fillTriangle(
                    (int) vs[0].x, (int) vs[0].y,
                    (int) vs[1].x, (int) vs[1].y,
                    (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle(
                    (int) vs[3].x, (int) vs[3].y,
                    (int) vs[1].x, (int) vs[1].y,
                    (int) vs[2].x, (int) vs[2].y);
        }

        pixmap.fillCircle((int) x, (int) y, radius);
        fgTexture.draw(pixmap, 0, 0);
        last.set(x, y);
    }

    /**
     * Demo mode: prepares the current stroke for act. A stroke with fewer than four points gets no
     * spline, and act handles it in one frame.
     */
    public void start() {
        if (points[currentTime].length >= 4) {
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
        } else spline = null;
        progress = 0;

        isStart = true;
    }

    public void pause() {
        isStart = false;
    }

    /**
     * Half a second after a demo stroke ends, this starts the next stroke. Once currentTime has
     * passed the last stroke, it instead fades bg in, stops drawing the textures and calls
     * onFinish.
     */
    private void isOver() {
        bg.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (currentTime >= points.length) {
                    bg.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            drawing = false;
                            if (onFinish != null) onFinish.run();
                        }
                    })));
                } else {
                    start();
                }
            }
        })));

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isStart) {
            if (spline != null) {
                Vector2 out = new Vector2();
                spline.derivativeAt(out, progress);
                // progress grows by speed × delta / |derivative|; for example speed 200, delta
                // 0.016 and derivative length 400 give 0.008, so steps shrink where the curve
                // moves fast per unit of progress.
                progress += speed * delta / out.len();
                // Past the end, progress is clamped to 1 so the last fill lands on the stroke end,
                // and the stroke counter advances before isOver schedules what comes next.
                if (progress > 1) {
                    isStart = false;
                    progress = 1;
                    currentTime++;
                    isOver();
                }
                spline.valueAt(out, progress);

                fill(out.x, out.y, false);
            } else {
                // A stroke without a spline is shown as a single dot at its first point.
                fill(points[currentTime][0].x, points[currentTime][0].y, false);
                isStart = false;
                currentTime++;
                isOver();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // The batch colour is saved and restored so the actor's alpha tint does not leak into the
        // children or into later draws.
        Color c = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // bgTexture is drawn beneath fgTexture so erased foreground pixels reveal it. Once
        // finished, drawing is false and only the children, including bg, are rendered.
        if (drawing) {
            if (bgTexture != null) batch.draw(bgTexture, getX(), getY());
            batch.draw(fgTexture, getX(), getY());
        }
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    /**
     * Touch mode: restores the full foreground from file, which erases the demo's work. After bg
     * fades out, drawNext enables touch for the first stroke. The actor must already be on a
     * BaseStage.
     */
    public void startDraw() {
        currentTime = 0;


        distance = MathUtils.clamp(1.5f * radius, 10, 30);
        isOver = false;
        isOut = false;
        initSound();
        initListener();

        cc = new CCParticleActor("common/canvas/tuowei.plist");
        cc.setPositionType(1);
        cc.setAutoRemoveOnFinish(false);
        // backup holds the foreground as it was when the current stroke began, and a failed
        // attempt reverts to it.
        backup = new Pixmap(Resource.getResource().file(fgPath));
        backup.setBlending(Pixmap.Blending.None);
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
        drawing = true;
        bg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawNext();
            }
        })));
        // Touches stay off until drawNext enables them after the fade.
        bg.setTouchable(Touchable.disabled);
    }


    /**
     * 音频
     */
    private void initSound() {
        BaseStage stage = (BaseStage) getStage();
        sound = stage.getSounds();
        // Each clip is registered with 0.5 divided by the sound group's current volume.
        float volume = 0.5f / sound.getVolume();
        sound.add("canvas_click", "common/canvas/sfx_click.mp3", volume);
        sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", volume);
        sound.add("canvas_right", "common/canvas/sfx_right.mp3", volume);
        sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", volume);
    }

    /**
     * 监听
     */
    private void initListener() {
        bg.addListener(new InputListener() {
            private float temp, lastTemp;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer can trace.
                if (pointer > 0) return false;
                sound.play("canvas_click", false);
                isOut = false;
                isOver = false;
                progress = 0;
                // A non-continuous Catmull-Rom spline starts at controlPoints[1] (index 0 only
                // shapes the start tangent), so the touch must begin there. Short strokes measure
                // from their first point instead.
                float len = points[currentTime].length < 4 ? Vector2.len(x - points[currentTime][0].x, y - points[currentTime][0].y) : Vector2.len(x - spline.controlPoints[1].x, y - spline.controlPoints[1].y);
                if (distance < len) {
                    return false;
                }
                // Disabling bg stops new touchDown events until resetFgTexture or drawNext enables
                // it again. This touch's drag and up events still arrive.
                bg.setTouchable(Touchable.disabled);
                temp = lastTemp = 0;
                cc.setPosition(x, y);
                cc.set_duration(-1);
                cc.reset();
                addActor(cc);
                fill(x, y, false);
                // A stroke with fewer than four points is completed by the tap itself.
                if (points[currentTime].length < 4) isDrawOver();
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // After a failure or a completed stroke, the rest of the drag is ignored until a
                // new touchDown.
                if (isOut || isOver) return;
                Vector2 v = new Vector2(x, y);
                temp = getNearestProgress(v);
                // The attempt fails in three cases: no spline sample is within distance, the
                // finger goes more than half a span behind progress, or one drag moves progress by
                // maxSpeed or more. With 4 spans that means falling below progress − 0.125 or
                // jumping 0.75.
                if (temp == -1 || temp < progress - 0.5f / spline.spanCount || temp - lastTemp >= maxSpeed) {
                    isOut = true;
                    resetFgTexture();
                } else {
                    // progress never goes backwards, so small backtracks within the tolerance are
                    // erased but not counted.
                    if (temp >= progress) progress = temp;
                    cc.setPosition(v.x, v.y);
                    fill(x, y, true);
                    // Reaching minProgress is enough, so the very end of the stroke need not be
                    // hit exactly.
                    if (progress >= minProgress) {
                        isDrawOver();
                    }
                }
                lastTemp = temp;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Lifting the finger before the stroke is finished counts as a failure.
                if (isOut || isOver) return;
                resetFgTexture();
            }
        });
    }

    /**
     * Marks the current stroke done and moves on. After the last stroke it fills the canvas
     * instead of preparing another stroke.
     */
    private void isDrawOver() {
        isOver = true;
        progress = 1;
        currentTime++;  //次数加一

        if (currentTime == points.length) {
            fillFgTexture();
        } else {
            sound.play("canvas_right", false);
            cc.set_duration(0.2f);
            bg.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    drawNext();
                }
            })));
        }
    }


    /**
     * Share of a stroke that counts as complete in touch mode.
     */
    private float minProgress = 0.95f;

    /**
     * Makes one candidate per on-curve control point (indices 1..spanCount+1) and measures the
     * true spline distance at each candidate's progress. It returns the closest candidate nearer
     * than distance, or -1 when none is.
     */
    private float getNearestProgress(Vector2 in) {
        float minDistance = distance;
        float nearestProgress = -1;
        float spanProgress, spanDistance;
        for (int i = 1; i <= spline.spanCount + 1; i++) {
            spanProgress = getProgress(in, i);
            spanDistance = getDistanceToCRSpline(spanProgress, in);
            if (spanDistance < minDistance) {
                minDistance = spanDistance;
                nearestProgress = spanProgress;
            }
        }
        return nearestProgress;
    }

    private float getProgress(Vector2 in, int span) {
        float result;
        // While nothing has been traced yet, the end point's candidate is evaluated at the stroke
        // start, so a touch near the end cannot jump ahead.
        if (span == 0 || (span == spline.spanCount + 1 && progress <= 0)) {
            result = 0;
        } else {
            Vector2 nearest = spline.controlPoints[span];
            Vector2 previous = spline.controlPoints[span > 0 ? span - 1 : spline.spanCount - 1];
            Vector2 next = spline.controlPoints[span + 1];
            Vector2 P1, P2, P3;
            int n = span;
            // The first point can only pair with its successor and the last with its predecessor.
            // Interior points pair with whichever neighbour is closer to the touch, and n ends up
            // as the index of the segment's first point.
            if (span == 1) {
                P1 = nearest;
                P2 = next;
                P3 = in;
            } else if (span == spline.spanCount + 1) {
                P1 = previous;
                P2 = nearest;
                P3 = in;
                n = n > 0 ? n - 1 : spline.spanCount - 1;
            } else {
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
            // 把输入点投影到线段 P1P2 上，得到段内比例
            float L1Sqr = P1.dst2(P2);
            // By the law of cosines, s is the distance from P2 back along P2P1 to the foot of the
            // touch point, and u = (L1 − s)/L1 is that foot's fraction from P1. For example, P1
            // (0,0), P2 (10,0) and touch (3,4) give s = (65+100−25)/20 = 7 and u = 0.3.
            float L2Sqr = P3.dst2(P2);
            float L3Sqr = P3.dst2(P1);
            float L1 = (float) Math.sqrt(L1Sqr);
            float s = (L2Sqr + L1Sqr - L3Sqr) / (2 * L1);
            float u = (L1 - s) / L1;
            u = MathUtils.clamp(u, 0f, 1f);
            // Segment n starts at progress (n−1)/spanCount; with 4 spans, n = 2 and u = 0.5 give
            // 0.375. getNearestProgress then checks this chord estimate against the real curve.
            result = (n - 1 + u) / spline.spanCount;
        }
        result = MathUtils.clamp(result, 0, 1);
        return result;
    }

    private float getDistanceToCRSpline(float progress, Vector2 in) {
        Vector2 out = new Vector2();
        spline.valueAt(out, progress);
        return out.dst(in);
    }

    //失败时重置
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        // Reverting to backup undoes only the failed attempt, because drawNext copied the earlier
        // strokes into it. Re-enabling bg allows a new try.
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
        bg.setTouchable(Touchable.enabled);
    }

    //画制结束时填充
    private void fillFgTexture() {
        sound.play("canvas_fill", false);

        // bg fades in over the canvas, and only then does drawing stop and onFinish run.
        bg.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawing = false;
                if (onFinish != null) onFinish.run();
            }
        })));
        cc.set_duration(0.2f);

    }

    //画下一笔
    private void drawNext() {
        // Both branches snapshot the pixmap into backup so completed strokes survive a later
        // reset. A short stroke has no spline and maxSpeed 0, and touchDown alone finishes it.
        if (points[currentTime].length < 4) {
            spline = null;
            maxSpeed = 0;
            backup.drawPixmap(pixmap, 0, 0);
        } else {
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
            maxSpeed = speedRadix / (float) spline.spanCount;
            backup.drawPixmap(pixmap, 0, 0);
        }

        bg.setTouchable(Touchable.enabled);
    }

    @Override
    public void dispose() {
        // backup exists only after startDraw, hence the null check; bgTexture comes from Resource
        // and is not disposed here.
        super.dispose();
        pixmap.dispose();
        if (backup != null) backup.dispose();
        fgTexture.dispose();
    }
}
