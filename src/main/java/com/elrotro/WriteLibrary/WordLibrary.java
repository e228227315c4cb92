/*
 * Runs a handwriting practice stage. The constructor turns a JSON word list into a WriteBean, an
 * image pack and a texture map; asyncLoad builds the static scene and the audio; show starts the
 * first word. Each word gets three writing attempts, tracked by level (the word index) and
 * progress (attempt 0 to 2) and stored in canvas[progress][level]. The board's connection state
 * picks the flow: offline uses CanvasXZ1 twice and then CanvasXZ2, all in one spot, while online
 * uses CanvasXZ3 in three spots and replays a prompt after a failed attempt. Attempt callbacks
 * chain through canvasChange, initCanvas and canvasIn, and nextLevel moves to the next word,
 * wrapping to the first after the last.
 */
package com.elrotro.WriteLibrary;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.alibaba.fastjson.JSON;
import com.mirato.bean.Word;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.canvasXZDemo.WriteBean;
import com.elrotro.mgarden.utils.platform.RyConnectStateButton;
import com.elrotro.utils.BuildWriteBean;
import com.elrotro.utils.RandomUtil;
import com.elrotro.widget.FunctionButton;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.HashMap;
import java.util.List;

public class WordLibrary extends BaseStage {

    private WordLibraryProgressBar bar;

    private BaseImage bg, grid, bank;

    private FunctionButton fButton;

    private BaseImage btnPrompt;

    private ClickListener listener;

    private String[] imgPack;

    private List<Word> words;

