/*
 * Runs one pinyin lesson as a chain of timed steps, all configured by a TeachBean parsed from
 * JSON. show opens the curtain and plays an optional intro voice, then level1 spins in a card
 * showing the syllable, level2 swaps in an animated card with a voice-over, level3 lets the child
 * trace the letter, recordStart asks the child to repeat it into the microphone, and level4 has
 * tone cards drop in to be tapped in order. Each step starts the next from an action delay or a
 * completion callback, so the order is fixed and no step is called twice except where a callback
 * loops back. Fields such as bank, handB, handF and canvasPY are created by one step and removed
 * in level4_prepare, while score and the game bar advance once per finished step.
 */
package com.elrotro.pinyin.teachStage;

import cn.mirato.actions.BoneBindAction;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpeech;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;
import cn.mirato.utils.TimeListener;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.elrotro.UI.GameBar;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.videoPlayer.VideoPlayer;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

/**
 * Stage for a single pinyin item; its progress is reported through score and the game bar, and
 * every interactive actor except the skip button lives under bg_back.
 */
public class TeachStagePY1 extends BaseStage {

    /**
     * Progress bar; it advances through addTimes(true), which a full run calls five times: level2,
     * level3, the first level4_prepare, the delayed start of level4 tapping, and level4_over.
     */
    private GameBar bar;
    /**
     * Steps through 20, 40, 60, 80 and 100 as the levels advance; the skip button jumps it
     * straight to 100, and getScore clamps it into 0..100.
     */
    private int score;

    //region common
    private TeachBean bean;
    /**
     * Keyed sound effects and voices registered in initSound; the pinyin sounds use their own file
     * path as key.
     */
    private BaseSound sound;
    /**
     * Shared speech recognizer; its result callback is installed once in initSpeech and reused for
     * every recording attempt.
     */
    private BaseSpeech speech = BaseSpeech.getInstance();
    //endregion

    //region component
    private BaseGroup bg_back;
    /**
     * Particle spine replayed with "idle" at the start of level2 and level3 for a burst behind the
     * card.
     */
    private BaseSpine tx;

    /**
     * Speaker image, parked with its top edge at y 0 and raised to y 240 while a syllable is
     * played or a recording is played back.
     */
    private BaseImage horn;
    /**
     * Microphone image, parked with its top edge at y 0 and raised to y 245 while the recognizer
     * listens.
     */
    private BaseImage mic;
    /**
     * Card group created in level1; pyImg, cardSpine1, canvasPY, the guide lines and the star
     * particles are all children of it, so they scale and move with it until level4_prepare
     * removes it.
     */
    private BaseGroup bank;

    /**
     * Curtain spine that closes and opens between parts; its "gou" bone carries dog_side while it
     * closes.
     */
    private BaseSpine curtain;
    /**
     * Facing dog that talks through say; hidden until the curtain first closes in level4_prepare.
     */
    private BaseSpine dog_front;
    /**
     * Side-view dog used for running across the screen; hidden except while bound to the curtain
     * or running.
     */
    private BaseSpine dog_side;

    /**
     * Intro video player; non-null only between its creation and the second level4_prepare call,
     * so it also tells level4_prepare that the video has already played.
     */
    private VideoPlayer video;

    /**
     * Skip button; drawn above everything and outside bg_back, so setAllTouchable does not affect
     * it.
     */
    private BaseImage skip;
    //endregion

    //region level1
    private BaseSpine handF;
    /**
     * Back and front hand layers; bank is inserted between them so the card looks held.
     */
    private BaseSpine handB;
    /**
     * Syllable image on the first card; removed and set to null before level2 starts.
     */
    private BaseImage pyImg;
    //endregion

    //region level2
    private SpineGroup cardSpine1;
    //endregion

    //region level3
    private CanvasPY canvasPY;
    /**
     * Four guide-line spines drawn on the card in level3, flashed one by one while the canvas
     * voice-over plays.
     */
    private BaseSpine[] lines;
    //endregion

    //region level4
    private SpineGroup[] pySpine;
    //endregion

    public TeachStagePY1(String name, String teachBeanPath) {
        // The name goes to BaseStage; everything lesson-specific comes from the bean.
        super(name);
        // The bean is read synchronously here, so it is already set when asyncLoad and initSound
        // read its sound list.
        bean = JSON.parseObject(Resource.getResource().file(teachBeanPath).readString(), TeachBean.class);
    }

    @Override
    public void asyncLoad() {
        super.asyncLoad();
        // initBg runs before initSound; the skip listener it installs uses sound only when
        // clicked, by which time initSound has filled it.
        initBg();
        initSound();
        initSpeech();
    }

