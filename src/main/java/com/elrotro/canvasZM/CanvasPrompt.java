/*
 * Animates a stroke-order prompt for one letter by painting transparent circles along each stroke
 * into a copy of the letter's foreground image, so the background shows through along the path.
 * The constructor reads asset names from static String fields of imgClz, loads the upper and lower
 * case images and a ScrollBank, then loads the upper-case strokes. start() builds a spline for the
 * current stroke, act() moves along it each frame and paints through fill(), and isOver() waits
 * half a second before starting the next stroke or running onFinish. change() together with
 * setUpper(false) switches to the lower-case strokes.
 */
package com.elrotro.canvasZM;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public class CanvasPrompt extends BaseGroup implements Dispose {

    /**
     * One inner array per stroke, with coordinates relative to the current case image after init
     * subtracts the case position.
     */
    private Vector2[][] points; //原始点数据
    private CatmullRomSpline<Vector2> spline; //曲线
    /**
     * Index of the stroke being animated; act() advances it and change() resets it to 0.
     */
    private int currentTime = 0; //点序号
    /**
     * Spline parameter for the current stroke, clamped to 1 when the stroke ends.
     */
    private float progress; //位置比例 0 ~ 1
    private float speed; //移动速度
    private int radius; //点半径
    private boolean isStart = false; //动画状态
    private boolean upper = true; //是否为大写

    /**
     * Four corners reused by each fill call that draws a segment quad.
     */
    private Vector2[] vs = new Vector2[] {new Vector2(), new Vector2(), new Vector2(), new Vector2()};//临时数据
    /**
     * Previous painted point in pixmap coordinates, with y already flipped.
     */
    private Vector2 last = new Vector2(); //临时数据

    /**
     * Class whose static String fields hold asset names, read by reflection.
     */
    private Class imgClz;
    private LetterBean.Letter node;
    /**
     * Plain child actor used only to run the delayed actions scheduled by isOver().
     */
    private Actor actor;

    /*-----大写-----*/
    private Texture upperBgTexture; //独立的上图
    /**
     * Working copy that strokes are erased into; fill() uploads it into upperFgTexture after each
     * paint.
     */
    private Pixmap upperPixmap; //上图
    private Pixmap upperbackUp; //上图备份
    private Texture upperFgTexture; //上图纹理
    /*-----小写-----*/
    private Texture lowerBgTexture; //独立的下图
    private Pixmap lowerPixmap; //下图
    private Pixmap lowerBackUp; //下图备份
    private Texture lowerFgTexture; //下图纹理

    private Runnable onFinish;

    /**
     * Whether draw() renders the upper images; both flags become true only after every image has
     * loaded.
     */
    private boolean upperDrawing;
    private boolean lowerDrawing;
    private ScrollBank sBank;

    //width, height为原始上下两画布大小
    public CanvasPrompt(Class imgClz, LetterBean.Letter node, int width, int height) {
        this.imgClz = imgClz;
        this.node = node;
        this.actor = new Actor();
        addActor(actor);

        setSize(width, height);

        try {
            //-------初始大写-------
            String upperBgStr = (String) imgClz.getDeclaredField("BG_UPPER_" + node.getName().toUpperCase() + "_PNG").get(null);
            String upperFgStr = (String) imgClz.getDeclaredField("FG_UPPER_" + node.getName().toUpperCase() + "_PNG").get(null);
            upperBgTexture = (Texture) Resource.getResource().get(upperBgStr);
            upperBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            //写文字非擦除功能代码
            upperPixmap = new Pixmap(Resource.getResource().file(upperFgStr));
            // With blending None and colour CLEAR, later fills replace pixels with full
            // transparency instead of blending, cutting holes in the foreground.
            upperPixmap.setBlending(Pixmap.Blending.None);
            upperPixmap.setColor(Color.CLEAR);
            upperbackUp = new Pixmap(Resource.getResource().file(upperFgStr));
            upperbackUp.setBlending(Pixmap.Blending.None);
            upperFgTexture = new Texture(upperPixmap);
            upperFgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            setOrigin(Align.center);

            //-------初始小写-------
            String lowerBgStr = (String) imgClz.getDeclaredField("BG_LOWER_" + node.getName().toUpperCase() + "_PNG").get(null);
            String lowerFgStr = (String) imgClz.getDeclaredField("FG_LOWER_" + node.getName().toUpperCase() + "_PNG").get(null);
            lowerBgTexture = (Texture) Resource.getResource().get(lowerBgStr);
            lowerBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            //写文字非擦除功能代码
            lowerPixmap = new Pixmap(Resource.getResource().file(lowerFgStr));
            lowerPixmap.setBlending(Pixmap.Blending.None);
            lowerPixmap.setColor(Color.CLEAR);
            lowerBackUp = new Pixmap(Resource.getResource().file(lowerFgStr));
            lowerBackUp.setBlending(Pixmap.Blending.None);
            lowerFgTexture = new Texture(lowerPixmap);
            lowerFgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            upperDrawing = true;
            lowerDrawing = true;

            //------初始化bank------
            String bankBGStr = (String) imgClz.getDeclaredField("BANKBG_" + node.getName().toUpperCase() + "_U_PNG").get(null);
            // The bank is given the stroke counts of both cases.
            sBank = new ScrollBank(bankBGStr, node.getUpperCasePoints().length, node.getLowerCasePoints().length);
            sBank.setOrigin(Align.center);
            sBank.setScale(1.5f);
            sBank.setPosition(-300, 0);
            addActor(sBank);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the stroke points load even if asset loading failed.
        init(node, true);
    }

    //将原始点数据拷贝一份进行修改
    private void init(LetterBean.Letter node, boolean upper) {
        try {
            if (upper) {
                Vector2[][] copyPoints = node.getUpperCasePoints();
                points = new Vector2[copyPoints.length][];
                for (int i = 0; i < copyPoints.length; i++) {
                    points[i] = new Vector2[copyPoints[i].length];
                    for (int j = 0; j < points[i].length; j++) {
                        // Example: point (120, 80) with case position (100, 50) becomes (20, 30).
                        points[i][j] = new Vector2(copyPoints[i][j].x - node.getUpperCasePos().x, copyPoints[i][j].y - node.getUpperCasePos().y);
                    }
                }
                this.radius = node.getUpperPromptRadius();
                this.speed = node.getUpperPromptSpeed();
            } else {
                Vector2[][] copyPoints = node.getLowerCasePoints();
                points = new Vector2[copyPoints.length][];
                for (int i = 0; i < copyPoints.length; i++) {
                    points[i] = new Vector2[copyPoints[i].length];
                    for (int j = 0; j < points[i].length; j++) {
                        points[i][j] = new Vector2(copyPoints[i][j].x - node.getLowerCasePos().x, copyPoints[i][j].y - node.getLowerCasePos().y);
                    }
                }
                this.radius = node.getLowerPromptRadius();
                this.speed = node.getLowerPromptSpeed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fill(Pixmap pixmap, float x, float y, boolean flag) {
        // Pixmap rows count downward while actor y counts upward; with height 200, y 30 maps to
        // row 170.
        float y1 = pixmap.getHeight() - y;
        if (flag) {
            // The segment from last to the new point becomes a rectangle 2*radius wide, built on
            // the x axis, rotated to the segment angle, moved to last, and split into two
            // triangles; negative y values are clamped to 0.
            float angle = new Vector2(x, y1).sub(last).angleRad();
            float len = new Vector2(x, y1).sub(last).len();

            vs[0].set(0, -radius);
            vs[1].set(0, radius);
            vs[2].set(len, -radius);
            vs[3].set(len, radius);

            for (Vector2 v : vs) {
                v.rotateRad(angle);
                v.add(last);
                if (v.y < 0) {
                    v.y = 0;
                }
            }

            pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
            pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
        }
        pixmap.fillCircle((int) x, (int) y1, radius);
        (this.upper ? this.upperFgTexture : this.lowerFgTexture).draw(pixmap, 0, 0);
        last.set(x, y1);
    }

    //开始当前笔画动画
    public void start() {
        // A non-continuous CatmullRomSpline needs at least four control points, and its curve runs
        // from the second point to the second-to-last. Shorter strokes fall back to the
        // single-point branch in act(). Requires currentTime < points.length.
        if (points[currentTime].length >= 4) {
            spline = new CatmullRomSpline<Vector2>(points[currentTime], false);
        } else {
            spline = null;
        }
        sBank.setNum(currentTime);
        progress = 0;
        isStart = true;
    }

    public void change() {
        // Loads the lower-case strokes but leaves the upper flag unchanged; setUpper(false) must
        // also be called, or fill() keeps painting the upper pixmap.
        currentTime = 0;
        init(node, false);
        sBank.change();
    }

    public void reset(){
        sBank.reset();
    }

    public void pause() {
        isStart = false;
    }

    private void isOver() {
        //是否已经结束
        actor.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Once every stroke has been drawn, onFinish runs; otherwise the next stroke
                // starts.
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

        //每帧调用动画
        if (isStart) {
            if (spline != null) { //曲线动画
                Vector2 v = new Vector2();
                spline.derivativeAt(v, progress);
                // Dividing by the derivative length keeps on-screen motion near speed units per
                // second; with speed 200, delta 0.016 and a derivative of length 320, progress
                // grows by 0.01.
                progress += speed * delta / v.len();
                // On the final frame progress is clamped so the end point is still painted;
                // clearing isStart stops further movement during the half-second delay.
                if (progress > 1f) {
                    isStart = false;
                    progress = 1f;
                    currentTime++;
                    isOver();
                }
                spline.valueAt(v, progress);
                //画上画板
                fill(this.upper ? upperPixmap : lowerPixmap, v.x, v.y, false);
            } else { //点动画
                //画上画板
                fill(this.upper ? upperPixmap : lowerPixmap, points[currentTime][0].x, points[currentTime][0].y, false);
                isStart = false;
                currentTime++;
                isOver();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = batch.getColor();
        Color color = getColor();
        // Tints the batch with the actor colour scaled by the parent alpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (upperDrawing) {
            if (upperBgTexture != null) {
                batch.draw(upperBgTexture, getX() + node.getUpperCasePos().x, getY() + node.getUpperCasePos().y, upperBgTexture.getWidth(), upperBgTexture.getHeight());
            }
            // The foreground is drawn after the background at the same spot, so its erased pixels
            // reveal the background.
            batch.draw(upperFgTexture, getX() + node.getUpperCasePos().x, getY() + node.getUpperCasePos().y, upperFgTexture.getWidth(), upperFgTexture.getHeight());
        }

        if (lowerDrawing) {
            if (lowerBgTexture != null) {
                batch.draw(lowerBgTexture, getX() + node.getLowerCasePos().x, getY() + node.getLowerCasePos().y , lowerBgTexture.getWidth(), lowerBgTexture.getHeight());
            }
            batch.draw(lowerFgTexture, getX() + node.getLowerCasePos().x, getY() + node.getLowerCasePos().y , lowerFgTexture.getWidth(), lowerFgTexture.getHeight());
        }

        // Restores the batch colour before the children, including the bank, are drawn.
        batch.setColor(c);
        super.draw(batch, parentAlpha);
    }

    public boolean isUpperDrawing() {
        return upperDrawing;
    }

    public void setUpperDrawing(boolean upperDrawing) {
        this.upperDrawing = upperDrawing;
    }

    public boolean isLowerDrawing() {
        return lowerDrawing;
    }

    public void setLowerDrawing(boolean lowerDrawing) {
        this.lowerDrawing = lowerDrawing;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Also disposes the background textures obtained from Resource.
        upperPixmap.dispose();
        lowerPixmap.dispose();
        upperbackUp.dispose();
        lowerBackUp.dispose();
        lowerBgTexture.dispose();
        lowerFgTexture.dispose();
        upperBgTexture.dispose();
        upperFgTexture.dispose();
    }

    public boolean isUpper() {
        return upper;
    }

    public void setUpper(boolean upper) {
        // Selects which pixmap act() paints and which texture fill() refreshes; it must match the
        // strokes loaded by init or change.
        this.upper = upper;
    }
}
