/*
 * Animates a stroke-by-stroke writing prompt by erasing, along each stroke's path, the pixels of a
 * foreground image that is drawn over a background texture. The constructor loads both images and
 * shifts the stroke points by the node's word offset. start() builds a Catmull-Rom spline for
 * stroke currentTime, act() moves progress along it and erases a circle at each new point, and
 * isOver() either starts the next stroke after a half-second delay or runs onFinish. reset()
 * restores the untouched pixels from backUp.
 */
package com.elrotro.WriteLibrary;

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
import com.elrotro.canvasXZDemo.ScrollBank;
import com.elrotro.canvasXZDemo.WriteBean;

public class CanvasPrompt extends BaseGroup implements Dispose {

    private BaseImage bg;
    /**
     * Position along the current spline, from 0 to 1.
     */
    private float progress;
    private CatmullRomSpline<Vector2> spline;
    private Runnable onFinish;
    private Pixmap pixmap;
    private Pixmap backUp;
    private Texture fgTexture;
    private Texture bgTexture;
    private Vector2[][] points;
    /**
     * Scratch corners reused by fill so that it allocates no new vectors per segment.
     */
    private Vector2[] vs;
    /**
     * Last erased point, in pixmap coordinates with y flipped.
     */
    private Vector2 last;
    /**
     * Index of the stroke being animated; it reaches points.length once every stroke has been
     * drawn.
     */
    private int currentTime;
    private int radius;
    private float speed;
    private boolean drawing;
    private boolean isStart;
    private ScrollBank sBank;
    private WriteBean.Node node;
    private float scale = 0.596745f;

    public CanvasPrompt(String imgPack, WriteBean.Node node) {
        vs = new Vector2[]{
            new Vector2(),
            new Vector2(),
            new Vector2(),
            new Vector2()
        };
        currentTime = 0;
        this.node = node;

        drawing = false;
        isStart = false;

        String bgPath = imgPack + "word_red_" + node.getName() + ".png";
        System.out.println(bgPath);
        String fgPath = imgPack + "word_black_" + node.getName() + ".png";
        System.out.println(fgPath);

        bg = new BaseImage(bgPath);
        System.out.println("initBg");
        // Alpha 0 hides the image, but it still acts, so isOver can use it to time its delayed
        // actions.
        bg.setColor(1, 1, 1, 0);
        addActor(bg);

        bgTexture = (Texture)Resource.getResource().get(bgPath);
        bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        System.out.println("prompt1");
        last = new Vector2();
        pixmap = new Pixmap(Resource.getResource().file(fgPath));
        // With blending off and a CLEAR color, each fill writes transparent pixels instead of
        // blending, so the foreground is cut away.
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.CLEAR);
        System.out.println("prompt2");
        // Separate unmodified copy, used by reset to restore the foreground.
        backUp = new Pixmap(Resource.getResource().file(fgPath));
        backUp.setBlending(Pixmap.Blending.None);
        System.out.println("prompt3");
        fgTexture = new Texture(pixmap);
        fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        System.out.println("prompt4");
        setSize(330, 330);
        Vector2[][] copyPoints = node.getPoints();
        points = new Vector2[copyPoints.length][];
        for (int i = 0; i < copyPoints.length; i++) {
            points[i] = new Vector2[copyPoints[i].length];
            for (int j = 0; j < points[i].length; j++) {
                // Subtracting the word offset puts each point in the foreground image's own
                // coordinates.
                points[i][j] = new Vector2(copyPoints[i][j].x - node.getWordVec().x, copyPoints[i][j].y - node.getWordVec().y);
            }
        }

        System.out.println("prompt5");
        setOrigin(Align.center);
        radius = node.getPromptRadius();
        speed = node.getPromptSpeed();
        drawing = true;

        String bankBgPath = imgPack + "bankBg_" + node.getName() + ".png";
        String wordInfoPath = imgPack + "wordInfo_" + node.getName() + ".png";

