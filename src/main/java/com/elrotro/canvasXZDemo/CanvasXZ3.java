/*
 * Lets the child trace one character stroke by stroke on a pixmap, then judges each stroke and
 * replays the whole character. touchDown, touchDrag and touchUp paint each stroke into the pixmap
 * and record it twice: in actor coordinates for checking, and in flipped pixmap coordinates for
 * the dot test and the replay. touchUp either erases a tap-sized mark or calls judge. judge scores
 * the stroke, stores its outcome and a thinned replay path, then advances currentTime and calls
 * start for the next stroke. After the last stroke, replay runs; fillFgTexture then decides
 * success from every stored outcome and plays the closing animation and voices before onFinish.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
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
import com.elrotro.hwr.HwrUtils;
import com.elrotro.hwr.Point;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CanvasXZ3 extends CanvasXZ implements Dispose {
    /**
     * True between touchDown and touchUp; touchDrag paints only while it is set.
     */
    boolean hasDown;
    /**
     * Set once judge has scored the current stroke, so a later touchUp does not judge it again;
     * start and resetFgTexture clear it.
     */
    boolean hasJudge;
    boolean reset;
    private SpineGroup suc;
    /**
     * Stroke index captured at touchDown; touchUp judges only if currentTime still equals it.
     */
    int touchCrtTime;
    /**
     * Every judged stroke of the current character in actor coordinates, kept across strokes for
     * the whole-glyph check and emptied only by reset.
     */
    private List<List<Point>> sCheckList = new ArrayList();
    /**
     * Scratch corners of the quad painted between two drag samples, reused on every drag event.
     */
    Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    float lastTemp = 0.0f;
    /**
     * Current stroke in pixmap coordinates with y flipped, used for the dot test and the replay
     * path.
     */
    ArrayList<Vector2> tempList = new ArrayList<>();
    /**
     * Current stroke in actor coordinates, compared with the node's feature points in judge.
     */
    ArrayList<Vector2> checkList = new ArrayList<>();

    public CanvasXZ3(Class imgClz, WriteBean.Node node, String buttonPath, String dotPath, int level, int radius, int width, int height, Runnable onFinish) {
        super(imgClz, node, buttonPath, level, radius, width, height, 0, onFinish);
    }

    @Override
    public boolean touchDown(float x, float y) {
        // Once every stroke has been judged the touch is refused, so nothing more is painted.
        if (this.currentTime >= this.points.length) {
            return false;
        }
        ((WriteStage) getStage()).setBtnAdjustTouchable(false);
        this.sound.play("canvas_click", false);
        this.hasDown = true;
        this.isOut = false;
        this.isOver = false;
        this.reset = false;
        this.hasJudge = false;
        this.touchCrtTime = this.currentTime;
        float prg = getNearestProgress(new Vector2(x, y));
        // A start point off the path, or more than a quarter of the way along it, marks the stroke
        // as out; judge later recomputes isOut from the shape check.
        if (prg == -1.0f || prg > 0.25f) {
            this.isOut = true;
        }
        this.progress = 0.0f;
        Vector2 v = new Vector2(x, y);
        this.checkList.clear();
        // checkList keeps the raw actor coordinates; only the copy below is flipped for the
        // pixmap.
        this.checkList.add(new Vector2(v.x, v.y));
        // pixmap rows grow downwards
        v.set(v.x, this.pixmap.getHeight() - v.y);
        this.tempList.clear();
        this.tempList.add(v);
        // last anchors the first quad that touchDrag draws.
        this.last.set(v);
        // Stamps the starting dot and uploads the pixmap to the texture so the dot shows at once.
        this.pixmap.fillCircle((int) v.x, (int) v.y, this.radius);
        this.fgTexture.draw(this.pixmap, 0, 0);
        return true;
    }

    @Override
    public void touchDrag(float x, float y) {
        if (this.hasDown && !this.isOver) {
            Vector2 v = new Vector2(x, y);
            float progress = getNearestProgress(v);
            this.cc.setPosition(v.x, v.y);
            this.checkList.add(new Vector2(v.x, v.y));
            v.set(v.x, this.pixmap.getHeight() - v.y);
            // Angle and length of the segment from the previous point to this one, both in pixmap
            // coordinates.
            float angle = new Vector2(v.x, v.y).sub(this.last).angleRad();
            float width = new Vector2(v.x, v.y).sub(this.last).len();
            // corners of the stroke segment from the last point to the current one
            this.vs[0].set(0.0f, -this.radius);
            this.vs[1].set(0.0f, this.radius);
            this.vs[2].set(width, -this.radius);
            this.vs[3].set(width, this.radius);
            // Each corner is rotated about the origin by the segment angle and then moved to last;
            // e.g. last (100,100), current (110,100) and radius 8 give angle 0, width 10 and
            // corners (100,92), (100,108), (110,92), (110,108). A negative y is clamped to 0, the
            // pixmap's top edge.
            for (Vector2 v2 : this.vs) {
                v2.rotateRad(angle);
                v2.add(this.last);
                if (v2.y < 0.0f) {
                    v2.y = 0.0f;
                }
            }
            // The two triangles share the edge from corner 1 to corner 2 and together fill the
            // quad; the circle at the new point rounds the joint with the next segment.
            this.pixmap.fillTriangle((int) this.vs[0].x, (int) this.vs[0].y, (int) this.vs[1].x, (int) this.vs[1].y, (int) this.vs[2].x, (int) this.vs[2].y);
            this.pixmap.fillTriangle((int) this.vs[3].x, (int) this.vs[3].y, (int) this.vs[1].x, (int) this.vs[1].y, (int) this.vs[2].x, (int) this.vs[2].y);
            this.pixmap.fillCircle((int) v.x, (int) v.y, this.radius);
            this.fgTexture.draw(this.pixmap, 0, 0);
            this.tempList.add(v);
            this.last.set(v);
            // Leaving the path at any sample marks the stroke as out, though judge then recomputes
            // isOut.
            if (progress == -1.0f) {
                this.isOut = true;
            }
        }
    }

    @Override
    public void touchUp(float x, float y) {
        this.hasDown = false;
        // A mark under 10 pixels in both directions counts as a tap, so the current stroke's ink
        // is rolled back instead of judged.
        if (isDot()) {
            resetFgTexture();
            return;
        }
        // A stroke that was already judged, or that began under an earlier stroke index, is not
        // judged again; the adjust button is only re-enabled.
        if (this.hasJudge || this.touchCrtTime != this.currentTime) {
            ((WriteStage) getStage()).setBtnAdjustTouchable(true);
        } else if (getNearestProgress(new Vector2(x, y)) > 0.75f) {
            this.isOver = true;
            judge();
        } else {
            judge();
        }
    }

    private void judge() {
        this.hasJudge = true;
        // Drops the first and last entries of the node's points for this stroke and compares the
        // rest with the drawn path.
        ArrayList<Vector2> featurePoints = new ArrayList<>(Arrays.asList(this.node.getPoints()[this.currentTime]));
        featurePoints.remove(0);
        featurePoints.remove(featurePoints.size() - 1);
        ArrayList<Point> list = new ArrayList<>();
        for (int i = 0; i < this.checkList.size(); i++) {
            list.add(new Point(this.checkList.get(i).x, this.checkList.get(i).y));
        }
        // The stroke is appended to sCheckList before the glyph check, so that check sees every
        // stroke drawn so far.
        this.sCheckList.add(list);
        this.isOut = !check(featurePoints, this.checkList);
        boolean p3check = true;
        // For one fixed class id, and from the second stroke on, nodes named er or san also get a
        // whole-glyph check over all strokes so far; it can only turn a pass into a fail, never
        // the reverse.
        if (BaseGame.EVENT.getClassId().toLowerCase().equals("l00xz001") && this.currentTime > 0) {
            if (this.node.getName().equals("er")) {
                System.out.println("checkEr");
                System.out.println(this.sCheckList.size());
                p3check = HwrUtils.GlyphCheckTwoOrThree(this.sCheckList, "二");
                System.out.println(p3check);
            }
            if (this.node.getName().equals("san")) {
                System.out.println("checkSan");
                p3check = HwrUtils.GlyphCheckTwoOrThree(this.sCheckList, "三");
            }
        }
        if (!this.isOut) {
            this.isOut = !p3check;
        }
        this.isOver = true;
        // outList gets one entry per judged stroke; fillFgTexture fails the character if any entry
        // is true.
        this.outList.add(Boolean.valueOf(this.isOut));
        // keep at most about 60 points of the stroke for the replay
        ArrayList<Vector2> tList = new ArrayList<>();
        // Thinning example: 150 points give rate 3 and keep indices 0, 3, …, 147, which is 50
        // points; fewer than 60 points are all kept. The do-while always reads index 0. That index
        // exists here because an empty tempList is classed as a dot in touchUp and never reaches
        // judge.
        int rate = (this.tempList.size() / 60) + 1;
        int i2 = 0;
        do {
            tList.add(this.tempList.get(i2));
            i2 += rate;
        } while (i2 < this.tempList.size());
        this.replayPoints[this.currentTime] = new Vector2[tList.size()];
        tList.toArray(this.replayPoints[this.currentTime]);
        this.currentTime++;
        // After the final stroke the whole character is replayed, and fillFgTexture runs as the
        // replay's callback.
        if (this.currentTime == this.points.length) {
            this.gameStart = false;
            replay(new Runnable() {
                @Override
                public void run() {
                    CanvasXZ3.this.fillFgTexture();
                }
            });
            return;
        }
        this.cc.set_duration(0.2f);
        // With the guide button shown, the next stroke waits 0.7 seconds before start sets it up;
        // otherwise it starts at once.
        if (this.showBtn) {
            addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    CanvasXZ3.this.start(true);
                }
            })));
        } else {
            start(true);
        }
    }

    /**
     * Measures the bounding box of tempList; an empty list leaves max below min, so it also counts
     * as a dot.
     */
    private boolean isDot() {
        float maxX = 0.0f;
        float maxY = 0.0f;
        float minX = 10000.0f;
        float minY = 10000.0f;
        Iterator<Vector2> it = this.tempList.iterator();
        while (it.hasNext()) {
            Vector2 v = it.next();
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
        // Both spans must be under 10; a mark spanning 4 by 12 pixels fails the height test and is
        // judged as a stroke.
        if (maxX - minX < 10.0f && maxY - minY < 10.0f) {
            return true;
        }
        return false;
    }

    /**
     * Converts both lists to Point and compares them with HwrUtils.comparison; the stroke passes
     * when the first and third values of the result differ by less than 10.
     */
    private boolean check(ArrayList<Vector2> featurePoints, ArrayList<Vector2> strokePoints) {
        ArrayList<Point> points1 = new ArrayList<>();
        Iterator<Vector2> it = featurePoints.iterator();
        while (it.hasNext()) {
            Vector2 p = it.next();
            points1.add(new Point(p.x, p.y));
        }
        ArrayList<Point> points2 = new ArrayList<>();
        Iterator<Vector2> it2 = strokePoints.iterator();
        while (it2.hasNext()) {
            Vector2 p2 = it2.next();
            points2.add(new Point(p2.x, p2.y));
        }
        float[] result = HwrUtils.comparison(points1, points2);
        return Math.abs(result[0] - result[2]) < 10.0f;
    }

    /**
     * Rolls the pixmap back to backup, the copy start takes before each stroke, so only the
     * current stroke's ink disappears, and reopens touch input for a retry.
     */
    private void resetFgTexture() {
        this.sound.play("canvas_reset", false);
        this.cc.set_duration(0.2f);
        this.gameStart = true;
        this.hasJudge = false;
        this.pixmap.drawPixmap(this.backup, 0, 0);
        this.fgTexture.draw(this.pixmap, 0, 0);
        setTouchable(Touchable.enabled);
    }

    private void fillFgTexture() {
        // Any stroke marked out turns the whole character into a failure; the loop stops at the
        // first one.
        for (int i = 0; i < this.outList.size(); i++) {
            if (this.outList.get(i).booleanValue()) {
                setSuccess(false);
                break;
            }
        }
        this.sound.play("canvas_fill", false);
        // Only a success gets the light effect, which removes itself when its animation ends.
        if (isSuccess()) {
            final SpineGroup effect = new SpineGroup("common/canvasXZ/xz/anim/guang.atlas");
            effect.setPosition(getWidth() / 2.0f, getHeight() / 2.0f);
            effect.setScale(0.7f);
            addActor(effect);
            effect.playAnim("animation", false, new Runnable() {
                @Override
                public void run() {
                    effect.remove();
                }
            });
        }
        // After 0.7 seconds the node's success animation plays ok and then loops idle1, while the
        // result voice and then the node's own sound play in turn. Only when both have ended is
        // drawing switched off, the animation faded out and onFinish called.
        addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                CanvasXZ3.this.suc = new SpineGroup(CanvasXZ3.this.node.getSuccessAnimPath());
                CanvasXZ3.this.suc.setPosition(CanvasXZ3.this.getWidth() / 2.0f, CanvasXZ3.this.getHeight() / 2.0f);
                SpineGroup spineGroup = CanvasXZ3.this.suc;
                spineGroup.playAnim("ok", false, spineGroup.animRun("idle1", true));
                CanvasXZ3.this.addActor(CanvasXZ3.this.suc);
                final BaseMusic resultVoice = new BaseMusic((WriteStage) CanvasXZ3.this.getStage(), CanvasXZ3.this.isSuccess() ? "common/canvasXZ/xz/sound/lvo_success.mp3" : "common/canvasXZ/xz/sound/lvo_wrong.mp3");
                final BaseMusic bmSuccess = new BaseMusic((WriteStage) CanvasXZ3.this.getStage(), CanvasXZ3.this.node.getSuccessSound());
                resultVoice.play(new Runnable() {
                    @Override
                    public void run() {
                        bmSuccess.play(new Runnable() {
                            @Override
                            public void run() {
                                CanvasXZ3.this.drawing = false;
                                CanvasXZ3.this.suc.addAction(Actions.sequence(Actions.alpha(0.0f, 0.2f), Actions.removeActor()));
                                if (CanvasXZ3.this.onFinish != null) {
                                    CanvasXZ3.this.onFinish.run();
                                }
                            }
                        });
                    }
                });
            }
        })));
        this.cc.set_duration(0.2f);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color col = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Both textures are drawn centred at half the actor's size, starting at centre minus a
        // quarter of the width; for a 400-wide actor centred at 200 the texture spans 100 to 300.
        if (this.drawing) {
            batch.draw(this.fgTexture, getX(Align.center) - (getWidth() * 0.25f), getY(Align.center) - (getHeight() * 0.25f), getWidth() * 0.5f, getHeight() * 0.5f);
        }
        // The replay texture shows while a replay level is set and does not exceed the number of
        // strokes.
        if (this.replayLevel != -1 && this.replayLevel <= this.replayPoints.length) {
            batch.draw(this.replayTexture, getX(Align.center) - (getWidth() * 0.25f), getY(Align.center) - (getHeight() * 0.25f), getWidth() * 0.5f, getHeight() * 0.5f);
        }
        // The batch colour is restored before super.draw so children render with their own tint.
        batch.setColor(col);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void start(final boolean isTouchable) {
        this.hasJudge = false;
        // Sounds are initialised only for the first stroke.
        if (this.currentTime == 0) {
            initSound();
        }
        // A one-point stroke has no path: only the button is placed, the spline is cleared, and
        // touch opens after 0.2 seconds.
        if (this.points[this.currentTime].length == 1) {
            this.isDots[0] = false;
            Base.setPosInt(this.btn, this.points[this.currentTime][0].x, this.points[this.currentTime][0].y, Align.center);
            this.spline = null;
            this.maxSpeed = 0.0f;
            this.backup.drawPixmap(this.pixmap, 0, 0);
            if (this.showBtn) {
                this.btn.addAction(Actions.fadeIn(0.2f));
            }
            addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    CanvasXZ3.this.gameStart = true;
                    ((WriteStage) CanvasXZ3.this.getStage()).setBtnAdjustTouchable(true);
                    CanvasXZ3.this.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                }
            })));
            return;
        }
        // In a multi-point stroke, index 0 and the last point feed only the spline, the button
        // sits at index 1 and dot k at index k+2; with 6 points, isDots 0–3 are cleared and dots
        // 0–2 go to points 2–4.
        for (int i2 = 0; i2 < this.points[this.currentTime].length - 2; i2++) {
            this.isDots[i2] = false;
        }
        for (int i3 = 0; i3 < this.points[this.currentTime].length - 3; i3++) {
            Base.setPosInt(this.dots[i3], this.points[this.currentTime][i3 + 2].x, this.points[this.currentTime][i3 + 2].y, Align.center);
        }
        this.btn.setPosition(this.points[this.currentTime][1].x, this.points[this.currentTime][1].y, Align.center);
        this.spline = new CatmullRomSpline(this.points[this.currentTime], false);
        this.btn.setRotation(getRotation(0.0f));
        // maxSpeed spreads speedRadix over the spline's span count, so longer paths get a smaller
        // value per span.
        this.maxSpeed = this.speedRadix / this.spline.spanCount;
        // backup now holds everything drawn before this stroke, which resetFgTexture restores
        // after a tap.
        this.backup.drawPixmap(this.pixmap, 0, 0);
        if (this.showBtn) {
            this.btn.addAction(Actions.fadeIn(0.2f));
        }
        // Without dots, touch opens once after 0.2 seconds. With dots, dots 0 to length−4 pop in
        // 0.1 seconds apart with a sound, and the final index schedules touch at index × 0.2
        // seconds, e.g. 0.6 seconds for 6 points.
        for (int i4 = 0; i4 < this.points[this.currentTime].length - 2; i4++) {
            this.isDots[i4] = false;
            if (!this.showDot) {
                if (i4 == 0) {
                    addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            ((WriteStage) CanvasXZ3.this.getStage()).setBtnAdjustTouchable(true);
                            CanvasXZ3.this.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                            CanvasXZ3.this.gameStart = true;
                        }
                    })));
                }
            } else if (i4 == this.points[this.currentTime].length - 3) {
                addAction(Actions.delay(i4 * 0.2f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        ((WriteStage) CanvasXZ3.this.getStage()).setBtnAdjustTouchable(true);
                        CanvasXZ3.this.setTouchable(isTouchable ? Touchable.enabled : Touchable.disabled);
                        CanvasXZ3.this.gameStart = true;
                    }
                })));
            } else {
                this.dots[i4].addAction(Actions.delay(i4 * 0.1f, Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.alpha(1.0f, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        CanvasXZ3.this.sound.play("canvas_dots_in", false);
                    }
                }))));
            }
        }
    }

    /**
     * Prepares to trace the character again: clears the stroke counter, outcomes and glyph
     * history, assumes success, and reloads the pixmap from fgPath after disposing the old one.
     */
    public void reset() {
        this.currentTime = 0;
        this.outList.clear();
        this.sCheckList.clear();
        setSuccess(true);
        this.drawing = true;
        this.pixmap.dispose();
        this.pixmap = new Pixmap(Resource.getResource().file(this.fgPath));
        // Sets the colour that later stroke drawing on the fresh pixmap uses to transparent.
        this.pixmap.setColor(Color.CLEAR);
        this.fgTexture.draw(this.pixmap, 0, 0);
    }

    /**
     * Frees the pixmaps and textures this canvas draws with, after the parent's own cleanup.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.pixmap.dispose();
        this.backup.dispose();
        this.fgTexture.dispose();
        this.replayPixmap.dispose();
        this.replayTexture.dispose();
    }
}
