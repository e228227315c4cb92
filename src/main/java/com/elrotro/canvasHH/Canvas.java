/*
 * A scene2d drawing surface: strokes from stage touches or from a pen-data listener are painted
 * into an RGBA pixmap, re-uploaded to a texture after each change, and drawn over the group's
 * children. setTarget loads a target image and samples its targetColor pixels into special points,
 * and each stroke updates progress against them, through HHUtils when connected or by ticking off
 * nearby points otherwise. A timer handles idle periods, and finishing is reported through
 * onFinish at timer expiry or on a release over an enter button. setGameStartListener must be
 * called before any input or timer expiry, since those paths call it without a null check.
 */
package com.elrotro.canvasHH;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 画布
 */
public class Canvas extends Group implements Disposable {

    /**
     * Read by the drawing, judging and release paths and set only through setHasConnect; the
     * constructor's hasConnect argument, which decides the timer setup and the timer's finish
     * check, is not stored here.
     */
    private boolean hasConnect;
    public int radius = 5;//画笔的大小
    private String canvasType;
    private CanvasGameStageXZL.Area cArea;//区域，开始的时候判断
    /**
     * True when the current stroke's first pen sample fell on an enter button area; touchUp
     * reports a finished drawing only when this is set.
     */
    boolean isEnterClicked;

    private Pixmap pixmap;
    private Texture texture;
    /**
     * Target image in pixmap coordinates offset by targetX and targetY; null until setTarget, and
     * while null judgePoints does nothing.
     */
    private Pixmap target;

    public interface GameStartListener {
        void onCanvasTouchDown();

        void setGameStart(boolean gameStart);
    }

    private GameStartListener gameStartListener;
    /**
     * True while a new stroke may start; touchDown clears it, and touchUp or an unfinished timer
     * expiry sets it back, each time pushing the value to gameStartListener.
     */
    private boolean gameStart = true;
    private boolean isThumbModel = true;

    /**
     * 设置拇指模式，关闭时不响应触屏绘图
     *
     * @param isThumbModel 拇指模式是否开启
     */
    public void setThumbModel(boolean isThumbModel) {
        this.isThumbModel = isThumbModel;
    }

    /**
     * Compared for exact equality with RGBA8888 target pixels, so only an identical pixel becomes
     * a special point.
     */
    public int targetColor;
    private int targetX, targetY;
    private InputListener inputListener;
    private IDrawingDataListener iDrawingDataListener;
    /**
     * Sampling step in target pixels and the match tolerance in judgePoints; it must be positive,
     * since the sampling loops advance by it.
     */
    private int density;
    private boolean isFinish;
    private Runnable onFinish;
    private BaseSound sounds;
    private TimeListener timeListener;

    public Canvas(BaseStage baseStage, int w, int h, boolean hasConnect) {
        sounds = new BaseSound(baseStage);
        sounds.add("draw", "common/canvasHH/musics/sfx_draw.mp3");
        setSize(w, h);
        pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        texture = new Texture(pixmap);
        setOrigin(Align.center);
        // On expiry a finished, connected canvas with onFinish stops accepting strokes and runs
        // it; an unfinished one is reopened for drawing and its timer reset. The hasConnect read
        // here is the constructor argument.
        this.timeListener = new TimeListener(4f) {
            @Override
            public void timeUp() {
                //如果无交互，就给恢复成原样
                Gdx.app.log("canvas", "timeUp       isFinish  " + isFinish);
                Gdx.app.log("canvas", "timeUp       gameStart  " + gameStart);
                if (isFinish) {
                    if (onFinish != null && hasConnect) {
                        gameStart = false;
                        gameStartListener.setGameStart(gameStart);
                        Gdx.app.log("canvas", "完成    setGameStart(false)        gameStart   " + gameStart);
                        Gdx.app.log("canvas", "完成    hasConnect       " + hasConnect);//有组件且完成时都要通知父级
                        onFinish.run();
                    }
                } else {
                    gameStart = true;
                    gameStartListener.setGameStart(gameStart);
                    Gdx.app.log("canvas", "未完成    setGameStart(true)        gameStart   " + gameStart);
                    timeListener.reset();
                }
            }
        };


        Gdx.app.log("canvas", "  init canvas hasConnect   " + hasConnect);
        // The timer becomes a child actor only for a connected canvas.
        if (hasConnect) {
            addActor(timeListener);
            Gdx.app.log("canvas", "add time listener   ");
        }

        initListener();
    }

