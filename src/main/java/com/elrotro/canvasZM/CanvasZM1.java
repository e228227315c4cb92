/*
 * Lets a finger trace a letter one stroke at a time along a Catmull-Rom spline, painting a
 * round-brush trail into a pixmap that is re-uploaded to the foreground texture after each change.
 * start prepares stroke currentTime: a one-point stroke is finished by a single press, and a
 * longer one becomes a spline with dots placed on its inner control points. touchDown checks that
 * the press is near the stroke's start, and touchDrag advances progress along the spline until
 * minProgress finishes the stroke. A deviation, or a release before the stroke is finished, calls
 * resetFgTexture, which restores the pixmap from the backup taken in start. Each finished stroke's
 * points go into replayPoints, and after the last stroke replay runs with onFinish.
 */
package com.elrotro.canvasZM;

import cn.mirato.utils.Base;
import cn.mirato.utils.Dispose;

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

public class CanvasZM1 extends CanvasZM implements Dispose {

    public CanvasZM1(Class imgClz, LetterBean.Letter letter, int radius, int width, int height, int skinIndex, boolean broken, Runnable onFinish) {
        super(imgClz, letter, radius, width, height, skinIndex, broken, onFinish);
    }

    /**
     * Corners of the rectangle that joins the previous touch to the current one; reused on every
     * drag event.
     */
    Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};//计算填充矩形

    /**
     * Spline progress seen on the previous drag event; touchDrag compares the jump from it against
     * maxSpeed.
     */
    float lastTemp = 0;

    /**
     * Trail points in pixmap coordinates (y flipped) for the current attempt, copied into
     * replayPoints when the stroke completes.
     */
    ArrayList<Vector2> tempList = new ArrayList<>();

    @Override
    public boolean touchDown(float px, float py) {
        sound.play("canvas_click", false);
        isOut = false;
        isOver = false;
        progress = 0;
        // The press must lie within distance of the stroke's start: the lone point for a one-point
        // stroke, otherwise controlPoints[1], because a Catmull-Rom curve begins at its second
        // control point while the first only shapes the opening span. A miss bounces the button
        // twice and returns false.
        if (distance < (points[currentTime].length == 1 ? Vector2.len(px - points[currentTime][0].x, py - points[currentTime][0].y) : Vector2.len(px - spline.controlPoints[1].x, py - spline.controlPoints[1].y))) {
            btn.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f))));
            return false;
        }
        btn.playAnim("eat", true);

        lastTemp = 0;
        // Touch stays disabled for the whole attempt; resetFgTexture turns it back on when the
        // attempt fails.
        setTouchable(Touchable.disabled);
        btn.setPosition(px, py, Align.center);
        cc.setPosition(px, py);
        cc.set_duration(-1);
        cc.reset();
        addActorBefore(btn, cc);
        // Pixmap rows grow downward, so touch y is flipped: with a 400-pixel-tall pixmap, py 100
        // becomes 300.
        float py2 = pixmap.getHeight() - py;
        tempList.clear();
        tempList.add(new Vector2(px, py2));
        last.set(px, py2);
        pixmap.fillCircle((int) px, (int) py2, radius);
        fgTexture.draw(pixmap, 0, 0);
        System.out.println(111);
        // A one-point stroke completes on the press itself: it is recorded and currentTime
        // advances, then either all strokes replay or the next stroke starts after the button
        // fades.
        if (points[currentTime].length == 1) {
            System.out.println(222);
            isOver = true;
            progress = 1;
            replayPoints[currentTime] = new Vector2[tempList.size()];
            tempList.toArray(replayPoints[currentTime]);
            currentTime++;
            if (currentTime == points.length) {
                // outList gets one false entry per stroke before the final replay.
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

    @Override
    public void touchDrag(float px, float py) {
        if (isOut || isOver) {
            return;
        }
        // The touch is projected onto the spline as a 0–1 progress; the check below treats a
        // result of -1 as off the path.
        float temp = getNearestProgress(new Vector2(px, py));
        // The attempt fails when the touch leaves the path, falls back more than half a span (with
        // 4 spans, 0.125 behind progress), or jumps at least maxSpeed since the last event.
        if (temp == -1 || temp < progress - 0.5f / spline.spanCount || temp - lastTemp >= maxSpeed) {
            isOut = true;
            resetFgTexture();
        } else {
            // progress only grows, so small backward wobbles within the half-span allowance keep
            // the progress already made.
            if (temp >= progress) {
                progress = temp;
            }
            dotsFadeOut();
            btn.setPosition(px, py, Align.center);
            cc.setPosition(px, py);
            float py2 = pixmap.getHeight() - py;
            // The segment from last to the touch is painted as a 2*radius-wide rectangle. It is
            // built axis-aligned from (0,-radius) to (dis,radius), rotated by the segment angle,
            // moved to last and filled as two triangles; the circle at the touch rounds the joint.
            float angle = new Vector2(px, py2).sub(last).angleRad();
            float dis = new Vector2(px, py2).sub(last).len();
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(dis, -radius);
            vs[3].set(dis, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                if (vec.y < 0) vec.y = 0;//控制边界
            }
            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) (vs[3].x), (int) (vs[3].y), (int) (vs[1].x), (int) (vs[1].y), (int) (vs[2].x), (int) (vs[2].y));
            pixmap.fillCircle((int) px, (int) py2, radius);
            fgTexture.draw(pixmap, 0, 0);

            tempList.add(new Vector2(px, py2));

            last.set(px, py2);

            // Reaching minProgress counts as finishing the stroke, and progress is forced to 1.
            if (progress >= minProgress) {
                isOver = true;
                progress = 1;
                System.out.println("temp : " + tempList.size() + " , " + currentTime);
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
        }
        // Stored even after a failure, so the next event's jump is measured from this value.
        lastTemp = temp;
    }

    @Override
    public void touchUp(float px, float py) {
        // A release before the stroke is finished undoes it; after a failure or a completed stroke
        // the release does nothing.
        if (isOut || isOver) {
            return;
        }
        resetFgTexture();
    }

    Vector2[] vectors = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    /**
     * Paints the same rectangle-plus-circle brush segment as touchDrag, but into the given pixmap
     * and texture and from the caller's last point, with py already in pixmap coordinates.
     */
    private void drawDotByLast(Texture texture, Pixmap pm, float px, float py, Vector2 last) {
        float angle = new Vector2(px, py).sub(last).angleRad();
        float dis = new Vector2(px, py).sub(last).len();
        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);
        vectors[2].set(dis, -radius);
        vectors[3].set(dis, radius);
        for (Vector2 vec : vectors) {
            vec.rotateRad(angle);
            vec.add(last);
            if (vec.y < 0) vec.y = 0;//控制边界
        }
        pm.fillTriangle((int) vectors[0].x, (int) vectors[0].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        pm.fillTriangle((int) (vectors[3].x), (int) (vectors[3].y), (int) (vectors[1].x), (int) (vectors[1].y), (int) (vectors[2].x), (int) (vectors[2].y));
        pm.fillCircle((int) px, (int) py, radius);
        texture.draw(pm, 0, 0);
    }

    /**
     * Undoes the current attempt: the pixmap is overwritten by the backup taken in start. Once the
     * button has faded, it returns to points[currentTime][1], touch is re-enabled and the dots
     * reappear.
     */
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        btn.playAnim("idle", true);
        btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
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
        // Textures are tinted with the actor colour times parentAlpha, and the batch colour is
        // restored before the children draw.
        Color c = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (upperBgTexture != null && upperDrawing) {
            batch.draw(upperBgTexture, (int) (getX() + letter.getUpperCasePos().x), (int) (getY() + letter.getUpperCasePos().y));
        }
        if (lowerBgTexture != null && lowerDrawing) {
            batch.draw(lowerBgTexture, (int) (getX() + letter.getLowerCasePos().x), (int) (getY() + letter.getLowerCasePos().y));
        }
        if (drawing) {
            batch.draw(fgTexture, getX(), getY());
        }
        if (replayDrawing) {
            batch.draw(replayTexture, getX(), getY());
        }
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(final boolean isTouchable) {
        // Sounds are initialised only when the first stroke starts.
        if (currentTime == 0) {
            initSound();
        }
        if (points[currentTime].length == 1) {
            isDots[0] = false;
            btn.setPosition(points[currentTime][0].x, points[currentTime][0].y, Align.center);
            spline = null;
            maxSpeed = 0;
            // Snapshot of all finished strokes, so that resetFgTexture can roll back a failed
            // attempt.
            backup.drawPixmap(pixmap, 0, 0);
            btn.addAction(Actions.fadeIn(0.2f));
            btn.addAction(Actions.delay(0.1f, Actions.parallel(
                    Actions.scaleTo(1f, 1f, 0.1f),//缩放
                    Actions.fadeIn(0.1f),//淡入
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("canvas_dots_in", false);
                            setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                        }
                    })
            )));
        } else {
            // A stroke of n points clears n-2 dot flags and positions n-3 dots on control points 2
            // to n-2; for example, 6 points put dots on indices 2, 3 and 4.
            for (int i = 0; i < points[currentTime].length - 2; i++) {
                isDots[i] = false;
            }
            for (int i = 0; i < points[currentTime].length - 3; i++) {
                Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
            }
            btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
            spline = new CatmullRomSpline(points[currentTime], false);
            // The allowed jump per drag event is speedRadix split across the spans; if speedRadix
            // were 1, a 4-span spline would allow 0.25 per event.
            maxSpeed = speedRadix / spline.spanCount;
            backup.drawPixmap(pixmap, 0, 0);
            if (showBtn) {
                btn.addAction(Actions.fadeIn(0.2f));
            }
            btn.toFront();
            // With dots shown, each dot pops in 0.1 s after the previous one, and the last index
            // only schedules enabling touch. Without dots, touch is enabled after 0.2 s.
            for (int i = 0; i < points[currentTime].length - 2; i++) {
                isDots[i] = false;
                if (showDot) {
                    if (i == points[currentTime].length - 3) {
                        addAction(Actions.delay(i * 0.2f - 0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                gameStart = true;
                                setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                            }
                        })));
                    } else {
                        dots[i].addAction(Actions.delay(i * 0.1f, Actions.parallel(
                                Actions.scaleTo(1f, 1f, 0.1f),//缩放
                                Actions.alpha(1f, 0.1f),//淡入
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        sound.play("canvas_dots_in", false);
                                    }
                                })
                        )));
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
    }

    @Override
    public void dispose() {
        super.dispose();
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();
        replayPixmap.dispose();
    }
}
