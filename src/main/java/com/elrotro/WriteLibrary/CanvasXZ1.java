/*
 * Checks a traced stroke against its spline on every drag event and stops the stroke as soon as
 * the touch strays. touchDown accepts a press only near the start of the current stroke. touchDrag
 * paints a thick band from the previous point into the foreground pixmap and advances progress. A
 * deviation or an early release restores the pixmap from the backup taken in start. Strokes are
 * taken one at a time through currentTime, and start must run for each stroke before input,
 * because it builds the spline, maxSpeed and the backup; after the last stroke, replay runs with
 * onFinish.
 */
package com.elrotro.WriteLibrary;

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
import com.elrotro.canvasXZDemo.WriteBean;

import java.util.ArrayList;

/**
 * 描一描画布，拖动过程中实时判断是否偏离路线
 */

public class CanvasXZ1 extends CanvasXZ implements Dispose {

    /**
     * Four corners of the band that joins the previous and current touch points, reused on every
     * drag instead of being allocated each time.
     */
    Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    /**
     * Progress of the previous drag event, used to measure how far progress jumped in one event.
     */
    float lastTemp = 0;
    /**
     * Points of the current stroke in pixmap coordinates (y flipped), copied into replayPoints
     * when the stroke completes.
     */
    ArrayList<Vector2> tempList = new ArrayList<Vector2>();
    /**
     * A separate corner buffer for drawDotByLast, so it does not overwrite vs while a drag is
     * being drawn.
     */
    Vector2[] vectors = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};

    public CanvasXZ1(String imgPack, WriteBean.Node node, String buttonPath, int level, int radius, int width, int height, int skinIndex, Runnable onFinish) {
        super(imgPack, node, buttonPath, level, radius, width, height, skinIndex, onFinish);
    }

    /**
     * Returns false when the press lands farther than distance from the stroke's start; the flags
     * and progress are cleared in either case.
     */
    @Override
    public boolean touchDown(float x, float y) {
        boolean inButton = true;
        sound.play("canvas_click", false);
        isOut = false;
        isOver = false;
        progress = 0;
        float dis;
        // A single-point stroke is measured against its only point, longer strokes against control
        // point 1, which is where a non-continuous Catmull-Rom spline begins.
        if (points[currentTime].length == 1) {
            dis = Vector2.len(x - points[currentTime][0].x, y - points[currentTime][0].y);
        }else {
            dis = Vector2.len(x - spline.controlPoints[1].x, y - spline.controlPoints[1].y);
        }
        if (distance < dis) {
            // The button pulses twice, to 1.1 scale and back at 0.1s per step, as a hint, and
            // nothing is painted.
            btn.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.1f,1.1f,0.1f),Actions.scaleTo(1f,1f,0.1f))));
            inButton = false;
        }else {//按在小动物上
            btn.playAnim("eat",true);

            lastTemp = 0;
            // Touch stays disabled until resetFgTexture or the delayed action in start turns it
            // back on.
            setTouchable(Touchable.disabled);
            btn.setPosition(x, y,Align.center);
            cc.setPosition(x, y);
            cc.set_duration(-1);
            cc.reset();
            addActorBefore(btn, cc);

            // For example, on a 600-pixel-high pixmap a touch at y=100 becomes row 500.
            float newY = pixmap.getHeight() - y;//转换至libgdx坐标系
            tempList.clear();
            tempList.add(new Vector2(x,newY));
            last.set(x, newY);
            // Paints the first dot, so a press with no drag still leaves a mark.
            pixmap.fillCircle((int) x, (int) newY, radius);
            fgTexture.draw(pixmap, 0, 0);

            // A single-point stroke is complete as soon as the press hits it, so it is recorded
            // and advanced here without any drag.
            if (points[currentTime].length == 1) {
                isOver = true;
                progress = 1;
                replayPoints[currentTime] = new Vector2[tempList.size()];
                tempList.toArray(replayPoints[currentTime]);
                currentTime++;
                // After the last stroke, one false per stroke goes into outList before replay.
                // Otherwise the next stroke starts after the 0.2s fade and 0.5s delay.
                if (currentTime == points.length) {
                    for (int i = 0; i < currentTime; i++) {
                        outList.add(false);
                    }
                    replay(onFinish);
                }else {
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
        }
        return inButton;
    }

    @Override
    public void touchDrag(float x, float y) {
        // Once a stroke has failed or finished, the remaining drags of that press are ignored
        // until the next touchDown clears both flags.
        if (isOut || isOver) {
            return;
        }
        float temp = getNearestProgress(new Vector2(x, y));
        // Fails when no spline position is found (-1), or when the touch falls back more than half
        // a span (with 4 spans, 0.125 below progress), or when it jumps by maxSpeed or more since
        // the last event.
        if (temp == -1 || (temp < progress - 0.5f / spline.spanCount)|| temp - lastTemp >= maxSpeed) {//偏离路线、倒退或跳跃过快
            isOut = true;
            resetFgTexture();
        } else {
            // Progress only moves forward: a small backward wobble inside the half-span allowance
            // is accepted but does not lower it.
            if (temp >= progress) {
                progress = temp;
            }

            dotsFadeOut();

            btn.setPosition(x, y,Align.center);
            cc.setPosition(x, y);

            float newY = pixmap.getHeight() - y;//转换至libgdx坐标系
            //绘制矩形
            float angle = new Vector2(x, newY).sub(last).angleRad();
            float width = new Vector2(x, newY).sub(last).len();
            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                if (vec.y < 0) {//不能小于0
                    vec.y = 0;
                }
            }
            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            //circle
            pixmap.fillCircle((int) x, (int) newY, radius);

            // The pixmap is uploaded after every segment, so draw shows the stroke as it grows.
            fgTexture.draw(pixmap, 0, 0);

            tempList.add(new Vector2(x, newY));
            last.set(x, newY);

            // The stroke counts as done once progress reaches minProgress, before the exact end of
            // the curve.
            if (progress >= minProgress) {
                isOver = true;
                progress = 1;
                replayPoints[currentTime] = new Vector2[tempList.size()];
                tempList.toArray(replayPoints[currentTime]);
                currentTime++;
                if (currentTime == points.length) {
                    for (int i = 0; i < currentTime; i++) {
                        outList.add(false);
                    }
                    replay(onFinish);
                } else {//播放音效 播放动画后切换下一点
                    sound.play("canvas_right", false);

                    cc.set_duration(0.2f);

                    btn.playAnim("idle",true);
                    btn.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            start(true);
                        }
                    })));
                }
            }
        }
        // Stored even for the event that failed; later drags return early anyway.
        lastTemp = temp;
    }

    @Override
    public void touchUp(float x, float y) {
        if (!isOut && !isOver) {
            resetFgTexture();
        }
    }

    //点dot方框
    private void drawDotByLast(Texture texture, Pixmap pm, float x, float y, Vector2 last) {
        // Draws the same band and cap as touchDrag, but into the caller's pixmap and texture, and
        // with y used as given, so the caller must pass pixmap coordinates.
        float newY = y;
        //绘制矩形
        float angle = new Vector2(x, newY).sub(last).angleRad();
        float width = new Vector2(x, newY).sub(last).len();
        vectors[0].set(0, -radius);
        vectors[1].set(0, radius);
        vectors[2].set(width, -radius);
        vectors[3].set(width, radius);
        for (Vector2 vec : vectors) {
            vec.rotateRad(angle);
            vec.add(last);
            if (vec.y < 0) {//不能小于0
                vec.y = 0;
            }
        }
        pm.fillTriangle((int) vectors[0].x, (int) vectors[0].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        pm.fillTriangle((int) vectors[3].x, (int) vectors[3].y, (int) vectors[1].x, (int) vectors[1].y, (int) vectors[2].x, (int) vectors[2].y);
        //circle
        pm.fillCircle((int) x, (int) newY, radius);

        texture.draw(pm, 0, 0);
    }

    //还原前景texture
    private void resetFgTexture() {
        // Undoes only the current stroke. The button fades out, moves back to the stroke's start,
        // and only then are touch and the dots restored.
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        btn.playAnim("idle",true);

        //还原点到第二个点上
        btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Uses the same start point that touchDown measures against.
                int startIndex = points[currentTime].length == 1 ? 0 : 1;
                btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y,Align.center);
                if (showBtn) {
                    btn.addAction(Actions.fadeIn(0.1f));
                }
                setTouchable(Touchable.enabled);
                dotsFadeIn();
            }
        })));

        //还原texture
        pixmap.drawPixmap(backup, 0, 0);
        // The backup taken in start already holds the earlier strokes, so only the current
        // stroke's paint is erased.
        fgTexture.draw(pixmap, 0, 0);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Saves the batch colour, tints with the actor's alpha, and restores the colour before the
        // children are drawn.
        Color c = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (drawing) {
            if (bgTexture != null) {
                // The background is offset by the node's word vector and cut to whole pixels.
                batch.draw(bgTexture, (int) (getX() + node.getWordVec().x), (int) (getY() + node.getWordVec().y));
            }
            batch.draw(fgTexture, getX(), getY());
        }
        //replay
        if (replayLevel != -1 && replayLevel <= replayPoints.length) {
            // The replay texture is drawn only while replayLevel is set, not -1, and within the
            // number of strokes.
            batch.draw(replayTexture, getX(), getY());
        }
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(boolean isTouchable) {
        // Sounds are loaded once, for the first stroke.
        if (currentTime == 0) {
            initSound();
        }

        //dot create action
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            // Clears the dot flags for every point except the first two.
            isDots[i] = false;//重置dots
        }
        // Dots sit on points from index 2 onward; with 5 points, dots 0 and 1 take points 2 and 3.
        for (int i = 0; i < points[currentTime].length - 3; i++) {
            Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y,Align.center);
        }

        //initBnt
        int startIndex = points[currentTime].length == 1 ? 0 : 1;
        // The button is placed at the point where touchDown expects the press.
        btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y,Align.center);
        //初始化曲线
        spline = new CatmullRomSpline(points[currentTime], false);

        //计算最大速度
        maxSpeed = speedRadix / spline.spanCount;

        //备份初始texture
        backup.drawPixmap(pixmap, 0, 0);

        //display
        if (showBtn) {
            btn.addAction(Actions.fadeIn(0.2f));
        }
        // A one-point stroke has no dots, so touch is enabled after the same short delay.
        if (points[currentTime].length == 1) {
            addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    gameStart = true;
                    setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                }
            })));
        }
        // With showDot, the dots before index length-3 fade in 0.1s apart, and index length-3
        // enables touch after (length-3)*0.2s; for 5 points, touch comes at 0.4s. Without dots,
        // the i == 0 pass enables touch after 0.2s.
        for (int i = 0; i < points[currentTime].length - 2; i++) {
            isDots[i] = false;//重置dots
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
                    dots[i].addAction(Actions.delay(i * 0.1f, Actions.parallel(Actions.scaleTo(1f, 1f, 0.1f), Actions.alpha(1f, 0.1f), Actions.run(new Runnable() {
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
     * Returns to the first stroke, reloads the foreground image from fgPath, and sets the fill
     * colour used by the stroke painting to Color.CLEAR.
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
        // Releases the pixmaps and textures this class draws into, after the parent has released
        // its own.
        super.dispose();
        pixmap.dispose();
        backup.dispose();
        fgTexture.dispose();

        replayPixmap.dispose();
        replayTexture.dispose();
    }
}
