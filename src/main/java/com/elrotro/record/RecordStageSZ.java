/*
 * Runs a two-phase word-reading stage. The constructor finds each word's picture, word image and
 * voice clip paths by reflection, and asyncLoad builds the actors. If the chapter query returns
 * false, show() starts follow mode first: each word's card opens, its voice plays and the child is
 * recorded, and then the card flips to the picture. After the last word, or straight away when not
 * in follow mode, click mode lays out a grid of small cards; tapping one records again and counts,
 * and the next button finishes once every card is green. The shared state is index, currentCard
 * and isFollowMode, and gameStart gates all input between steps.
 */
package com.elrotro.record;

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

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Assist;
import com.elrotro.widget.SpineGroup;

import java.util.Locale;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class RecordStageSZ extends BaseStage {
    private BaseGroup bg, cardGroup;
    private BaseImage next, cardImg, horn, mic;
    /**
     * One shared speech instance; its result callback is set once in initListener and reused for
     * every recording in both modes.
     */
    private BaseSpeech speech = BaseSpeech.getInstance();
    private TextureAtlas atlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageSZ/img/packer.atlas");
    private BaseSound sound;
    private Card[] cards;
    /**
     * Set by a small card's background tap just before startRecord, and read by the click-mode
     * branch of recordOver.
     */
    private Card currentCard;
    private String[] words, wordPath, imgPath, musicPath;
    /**
     * Starts true when the chapter query returns false; playClickRecord sets it to false, which
     * changes how the timer, gameStart and recordOver behave from then on.
     */
    private boolean isFollowMode;
    private GameBar bar;
    /**
     * Position of the current word in follow mode; it is raised only after a word's picture voice
     * has finished, and it reaches words.length when follow mode ends.
     */
    private int index = 0;
    private TimeListener timeListener;
    private Assist assist;

    /**
     * The words are upper-cased with Locale.ENGLISH so the field names do not depend on the device
     * locale; for example "cat" looks up CAT_IMG_PNG, CAT_WORD_PNG and LVO_CAT_MP3. If any lookup
     * throws, the trace is printed and construction continues with the arrays filled only up to
     * that word.
     */
    public RecordStageSZ(String lessonId, Class lessonRes, String[] words) {
        super(lessonId);
        this.words = words;
        String chapterId = BaseScreen.getScreen().currentChapter().getChapterId();
        isFollowMode = !BaseScreen.getScreen().queryChapterComp(chapterId);
        try {
            Class imgClass = BaseGame.getLessonLoader().loadClass(lessonRes.getName() + "$img");
            Class musicClass = BaseGame.getLessonLoader().loadClass(lessonRes.getName() + "$sound");
            wordPath = new String[words.length];
            imgPath = new String[words.length];
            musicPath = new String[words.length];
            for (int i = 0; i < words.length; i++) {
                imgPath[i] = (String) imgClass.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_IMG_PNG").get(null);
                wordPath[i] = (String) imgClass.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_WORD_PNG").get(null);
                musicPath[i] = (String) musicClass.getDeclaredField("LVO_" + words[i].toUpperCase(Locale.ENGLISH) + "_MP3").get(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void asyncLoad() {
        // The order matters: initBg creates the next, mic, horn, cards, timer and assist that
        // initListener and gameStart(false) use, and all input starts disabled until show() hands
        // control on.
        super.asyncLoad();
        initBg();
        initSound();
        initListener();
        gameStart(false);
    }

    private void initBg() {
        bg=new BaseGroup("common/record/recordStageSZ/img/rgb888_recordStageSZ_bg.png");
        // Follow mode scores each word twice, once when it is read along and once when its small
        // card is first recorded; for example 5 words give 10 in follow mode and 5 otherwise.
        int totalTimes = words.length * (isFollowMode ? 2 : 1);
        bar = new GameBar(this, 0, totalTimes);
        timeListener = new TimeListener(10) {
            @Override
            public void timeUp() {
                // The timer only prompts in click mode: it locks input, plays the prompt through
                // the assist, and re-enables input afterwards, which also restarts the timer.
                if (!isFollowMode) {
                    gameStart(false);
                    assist.show(Assist.AssistType.show, sound, "prompt", 3, null, new Runnable() {
                        @Override
                        public void run() {
                            gameStart(true);
                        }
                    });
                }
            }
        };
        assist = new Assist(this);

        addActors(bg, bar, timeListener, assist);
        BaseSpine spine = new BaseSpine("common/record/recordStageSZ/anim/luy_a.atlas");
        spine.playAnim("idle", true);
        // The card group uses the same centre, 18 px below the middle, so the big card covers the
        // spine.
        Base.setPosInt(spine, bg.getWidth() / 2, bg.getHeight() / 2 - 18, Align.center);
        bg.addActor(spine);

        cardGroup = new BaseGroup();
        TextureAtlas.AtlasRegion bigCard_region = atlas.findRegion("card_big");
        BaseImage bigCard = new BaseImage(bigCard_region);
        cardGroup.setSize(bigCard.getWidth(), bigCard.getHeight());
        cardImg = new BaseImage();
        cardGroup.addActors(bigCard, cardImg);

        cardGroup.setOrigin(Align.center);
        // The card begins collapsed horizontally; every flip scales X between 0 and 1 around the
        // centre.
        cardGroup.setScaleX(0);
        Base.setPosInt(cardGroup, bg.getWidth() / 2, bg.getHeight() / 2 - 18, Align.center);

        cards = new Card[words.length];
        for (int i = 0; i < cards.length; i++) {
            String path = wordPath[i];
            String audio = musicPath[i];
            Card card = new Card(path, audio);
            // Four cards per row, 208 px apart, with each row 224 px lower; for example card 5
            // sits at (520, 189).
            card.setPosition(312 + i % 4 * 208, 413 - i / 4 * 224);
            cards[i] = card;
        }
        TextureAtlas.AtlasRegion region1 = atlas.findRegion("button");
        next = new BaseImage(region1);

        TextureAtlas.AtlasRegion mic_region = atlas.findRegion("ui1");
        mic = new BaseImage(mic_region);
        TextureAtlas.AtlasRegion horn_region = atlas.findRegion("ui2");
        horn = new BaseImage(horn_region);
    }

    private void initSound() {
        sound = new BaseSound(this);
        sound.add("prompt", "common/record/recordStageSZ/sound/svo_prompt.mp3");
        sound.add("tip", "common/record/recordStageSZ/sound/svo_tip.mp3");
        sound.add("praise1", "common/record/recordStageSZ/sound/svo_praise1.mp3");
        sound.add("praise2", "common/record/recordStageSZ/sound/svo_praise2.mp3");
        sound.add("horn", "common/record/recordStageSZ/sound/sfx_horn.mp3");
        sound.add("mic", "common/record/recordStageSZ/sound/sfx_mic.mp3");

        sound.add("next", "common/record/recordStageSZ/sound/sfx_next.mp3");
        sound.add("show", "common/record/recordStageSZ/sound/sfx_show.mp3");
        sound.add("flip", "common/record/recordStageSZ/sound/sfx_flip.mp3");
    }

    private void initListener() {
        // The recording callbacks run the hardware side: at playback start the mic slides off and
        // the horn rises, and when the result arrives the horn drops and recordOver runs 0.5 s
        // later. The recorded flag and score are not used, so every finished recording counts.
        speech.setOnResult(speech.new OnResult(true, false) {

            @Override
            public void onVolumeChanged(int volume) {
            }

            @Override
            public void onPlayBackStart() {
                sound.play("horn", false);
                // The mic and horn each slide 210 px, which matches the 210 px rise in
                // startRecord, so each ends back below the bottom edge before it is removed.
                mic.addAction(sequence(moveBy(0, -210, 0.2f, Interpolation.sineIn), removeActor()));
                Base.setPosInt(horn, getWidth() / 2, 0, Align.top);
                bg.addActor(horn);
                horn.addAction(moveBy(0, 210, 0.3f, Interpolation.sineOut));
            }

            @Override
            public void result(boolean recorded, int score) {
                horn.addAction(sequence(moveBy(0, -210, 0.2f, Interpolation.sineIn), removeActor()));
                bg.addAction(delay(0.5f, run(new Runnable() {
                    @Override
                    public void run() {
                        recordOver();
                    }
                })));
            }
        });

        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first touch pointer acts, so a second finger cannot start a second
                // sequence.
                if (event.getPointer() > 0) {
                    return;
                }
                // Input is locked at once so that taps during the button animation cannot
                // re-enter; it is unlocked again only by the tip assist or not at all when the
                // stage finishes.
                gameStart(false);
                sound.play("next", false);
                // Clears any pending scale on the button, such as the pop from playClickRecord, so
                // the press bounce starts from a clean state.
                next.clearActions();
                next.addAction(sequence(scaleTo(1.2f, 1.2f, 0.1f), scaleTo(1, 1, 0.1f), run(new Runnable() {
                    @Override
                    public void run() {
                        // The stage ends only when every card has been recorded at least once;
                        // otherwise each unrecorded card pulses twice and the tip plays before
                        // input returns.
                        boolean allGreen = true;
                        for (Card card : cards) {
                            if (!card.isClick()) {  //到未点击的卡片闪烁
                                allGreen = false;
                                card.clearActions();
                                card.addAction(repeat(2, sequence(scaleTo(1.2f, 1.2f, 0.1f), scaleTo(1, 1, 0.1f))));
                            }
                        }
                        if (allGreen) {  //全部翻转就下一关
                            getOnFinish().run();
                        } else {
                            assist.show(Assist.AssistType.wrong, sound, "tip", 3, new Runnable() {
                                @Override
                                public void run() {
                                    gameStart(true);
                                }
                            });
                        }
                    }
                })));

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Follow mode plays the first intro and then starts the first word; otherwise the grid
        // appears at once.
        if (isFollowMode) {
            assist.show(Assist.AssistType.show, new BaseMusic(this, "common/record/recordStageSZ/sound/lvo_begin1.mp3"), new Runnable() {
                @Override
                public void run() {
                    playFollowRecord();
                }
            });
        } else {
            playClickRecord();
        }
    }

    /**
     * 启用或禁用点击
     */
    private void gameStart(boolean enable) {
        // Enabling restarts the idle timer and makes the assist touchable only in click mode;
        // disabling resets the timer so that it cannot fire during playback or recording.
        if (enable) {
            next.setTouchable(Touchable.enabled);
            for (Card card : cards) {
                card.setTouchable(Touchable.enabled);
            }
            timeListener.reStart();
            if (!isFollowMode) {
                assist.setTouchable(Touchable.enabled);
            }
        } else {
            next.setTouchable(Touchable.disabled);
            for (Card card : cards) {
                card.setTouchable(Touchable.disabled);
            }
            timeListener.reset();
            assist.setTouchable(Touchable.disabled);
        }
    }

    /**
     * 开始录音：话筒上移后开始识别
     */
    private void startRecord() {
        // The prompt is stopped so it cannot play over the recording. The mic starts with its top
        // at the bottom edge and rises 210 px, and recognition starts only after the slide ends.
        sound.stop("prompt");
        sound.play("mic", false);
        Base.setPosInt(mic, getWidth() / 2, 0, Align.top);
        bg.addActor(mic);
        mic.addAction(sequence(moveBy(0, 210, 0.3f, Interpolation.sineOut), run(new Runnable() {
            @Override
            public void run() {
                speech.start();
            }
        })));
    }

    /**
     * 录音结束：跟读模式翻卡并播放读音，点读模式给卡片计数
     */
    private void recordOver() {
        // In follow mode the card waits 1 s, collapses, swaps to the picture for the same index,
        // reopens and plays the same clip. Only when that clip ends is index raised, so every step
        // before that refers to one word. After that the card closes and is removed, and 3 s later
        // the next word or click mode begins.
        if (isFollowMode) {
            cardGroup.addAction(sequence(delay(1.0f), run(new Runnable() {
                @Override
                public void run() {
                    sound.play("flip", false);
                }
            }), scaleTo(0, 1, 0.3f, Interpolation.sineOut), run(new Runnable() {
                @Override
                public void run() {
                    cardImg.setDrawable(imgPath[index]);
                    Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
                }
            }), scaleTo(1, 1, 0.3f, Interpolation.sineOut), run(new Runnable() {
                @Override
                public void run() {
                    BaseMusic music = new BaseMusic(RecordStageSZ.this, musicPath[index]);
                    music.play(new Runnable() {
                        @Override
                        public void run() {
                            index++;
                            bar.addTimes(true);
                            cardGroup.addAction(sequence(delay(1), scaleTo(0, 1, 0.3f, Interpolation.sineOut), removeActor()));
                            bg.addAction(delay(3, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (index >= words.length) {
                                        playClickRecord();
                                    } else {
                                        playFollowRecord();
                                    }
                                }
                            })));
                        }
                    });
                }
            })));
        } else {
            // The tapped card was enlarged to 1.2 before recording and is restored here. Its
            // counter rises on every recording, but the bar is credited only on the first one,
            // when the card turns green.
            currentCard.clearActions();
            currentCard.addAction(scaleTo(1, 1, 0.2f));
            currentCard.addCount();
            if (!currentCard.isClick()) {
                currentCard.setClick(true);
                bar.addTimes(true);
            }
            // MathUtils.random(1, 2) includes both ends, so "praise1" or "praise2" is picked.
            assist.show(Assist.AssistType.right, sound, "praise" + MathUtils.random(1, 2), 2, new Runnable() {
                @Override
                public void run() {
                    gameStart(true);
                }
            });
        }
    }

    /**
     * 跟读录音
     */
    private void playFollowRecord() {
        // Shows the word image on the big card and opens it from zero width. It plays the word
        // clip and starts recording 0.5 s after the clip ends. The group is added again for each
        // word because recordOver removes it at the end of the flip.
        cardImg.setDrawable(wordPath[index]);
        Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
        cardGroup.setScale(0, 1);
        cardGroup.addAction(sequence(scaleTo(1, 1, 0.4f, Interpolation.sineOut), run(new Runnable() {
            @Override
            public void run() {
                BaseMusic music = new BaseMusic(RecordStageSZ.this, musicPath[index]);
                music.play(new Runnable() {
                    @Override
                    public void run() {
                        bg.addAction(delay(0.5f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                startRecord();
                            }
                        })));
                    }
                });
            }
        })));
        bg.addActor(cardGroup);
    }

    /**
     * 点读
     */
    private void playClickRecord() {
        // The intro is chosen before isFollowMode is cleared, so begin2 plays after follow mode
        // and begin3 plays when the stage starts in click mode.
        assist.show(Assist.AssistType.show, new BaseMusic(this, isFollowMode ? "common/record/recordStageSZ/sound/lvo_begin2.mp3" : "common/record/recordStageSZ/sound/lvo_begin3.mp3"), new Runnable() {
            @Override
            public void run() {
                gameStart(true);
            }
        });
        isFollowMode = false;
        // The button's bottom-right corner sits 22 px up and as far right as the right offset
        // allows, but never past x 1340.
        next.setPosition(Math.min(1340, getOffset(Align.right)), 22, Align.bottomRight);
        next.setOrigin(Align.center);
        next.addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f), scaleTo(1, 1, 0.2f)));
        // Puts the button just below the assist in drawing order so the assist stays on top.
        getRoot().addActorBefore(assist, next);
        for (int i = 0; i < cards.length; i++) {
            cards[i].setScale(0.5f);
            cards[i].setColor(1, 1, 1, 0);
            // The cards appear one after another, each 0.2 s later than the one before, starting
            // faded out at half size and popping past full size.
            cards[i].addAction(sequence(delay(0.2f * i), run(new Runnable() {
                @Override
                public void run() {
                    sound.play("show", false);
                }
            }), parallel(scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut), fadeIn(0.2f)), scaleTo(1, 1, 0.2f)));
            bg.addActor(cards[i]);
        }
    }

    @Override
    public int getScore() {
        // Integer division truncates the percentage; for example 7 of 8 gives 87, and the clamp
        // keeps the result within 0 to 100.
        return MathUtils.clamp(bar.getRightTimes() * 100 / bar.getMaxTimes(), 0, 100);
    }

    /**
     * A small grid card made of a background that turns green once recorded, the word image, a
     * speaker animation that replays the word, and a two-digit counter.
     */
    private class Card extends BaseGroup {
        private int count;
        private boolean isClick;
        private SpineGroup voice;
        private BaseImage bg, img, one, ten;
        private String musicPath;

        Card(String wordPath, String musicPath) {
            this.musicPath = musicPath;
            isClick = false;
            bg = new BaseImage(RecordStageSZ.this.atlas.findRegion("card_small"));
            setSize(bg.getWidth(), bg.getHeight());
            setOrigin(Align.center);
            img = new BaseImage(wordPath, Texture.TextureFilter.Linear);
            img.setScale(0.42f);
            img.setOrigin(Align.center);
            Base.setPosInt(img, getWidth() / 2, getHeight() / 2, Align.center);
            voice = new SpineGroup("common/record/recordStageSZ/anim/laba.atlas");
            voice.setSizeToSpine();
            voice.playAnim("idle", false);
            voice.setPosition(18, 149);
            one = new BaseImage();
            ten = new BaseImage();
            addActors(bg, img, voice, one, ten);
            setCount(0);//根据点击的次数更新数字

            initListener();
        }

        void setCount(int count) {
            // The counter holds only two digits, so it is clamped to 0–99. For example 37 shows
            // "no7" as ones and "no3" as tens, and values below 10 clear the tens image.
            this.count = MathUtils.clamp(count, 0, 99);
            if (this.count < 10) {
                one.setDrawable(RecordStageSZ.this.atlas.findRegion("no" + this.count));
                ten.setDrawable((Drawable) null);
            } else {
                one.setDrawable(RecordStageSZ.this.atlas.findRegion("no" + this.count % 10));
                ten.setDrawable(RecordStageSZ.this.atlas.findRegion("no" + this.count / 10));
            }
            // The ones digit's bottom-right corner is pinned at (148, 17), and the tens digit is
            // right-aligned 2 px left of the ones digit's left edge.
            one.setPosition(148, 17, Align.bottomRight);
            ten.setPosition(one.getX() - 2, one.getY(), Align.bottomRight);
        }

        void addCount() {
            setCount(count + 1);
        }

        void setClick(boolean click) {
            // Only true changes the background to green; passing false clears the flag but leaves
            // the background as it is.
            if (click) {
                bg.setDrawable(RecordStageSZ.this.atlas.findRegion("card_small_green"));
            }
            isClick = click;
        }

        boolean isClick() {
            return isClick;
        }

        private void initListener() {
            // The speaker loops its talking animation while the clip plays. At the end the loop
            // flag on track 0 is turned off so the current cycle finishes and stops, and then
            // input returns.
            voice.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) {
                        return;
                    }
                    gameStart(false);
                    voice.playAnim("idle2", true);
                    BaseMusic music = new BaseMusic(RecordStageSZ.this, musicPath);
                    music.play(new Runnable() {
                        @Override
                        public void run() {
                            voice.getSpine().getState().getCurrent(0).setLoop(false);
                            gameStart(true);
                        }
                    });
                }
            });
            // Makes the word image ignore hits, so taps on it fall through to the background
            // listener below.
            img.setTouchable(Touchable.disabled);
            bg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) {
                        return;
                    }
                    gameStart(false);
                    // Brings the card to the front so its 1.2 enlargement draws over its
                    // neighbours before recording starts.
                    toFront();
                    currentCard = Card.this;
                    currentCard.addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f), run(new Runnable() {
                        @Override
                        public void run() {
                            startRecord();
                        }
                    })));
                }
            });
        }
    }

    /**
     * A 14-segment level meter that eases its shown level toward the last value given to
     * setVolume, clamped to 0–maxVolume.
     */
    private class Volume extends BaseGroup {
        private float currentVolume;
        private float targetVolume;
        private float maxVolume;
        private BaseImage[] lines_bg;
        private BaseImage[] lines_fg;
        private float speed;

        Volume(float maxVolume) {
            this.maxVolume = maxVolume;
            BaseImage bg = new BaseImage(atlas.findRegion("bank"));
            setSize(bg.getWidth(), bg.getHeight());
            BaseImage dian1 = new BaseImage(atlas.findRegion("dian1"));
            BaseImage dian2 = new BaseImage(atlas.findRegion("dian2"));
            dian1.setPosition(17, 28);
            dian2.setPosition(17, 415);
            addActors(bg, dian1, dian2);
            lines_bg = new BaseImage[14];
            lines_fg = new BaseImage[lines_bg.length];
            for (int i = 0; i < lines_bg.length; i++) {
                if (i == lines_bg.length - 1) {
                    lines_bg[i] = new BaseImage(atlas.findRegion("dian2"));
                    lines_bg[i].setPosition(17, 415);
                    lines_fg[i] = new BaseImage(atlas.findRegion("dian1"));
                    lines_fg[i].setPosition(17, 415);
                } else {
                    lines_bg[i] = new BaseImage(atlas.findRegion("liang2"));
                    // The first 13 segments are stacked 25 px apart starting at y 90, and the last
                    // one uses the dot images at the same spot as the top dot.
                    lines_bg[i].setPosition(25, i * 25 + 90);
                    lines_fg[i] = new BaseImage(atlas.findRegion("liang1"));
                    lines_fg[i].setPosition(25, i * 25 + 90);
                }
                lines_fg[i].setVisible(false);
                addActors(lines_bg[i], lines_fg[i]);
            }
            // The rate is chosen so that a full sweep from 0 to maxVolume takes 0.5 s.
            speed = maxVolume / 0.5f;
        }

        void setVolume(float volume) {
            targetVolume = MathUtils.clamp(volume, 0, maxVolume);
        }

        float getMaxVolume() {
            return maxVolume;
        }


        @Override
        public void act(float delta) {
            super.act(delta);
            // Moves the shown level toward the target by speed times delta without overshooting,
            // then lights that share of the segments. For example, at half of maxVolume it lights
            // (int)(0.5 × 14) = 7 segments, 0–6, and shows the background for the rest.
            if (currentVolume != targetVolume) {
                if (currentVolume > targetVolume) {
                    currentVolume -= speed * delta;
                    if (currentVolume < targetVolume) {
                        currentVolume = targetVolume;
                    }
                } else {
                    currentVolume += speed * delta;
                    if (currentVolume > targetVolume) {
                        currentVolume = targetVolume;
                    }
                }
                int flag = (int) (currentVolume / maxVolume * lines_bg.length);
                for (int i = 0; i < lines_bg.length; i++) {
                    lines_fg[i].setVisible(i < flag);
                    lines_bg[i].setVisible(i >= flag);
                }
            }
        }
    }

    private class SoundWave extends BaseGroup {
        private float cycleTime;
        private float amplitude;
        private int barCount;

        /**
         * Keeps the cycle time, amplitude and bar count it is given; it adds no child actors.
         */
        public SoundWave(String path, float cycleTime, float amplitude, int barCount, float width, float height) {
            this.cycleTime = cycleTime;
            this.amplitude = amplitude;
            this.barCount = barCount;
        }
    }
}
