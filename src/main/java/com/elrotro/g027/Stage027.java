/*
 * Runs a six-round word-matching game: each round one quiz picture fades in, its word is spoken,
 * and the player taps one of six shuffled word buttons. asyncLoad builds the scene, sounds,
 * quizzes and buttons and leaves input off, and show plays an intro before starting the first
 * round. One shared ClickListener checks each tap against currentQuiz. A right answer flies the
 * button onto the quiz, animates the matching spine and advances the GameBar, whose count picks
 * both the next quiz and the next spine. A wrong answer removes that button for the round and
 * lowers the score. roundEnd switches the scene to night before round index 4 and plays a success
 * or failure voice after the last round.
 */
package com.elrotro.g027;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.TimeListener;

import com.badlogic.gdx.graphics.Color;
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
import com.elrotro.widget.SpineGroup;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage027 extends BaseStage {
    /**
     * Maps each word to the id passed to setWrong when a wrong button is tapped during that word's
     * quiz.
     */
    private HashMap<String, String> wrongId;

    /**
     * Built once by getListener and attached to every button, so the handler finds the tapped
     * button through event.getListenerActor.
     */
    private ClickListener listener;
    private TimeListener timeListener;

    private BaseSound sounds;

    /**
     * Counts wrong taps over the whole game, and getScore takes three points off for each one.
     */
    private int wrongTimes;
    /**
     * The index ties words[i] to spines[i], quizzes[i] and round i, because bar.getTimes() selects
     * both the round's quiz and the spine animated on a right answer.
     */
    private String[] words = new String[]{"cloud", "mountain", "sun", "water", "moon", "fire"};
    private BaseGroup gameGroup;
    private SpineGroup[] spines = new SpineGroup[6];
    private Quiz[] quizzes = new Quiz[6];
    /**
     * The quiz of the running round, set in roundStart and read by the click handler, the timer
     * and playQuizSound.
     */
    private Quiz currentQuiz;
    private Array<WordBtn> wordBtns = new Array<WordBtn>();
    private GameBar bar;
    private BaseImage bg;
    private BaseImage ground;
    private BaseSpine dog;
    private BaseSpine rabbit;
    private BaseSpine cat;

    private boolean isHaveMove = false;

    /**
     * A 1x1 image that the constructor scales to cover the stage, used by changeToNight to hide
     * the day-to-night swap.
     */
    private BaseImage black = new BaseImage(1, 1);

    public Stage027(String name) {
        super(name);
        // CLEAR has zero RGB, so when fadeIn raises only alpha to 1 the cover becomes opaque
        // black.
        black.setColor(Color.CLEAR);
        black.setScale(getWidth(), getHeight());
    }

    public void asyncLoad() {
        initData();
        initSound();

        gameGroup = new BaseGroup();
        gameGroup.setSize(getWidth(), getHeight());

        bar = new GameBar(this, 0, words.length);

        // When the timer runs out it repeats the current word and restarts itself, so the hint
        // keeps recurring until setAllTouchable(false) resets it.
        timeListener = new TimeListener(5) {
            @Override
            public void timeUp() {
                playQuizSound(false);
                timeListener.reStart();
            }
        };

        // gameGroup is added before the bar, so the bar draws above the whole scene, including the
        // night cover.
        addActors(gameGroup, bar, timeListener);


        bg = new BaseImage("ch3/g027/image/rgb888_day_bg.png");
        ground = new BaseImage("ch3/g027/image/day_ground.png");
        dog = new BaseSpine("ch3/g027/anim/maimai.atlas");
        rabbit = new BaseSpine("ch3/g027/anim/rabbit.atlas");
        cat = new BaseSpine("ch3/g027/anim/lanmao.atlas");

        rabbit.getSkeleton().setFlipX(true);
        cat.getSkeleton().setFlipX(true);

        dog.playAnim("idle", true);
        rabbit.playAnim("idle", true);
        cat.playAnim("idle", true);

        dog.setPosition(844, 305);
        rabbit.setPosition(720, 326);
        cat.setPosition(651, 292);

        BaseImage fg = new BaseImage("ch3/g027/image/fg_baitian.png");
        // The order of addActors sets the draw order: bg at the back and the fg image in front of
        // the animals.
        gameGroup.addActors(bg, ground, dog, rabbit, cat, fg);

        String[] spinePath = new String[]{
                "ch3/g027/anim/yun.atlas",
                "ch3/g027/anim/shan.atlas",
                "ch3/g027/anim/sun.atlas",
                "ch3/g027/anim/he.atlas",
                "ch3/g027/anim/moon.atlas",
                "ch3/g027/anim/fire.atlas"
        };
        Vector2[] spinePos = new Vector2[]{
                new Vector2(680, 460),
                new Vector2(890, 350),
                new Vector2(330, 370),
                new Vector2(800, 174),
                new Vector2(350, 440),
                new Vector2(740, 320)
        };
        for (int i = 0; i < spines.length; i++) {
            SpineGroup spineGroup = new SpineGroup(spinePath[i]);
            spineGroup.setPosition(spinePos[i].x, spinePos[i].y);
            spineGroup.playAnim("idle", true);
            spines[i] = spineGroup;
        }

        // Each addActorBefore(ground, x) inserts x just below ground, giving bg, sun, cloud,
        // mountain, ground from back to front. Water goes just above ground, and spines[4] and
        // spines[5] are only inserted by changeToNight.
        gameGroup.addActorBefore(ground, spines[2]);
        gameGroup.addActorBefore(ground, spines[0]);
        gameGroup.addActorBefore(ground, spines[1]);
        gameGroup.addActorAfter(ground, spines[3]);

        Vector2[] quizPos = new Vector2[]{
                new Vector2(650, 530),
                new Vector2(880, 600),
                new Vector2(100, 500),
                new Vector2(960, 240),
                new Vector2(400, 600),
                new Vector2(730, 400)
        };
        // These are the landing points in each quiz's local coordinates for the flying word
        // button. The last two quizzes use x 100 instead of 175.
        Vector2[] wordPos = new Vector2[]{
                new Vector2(175, 78), new Vector2(175, 78), new Vector2(175, 78),
                new Vector2(175, 78), new Vector2(100, 78), new Vector2(100, 78)
        };

        // Quizzes are not added to the scene here; roundStart adds each one when its round begins.
        for (int i = 0; i < quizzes.length; i++) {
            Quiz quiz = new Quiz();
            quiz.setWord(words[i], wordPos[i]);
            quiz.setPosition(quizPos[i].x, quizPos[i].y);
            quizzes[i] = quiz;
        }

        // Buttons are built in words order and then reshuffled each round. reset leaves each one
        // invisible at half size until roundStart fades it in.
        for (String word : words) {
            WordBtn wordBtn = new WordBtn();
            wordBtn.setWord(word);
            wordBtn.reset();
            wordBtn.addListener(getListener());
            gameGroup.addActor(wordBtn);
            wordBtns.add(wordBtn);
        }

        // Input stays off until the first quiz has faded in and spoken its word.
        setAllTouchable(false);
    }

    /**
     * Slides the cloud spine's center to x -500 at its current height, then jumps it to x 1900 and
     * repeats forever. The move duration is read from isHaveMove once, when this action is built.
     */
    private void cloudMoveForever() {
        // The height is captured once so the jump back to x 1900 keeps the same y on every loop.
        final float posY = spines[0].getY();
        spines[0].addAction(forever(
                sequence(moveToAligned(-500, posY, Align.center, isHaveMove ? 50 : 30f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                isHaveMove = true;
                                spines[0].setPosition(1900, posY);
                            }
                        })
                )
        ));
    }

    private void initData() {
        wrongId = new HashMap<String, String>();
        wrongId.put("cloud", "rz_wrd0001");
        wrongId.put("sun", "rz_wrd0002");
        wrongId.put("moon", "rz_wrd0003");
        wrongId.put("mountain", "rz_wrd0004");
        wrongId.put("water", "rz_wrd0005");
        wrongId.put("fire", "rz_wrd0006");
    }

    private void initSound() {
        sounds = new BaseSound(this);

        // Each word's voice clip is stored under the word itself, so
        // sounds.play(currentQuiz.getWord()) finds it; "water", for example, loads svo_water.mp3.
        for (String word : words) {
            sounds.add(word, "ch3/g027/sound/svo_cloud.mp3".replace("cloud", word));
        }

        sounds.add("sfx_right", "ch3/g027/sound/l00lz001_sfx_right.mp3", 1f);
        sounds.add("sfx_wrong", "ch3/g027/sound/l00lz001_sfx_wrong.mp3", 1f);
        sounds.add("click", "ch3/g027/sound/sfx_click.mp3");
        sounds.add("show", "ch3/g027/sound/sfx_show.mp3");
        sounds.add("in", "ch3/g027/sound/sfx_in.mp3");

        sounds.add("sfx_fire", "ch3/g027/sound/sfx_fire.mp3");
        sounds.add("sfx_water", "ch3/g027/sound/sfx_water.mp3");

        sounds.add("prompt", "ch3/g027/sound/svo_prompt.mp3");
        sounds.add("right1", "ch3/g027/sound/svo_right1.mp3");
        sounds.add("right2", "ch3/g027/sound/svo_right2.mp3");
        sounds.add("right3", "ch3/g027/sound/svo_right3.mp3");
        sounds.add("wrong1", "ch3/g027/sound/svo_wrong1.mp3");
        sounds.add("wrong2", "ch3/g027/sound/svo_wrong2.mp3");
        sounds.add("wrong3", "ch3/g027/sound/svo_wrong3.mp3");
    }

    private ClickListener getListener() {
        return listener != null ? listener : (listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer counts, so extra fingers on a multi-touch screen are
                // ignored.
                if (event.getPointer() > 0) return;
                final WordBtn wordBtn = (WordBtn) event.getListenerActor();
                // A button already picked wrong is faded out but still receives clicks, so this
                // check ignores it.
                if (wordBtn.isWrong()) return;
                // Input is cut off at once so no second tap can start before this answer's
                // animation ends.
                setAllTouchable(false);
                if (wordBtn.getWord().equals(currentQuiz.getWord())) {
                    sounds.play("click", false);
                    // MathUtils.random(1, 3) includes both ends, so this picks right1, right2 or
                    // right3.
                    sounds.play("right" + MathUtils.random(1, 3), false);
                    wordBtn.playRight(new Runnable() {
                        @Override
                        public void run() {
                            gameGroup.addAction(delay(1.5f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // localToStageCoordinates converts the quiz-local landing
                                    // point to stage space, and stageToLocalCoordinates then
                                    // converts it into the button's parent space, where the
                                    // button's own position is measured.
                                    Vector2 target = currentQuiz.localToStageCoordinates(currentQuiz.getWordVector());
                                    wordBtn.getParent().stageToLocalCoordinates(target);
                                    wordBtn.addAction(sequence(AyoActions.conSpeed(wordBtn, target, Align.center, 800),
                                            Actions.run(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // The button is hidden the moment it arrives, and
                                                    // the quiz switches to its second image.
                                                    wordBtn.getColor().a = 0;
                                                    currentQuiz.playRight();
                                                    sounds.play("sfx_right", false);
                                                    // bar.getTimes() is still this round's index here
                                                    // because addTimes comes later, so in round 0
                                                    // spines[0] plays "right" and the cloud starts
                                                    // drifting.
                                                    spines[bar.getTimes()].playAnim("right", true);
                                                    if (bar.getTimes() == 0) {
                                                        cloudMoveForever();
                                                    }
                                                    if (currentQuiz.getWord().equals("fire")) {
                                                        sounds.play("sfx_fire", false);
                                                    } else if (currentQuiz.getWord().equals("water")) {
                                                        sounds.play("sfx_water", false);
                                                    }
                                                    gameGroup.addAction(delay(1f, Actions.run(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            sounds.play(currentQuiz.getWord(), false);
                                                        }
                                                    })));
                                                    // Every button shrinks and fades out, including ones
                                                    // already faded by a wrong pick.
                                                    for (int i = 0; i < wordBtns.size; i++) {
                                                        wordBtns.get(i).addAction(
                                                                parallel(
                                                                        scaleTo(0.5f, 0.5f, 0.2f),
                                                                        fadeOut(0.2f)));
                                                    }
                                                    // After this call getTimes is the next round's
                                                    // index, and roundEnd relies on that.
                                                    bar.addTimes(true);

                                                    // The quiz stays for 2 seconds, then shrinks and
                                                    // fades. roundEnd runs before removeActor, so the
                                                    // next quiz is added while this one is still
                                                    // attached.
                                                    currentQuiz.addAction(sequence(delay(2), parallel(scaleTo(0.5f, 0.5f, 0.2f),
                                                                    fadeOut(0.2f)),
                                                            Actions.run(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    roundEnd();
                                                                }
                                                            }),
                                                            removeActor())
                                                    );
                                                }
                                            })));
                                }
                            })));
                        }
                    });
                } else {
                    sounds.play("sfx_wrong", false);
                    sounds.play("wrong" + MathUtils.random(1, 3), false);
                    // The id reported is the one for the quiz's word, not for the button that was
                    // tapped.
                    setWrong(wrongId.get(currentQuiz.getWord()));
                    wrongTimes++;
                    // playWrong sets isWrong, so the check above ignores later taps on this
                    // button.
                    wordBtn.playWrong(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    // After 2 seconds the word is repeated and input returns, and the remaining
                    // buttons stay in place for another try.
                    gameGroup.addAction(delay(2, run(new Runnable() {
                        @Override
                        public void run() {
                            playQuizSound(false);
                            setAllTouchable(true);
                        }
                    })));
                }
            }
        });
    }

    /**
     * Enabling input restarts the repeat timer. Disabling input stops the prompt voice and resets
     * the timer, so the word only repeats while the player can answer.
     */
    private void setAllTouchable(boolean touchable) {
        if (touchable) {
            gameGroup.setTouchable(Touchable.enabled);
            timeListener.reStart();
        } else {
            sounds.stop("prompt");
            gameGroup.setTouchable(Touchable.disabled);
            timeListener.reset();
        }
    }

    private void roundStart() {
        // Shuffling before layout gives each round a new left-to-right order of the same six
        // buttons.
        wordBtns.shuffle();
        sounds.play("show", false);
        for (int i = 0; i < wordBtns.size; i++) {
            // Centers are at x = i * 145 + 349 and y 100, so the six buttons sit at 349, 494, 639,
            // 784, 929 and 1074.
            Base.setPosInt(wordBtns.get(i), i * 145 + 349, 100, Align.center);
            wordBtns.get(i).reset();
            // Each button starts 0.1 seconds after the one before it, so the row appears from left
            // to right.
            wordBtns.get(i).addAction(
                    delay(i * 0.1f,
                            parallel(scaleTo(1, 1, 0.2f),
                                    fadeIn(0.2f)))
            );
        }
        // The quiz starts invisible at half size. After 1 second it plays "in", grows and fades in
        // over 0.2 seconds, then speaks its word and enables input.
        currentQuiz = quizzes[bar.getTimes()];
        currentQuiz.getColor().a = 0;
        currentQuiz.setScale(0.5f);
        currentQuiz.addAction(sequence(
                delay(1),
                run(new Runnable() {
                    @Override
                    public void run() {
                        sounds.play("in", false);
                    }
                }),
                parallel(scaleTo(1, 1, 0.2f),
                        fadeIn(0.2f)),
                run(new Runnable() {
                    @Override
                    public void run() {
                        playQuizSound(false);
                        setAllTouchable(true);
                    }
                })));
        // Adding the quiz last draws it above the word buttons.
        gameGroup.addActor(currentQuiz);
    }

    /**
     * If needPrompt is true, the prompt plays and the word follows 2.5 seconds later. Every call
     * shown passes false, so only the word is spoken.
     */
    private void playQuizSound(boolean needPrompt) {
        // Stopping the prompt first keeps it from overlapping the word clip.
        sounds.stop("prompt");
        if (needPrompt) {
            sounds.play("prompt", false);
            gameGroup.addAction(delay(2.5f, run(new Runnable() {
                @Override
                public void run() {
                    sounds.play(currentQuiz.getWord(), false);
                }
            })));
        } else {
            sounds.play(currentQuiz.getWord(), false);
        }
    }

    /**
     * bar.getTimes() was already advanced for the finished round. A count of 4 means the night
     * scene is installed before the moon round, a count at or above getMaxTimes ends the game, and
     * any other count starts the next round.
     */
    private void roundEnd() {
        if (bar.getTimes() == 4) {
            changeToNight(new Runnable() {
                @Override
                public void run() {
                    roundStart();
                }
            });
        } else if (bar.getTimes() >= bar.getMaxTimes()) {
            // A score of 80 or more shows the ribbon and the success voice. Either voice runs
            // getOnFinish when it ends.
            if (getScore() >= 80) {
                Ribbon.show(this);
                new BaseMusic(this, "ch3/g027/sound/lvo_success.mp3").play(getOnFinish());
            } else {
                new BaseMusic(this, "ch3/g027/sound/lvo_fail.mp3").play(getOnFinish());
            }
        } else {
            roundStart();
        }
    }

    /**
     * The black cover fades in over 0.5 seconds. While it is opaque, the backgrounds switch, the
     * cloud and sun spines are removed, the moon goes behind the ground and the fire in front of
     * it, and the animals move. The cover then fades out, runs the callback and removes itself.
     */
    private void changeToNight(Runnable runnable) {
        // The cover is added last so it draws over everything in gameGroup.
        gameGroup.addActor(black);
        black.getColor().a = 0;
        black.addAction(sequence(fadeIn(0.5f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        bg.setDrawable("ch3/g027/image/rgb888_night_bg.png");
                        ground.setDrawable("ch3/g027/image/night_ground.png");

                        spines[0].remove();
                        spines[2].remove();
                        gameGroup.addActorBefore(ground, spines[4]);
                        gameGroup.addActorAfter(ground, spines[5]);
                        dog.setPosition(844, 305);
                        rabbit.setPosition(620, 326);
                        cat.setPosition(640, 280);
                    }
                }),
                fadeOut(0.5f),
                run(runnable),
                removeActor()
        ));
    }

    @Override
    public void show() {
        super.show();
        playBgm("ch3/g027/sound/l00lz001_bgm_ch3.mp3");
        // The first round only starts once this intro voice has finished.
        BaseMusic begin = new BaseMusic(this, "ch3/g027/sound/lvo_begin.mp3", 1f);
        begin.play(new Runnable() {
            @Override
            public void run() {
                roundStart();
            }
        });
    }

    /**
     * Integer percentage of right answers minus three per wrong tap, clamped to 0..100. For
     * example, 6 right out of 6 with 5 wrong gives 100 - 15 = 85, which passes, while 8 wrong
     * gives 100 - 24 = 76, which fails.
     */
    public int getScore() {
        int rightTimes = bar.getRightTimes();
        int times = bar.getMaxTimes();
        return MathUtils.clamp(rightTimes * 100 / times - wrongTimes * 3, 0, 100);
    }
}