    private void initBg() {
        // bg_back holds the background and, later, every level actor, so disabling its touch
        // blocks all lesson input at once.
        bg_back = new BaseGroup("common/pinyin/teachStagePY1/img/rgb888_bg.png");
        BaseSpine bg_front = new BaseSpine("common/pinyin/teachStagePY1/anim/wut_fg.atlas");
        bg_front.setPosition(getWidth() / 2, getHeight() / 2);
        bg_front.playAnim("idle", true);
        bg_back.addActors(bg_front);

        mic = new BaseImage("common/pinyin/teachStagePY1/img/hua_tong.png");
        // Starts parked out of view; recordStart and the speech callbacks slide it up and back.
        mic.setPosition(650, 0, Align.topLeft);

        horn = new BaseImage("common/pinyin/teachStagePY1/img/la_ba.png");
        horn.setPosition(1047, 0, Align.topLeft);

        tx = new BaseSpine("common/pinyin/teachStagePY1/anim/jiaoxue3lizi.atlas");
        tx.setPosition(getWidth() / 2, 210);

        curtain = new BaseSpine("common/pinyin/teachStagePY1/anim/lianzi.atlas");
        curtain.setPosition(getWidth() / 2, getHeight() / 2);
        curtain.playAnim("idle2", false);

        dog_front = new BaseSpine("common/pinyin/teachStagePY1/anim/XZSbeita.atlas");
        dog_side = new BaseSpine("common/pinyin/teachStagePY1/anim/gou.atlas");
        dog_front.setVisible(false);
        dog_side.setVisible(false);

        // Progress bar added above the lesson; it is advanced later by addTimes.
        bar = new GameBar(this, 0, 5);

        skip = new BaseImage("common/pinyin/teachStagePY1/img/skip.png");
        skip.setOrigin(Align.center);
        // Placed 30 units in from the right and 10 down from the top of the visible offset area,
        // anchored by its own top-right corner.
        skip.setPosition(getOffset(Align.right) - 30, getOffset(Align.top) - 10, Align.right | Align.top);

        // Order sets drawing order: dog_front sits behind the curtain, dog_side in front of it so
        // it stays visible while bound to the closing curtain, and the bar and skip button on top.
        addActors(bg_back, mic, horn, tx, dog_front, curtain, dog_side, bar, skip);

        // The skip button is shown only when the current chapter is already reported as completed.
        if (!BaseScreen.getScreen().queryChapterComp(BaseScreen.getScreen().currentChapter().getChapterId())) {
            skip.setVisible(false);
        }
        skip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer may press skip; extra fingers are ignored.
                if (event.getPointer() > 0) {
                    return;
                }
                // Blocks lesson input, locks the button and plays a short press bounce before the
                // lesson ends.
                setAllTouchable(false);
                skip.setTouchable(Touchable.disabled);
                skip.clearActions();
                skip.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                // Stops all playing sounds and sends the horn and microphone back down so nothing
                // is left on screen mid-prompt.
                sound.stop();
                bg_back.clearActions();
                horn.clearActions();
                mic.clearActions();
                horn.addAction(Actions.moveToAligned(horn.getX(), 0, Align.topLeft, 0.3f));
                mic.addAction(Actions.moveToAligned(mic.getX(), 0, Align.topLeft, 0.3f));
                score = 100;
                // The stage finishes 1.5 s later, giving the press bounce and the horn and
                // microphone slide time to play.
                bg_back.addAction(Actions.delay(1.5f, Actions.run(getOnFinish())));
            }
        });
        // Input stays off until show enables it.
        setAllTouchable(false);
    }

    private void initSound() {
        sound = new BaseSound(this);
        sound.add("follow", "common/pinyin/teachStagePY1/sound/svo_follow.mp3");
        sound.add("draw", "common/pinyin/teachStagePY1/sound/svo_draw.mp3");
        sound.add("box1_in", "common/pinyin/teachStagePY1/sfx/sfx_box1_in.mp3");
        sound.add("card1_in", "common/pinyin/teachStagePY1/sfx/sfx_card1_in.mp3");
        sound.add("card1_change", "common/pinyin/teachStagePY1/sfx/sfx_card1_change.mp3");
        sound.add("mic", "common/pinyin/teachStagePY1/sfx/sfx_mic.mp3");
        sound.add("horn", "common/pinyin/teachStagePY1/sfx/sfx_horn.mp3");
        sound.add("click", "common/pinyin/teachStagePY1/sfx/sfx_click.mp3");
        sound.add("curtain_close", "common/pinyin/teachStagePY1/sfx/sfx_curtain_close.mp3");
        sound.add("curtain_open", "common/pinyin/teachStagePY1/sfx/sfx_curtain_open.mp3");
        sound.add("dog_run", "common/pinyin/teachStagePY1/sfx/sfx_dog_run.mp3");
        sound.add("py_in", "common/pinyin/teachStagePY1/sfx/sfx_py_in.mp3");
        sound.add("py_out", "common/pinyin/teachStagePY1/sfx/sfx_py_out.mp3");

        // Each pinyin sound is registered with its path as the key; index 0 is the main syllable
        // used in level1, level3 and the recording prompt, and index i+1 belongs to the i-th tone
        // card in level4.
        for (int i = 0; i < bean.getPySound().length; i++) {
            sound.add(bean.getPySound()[i], bean.getPySound()[i]);
        }
        // Registers the four praise voices by rewriting the file suffix, e.g. i = 3 turns
        // "svo_right1.mp3" into "svo_right3.mp3" under the key "svo_right3".
        for (int i = 1; i <= 4; i++) {
            sound.add("svo_right" + i, "common/pinyin/teachStagePY1/sound/svo_right1.mp3".replace("1.mp3", i + ".mp3"));
        }
    }

    /**
     * Builds the hands and card, then plays the card intro; the whole level is one callback chain
     * ending in level2.
     */
    private void level1() {
        handB = new BaseSpine("common/pinyin/teachStagePY1/anim/mosh_bg.atlas");
        handF = new BaseSpine("common/pinyin/teachStagePY1/anim/mosh_fg.atlas");

        handB.setPosition(getWidth() / 2, getHeight() / 2);
        handF.setPosition(getWidth() / 2, getHeight() / 2);
        // A mix time of 0 makes each hand animation cut straight to the next one without blending.
        handB.setMixTime(0);
        handF.setMixTime(0);

        bg_back.addActors(handB, handF);

        sound.play("box1_in", false);
        handF.playAnim("idle", false);
        // Back hand plays "down1" then "look2"; after that both hands play "in3", and only when
        // the front hand finishes is the card built.
        handB.playAnim("down1", false, handB.animRun("look2", false, () -> {
            handB.playAnim("in3", false);
            handF.playAnim("in3", false, () -> {
                handB.playAnim("idle_in4", false);
                handF.playAnim("idle_in4", false);
                bank = new BaseGroup("common/pinyin/teachStagePY1/img/bank.png");
                // Pivot for the spin and the squash; setPosInt then places the bottom-left corner
                // so this pivot lands on the screen center.
                bank.setOrigin(481.5f, 296.5f);
                Base.setPosInt(bank, getWidth() / 2 - bank.getOriginX(), getHeight() / 2 - bank.getOriginY(), Align.bottomLeft);

                // Inserting before handF (handB was added first) draws the card between the two
                // hand layers.
                handF.getParent().addActorBefore(handF, bank);

                BaseImage hat = new BaseImage("common/pinyin/teachStagePY1/img/hat.png");
                hat.setPosition(-160, 460);
                bank.addActor(hat);

                pyImg = new BaseImage(bean.getPyImg());
                Base.setPosInt(pyImg, bank.getWidth() / 2, bank.getHeight() / 2, Align.center);
                pyImg.setOrigin(Align.center);
                // Keeps the syllable above the card image but below later children.
                bank.addActorAfter(bank.getImage(), pyImg);
                // Starts invisible and turned 90 degrees; rotating by -450 later ends at -360, one
                // full turn plus a quarter that leaves it upright.
                bank.setScale(0);
                bank.setRotation(90);

                // Timings are written as x / 1.5, e.g. 0.5f / 1.5f is about 0.33 s; the card spins
                // and grows in, overshoots to 1.069, dips to 0.99, rises to 1.05 and settles at 1,
                // then waits 1 s.
                bank.addAction(Actions.sequence(
                        Actions.delay(1.1f / 1.5f),
                        Actions.run(() -> sound.play("card1_in", false)),
                        Actions.parallel(
                                Actions.rotateBy(-450, 0.5f / 1.5f),
                                Actions.scaleTo(1, 1, 0.5f / 1.5f)
                        ),
                        Actions.scaleTo(1.069f, 1.069f, 0.1f / 1.5f),
                        Actions.scaleTo(0.990f, 0.990f, 0.15f / 1.5f),
                        Actions.scaleTo(1.05f, 1.05f, 0.15f / 1.5f),
                        Actions.scaleTo(1, 1, 0.15f / 1.5f),
                        Actions.delay(1),
                        Actions.run(() -> {
                            // Pulses the syllable and plays sound 0, then does the same once more
                            // 2 s later.
                            pyImg.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f / 1.5f), Actions.scaleTo(1f, 1f, 0.3f / 1.5f)));
                            sound.play(bean.getPySound()[0], false);
                            pyImg.addAction(Actions.delay(2, Actions.run(() -> {
                                pyImg.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.3f / 1.5f), Actions.scaleTo(1f, 1f, 0.3f / 1.5f)));
                                sound.play(bean.getPySound()[0], false);
                                pyImg.addAction(Actions.delay(2, Actions.run(() -> {
                                    // 2 s after the second play the hands play "out6" and loop
                                    // "idle5" while the card squashes horizontally to 0.936.
                                    sound.play("card1_change", false);
                                    handB.playAnim("out6", false, handB.animRun("idle5", true));
                                    handF.playAnim("out6", false, handF.animRun("idle5", true));
                                    sound.play("card1_in", false);
                                    bank.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1f, 0.25f / 1.5f), Actions.scaleTo(0.936f, 1f, 0.3f / 1.5f), Actions.run(() -> {
                                        // The syllable image is dropped before level2 puts the
                                        // animated card in the same slot.
                                        pyImg.remove();
                                        pyImg = null;
                                        level2();
                                    })));
                                })));
                            })));
                        })
                ));
            });
        }));
    }

    /**
     * Replaces the syllable with the bean's card animation, plays its voice-over, then exits the
     * same way level1 does and calls level3.
     */
    private void level2() {
        bar.addTimes(true);
        score = 20;
        cardSpine1 = new SpineGroup(bean.getCardSpine1());
        cardSpine1.setSizeToSpine();
        cardSpine1.playAnim("idle1", false);
        cardSpine1.setOrigin(Align.center);
        // Compares the card's aspect ratio with 905:483 and scales by the height ratio when the
        // card is relatively wider, else by the width ratio, clamped to 1..2 and enlarged 1 %;
        // e.g. 800×400 has ratio 2.0 ≥ 1.87, so scale = 483 / 400 × 1.01 ≈ 1.22.
        if (cardSpine1.getWidth() / cardSpine1.getHeight() >= 905f / 483f) {
            cardSpine1.setScale(MathUtils.clamp(483 / cardSpine1.getHeight(), 1, 2) * 1.01f);
        } else {
            cardSpine1.setScale(MathUtils.clamp(905 / cardSpine1.getWidth(), 1, 2) * 1.01f);
        }
        // Centered on bank's pivot, which in bank's own coordinates is the card center.
        cardSpine1.setPosition(bank.getOriginX(), bank.getOriginY(), Align.center);
        bank.addActorAfter(bank.getImage(), cardSpine1);

        // Star burst at the card center, shown together with the tx particles.
        CCParticleActor ccParticleActor = new CCParticleActor("common/pinyin/teachStagePY1/anim/star.plist");
        ccParticleActor.setPosition(bank.getOriginX(), bank.getOriginY());

        tx.playAnim("idle", false);
        bank.addActor(ccParticleActor);

        // Scaling back to 1 undoes level1's 0.936 squash; after 1 s more the card loops "idle2",
        // and 1 s after that its voice-over plays.
        bank.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.7f / 1.5f), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                cardSpine1.playAnim("idle2", true);
                cardSpine1.addAction(Actions.delay(1, Actions.run(() -> {
                    BaseMusic cardLvo = new BaseMusic(TeachStagePY1.this, bean.getCardLvo());
                    cardLvo.play(new Runnable() {
                        @Override
                        public void run() {
                            // 1 s after the voice-over ends, the same hand and squash exit as in
                            // level1 runs, and the card is removed before level3.
                            cardSpine1.addAction(Actions.delay(1, Actions.run(() -> {
                                sound.play("card1_change", false);
                                handB.playAnim("out6", false, handB.animRun("idle5", true));
                                handF.playAnim("out6", false, handF.animRun("idle5", true));
                                sound.play("card1_in", false);
                                bank.addAction(Actions.sequence(Actions.scaleTo(1.02f, 1f, 0.25f / 1.5f), Actions.scaleTo(0.936f, 1f, 0.3f / 1.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        cardSpine1.remove();
                                        cardSpine1 = null;
                                        level3();
                                    }
                                })));
                            })));
                        }
                    });
                })));
            }
        })));
    }

    /**
     * Sets up the tracing canvas and guide lines, runs the canvas twice through two onFinish
     * handlers, then moves on to recordStart.
     */
    private void level3() {
        bar.addTimes(true);
        score = 40;
        canvasPY = new CanvasPY(bean.getCanvasBean());
        // Placed by its bottom-center at the bean's pinyin position inside the card.
        Base.setPosInt(canvasPY, bean.getPyPos().x, bean.getPyPos().y, Align.bottom);
        canvasPY.setOrigin(Align.center);
        bank.addActorAfter(bank.getImage(), canvasPY);

        lines = new BaseSpine[4];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = new BaseSpine("common/pinyin/teachStagePY1/anim/sixg.atlas");
            // i % 3 == 0 holds for i = 0 and 3, so the outer lines use skin "1" and the two middle
            // lines skin "2".
            lines[i].setSkin(i % 3 == 0 ? "1" : "2");
            lines[i].playAnim("idle1", false);
            // The bean must give at least four line heights, one per guide line.
            lines[i].setPosition(bank.getWidth() / 2, bean.getCanvasLineY()[i]);
            bank.addActorAfter(bank.getImage(), lines[i]);
        }
        CCParticleActor ccParticleActor = new CCParticleActor("common/pinyin/teachStagePY1/anim/star.plist");
        ccParticleActor.setPosition(bank.getOriginX(), bank.getOriginY());

        tx.playAnim("idle", false);
        bank.addActor(ccParticleActor);

        // Same unsquash and 1 s pause as level2 before the canvas starts.
        bank.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.7f / 1.5f), Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                // The canvas voice-over is optional; when present, the i-th delay is paired with
                // line index i, and that line plays "idle2" once the delay has passed.
                if (bean.getCanvasLvo() != null) {
                    BaseMusic canvasLvo = new BaseMusic(TeachStagePY1.this, bean.getCanvasLvo());
                    canvasLvo.play(false);
                    if (bean.getCanvasLineDelay() != null && bean.getCanvasLineIndex() != null &&
                            bean.getCanvasLineDelay().length >= bean.getCanvasLineIndex().length) {
                        for (int i = 0; i < bean.getCanvasLineDelay().length; i++) {
                            lines[bean.getCanvasLineIndex()[i]].addAction(Actions.delay(bean.getCanvasLineDelay()[i],
                                    Actions.run(lines[bean.getCanvasLineIndex()[i]].animRun("idle2", false))));
                        }
                    }
                }
                // The first onFinish set here handles the first canvas run: it pulses the canvas,
                // plays the syllable, and 2 s later arms tracing.
                canvasPY.start();
                canvasPY.setOnFinish(new Runnable() {
                    @Override
                    public void run() {
                        canvasPY.setOrigin(Align.center);
                        canvasPY.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
                        sound.play(bean.getPySound()[0], false);
                        canvasPY.addAction(Actions.delay(2, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sound.play("draw", false);
                                // Inactivity reminder: when 8 elapses without a finished drawing,
                                // timeUp replays the "draw" prompt and calls reStart so the prompt
                                // can come again.
                                TimeListener timeListener = new TimeListener(8) {
                                    @Override
                                    public void timeUp() {
                                        TeachStagePY1.this.sound.play("draw", false);
                                        reStart();
                                    }
                                };
                                // Added as a child of canvasPY so it acts with the canvas and is
                                // removed with it.
                                canvasPY.addActor(timeListener);
                                timeListener.reStart();
                                // Each first-finger touch resets the reminder and each lift
                                // restarts it, so the prompt only plays while the child is not
                                // drawing.
                                canvasPY.addListener(new ClickListener() {
                                    @Override
                                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                        if (pointer > 0) {
                                            return false;
                                        }
                                        timeListener.reset();
                                        return true;
                                    }

                                    @Override
                                    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                        timeListener.reStart();
                                    }
                                });
                                canvasPY.startDraw();
                                // Replaces the first handler; this one runs when the child's
                                // tracing is complete.
                                canvasPY.setOnFinish(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Removing the timer stops further "draw" reminders once
                                        // tracing is done.
                                        timeListener.remove();
                                        canvasPY.setOrigin(Align.center);
                                        canvasPY.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
                                        sound.play(bean.getPySound()[0], false);
                                        // Both delays start together: a random praise voice at 1.5
                                        // s and the recording prompt at 4 s after completion.
                                        bg_back.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                sound.play("svo_right" + MathUtils.random(1, 4), false);
                                            }
                                        })));
                                        bg_back.addAction(Actions.delay(4, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                recordStart();
                                            }
                                        })));
                                    }
                                });
                            }
                        })));
                    }
                });
            }
        })));
    }

    /**
     * Plays "follow", raises the horn after 2.2 s, plays the syllable 0.5 s later, waits the
     * bean's sound delay, then swaps horn for microphone and starts listening 0.2 s after the
     * microphone is up; onError calls it again, repeating the whole prompt.
     */
    private void recordStart() {
        // Background music stays paused through the prompt and recording; the speech result
        // callback resumes it.
        bgmPause();
        sound.play("follow", false);
        horn.addAction(Actions.delay(2.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                sound.play("horn", false);
                horn.addAction(Actions.sequence(Actions.moveToAligned(horn.getX(), 240, Align.topLeft, 0.3f), Actions.delay(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sound.play(bean.getPySound()[0], false);
                        horn.addAction(Actions.delay(bean.getPySoundDelay(), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sound.play("mic", false);
                                horn.addAction(Actions.moveToAligned(horn.getX(), 0, Align.topLeft, 0.3f));
                                mic.addAction(Actions.sequence(Actions.moveToAligned(mic.getX(), 245, Align.topLeft, 0.3f), Actions.delay(0.2f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        speech.start();
                                    }
                                })));
                            }
                        })));
                    }
                })));
            }
        })));
    }

    /**
     * Installs one result handler on the shared recognizer; whatever the outcome, a result leads
     * to level4_prepare.
     */
    private void initSpeech() {
        BaseSpeech.OnResult result = speech.new OnResult(true, false) {
            @Override
            public void result(boolean pass, int score) {
                // pass and the reported score are not read here; the parameter named score hides
                // the field, so the lesson score is not changed.
                mic.addAction(Actions.moveToAligned(mic.getX(), 0, Align.topLeft, 0.3f));
                horn.addAction(Actions.moveToAligned(horn.getX(), 0, Align.topLeft, 0.3f));
                horn.addAction(Actions.delay(1, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Resumes looping music after the recording pause, then starts the tone
                        // part 1 s after the horn and microphone start retreating.
                        getBgm().play(true);
                        level4_prepare();
                    }
                })));
            }

            @Override
            public void onPlayBackStart() {
                // During playback of the recording the microphone goes down and the horn comes up.
                mic.addAction(Actions.moveToAligned(mic.getX(), 0, Align.topLeft, 0.3f));
                horn.addAction(Actions.moveToAligned(horn.getX(), 240, Align.topLeft, 0.3f));
            }

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public boolean onError() {
                // A recognition error reruns the whole prompt; returning true reports the error as
                // handled to BaseSpeech.
                recordStart();
                return true;
            }
        };
        speech.setOnResult(result);
    }

    /**
     * Closes the curtain, clears out the card, and either plays the intro video or reopens on the
     * talking dog; when the video ends it calls itself again, and that second pass takes the
     * non-video branch.
     */
    private void level4_prepare() {
        // Only the first call counts as a step, since video is still null then; after the video
        // the second call skips this.
        if (video == null) {
            bar.addTimes(true);
            score = 60;
        }
        dog_side.playAnim("close", true);
        dog_side.setVisible(true);
        // Binds dog_side to the curtain's "gou" bone so the dog rides the closing curtain in its
        // "close" pose.
        dog_side.setPosition(-200, 0);
        dog_side.addAction(BoneBindAction.create(curtain.getSkeleton().findBone("gou"), curtain.getParent(), Align.center, false));

        sound.play("curtain_close", false);
        curtain.playAnim("close", false, new Runnable() {
            @Override
            public void run() {
                // bank is null on the second call, so the card and hands are removed only once.
                if (bank != null) {
                    bank.remove();
                    bank = null;
                    handB.remove();
                    handF.remove();
                    handB = null;
                    handF = null;
                }
                if (canvasPY != null) {
                    canvasPY.remove();
                    // The canvas is disposed as well as removed, since it is not used again.
                    canvasPY.dispose();
                    canvasPY = null;
                }
                // Clearing actions drops the bone binding before the dog is hidden.
                dog_side.clearActions();
                dog_side.setVisible(false);
                dog_front.playAnim("idle1", true);
                dog_front.setPosition(getWidth() / 2, 210);
                dog_front.setVisible(true);
                // The video plays only on the first pass and only for class "l00py001", chapter
                // "ch1", compared case-insensitively.
                if (video == null &&
                        BaseGame.EVENT.getClassId().toLowerCase().equals("l00py001") &&
                        BaseScreen.getScreen().currentChapter().getChapterId().toLowerCase().equals("ch1")) {
                    video = BaseGame.EVENT.createVideoPlayer();
                    video.setSize(getWidth(), getHeight());
                    // Inserted just behind the curtain so the opening curtain reveals it.
                    curtain.getParent().addActorBefore(curtain, video);
                    // On prepare the video is resized again, played, the music paused and the
                    // curtain opened.
                    video.setOnPrepare(new Runnable() {
                        @Override
                        public void run() {
                            video.setSize(getWidth(), getHeight());
                            video.play();
                            bgmPause();
                            sound.play("curtain_open", false);
                            curtain.playAnim("open", false);
                        }
                    });
                    video.prepare(Resource.getFile("videos/l00py001_ch1_a.mp4"));
                    // When the video ends, music resumes and level4_prepare runs again with video
                    // set, taking the other branch.
                    video.setOnFinish(new Runnable() {
                        @Override
                        public void run() {
                            getBgm().play(true);
                            level4_prepare();
                        }
                    });
                } else {
                    // Second pass after a video: the player is removed and disposed before the
                    // curtain reopens.
                    if (video != null) {
                        video.remove();
                        video.dispose();
                        video = null;
                    }
                    // One second after the close finishes, the curtain opens on the facing dog,
                    // which speaks the first tone voice-over.
                    bg_back.addAction(Actions.delay(1, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("curtain_open", false);
                            curtain.playAnim("open", false, new Runnable() {
                                @Override
                                public void run() {
                                    say("common/pinyin/teachStagePY1/sound/lvo_tone1.mp3", new Runnable() {
                                        @Override
                                        public void run() {
                                            dog_front.setVisible(false);
                                            // The side dog takes the facing dog's place, flipped,
                                            // and runs to (-200, 160) over 2 s; the looping run
                                            // sound stops when it gets there.
                                            dog_side.setPosition(dog_front.getX(), dog_front.getY());
                                            dog_side.getSkeleton().setFlipX(true);

                                            dog_side.setVisible(true);

                                            sound.play("dog_run", true);
                                            dog_side.playAnim("run", true);

                                            dog_side.addAction(Actions.sequence(Actions.moveTo(-200, 160, 2f), Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sound.stop("dog_run");
                                                    dog_side.setVisible(false);
                                                }
                                            })));

                                            // level4_start begins 1 s after the run starts, while
                                            // the dog is still crossing.
                                            bg_back.addAction(Actions.delay(1, Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    level4_start();
                                                }
                                            })));
                                        }
                                    });
                                }
                            });
                        }
                    })));
                }
            }
        });
    }

    /**
     * Creates one tone card per skin, drops them in one after another, then after a voice-over
     * lets the child tap them in order.
     */
    private void level4_start() {
        pySpine = new SpineGroup[bean.getPySpineSkin().length];
        // Start delay of the next card; it grows per card so each card's sound has finished before
        // the next drops.
        float duration = 0.5f;
        for (int i = 0; i < pySpine.length; i++) {
            final int index = i;
            pySpine[i] = new SpineGroup(bean.getPySpine());
            pySpine[i].getSpine().setSkin(bean.getPySpineSkin()[i]);
            pySpine[i].setSizeToSpine();
            // Cards wider than 300 are clipped to 300 and the spine is shifted left by half the
            // excess to stay centered, e.g. width 360 gives temp 60 and a shift of 30.
            if (pySpine[i].getWidth() >= 300) {
                float temp = pySpine[i].getWidth() - 300;
                pySpine[i].setWidth(300);
                BaseSpine spine = pySpine[i].getSpine();
                spine.setPosition(spine.getX() - temp / 2, spine.getY());
            }
            pySpine[i].setUserObject(index);
            pySpine[i].setOrigin(Align.center);
            // Each card starts below the screen with its top edge at y -100.
            pySpine[i].setPosition(bean.getPySpinePos()[i].x, -100, Align.top);
            bg_back.addActor(pySpine[i]);
            pySpine[index].playAnim("idle", true);

            // A random start point within 0..0.5 s keeps the idle loops of the cards out of step.
            pySpine[index].getSpine().getState().getCurrent(0).setTrackTime(MathUtils.random(0, 0.5f));
            // Each card waits its turn, plays "py_in", slides up over 1.5 s so its bottom lands at
            // the bean position, then plays its own sound at index i + 1.
            pySpine[i].addAction(Actions.sequence(
                    Actions.delay(duration),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("py_in", false);
                        }
                    }),
                    Actions.moveToAligned(bean.getPySpinePos()[i].x, bean.getPySpinePos()[i].y, Align.bottom, 1.5f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play(bean.getPySound()[index + 1], false);
                        }
                    })
            ));
            // E.g. with a sound delay of 1 and three cards, the cards start at 0.5, 3.0 and 5.5 s
            // and duration ends at 8.0.
            duration += bean.getPySoundDelay() + 1.5f;
        }

        // One listener is shared by all cards; its index field is the position of the next card
        // that must be tapped.
        ClickListener clickListener = new ClickListener() {
            private int index;

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() > 0) {
                    return;
                }
                setAllTouchable(false);
                sound.play("click", false);
                int current = -1;
                // The tapped card is found by identity, since the same listener is on every card.
                for (int i = 0; i < pySpine.length; i++) {
                    if (pySpine[i] == event.getListenerActor()) {
                        current = i;
                        break;
                    }
                }
                // A wrong card only restores input; nothing else changes.
                if (current != index) {
                    setAllTouchable(true);
                    return;
                }
                // A correct tap plays the card's sound and its "ok" animation; after the last
                // card, level4_over runs 3 s later with input left off.
                sound.play("py_out", false);
                sound.play(bean.getPySound()[index + 1], false);
                pySpine[index].playAnim("ok", false);
                index++;
                if (index >= pySpine.length) {
                    bg_back.addAction(Actions.delay(3, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            level4_over();
                        }
                    })));
                } else {
                    setAllTouchable(true);
                }
            }
        };

        // Fires once every card has arrived; tapping becomes possible only after the second tone
        // voice-over finishes.
        bg_back.addAction(Actions.delay(duration, Actions.run(new Runnable() {
            @Override
            public void run() {
                bar.addTimes(true);
                score = 80;
                new BaseMusic(TeachStagePY1.this, "common/pinyin/teachStagePY1/sound/lvo_tone2.mp3").play(new Runnable() {
                    @Override
                    public void run() {
                        for (SpineGroup aPySpine : pySpine) {
                            aPySpine.addListener(clickListener);
                        }
                    }
                });

            }
        })));
    }

    /**
     * Removes the cards, marks the final step, and runs the dog back on screen to say the closing
     * line before the stage finishes.
     */
    private void level4_over() {
        if (pySpine != null) {
            for (SpineGroup aPySpine : pySpine) {
                aPySpine.clearActions();
                aPySpine.remove();
            }
            pySpine = null;
        }

        bar.addTimes(true);
        score = 100;
        Ribbon.show(this);
        sound.play("svo_right" + MathUtils.random(1, 4), false);
        // Unflipped this time, the side dog runs from (-200, 160) to (width / 2, 210) in 2 s,
        // where the facing dog reappears.
        dog_side.getSkeleton().setFlipX(false);
        dog_side.setVisible(true);

        sound.play("dog_run", true);
        dog_side.playAnim("run", true);

        dog_side.setPosition(-200, 160);
        dog_side.addAction(Actions.sequence(Actions.moveTo(getWidth() / 2, 210, 2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                sound.stop("dog_run");
                dog_side.setVisible(false);

                dog_front.setVisible(true);
                dog_front.setPosition(dog_side.getX(), dog_side.getY());

                // The closing voice is the bean's end line; its completion calls the stage's
                // finish callback.
                say(bean.getEndLvo(), getOnFinish());

            }
        })));
    }

    /**
     * Only bg_back changes, so every lesson actor is toggled together while the skip button keeps
     * its own state.
     */
    private void setAllTouchable(boolean flag) {
        if (flag) {
            bg_back.setTouchable(Touchable.enabled);
        } else {
            bg_back.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Makes the facing dog talk while the clip plays: idle variants on track 0, a looping "mouth"
     * on track 1, and back to a plain "idle1" loop once the clip ends, before onFinish runs.
     */
    private void say(String musicPath, Runnable onFinish) {
        dog_front.getState().clearTracks();
        randomAnim();
        dog_front.getState().setAnimation(1, "mouth", true);
        // Advances the spine 0.1 s at once so the new tracks take effect without waiting for the
        // next frame.
        dog_front.act(0.1f);
        new BaseMusic(this, musicPath).play(new Runnable() {
            @Override
            public void run() {
                dog_front.getState().clearTracks();
                dog_front.playAnim("idle1", true);
                onFinish.run();
            }
        });
    }

    /**
     * Plays a random idle1..idle3 once on track 0; the listener picks another one each time that
     * track's entry completes.
     */
    private void randomAnim() {
        int r = MathUtils.random(1, 3);

        dog_front.getState()
                .setAnimation(0, "idle" + r, false)
                .setListener(new AnimationState.AnimationStateAdapter() {
                    @Override
                    public void complete(AnimationState.TrackEntry entry) {
                        if (entry.getTrackIndex() == 0) {
                            randomAnim();
                        }
                    }
                });
    }

    /**
     * Turns the device wake flag on, enables lesson input, starts the music, opens the curtain
     * after 0.5 s and runs the optional intro voice before level1.
     */
    @Override
    public void show() {
        BaseGame.EVENT.wake(true);
        setAllTouchable(true);
        playBgm("common/pinyin/teachStagePY1/sfx/bgm_py1.mp3");
        bg_back.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                sound.play("curtain_open", false);
                curtain.playAnim("open", false);
            }
        })));
        if (bean.getBeginLvo() != null) {
            BaseMusic begin = new BaseMusic(this, bean.getBeginLvo());
            begin.play(new Runnable() {
                @Override
                public void run() {
                    level1();
                }
            });
        } else {
            level1();
        }
    }

    /**
     * Reading the score also turns the wake flag off, and the value is clamped into 0..100.
     */
    @Override
    public int getScore() {
        BaseGame.EVENT.wake(false);
        return MathUtils.clamp(score, 0, 100);
    }

    /**
     * Turns the wake flag back off after the base stage hides.
     */
    @Override
    public void hide() {
        super.hide();
        BaseGame.EVENT.wake(false);
    }
}
