/*
 * Runs a letter-writing lesson stage: the constructor reads a JSON LetterBean, plus static fields
 * of the resource class's "$img" and "$sound" nested classes, to get one level per letter.
 * asyncLoad builds the scene, and show starts the first stroke-order prompt. Each level has
 * levelMax writing passes, and a prompt animation plays before the first CanvasZM pass. Each
 * finished pass then either switches case or spawns an item and a shrunken copy of the drawing,
 * and canvasChange and nextLevel advance the shared level and progress counters. Subclasses supply
 * finishLevel and finishInsert and must run the runnables they receive, since those are the only
 * paths onward.
 */
package com.elrotro.canvasZM;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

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
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.utils.platform.RyConnectStateButton;
import com.elrotro.utils.RandomUtil;
import com.elrotro.widget.FunctionButton;
import com.elrotro.widget.Ribbon;

public abstract class LetterWritingStage extends BaseStage {

    private LetterProgressBar bar;
    private FunctionButton fButton;

    private String[] bgPath;
    private int level;
    /**
     * Number of writing passes per letter; distX has one slot per pass and canvasIn treats
     * progress 3 as the last, so these must change together.
     */
    private int levelMax = 4;
    private BaseImage bg, grid;
    private String beginMusicPath;

    private TextureAtlas atlas;

    /**
     * Set from the JSON letter count; it sizes bgPath, the sound arrays, canvasPrompts and canvas,
     * and nextLevel ends the stage when level reaches it.
     */
    private int totalLevel;
    /**
     * Shrunken copies of finished drawings added by numInsert; nextLevel fades them out and clears
     * the list.
     */
    private Array<BaseImage> imgList = new Array<>();
    /**
     * Actors added by subclasses through add(), cleared the same way at each new letter.
     */
    private Array<Actor> array = new Array<>();

    private BaseSound sound;
    private BaseMusic begin, beginForBoard, again, last;
    /**
     * Five opening clips indexed by skinIndex, used for the first pass only when broken is true.
     */
    private BaseMusic[] btnBegin;
    private BaseMusic[] bmLearn, bmUpperPrompt, bmLowerPrompt, bmSuccess;
    private Class resClz;
    private Class imgClz, soundClz;
    private LetterBean bean;

    /**
     * Indexed [level][progress]; each cell is filled by initCanvas just before its pass and
     * disposed after that pass's item is inserted.
     */
    private CanvasZM[][] canvas;
    private CanvasPrompt[] canvasPrompts;
    /**
     * Current pass within the letter, 0 to levelMax - 1; canvasChange lets it reach levelMax only
     * to trigger finishLevel.
     */
    private int progress;

    /**
     * Centre x of each pass's slot for numInsert's shrunken drawing, indexed by progress, with
     * distY as the shared y.
     */
    float[] distX = {356, 577, 798, 1017};
    float distY = 83;

    /**
     * Draws skinIndex from the values 0 to 4, matching the five btnBegin clips.
     */
    private RandomUtil<Integer> util = new RandomUtil<Integer>(new Integer[]{0, 1, 2, 3, 4});
    private int skinIndex;

    // 判断是否断开链接 p2p
    private boolean broken;
    private RyConnectStateButton ryButton;

