/*
 * Judges each stroke once, at release, instead of on every drag. touchDown marks a press as out
 * when its spline progress is not found or is beyond 0.25. touchDrag paints the path and marks out
 * when a point leaves the spline, and touchUp marks the stroke finished when the release point is
 * past 0.75. judge then either stores the stroke in replayPoints and starts the next one, or
 * restores the pixmap from the backup taken in start. After the last stroke, replay runs and then
 * fillFgTexture plays the success effects and calls onFinish.
 */
package com.elrotro.WriteLibrary;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseMusic;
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
import com.elrotro.canvasXZDemo.WriteBean;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;

/**
 * 描一描画布，每笔松手后独立判断
 */

public class CanvasXZ2 extends CanvasXZ implements Dispose {

    /**
     * Four corners of the band drawn between successive drag points, reused on every event.
     */
    Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    float lastTemp = 0;
    /**
     * Points of the current stroke in pixmap coordinates, copied into replayPoints on success.
     */
    ArrayList<Vector2> tempList = new ArrayList<Vector2>();
    /**
     * Ensures a failed stroke restores the pixmap only once; touchDown clears it.
     */
    boolean reset;
    private SpineGroup suc;
    /**
     * Stroke index at the time of the press. touchUp judges only while it still matches
     * currentTime, so a release after the stroke has already advanced is ignored.
     */
    int touchCrtTime;
    /**
     * True once judge has run for this press; touchDown, start and the end of a reset clear it.
     */
    boolean hasJudge;
    /**
     * Set by touchDown and cleared by touchUp, so drags with no press of their own are ignored.
     */
    boolean hasDown;

    public CanvasXZ2(String imgPack, WriteBean.Node node, String buttonPath, int level, int radius, int width, int height, int skinIndex, Runnable onFinish) {
        super(imgPack, node, buttonPath, level, radius, width, height, skinIndex, onFinish);
    }

    @Override
    public boolean touchDown(float x, float y) {
        sound.play("canvas_click", false);
        hasDown = true;
        isOut = false;
        isOver = false;
        reset = false;
        hasJudge = false;
        touchCrtTime = currentTime;

        float prg = getNearestProgress(new Vector2(x, y));
        // For example, a press a third of the way along (0.33) is out. Painting still happens, but
        // the stroke fails when judged.
        if (prg == -1f || prg > 0.25f) {//开始位置太远
            isOut = true;
        }
        progress = 0;

        Vector2 v = new Vector2(x, y);
        // Flips y into pixmap rows, where the origin is at the top.
        v.set(v.x, pixmap.getHeight() - v.y);
        tempList.clear();
        tempList.add(v);
        last.set(v);
        pixmap.fillCircle((int) v.x, (int) v.y, radius);
        fgTexture.draw(pixmap, 0, 0);

        // A single-point stroke is judged on the press itself: it passes unless the press was
        // already marked out.
        if (points[currentTime].length == 1) {
            isOver = true;
            if (!hasJudge) {
                judge();
            }
        }
        return true;
    }

    @Override
    public void touchDrag(float x, float y) {
        if (!hasDown) {//没有点下，过来拖动的事件
            return;
        }
        if (isOver) {
            return;
        }

        Vector2 v = new Vector2(x, y);
        // The local progress hides the field of the same name, which this method leaves unchanged.
        float progress = getNearestProgress(v);

        // cc is placed before the flip, because it uses actor coordinates while the painting uses
        // pixmap rows.
        cc.setPosition(v.x, v.y);
        v.set(v.x, pixmap.getHeight() - v.y);

        //绘制矩形
        float angle = new Vector2(v.x, v.y).sub(last).angleRad();
        float width = new Vector2(v.x, v.y).sub(last).len();
        // The corners are built along the x axis, then rotated by the segment angle and moved to
        // last, so the two triangles cover a band 2*radius wide; rows below 0 are clamped.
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
        pixmap.fillCircle((int) v.x, (int) v.y, radius);

        // The pixmap is uploaded after every segment, so the stroke shows while dragging.
        fgTexture.draw(pixmap, 0, 0);

        tempList.add(v);
        last.set(v);
        // Leaving the spline only marks the stroke; drawing goes on and the failure is handled at
        // release.
        if(progress==-1){
            isOut=true;
        }
    }

    @Override
    public void touchUp(float x, float y) {
        // Cleared first, so a late drag after release is ignored.
        hasDown = false;
        if (!hasJudge && touchCrtTime == currentTime) {
            // For example, a release at 0.8 finishes the stroke; at 0.7 judge sees isOver false
            // and resets.
            if (getNearestProgress(new Vector2(x, y)) > 0.75f) {//终点接近曲线末端
                isOver = true;
            }
            judge();
        }
    }

