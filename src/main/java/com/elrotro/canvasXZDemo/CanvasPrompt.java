/*
 * Plays back the strokes of one character as a guided animation, erasing a stroke-shaped trail out
 * of a foreground pixmap that is drawn over a background texture. The constructor finds the image
 * resources by reflection on static String fields of the given class, shifts the node's stroke
 * points into pixmap space and adds a ScrollBank child. start() builds a Catmull-Rom spline for
 * the stroke at currentTime, and act() then moves along it each frame and stamps circles via
 * fill(). When a stroke ends, isOver() waits half a second and either starts the next stroke or
 * runs onFinish once every stroke is done.
 */
package com.elrotro.canvasXZDemo;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class CanvasPrompt extends BaseGroup implements Dispose {

    /**
     * Intended distance per second along the stroke; act() divides it by the spline's derivative
     * length to get a parameter step.
     */
    private float speed;

    /**
     * Spline parameter of the current stroke, from 0 to 1.
     */
    private float progress;
    private CatmullRomSpline<Vector2> spline;

    private WriteBean.Node node;

    private BaseImage bg;

    private Texture bgTexture;

    private Texture fgTexture;
    private Pixmap pixmap;

    /**
     * Multiplies both the word offset and the texture size in draw().
     */
    private float scale = 0.596745f;

    //宽高 330

    private int radius;

    /**
     * Index of the stroke being animated; equals points.length once every stroke has been played.
     */
    private int currentTime = 0;
    private boolean drawing = false;
    private ScrollBank sBank;

    private boolean isStart = false;


    /**
     * Unmodified copy of the foreground image, used by reset() to restore the erased pixels.
     */
    private Pixmap backUp;
    /**
     * Scratch corners reused by fill() so that no vectors are allocated per stamp.
     */
    private Vector2[] vs = {new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    private Vector2 last = new Vector2();

    private Runnable onFinish;

    private  Vector2[][] points;



    public CanvasPrompt(Class c, WriteBean.Node node) {
        try {
            this.node = node;


            //写死的字
            String bgKey = (String) c.getDeclaredField("WORD_RED_" + node.getName().toUpperCase() + "_PNG").get(null);
            String fileName = (String) c.getDeclaredField("WORD_BLACK_" + node.getName().toUpperCase() + "_PNG").get(null);

            bg = new BaseImage(bgKey);
            // Alpha 0 hides this actor, but it still runs the delayed actions queued by isOver().
            bg.setColor(1, 1, 1, 0);
            this.addActor(bg);

            bgTexture = (Texture) Resource.getResource().get(bgKey);
            bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);



            pixmap = new Pixmap(Resource.getResource().file(fileName));
            // With blending off, fills overwrite pixels with the CLEAR colour instead of mixing
            // with them, so every stamp makes the foreground transparent.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(Color.CLEAR);

            backUp = new Pixmap(Resource.getResource().file(fileName));
            backUp.setBlending(Pixmap.Blending.None);
            fgTexture = new Texture(pixmap);
            fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            setSize(330, 330);

            //points 坐标矫正
            Vector2[][] copyPoints = node.getPoints();
            points = new Vector2[copyPoints.length][];
            for (int i = 0; i < copyPoints.length; i++) {
                points[i] = new Vector2[copyPoints[i].length];
                for (int j = 0; j < points[i].length; j++) {
                    // Subtracts the word offset so the points line up with the pixmap, which
                    // draw() places at that offset; for example (120, 80) with an offset of (20,
                    // 30) becomes (100, 50).
                    points[i][j] = new Vector2((copyPoints[i][j].x - node.getWordVec().x), (copyPoints[i][j].y - node.getWordVec().y));
                }
            }

            setOrigin(Align.center);

            radius = node.getPromptRadius();
            speed = node.getPromptSpeed();

            drawing = true;

            String bankBgPath = (String) c.getDeclaredField("BANKBG_" + node.getName().toUpperCase() + "_PNG").get(null);
            String wordInfoPath = (String) c.getDeclaredField("WORDINFO_" + node.getName().toUpperCase() + "_PNG").get(null);
            // ScrollBank is given the number of strokes.
            sBank = new ScrollBank(bankBgPath, wordInfoPath, this.points.length);

            sBank.setPosition(getWidth() / 2.0f, -170, Align.bottom);
            addActor(sBank);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps a circle of radius at (x, y). With isForce it first fills the rectangle from last to
     * the point as two triangles; the callers in this class pass false.
     */
    private void fill(float x, float y, boolean isForce) {
        // Flips y from bottom-up stage space into pixmap rows; with a height of 330, y = 50
        // becomes row 280.
        y = pixmap.getHeight() - y;
        if (isForce) {
            // 更新
            float angle = new Vector2(x, y).sub(last).angleRad();
            float len = new Vector2(x, y).sub(last).len();

            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(len, -radius);
            vs[3].set(len, radius);
            for (Vector2 v : vs) {
                v.rotateRad(angle);
                v.add(last);

                // Corners that would fall above row 0 are clamped to it.
                if (v.y < 0) v.y = 0;

            }

            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);

        }
        pixmap.fillCircle((int) x, (int) y, radius);
        fgTexture.draw(pixmap, 0, 0);
        last.set(x, y);
    }


    public void start() {
        // A non-continuous Catmull-Rom spline needs at least four control points. Shorter strokes
        // get no spline, and act() stamps only their first point.
        if (points[currentTime].length >= 4) {
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
        } else {
            spline = null;
        }

        sBank.setNum(currentTime);

        progress = 0;
        isStart = true;
    }

    /**
     * Restores the untouched image and rewinds to the first stroke.
     */
    public void reset() {
        pixmap.drawPixmap(backUp, 0, 0);
        fgTexture.draw(pixmap, 0, 0);

        progress = 0;
        currentTime = 0;

        sBank.reset();
    }

    public void pause() {
        isStart = false;
    }


    private void isOver() {
        //判断是够结束？

        bg.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // currentTime has already been incremented by act(), so this checks whether the
                // stroke just finished was the last one.
                if (currentTime >= points.length) {
                    if (onFinish != null) onFinish.run();
                    return;
                }

                start();
            }
        })));
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        if (isStart) {
            if (spline != null) {
                Vector2 dVec = new Vector2();

                // Dividing by the derivative length keeps on-screen speed roughly even; with speed
                // 200, delta 0.016 and a derivative length of 320, progress grows by 0.01.
                spline.derivativeAt(dVec, progress);
                float deltaProgress = speed * delta / dVec.len();

                progress += deltaProgress;
                // Progress is clamped to 1 so that the stroke's end point is still stamped below
                // before the next stroke is scheduled.
                if (progress > 1) {
                    isStart = false;
                    progress = 1;
                    currentTime += 1;
                    isOver();
                }
                spline.valueAt(dVec, progress);
                fill(dVec.x, dVec.y, false);

            } else {

                // A stroke without a spline is finished in a single frame.
                fill(points[currentTime][0].x, points[currentTime][0].y, false);
                isStart = false;
                currentTime += 1;
                isOver();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor(), c1 = getColor();
        // Tints the batch with the actor's alpha for the two textures; the original colour is
        // restored before the children draw.
        batch.setColor(c1.r, c1.g, c1.b, c1.a * parentAlpha);
        if (drawing) {
            if (bgTexture != null) {
                // The background sits under the foreground at the same scaled offset, so erased
                // pixels reveal it.
                batch.draw(bgTexture, getX() + node.getWordVec().x * scale, getY() + node.getWordVec().y * scale, bgTexture.getWidth() * scale, bgTexture.getHeight() * scale);
            }
            batch.draw(fgTexture, getX() + node.getWordVec().x * scale, getY() + node.getWordVec().y * scale, fgTexture.getWidth() * scale, fgTexture.getHeight() * scale);
        }

        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }


    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public void dispose() {
        super.dispose();
        // backUp is released here as well.
        backUp.dispose();
        pixmap.dispose();
        bgTexture.dispose();
        fgTexture.dispose();
    }
}