        // The bank is told the stroke count, and start passes it the current stroke index.
        sBank = new ScrollBank(bankBgPath, wordInfoPath, points.length);
        sBank.setPosition(getWidth() / 2.0f, -170, Align.bottom);
        addActor(sBank);
        System.out.println("prompt6");
    }

    private void fill(float x, float y, boolean connect) {
        // Pixmap rows grow downward, so y is mirrored; with height 330, y=30 becomes row 300.
        y = pixmap.getHeight() - y;
        if (connect) {
            // When connecting, a rectangle of width equal to the distance from last and height
            // 2*radius is rotated to the segment's angle, moved to last, and filled as two
            // triangles to close gaps between circles.
            float angle = new Vector2(x, y).sub(last).angleRad();
            float width = new Vector2(x, y).sub(last).len();

            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(width, -radius);
            vs[3].set(width, radius);
            for (Vector2 v : vs) {
                v.rotateRad(angle);
                v.add(last);
                if (v.y < 0) {
                    v.y = 0;
                }
            }
            pixmap.fillTriangle((int)vs[0].x, (int)vs[0].y, (int)vs[1].x, (int)vs[1].y, (int)vs[2].x, (int)vs[2].y);
            pixmap.fillTriangle((int)vs[3].x, (int)vs[3].y, (int)vs[1].x, (int)vs[1].y, (int)vs[2].x, (int)vs[2].y);
        }
        pixmap.fillCircle((int)x, (int)y, radius);
        // Uploads the whole pixmap again, so each erased step appears on the next frame.
        fgTexture.draw(pixmap, 0, 0);
        last.set(x, y);
    }

    public void start() {
        // Only strokes with four or more points get a spline; shorter strokes are drawn as a
        // single dot in act.
        if (points[currentTime].length >= 4) {
            spline = new CatmullRomSpline<>(points[currentTime], false);
        } else {
            spline = null;
        }
        sBank.setNum(currentTime);
        progress = 0;
        isStart = true;
    }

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
        // After the 0.5s delay, currentTime has already been advanced by act, so it picks the next
        // stroke or the finish callback.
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
            if (spline != null) {
                Vector2 out = new Vector2();
                spline.derivativeAt(out, progress);
                // Dividing by the derivative's length keeps the on-screen speed steady; with speed
                // 200, delta 0.016 and length 320, progress grows by 0.01.
                progress += speed * delta / out.len();
                if (progress > 1.0f) {
                    isStart = false;
                    // Clamping to 1 makes the final spline point get erased on this frame.
                    progress = 1.0f;
                    currentTime++;

                    isOver();
                }
                spline.valueAt(out, progress);
                fill(out.x, out.y, false);
            } else {
                // A short stroke erases just its first point, then ends at once.
                fill(points[currentTime][0].x, points[currentTime][0].y, false);
                isStart = false;
                currentTime++;
                isOver();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color ca = batch.getColor();
        Color c = getColor();
        // Tints the batch with this actor's color and the parent alpha, and restores the tint
        // afterwards so other actors are unaffected.
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

        if (drawing) {
            if (bgTexture != null) {
                // Both textures are offset by the word position and scaled by the same factor, so
                // the background and the erased foreground line up.
                batch.draw(bgTexture, getX() + node.getWordVec().x * scale, getY() + node.getWordVec().y * scale, bgTexture.getWidth() * scale, bgTexture.getHeight() * scale);
            }
            batch.draw(fgTexture, getX() + node.getWordVec().x * scale, getY() + node.getWordVec().y * scale, fgTexture.getWidth() * scale, fgTexture.getHeight() * scale);
        }

        batch.setColor(ca);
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
        // pixmap, backUp and fgTexture are freed here; bgTexture belongs to the resource manager.
        super.dispose();
        pixmap.dispose();
        backUp.dispose();
        fgTexture.dispose();
    }
}
