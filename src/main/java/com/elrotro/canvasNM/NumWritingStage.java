/*
 * Runs a number-writing lesson built from a game JSON. For each number, a stroke prompt
 * demonstrates it, and then the child writes it levelMax times on a canvas. After each writing,
 * the result shrinks into a row and a picture flies to its insert spot. Resources are found by
 * reflection on the lesson's resource class and its $img and $sound nested classes, using field
 * names built from each number. Control runs show, prompt, initCanvas and canvasIn, then showItem
 * with numInsert and finishInsert, then canvasChange, which starts the next canvas or calls
 * finishLevel and then nextLevel; level and progress change only in nextLevel and canvasChange.
 */
package com.elrotro.canvasNM;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.utils.platform.RyConnectStateButton;
import com.elrotro.utils.RandomUtil;
import com.elrotro.widget.FunctionButton;
import com.elrotro.widget.Ribbon;

public abstract class NumWritingStage extends BaseStage {

    /**
     * Row length of canvas; numInsert indexes distX by progress, so this must not exceed
     * distX.length (5).
     */
    private int levelMax = 5;   //levelMax为每一关书写的个数
    /**
     * Indexes the numbers, per-level voices, backgrounds and prompts; it reaches totalLevel only
     * after the last level, when onFinish runs.
     */
    private int level;          //当前关卡
    /**
     * Ranges over 0..levelMax-1 within a level and selects the canvas column, the picture in
     * images and the row slot in distX.
     */
    private int progress;       //当前进度

    private BaseSound sound;
    private BaseMusic begin, beginForBoard, again, last;
    private BaseMusic[] bmLearn, bmBegin, bmPrompt, bmSuccess,btnBegin;

    private int totalLevel;
    private BaseImage bg;
    private BaseImage grid;

    /**
     * gridPos is the margin on each side between the canvas edge and the writing area; sL is the
     * side that a finished writing shrinks to in the row.
     */
    float gridPos = 33, sL = 100;
    /**
     * X centers of the five row slots at height distY where finished writings land, one per
     * progress value.
     */
    float[] distX = {356,537,718,897,1072};
    float distY = 83;

    /**
     * Shrunken writings of the current level, faded out and cleared by nextLevel.
     */
    private Array<BaseImage> imgList = new Array<>();
    /**
     * Actors that subclasses add through add(), also faded out and removed on each level change.
     */
    private Array<Actor> array = new Array<>();
    /**
     * One canvas per level and writing, sized in asyncLoad and filled one cell at a time by
     * initCanvas.
     */
    private CanvasNM[][] canvas;

    private int skinIndex;

    /**
     * Skin pool 0..4, matching the five btnBegin voices that skinIndex indexes.
     */
    private RandomUtil<Integer> util = new RandomUtil<>(new Integer[]{0, 1, 2, 3, 4});

    private String[] bgPath;
    private CanvasPrompt[] canvasPrompts;

    private FunctionButton fButton;

    private NumberBean bean;

    private Class resClz, imgClz, soundClz;

    private String beginMusicPath;

    private RyConnectStateButton ryButton;

