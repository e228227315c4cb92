/*
 * Runs a six-round matching quiz: each round shows one word's animation on the left and all six
 * word cards, shuffled into a two-by-three grid, on the right, then speaks the word so the player
 * can tap the matching card. A right tap clears the other cards, flies the animation and card to
 * the centre, plays a glow animation and ends the round. A wrong tap adds a penalty, shakes the
 * card off and, from the third miss in a round, pulses the right card. setAllTouchable gates all
 * input and also stops or restarts a TimeListener that replays the word when it fires. The final
 * score is the share of right answers minus three points per wrong tap.
 */
package com.elrotro.g024;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Ribbon;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage024 extends BaseStage {

    private BaseSound sounds;
    private GameBar bar;
    private TimeListener timeListener;

    private BaseGroup gameGroup;
    private BaseGroup spineBlank;
    private BaseGroup wordBlank;
    private Vector2[] wordPos;
    private BaseSpine wordSpine;
    private Array<BaseImage> wordImgs;
    /**
     * A single listener instance is shared by all six cards and tells them apart through their
     * user object, which holds the card's word.
     */
    private ClickListener clickListener;
    private HashMap<String, String> wrongId;
    private BaseSpine rightSpine;

    private String[] words = {"cloud", "mountain", "sun", "moon", "water", "fire"};
    private String[] spinePath;
    /**
     * Index into words and spinePath for the current round. It is advanced only in roundEnd.
     */
    private int index = 0;
    /**
     * Total wrong taps over the whole game, used as the score penalty.
     */
    private int wrongTimes = 0;
    /**
     * Wrong taps in the current round only. roundStart resets it, and it drives the hint on the
     * third miss.
     */
    private int currentWrong = 0;

    public Stage024(String name) {
        super(name);
    }

    @Override
    public void asyncLoad() {
        // initListener has to run before initStage, because each card is given clickListener when
        // it is built there, and a null listener would be attached otherwise.
        initSound();
        initListener();
        initStage();
        roundStart();
        // Input stays off after loading. show() enables it four seconds after the intro clip and
        // first prompt have begun.
        setAllTouchable(false);
    }

    private void initStage() {
        gameGroup = new BaseGroup("ch1/g023/image/rgb888_bg.png");
        bar = new GameBar(this, 0, 6);
        // When the TimeListener fires, it repeats the current word without the long prompt and
        // restarts itself, so an idle player hears the word again each time it fires.
        timeListener = new TimeListener(6) {
            @Override
            public void timeUp() {
                playQuizSound(false);
                timeListener.reStart();
            }
        };
        addActors(gameGroup, bar, timeListener);

        spineBlank = new BaseGroup("ch1/g023/image/blank.png");
        spineBlank.setPosition(205, 150);
        wordBlank = new BaseGroup("ch1/g023/image/blank_2.png");
        wordBlank.setPosition(744, 150);
        gameGroup.addActors(spineBlank, wordBlank);
        spinePath = new String[]{
                "ch1/g023/anim/yun.atlas", "ch1/g023/anim/zishan.atlas",
                "ch1/g023/anim/ziri.atlas", "ch1/g023/anim/ziyue.atlas",
                "ch1/g023/anim/zishui.atlas", "ch1/g023/anim/zihuo.atlas"
        };
        String[] wordCardPath = {
                "ch1/g023/image/yun_word.png", "ch1/g023/image/shan_word.png",
                "ch1/g023/image/ri_word.png", "ch1/g023/image/yue_word.png",
                "ch1/g023/image/shui_word.png", "ch1/g023/image/huo_word.png"
        };
        // Grid centres for the six cards, in two columns and three rows. The order pairs with the
        // shuffled wordImgs each round.
        wordPos = new Vector2[]{
                new Vector2(121, 498), new Vector2(354, 498),
                new Vector2(121, 300), new Vector2(354, 300),
                new Vector2(121, 106), new Vector2(354, 106)
        };
        wordImgs = new Array<>();
        for (int i = 0; i < 6; i++) {
            BaseImage wordImg = new BaseImage(wordCardPath[i], Texture.TextureFilter.Linear);
            wordImg.setUserObject(words[i]);
            wordImg.setOrigin(Align.center);
            wordImg.addListener(clickListener);
            wordImgs.add(wordImg);
        }
        rightSpine = new BaseSpine("ch1/g024/anim/guang.atlas");
        // A mix time of zero lets the glow restart with no blend from its last pose when it is
        // replayed in later rounds.
        rightSpine.setMixTime(0);
    }

    private void initSound() {
        String[] soundPath = {
                "ch1/g024/sound/svo_cloud.mp3", "ch1/g024/sound/svo_mountain.mp3",
                "ch1/g024/sound/svo_sun.mp3", "ch1/g024/sound/svo_moon.mp3",
                "ch1/g024/sound/svo_water.mp3", "ch1/g024/sound/svo_fire.mp3"
        };
        sounds = new BaseSound(this, 1);
        for (int i = 0; i < 6; i++) {
            sounds.add(words[i], soundPath[i], 1);
        }
        sounds.add("in", "ch1/g024/sound/sfx_in.mp3");
        sounds.add("out", "ch1/g024/sound/sfx_out.mp3");
        sounds.add("sfx_right", "ch1/g024/sound/sfx_right.mp3");
        sounds.add("sfx_wrong", "ch1/g024/sound/sfx_wrong.mp3");
        sounds.add("prompt", "ch1/g024/sound/svo_prompt.mp3");
        sounds.add("right1", "ch1/g024/sound/svo_right1.mp3");
        sounds.add("right2", "ch1/g024/sound/svo_right2.mp3");
        sounds.add("right3", "ch1/g024/sound/svo_right3.mp3");
        sounds.add("wrong1", "ch1/g024/sound/svo_wrong1.mp3");
        sounds.add("wrong2", "ch1/g024/sound/svo_wrong2.mp3");
        sounds.add("wrong3", "ch1/g024/sound/svo_wrong3.mp3");
        wrongId = new HashMap<>();
        wrongId.put("cloud", "rz_cha0001");
        wrongId.put("sun", "rz_cha0002");
        wrongId.put("moon", "rz_cha0003");
        wrongId.put("mountain", "rz_cha0004");
        wrongId.put("water", "rz_cha0005");
        wrongId.put("fire", "rz_cha0006");
    }

    private void initListener() {
        clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only pointer 0 or lower is accepted, so a tap from a second finger does nothing.
                if (event.getPointer() <= 0) {
                    // Input is turned off at once so that no second tap can be handled while this
                    // tap's animations run.
                    setAllTouchable(false);
                    final BaseImage wordImg = (BaseImage) event.getListenerActor();
                    if (wordImg.getUserObject().equals(words[index])) {
                        bar.addTimes(true);
                        sounds.play("sfx_right", false);
                        sounds.play("right" + MathUtils.random(1, 3), false);
                        // The animation and the card are moved into gameGroup at their current
                        // on-screen place. Each local point is converted to gameGroup coordinates
                        // before it is re-parented, so they can fly to the group's centre without
                        // a jump.
                        final Vector2 pos = new Vector2();
                        wordSpine.localToAscendantCoordinates(gameGroup, pos);
                        wordSpine.setPosition(pos.x, pos.y);
                        gameGroup.addActor(wordSpine);
                        Vector2 pos1 = new Vector2(wordImg.getX(Align.center), wordImg.getY(Align.center));
                        wordImg.getParent().localToAscendantCoordinates(gameGroup, pos1);
                        wordImg.setPosition(pos1.x, pos1.y, Align.center);
                        gameGroup.addActor(wordImg);
                        // Every card except the tapped one shrinks, fades and removes itself.
                        // roundStart adds all six back next round.
                        for (int i = 0; i < wordImgs.size; i++) {
                            if (wordImgs.get(i) != wordImg) {
                                wordImgs.get(i).addAction(sequence(parallel(scaleTo(0, 0, 0.2f), fadeOut(0.2f)), removeActor()));
                            }
                        }
                        // Drops the card's entry actions before the pulse, in case they are still
                        // running from roundStart.
                        wordImg.clearActions();
                        wordImg.setOrigin(Align.center);
                        wordImg.addAction(sequence(
                                scaleTo(0.6f, 0.6f, 0.2f),
                                scaleTo(0.5f, 0.5f, 0.2f),
                                delay(0.5f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        wordSpine.addAction(sequence(
                                                moveToAligned(
                                                        gameGroup.getWidth() / 2, gameGroup.getHeight() / 2,
                                                        Align.center, 0.5f, Interpolation.sineOut),
                                                delay(0.2f),
                                                fadeOut(0.2f),
                                                removeActor()
                                        ));
                                        wordImg.addAction(scaleTo(1, 1, 0.5f));
                                        wordImg.addAction(sequence(
                                                moveToAligned(
                                                        gameGroup.getWidth() / 2, gameGroup.getHeight() / 2,
                                                        Align.center, 0.5f, Interpolation.sineOut),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The glow is reset to its setup pose and re-added
                                                        // each round, and act(0) right after playAnim
                                                        // applies the new state at once.
                                                        rightSpine.getSkeleton().setToSetupPose();
                                                        rightSpine.setPosition(gameGroup.getWidth() / 2, gameGroup.getHeight() / 2);
                                                        gameGroup.addActor(rightSpine);
                                                        rightSpine.playAnim("animation", false, new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // index has not been advanced yet, so this repeats
                                                                // the word that was just matched.
                                                                playQuizSound(false);
                                                                wordImg.addAction(sequence(
                                                                        delay(1),
                                                                        fadeOut(0.2f),
                                                                        Actions.run(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                wordImg.remove();
                                                                                gameGroup.addAction(delay(1, Actions.run(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        roundEnd();
                                                                                    }
                                                                                })));
                                                                            }
                                                                        })
                                                                ));
                                                            }
                                                        });
                                                        rightSpine.act(0);
                                                    }
                                                })
                                        ));
                                    }
                                })
                        ));
                    } else {
                        // Every wrong tap costs a penalty point, and the tapped card is removed,
                        // so the same wrong card cannot be tapped twice in one round.
                        wrongTimes++;
                        currentWrong++;
                        setWrong(wrongId.get(words[index]));
                        sounds.play("sfx_wrong", false);
                        sounds.play("wrong" + MathUtils.random(1, 3), false);
                        // The hint starts on the third miss of a round (currentWrong 3) and
                        // repeats on every later miss. The search always finds the right card,
                        // because only wrong cards are ever removed during a round.
                        if (currentWrong > 2) {
                            BaseImage rightWordImg = null;
                            for (int i = 0; i < wordImgs.size; i++) {
                                rightWordImg = wordImgs.get(i);
                                if (rightWordImg.getUserObject().equals(words[index])) {
                                    break;
                                }
                                rightWordImg = null;
                            }
                            if (rightWordImg != null) {
                                rightWordImg.setOrigin(Align.center);
                                rightWordImg.addAction(repeat(2, sequence(
                                        scaleTo(0.6f, 0.6f, 0.2f),
                                        scaleTo(0.5f, 0.5f, 0.2f))));
                            }
                        }
                        // Input is enabled again only after the shake and the fade-out finish and
                        // the word has been repeated.
                        wordImg.setOrigin(Align.center);
                        wordImg.addAction(sequence(
                                AyoActions.redShake(5, 0.05f, 2),
                                parallel(
                                        fadeOut(0.2f),
                                        scaleTo(0, 0, 0.2f)
                                ),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        playQuizSound(false);
                                        setAllTouchable(true);
                                    }
                                }),
                                removeActor()
                        ));
                    }
                }
            }
        };
    }

    /**
     * Enabling restarts the TimeListener. Disabling resets it and stops the long prompt, so a tap
     * cuts the prompt short.
     */
    private void setAllTouchable(boolean flag) {
        if (flag) {
            gameGroup.setTouchable(Touchable.enabled);
            timeListener.reStart();
        } else {
            sounds.stop("prompt");
            gameGroup.setTouchable(Touchable.disabled);
            timeListener.reset();
        }
    }

    /**
     * With needPrompt, the word follows the long prompt after 3.6 seconds. That delayed playback
     * is not cancelled by the stop call at the top of a later call.
     */
    private void playQuizSound(boolean needPrompt) {
        sounds.stop("prompt");
        if (needPrompt) {
            sounds.play("prompt", false);
            gameGroup.addAction(delay(3.6f, run(new Runnable() {
                @Override
                public void run() {
                    sounds.play(words[index], false);
                }
            })));
        } else {
            sounds.play(words[index], false);
        }
    }

    /**
     * A new animation is built for each round from spinePath[index] and placed over the kept blank
     * background, the same way Stage023 does it. Each card is reset to scale 0 and alpha 0, then
     * grows to half scale one after another at 0.1-second steps.
     */
    private void roundStart() {
        currentWrong = 0;
        wordSpine = new BaseSpine(spinePath[index]);
        wordSpine.playAnim("idle2", true);
        wordSpine.getColor().a = 0;
        wordSpine.addAction(fadeIn(0.3f));
        BaseImage temp = spineBlank.getImage();
        spineBlank.clear();
        Base.setPosInt(wordSpine, wordBlank.getWidth() / 2, wordBlank.getHeight() / 2, Align.center);
        spineBlank.addActors(temp, wordSpine);

        // Shuffling reassigns which card goes to which grid slot, so the right answer moves each
        // round.
        wordImgs.shuffle();
        for (int i = 0; i < wordImgs.size; i++) {
            BaseImage wordImg = wordImgs.get(i);
            Base.setPosInt(wordImg, wordPos[i].x, wordPos[i].y, Align.center);
            wordImg.setScale(0);
            wordImg.getColor().a = 0;
            wordImg.clearActions();
            wordImg.addAction(delay(i * 0.1f, parallel(
                    fadeIn(0.2f),
                    scaleTo(0.5f, 0.5f, 0.2f)
            )));
            wordBlank.addActor(wordImg);
        }
        if (index != 0) {
            sounds.play("in", false);
            // The wait of 6 × 0.1 + 0.2 = 0.8 seconds covers the last card's 0.5-second start plus
            // its 0.2-second entry, so the word is spoken and taps are allowed only once every
            // card is fully shown. Round 0 skips this, because show() handles it.
            gameGroup.addAction(delay(wordImgs.size * 0.1f + 0.2f, run(new Runnable() {
                @Override
                public void run() {
                    playQuizSound(false);
                    setAllTouchable(true);
                }
            })));
        }
    }

    private void roundEnd() {
        // Only a right tap calls addTimes, so the game ends after six correct matches however many
        // misses there were.
        index++;
        if (bar.getTimes() >= bar.getMaxTimes()) {
            // For example, six right with two misses gives 100 − 6 = 94, which is a pass. Seven
            // misses give 100 − 21 = 79, which plays the fail clip.
            if (getScore() >= 80) {
                Ribbon.show(this);
                BaseMusic success = new BaseMusic(this, "ch1/g024/sound/lvo_success.mp3");
                success.play(getOnFinish());
            } else {
                BaseMusic fail = new BaseMusic(this, "ch1/g024/sound/lvo_fail.mp3");
                fail.play(getOnFinish());
            }
        } else {
            roundStart();
        }
    }

    @Override
    public void show() {
        super.show();
        playBgm("ch1/g024/sound/bgm_ch1.mp3");
        BaseMusic begin = new BaseMusic(this, "ch1/g024/sound/lvo_begin.mp3");
        begin.play(new Runnable() {
            @Override
            public void run() {
                // The first word comes with the long prompt, and taps open four seconds later,
                // slightly after the 3.6-second point at which the word itself starts.
                playQuizSound(true);
                gameGroup.addAction(delay(4, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setAllTouchable(true);
                    }
                })));
            }
        });
    }


    public int getScore() {
        // Integer percentage of right answers minus three per wrong tap, clamped to the range 0 to
        // 100. For example, 6 of 6 with 40 misses gives 100 − 120, which is clamped to 0.
        return MathUtils.clamp(100 * bar.getRightTimes() / bar.getMaxTimes() - wrongTimes * 3, 0, 100);
    }


}
