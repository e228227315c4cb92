/*
 * Runs a listening quiz in which a word is spoken and the player taps one of six swimming fish
 * that carry word pictures, so that a cat hooks it. asyncLoad builds the scene and the fish, and
 * show plays the intro before it unlocks input. Each tap goes through one shared click listener,
 * which either counts a right catch and calls roundEnd, or records a miss and lets the fish swim
 * on. roundEnd starts the next round through roundStart or, once the bar's count reaches its
 * maximum, shows a board that replays all six words and then a result voice chosen by getScore.
 * Input and the idle timer are switched together by setAllTouchable, and currentWord, wrongNum and
 * fishes are shared by all these callbacks.
 */
package com.elrotro.g026;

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
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.utils.RandomUtil;
import com.elrotro.widget.Cloud2;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Stage026 extends BaseStage {
    /**
     * The six fish built by initFish, kept in one list so taps, prompts and round resets can reach
     * every fish; roundStart reorders it with shuffle.
     */
    private Array<FishSpineGroup> fishes = new Array<FishSpineGroup>();

    private BaseSound sound;
    private BaseImage label;
    private BaseGroup gameGroup;
    private GameBar bar;
    private TimeListener timeListener;

    private CatSpineGroup cat;
    private ClickListener clickListener;
    /**
     * Word the player must find this round; roundStart sets it, and the click handler and
     * playQuizSound read it.
     */
    private Word currentWord;
    /**
     * All Word values in shuffled order, read in turn by roundStart using the bar count modulo its
     * size.
     */
    private Array<Word> words;
    /**
     * Maps the asked word, not the tapped fish's word, to the id passed to setWrong after a miss.
     */
    private HashMap<Word, String> wrongId;
    /**
     * Count of wrong catches; getScore takes off 3 points for each.
     */
    private int wrongNum;
    /**
     * Swim depth for each lane; initFish and roundStart index it by fish position, so only the
     * first six entries are used.
     */
    private float[] fishY = {100f, 120f, 140f, 160f, 180f, 200f, 220f};
    /**
     * Each Vector2 holds the two x turning points of one lane (x for the first leg, y for the
     * second), as FishAction reads them, not a point on screen.
     */
    private Vector2[] fishX = {new Vector2(100f, 580f), new Vector2(570f, 980f), new Vector2(780f, 1200f)
            , new Vector2(120f, 460f), new Vector2(480f, 890f), new Vector2(750f, 1020f)};
    /**
     * Five hidden fish pictures inside the box, shown one by one as right catches land.
     */
    private BaseImage[] fishImgs;
    private BaseImage fishBox;

    public Stage026(String name) {
        super(name);
    }

    /**
     * Builds the whole scene in back-to-front order. Word paths and sounds must be set up before
     * words is filled, and the timer must exist before roundStart and setAllTouchable use it.
     */
    public void asyncLoad() {
        initData();
        initSound();
        words = new Array<Word>(Word.values());
        gameGroup = new BaseGroup("ch2/g026/image/sky.png");

        // Progress bar whose times count drives round selection, the end condition and the score.
        bar = new GameBar(this, 0, 12);
        // Idle reminder: when the timer set with 5 runs out, the word is spoken again and the
        // timer restarts, so the reminder repeats until the player acts.
        timeListener = new TimeListener(5) {
            public void timeUp() {
                playQuizSound(false);
                timeListener.reStart();
            }
        };
        addActors(gameGroup, bar, timeListener);
        Cloud2 cloud2 = new Cloud2(gameGroup, 5, false, 0.7f, 1f);
        BaseImage island = new BaseImage("ch2/g026/image/island.png");
        island.setPosition(150, 360);
        BaseSpine shu = new BaseSpine("ch2/g026/anim/shu.atlas");
        shu.playAnim("animation", true);
        shu.setPosition(island.getX() + 570, island.getY() + 110);
        label = new BaseImage();
        label.setPosition(360, 490);
        gameGroup.addActors(cloud2, shu, island, label);

        BaseSpine hai = new BaseSpine("ch2/g026/anim/hai.atlas");
        hai.playAnim("idle", true);
        hai.setPosition(705, 180);
        BaseImage seabed = new BaseImage("ch2/g026/image/seabed.png");
        seabed.setPosition(0, 0);
        gameGroup.addActors(hai, seabed);

        // Four bubbles wait offscreen at x -1000 until their first random delay of 1 to 5 seconds.
        // They are added before the seabed so they are drawn behind it.
        for (int i = 0; i < 4; i++) {
            final SpineGroup bubble = new SpineGroup("ch2/g026/anim/qipao.atlas");
            bubble.setPosition(-1000, 0);
            gameGroup.addActorBefore(seabed, bubble);
            // Every 5 seconds each bubble is rescaled, moved and played once, so the bubbles keep
            // appearing at new places without new actors being made.
            bubble.addAction(delay(MathUtils.random(1f, 5f), Actions.forever(sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            bubble.setScale(MathUtils.random(0.5f, 0.8f));
                            // A larger bubble gets less height: at scale 0.8 the y range is 0 to
                            // 450*0.2 = 90, and at 0.5 it is 0 to 225.
                            bubble.setPosition(MathUtils.random(getWidth())
                                    , MathUtils.random(450f * (1f - bubble.getScaleX())));
                            bubble.playAnim("bubble", false);
                        }
                    })
                    , delay(5f)
            ))));
        }
        // Two pairs of coral give x positions 300, 500, 700 and 900, all behind the seabed.
        for (int i = 0; i < 2; i++) {
            BaseSpine rc2 = new BaseSpine("ch2/g026/anim/hc2.atlas");
            rc2.playAnim("idle", true);
            // A random start time up to 1 second keeps the looping coral from swaying in step.
            rc2.getState().getCurrent(0).setTrackTime(MathUtils.random(1f));
            rc2.setPosition(i * 400 + 300, 20);
            gameGroup.addActorBefore(seabed, rc2);
            BaseSpine rc1 = new BaseSpine("ch2/g026/anim/hc1.atlas");
            rc1.playAnim("idle", true);
            rc1.getState().getCurrent(0).setTrackTime(MathUtils.random(1f));
            rc1.setPosition(i * 400 + 500, 20);
            gameGroup.addActorBefore(seabed, rc1);
        }
        //------Fish_Start
        initFish();
        //------Fish_End
        cat = new CatSpineGroup();
        cat.setPosition(650, getHeight() - 300);
        cat.playAnim("idle2", true);
        gameGroup.addActor(cat);
        fishBox = new BaseImage("ch2/g026/image/fish_box.png");
        fishBox.setPosition(720, 500);
        gameGroup.addActor(fishBox);

        // Box contents: fVec holds an x,y offset pair per picture from the box corner; for
        // example, i = 2 loads fish3.png at (720+76, 500+26).
        fishImgs = new BaseImage[5];
        float[] fVec = new float[]{29, 28, 76, 26, 51, 37, 62, 38, 79, 10};
        for (int i = 0; i < 5; i++) {
            // The file name is built by replacing fish1 with fish1 to fish5, matching the fish
            // index plus one that the click handler uses for the flying picture.
            fishImgs[i] = new BaseImage("ch2/g026/image/fish1.png".replace("fish1", "fish" + (i + 1)));
            fishImgs[i].setPosition(fishBox.getX() + fVec[i * 2], fishBox.getY() + fVec[i * 2 + 1]);
            fishImgs[i].setVisible(false);
            gameGroup.addActor(fishImgs[i]);
        }
        // roundStart with a bar count of 0 only picks the first word and pops its label; fish
        // movement, sound and input are left to show.
        roundStart();
        // Called after roundStart so input and the idle timer stay off until the intro music in
        // show finishes.
        setAllTouchable(false);
    }

    /**
     * Each word's voice is registered under the enum constant's name, which is the key
     * playQuizSound and the end board play it by.
     */
    private void initSound() {
        sound = new BaseSound(this, 1f);
        for (Word word : Word.values()) {
            sound.add(word.toString(), word.soundPath, 1f);
        }
        sound.add("sfx_right", "ch2/g026/sound/l00lz001_sfx_shanggou.mp3", 1f);
        sound.add("sfx_wrong", "ch2/g026/sound/l00lz001_sfx_taoli.mp3", 1f);
        sound.add("show", "ch2/g026/sound/sfx_show.mp3", 1f);  //银行
        sound.add("label", "ch2/g026/sound/sfx_label.mp3", 1f);
        sound.add("prompt", "ch2/g026/sound/svo_prompt.mp3", 1f);
        sound.add("right1", "ch2/g026/sound/svo_right1.mp3", 1f);
        sound.add("right2", "ch2/g026/sound/svo_right2.mp3", 1f);
        sound.add("right3", "ch2/g026/sound/svo_right3.mp3", 1f);
        sound.add("wrong1", "ch2/g026/sound/svo_wrong1.mp3", 1f);
        sound.add("wrong2", "ch2/g026/sound/svo_wrong2.mp3", 1f);
        sound.add("wrong3", "ch2/g026/sound/svo_wrong3.mp3", 1f);
    }

    /**
     * Fills the mutable paths on the shared Word constants; it must run before initSound reads
     * soundPath and before roundStart reads labelPath.
     */
    private void initData() {
        Word.cloud.wordPath = "ch2/g026/image/fish_cloud.png";
        Word.fire.wordPath = "ch2/g026/image/fish_fire.png";
        Word.moon.wordPath = "ch2/g026/image/fish_moon.png";
        Word.mountain.wordPath = "ch2/g026/image/fish_mountain.png";
        Word.sun.wordPath = "ch2/g026/image/fish_sun.png";
        Word.water.wordPath = "ch2/g026/image/fish_water.png";

        Word.cloud.soundPath = "ch2/g026/sound/svo_cloud.mp3";
        Word.fire.soundPath = "ch2/g026/sound/svo_fire.mp3";
        Word.moon.soundPath = "ch2/g026/sound/svo_moon.mp3";
        Word.mountain.soundPath = "ch2/g026/sound/svo_mountain.mp3";
        Word.sun.soundPath = "ch2/g026/sound/svo_sun.mp3";
        Word.water.soundPath = "ch2/g026/sound/svo_water.mp3";

        Word.cloud.labelPath = "ch2/g026/image/label_cloud.png";
        Word.fire.labelPath = "ch2/g026/image/label_fire.png";
        Word.moon.labelPath = "ch2/g026/image/label_moon.png";
        Word.mountain.labelPath = "ch2/g026/image/label_mountain.png";
        Word.sun.labelPath = "ch2/g026/image/label_sun.png";
        Word.water.labelPath = "ch2/g026/image/label_water.png";

        // One id per word; the click handler looks it up with currentWord on a miss.
        wrongId = new HashMap<Word, String>();
        wrongId.put(Word.cloud, "rz_cha0001");
        wrongId.put(Word.sun, "rz_cha0002");
        wrongId.put(Word.moon, "rz_cha0003");
        wrongId.put(Word.mountain, "rz_cha0004");
        wrongId.put(Word.water, "rz_cha0005");
        wrongId.put(Word.fire, "rz_cha0006");

    }

    //------Fish_Start
    private void initFish() {
        // Supplies a value from 0 to 4 for each new FishSpineGroup.
        RandomUtil<Integer> util = new RandomUtil<Integer>(0, 1, 2, 3, 4);
        // Indices of words not yet given to a fish; removing each pick makes all six fish carry
        // different words.
        final Array<Integer> num = new Array<Integer>(new Integer[]{0, 1, 2, 3, 4, 5});
        for (int i = 0; i < fishX.length; i++) {
            // Picks among the indices still left, for example 0 to 5 for the first fish and 0 to 0
            // for the sixth.
            final int randomInt = MathUtils.random(0, num.size - 1);
            final FishSpineGroup fish = new FishSpineGroup(util.getListRandom());
            boolean flipX = MathUtils.randomBoolean();
            // Fish start offscreen on the side matching their flip, at x -200 or 1600, before
            // swimming into their lane.
            fish.setPosition(flipX ? -200f : 1600f, fishY[i]);
            fish.setFlipX(flipX);
            fish.setSizeToSpine();
            fish.setFinishX(fishX[i]);
            fish.setFinishY(fishY[i]);
            // Maps the remaining index back to a Word constant; the removal at the end of the loop
            // keeps it from repeating.
            fish.setWord(Word.values()[num.get(randomInt)]);
            fish.addListener(getListener());
            num.removeIndex(randomInt);

            // Staggers the swim starts: fish i waits i times a random 0.01 to 0.1 seconds, so fish
            // 0 starts at once.
            gameGroup.addAction(sequence(delay(MathUtils.random(0.01f, 0.1f) * i), run(new Runnable() {
                @Override
                public void run() {
                    fish.addAction(FishAction(fish));
                }
            })));
            fishes.add(fish);
            gameGroup.addActor(fish);
        }

    }

    /**
     * Builds the tap handler once and hands the same instance to every fish, so each click works
     * on the fish that raised the event.
     */
    private ClickListener getListener() {
        return clickListener != null ? clickListener : (clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer counts, so a second finger cannot catch a fish.
                if (event.getPointer() > 0) {
                    return;//多点触控
                }
                setAllTouchable(false);
                // The listener sits on the fish itself, so the listener actor is the tapped
                // FishSpineGroup.
                final FishSpineGroup fish = (FishSpineGroup) event.getListenerActor();
                // Every fish's count is cleared but this fish's count is kept, so a count built up
                // on one fish is lost as soon as another fish is tapped.
                int clickTimes = fish.getClickTimes();
                setFishClickTimes();
                fish.setClickTimes(clickTimes);
                fish.Click();
                // The catch goes ahead only when the fish reports exactly one click after Click();
                // any other count re-enables input at the else branch.
                if (fish.getClickTimes() == 1) {
                    fish.setClickTimes(0);
                    fish.setOrigin(Align.center);
                    Vector2 fishVector2 = cat.getFishVector2();
                    // Flip is cleared and then set from the fish's side of the hook, so the fish
                    // turns toward the cat's hook point before it moves.
                    fish.setFlip(false);
                    if (fish.getX() < fishVector2.x) {
                        fish.setFlipX(true);
                        fish.setSizeToSpine();
                    } else {
                        fish.setFlipX(false);
                        fish.setSizeToSpine();
                    }
                    // The fish's center travels to the hook point in 1 second; the result is
                    // decided only when the move ends.
                    fish.addAction(sequence(
                            moveToAligned(fishVector2.x, fishVector2.y, Align.center, 1f)
                            , run(new Runnable() {
                                @Override
                                public void run() {
                                    fish.getBite();
                                    cat.setCurrentFish(fish);
                                    // A right catch is counted only when the fish's word equals
                                    // currentWord.
                                    if (currentWord == fish.getWord()) {
                                        sound.play("sfx_right", false);
                                        bar.addTimes(true);
                                        // Once the pull ends, a random right voice from 1 to 3
                                        // plays, the fish is released from the cat, the happy
                                        // animation runs and then roundEnd is called, so the next
                                        // round waits for the whole celebration.
                                        cat.playAnim("pull", false, new Runnable() {
                                            @Override
                                            public void run() {
                                                sound.play("right" + MathUtils.random(1, 3), false);
                                                cat.setCurrentFish(null);
                                                cat.animRun("happy", false, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cat.playAnim("idle2", true, 0, null);
                                                        roundEnd();
                                                    }
                                                }).run();
                                            }
                                        });
                                        // At 0.53 seconds into the pull, a picture of the caught
                                        // fish drops from (720,800) to the box in 0.5 seconds. It
                                        // then shows the matching box picture, brings the box to
                                        // the front over it and removes itself.
                                        cat.addAction(delay(0.53f, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                final BaseImage f = new BaseImage("ch2/g026/image/fish1.png".replace("fish1", "fish" + (fish.getFishIndex() + 1)));
                                                f.setPosition(720, 800, Align.bottom);
                                                f.addAction(sequence(moveToAligned(779, 531, Align.bottom, 0.5f), Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        fishImgs[fish.getFishIndex()].setVisible(true);
                                                        fishImgs[fish.getFishIndex()].toFront();
                                                        fishBox.toFront();
                                                    }
                                                }), removeActor()));
                                                addActor(f);
                                            }
                                        })));
                                        // The caught fish is hidden at 0.6 seconds, just after the
                                        // flying picture has appeared; roundStart makes it visible
                                        // again.
                                        cat.addAction(delay(0.6f, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                fish.setVisible(false);
                                            }
                                        })));
                                    } else {
                                        // A miss costs score through wrongNum, and the cat plays
                                        // its break animation while the fish struggles.
                                        wrongNum++;
                                        sound.play("sfx_wrong", false);
                                        setWrong(wrongId.get(currentWord));
                                        fish.playAnim("struggle", true);
                                        // After the break, the right fish is pointed out and input
                                        // comes back 2 seconds later with the word spoken again.
                                        cat.playAnim("break", false, new Runnable() {
                                            @Override
                                            public void run() {
                                                sound.play("wrong" + MathUtils.random(1, 3), false);
                                                promptRightFish();
                                                cat.playAnim("idle2", true);
                                                gameGroup.addAction(delay(2, Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        playQuizSound(false);
                                                        setAllTouchable(true);
                                                    }
                                                })));
                                            }
                                        });
                                        // Runs on its own 2 second timer from the miss: the cat
                                        // lets go, and the fish returns to its lane depth and
                                        // restarts its swim loop from where it is.
                                        cat.addAction(delay(2, Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                cat.setCurrentFish(null);
                                                fish.escape();
                                                // The depth is set back to the lane's y so the new
                                                // swim loop runs level, since the fish was pulled up
                                                // to the hook.
                                                fish.setPosition(fish.getX(), fish.getFinishY());
                                                fish.clearActions();
                                                fish.addAction(FishAction(fish));
                                                promptRightFish();
                                            }
                                        })));
                                    }
                                }
                            })));
                } else setAllTouchable(true);
            }
        });
    }

    //------Fish_End
    private void setAllTouchable(boolean touchable) {
        // Enabling input also restarts the idle reminder; disabling stops the prompt voice and
        // resets the timer so no reminder plays while a catch runs.
        if (touchable) {
            gameGroup.setTouchable(Touchable.enabled);
            timeListener.reStart();
        } else {
            sound.stop("prompt");
            gameGroup.setTouchable(Touchable.disabled);
            timeListener.reset();
        }
    }

    /**
     * Clears every fish's click count; the click handler restores the tapped fish's count right
     * after.
     */
    private void setFishClickTimes() {
        for (FishSpineGroup fish : fishes) {
            fish.setClickTimes(0);
        }
    }

    /**
     * Marks only the first fish in the list whose word equals currentWord; since each fish carries
     * a different word, at most one fish matches.
     */
    private void promptRightFish() {
        for (FishSpineGroup fish : fishes) {
            if (fish.getWord() == currentWord) {
                fish.prompt();
                break;
            }
        }
    }

    /**
     * The prompt voice is always stopped first so it never overlaps the word. With needPrompt the
     * word follows the prompt after 3.5 seconds; every call shown here passes false.
     */
    private void playQuizSound(boolean needPrompt) {
        sound.stop("prompt");
        if (needPrompt) {
            sound.play("prompt", false);
            gameGroup.addAction(delay(3.5f, run(new Runnable() {
                @Override
                public void run() {
                    sound.play(currentWord.toString(), false);
                }
            })));
        } else sound.play(currentWord.toString(), false);
    }

    /**
     * Words are read in a freshly shuffled order for each block of rounds the size of words:
     * counts 0 to 5 use shuffled indices 0 to 5, count 6 reshuffles and starts again at 0.
     */
    private void roundStart() {
        if (bar.getTimes() % words.size == 0) {
            words.shuffle();
        }
        currentWord = words.get(bar.getTimes() % words.size);
        label.setDrawable(currentWord.labelPath);
        label.setOrigin(Align.bottom);
        label.setScale(0);
        label.addAction(sequence(scaleTo(0.9f, 1.1f, 0.3f, Interpolation.sineIn)
                , scaleTo(1, 1, 0.1f, Interpolation.sineOut)));
        // Skipped on the first round, when the fish are already swimming in and show handles sound
        // and input.
        if (bar.getTimes() > 0) {
            sound.play("label", false);
            // Shuffling fishes before lanes are handed out by index moves fish to new lanes and
            // depths each round.
            fishes.shuffle();
            for (int i = 0; i < fishes.size; i++) {
                final int finalI = i;
                final FishSpineGroup fish = fishes.get(i);
                fish.clearActions();
                fish.setFlip(false);
                float x = 0;
                // The exit x is chosen from the fish's orientation; any other value leaves x at 0.
                switch (fish.getOrientation()) {
                    case right:
                        x = 1600f;
                        break;
                    case left:
                        x = -200f;
                        break;
                }
                // The fish leaves offscreen in 1 second, then is reset, made visible again and
                // given lane i before it swims back. Input comes back at once, while the fish are
                // still moving.
                fish.addAction(sequence(moveTo(x, fish.getY(), 1f), run(new Runnable() {
                            @Override
                            public void run() {
                                fish.escape();
                                fish.setVisible(true);
                                fish.setFinishX(fishX[finalI]);
                                fish.setFinishY(fishY[finalI]);
                                fish.setPosition(fish.getX(), fishY[finalI]);
                                fish.addAction(FishAction(fish));
                            }
                        })
                ));

            }
            playQuizSound(false);
            setAllTouchable(true);
        }
    }

    /**
     * Ends the game when the bar count has reached its maximum; otherwise it moves straight to the
     * next round.
     */
    private void roundEnd() {
        if (bar.getTimes() >= bar.getMaxTimes()) {
            final BaseGroup bank = new BaseGroup();
            BaseImage bankBg = new BaseImage("ch2/g026/image/bank.png", Texture.TextureFilter.Linear);
            bank.setSize(bankBg.getWidth(), bankBg.getHeight());
            bank.addActor(bankBg);
            bank.setPosition(getWidth() / 2f, getHeight() / 2f, Align.center);
            bank.setOrigin(Align.center);
            Base.intPos(bank);
            bank.setScale(0.3f);
            bank.setColor(1, 1, 1, 0);

            // Six word pictures on the board; wordVec holds an x,y center pair per word in the
            // board's space, for example sun at (770,431).
            final BaseImage[] wordImg = new BaseImage[6];
            final Word[] words = {Word.cloud, Word.mountain, Word.sun, Word.moon, Word.water, Word.fire};
            float[] wordVec = new float[]{214, 437, 500, 432, 770, 431, 199, 255, 492, 248, 770, 247};
            for (int i = 0; i < 6; i++) {
                // The file name is built by replacing cloud with the constant's name, giving the
                // same fish_ pictures set in initData.
                wordImg[i] = new BaseImage("ch2/g026/image/fish_cloud.png".replace("cloud", words[i].toString()),
                        Texture.TextureFilter.Linear);
                Base.setPosInt(wordImg[i], wordVec[i * 2], wordVec[i * 2 + 1], Align.center);
                wordImg[i].setOrigin(Align.center);
                bank.addActor(wordImg[i]);
            }
            addActor(bank);
            sound.play("show", false);
            // The board grows from 0.3 to 1.2 while it fades in over 0.5 seconds, settles to 1 in
            // 0.3 seconds, and only then starts the word replay.
            bank.addAction(sequence(
                    parallel(scaleTo(1.2f, 1.2f, 0.5f)
                            , alpha(1, 0.5f)
                    )
                    , scaleTo(1, 1, 0.3f)
                    , run(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 6; i++) {
                                final int index = i;
                                wordImg[i].addAction(sequence(
                                        delay(2f * i + 0.3f), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                sound.play(words[index].toString(), false);
                                            }
                                        })
                                        , scaleTo(1.2f, 1.2f, 0.5f)
                                        , scaleTo(1f, 1f, 0.3f)
                                        , delay(1.2f)
                                        , Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only the last word's action, about 12.3 seconds
                                                // after the replay starts, picks the result voice; a
                                                // score of 80 or more also shows the ribbon. Both
                                                // voices finish through getOnFinish.
                                                if (index == 5) {
                                                    if (getScore() >= 80) {
                                                        Ribbon.show(Stage026.this);
                                                        (new BaseMusic(Stage026.this, "ch2/g026/sound/lvo_success.mp3"))
                                                                .play(getOnFinish());
                                                    } else {
                                                        (new BaseMusic(Stage026.this, "ch2/g026/sound/lvo_fail.mp3"))
                                                                .play(getOnFinish());
                                                    }
                                                }
                                            }
                                        })
                                ));
                            }
                        }
                    })
            ));
        } else {
            roundStart();
        }
    }

    /**
     * Intro order: background music starts, then the begin voice plays, and only after it ends is
     * the first word spoken and input enabled.
     */
    @Override public void show() {
        super.show();
        playBgm("ch2/g026/sound/l00lz001_lvo_bgm.mp3");
        BaseMusic beginMusic = new BaseMusic(this, "ch2/g026/sound/lvo_begin.mp3", 1f);
        beginMusic.play(new Runnable() {
            @Override
            public void run() {
                playQuizSound(false);
                setAllTouchable(true);
            }
        });
    }

    /**
     * Percent of the bar filled minus 3 per miss, clamped to 0 to 100. For example, a bar of 12
     * out of 12 with 4 misses gives 100 - 12 = 88, which passes the 80 check in roundEnd.
     */
    public int getScore() {
        return MathUtils.clamp((bar.getTimes() * 100 / bar.getMaxTimes()) - (wrongNum * 3), 0, 100);
    }

    /**
     * Endless swim loop between the lane's two x turning points at its depth. Each leg takes a
     * random whole number of seconds from 6 to 10, picked once when the action is built.
     */
    private Action FishAction(FishSpineGroup fish) {
        return forever(sequence(
                moveTo(fish.getFinishX().x, fish.getFinishY(), MathUtils.random(6, 10))
                , moveTo(fish.getFinishX().y, fish.getFinishY(), MathUtils.random(6, 10))
        ));
    }

    /**
     * The six quiz words; their paths are mutable fields on the shared constants, filled by
     * initData, and each name is used as a sound key and inside picture file names.
     */
    public enum Word {
        cloud, fire, moon, mountain, sun, water;

        String wordPath, soundPath, labelPath;
    }
}
