/*
 * Lets each stroke of a letter be drawn free-hand, painting the trail like the spline variant but
 * judging the stroke only when the finger lifts. touchDown starts a trail and hides the guide
 * letter of the current case, and touchDrag paints rectangle-plus-circle segments into the pixmap.
 * touchUp either rolls the pixmap back to the backup through resetFgTexture or calls judge, which
 * stores a thinned copy of the trail in replayPoints and starts the next stroke or replays them
 * all. A release is rejected when the trail is dot-sized while the stroke has more than one point,
 * or when under 90% of the trail's bounding box lies inside the actor.
 */
package com.elrotro.canvasZM;

import cn.mirato.utils.Base;
import cn.mirato.utils.Dispose;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class CanvasZM2 extends CanvasZM implements Dispose {
    boolean reset;

    public CanvasZM2(Class imgClz, LetterBean.Letter letter, int progress, int radius, int width, int height, int skinIndex, boolean broken, Runnable onFinish) {
        super(imgClz, letter, radius, width, height, skinIndex, broken, onFinish);
        this.progress = progress;
    }

    Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};//计算填充矩形

    float lastTemp = 0;

    ArrayList<Vector2> tempList = new ArrayList<>();

    /**
     * Set by an accepted press and cleared on release; drags without a press are ignored.
     */
    boolean hasDown;

    /**
     * Keeps a stroke from being judged twice; resetFgTexture clears it for a new attempt.
     */
    boolean hasJudge;

    /**
     * Set from the constructor; only when it is 0 does resetFgTexture show the guide letter again.
     */
    int progress;

    float progressOffset;

    /**
     * Stroke index at press time; touchUp judges only if currentTime has not moved since.
     */
    int touchCrtTime;

    @Override
    public boolean touchDown(float px, float py) {
        // Once every stroke is recorded, further presses are refused.
        if (currentTime >= points.length) {
            return false;
        }
        sound.play("canvas_click", false);
        hasDown = true;
        isOut = false;
        isOver = false;
        reset = false;
        hasJudge = false;
        touchCrtTime = currentTime;
        // The guide letter for the case being drawn is hidden during the attempt.
        if (isUpper()) {
            upperDrawing = false;
        } else {
            lowerDrawing = false;
        }
        Vector2 v = new Vector2(px, py);
        // Flip y into pixmap rows, which grow downward.
        v.set(v.x, pixmap.getHeight() - v.y);
        tempList.clear();
        tempList.add(v);
        last.set(v);
        pixmap.fillCircle((int) v.x, (int) v.y, radius);
        fgTexture.draw(pixmap, 0, 0);
        return true;
    }

    @Override
    public void touchDrag(float px, float py) {
        if (!hasDown) {
            return;
        }
        if (isOver) {
            return;
        }
        Vector2 v = new Vector2(px, py);
        // cc follows the unflipped touch position, while the trail below uses flipped coordinates.
        cc.setPosition(v.x, v.y);
        v.set(v.x, pixmap.getHeight() - v.y);
        float angle = new Vector2(v.x, v.y).sub(last).angleRad();
        float dis = new Vector2(v.x, v.y).sub(last).len();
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
        pixmap.fillCircle((int) v.x, (int) v.y, radius);
        fgTexture.draw(pixmap, 0, 0);
        tempList.add(v);
        last.set(v);
    }

    /**
     * Returns the area of the bounding box of the points inside [0,boxW]x[0,boxH] divided by the
     * area of the bounding box of all points. Points all inside give 1; a trail spanning x 0..200
     * with only 0..100 inside, at equal height, gives 0.5. It returns 0 for null or empty input,
     * for a zero-area overall box, or when no point is inside.
     */
    static float pointToBoxRatio(ArrayList<Vector2> vector2s, float boxW, float boxH) {
        float result = 0;

        int pointsInTheBoxNumber = 0;
        Vector2 maxVector2;
        Vector2 minVector2;
        Vector2 inTheBoxMaxVector2;
        Vector2 inTheBoxMinVector2;

        if (null == vector2s || 0 == vector2s.size()) {
            return result;
        }

        // 初始化
        maxVector2 = new Vector2(vector2s.get(0));
        minVector2 = new Vector2(vector2s.get(0));
        inTheBoxMaxVector2 = new Vector2(vector2s.get(0));
        inTheBoxMinVector2 = new Vector2(vector2s.get(0));

        for (Vector2 vector2 : vector2s) {
            maxVector2.x = maxVector2.x < vector2.x ? vector2.x : maxVector2.x;
            maxVector2.y = maxVector2.y < vector2.y ? vector2.y : maxVector2.y;
            minVector2.x = minVector2.x > vector2.x ? vector2.x : minVector2.x;
            minVector2.y = minVector2.y > vector2.y ? vector2.y : minVector2.y;

            if (0 <= vector2.x && vector2.x <= boxW && 0 <= vector2.y && vector2.y <= boxH) {
                // The inner box was seeded from the first point, which may lie outside, so the
                // first inside point reseeds it.
                if (0 == pointsInTheBoxNumber) {
                    inTheBoxMaxVector2.set(vector2);
                    inTheBoxMinVector2.set(vector2);
                } else {
                    inTheBoxMaxVector2.x = inTheBoxMaxVector2.x < vector2.x ? vector2.x : inTheBoxMaxVector2.x;
                    inTheBoxMaxVector2.y = inTheBoxMaxVector2.y < vector2.y ? vector2.y : inTheBoxMaxVector2.y;
                    inTheBoxMinVector2.x = inTheBoxMinVector2.x > vector2.x ? vector2.x : inTheBoxMinVector2.x;
                    inTheBoxMinVector2.y = inTheBoxMinVector2.y > vector2.y ? vector2.y : inTheBoxMinVector2.y;
                }
                pointsInTheBoxNumber++;
            }
        }

        result = 0 == Math.abs(maxVector2.x - minVector2.x) * Math.abs(maxVector2.y - minVector2.y) ? 0
                : Math.abs(inTheBoxMaxVector2.x - inTheBoxMinVector2.x) * Math.abs(inTheBoxMaxVector2.y - inTheBoxMinVector2.y) / (Math.abs(maxVector2.x - minVector2.x) * Math.abs(maxVector2.y - minVector2.y));
        return result;
    }

    @Override
    public void touchUp(float px, float py) {
        hasDown = false;

        // For a lowercase i or j, the second stroke (index 1) is accepted on any non-empty trail
        // without the shape checks, and replay starts at once.
        if (("i".equalsIgnoreCase(letter.getName()) || "j".equalsIgnoreCase(letter.getName())) && !isUpper() && 1 == currentTime) {
            if (tempList.size() > 0) {
                hasJudge = true;
                isOver = true;
                isOut = false;
                outList.add(isOut);
                replayPoints[currentTime] = new Vector2[tempList.size()];
                tempList.toArray(replayPoints[currentTime]);
                currentTime++;
                gameStart = false;
                replay(new Runnable() {
                    @Override
                    public void run() {
                        fillFgTexture();
                    }
                });
            }
            return;
        }

        // A dot-sized trail is only valid for a one-point stroke, and a trail mostly outside the
        // actor is rejected; either way the attempt is undone.
        if ((isDot() && 1 != points[currentTime].length) || pointToBoxRatio(tempList, getWidth(), getHeight()) < 0.9f) {
            resetFgTexture();
            return;
        }

        // Judging happens once per stroke, and only if no stroke has been recorded since this
        // press.
        if (!hasJudge && touchCrtTime == currentTime) {
            judge();
        }
    }

    private void judge() {
        hasJudge = true;
        isOver = true;
        isOut = false;
        outList.add(isOut);
        // 简易优化划线点
        ArrayList<Vector2> tList = new ArrayList<Vector2>();
        // The trail is thinned by keeping every add-th point, about 60 at most. For example, 150
        // points give add 3 and keep indices 0, 3, ..., 147, which is 50 points. The do-while
        // always keeps the first point, which touchDown added.
        int add = tempList.size() / 60 + 1;
        int index = 0;
        do {
            tList.add(tempList.get(index));
            index += add;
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
            // With the button shown, the next stroke starts after 0.7 s; otherwise it starts at
            // once.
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
     * True when the trail's bounding box is under 10 pixels in both width and height.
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
        if (maxX - minX < 10 && maxY - minY < 10) {
            return true;
        }
        return false;
    }

    /**
     * Rolls the pixmap back to the start-of-stroke backup and re-enables input. When progress is
     * 0, it shows the guide letter that touchDown hid.
     */
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        gameStart = true;
        hasJudge = false;
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
        setTouchable(Touchable.enabled);
        if (0 == progress) {
            if (isUpper()) {
                upperDrawing = true;
            } else {
                lowerDrawing = true;
            }
        }
    }

    /**
     * Marks the round unsuccessful if any outList entry is true and plays the fill sound. After
     * 0.7 s it hides the foreground and runs onFinish if present.
     */
    private void fillFgTexture() {
        for (int i = 0; i < outList.size(); i++) {
            if (outList.get(i)) {
                setSuccess(false);
                break;
            }
        }
        sound.play("canvas_fill", false);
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
        // Draws the guide letters at their case offsets, then the foreground and replay textures,
        // tinted by the actor colour and parentAlpha.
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
        if (currentTime == 0) {
            initSound();
        }
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            isDots[i] = false;
        }
        for (int i = 0; i < points[currentTime].length - 3; i++) {
            Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);
        }
        btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
        spline = new CatmullRomSpline(points[currentTime], false);
        maxSpeed = speedRadix / spline.spanCount;
        // Snapshot of all finished strokes, so that resetFgTexture can roll back a rejected
        // attempt.
        backup.drawPixmap(pixmap, 0, 0);
        if (showBtn) {
            btn.addAction(Actions.fadeIn(0.2f));
        }
        btn.toFront();
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            // With dots shown, they appear 0.1 s apart and the last index schedules enabling
            // touch; without dots, touch is enabled after 0.2 s.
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

    @Override
    public void dispose() {
        super.dispose();
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();
        replayPixmap.dispose();
    }
}
