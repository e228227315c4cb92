/*
 * Plays a demonstration of how a numeral is written by erasing its foreground image along each
 * stroke. start() builds a Catmull-Rom spline for stroke currentTime, act() moves progress along
 * it every frame and clears a circle at each position, and isOver() waits 0.5 s before starting
 * the next stroke or running onFinish after the last. Painting with a clear colour and blending
 * off turns foreground pixels transparent, so bgTexture, drawn beneath, shows through. reset()
 * copies the untouched image back from backUp and rewinds to the first stroke.
 */
package com.elrotro.canvasNM;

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
    private BaseImage bg;
    private Texture bgTexture;

    private NumberBean.Num node;

    /**
     * Index of the stroke being shown; it reaches points.length when all strokes are done.
     */
    private int currentTime = 0;
    /**
     * prompt 路径点（相对于数字位置）
     */
    private Vector2[][] points;
    private CatmullRomSpline<Vector2> spline;
    private boolean drawing = false;
    private boolean isStart = false;

    private float progress;
    private float speed;
    private int radius;

    private Pixmap pixmap;
    private Pixmap backUp;
    private Texture fgTexture;

    private Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(),
            new Vector2(), new Vector2()};

    /**
     * Previous painted point in pixmap coordinates, the start of the bridging quad in fill().
     */
    private Vector2 last = new Vector2();

    private Runnable onFinish;

    public CanvasPrompt(Class imgClz, final NumberBean.Num node, int width, int height) {
        try {
            this.node = node;

            // The image paths are static String fields on imgClz named after the numeral; if any
            // step throws, the trace is printed and the remaining fields stay unset.
            final String bgPath = (String) imgClz.getDeclaredField("BG_NUM" + node.getNum() + "_PNG").get(null);
            final String fgPath = (String) imgClz.getDeclaredField("FG_NUM" + node.getNum() + "_PNG").get(null);

            bg = new BaseImage();
            bg.setColor(1, 1, 1, 0);
            addActor(bg);

            bgTexture = (Texture) Resource.getResource().get(bgPath);
            bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            pixmap = new Pixmap((Resource.getResource().file(fgPath)));
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(Color.CLEAR);
            //先将图片画出来
            backUp = new Pixmap(Resource.getResource().file(fgPath));
            backUp.setBlending(Pixmap.Blending.None);
            fgTexture = new Texture(pixmap);
            fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            setSize(width, height);

            // Each path point is copied and shifted by the numeral's position, so paths are
            // relative to the image and the node's own points are left unchanged.
            Vector2[][] copyPoints = node.getPoints();
            points = new Vector2[copyPoints.length][];
            for (int i = 0; i < copyPoints.length; i++) {
                points[i] = new Vector2[copyPoints[i].length];
                for (int j = 0; j < points[i].length; j++) {
                    points[i][j] = new Vector2(copyPoints[i][j].x -
                            node.getNumPos().x, copyPoints[i][j].y -
                            node.getNumPos().y);
                }
            }
            setOrigin(Align.center);
            radius = node.getPromptRadius();
            speed = node.getPromptSpeed();
            drawing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears a circle at (x, y) after flipping y to pixmap rows; with isTriangle it also clears
     * the quad from last, as CanvasNum2 does for drags.
     */
    private void fill(float x, float y, boolean isTriangle) {

        float oy = pixmap.getHeight() - y;

        if (isTriangle) {
            float angle = new Vector2(x, oy).sub(last).angleRad();
            float width = new Vector2(x, oy).sub(last).len();

            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 vec : vs) {
                vec.rotateRad(angle);
                vec.add(last);
                if (vec.y < 0) {
                    vec.y = 0;
                }
            }

            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
        }
        pixmap.fillCircle((int) x, (int) oy, radius);
        fgTexture.draw(pixmap, 0, 0);

        last.set(x, oy);
    }

    public void start() {
        // A non-continuous Catmull-Rom spline needs at least four points; shorter strokes are
        // shown as a single dot at their first point.
        if (points[currentTime].length >= 4) {
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
        } else {
            spline = null;
        }
        progress = 0;
        isStart = true;
    }

    public void reset() {
        pixmap.drawPixmap(backUp, 0, 0);
        fgTexture.draw(pixmap, 0, 0);
        progress = 0;
        currentTime = 0;
    }

    public void pause() {
        isStart = false;
    }

    private void isOver() {
        bg.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (currentTime >= points.length) {
                    if (onFinish != null) {
                        onFinish.run();
                    }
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
            if (spline == null) {
                // A dot stroke is painted in one frame and counted done at once.
                fill(points[currentTime][0].x, points[currentTime][0].y, false);
                isStart = false;
                ++currentTime;

                isOver();
            } else {
                Vector2 out = new Vector2();
                spline.derivativeAt(out, progress);

                // The derivative is the curve's velocity per unit of progress, so dividing by its
                // length moves a constant number of pixels per second: speed 200, delta 0.016 and
                // a derivative length of 400 add 0.008.
                progress += speed * delta / out.len();

                // Progress is clamped to 1 so the curve's end point is still painted on the final
                // frame.
                if (progress > 1) {
                    isStart = false;
                    progress = 1;

                    currentTime++;
                    isOver();
                }
                spline.valueAt(out, progress);
                fill(out.x, out.y, false);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color previousColor = batch.getColor();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        if (drawing) {
            if (bgTexture != null) {
                // Both textures are drawn at their natural size, offset by the numeral's position
                // within the group.
                batch.draw(bgTexture,
                        getX() + node.getNumPos().x, getY() + node.getNumPos().y,
                        bgTexture.getWidth(), bgTexture.getHeight());
            }
            batch.draw(fgTexture,
                    getX() + node.getNumPos().x, getY() + node.getNumPos().y,
                    fgTexture.getWidth(), fgTexture.getHeight());
        }

        batch.setColor(previousColor);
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
        pixmap.dispose();
        backUp.dispose();
        bgTexture.dispose();
        fgTexture.dispose();
    }
}
