/*
 * Turns touch input into stroke-by-stroke tracing of a character, built on state held by CanvasXZ.
 * start(boolean) prepares the stroke at currentTime: it places guide dots, builds a Catmull-Rom
 * spline, snapshots the pixmap into backup and enables touch after a delay. touchDown accepts a
 * press only near the stroke's start, and touchDrag follows the nearest spline progress while
 * painting segments into the pixmap. A stroke is completed when progress reaches minProgress;
 * touchUp or a bad move restores the snapshot. Each finished stroke stores its touch path in
 * replayPoints, and after the last stroke replay(onFinish) is called.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class CanvasXZ1 extends CanvasXZ implements Dispose {
    Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    public CanvasXZ1(Class c, WriteBean.Node node, String buttonPath, int level, int radius, int width, int height, int skinIndex, Runnable onFinish) {
        super(c, node, buttonPath, level, radius, width, height, skinIndex, onFinish);
    }

    /**
     * Spline progress seen on the previous drag event, used to limit how far one event may jump.
     */
    float lastTemp = 0;
    /**
     * Touch path of the current stroke in pixmap coordinates; it is copied into replayPoints when
     * the stroke completes.
     */
    ArrayList<Vector2> tempList = new ArrayList<Vector2>();

    //手指按下
    @Override
    public boolean touchDown(float x, float y) {
        sound.play("canvas_click", false);

        isOut = false;
        isOver = false;
        progress = 0;

        // The target is the only point of a single-point stroke; otherwise it is controlPoints[1],
        // because the spline starts at its second control point. A press farther away than
        // distance makes the button pulse twice and is rejected.
        if (Vector2.len(x - ((points[currentTime].length == 1) ? points[currentTime][0].x : spline.controlPoints[1].x),
                y - ((points[currentTime].length == 1) ? points[currentTime][0].y : spline.controlPoints[1].y)) > distance) {
            btn.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f))));
            return false;
        }

        btn.playAnim("eat", true);

        lastTemp = 0;
        // Touch is turned back on in resetFgTexture's callback or by the next start().
        setTouchable(Touchable.disabled);
        btn.setPosition(x, y, Align.center);


        cc.setPosition(x, y);
        cc.set_duration(-1f);
        cc.reset();
        addActorBefore(btn, cc);

        // From here on y is a pixmap row, matching last and tempList.
        y = pixmap.getHeight() - y;

        tempList.clear();
        tempList.add(new Vector2(x, y));

        last.set(x, y);

        pixmap.fillCircle((int) x, (int) y, radius);
        fgTexture.draw(pixmap, 0, 0);

        // A single-point stroke is complete as soon as it is pressed.
        if (points[currentTime].length == 1) {
            isOver = true;
            progress = 1;
            replayPoints[currentTime] = new Vector2[tempList.size()];
            tempList.toArray(replayPoints[currentTime]);

            currentTime++;
            if (currentTime == points.length) {
                // Adds one false entry per stroke before the replay starts.
                for (int i = 0; i < currentTime; i++) {
                    outList.add(false);
                }
                replay(onFinish);
            } else {
                sound.play("canvas_right", false);
                cc.set_duration(0.2f);
                btn.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        start(true);
                    }
                })));
            }
        }

        return true;
    }

    //手指移动
    @Override
    public void touchDrag(float x, float y) {
        if (isOut || isOver) {
            return;
        }

        // 获取触摸位置离样条线最近的进度
        float temp = getNearestProgress(new Vector2(x, y));

        // The move is out if there is no match (-1), if it goes back more than half a span, or if
        // it jumps at least maxSpeed; with 4 spans and progress 0.6, anything below 0.475 fails.
        if (temp == -1 || temp < progress - 0.5f / spline.spanCount || temp - lastTemp >= maxSpeed) {
            isOut = true;
            resetFgTexture();
            lastTemp = temp;
            return;
        }
        // Progress only moves forward, so small backward wobbles are ignored.
        if (temp >= progress) {
            progress = temp;
        }

        dotsFadeOut();

        btn.setPosition(x, y, Align.center);

        cc.setPosition(x, y);

        // 绘制前景的黑色像素
        drawDotByLast(fgTexture, pixmap, x, pixmap.getHeight() - y, last);

        tempList.add(new Vector2(x, pixmap.getHeight() - y));
        last.set(x, pixmap.getHeight() - y);

        // 判断进度是否达到最小进度
        if (progress >= minProgress) {
            isOver = true;
            progress = 1f;

            replayPoints[currentTime] = new Vector2[tempList.size()];
            tempList.toArray(replayPoints[currentTime]);

            currentTime++;
            if (currentTime == points.length) {
                for (int i = 0; i < currentTime; i++) {
                    outList.add(false);
                }
                replay(onFinish);
            } else {
                sound.play("canvas_right", false);

                cc.set_duration(0.2f);
                btn.playAnim("idle", true);
                btn.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        start(true);
                    }
                })));
            }
        }

        // Runs only for accepted moves that did not end the stroke, so the next event's jump is
        // measured from here.
        lastTemp = temp;
    }

    //手指抬起
    @Override
    public void touchUp(float x, float y) {
        // Lifting the finger before the stroke is complete erases the partial trace.
        if (isOut || isOver) {
            return;
        }
        resetFgTexture();
    }

    // 绘制前景的黑色像素
    Vector2[] vectors = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    /**
     * Fills the rectangle of width 2*radius from last to (x, y) as two triangles that share
     * corners 1 and 2, then caps it with a circle. With last (0, 0), point (10, 0) and radius 5,
     * the corners are (0, -5), (0, 5), (10, -5) and (10, 5).
     */
    private void drawDotByLast(Texture texture, Pixmap pixmap, float x, float y, Vector2 last) {
        //从 last 到 (x, y) 绘制线段和圆点, y 已是像素坐标
        float angle = new Vector2(x, y).sub(last).angleRad();
        float len = new Vector2(x, y).sub(last).len();

        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);

        vectors[2].set(len, -radius);
        vectors[3].set(len, radius);
        for (Vector2 vector2 : vectors) {
            vector2.rotateRad(angle);
            vector2.add(last);

            //矫正 下降
            if (vector2.y < 0) vector2.y = 0;
        }

        pixmap.fillTriangle((int) vectors[0].x, (int) vectors[0].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        pixmap.fillTriangle((int) vectors[3].x, (int) vectors[3].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);

        pixmap.fillCircle((int) x, (int) y, radius);
        texture.draw(pixmap, 0, 0);
    }

    // 重置黑色像素部分
    private void resetFgTexture() {
        sound.play("canvas_reset", false);

        cc.set_duration(0.2f);
        btn.playAnim("idle", true);
        btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Uses the same start point rule as touchDown.
                int startIndex = (points[currentTime].length == 1) ? 0 : 1;
                btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y, Align.center);
                if (showBtn) {
                    btn.addAction(Actions.fadeIn(0.1f));
                }
                setTouchable(Touchable.enabled);

                dotsFadeIn();
            }
        })));

        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor(), c1 = getColor();
        batch.setColor(c1.r, c1.g, c1.b, c1.a * parentAlpha);
        if (drawing) {
            if (bgTexture != null) {
                // Unlike CanvasPrompt, the textures are drawn unscaled, with the background at the
                // integer word offset and the foreground at the actor origin.
                batch.draw(bgTexture, (int) (getX() + node.getWordVec().x), (int) (getY() + node.getWordVec().y));
            }
            batch.draw(fgTexture, getX(), getY());
        }
        //draw replay
        if (replayLevel != -1 && replayLevel <= replayPoints.length) {
            batch.draw(replayTexture, getX(), getY());
        }

        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(boolean isTouchable) {
        if (currentTime == 0) initSound();

        // One dot flag is kept for each point between the first and last of the stroke.
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            isDots[i] = false;
        }

        // Places length-3 dots on points 2 to length-2; for a six-point stroke, dots 0 to 2 go on
        // points 2, 3 and 4.
        for (int i = 0; i < points[currentTime].length - 3; i++) {
            Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
        }

        int startIndex = (points[currentTime].length == 1) ? 0 : 1;
        btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y, Align.center);
        spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
        // Dividing by spanCount keeps the allowed jump per drag event about the same number of
        // spans, whatever the stroke length.
        maxSpeed = speedRadix / spline.spanCount;

        // Snapshot of every stroke finished so far; resetFgTexture restores it.
        backup.drawPixmap(pixmap, 0, 0);

        if (showBtn) {
            btn.addAction(Actions.fadeIn(0.2f));
        }

        // A single-point stroke has no dots, so touch is enabled after the same short delay.
        if (points[currentTime].length == 1) {
            addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameStart = true;
                    setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                }
            })));
        }

        // With showDot, dots fade in 0.1 s apart and touch is enabled at i == length-3 after i*0.2
        // s. Without it, touch is enabled 0.2 s after the start. Both branches assume at least
        // three points.
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            isDots[i] = false;

            if (showDot) {
                if (i == points[currentTime].length - 3) {
                    addAction(Actions.delay(i * 0.2f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            gameStart = true;
                            setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                        }
                    })));
                } else {
                    dots[i].addAction(Actions.delay(i * 0.1f, Actions.parallel(Actions.scaleTo(1, 1, 0.1f), Actions.alpha(1, 0.1f), Actions.run(new Runnable() {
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
                            gameStart = true;
                            setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                        }
                    })));
                }
            }
        }
    }

    /**
     * Reloads the foreground image from fgPath and rewinds to the first stroke.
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
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();
        replayPixmap.dispose();
        replayTexture.dispose();
    }
}
