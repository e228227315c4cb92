/*
 * Runs a read-after-me drill over a list of words, one word at a time. For each word it shows a
 * picture and the word drawn from atlas letters, plays a prompt and the word's voice clip, then
 * starts speech recognition with a time limit derived from the word. The recognition callback
 * stops the listening animation, adds to the progress bar for scores of 60 or more, and shows the
 * score as digit attachments on a Spine animation. Passing scores advance on their own; lower
 * scores bring in replay and next buttons. The shared wordIndex picks the current entry of the
 * parallel words, imgPath and wordMusics arrays.
 */
package com.elrotro.record;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpeech;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.net.record.ResultBean;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.Locale;
import java.util.Objects;

/**
 * 学习-跟读单词-英文
 */
public class RecordStageEN extends BaseStage {
    /**
     * Words to practise, in order; index i also selects imgPath[i] and wordMusics[i].
     */
    private String[] words;
    /**
     * Index of the current word. A score of 60 or more or the next button advances it, and
     * reaching words.length runs the finish callback.
     */
    private int wordIndex;
    private String[] imgPath;
    private BaseMusic[] wordMusics;
    /**
     * Named short clips registered in asyncLoad and played by key, such as "start", "in" or
     * "fail".
     */
    private BaseSound sounds;
    private BaseSpeech speech = BaseSpeech.getInstance();
    private BaseGroup bgWord, audioGroup;
    private SpineGroup head, mic, scoreSpine;
    private BaseImage imgPic, btnReplay, btnNext;
    private TextImage imgText;
    /**
     * Recognition callback built in asyncLoad; record() updates its duration before each
     * recording.
     */
    private BaseSpeech.OnResult result;
    private GameBar bar;
    private TextureAtlas alphabet, scoreAtlas;
    /**
     * True until the first recording; the extra follow prompt and its 1.8 s wait happen only that
     * once per stage.
     */
    private boolean firstRecord = true;

    /**
     * Resolves each word's picture path and voice clip by reflection on the nested img and sound
     * classes of resClz, loaded through the lesson loader.
     */
    public RecordStageEN(String name, Class<?> resClz, String[] words) {
        super(name);
        this.words = words;
        alphabet = (TextureAtlas) Resource.getResource().get("common/record/recordStageEN/img/alphabet.atlas");
        scoreAtlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageEN/img/score.atlas");
        sounds = new BaseSound(this);
        try {
            Class imgClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$img");
            Class soundClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$sound");
            imgPath = new String[words.length];
            wordMusics = new BaseMusic[words.length];
            for (int i = 0; i < words.length; i++) {
                // The field key is the upper-cased word with apostrophes removed and spaces turned
                // into underscores: "don't go" becomes DONT_GO, which is read as DONT_GO_PNG and
                // LVO_DONT_GO_MP3. Locale.ENGLISH keeps the upper-casing the same on every device
                // locale.
                String temp = words[i].toUpperCase(Locale.ENGLISH).replace("'", "").replace(" ", "_");
                imgPath[i] = (String) imgClz.getDeclaredField(temp + "_PNG").get(null);
                wordMusics[i] = new BaseMusic(this, (String) soundClz.getDeclaredField("LVO_" + temp + "_MP3").get(null), 1);
            }
        } catch (Exception e) {
            // A failed field lookup ends the loop at that word and leaves later entries null. If a
            // nested class fails to load, both arrays stay null.
            e.printStackTrace();
        }
    }

