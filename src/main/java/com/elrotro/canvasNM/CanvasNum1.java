/*
 * Runs one tracing round of a number-drawing game: the player drags along each stroke of a digit,
 * and the drag path is painted onto a foreground pixmap that is uploaded to a texture. start
 * prepares the current stroke by building a Catmull-Rom spline from points[currentTime], placing
 * the start button and guide dots, and saving the pixmap into backup. touchDown must begin near
 * the stroke's start, and touchDrag then advances progress along the spline. A valid drag paints
 * the path, while a failed one restores backup through resetFgTexture. When a stroke is finished
 * its path is stored in replayPoints and currentTime moves on, and after the last stroke
 * replay(onFinish) runs.
 */
package com.elrotro.canvasNM;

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

public class CanvasNum1 extends CanvasNM implements Dispose{

    /**
     * Scratch corners of the band painted for each drag segment, reused on every touchDrag call so
     * no new vectors are made per event.
     */
    Vector2[] vs = new Vector2[]{new Vector2(),new Vector2(),new Vector2(),new Vector2()};
    /**
     * Spline progress from the previous drag event, used to limit how far progress may jump
     * between events.
     */
    float lastTemp = 0;
    /**
     * Points of the current stroke in pixmap coordinates (y flipped), copied into replayPoints
     * when the stroke completes.
     */
    ArrayList<Vector2> tempList = new ArrayList<Vector2>();
    /**
     * Scratch corners used only by drawDotByLast, separate from vs.
     */
    Vector2[] vectors = new Vector2[]{new Vector2(),new Vector2(),new Vector2(),new Vector2()};

    public CanvasNum1(Class imgClz, NumberBean.Num num, int radius, int width, int height, int skinIndex, boolean broken, Runnable onFinish) {
        super(imgClz, num, radius, width, height, skinIndex, broken, onFinish);
    }

