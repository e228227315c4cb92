/*
 * Runs a six-round read-aloud game: each round shows one word card and its animation, plays the
 * word's recording, then starts speech recognition for that word. Any recognition result plays a
 * praise clip, and two seconds later roundEnd advances the progress bar and either starts the next
 * round or, after the sixth, shows the ribbon and calls the finish callback. The value from
 * bar.getTimes() serves as the round index into words and stepList, so the bar's count and the
 * arrays must stay in step. asyncLoad builds the data, then the scene, then round 0, whose first
 * prompt comes from show() instead of roundStart.
 */
package com.elrotro.g023;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpeech;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage023 extends BaseStage {

    private GameBar bar;
    BaseSound sounds;
    private BaseSpeech speech;

    BaseGroup gameGroup;
    private BaseGroup spineBlank;
    private SpineGroup magic;
    private BaseGroup wordBlank;
    private Array<Step> stepList;
    /**
     * The index order here is shared with the image, animation and sound path arrays in initStage
     * and with the progress bar count, so entry i of each refers to the same word.
     */
    private String[] words = {"cloud", "mountain", "sun", "moon", "water", "fire"};

    public Stage023(String name) {
        super(name);
    }

    @Override
    public void asyncLoad() {
        // initStage must run first: showStage creates the bar that roundStart reads, and
        // roundStart needs stepList filled.
        initStage();
        showStage();
        roundStart();
    }

    @Override
    public void show() {
        super.show();
        BaseMusic beginMusic = new BaseMusic(this, "ch1/g023/sound/lvo_begin.mp3");
        beginMusic.play(new Runnable() {
            @Override
            public void run() {
                // Plays the first word's prompt only after the intro clip ends, because roundStart
                // skips the prompt for round 0.
                playSpeech(words[bar.getTimes()]);
            }
        });
    }

    private void initStage() {
        String[] wordPath = {
                "ch1/g023/image/yun_word.png", "ch1/g023/image/shan_word.png",
                "ch1/g023/image/ri_word.png", "ch1/g023/image/yue_word.png",
                "ch1/g023/image/shui_word.png", "ch1/g023/image/huo_word.png"
        };
        String[] spinePath = {
                "ch1/g023/anim/yun.atlas", "ch1/g023/anim/zishan.atlas",
                "ch1/g023/anim/ziri.atlas", "ch1/g023/anim/ziyue.atlas",
                "ch1/g023/anim/zishui.atlas", "ch1/g023/anim/zihuo.atlas"
        };
        String[] soundsPath = {
                "ch1/g023/sound/svo_cloud.mp3", "ch1/g023/sound/svo_mountain.mp3",
                "ch1/g023/sound/svo_sun.mp3", "ch1/g023/sound/svo_moon.mp3",
                "ch1/g023/sound/svo_water.mp3", "ch1/g023/sound/svo_fire.mp3"
        };
        stepList = new Array<>();
        sounds = new BaseSound(this);
        for (int i = 0; i < 6; i++) {
            stepList.add(new Step(words[i], wordPath[i], spinePath[i]));
            sounds.add(words[i],soundsPath[i], 1);
        }
        sounds.add("mic", "ch1/g023/sound/sfx_mic.mp3");
        sounds.add("next", "ch1/g023/sound/sfx_next.mp3");
        sounds.add("right1", "ch1/g023/sound/svo_right1.mp3");
        sounds.add("right2", "ch1/g023/sound/svo_right2.mp3");
        sounds.add("right3", "ch1/g023/sound/svo_right3.mp3");
        speech = BaseSpeech.getInstance();
        // The handler ignores the success and score values, so every result counts as a pass and
        // moves the game on.
        speech.setOnResult(speech.new OnResult(true) {
            @Override
            public void result(boolean success, int score) {
                sounds.play("right" + MathUtils.random(1, 3), false);
                gameGroup.addAction(sequence(
                        delay(2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                roundEnd();
                            }
                        })
                ));
            }
        });
    }

    private void showStage() {
        bar = new GameBar(this, 0, 6);
        gameGroup = new BaseGroup("ch1/g023/image/rgb888_bg.png");
        addActors(gameGroup, bar);
        magic = new SpineGroup("ch1/g023/anim/l00lz001_magic.atlas");
        magic.setScale(1.011f);
        magic.setPosition(725, 150);
        wordBlank = new BaseGroup("ch1/g023/image/blank.png");
        wordBlank.setPosition(215, 150);
        spineBlank = new BaseGroup("ch1/g023/image/blank.png");
        spineBlank.setPosition(754, 150);
        gameGroup.addActors(wordBlank, spineBlank, magic);
    }

    /**
     * The word recording gets two seconds before recognition starts, so the game's own audio is
     * not heard as the answer. The delayed task reads words[bar.getTimes()] when it runs, not the
     * parameter.
     */
    private void playSpeech(String word) {
        magic.playAnim("idle", false);
        sounds.play(word, false);
        addAction(delay(2, run(new Runnable() {
            @Override
            public void run() {
                speech.setWords(words[bar.getTimes()]);
                speech.start();
            }
        })));
    }

    private void roundStart() {
        Step step = stepList.get(bar.getTimes());
        // The blank's background image is taken out before clear() and added back first, so the
        // new card is drawn on top of it.
        BaseImage temp = wordBlank.getImage();
        wordBlank.clear();
        step.getWordImage().getColor().a = 0;
        step.getWordImage().addAction(fadeIn(0.3f));
        Base.setPosInt(step.getWordImage(), wordBlank.getWidth() / 2, wordBlank.getHeight() / 2, Align.center);
        wordBlank.addActors(temp, step.getWordImage());
        temp = spineBlank.getImage();
        spineBlank.clear();
        step.getWordSpine().playAnim("idle2", true);
        step.getWordSpine().getColor().a = 0;
        step.getWordSpine().addAction(fadeIn(0.3f));
        Base.setPosInt(step.getWordSpine(), spineBlank.getWidth() / 2, spineBlank.getHeight() / 2, Align.center);
        spineBlank.addActors(temp, step.getWordSpine());
        // Round 0 gets no prompt here because show() plays it once the intro clip finishes.
        if (bar.getTimes() != 0) {
            sounds.play("next", false);
            playSpeech(words[bar.getTimes()]);
        }
    }

    final void roundEnd() {
        bar.addTimes(true);
        if (bar.getTimes() == words.length) {
            gameGroup.addAction(sequence(
                    delay(1),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            Ribbon.show(Stage023.this);
                            gameGroup.addAction(delay(3, Actions.run(getOnFinish())));
                        }
                    })
            ));
        } else {
            // addTimes has already advanced the count, so the finished step sits at getTimes() -
            // 1. For example, after round 0 the count is 1 and step 0 fades out while step 1 is
            // started one second later.
            Step step = stepList.get(bar.getTimes() - 1);
            step.getWordImage().addAction(fadeOut(0.3f));
            step.getWordSpine().addAction(fadeOut(0.3f));
            gameGroup.addAction(sequence(
                    delay(1),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            roundStart();
                        }
                    })
            ));
        }
    }


    public int getScore(){
        // Integer percentage of the rounds completed. For example, 4 of 6 gives 400 / 6 = 66.
        return 100 * bar.getTimes() / bar.getMaxTimes();
    }
}