    public WordLibrary(String name, String jsonString) {
        super(name);

        System.out.println("init");
        System.out.println(jsonString);
        try {
            // Parsing and building share one try block; if either throws, the trace is printed,
            // the fields assigned after that point stay unset, and construction continues.
            words = JSON.parseArray(jsonString, Word.class);
            System.out.println(BaseGame.EVENT.getAbsPath());
            data = BuildWriteBean.build(words, BaseGame.EVENT.getAbsPath());
            regionMap = data.getRegionMap();
            imgPack = data.getImgPack();
            bean = data.getBean();

            // There is one level per parsed word, and nextLevel wraps level back to 0 when it
            // reaches this count.
            totalLevel = words.size();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A connection state of 0 counts as disconnected. This flag is read only once, here, and
        // it decides the grid image, which canvas classes get built and whether ryButton is shown.
        broken = BaseGame.EVENT.getRyDrawingManager(Gdx.app).getRyConnectionState() == 0;
        ryButton = new RyConnectStateButton(broken ? "common/wk/ic_connect_no.png" : "common/wk/ic_connect_yes.png");
        ryButton.setPosition(getOffset(Align.right) - 100, getHeight(), Align.topRight);

        System.out.println("initFinish");
    }

    @Override
    public void asyncLoad() {

        System.out.println("asyncLoad");

        // regionMap and bean are filled by the constructor, so asyncLoad depends on the
        // constructor having built them.
        bar = new WordLibraryProgressBar(regionMap, bean);
        bar.setPosition(241, getHeight() - 667 - bar.getHeight());
        System.out.println("initBarFinish");

        fButton = new FunctionButton(FunctionButton.Function.BACK);
        fButton.setPosition(getOffset(Align.left) + 30, getHeight() - 30, Align.topLeft);

        // init must run before btnPrompt is made, because init creates the click listener attached
        // below.
        init();

        System.out.println(bean.getBgPath());
        bg = new BaseImage("common/canvasXZ/xz/img/rgb888_bg.png");

        System.out.println(2222222);
        if (broken) {
            grid = new BaseImage("common/canvasXZ/xz/img/grid1.png");
            grid.setPosition(607, 167);
        } else {
            grid = new BaseImage("common/canvasXZ/xz/img/grid2.png");
            grid.setPosition(628, 155);
        }


        bank = new BaseImage("common/canvasXZ/xz/img/frame.png");
        bank.setPosition(248, 200);

        btnPrompt = new BaseImage("common/canvasXZ/xz/img/button_play.png");
        btnPrompt.setPosition(431, 369);
        btnPrompt.addListener(listener);
        // The prompt button stays untouchable until promptIn has faded the first prompt in.
        btnPrompt.setTouchable(Touchable.disabled);


        addActor(bg);
        addActor(grid);
        addActor(bank);
        addActor(btnPrompt);
        addActor(bar);
        addActor(fButton);

        // The connection icon is added only while the board is connected.
        if (!broken) {
            addActor(ryButton);
        }

        System.out.println("asyncLoadFinish");
    }

    private WordLibraryData data;
    private HashMap<String, TextureRegion> regionMap;
    private RyConnectStateButton ryButton;

    private WriteBean bean;
    private int skinIndex;
    private int level;

    private boolean broken;

    private CanvasPrompt[] canvasPrompt;
    private CanvasXZ[][] canvas;
    private int totalLevel;
    private int progress;

    private BaseSound sound;

    private BaseMusic[] bmBegin;
    private BaseMusic[] bmPrompt;

    private BaseMusic[] btnBegin;

    private BaseMusic again;

    private BaseMusic last;

    private BaseMusic begin;

    private BaseMusic beginForBoard;

    private String[] names;

    private boolean hasFinish;

    private Vector2 offset;

    private SpineGroup[] showWord;

    private void init() {
        System.out.println("initStage");
        initListener();

        sound = new BaseSound(this);

        // There is one node per word, and the per-word clips and names below are indexed by level.
        WriteBean.Node[] nodes = bean.getWord();

        bmBegin = new BaseMusic[nodes.length];
        bmPrompt = new BaseMusic[nodes.length];
        names = new String[nodes.length];
        WriteBean.Node node;
        for (int i = 0; i < nodes.length; i++) {
            node = nodes[i];
            names[i] = node.getName();
            bmBegin[i] = new BaseMusic(this, node.getFirstSound());
            bmPrompt[i] = new BaseMusic(this, node.getPromptSound());
        }

        btnBegin = new BaseMusic[5];
        for (int i = 0; i < 5; i++) {
            // Each path is made by renaming begin1, so i = 2 gives lvo_begin3.mp3. The five clips
            // line up with skin indexes 0 to 4.
            btnBegin[i] = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_begin1.mp3".replace("begin1", "begin" + (i + 1)));
        }

        again = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_again.mp3");
        last = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_last.mp3");
        begin = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_start.mp3");
        beginForBoard = new BaseMusic(this, "common/canvasXZ/xz/sound/lvo_begin.mp3");


        // Each word gets three attempt slots; the first index is progress and the second is level.
        canvas = new CanvasXZ[3][bean.getWord().length];
        canvasPrompt = new CanvasPrompt[bean.getWord().length];
        System.out.println("initStageFinish");
    }

    /**
     * These are the centre points of the three connected-mode attempts, indexed by progress, so
     * the attempts sit side by side instead of replacing each other.
     */
    private Vector2[] canvasVec = new Vector2[]{
            new Vector2(916, 588),
            new Vector2(774, 302),
            new Vector2(1062, 302),
    };

    /**
     * Creates the canvas for the current level and progress at alpha 0, and it stays invisible
     * until canvasIn fades it in. Its completion callback advances the bar by one attempt and
     * drives what follows, so level and progress must already point at the attempt being built.
     */
    private void initCanvas() {
        if (broken) {
            Gdx.app.log("write", "disconnect");
            if (progress <= 1) {
                canvas[progress][level] = new CanvasXZ1(imgPack[level], bean.getWord()[level], bean.getButtonPath(), progress, 10, bean.getWidth(), bean.getHeight(), skinIndex, new Runnable() {
                    @Override
                    public void run() {
                        // This is the share of all attempts done, counting this one. For example,
                        // level 1, progress 0 and totalLevel 4 give (3 + 0 + 1) / 12, about 0.33.
                        bar.updateProgress((level * 3 + progress + 1) * 1.0f / (totalLevel * 3));
                        Ribbon.show(WordLibrary.this);
                        // progress is bumped before the delayed actions run, so those actions
                        // refer to the finished canvas as progress - 1.
                        progress++;

                        bg.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                canvas[progress - 1][level].addAction(Actions.sequence(
                                        Actions.delay(1f),
                                        Actions.fadeOut(0.5f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                canvas[progress - 1][level].remove();
                                                canvas[progress - 1][level].dispose();
                                                // Offline attempts replace each other at the grid
                                                // centre, so the old canvas is removed and disposed
                                                // before the next one is built and faded in.
                                                initCanvas();
                                                canvasIn();
                                            }
                                        })

                                ));
                            }
                        })));
                    }
                });

                canvas[progress][level].setPosition(bean.getGridVec().x, bean.getGridVec().y, Align.center);
                Base.intPos(canvas[progress][level]);
                canvas[progress][level].setColor(1, 1, 1, 0);
                addActor(canvas[progress][level]);
            } else {
                canvas[progress][level] = new CanvasXZ2(imgPack[level], bean.getWord()[level], bean.getButtonPath(), progress, 10, bean.getWidth(), bean.getHeight(), skinIndex, new Runnable() {
                    @Override
                    public void run() {
                        bar.updateProgress((level * 3 + progress + 1) * 1.0f / (totalLevel * 3));
                        // The third attempt ends the word, so the bar marks this level once its
                        // progress animation finishes.
                        bar.setFinish(new Runnable() {
                            @Override
                            public void run() {
                                bar.red(level);
                            }
                        });
                        Ribbon.show(WordLibrary.this);
                        progress++;
                        bg.addAction(Actions.delay(1f, Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                canvas[progress - 1][level].addAction(Actions.sequence(
                                        Actions.delay(1f),
                                        Actions.fadeOut(0.5f),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                canvas[progress - 1][level].remove();
                                                canvas[progress - 1][level].dispose();
                                                nextLevel();
                                            }
                                        })

                                ));
                            }
                        })));
                    }
                });

                canvas[progress][level].setPosition(bean.getGridVec().x, bean.getGridVec().y, Align.center);
                Base.intPos(canvas[progress][level]);
                canvas[progress][level].setColor(1, 1, 1, 0);
                addActor(canvas[progress][level]);
            }
        } else {
            Gdx.app.log("write", "connect");
            canvas[progress][level] = new CanvasXZ3(imgPack[level], bean.getWord()[level], bean.getButtonPath(), bean.getNodePath(), 2, 5, bean.getWidth(), bean.getHeight(), new Runnable() {
                @Override
                public void run() {
                    bar.updateProgress((level * 3 + progress + 1) * 1.0f / (totalLevel * 3));
                    bar.setFinish(new Runnable() {
                        @Override
                        public void run() {
                            // progress is read when the bar finishes, and the red mark is set only
                            // if that is the third attempt.
                            if (progress == 2) {
                                bar.red(level);
                            }
                        }
                    });

                    // A successful attempt moves straight on. A failed one first plays the word's
                    // prompt animation and sound, and moves on only when the sound ends.
                    if (canvas[progress][level].isSuccess()) {
                        Ribbon.show(WordLibrary.this);
                        canvasChange();
                    } else {
                        // The button stays disabled during this forced prompt and is re-enabled 2
                        // seconds after the sound ends.
                        btnPrompt.setTouchable(Touchable.disabled);
                        canvasPrompt[level].clearActions();
                        canvasPrompt[level].reset();
                        canvasPrompt[level].start();
                        isPrompt = true;
                        bmPrompt[level].stop();
                        bmPrompt[level].play(new Runnable() {
                            @Override
                            public void run() {
                                canvasChange();

                                canvasPrompt[level].addAction(Actions.sequence(
                                        Actions.delay(2),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                isPrompt = false;
                                                bmPrompt[level].setFinish(null);
                                                canvasPrompt[level].reset();
                                                btnPrompt.setTouchable(Touchable.enabled);
                                            }
                                        })
                                ));
                            }
                        });
                    }
                }
            });

            // Each attempt gets its own slot at half size, so all three connected attempts stay
            // visible until nextLevel fades them out.
            canvas[progress][level].setPosition(canvasVec[progress].x, canvasVec[progress].y, Align.center);
            canvas[progress][level].setOrigin(Align.center);
            canvas[progress][level].setScale(0.5f);
            Base.intPos(canvas[progress][level]);
            canvas[progress][level].setColor(1, 1, 1, 0);
            addActor(canvas[progress][level]);
        }
    }

    /**
     * Waits 1.5 s, then counts the attempt. It either builds the next attempt or, once progress
     * reaches 3, moves on to the next word.
     */
    private void canvasChange() {
        bg.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                progress++;
                if (progress < 3) {
                    initCanvas();
                    canvasIn();
                } else {
                    nextLevel();
                }
            }
        })));
    }

    /**
     * Fades the current canvas in over 0.5 s, then plays a spoken intro, and starts the canvas
     * only after that audio.
     */
    private void canvasIn() {
        canvas[progress][level].addAction(Actions.sequence(
                Actions.alpha(1, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        BaseMusic begin;
                        // Attempt 0 uses the skin's clip offline or the board clip online, attempt
                        // 2 uses the last-attempt clip, and attempt 1 uses the again clip.
                        switch (progress) {
                            case 0:
                                if (broken) {
                                    begin = btnBegin[skinIndex];
                                } else {
                                    begin = beginForBoard;
                                }
                                break;
                            case 2:
                                begin = last;
                                break;
                            default:
                                begin = again;
                                break;
                        }

                        begin.play(new Runnable() {
                            @Override
                            public void run() {
                                // Only a word's first attempt also plays the word's own opening
                                // sound before the canvas starts.
                                if (progress == 0) {
                                    bmBegin[level].play(new Runnable() {
                                        @Override
                                        public void run() {
                                            canvas[progress][level].start(true);
                                        }
                                    });
                                } else {
                                    canvas[progress][level].start(true);
                                }
                            }

                        });
                    }
                })
        ));
    }

    private void initListener() {
        // A click disables the button so the prompt cannot be restarted while it plays; the
        // onFinish set in promptIn enables it again.
        listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                btnPrompt.setTouchable(Touchable.disabled);
                prompt();
            }
        };
    }

    /**
     * Set while a prompt animation or sound is running, so that nextLevel knows to stop it.
     */
    boolean isPrompt;

    private void prompt() {
        isPrompt = true;
        bmPrompt[level].play(false);
        canvasPrompt[level].start();
    }

    /**
     * Closes the finished word, which is level - 1 after the increment, and schedules the next
     * word 1 s later.
     */
    private void nextLevel() {
        level++;
        // The word counts as wrong only if none of its three attempts succeeded.
        boolean wrong = true;
        // This reads all three slots of the finished word, so each of them must have been created.
        for (int i = 0; i < 3; ++i) {
            CanvasXZ c = canvas[i][level - 1];
            if (c.isSuccess()) {
                wrong = false;
            }
            c.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            c.remove();
                            c.dispose();

                        }
                    })
            ));
        }

        if (wrong) {
            setWrong(bean.getWord()[level - 1].getWrongId());
        }

        // A prompt that is still playing is stopped before its actor is faded out and disposed.
        if (isPrompt) {
            isPrompt = false;
            bmPrompt[level - 1].stop();
            canvasPrompt[level - 1].clearActions();
            canvasPrompt[level - 1].setDrawing(false);
        }

        btnPrompt.setTouchable(Touchable.disabled);

        final CanvasPrompt c = canvasPrompt[level - 1];
        c.addAction(Actions.sequence(
                Actions.alpha(0, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        c.pause();
                        c.setDrawing(false);
                        c.remove();
                        c.dispose();
                    }
                })
        ));

        // After the last word the stage marks itself finished, empties the bar and starts again
        // from word 0.
        if (level == totalLevel) {
            hasFinish = true;
            bar.updateProgress(0);
            level = 0;
        }


        // The new skin is drawn before the delayed initCanvas, which passes skinIndex to the
        // offline canvases and canvasIn.
        randomSkinIndex();
        bg.addAction(Actions.sequence(
                Actions.delay(1f,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // progress is reset only inside the delayed action, after the old canvases
                        // have begun fading out.
                        progress = 0;
                        promptIndex = 0;
                        initCanvas();
                        canvasIn();
                        promptIn();
                    }
                }))
        ));
    }

    public void setOffset(Vector2 offset) {
        this.offset = offset;
    }

    int promptIndex = 0;

    /**
     * Builds the prompt animation for the current level, fades it in over 0.2 s and only then
     * makes the prompt button touchable. When the prompt finishes, it resets 2 s later and the
     * button is enabled again.
     */
    private void promptIn() {
        System.out.println("initPrompt");
        canvasPrompt[level] = new CanvasPrompt(imgPack[level], bean.getWord()[level]);
        System.out.println("initPromptFinish");
        canvasPrompt[level].setPosition(411, 550, Align.center);
        canvasPrompt[level].setColor(1, 1, 1, 0);
        canvasPrompt[level].addAction(Actions.sequence(
                Actions.fadeIn(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        btnPrompt.setTouchable(Touchable.enabled);
                    }
                })
        ));

        canvasPrompt[level].setOnFinish(new Runnable() {
            @Override
            public void run() {
                canvasPrompt[level].addAction(Actions.sequence(
                        Actions.delay(2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                canvasPrompt[level].reset();
                                btnPrompt.setTouchable(Touchable.enabled);
                            }
                        })
                ));
            }
        });

        addActor(canvasPrompt[level]);
        // Keeps the button drawn above the new prompt actor so that it still receives clicks.
        btnPrompt.toFront();
    }

    /**
     * These are skin indexes 0 to 4, matching the five btnBegin clips.
     */
    private RandomUtil<Integer> util = new RandomUtil<>(new Integer[]{0, 1, 2, 3, 4});

    private void randomSkinIndex() {

        skinIndex = util.getListRandom();
    }

    @Override
    public boolean onBack() {
        // Leaving before the end marks every word from the current one to the last as wrong. Once
        // hasFinish is set, nothing is marked.
        if (!hasFinish) {
            for (int i = level; i < bean.getWord().length; ++i) {
                Gdx.app.log("setWrong", bean.getWord()[i].getWrongId());
                setWrong(bean.getWord()[i].getWrongId());
            }
        }

        return super.onBack();
    }

    @Override
    public void show() {
        // Order matters here. The prompt for word 0 must exist before any attempt callback uses
        // it, and the skin is chosen before initCanvas needs it. The canvas fades in only after
        // the start clip ends.
        super.show();
        System.out.println(1111111);
        promptIn();
        System.out.println(222222);
        randomSkinIndex();
        System.out.println(33333333);
        initCanvas();
        System.out.println(444444444);
        begin.play(new Runnable() {
            @Override
            public void run() {
                canvasIn();
            }
        });
    }

    @Override
    public int getScore() {

        // The score is fixed at 100, whatever the attempts gave.
        return 100;
    }
}