    private void initListener() {
        inputListener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false declines the touch, so scene2d sends no drag or release for it;
                // only the first pointer on an open canvas with a live pixmap and texture is
                // accepted.
                if (!isThumbModel) {
                    return false;
                }
                if (pointer > 0) {
                    return false;
                }
                if (null == pixmap || null == texture) {
                    return false;
                }
                if (!gameStart) {
                    return false;
                }
                Canvas.this.touchDown((int) x, (int) y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Canvas.this.touchDragged((int) x, (int) y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Canvas.this.touchUp((int) x, (int) y);
            }
        };
        addListener(inputListener);

        iDrawingDataListener = new IDrawingDataListener() {
            // This starting value is replaced from the area's side length before any use.
            private float scale = getWidth() / 8000;
            private boolean isUp = true;

            @Override
            public void onDrawingDataChange(final int penX, final int penY, final int pressure, long time) {
                Gdx.app.log("canvas", "onDrawingDataChange          var1      " + penX + "   var2     " + penY);
                // Posting runs the sample on the render thread, where the pixmap and texture are
                // changed.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (null == pixmap || null == texture) {
                            return;
                        }
                        Vector2 input = new Vector2(penX, penY);
                        //区域划分
                        if (pressure > 0 && isUp) {//只有开始时刻进行划分，途中区域不会变
                            cArea = CanvasGameStageXZL.computeArea(input, canvasType);//开始点
                            isEnterClicked = CanvasGameStageXZL.judgeEnterPoint(input);//底部游戏结束时的按钮区域，是否点下,onTouchUp 时候才需要
                        }
                        // Samples are ignored when the stroke began outside every area. The area's
                        // top-left moves to the origin, its side scales to the canvas width, and y
                        // is flipped upward. Example: area (630,1636) side 4000, canvas 800x800,
                        // pen (2630,2636): offset (2000,1000), scaled (400,-200), result
                        // (400,600).
                        if (cArea != null) {
                            scale = getWidth() / cArea.sideL;
                            input.sub(cArea.topLeftVector2).scl(scale, -scale).add(0, getHeight());
                            int x = MathUtils.round(input.x);
                            int y = MathUtils.round(input.y);
                            if (pressure > 0) {
                                BaseGame.EVENT.wake(true);
                                Gdx.app.log("canvas", "postRunnable     gameStart    1    " + gameStart);
                                // isUp stays true until a stroke actually starts, so while
                                // gameStart is false every pressed sample is retried as a new
                                // stroke, with its area recomputed.
                                if (isUp) {
                                    if (gameStart) {
                                        Gdx.app.log("canvas", "postRunnable     gameStart    2    " + gameStart);
                                        isUp = false;
                                        touchDown(x, y);
                                    }
                                } else {
                                    touchDragged(x, y);
                                }
                            } else if (!isUp) {
                                isUp = true;
                                touchUp(x, y);
                            }
                        }

                    }
                });
            }
        };

        // The pen listener is registered only when a drawing manager is available; otherwise only
        // stage touches draw.
        if (null != BaseGame.EVENT.getRyDrawingManager(Gdx.app)) {
            BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
        }
    }

    /**
     * Compared with the finish thresholds in judgePoints and reset to 0 by clearCanvas.
     */
    float progress;
    private Vector2[] vs = new Vector2[]{new Vector2(), new Vector2(), new Vector2(), new Vector2()};
    private Vector2 last = new Vector2();
    /**
     * userPoints holds stroke points in pixmap space; restPoints holds the special points not yet
     * reached, filled from the same Vector2 objects by resetSpecialPoints.
     */
    private Array<Vector2> userPoints = new Array<Vector2>();
    private Array<Vector2> specialPoints = new Array<Vector2>();
    private Array<Vector2> restPoints = new Array<Vector2>();
    /**
     * Kept so clearCanvas can restore the pen colour after filling with transparent.
     */
    public int lastColor;

    /**
     * Every press stops and rewinds the timer and notifies the listener, but painting and the
     * gameStart change happen only when a stroke may start. The y flip turns actor coordinates,
     * which grow upward, into pixmap rows: y 600 on an 800-high pixmap becomes row 200.
     */
    private void touchDown(int x, int y) {
        Gdx.app.log("canvas", "touchDown          gamestart " + gameStart);
        timeListener.pause();
        timeListener.reset();

        gameStartListener.onCanvasTouchDown();

        if (gameStart) {
            sounds.play("draw", false);
            gameStart = false;
            gameStartListener.setGameStart(gameStart);

            y = pixmap.getHeight() - y;
            userPoints.add(new Vector2(x, y));
            pixmap.fillCircle(x, y, radius);
            texture.draw(pixmap, 0, 0);
            last.set(x, y);
        }
    }

    /**
     * Paints the segment from last to the new point as a rectangle 2*radius wide, split into two
     * triangles, plus a round cap at the new end; the corners are built along the x axis, rotated
     * by the segment angle, moved to last, and clamped to y 0. Example: radius 5, last (10,10),
     * new (30,10): angle 0, length 20, corners (10,5), (10,15), (30,5), (30,15).
     */
    private void touchDragged(int x, int y) {
        y = pixmap.getHeight() - y;
        userPoints.add(new Vector2(x, y));
        Vector2 dir = new Vector2(x, y);
        dir.sub(last);
        float rad = dir.angleRad();
        float len = dir.len();
        vs[0].set(0, -radius);
        vs[1].set(0, radius);
        vs[2].set(len, -radius);
        vs[3].set(len, radius);

        for (Vector2 vector2 : vs) {
            vector2.rotateRad(rad);
            vector2.add(last);
            if (vector2.y < 0) {
                vector2.y = 0;
            }
        }

        pixmap.fillTriangle((int) vs[0].x, (int) vs[0].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
        pixmap.fillTriangle((int) vs[3].x, (int) vs[3].y, (int) vs[1].x, (int) vs[1].y, (int) vs[2].x, (int) vs[2].y);
        pixmap.fillCircle(x, y, radius);
        texture.draw(pixmap, 0, 0);
        // Judging along the whole segment, not only its end, lets a fast drag tick off the target
        // points it passed over.
        if (!hasConnect) {
            Vector2 temp = new Vector2();
            // Sample count along the segment is about one per 2*density pixels plus one, so a
            // short segment still yields one sample. Example: len 20 and density 5 give 3 samples.
            // When the point does not move, the single sample is the point itself.
            int len2 = (int) (len / 2.f / density) + 1;
            for (int i = 0; i < len2; i++) {
                // Each sample is measured from last along the segment toward the new point.
                temp.set(dir).scl(len > 0 ? i * 2 * density / len : 0).add(last).sub(targetX, targetY);
                judgePoints((int) temp.x, (int) temp.y);
            }

        }
        // Updated only after drawing and judging, since both start from the previous point.
        last.set(x, y);
    }

    /**
     * Each release reopens drawing and restarts the timer. Until finished the release is judged;
     * once finished, a connected canvas with onFinish whose stroke began on an enter button stops
     * the timer, closes drawing and reports completion. The final gameStart reaches the listener
     * either way.
     */
    private void touchUp(int x, int y) {
        //松手判定
        Gdx.app.log("Canvas", "touchUp            isEnterClicked       " + isEnterClicked);
        gameStart = true;
        timeListener.reStart();//重启计时

        if (!isFinish) {
            judgePoints(x, y);
        } else {//hh的组件，并且在底部，才进行通知
            if (hasConnect && onFinish != null && isEnterClicked) {//边界判定
                timeListener.pause();
                timeListener.reset();
                gameStart = false;
                onFinish.run();//松手时候才回调上层，因为最后一笔会计入进度改变游戏是否通过
            }
        }
        gameStartListener.setGameStart(gameStart);
    }

    /**
     * 设置画布颜色
     *
     * @param color
     */
    public void setCanvasColor(int color) {
        if (pixmap != null) {
            pixmap.setColor(color);
            lastColor = color;
        }
    }

    /**
     * 清空画布
     */
    public void clearCanvas() {
        // Wipes the drawing and stroke record and marks every special point unreached again, so
        // progress and isFinish start over against the same target.
        if (pixmap != null) {
            pixmap.setColor(Color.CLEAR);//清除画布
            pixmap.fill();
            pixmap.setColor(lastColor);//重置颜色与setCanvasColor，做前后关联
            texture.draw(pixmap, 0, 0);
            userPoints.clear();
            restPoints.clear();
            restPoints.addAll(specialPoints);
            isFinish = false;
            progress = 0;//重置进度，与判定函数有交集
        }
        Gdx.app.log("canvas", "clearCanvas           progress  " + progress);
    }

    public void setOnFinish(Runnable runnable) {
        onFinish = runnable;
    }

    /**
     * Samples the target every density pixels, groups samples by exact colour, and sorts groups
     * largest first; it then clears the target, draws the samples of the four largest groups as
     * green, red, orange and blue circles, and uploads it at the target offset. It needs at least
     * four distinct sampled colours and overwrites the target's pixels.
     */
    private void showPixelData() {
        ArrayList<PixelData> pixelDatas = new ArrayList<PixelData>();
        for (int i = 0; i < target.getWidth(); i += density) {
            for (int j = 0; j < target.getHeight(); j += density) {
                int c = target.getPixel(i, j);
                boolean isGet = false;
                for (int k = 0; k < pixelDatas.size(); k++) {
                    if (pixelDatas.get(k).color == c) {
                        isGet = true;
                        pixelDatas.get(k).add(new Vector2(i, j));
                        break;
                    }
                }
                if (!isGet) {
                    PixelData pixelData = new PixelData(c);
                    pixelData.add(new Vector2(i, j));
                    pixelDatas.add(pixelData);
                }
            }
        }
        Collections.sort(pixelDatas, new Comparator<PixelData>() {
            @Override
            public int compare(PixelData pixelData, PixelData t1) {
                return pixelData.count < t1.count ? 1 : pixelData.count == t1.count ? 0 : -1;
            }
        });

        target.setColor(Color.CLEAR);
        target.fill();
        for (int i = 0; i < 4; i++) {
            System.out.println(pixelDatas.get(i).toString());

            switch (i) {
                case 0:
                    target.setColor(Color.rgba8888(Color.GREEN));
                    break;
                case 1:
                    target.setColor(Color.rgba8888(Color.RED));
                    break;
                case 2:
                    target.setColor(Color.rgba8888(Color.ORANGE));
                    break;
                case 3:
                    target.setColor(Color.rgba8888(Color.BLUE));
                    break;
            }
            for (int j = 0; j < pixelDatas.get(i).vector2Array.size; j++) {
                int x = (int) pixelDatas.get(i).vector2Array.get(j).x;
                int y = (int) pixelDatas.get(i).vector2Array.get(j).y;
                target.drawCircle(x, y, 1);
            }
        }
        pixelDatas.clear();
        texture.draw(target, targetX, targetY);
    }

    /**
     * Keeps every sampled position whose colour equals targetColor, in target coordinates; a
     * 100x100 target with density 10 checks 100 pixels. For a connected canvas specialPoints is
     * then passed to HHUtils after restPoints has been filled.
     */
    private void resetSpecialPoints() {
        specialPoints.clear();
        restPoints.clear();
        userPoints.clear();
        for (int i = 0; i < target.getWidth(); i += density) {
            for (int j = 0; j < target.getHeight(); j += density) {
                int c = target.getPixel(i, j);
                if (c == targetColor) {
                    Vector2 pos = new Vector2(i, j);
                    specialPoints.add(pos);
                    restPoints.add(pos);
                }
            }
        }
        if (hasConnect) {
            HHUtils.conversionCharacteristicPoints(specialPoints);//将数组转化为特征点
        }
    }

    /**
     * Connected: progress comes from HHUtils over all special and stroke points, and finishing
     * needs more than 0.45. Otherwise the point must lie within density of the target's bounds; it
     * removes at most one unreached point whose x and y each differ by less than density, and
     * progress is the share removed. Example: 10 special points with 4 left gives 0.6, not
     * finished; 3 left gives 0.7, finished.
     */
    private void judgePoints(int x, int y) {
        if (target != null) {
            if (hasConnect) {
                progress = HHUtils.computeHHProgress(specialPoints, userPoints);
                isFinish = progress > 0.45f;
                Gdx.app.log("canvas", "judgePoints-------hasConnect-------specialPoints--userPoints-" + specialPoints.size + "    " + userPoints.size);
                Gdx.app.log("canvas", "judgePoints-------hasConnect-------progerss---" + hasConnect + "    " + progress);
            } else {
                if (x >= -density && y >= -density && x <= target.getWidth() + density && y <= target.getHeight() + density) {
                    Vector2 temp = new Vector2();
                    for (int i = 0; i < restPoints.size; i++) {
                        temp.set(restPoints.get(i)).sub(x, y);
                        if (temp.x > -density && temp.x < density && temp.y > -density && temp.y < density) {
                            restPoints.removeIndex(i);
                            break;
                        }
                    }
                    progress = 1 - restPoints.size * 1f / specialPoints.size;
                    Gdx.app.log("canvas", "judgePoints-------hasConnect-------progerss---" + hasConnect + "    " + progress);
                    Gdx.app.log("canvas", "judgePoints-------hasConnect-------specialPoints---" + specialPoints.size);
                    isFinish = progress > 0.6f;
                }
            }
        }
    }

    public float getProgress() {
        return progress;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    /**
     * Frees any earlier target and clears isFinish; density is stored before resetSpecialPoints
     * samples with it, and targetX and targetY place the target for drag judging.
     */
    public void setTarget(String targetName, int x, int y, int targetColor, int density) {
        this.isFinish = false;
        if (target != null) {
            target.dispose();
            target = null;
        }
        target = new Pixmap(Resource.getResource().file(targetName));
        target.setBlending(Pixmap.Blending.None);
        this.targetColor = targetColor;
        targetX = x;
        targetY = y;
        this.density = density;
        resetSpecialPoints();
    }

    /**
     * Children such as the timer actor draw first; the texture then draws at the actor's position
     * and pixel size, tinted by the actor colour times parentAlpha, and the batch colour is
     * restored afterwards. Scale and rotation are not applied.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (texture != null) {
            Color c = batch.getColor();
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(texture, getX(), getY());
            batch.setColor(c);
        }
    }

    /**
     * After this the touch-down and pen handlers ignore events, since they check pixmap and
     * texture for null.
     */
    @Override
    public void dispose() {
        if (pixmap != null) {
            pixmap.dispose();
            pixmap = null;
        }
        if (target != null) {
            target.dispose();
            target = null;
        }
        if (texture != null) {
            texture.dispose();
            texture = null;
        }
    }

    public TimeListener getTimeListener() {
        return timeListener;
    }

    /**
     * Changes the flag without notifying gameStartListener.
     */
    public void setCanvasGameStart(boolean gameStart) {
        this.gameStart = gameStart;
    }

    public void setGameStartListener(GameStartListener gameStartListener) {
        this.gameStartListener = gameStartListener;
    }

    public void setHasConnect(boolean hasConnect) {
        this.hasConnect = hasConnect;
    }

    public void setCanvasType(String canvasType) {
        this.canvasType = canvasType;
    }
}
