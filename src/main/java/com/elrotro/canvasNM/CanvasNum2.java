/*
 * Turns a child's touch strokes into paint on a numeral's foreground pixmap and judges each
 * stroke. start() places the guide button and dots for stroke currentTime, builds its spline and
 * snapshots the pixmap into backup before touch is enabled. touchDown and touchDrag paint the
 * finger path and collect its points in tempList, and touchUp either restores backup for a
 * rejected stroke or hands the stroke to judge(). judge() stores the stroke's out flag and a
 * thinned copy of its points, then starts the next stroke or, after the last one, replays all
 * strokes and finishes through fillFgTexture.
 */
package com.elrotro.canvasNM;

import cn.mirato.utils.Base;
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

import java.util.ArrayList;

public class CanvasNum2 extends CanvasNM implements Dispose {
    /**
     * Scratch corners of the quad that bridges two drag points, reused on every drag event.
     */
    Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(),
            new Vector2(), new Vector2()};
    float lastTemp = 0;
    boolean hasDown;
    boolean reset;
    boolean hasJudge;
    /**
     * Stroke index when the finger went down; touchUp judges only if currentTime still matches it.
     */
    int touchCrtTime;
    /**
     * 进度偏移. 针对于形状起点和终点不一样
     */
    float progressOffset;
    /**
     * Points of the current stroke in pixmap coordinates (y flipped), from touchDown to touchUp.
     */
    ArrayList<Vector2> tempList = new ArrayList<Vector2>();

    public CanvasNum2(Class imgClz, NumberBean.Num num,
                        int radius, int width, int height, int skinIndex, boolean broken,
                        Runnable onFinish) {
        super(imgClz, num, radius, width, height, skinIndex, broken, onFinish);
    }

    @Override
    public boolean touchDown(float x, float y) {
        // Touches after the last stroke is judged are refused, so no further events reach
        // touchDrag or touchUp.
        if (currentTime < points.length) {
            sound.play("canvas_click", false);
            hasDown = true;
            isOut = false;
            isOver = false;
            reset = false;
            hasJudge = false;
            touchCrtTime = currentTime;
            float prg = getNearestProgress(new Vector2(x, y));

            // A progress of -1, or one strictly between 0.25 and 0.9, marks the stroke as started
            // off its path.
            if (prg == -1 || (prg > 0.25f && prg < 0.9)) {
                isOut = true;
            }
            System.out.println("progress---------------> " + prg);
            // Starts near the end of the path are stored as a small negative offset: a progress of
            // 0.95 gives 0.9 - 0.95 = -0.05, while 0.3 is kept as 0.3.
            if (prg > 0.9) {
                progressOffset = 0.9f - prg;
            } else {
                progressOffset = prg;
            }
            Vector2 v = new Vector2(x, y);
            // Pixmap rows grow downward while touch y grows upward, so y is flipped before
            // painting or storing.
            v.set(v.x, pixmap.getHeight() - v.y);
            tempList.clear();
            tempList.add(v);
            last.set(v);
            pixmap.fillCircle((int) v.x, (int) v.y, radius);
            fgTexture.draw(pixmap, 0, 0);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void touchDrag(float x, float y) {
        if (hasDown && !isOver) {
            Vector2 v = new Vector2(x, y);

            float progress = getNearestProgress(v);
            System.out.println("progress---------------> " + progress);
            // The guide follows the touch in actor coordinates, before the y flip below.
            cc.setPosition(v.x, v.y);

            v.set(v.x, pixmap.getHeight() - v.y);

            // Angle and length of the segment from the previous point to this one, in pixmap
            // coordinates.
            float angle = new Vector2(v.x, v.y).sub(last).angleRad();
            float width = new Vector2(v.x, v.y).sub(last).len();

            // A rectangle of the segment's length and twice the radius is built on the x axis,
            // then rotated and moved onto last; for last (10,10), v (20,10), radius 5 the corners
            // become (10,5), (10,15), (20,5), (20,15).
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                // Corners above the pixmap's top row are clamped to row 0.
                if (vec.y < 0) {
                    vec.y = 0;
                }
            }

            // The two triangles share the edge vs[1]-vs[2] and together fill the quad; the circle
            // then rounds off the joint at the new point.
            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillCircle((int) v.x, (int) v.y, radius);

            fgTexture.draw(pixmap, 0, 0);

            tempList.add(v);
            last.set(v);
            // Leaving the path at any point of the drag marks the whole stroke out; nothing clears
            // it until the next touchDown or judge().
            if (progress == -1) {
                isOut = true;
            }
        }
    }

    /**
     * 点与框的关系.
     */
    static float pointToBoxRatio(ArrayList<Vector2> vector2s, float boxW, float boxH) {
        float ratio = 0;
        int pointsOutTheBoxNumber = 0;
        if (vector2s == null || vector2s.size() == 0) {
            ratio = 0;
        } else {
            Vector2 maxVector2 = new Vector2(vector2s.get(0));
            Vector2 minVector2 = new Vector2(vector2s.get(0));

            Vector2 outTheBoxMaxVector21 = null,
                    outTheBoxMinVector21 = null,
                    outTheBoxMaxVector22 = null,
                    outTheBoxMinVector22 = null,
                    outTheBoxMaxVector23 = null,
                    outTheBoxMinVector23 = null,
                    outTheBoxMaxVector24 = null,
                    outTheBoxMinVector24 = null;
            //最大矩形
            for (Vector2 vector2 : vector2s) {
                maxVector2.x = maxVector2.x < vector2.x ? vector2.x : maxVector2.x;
                maxVector2.y = maxVector2.y < vector2.y ? vector2.y : maxVector2.y;
                minVector2.x = (minVector2.x > vector2.x ? vector2.x : minVector2.x);
                minVector2.y = (minVector2.y > vector2.y ? vector2.y : minVector2.y);
                //除去图像框部分
                if (vector2.x >= 0 && vector2.x <= boxW
                        && (vector2.y > boxH || vector2.y < 0)) {
                    //积分最大矩形（除去轮廓部分）
                    /*
                     *       -----------
                     *      | 21        |
                     *       -----------
                     * 23|  矩形       | 24
                     *      |           |
                     *       -----------
                     *         | 22 |
                     */
                    if (vector2.y > boxH) {
                        if (outTheBoxMaxVector21 == null && outTheBoxMinVector21 == null) {
                            outTheBoxMaxVector21 = new Vector2(vector2);
                            outTheBoxMinVector21 = new Vector2(vector2);
                        } else {
                            outTheBoxMaxVector21.x =
                                    outTheBoxMaxVector21.x < vector2.x ? vector2.x : outTheBoxMaxVector21.x;
                            outTheBoxMaxVector21.y =
                                    outTheBoxMaxVector21.y < vector2.y ? vector2.y : outTheBoxMaxVector21.y;
                            outTheBoxMinVector21.x =
                                    outTheBoxMinVector21.x > vector2.x ? vector2.x : outTheBoxMinVector21.x;
                            outTheBoxMinVector21.y =
                                    outTheBoxMinVector21.y > vector2.y ? vector2.y : outTheBoxMinVector21.y;
                        }
                    } else {
                        if (outTheBoxMaxVector22 == null && outTheBoxMinVector22 == null) {
                            outTheBoxMaxVector22 = new Vector2(vector2);
                            outTheBoxMinVector22 = new Vector2(vector2);
                        } else {
                            outTheBoxMaxVector22.x =
                                    outTheBoxMaxVector22.x < vector2.x ? vector2.x : outTheBoxMaxVector22.x;
                            outTheBoxMaxVector22.y =
                                    outTheBoxMaxVector22.y < vector2.y ? vector2.y : outTheBoxMaxVector22.y;
                            outTheBoxMinVector22.x =
                                    outTheBoxMinVector22.x > vector2.x ? vector2.x : outTheBoxMinVector22.x;
                            outTheBoxMinVector22.y =
                                    outTheBoxMinVector22.y > vector2.y ? vector2.y : outTheBoxMinVector22.y;
                        }
                    }
                    pointsOutTheBoxNumber++;
                    continue;
                }
                //积分三个矩形
                if (vector2.x < 0) {
                    if (outTheBoxMaxVector23 == null && outTheBoxMinVector23 == null) {
                        outTheBoxMaxVector23 = new Vector2(vector2);
                        outTheBoxMinVector23 = new Vector2(vector2);
                    } else {
                        outTheBoxMaxVector23.x =
                                outTheBoxMaxVector23.x < vector2.x ? vector2.x : outTheBoxMaxVector23.x;
                        outTheBoxMaxVector23.y =
                                outTheBoxMaxVector23.y < vector2.y ? vector2.y : outTheBoxMaxVector23.y;
                        outTheBoxMinVector23.x =
                                outTheBoxMinVector23.x > vector2.x ? vector2.x : outTheBoxMinVector23.x;
                        outTheBoxMinVector23.y =
                                outTheBoxMinVector23.y > vector2.y ? vector2.y : outTheBoxMinVector23.y;
                    }
                    pointsOutTheBoxNumber++;
                } else if (vector2.x > boxW) {
                    if (outTheBoxMaxVector24 == null && outTheBoxMinVector24 == null) {
                        outTheBoxMaxVector24 = new Vector2(vector2);
                        outTheBoxMinVector24 = new Vector2(vector2);
                    } else {
                        outTheBoxMaxVector24.x =
                                outTheBoxMaxVector24.x < vector2.x ? vector2.x : outTheBoxMaxVector24.x;
                        outTheBoxMaxVector24.y =
                                outTheBoxMaxVector24.y < vector2.y ? vector2.y : outTheBoxMaxVector24.y;
                        outTheBoxMinVector24.x =
                                outTheBoxMinVector24.x > vector2.x ? vector2.x : outTheBoxMinVector24.x;
                        outTheBoxMinVector24.y =
                                outTheBoxMinVector24.y > vector2.y ? vector2.y : outTheBoxMinVector24.y;
                    }
                    pointsOutTheBoxNumber++;
                }
            }
            // A zero-area bounding box would divide by zero, so it yields 0 and the stroke counts
            // as rejected in touchUp.
            if (0 == Math.abs(maxVector2.x - minVector2.x) *
                    Math.abs(maxVector2.y - minVector2.y)
                    ) {
                ratio = 0;
            } else {
                float outArea = 0;
                if (outTheBoxMaxVector21 != null && outTheBoxMinVector21 != null) {
                    // A region holding a single point has zero area and adds nothing.
                    outArea +=
                            Math.abs(outTheBoxMaxVector21.x - outTheBoxMinVector21.x) *
                                    Math.abs(outTheBoxMaxVector21.y - outTheBoxMinVector21.y);
                }
                if (outTheBoxMaxVector22 != null && outTheBoxMinVector22 != null) {
                    outArea +=
                            Math.abs(outTheBoxMaxVector22.x - outTheBoxMinVector22.x) *
                                    Math.abs(outTheBoxMaxVector22.y - outTheBoxMinVector22.y);
                }
                if (outTheBoxMaxVector23 != null && outTheBoxMinVector23 != null) {
                    outArea +=
                            Math.abs(outTheBoxMaxVector23.x - outTheBoxMinVector23.x) *
                                    Math.abs(outTheBoxMaxVector23.y - outTheBoxMinVector23.y);
                }
                if (outTheBoxMaxVector24 != null && outTheBoxMinVector24 != null) {
                    outArea +=
                            Math.abs(outTheBoxMaxVector24.x - outTheBoxMinVector24.x) *
                                    Math.abs(outTheBoxMaxVector24.y - outTheBoxMinVector24.y);
                }
                ratio = 1 - (outArea / (Math.abs(maxVector2.x - minVector2.x) *
                        Math.abs(maxVector2.y - minVector2.y)));
            }
        }
        return ratio;
    }

    @Override
    public void touchUp(float x, float y) {
        hasDown = false;
        // Strokes that barely move, or whose outside share exceeds 10%, are undone by restoring
        // the pixmap from backup; the stroke index does not advance.
        if (isDot() || pointToBoxRatio(tempList, getWidth(), getHeight()) < 0.9F) {
            resetFgTexture();
        } else if (!hasJudge) {
            // A touch that began before the current stroke index changed is not judged again here.
            if (touchCrtTime == currentTime) {
                float progress = getNearestProgress(new Vector2(x, y));
                // Lifting the finger past three quarters of the path counts as reaching its end.
                if (progress > 0.75F) {
                    isOver = true;
                }
                judge();
            }
        }
    }

    private void judge() {
        // hasJudge guards against judging the same stroke twice before start() clears it.
        hasJudge = true;
        // The stroke is recorded with its out flag, so fillFgTexture can mark the numeral failed.
        isOver = true;
        outList.add(isOut);
        isOut = false;
        ArrayList<Vector2> tList = new ArrayList<Vector2>();
        //增加跳步
        int add1 = tempList.size() / 60 + 1;
        int index = 0;
        do {
            tList.add(tempList.get(index));
            index += add1;
        } while (index < tempList.size());
        // The thinned stroke is stored at its own index before currentTime moves on, so replay can
        // draw every stroke in order.
        replayPoints[currentTime] = new Vector2[tList.size()];
        tList.toArray(replayPoints[currentTime]);

        currentTime++;
        // After the last stroke the game stops, all strokes are replayed, and only then is the
        // result filled in.
        if (currentTime == this.points.length) {
            gameStart = false;
            this.replay(new Runnable() {
                @Override
                public void run() {
                    fillFgTexture();
                }
            });
        } else {
            cc.set_duration(0.2f);

            // With the guide button shown, the next stroke waits 0.7 s before its guides appear.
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
     * Treats the stroke as a tap when its bounding box is under 10 pixels wide and under 10 tall.
     * The starting bounds assume coordinates between 0 and 10000; an empty list also counts as a
     * tap.
     */
    private boolean isDot() {
        float maxX = 0;
        float maxY = 0;
        float minX = 1000 * 10;
        float minY = 1000 * 10;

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
     * Restores the snapshot taken in start(), so only the current stroke's paint is removed, and
     * touch is enabled again for a retry.
     */
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        gameStart = true;
        hasJudge = false;
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
        this.setTouchable(Touchable.enabled);
    }

    private void fillFgTexture() {
        // One stroke that ever went off its path marks the whole numeral as failed.
        for (int i = 0; i < outList.size(); i++) {
            if (outList.get(i)) {
                setSuccess(false);
                break;
            }
        }

        sound.play("canvas_fill", false);

        // After 0.7 s the canvas stops drawing and the caller's onFinish runs, if one was given.
        addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                drawing = false;
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        })));

        cc.set_duration(0.2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color previousColor = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (drawing) {
            // Both textures are drawn at 90% of the actor's size, centred on it.
            batch.draw(fgTexture, getX(Align.center) - getWidth() * 0.45f,
                    getY(Align.center) - getHeight() * 0.45f,
                    getWidth() * 0.9f, getHeight() * 0.9f);
        }

        if (replayDrawing) {
            // The replay texture is drawn only while a replay level between 0 and the stroke count
            // is set.
            if (replayLevel != -1 && replayLevel <= replayPoints.length) {
                batch.draw(replayTexture, getX(Align.center) - getWidth() * 0.45f,
                        getY(Align.center) - getHeight() * 0.45f,
                        getWidth() * 0.9f, getHeight() * 0.9f);
            }
        }

        batch.setColor(previousColor);

        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(final boolean isTouchable) {
        hasJudge = false;
        if (currentTime == 0) {
            this.initSound();
        }

        // A stroke with one point is a tap target: the button sits on it, no spline is built and
        // maxSpeed is 0.
        if (points[currentTime].length == 1) {
            isDots[0] = false;
            Base.setPosInt(btn, points[currentTime][0].x, points[currentTime][0].y, Align.center);

            spline = null;
            maxSpeed = 0;
            // Snapshot of the pixmap before this stroke, used by resetFgTexture to undo a rejected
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
            // For a spline stroke the first and last points act as control points, so the button
            // goes to points[1] and the dots to points[2] through points[n-2].
            for (int i = 0; i < points[currentTime].length - 2; i++) {
                isDots[i] = false;
            }


            for (int i = 0; i < points[currentTime].length - 3; i++) {
                Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
            }

            btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);

            btn.setRotation(getRotation(0));
            // Speed scales down with the number of spans; six points give 6 - 3 = 3 spans and a
            // maximum of speedRadix / 3.
            maxSpeed = speedRadix / spline.spanCount;

            backup.drawPixmap(pixmap, 0, 0);

            if (showBtn) {
                btn.addAction(Actions.fadeIn(0.2f));
            }

            for (int i = 0; i < points[currentTime].length - 2; i++) {
                isDots[i] = false;
                if (showDot) {
                    // Index n-3 has no dot; it only enables touch once the earlier dots have had
                    // time to appear. For six points the dots fade in at 0, 0.1 and 0.2 s and
                    // touch is enabled at 3 x 0.2 = 0.6 s.
                    if (i == points[currentTime].length - 3) {
                        addAction(Actions.delay(i * 0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                                gameStart = true;
                            }
                        })));
                    } else {
                        dots[i].addAction(Actions.delay(i * 0.1f, Actions.parallel(
                                Actions.scaleTo(1, 1, 0.1f), Actions.alpha(1, 0.1f),
                                Actions.run(new Runnable() {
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
     * Starts over from the first stroke with the foreground image reloaded from its file; the old
     * pixmap is released first.
     */
    public void reset() {
        currentTime = 0;
        drawing = true;

        pixmap.dispose();
        pixmap = new Pixmap(Resource.getResource().file(fgPath));
        pixmap.setColor(Color.CLEAR);
        fgTexture.draw(pixmap, 0, 0);
    }

    /**
     * Releases the superclass's resources first, then both pixmaps, the foreground texture and the
     * replay pixmap.
     */
    @Override
    public void dispose() {
        super.dispose();
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();
        replayPixmap.dispose();
    }
}