    /**
     * The JSON path comes from the static GAME_JSON field, and each background from a BG<num>_PNG
     * field, e.g. number 7 reads BG7_PNG. Any failure is only printed, leaving bean and the arrays
     * unset. initCanvasPrompt at the end depends on bean and totalLevel from this block.
     */
    public NumWritingStage(String code, Class<?> resClz) {
        super(code);
        //进行反射,获得资源
        this.resClz = resClz;
        try {
            imgClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$img");
            soundClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$sound");
            String jsonPath = (String) resClz.getDeclaredField("GAME_JSON").get(null);
            String jsonString = Resource.getResource().file(jsonPath).readString();
            bean = JSON.parseObject(jsonString, NumberBean.class);
            totalLevel = bean.getNumbers().length;
            bgPath = new String[totalLevel];
            for (int i=0; i<bgPath.length; i++)
                bgPath[i] = (String) imgClz.getDeclaredField("BG" + bean.getNumbers()[i].getNum() + "_PNG").get(null);
            beginMusicPath = (String) soundClz.getDeclaredField("LVO_BEGIN_MP3").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A connection state of 0 counts as no drawing board; this flag picks the icon, the canvas
        // class and the first voice.
        broken = BaseGame.EVENT.getRyDrawingManager(Gdx.app).getRyConnectionState() == 0;
        ryButton = new RyConnectStateButton(broken ? "common/wk/ic_connect_no.png" : "common/wk/ic_connect_yes.png");
        ryButton.setPosition(getOffset(Align.right) - 100, getHeight(), Align.topRight);
        initCanvasPrompt();
    }


    //异步加载
    @Override
    public void asyncLoad() {
        initSound();
        fButton = new FunctionButton(FunctionButton.Function.BACK);
        fButton.setPosition(getOffset(Align.left) + 30, getHeight() - 30, Align.topLeft);
        bg = new BaseImage(bgPath[0]);
        grid = new BaseImage("common/canvasNM/img/grid.png");
        grid.setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
        addActor(bg);
        addActor(grid);
        // The canvas grid exists only from here, so initCanvas can run only after asyncLoad.
        canvas = new CanvasNM[totalLevel][levelMax];
        addActor(fButton);
        // The connection button goes on the stage only when a board is connected.
        if (!broken)
            addActor(ryButton);
    }

    private void initSound() {
        sound = new BaseSound(this);
        begin = new BaseMusic(this, beginMusicPath);
        bmLearn = new BaseMusic[totalLevel];
        bmBegin = new BaseMusic[totalLevel];
        bmPrompt = new BaseMusic[totalLevel];
        bmSuccess = new BaseMusic[totalLevel];
        btnBegin = new BaseMusic[5];
        beginForBoard = new BaseMusic(this, "common/canvasNM/sound/lvo_begin.mp3");
        again = new BaseMusic(this, "common/canvasNM/sound/lvo_again.mp3");
        last = new BaseMusic(this, "common/canvasNM/sound/lvo_last.mp3");
        // Builds lvo_begin1 to lvo_begin5 by replacing begin1 with begin(i+1); skinIndex picks one
        // of them.
        for(int i =0; i<btnBegin.length; i++)
            btnBegin[i] = new BaseMusic(this, "common/canvasNM/sound/lvo_begin1.mp3".replace("begin1","begin" + (i+1)));
        sound.add("itemShow", "common/canvasNM/sound/sfx_show.mp3");
        NumberBean.Num[] num = bean.getNumbers();
        String learnPath, beginPath, promptPath, successPath;

        // Voice fields are named per number, e.g. LVO_LEARN_7_MP3; an exception ends the loop
        // silently, leaving later entries null.
        try {
            for (int i = 0; i < totalLevel; i++) {
                learnPath = (String) soundClz.getDeclaredField("LVO_LEARN_" + num[i].getNum() + "_MP3").get(null);
                beginPath = (String) soundClz.getDeclaredField("LVO_BEGIN_" + num[i].getNum() + "_MP3").get(null);
                promptPath = (String) soundClz.getDeclaredField("LVO_PROMPT_" + num[i].getNum() + "_MP3").get(null);
                successPath = (String) soundClz.getDeclaredField("LVO_SUCCESS_" + num[i].getNum() + "_MP3").get(null);
                bmLearn[i] = new BaseMusic(this, learnPath);
                bmBegin[i] = new BaseMusic(this, beginPath);
                bmPrompt[i] = new BaseMusic(this, promptPath);
                bmSuccess[i] = new BaseMusic(this, successPath);
            }
        } catch (Exception e) {
        }
    }

    private boolean broken;
    //初始化画板
    private void initCanvas() {
        // Both branches build a transparent canvas at canvasPos whose runnable calls showItem;
        // canvasIn then fades it in. Without a board it is CanvasNum1 with flag true, with a board
        // CanvasNum2 with false.
        if (broken) {
            //画板未连接

            canvas[level][progress] = new CanvasNum1(imgClz, bean.getNumbers()[level], 15, bean.getCanvasSideLength(), bean.getCanvasSideLength(), skinIndex, true, new Runnable() {
                @Override
                public void run() {
                    showItem();
                }
            });

            canvas[level][progress].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
            Base.intPos(canvas[level][progress]);
            canvas[level][progress].setColor(1, 1, 1, 0);
            addActor(canvas[level][progress]);
        } else {
            //画板已连接
            canvas[level][progress] = new CanvasNum2(imgClz, bean.getNumbers()[level], 15, bean.getCanvasSideLength(), bean.getCanvasSideLength(), skinIndex, false,new Runnable() {
                @Override
                public void run() {
                    showItem();
                }
            });
            canvas[level][progress].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
            Base.intPos(canvas[level][progress]);
            canvas[level][progress].setColor(1, 1, 1, 0);
            addActor(canvas[level][progress]);
        }
    }

    private void nextLevel() {
        level++;
        Ribbon.show(this);
        // level-1 is the level just finished, whose prompt is no longer needed.
        canvasPrompts[level-1].dispose();
        // After the last number, onFinish runs at once, with no fade or background change.
        if (level == totalLevel) {
            getOnFinish().run();
        } else {
            for (BaseImage img : imgList)
                img.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.removeActor()));
            imgList.clear();
            for (final Actor actor : array)
                actor.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        actor.clearActions();
                        actor.remove();
                    }
                })));
            array.clear();
            BaseImage lastBg = bg;
            bg = new BaseImage(bgPath[level]);
            bg.setColor(1, 1, 1, 0);
            // Inserting right after the old background keeps the new one above it but below the
            // grid and all other actors while it fades in.
            getRoot().addActorAfter(lastBg, bg);
            // Progress is reset and the next prompt added after 0.5 s, while earlier actors fade
            // out; the prompt voice starts only once the background is fully shown, 1 s in.
            bg.addAction(
                    Actions.sequence(
                            Actions.delay(0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    progress = 0;
                                    promptIn();
                                }
                            }),
                            Actions.alpha(1, 0.5f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    prompt();
                                }
                            })
                    )
            );
        }
    }

    private void showItem() {
        int num = bean.getNumbers()[level].getNum();
        Vector2 v1 = bean.getCanvasPos();
        int sideLength = bean.getCanvasSideLength();
        Vector2 itemVec;
        // A single digit puts the picture at x = canvasPos.x + (side + 2·gridPos)/4, e.g. side 400
        // gives (400+66)/4 = 116.5; larger numbers center it. y is the center in both cases.
        if (num < 10)
            itemVec = new Vector2(v1.x +
                    (sideLength + gridPos * 2) / 4,
                    v1.y +  sideLength / 2);
        else
            itemVec = new Vector2(v1.x + sideLength / 2,
                    v1.y + sideLength / 2);
        System.out.println("itemVec : " + itemVec.x + "  ,  " + itemVec.y);

        // Since progress selects the picture, images needs an entry for every writing of the
        // level.
        NumberBean.Num.Img img = bean.getNumbers()[level].getImages()[progress];

        BaseImage item = new BaseImage(img.getImagePath(), Texture.TextureFilter.Linear);



        Vector2 insertPos = img.getImageInsertPos();
        float scale = img.getImageInsertScale();
        item.setPosition(itemVec.x, itemVec.y, Align.center);
        item.setOrigin(Align.center);
        item.setScale(0.3f);
        item.setColor(1, 1, 1, 0);

        // The picture fades in over 0.1 s while popping from 0.3 to 1.2 to 1.0 over 0.5 s, then
        // waits 0.5 s. numInsert then runs, and the picture makes a 1 s accelerated flight to
        // insertPos while scaling to imageInsertScale. finishInsert then gets a callback that
        // removes and disposes the canvas and calls canvasChange, and the picture is removed.
        item.addAction(Actions.sequence( Actions.parallel(Actions.alpha(1, 0.1f), Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.2f))), Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        numInsert();
                    }
                }),
                Actions.parallel(AccelerateAction.create(new Vector2(insertPos.x - itemVec.x, 2 * insertPos.y - itemVec.y), insertPos, Align.center, 0, 1),
                        Actions.scaleTo(scale, scale, 1)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        finishInsert(bean.getNumbers()[level].getNum(), progress, new Runnable() {
                            @Override
                            public void run() {
                                canvas[level][progress].remove();
                                canvas[level][progress].dispose();
                                canvasChange();
                            }
                        });
                    }
                }),
                Actions.removeActor()));
        sound.play("itemShow", false);
        addActor(item);
        // The spine effect plays once at the picture's center and removes itself.
        final BaseSpine effect = new BaseSpine("common/canvasNM/anim/fx_b.atlas");
        effect.setPosition(item.getX(Align.center), item.getY(Align.center));
        effect.playAnim("in", false, new Runnable() {
            @Override
            public void run() {
                effect.remove();
            }
        });
        addActor(effect);
    }


    private void numInsert() {
        // Snapshots the canvas replay texture at the grid origin and stops replay drawing. scale =
        // sL/(side − 2·gridPos), e.g. side 400 gives 100/334 ≈ 0.30, so the writing area becomes
        // sL wide as it moves to slot distX[progress] over 1 s.
        BaseImage num = new BaseImage(canvas[level][progress].getReplayTexture());
        num.setPosition(grid.getX(), grid.getY());
        num.setOrigin(Align.center);
        addActor(num);
        canvas[level][progress].setReplayDrawing(false);
        float scale = sL / (bean.getCanvasSideLength() - 2 * gridPos);
        num.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(scale, scale, 1), Actions.moveToAligned(distX[progress], distY, Align.center, 1))));
        imgList.add(num);
    }

    private void initCanvasPrompt() {
        // Prompts for all levels are built up front but reach the stage only through promptIn.
        canvasPrompts = new CanvasPrompt[totalLevel];
        for (int i = 0; i < totalLevel; i++) {
            canvasPrompts[i] = new CanvasPrompt(imgClz, bean.getNumbers()[i], bean.getCanvasSideLength(), bean.getCanvasSideLength());
            canvasPrompts[i].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
        }
    }

    private void promptIn() {
        canvasPrompts[level].setColor(1, 1, 1, 0);
        canvasPrompts[level].addAction(Actions.alpha(1, 0.5f));
        addActor(canvasPrompts[level]);
    }

    private void prompt() {
        // The learn voice plays first; then the prompt voice and the stroke animation run
        // together. When the animation ends, the prompt fades out and the level's first canvas is
        // created and shown.
        bmLearn[level].play(new Runnable() {
            @Override
            public void run() {
                bmPrompt[level].play(false);
                canvasPrompts[level].start();
                canvasPrompts[level].setOnFinish(new Runnable() {
                    @Override
                    public void run() {
                        canvasPrompts[level].addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
                        initCanvas();
                        canvasIn();
                    }
                });
            }
        });
    }

    private void canvasChange() {
        // The 1.5 s delay runs as an action on bg. After progress++, either the next canvas
        // appears or finishLevel gets nextLevel as its continuation.
        bg.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                progress++;
                if (progress < levelMax) {
                    initCanvas();
                    canvasIn();
                } else finishLevel(bean.getNumbers()[level].getNum(), new Runnable() {
                    @Override
                    public void run() {
                        nextLevel();
                    }
                });
            }
        })));
    }

    private void canvasIn() {
        canvas[level][progress].addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                (progress == 0 ? broken ? btnBegin[skinIndex] : beginForBoard : (progress == 4 ? last : again)).play(new Runnable() {
                    @Override
                    public void run() {
                        if (progress == 0)
                            bmBegin[level].play(new Runnable() {
                                @Override
                                public void run() {
                                    canvas[level][progress].start(true);
                                }
                            });
                        else
                            canvas[level][progress].start(true);
                    }
                });
            }
        })));
    }

    /**
     * Subclass hooks; the lesson goes on only when they run r.
     */
    protected abstract void finishLevel(int num, Runnable r);

    protected abstract void finishInsert(int num, int progress, Runnable r);

    private void randomSkinIndex() {
        // Picked once per show and shared by every canvas and the first-writing voice.
        skinIndex = util.getListRandom();
    }

    /**
     * Unlike addActor, actors added here are tracked and removed on the next level.
     */
    protected void add(Actor actor) {
        super.addActor(actor);
        array.add(actor);
    }

    @Override
    public void show() {
        super.show();
        randomSkinIndex();
        // An empty bgm path means no background music.
        if (!bean.getBgmPath().equals(""))
            playBgm(bean.getBgmPath());
        // The level-0 prompt appears at once; its animation waits for the opening voice.
        promptIn();
        begin.play(new Runnable() {
            @Override
            public void run() {
                prompt();
            }
        });
    }
}