    public LetterWritingStage(String name, Class<?> resClz) {
        super(name);
        this.resClz = resClz;
        try {
            // Resource paths are read as static String fields by name, so a letter named "a" needs
            // fields such as BG_A_PNG in the img class and LVO_LEARN_A_MP3 in the sound class.
            imgClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$img");
            soundClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$sound");
            // 根据字母json文件数量设置关卡数量
            String jsonPath = (String) resClz.getDeclaredField("GAME_JSON").get(null);
            String json = Resource.getResource().file(jsonPath).readString();
            bean = JSON.parseObject(json, LetterBean.class);
            totalLevel = bean.getLetters().length;
            bgPath = new String[totalLevel];
            for (int i = 0; i < bgPath.length; i++) {
                bgPath[i] = (String) imgClz.getDeclaredField("BG_" + bean.getLetters()[i].getName().toUpperCase() + "_PNG").get(null);
            }
            atlas = new TextureAtlas(Resource.getResource().file((String) imgClz.getDeclaredField("LETTER_ATLAS").get(null)));
            beginMusicPath = (String) soundClz.getDeclaredField("LVO_BEGIN_MP3").get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A connection state of 0 counts as disconnected; the flag picks the icon here and later
        // the canvas class and the opening voice.
        broken = BaseGame.EVENT.getRyDrawingManager(Gdx.app).getRyConnectionState() == 0;
        ryButton = new RyConnectStateButton(broken ? "common/wk/ic_connect_no.png" : "common/wk/ic_connect_yes.png");
        ryButton.setPosition(getOffset(Align.right) - 20, getHeight(), Align.topRight);

        // Prompts are built here but only put on the stage by promptIn.
        initCanvasPrompt();
    }

    /**
     * Actors are added in draw order, so the background and grid sit under the back button,
     * connection icon and progress bar; the icon is shown only while connected.
     */
    @Override
    public void asyncLoad() {
        bar = new LetterProgressBar(atlas, bean);
        bar.setPosition(620, 710);
        initSound();

        fButton = new FunctionButton(FunctionButton.Function.BACK);
        fButton.setPosition(getOffset(Align.left) + 30, getHeight() - 30, Align.topLeft);

        bg = new BaseImage(bgPath[0]);
        grid = new BaseImage("common/canvasZM/img/grid.png");
        grid.setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
        addActor(bg);
        addActor(grid);
        addActor(fButton);
        // One slot per letter and pass; cells stay null until initCanvas fills them.
        canvas = new CanvasZM[totalLevel][levelMax];
        if (!broken) {
            addActor(ryButton);
        }

        addActor(bar);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (atlas != null) {
            atlas.dispose();
            atlas = null;
        }
    }

    /**
     * Loads every voice clip; a field missing for one letter jumps to the empty catch, leaving
     * that letter's and all later letters' entries null.
     */
    private void initSound() {
        sound = new BaseSound(this);
        begin = new BaseMusic(this, beginMusicPath);
        bmLearn = new BaseMusic[totalLevel];
        bmUpperPrompt = new BaseMusic[totalLevel];
        bmLowerPrompt = new BaseMusic[totalLevel];
        bmSuccess = new BaseMusic[totalLevel];

        btnBegin = new BaseMusic[5];

        beginForBoard = new BaseMusic(this, "common/canvasZM/sound/lvo_begin.mp3");
        again = new BaseMusic(this, "common/canvasZM/sound/lvo_again.mp3");
        last = new BaseMusic(this, "common/canvasZM/sound/lvo_last.mp3");
        for (int i = 0; i < btnBegin.length; i++) {
            // Builds lvo_begin1 to lvo_begin5 by rewriting the number in the template path.
            btnBegin[i] = new BaseMusic(this, "common/canvasZM/sound/lvo_begin1.mp3".replace("begin1", "begin" + (i + 1)));
        }

        LetterBean.Letter[] letters = bean.getLetters();
        sound.add("itemShow", "common/canvasZM/sound/sfx_show.mp3");
        try {
            for (int i = 0; i < totalLevel; i++) {
                String lvoLearn = (String) soundClz.getDeclaredField("LVO_LEARN_" + letters[i].getName().toUpperCase() + "_MP3").get(null);
                String lvoPromptU = (String) soundClz.getDeclaredField("LVO_PROMPT_" + letters[i].getName().toUpperCase() + "_U_MP3").get(null);
                String lvoPromptL = (String) soundClz.getDeclaredField("LVO_PROMPT_" + letters[i].getName().toUpperCase() + "_L_MP3").get(null);
                String lvoSuccess = (String) soundClz.getDeclaredField("LVO_SUCCESS_" + letters[i].getName().toUpperCase() + "_MP3").get(null);

                String svoBeginU = (String) soundClz.getDeclaredField("SVO_BEGIN_" + letters[i].getName().toUpperCase() + "_U_MP3").get(null);
                String svoBeginL = (String) soundClz.getDeclaredField("SVO_BEGIN_" + letters[i].getName().toUpperCase() + "_L_MP3").get(null);

                bmLearn[i] = new BaseMusic(this, lvoLearn);
                bmUpperPrompt[i] = new BaseMusic(this, lvoPromptU);
                bmLowerPrompt[i] = new BaseMusic(this, lvoPromptL);
                bmSuccess[i] = new BaseMusic(this, lvoSuccess);

                // Keys join the phase and the letter name exactly as getName() returns it, so
                // canvasIn must build "upperBegin" keys the same way.
                sound.add("upperBegin" + letters[i].getName(), svoBeginU);
                sound.add("lowerBegin" + letters[i].getName(), svoBeginL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the canvas for the current level and pass: CanvasZM1 when broken, CanvasZM2 (which
     * also receives progress) otherwise. In its finish callback an uppercase drawing on pass 0
     * hands over to prompt(), a later uppercase pass switches prompt and canvas and restarts
     * writing, and a lowercase drawing completes the pass.
     */
    private void initCanvas() {
        if (broken) {
            canvas[level][progress] = new CanvasZM1(imgClz, bean.getLetters()[level], 15, bean.getWidth(), bean.getHeight(), skinIndex, true, new Runnable() {
                @Override
                public void run() {
                    System.out.println("finish");
                    if (canvas[level][progress].isUpper()) {
                        if (progress == 0) {
                            // 是大写字母，且写完了一次，播放笔顺提示
                            canvasPrompts[level].change();
                            prompt();
                        } else {
                            canvasPrompts[level].change();
                            canvas[level][progress].change();
                            canvas[level][progress].start(true);
                        }
                    } else {
                        // Fraction of completed passes over all passes; with 3 letters, level 1
                        // and progress 2 this is (4 + 3) / 12 = 7/12.
                        bar.updateProgress(((levelMax * level) + (progress + 1)) * 1f / (totalLevel * levelMax));
                        bar.setFinish(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the letter on the bar only after its last pass.
                                if (progress == levelMax - 1) {
                                    bar.red(level);
                                }
                            }
                        });
                        System.out.println("showItem");
                        showItem();
                    }
                }
            });
            // Starts transparent at the grid position, snapped to whole pixels, so canvasIn can
            // fade it in.
            canvas[level][progress].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
            Base.intPos(canvas[level][progress]);
            canvas[level][progress].setColor(1, 1, 1, 0);
            addActor(canvas[level][progress]);
        } else {
            canvas[level][progress] = new CanvasZM2(imgClz, bean.getLetters()[level], progress, 15, bean.getWidth(), bean.getHeight(), skinIndex, false, new Runnable() {
                @Override
                public void run() {
                    System.out.println("finish");
                    if (canvas[level][progress].isUpper()) {
                        if (progress == 0) {
                            // 是大写字母，且写完了一次，播放笔顺提示
                            canvasPrompts[level].change();
                            prompt();
                        } else {
                            canvasPrompts[level].change();
                            canvas[level][progress].change();
                            canvas[level][progress].start(true);
                        }
                    } else {
                        System.out.println("showItem");
                        bar.updateProgress(((levelMax * level) + (progress + 1)) * 1f / (totalLevel * levelMax));
                        bar.setFinish(new Runnable() {
                            @Override
                            public void run() {
                                if (progress == levelMax - 1) {
                                    bar.red(level);
                                }
                            }
                        });
                        showItem();
                    }
                }
            });
            canvas[level][progress].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
            Base.intPos(canvas[level][progress]);
            canvas[level][progress].setColor(1, 1, 1, 0);
            addActor(canvas[level][progress]);
        }
    }

    /**
     * Waits 1.5 s with bg as the action host, then starts the next pass or, after levelMax passes,
     * lets the subclass finish the letter before nextLevel runs.
     */
    private void canvasChange() {
        bg.addAction(delay(1.5f, run(new Runnable() {
            @Override
            public void run() {
                progress++;
                if (progress < levelMax) {
                    initCanvas();
                    canvasIn();
                    canvasPrompts[level].change();
                } else {
                    finishLevel(bean.getLetters()[level].getName(), new Runnable() {
                        @Override
                        public void run() {
                            nextLevel();
                        }
                    });
                }
            }
        })));
    }

    /**
     * Fades the canvas in over 0.5 s, plays this pass's voice and starts writing only when it
     * ends. Pass 0 uses the skin's clip when broken and the board clip otherwise; pass 3 uses
     * "last" and the rest "again". Pass 0 also plays the letter's uppercase opening effect.
     */
    private void canvasIn() {
        canvas[level][progress].addAction(sequence(alpha(1, 0.5f), run(new Runnable() {
            @Override
            public void run() {
                BaseMusic bm = null;
                switch (progress) {
                    case 0: {
                        if (broken) {
                            bm = btnBegin[skinIndex];
                        } else {
                            bm = beginForBoard;
                        }
                        break;
                    }
                    case 3: {
                        bm = last;
                        break;
                    }
                    default: {
                        bm = again;
                        break;
                    }
                }
                bm.play(new Runnable() {
                    @Override
                    public void run() {
                        if (progress == 0) {
                            sound.play("upperBegin" + bean.getLetters()[level].getName(), false);
                            canvas[level][progress].start(true);
                        } else {
                            canvas[level][progress].start(true);
                        }
                    }
                });
            }
        })));
    }

    /**
     * Disposes the finished letter's prompt, then either runs the stage's finish runnable after
     * the last letter or sets up the next one. In the second case the previous drawings and
     * subclass actors fade out and the new background is inserted just above the old one at alpha
     * 0.
     */
    private void nextLevel() {
        level++;
        Ribbon.show(this);
        canvasPrompts[level - 1].dispose();
        if (level == totalLevel) {
            getOnFinish().run();
        } else {
            for (BaseImage i : imgList) {
                i.addAction(sequence(alpha(0, 0.5f), removeActor()));
            }
            imgList.clear();
            for (Actor a : array) {
                a.addAction(sequence(alpha(0, 0.5f), removeActor()));
            }
            array.clear();

            BaseImage lastBg = bg;
            bg = new BaseImage(bgPath[level]);
            bg.setColor(1, 1, 1, 0);
            getRoot().addActorAfter(lastBg, bg);

            // After 0.5 s progress is reset and the new prompt fades in alongside the 0.5 s
            // background fade; prompt() runs once that fade ends.
            bg.addAction(sequence(delay(0.5f), run(new Runnable() {
                @Override
                public void run() {
                    progress = 0;
                    promptIn();
                }
            }), alpha(1, 0.5f), run(new Runnable() {
                @Override
                public void run() {
                    prompt();
                }
            })));
        }
    }

    /**
     * Spawns this pass's item at the canvas centre, pops it in, then flies it to its insert
     * position. numInsert runs just before the flight. finishInsert's runnable then disposes the
     * canvas and calls canvasChange. Each letter's img array needs at least levelMax entries.
     */
    private void showItem() {
        Vector2 itemVec = new Vector2(canvas[level][progress].getX(Align.center), canvas[level][progress].getY(Align.center));
        System.out.println("itemVec : " + itemVec.x + "  ,  " + itemVec.y);
        LetterBean.Letter.Img img = bean.getLetters()[level].getImg()[progress];

        BaseImage item = new BaseImage(img.getImagePath(), Texture.TextureFilter.Linear);
        Vector2 insertPos = img.getImageInsertPos();
        float scale = img.getImageInsertScale();
        item.setPosition(itemVec.x, itemVec.y, Align.center);
        item.setOrigin(Align.center);
        item.setScale(0.3f);
        item.setColor(1, 1, 1, 0);
        // Scale starts at 0.3, grows to 1.2 over 0.3 s and settles to 1 over 0.2 s while alpha
        // reaches 1 within 0.1 s.
        item.addAction(sequence(
                parallel(alpha(1, 0.1f), sequence(scaleTo(1.2f, 1.2f, 0.3f), scaleTo(1, 1, 0.2f))),
                delay(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        numInsert();
                    }
                }),
                parallel(AccelerateAction.create(new Vector2(insertPos.x - itemVec.x, 2 * insertPos.y - itemVec.y),
                        insertPos, Align.center, 0, 1), scaleTo(scale, scale, 1)),
                run(new Runnable() {
                    @Override
                    public void run() {
                        finishInsert(bean.getLetters()[level].getName(), progress, new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("run");
                                canvas[level][progress].remove();
                                canvas[level][progress].dispose();
                                canvasChange();
                            }
                        });
                    }
                }),
                removeActor()

        ));
        addActor(item);
        sound.play("itemShow", false);
        // The effect plays once at the item's centre and removes itself when its "in" animation
        // ends.
        BaseSpine effect = new BaseSpine("common/canvasZM/anim/fx_b.atlas");
        effect.setPosition(item.getX(Align.center), item.getY(Align.center));
        effect.playAnim("in", false, new Runnable() {
            @Override
            public void run() {
                effect.remove();
            }
        });
        addActor(effect);
    }

    /**
     * Copies the canvas's replay texture into an image at the grid, turns replay drawing off, and
     * shrinks it to 0.23 while moving it to this pass's slot over 1 s; imgList lets nextLevel
     * clear it.
     */
    private void numInsert() {
        BaseImage num = new BaseImage(canvas[level][progress].getReplayTexture());
        num.setPosition(grid.getX(), grid.getY());
        num.setOrigin(Align.center);
        addActor(num);
        canvas[level][progress].setReplayDrawing(false);
        float scale = 0.23f;
        num.addAction(sequence(
                parallel(
                        scaleTo(scale, scale, 1f),
                        moveToAligned(distX[progress], distY, Align.center, 1f)
                )
        ));

        imgList.add(num);
    }

    /**
     * Called after a letter's last pass with its name; implementations must run runn, which calls
     * nextLevel.
     */
    protected abstract void finishLevel(String path, Runnable runn);

    /**
     * Called after each item flight with the letter name and pass index; the runnable removes and
     * disposes the canvas, then calls canvasChange.
     */
    protected abstract void finishInsert(final String letter, final int progress, final Runnable runnable);

    /**
     * One prompt per letter, sized and placed like the canvases so it overlays the drawing area.
     */
    private void initCanvasPrompt() {
        canvasPrompts = new CanvasPrompt[totalLevel];
        for (int i = 0; i < totalLevel; i++) {
            canvasPrompts[i] = new CanvasPrompt(imgClz, bean.getLetters()[i], bean.getWidth(), bean.getHeight());
            canvasPrompts[i].setPosition(bean.getCanvasPos().x, bean.getCanvasPos().y);
        }
    }

    /**
     * Adds the current letter's prompt transparent and fades it in over 0.5 s.
     */
    private void promptIn() {
        canvasPrompts[level].setColor(1, 1, 1, 0);
        canvasPrompts[level].addAction(alpha(1, 0.5f));
        addActor(canvasPrompts[level]);
    }

    /**
     * Plays the stroke-order prompt for the case the prompt currently holds. Uppercase: the learn
     * voice first, then the uppercase prompt voice with the animation; on finish the prompt leaves
     * uppercase, resets, and the level's first canvas is created. Lowercase: voice with animation,
     * then the current canvas switches case and restarts.
     */
    private void prompt() {
        if (canvasPrompts[level].isUpper()) {
            bmLearn[level].play(new Runnable() {
                @Override
                public void run() {
                    bmUpperPrompt[level].play(false);
                    canvasPrompts[level].start();
                    canvasPrompts[level].setOnFinish(new Runnable() {
                        @Override
                        public void run() {
                            canvasPrompts[level].setUpper(false);
                            canvasPrompts[level].setUpperDrawing(false);
                            canvasPrompts[level].reset();
                            initCanvas();
                            canvasIn();
                        }
                    });
                }
            });
        } else {
            bmLowerPrompt[level].play(false);
            canvasPrompts[level].start();
            canvasPrompts[level].setOnFinish(new Runnable() {
                @Override
                public void run() {
                    canvasPrompts[level].setLowerDrawing(false);
                    canvasPrompts[level].reset();
                    canvas[level][progress].change();
                    canvas[level][progress].start(true);
                }
            });
        }
    }

    // 音效按钮的音乐与皮肤随机
    private void randomSkinIndex() {
        skinIndex = util.getListRandom();
    }

    /**
     * For subclasses: the actor is recorded so nextLevel fades it out at the next letter, and the
     * current prompt is kept in front of it.
     */
    protected void add(Actor a) {
        super.addActor(a);
        array.add(a);
        if (canvasPrompts[level] != null) {
            canvasPrompts[level].toFront();
        }
    }

    /**
     * On each entry, plays the JSON background music unless its path is empty, rolls a new skin,
     * shows the current prompt, and starts prompt() after the opening voice.
     */
    @Override
    public void show() {
        super.show();
        if (!bean.getBgmPath().equals("")) {
            playBgm(bean.getBgmPath());
        }
        // 每次进入Stage,准备播放音乐，先随机一个音效按钮的皮肤与音乐;
        randomSkinIndex();
        promptIn();
        begin.play(new Runnable() {
            @Override
            public void run() {
                prompt();
            }
        });
    }
}