    @Override
    public void asyncLoad() {
        bgWord = new BaseGroup("common/record/recordStageEN/img/rgb888_bg.png");
        // The background sits at x 0 when BaseGame.EVENT.isNew() is true and at x -71 otherwise.
        bgWord.setPosition(BaseGame.EVENT.isNew() ? 0 : -71, 0);

        // Progress runs from 0 to words.length; each counted word adds one, and getScore turns the
        // count into a percentage.
        bar = new GameBar(this, 0, words.length);
        addActors(bgWord, bar);

        head = new SpineGroup("common/record/recordStageEN/anim/dog.atlas");
        head.setSizeToSpine();
        head.setPosition(184, 578, Align.left);
        head.playAnim("idle", true);
        mic = new SpineGroup("common/record/recordStageEN/anim/luyin.atlas");
        mic.setSizeToSpine();
        mic.setPosition(1114 - 56, 490);
        Base.intPos(mic);
        mic.playAnim("idle", true);
        scoreSpine = new SpineGroup("common/record/recordStageEN/anim/fenshu.atlas");
        scoreSpine.setSizeToSpine();
        Gdx.app.log("RecordStageEn", "scoreSpineSize------->" + scoreSpine.getWidth() + "  " + scoreSpine.getHeight());
        // Centred 10 px right of the background's middle and 100 px above the stage's vertical
        // middle.
        scoreSpine.setPosition(bgWord.getWidth() / 2 + 10, getHeight() / 2 + 100, Align.center);
        scoreSpine.playAnim("idle2", true);
        scoreSpine.setTouchable(Touchable.disabled);
        // Starts transparent and untouchable. scoreShow fades it in and startWord fades it out
        // again.
        scoreSpine.setColor(1, 1, 1, 0);
        Base.intPos(scoreSpine);
        btnReplay = new BaseImage("common/ui/game/replay.png");
        // The buttons become children of scoreSpine, so these positions are local to it: about a
        // quarter and three quarters of its width, 10 px from its bottom.
        btnReplay.setPosition(scoreSpine.getWidth() * 0.24f, 10, Align.center);
        btnReplay.setScale(0.3f);
        // Shrunk and invisible until buttonIn pops the buttons in after a score below 60.
        btnReplay.setColor(1, 1, 1, 0);
        btnReplay.setOrigin(Align.center);
        btnReplay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer reacts, so extra touches at the same moment do nothing.
                if (event.getPointer() <= 0) {
                    // Disabling touch on the parent blocks both buttons until buttonIn enables it
                    // again, so a second tap can't restart or skip a word twice.
                    scoreSpine.setTouchable(Touchable.disabled);
                    startWord();
                }
            }
        });
        Base.intPos(btnReplay);
        btnNext = new BaseImage("common/ui/game/play.png");
        btnNext.setPosition(scoreSpine.getWidth() * 0.75f, 10, Align.center);
        btnNext.setScale(0.3f);
        btnNext.setColor(1, 1, 1, 0);
        btnNext.setOrigin(Align.center);
        Base.intPos(btnNext);
        btnNext.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    scoreSpine.setTouchable(Touchable.disabled);

                    // Skipping a failed word still counts it as done on the progress bar.
                    bar.addTimes(true);
                    if (++wordIndex >= words.length) {
                        getOnFinish().run();
                    } else {
                        startWord();
                    }
                }
            }
        });
        scoreSpine.addActors(btnReplay, btnNext);

        audioGroup = new BaseGroup();
        // Four x,y pairs for the sound-wave balls, read two values at a time.
        float[] audioVec = new float[]{205 + 210, 190, 96 + 214, 120, 919, 190, 992, 120};
        for (int i = 0; i < audioVec.length / 2; i++) {
            // The replace keeps "big" for odd i and swaps in "small" for even i, so balls 0 and 2
            // are small and balls 1 and 3 are big.
            BaseImage image = new BaseImage("common/record/recordStageEN/img/ball_big.png".replace("big", i % 2 == 1 ? "big" : "small"), Texture.TextureFilter.Linear);
            image.setPosition(audioVec[i * 2], audioVec[i * 2 + 1]);
            audioGroup.addActor(image);
        }
        imgPic = new BaseImage();
        imgText = new TextImage(alphabet);
        // Children added later draw on top, so the score animation and the wave balls cover the
        // picture and letters.
        bgWord.addActors(head, mic, imgPic, imgText, scoreSpine, audioGroup);

        sounds.add("start", "common/record/recordStageEN/sound/svo_start.mp3");
        sounds.add("follow", "common/record/recordStageEN/sound/svo_follow.mp3");
        sounds.add("again", "common/record/recordStageEN/sound/svo_again.mp3");
        sounds.add("mic", "common/sound/sfx_mic.mp3");
        sounds.add("score", "common/record/recordStageEN/sound/sfx_score.mp3");
        sounds.add("passed", "common/record/recordStageEN/sound/sfx_passed.mp3");
        sounds.add("unpassed", "common/record/recordStageEN/sound/sfx_unpassed.mp3");
        sounds.add("in", "common/record/recordStageEN/sound/sfx_in.mp3");
        sounds.add("fail", "common/record/recordStageEN/sound/sfx_fail.mp3");
        sounds.add("excellent1", "common/record/recordStageEN/sound/svo_excellent1.mp3");
        sounds.add("excellent2", "common/record/recordStageEN/sound/svo_excellent2.mp3");
        sounds.add("good1", "common/record/recordStageEN/sound/svo_good1.mp3");
        sounds.add("failure1", "common/record/recordStageEN/sound/svo_encourage1.mp3");
        sounds.add("failure2", "common/record/recordStageEN/sound/svo_encourage2.mp3");
        // The callback is an inner instance of the speech singleton and is registered once below.
        // Every recording in the stage reports through it.
        result = Objects.requireNonNull(speech).new OnResult(true, false, true, 6) {
            @Override
            public void result(boolean pass, int score) {
                Gdx.app.log("RecordStageEn", "result");

                // Stops the wave pulsing that onPlayBackStart started. The next line restores the
                // mic speed that record() scaled to the recording limit.
                stopAudioAnim();

                mic.getSpine().setTimeScale(1);
                mic.playAnim("greenidle", true);
                score(pass, score);
            }

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public void onPlayBackStart() {
                Gdx.app.log("RecordStageEn", "playback");
                // Replaces the looping "huifang" animation that record() queued on track 1 with
                // "huifang1".
                mic.getSpine().getState().clearTrack(1);
                mic.getSpine().getState().addAnimation(1, "huifang1", true, 0);

                startAudioAnim();

                // Recolours every letter of the shown word over one second, with one colour for
                // each score band used by scoreShow: 80 and above, 60 to 79, and below 60.
                ResultBean resultBean = getResultBean();
                if (resultBean != null) {
                    for (int i = 0; i < imgText.imgArray.size; i++) {
                        Color color;
                        if (resultBean.getScore() >= 80) {
                            color = new Color(0x3DEE25FF);
                        } else if (resultBean.getScore() >= 60) {
                            color = new Color(0xFF9600FF);
                        } else {
                            color = new Color(0xFD3B3BFF);
                        }
                        for (int j = 0; j < imgText.imgArray.get(i).getChildren().size; j++) {
                            imgText.imgArray.get(i).getChildren().get(j).addAction(Actions.color(color, 1f));
                        }
                    }
                }
            }

            @Override
            public boolean onError() {
                Gdx.app.log("RecordStageEn", "error");

                // Plays the retry prompt, then records the same word again after three seconds,
                // from the spoken prompt onward.
                sounds.play("again", false);
                mic.addAction(Actions.delay(3, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        record();
                    }
                })));
                return true;
            }
        };
        speech.setOnResult(result);
    }

    @Override
    public void show() {
        super.show();
        // Paired with wake(false) in hide, so the flag is set only while this stage is showing.
        BaseGame.EVENT.wake(true);

        head.playAnim("talk", true);
        // The intro voice plays first; only when it ends does the dog go idle and the first word
        // begin.
        BaseMusic bmBegin = new BaseMusic(this, "common/record/recordStageEN/sound/lvo_begin.mp3");
        bmBegin.play(new Runnable() {
            @Override
            public void run() {
                head.playAnim("idle", true);
                startWord();
            }
        });
    }

    @Override
    public void hide() {
        super.hide();
        BaseGame.EVENT.wake(false);
    }

    /**
     * Squeezes the picture horizontally and the letters vertically to nothing, then writes the
     * score digits into scoreSpine slots and picks an animation pair.
     */
    private void scoreShow(int score) {
        System.out.println("scoreShow : " + score);
        Gdx.app.log("RecordStageEn", "111111111111111111");
        imgPic.addAction(Actions.sequence(
                Actions.scaleTo(1.1f, 1, 0.2f),
                Actions.scaleTo(0, 1, 0.3f)
        ));
        Gdx.app.log("RecordStageEn", "222222222222222");
        // The region prefix follows the score band: "l" for 80 and above, "c" for 60 to 79, "h"
        // below 60.
        String regionName = score >= 80 ? "l" : (score >= 60 ? "c" : "h");
        Gdx.app.log("RecordStageEn", "3333333333333333");
        imgText.addAction(Actions.sequence(
                Actions.scaleTo(1, 1.1f, 0.2f),
                Actions.scaleTo(1, 0, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.log("RecordStageEn", "44444444444444444444");
                        String anim1, anim2;
                        // A three-digit score needs slot 6 as well: slot 6 gets the 1 and slots 5
                        // and 0 both get the 0.
                        if (score == 100) {
                            scoreSpine.getSpine().changeAttachment("6", "5",
                                    scoreAtlas.findRegion(regionName + "1"),
                                    1f, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + "0"),
                                    1f, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("0", "0",
                                    scoreAtlas.findRegion(regionName + "0"),
                                    1f, new Vector2(0, 0));
                            anim1 = "right2";
                            anim2 = "idle3";
                            scoreSpine.playAnim("right2", false, 0, scoreSpine.animRun("idle3", true));
                        } else if (score < 10) {
                            System.out.println(regionName + score);
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + score),
                                    1f, new Vector2(0, 0));
                            anim1 = "wrong2";
                            anim2 = "idle4";
                        } else {
                            // For 73: tens 7 goes to slot 5 as c7, units 3 goes to slot 0 as c3,
                            // and the animations are "right" then the looping "idle2".
                            int tens = score / 10;
                            int units = score % 10;
                            boolean pass = score >= 60;
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + tens),
                                    1f, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("0", "0",
                                    scoreAtlas.findRegion(regionName + units),
                                    1f, new Vector2(0, 0));
                            anim1 = pass ? "right" : "wrong";
                            anim2 = pass ? "idle2" : "idle1";
                        }

                        sounds.play("in", false);

                        scoreSpine.playAnim(anim1, false, 0, scoreSpine.animRun(anim2, true));
                        // Below 60 the learner must pick replay or next, and the buttons appear
                        // after one second. Otherwise the stage moves on by itself after three
                        // seconds and finishes after the last word.
                        if (score < 60) {
                            if (score < 60) {
                                sounds.play("fail", false);
                            }
                            scoreSpine.addAction(Actions.delay(1, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    buttonIn();
                                }
                            })));
                        } else {
                            scoreSpine.addAction(Actions.delay(3, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (++wordIndex >= words.length) {
                                        getOnFinish().run();
                                    } else {
                                        startWord();
                                    }
                                }
                            })));
                        }

                        // Shows the score fully 0.1 s after its animation starts, undoing the
                        // fade-out from startWord.
                        scoreSpine.addAction(Actions.delay(0.1f, Actions.alpha(1f)));
                    }
                })
        ));
    }

    /**
     * Grows the replay button from 0.3 to 1.1 while it fades in, then settles it at 1. The next
     * button does the same 0.2 s later. Touch on scoreSpine is enabled only when the next button
     * finishes, so neither button works while they animate.
     */
    private void buttonIn() {
        btnReplay.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.scaleTo(1.1f, 1.1f, 0.3f),
                        Actions.alpha(1f, 0.3f)
                ),
                Actions.scaleTo(1.0f, 1.0f, 0.2f)
        ));
        btnNext.addAction(Actions.sequence(
                Actions.delay(0.2f),
                Actions.parallel(
                        Actions.scaleTo(1.1f, 1.1f, 0.3f),
                        Actions.alpha(1f, 0.3f)
                ),
                Actions.scaleTo(1.0f, 1.0f, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scoreSpine.setTouchable(Touchable.enabled);
                    }
                })
        ));
    }

    /**
     * clearActions comes first so repeated calls don't stack several forever actions on one ball.
     */
    private void startAudioAnim() {
        for (Actor audio : audioGroup.getChildren()) {
            audio.setOrigin(Align.center);
            audio.clearActions();
            audio.addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1.1f, 1.1f, 0.6f),
                    Actions.scaleTo(1, 1, 0.4f)
            )));
        }
    }

    private void stopAudioAnim() {
        for (Actor audio : audioGroup.getChildren()) {
            // The centre origin keeps the balls growing and shrinking in place.
            audio.setOrigin(Align.center);
            audio.clearActions();
            audio.addAction(Actions.scaleTo(1, 1, 0.2f));
        }
    }

    /**
     * Chooses a voice line by score band. Below 60 it plays one of two encouragements. From 80 it
     * plays one of two praises and shows a ribbon. From 60 to 79 it plays the good line. Only 60
     * and above add to the progress bar; the numeric score alone decides, not pass.
     */
    private void score(boolean pass, int score) {
        if (score < 60) {
            sounds.play("failure" + MathUtils.random(1, 2), false);
            scoreShow(score);
        } else {
            bar.addTimes(true);
            if (score >= 80) {
                Ribbon.show(this);
                sounds.play("excellent" + MathUtils.random(1, 2), false);
            } else {
                // MathUtils.random(1, 1) includes both ends, so it always gives "good1".
                sounds.play("good" + MathUtils.random(1, 1), false);
            }
            scoreShow(score);
        }
    }

    /**
     * Resets the mic, score display and buttons. After 0.5 s it loads the picture for wordIndex
     * and starts the recording sequence while the picture stretches in. The letters are set and
     * unfold only after the picture's 0.5 s grow ends.
     */
    private void startWord() {
        Gdx.app.log("RecordStageEn", "startWord");
        mic.playAnim("idle", true);
        scoreSpine.addAction(Actions.fadeOut(0.5f));
        btnReplay.setScale(0.3f);
        btnReplay.setColor(1, 1, 1, 0);
        btnNext.setScale(0.3f);
        btnNext.setColor(1, 1, 1, 0);
        imgPic.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imgPic.setScale(1);
                        imgPic.setDrawable(imgPath[wordIndex]);
                        Base.setPosInt(imgPic, bgWord.getWidth() * 0.5f, bgWord.getHeight() * 0.65f, Align.center);
                        Base.intPos(imgPic);
                        imgPic.setOrigin(Align.center);
                        // Starts collapsed horizontally so the scale actions that follow unfold it
                        // from the centre.
                        imgPic.setScale(0, 1);
                        record();
                    }
                }),
                Actions.scaleTo(1.1f, 1, 0.3f),
                Actions.scaleTo(1, 1, 0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        imgText.setScale(1);
                        imgText.setWord(words[wordIndex]);
                        Base.setPosInt(imgText, bgWord.getWidth() * 0.5f, bgWord.getHeight() * 0.42f, Align.center);
                        Base.intPos(imgText);
                        imgText.setOrigin(Align.center);
                        // Starts flat vertically and unfolds over 0.5 s, matching the picture's
                        // horizontal unfold.
                        imgText.setScale(1, 0);
                        imgText.addAction(Actions.sequence(
                                Actions.scaleTo(1, 1.1f, 0.3f),
                                Actions.scaleTo(1, 1, 0.2f)
                        ));
                    }
                })
        ));
    }

    /**
     * Builds a timed chain on the mic's actions: the start prompt, 2.2 s, the word's own voice
     * clip, 0.5 s, then on the first word only the follow prompt and 1.8 s more, the mic sound,
     * 0.5 s, and finally recognition.
     */
    private void record() {
        head.playAnim("talk", true);
        sounds.play("start", false);

        mic.addAction(Actions.sequence(
                Actions.delay(2.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wordMusics[wordIndex].play(new Runnable() {
                            @Override
                            public void run() {
                                mic.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        float duration = 0;
                                        if (firstRecord) {
                                            sounds.play("follow", false);
                                            firstRecord = false;
                                            duration = 1.8f;
                                        }
                                        mic.addAction(Actions.sequence(
                                                Actions.delay(duration),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        head.playAnim("idle", true);
                                                        sounds.play("mic", false);
                                                    }
                                                }),
                                                Actions.delay(0.5f),
                                                Actions.run(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The word is read again at this point because
                                                        // wordIndex is shared and the chain runs seconds
                                                        // after record() was called.
                                                        String word = words[wordIndex];
                                                        float duration = getRecordDuration(word);
                                                        // A time scale of 6/duration plays "green" at normal
                                                        // speed for a 6 s limit and at 0.75 speed for an 8 s
                                                        // limit.
                                                        mic.getSpine().setTimeScale(6f / duration);
                                                        mic.playAnim("green", false);
                                                        mic.getSpine().getState().addAnimation(1, "huifang", true, 0);

                                                        // The callback gets the same limit as the mic
                                                        // animation before recognition starts for this word.
                                                        result.setDuration(duration);

                                                        speech.setWords(word);
                                                        speech.start();
                                                    }
                                                })));
                                    }
                                })));
                            }
                        });
                    }
                })));
    }

    /**
     * Returns the recording limit in seconds. Phrases get 8 s for up to eight words and 10 s
     * beyond that; single words get 6 s up to six letters and 7 s beyond. For example, "banana"
     * gives 6, "elephant" gives 7 and "good morning" gives 8.
     */
    private float getRecordDuration(String word) {
        float i;
        if (word.contains(" ")) {
            i = word.split(" ").length;
            i = i <= 8 ? 8 : 10;
        } else {
            i = word.length() <= 6 ? 6 : 7;
        }

        return i;
    }

    @Override
    public int getScore() {
        // Integer percentage of words counted: 3 of 4 gives 300 / 4 = 75. Multiplying before
        // dividing keeps the result from truncating to 0.
        return bar.getTimes() * 100 / bar.getMaxTimes();
    }

    /**
     * Draws a phrase from atlas letter images, with one child group per space-separated word laid
     * left to right. onPlayBackStart reads imgArray to recolour each word's letters.
     */
    private class TextImage extends BaseGroup {
        private TextureAtlas atlas;
        private Array<String> wordArray;
        private Array<BaseGroup> imgArray;

        public TextImage(TextureAtlas atlas) {
            this.atlas = atlas;
            wordArray = new Array();
            imgArray = new Array();
        }

        void setWord(String word) {
            reset();

            String[] words = word.split(" ");
            System.out.println(word);
            for (int i = 0; i < words.length; i++) {
                wordArray.add(words[i]);
                BaseGroup group = new BaseGroup();
                imgArray.add(group);

                char[] chars = words[i].toCharArray();
                for (char aChar : chars) {
                    // An upper-case letter uses its lower-case form plus "_up", so 'A' looks up
                    // "a_up"; any other character looks up itself.
                    BaseImage img = new BaseImage(atlas.findRegion(Character.isUpperCase(aChar) ? Character.toLowerCase(aChar) + "_up" : aChar + ""));
                    // Each letter sits at the group's current width, and the width then grows to
                    // that letter's right edge, so letters line up edge to edge.
                    img.setPosition(group.getWidth(), 0);
                    group.addActor(img);
                    group.setSize(img.getX(Align.right), Math.max(group.getHeight(), img.getHeight()));
                }

                // Words after the first start 20 px past the current width, which gives the gap
                // between words.
                group.setPosition(i == 0 ? 0 : getWidth() + 20, 0);
                addActor(group);
                // Width tracks the last word's right edge, and height keeps the tallest word so
                // far.
                setSize(group.getX(Align.right), Math.max(group.getHeight(), getHeight()));
            }
        }

        void reset() {
            // Zeroing the size matters because setWord places each new word at the current width.
            setSize(0, 0);

            wordArray.clear();

            for (int i = 0; i < imgArray.size; i++) {
                imgArray.get(i).clear();
            }
            imgArray.clear();

            clear();
        }
    }
}