    /**
     * Accepts a touch only within distance of the stroke's start point. That is the single point
     * for a one-point stroke, otherwise spline control point 1, since point 0 only shapes the
     * curve. Otherwise the button pulses twice and false is returned.
     */
    @Override
    public boolean touchDown(float x, float y) {
        sound.play("canvas_click", false);
        isOut = false;
        isOver = false;
        progress = 0;

        if (distance < (points[currentTime].length == 1 ? Vector2.len(x - points[currentTime][0].x, y - points[currentTime][0].y)
                : Vector2.len(x - spline.controlPoints[1].x, y - spline.controlPoints[1].y))) {
            btn.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f), Actions.scaleTo(1, 1, 0.1f))));
            return false;
        }

        btn.playAnim("eat", true);
        lastTemp = 0;
        setTouchable(Touchable.disabled);
        btn.setPosition(x, y, Align.center);
        cc.setPosition(x, y);
        cc.set_duration(-1);
        cc.reset();
        addActorBefore(btn, cc);
        // Pixmap rows count down from the top while actor y counts up, so y is flipped before any
        // painting.
        float py = pixmap.getHeight() - y;
        tempList.clear();
        tempList.add(new Vector2(x, py));
        last.set(x, py);
        pixmap.fillCircle((int) x, (int) py, radius);
        fgTexture.draw(pixmap, 0, 0);
        // A one-point stroke is a tap, so it completes as soon as it is touched.
        if (points[currentTime].length == 1) {
            isOver = true;
            progress = 1;
            currentTime++;
            if (currentTime == points.length) {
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

    /**
     * Reads the nearest spline progress for each drag point and keeps the stroke only if it may
     * fall back at most half a span and moves forward less than maxSpeed. With 4 spans and
     * progress 0.5, values from 0.375 upward pass the first test.
     */
    @Override
    public void touchDrag(float x, float y) {
        if (!isOut && !isOver) {
            float temp = getNearestProgress(new Vector2(x, y));
            // For the digit 8, inside the progress ranges 0.3 to 0.4 and 0.85 to 0.91, a forward
            // jump of maxSpeed or more or a backward jump past 0.4 is replaced by the previous
            // value, so it cannot fail the stroke.
            if (num.getNum() == 8 &&
                    ((temp > 0.85f && temp < 0.91f) || (temp < 0.4f && temp > 0.3f)) &&
                    (temp - lastTemp > maxSpeed || temp - lastTemp < -0.4f)) {
                temp = lastTemp;
            }

            System.out.println(temp + "  ,  " + (temp != -1) + " , " + (temp >= progress - 0.5f / spline.spanCount) + "  ,  " + (num.getNum() == 8 || temp - lastTemp < maxSpeed));

            if (temp != -1 && temp >= progress - 0.5f / spline.spanCount
                    && temp - lastTemp < maxSpeed) {
                // progress only ever grows; small backward moves are allowed but not recorded.
                if (temp >= progress)
                    progress = temp;
                dotsFadeOut();
                btn.setPosition(x, y, Align.center);
                cc.setPosition(x, y);
                float py = pixmap.getHeight() - y;

                // Fill the quad between the last point and the current one
                float angle = new Vector2(x, py).sub(last).angleRad();
                float width = new Vector2(x, py).sub(last).len();

                // The rectangle spans the segment's length and twice the radius across it, built
                // along the x axis and then rotated onto the segment. For last (10,10), current
                // (20,10) and radius 5, the corners become (10,5), (10,15), (20,5) and (20,15).
                vs[0].set(0, -radius);
                vs[1].set(0, radius);
                vs[2].set(width, -radius);
                vs[3].set(width, radius);

                for (Vector2 vec : vs) {
                    vec.rotateRad(angle);
                    vec.add(last);
                    // Negative y is clamped to 0 before the int casts.
                    if (vec.y < 0)
                        vec.y = 0;
                }

                // Two triangles sharing corners 1 and 2 fill the rectangle, and the circle rounds
                // the joint at the new point.
                pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
                pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
                pixmap.fillCircle((int) x, (int) py, radius);
                fgTexture.draw(pixmap, 0, 0);
                tempList.add(new Vector2(x, py));
                last.set(x, py);

                // Reaching minProgress counts as the whole stroke, so progress is forced to 1 and
                // the recorded path is kept for replay.
                if (progress >= minProgress) {
                    isOver = true;
                    progress = 1;
                    replayPoints[currentTime] = new Vector2[tempList.size()];
                    tempList.toArray(replayPoints[currentTime]);
                    currentTime++;

                    if (currentTime == points.length) {
                        // Adds one false per completed stroke to outList before the final replay.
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
            else {
                // Any rejected sample ends the attempt: isOut stops further drag handling until
                // the next touchDown.
                isOut = true;
                resetFgTexture();
            }
            lastTemp = temp;
        }
    }

    /**
     * Lifting the finger before the stroke is complete discards the partial drawing.
     */
    @Override
    public void touchUp(float x, float y) {
        if (!isOut && !isOver) {
            resetFgTexture();
        }
    }

    /**
     * Paints the same rotated band and end circle as touchDrag, but onto the given pixmap and
     * texture, measured from the given last point.
     */
    private void drawDotByLast(Texture texture,Pixmap pm, float x, float y, Vector2 last) {
        float angle = new Vector2(x, y).sub(last).angleRad();
        float width = new Vector2(x, y).sub(last).len();
        
        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);
        vectors[2].set(width, -radius);
        vectors[3].set(width, radius);

        for (Vector2 vec:vectors) {
            vec.rotateRad(angle);
            vec.add(last);
            if (vec.y < 0)
                vec.y = 0;
        }

        pm.fillTriangle((int) vectors[0].x,(int)vectors[0].y,(int)vectors[1].x,(int)vectors[1].y,(int)vectors[2].x,(int)vectors[2].y);
        pm.fillTriangle((int) vectors[3].x,(int)vectors[3].y,(int)vectors[1].x,(int)vectors[1].y,(int)vectors[2].x,(int)vectors[2].y);
        pm.fillCircle((int) x, (int) y, radius);
        texture.draw(pm, 0, 0);
    }

    /**
     * Undoes the current attempt by copying backup, the pixmap as saved in start, back into
     * pixmap. The button fades, returns to the stroke's start point and, once faded, re-enables
     * touch and shows the dots again.
     */
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        btn.playAnim("idle", true);
        btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                btn.setPosition(points[currentTime][1].x, points[currentTime][1].y, Align.center);
                if (showBtn)
                    btn.addAction(Actions.fadeIn(0.1f));
                setTouchable(Touchable.enabled);
                dotsFadeIn();
            }
        })));
        pixmap.drawPixmap(backup, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
    }

    /**
     * Tints with the actor colour times parentAlpha, draws the background at the number's offset,
     * the foreground and the replay texture when replayLevel is in range. It then restores the
     * batch colour so super.draw renders children untinted.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor();
        Color color = this.getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (drawing) {
            if (bgTexture != null)
                batch.draw(bgTexture, (int)(getX() + num.getNumPos().x), (int)(getY() + num.getNumPos().y));
            batch.draw(fgTexture, getX(), getY());
        }
        if (replayLevel != -1 && replayLevel <= replayPoints.length && replayDrawing) {
            batch.draw(replayTexture, getX(), getY());
        }
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(final boolean isTouchable) {
        if (currentTime == 0)
            initSound();
        // Points 0 and the last point are spline end controls and point 1 is the start button, so
        // only points 2 to length-2 get guide dots.
        for (int i = 0; i < points[currentTime].length - 2; i++)
            isDots[i] = false;

        for (int i = 0; i < points[currentTime].length - 3; i++)
            Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y, Align.center);

        int first = points[currentTime].length == 1 ? 0 : 1;
        btn.setPosition(points[currentTime][first].x, points[currentTime][first].y, Align.center);

        spline = new CatmullRomSpline(points[currentTime], false);

        // maxSpeed is the largest progress gain allowed per drag event, split evenly over the
        // spans; with speedRadix 1 and 4 spans it would be 0.25.
        maxSpeed = speedRadix / spline.spanCount;

        // Snapshots the pixmap before this stroke so a failed attempt can be rolled back.
        backup.drawPixmap(pixmap, 0, 0);

        if (showBtn)
            btn.addAction(Actions.fadeIn(0.2f));
        btn.toFront();
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            isDots[i] = false;
            if (showDot) {
                // With dots shown, the last loop pass schedules the game start after the dots'
                // staggered entrance, while earlier passes animate each dot in 0.1 s apart.
                if (i == points[currentTime].length - 3) {
                    addAction(Actions.delay(i * 0.2f - 0.2f, Actions.run(new Runnable() {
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
            }else {
                // Without dots, only the first pass schedules the start, after a fixed 0.2 s.
                if (i == 0)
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

    /**
     * Reloads the foreground image from fgPath and restarts at the first stroke; later fills on
     * the new pixmap use the fully transparent colour.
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
     * Frees the superclass's resources first, then the pixmaps and textures this class paints
     * into.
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