    private void judge() {
        // Set first, so a touchUp that follows a press already judged in touchDown does nothing
        // more.
        hasJudge = true;
        // Success needs a start near the beginning, no point off the spline, and a release near
        // the end.
        if (!isOut && isOver) {
            //replay
            replayPoints[currentTime] = new Vector2[tempList.size()];
            tempList.toArray(replayPoints[currentTime]);
            //切换下一笔
            currentTime++;
            if (currentTime == points.length) {
                // gameStart is cleared before the closing replay, whose callback runs
                // fillFgTexture.
                gameStart = false;
                for (int i = 0; i < currentTime; i++) {
                    outList.add(false);
                }
                replay(new Runnable() {
                    @Override
                    public void run() {
                        fillFgTexture();
                    }
                });
            } else {
                cc.set_duration(0.2f);
                // With the button shown, the next stroke starts after 0.7s; otherwise it starts at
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
        } else {
            // A failure restores the pixmap at most once per press.
            if (!reset) {
                reset = true;
                resetFgTexture();
            }
        }
    }

    //还原前景texture
    private void resetFgTexture() {
        sound.play("canvas_reset", false);
        cc.set_duration(0.2f);
        // Stays false until the button has faded back to the start, where the action sets it true
        // again.
        gameStart = false;

        //还原点到第二个点上
        btn.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                int startIndex = points[currentTime].length == 1 ? 0 : 1;
                btn.setPosition(points[currentTime][startIndex].x, points[currentTime][startIndex].y,Align.center);
                // The button's rotation returns to the angle at the start of the curve.
                btn.setRotation(getRotation(0));
                if (showBtn) {
                    btn.addAction(Actions.fadeIn(0.1f));
                }
                gameStart = true;
                setTouchable(Touchable.enabled);
                dotsFadeIn();
                // Cleared only after the button is back, so a press can be judged again.
                hasJudge = false;
            }
        })));

        //还原texture
        pixmap.drawPixmap(backup, 0, 0);
        // The backup from start holds the earlier strokes, so only the current one is erased.
        fgTexture.draw(pixmap, 0, 0);
    }

    private void fillFgTexture() {
        sound.play("canvas_fill", false);
        // A one-off light effect at the centre that removes itself when its animation ends.
        SpineGroup effect = new SpineGroup("common/canvasXZ/xz/anim/guang.atlas");
        effect.setPosition(getWidth() / 2f, getHeight() / 2f);
        effect.setScale(0.7f);
        addActor(effect);
        effect.playAnim("animation", false, new Runnable() {
            @Override
            public void run() {
                effect.remove();
            }
        });
        // After 0.7s the node's success animation plays "ok", then loops "idle1".
        addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                suc = new SpineGroup(node.getSuccessAnimPath());
                suc.setPosition(getWidth() / 2f, getHeight() / 2f);
                suc.playAnim("ok", false, suc.animRun("idle1", true));
                addActor(suc);

                // The cast requires the stage to be a WordLibrary.
                BaseMusic bm = new BaseMusic((WordLibrary) getStage(), "common/canvasXZ/xz/sound/lvo_success.mp3");
                final BaseMusic bmSuccess = new BaseMusic((WordLibrary) getStage(), node.getSuccessSound());
                // Two sounds are chained: the shared success sound, then the node's own. Only
                // after both, drawing is turned off to hide the textures, the animation fades out
                // and is removed, and onFinish runs if set.
                bm.play(new Runnable() {
                    @Override
                    public void run() {
                        bmSuccess.play(new Runnable() {
                            @Override
                            public void run() {
                                drawing = false;
                                suc.addAction(Actions.sequence(Actions.alpha(0, 0.2f), Actions.removeActor()));
                                if (onFinish != null) {
                                    onFinish.run();
                                }
                            }
                        });
                    }
                });
            }
        })));
        cc.set_duration(0.2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (drawing) {
            if (bgTexture != null) {
                batch.draw(bgTexture, (int) (getX() + node.getWordVec().x), (int) (getY() + node.getWordVec().y));
            }
            batch.draw(fgTexture, getX(), getY());
        }
        //replay
        if (replayLevel != -1 && replayLevel <= replayPoints.length) {
            // The replay texture is drawn only while replayLevel is set and within the number of
            // strokes.
            batch.draw(replayTexture,  getX(),getY());
        }
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(boolean isTouchable) {
        // Cleared so the first release on the new stroke is judged.
        hasJudge = false;

        if (currentTime == 0) {
            initSound();
        }
        // A single-point stroke has no spline and a maxSpeed of 0; the button sits on the point
        // and touch opens after 0.2s.
        if (points[currentTime].length == 1) {
            isDots[0] = false;//重置dots
            //initBnt
            Base.setPosInt(btn, points[currentTime][0].x, points[currentTime][0].y,Align.center);

            // Cleared so no curve from the previous stroke remains.
            spline = null;
            //计算最大速度
            maxSpeed = 0;
            //备份初始texture
            backup.drawPixmap(pixmap, 0, 0);

            //display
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
            //dot create action
            for (int i = 0; i < points[currentTime].length - 2; i++) {
                // Clears the dot flags for every point except the first two.
                isDots[i] = false;//重置dots
            }
            // Dots sit on points from index 2; with 5 points, dots 0 and 1 take points 2 and 3.
            for (int i = 0; i < points[currentTime].length - 3; i++) {
                Base.setPosInt(dots[i], points[currentTime][i + 2].x, points[currentTime][i + 2].y,Align.center);
            }

            //initBnt
            btn.setPosition(points[currentTime][1].x, points[currentTime][1].y,Align.center);
            //初始化曲线
            spline = new CatmullRomSpline(points[currentTime], false);
            //还原按钮角度
            btn.setRotation(getRotation(0));

            //计算最大速度
            maxSpeed = speedRadix / spline.spanCount;

            //备份初始texture
            backup.drawPixmap(pixmap, 0, 0);

            //display
            if (showBtn) {
                btn.addAction(Actions.fadeIn(0.2f));
            }
            // With showDot, the dots fade in 0.1s apart and touch opens after (length-3)*0.2s;
            // without dots, touch opens after 0.2s from the i == 0 pass.
            for (int i = 0; i < points[currentTime].length - 2; i++) {
                isDots[i] = false;//重置dots
                if (showDot) {
                    if (i == points[currentTime].length - 3) {
                        addAction(Actions.delay(i * 0.2f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                                gameStart = true;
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
                                setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                                gameStart = true;
                            }
                        })));
                    }
                }
            }
        }
    }

    /**
     * Returns to the first stroke, reloads the foreground image from fgPath, and sets the fill
     * colour used by the painting to Color.CLEAR.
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
