/*
 * Runs a word-recording stage: the constructor looks up each word's picture, word image and voice
 * clip by reflection, then builds a layered spine backdrop, a volume meter, a flip card and a grid
 * of small cards. asyncLoad creates the progress bar, sounds and listeners and locks input, and
 * show then starts either a follow-read pass or the click pass. In the follow pass each word is
 * shown, voiced, recorded, played back and flipped to its picture, one word per index step; the
 * click pass lets the player record any card and press next once every card has been read. Speech
 * callbacks drive the animations between steps, gameStart gates all input, and getScore turns the
 * bar's count into a 0 to 100 score.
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
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Assist;
import com.elrotro.widget.SpineGroup;

import java.util.Locale;
import java.util.Objects;

public class RecordStageNZ extends BaseStage {
    private BaseSpeech speech = BaseSpeech.getInstance();
    private BaseImage horn;
    private BaseImage mic;
    /**
     * Set between the playback-start and result callbacks; while it is set, live volume updates
     * are ignored so the meter stays at zero.
     */
    private boolean isPlayBack = false;
    private Volume volumeBar;
    private TextureAtlas atlas;
    private BaseImage next;
    private Assist assist;//辅助教学

    private BaseGroup bg;
    /**
     * Filled in add order, not construction order: 0 backdrop, 1 earphone, 2 mic, 3 speaker, 4
     * light, 5 table, 6 star. Later code reaches them by these indices.
     */
    private Array<BaseSpine> bgSpines;
    private BaseSpine yinfu;
    private BaseGroup cardGroup;
    private BaseImage cardImg;
    private BaseSound sound;
    private TimeListener timeListener;
    /**
     * Follow-pass position in words. It advances only after the current word's voice clip finishes
     * in recordOver, and once it reaches words.length the click pass starts.
     */
    private int index = 0;


    private GameBar bar;
    private String[] words;
    private String[] wordPath;
    private String[] imgPath;
    private String[] musicPath;
    private Card[] cards;
    /**
     * Card whose background was last tapped; the click branch of recordOver scales it back and
     * counts the reading on it.
     */
    private Card currentCard;
    private boolean isFollowMode;//是否跟读

    /**
     * r names a lesson class whose nested img and sound classes hold the asset paths as static
     * String fields.
     */
    public RecordStageNZ(String chapterId, Class<?> r, String[] words) {
        super(chapterId);
        this.atlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageNZ/img/packer.atlas");
        this.words = words;

        BaseScreen.getScreen().currentChapter().getChapterId();
        isFollowMode = false;

        try {
            // Nested classes are loaded through the lesson class loader by binary name, so r's
            // nested class img is requested as r's name plus "$img".
            Class<?> wordClz = BaseGame.getLessonLoader().loadClass(r.getName() + "$img");
            Class<?> voiceClz = BaseGame.getLessonLoader().loadClass(r.getName() + "$sound");
            wordPath = new String[words.length];
            imgPath = new String[words.length];
            musicPath = new String[words.length];
            for (int i = 0; i < words.length; i++) {
                // Field names come from the upper-cased word: for a word "cat" the fields read are
                // CAT_IMG_PNG, CAT_WORD_PNG and LVO_CAT_MP3. Locale.ENGLISH keeps the upper-casing
                // the same on every device locale.
                imgPath[i] = (String) wordClz.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_IMG_PNG").get(null);
                wordPath[i] = (String) wordClz.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_WORD_PNG").get(null);
                musicPath[i] = (String) voiceClz.getDeclaredField("LVO_" + words[i].toUpperCase(Locale.ENGLISH) + "_MP3").get(null);
            }
        } catch (Exception e) {
            // Any lookup failure is only printed; construction continues with whatever path
            // entries were filled before it.
            e.printStackTrace();
        }

        bg = new BaseGroup();
        bg.setSize(getWidth(), getHeight());

        bgSpines = new Array<>();
        BaseSpine bgSpineBg = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_04.atlas");
        BaseSpine bgSpineLight = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_02.atlas");
        BaseSpine bgSpineEarphone = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_05.atlas");
        BaseSpine bgSpineMic = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_01.atlas");
        BaseSpine bgSpineSpeaker = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_03.atlas");
        BaseSpine bgSpineTable = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_02a.atlas");
        BaseSpine bgSpineStar = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/luyin_star.atlas");
        bgSpines.add(bgSpineBg);
        bgSpines.add(bgSpineEarphone);
        bgSpines.add(bgSpineMic);
        bgSpines.add(bgSpineSpeaker);
        bgSpines.add(bgSpineLight);
        bgSpines.add(bgSpineTable);
        bgSpines.add(bgSpineStar);


        // All layers share the group's centre and loop the idle animation until a recording result
        // switches them.
        for (int i = 0; i < bgSpines.size; i++) {
            bgSpines.get(i).setPosition(bg.getX(Align.center), bg.getY(Align.center));
            bgSpines.get(i).playAnim("danka_idle", true);
            bg.addActors(bgSpines.get(i));
        }

        // Calling toBack on the table first and then on the backdrop leaves the backdrop lowest
        // and the table just above it.
        bgSpineTable.toBack();
        bgSpineBg.toBack();

        // The mic layer starts 250 below centre; startRecord slides it up by 250 and playback
        // start slides it back down.
        bgSpines.get(2).setPosition(bg.getX(Align.center), bg.getY(Align.center) - 250);

        // Note animation shown only for the 4.5 seconds after a recording result.
        yinfu = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/yinfu.atlas");
        bg.addActors(yinfu);
        yinfu.setPosition(bg.getX(Align.center), bg.getY(Align.center));
        yinfu.playAnim("danka", true);
        yinfu.setVisible(false);

        // Meter scale is 0 to 100, so speech volume values are clamped into that range by
        // setVolume.
        volumeBar = new Volume(100);
        bg.addActors(volumeBar);
        volumeBar.setPosition(1200, 150);

        cardGroup = new BaseGroup();
        BaseImage cardBig = new BaseImage(atlas.findRegion("card_big"));
        cardGroup.setSize(cardBig.getWidth(), cardBig.getHeight());
        cardImg = new BaseImage();
        cardGroup.addActors(cardBig, cardImg);
        cardGroup.setOrigin(Align.center);
        // Zero horizontal scale hides the big card until a follow step opens it with a scale-X
        // animation.
        cardGroup.setScaleX(0);
        Base.setPosInt(cardGroup, bg.getWidth() / 2f, bg.getHeight() / 2f - 18, Align.center);

        cards = new Card[words.length];
        for (int i = 0; i < cards.length; i++) {
            Card card = new Card(wordPath[i], musicPath[i]);
            // Four columns 208 apart, rows 224 apart going down: card 5 sits in column 1, row 1,
            // at x = 208 + 312 = 520 and y = 413 - 224 = 189.
            card.setPosition(i % 4 * 208 + 312, 413 - i / 4 * 224);
            cards[i] = card;
        }
    }

    @Override
    public void asyncLoad() {
        // initBg must run before initListener and gameStart, since they use next, timeListener and
        // assist, which initBg creates.
        super.asyncLoad();
        initBg();
        initSound();
        initListener();
        gameStart(false);
    }

    private void initBg() {
        // In follow mode each word can be counted twice, once in the follow pass and once when its
        // card is first clicked; otherwise once per word.
        int maxTimes = (isFollowMode ? 2 : 1) * words.length;
        bar = new GameBar(this, 0, maxTimes);

        timeListener = new TimeListener(10) {
            @Override
            public void timeUp() {
            }
        };

        assist = new Assist(this);
        // Add order sets draw order: backdrop at the bottom, assist overlay on top.
        addActors(bg, bar, timeListener, assist);

        TextureAtlas.AtlasRegion region = atlas.findRegion("button");
        next = new BaseImage(region);

        TextureAtlas.AtlasRegion region1 = atlas.findRegion("ui1");
        mic = new BaseImage(region1);

        TextureAtlas.AtlasRegion region2 = atlas.findRegion("ui2");
        horn = new BaseImage(region2);
    }

    private void initSound() {
        sound = new BaseSound(this);
        sound.add("prompt", "common/record/recordStageNZ/sound/svo_prompt.mp3");
        sound.add("tip", "common/record/recordStageNZ/sound/svo_tip.mp3");
        sound.add("praise1", "common/record/recordStageNZ/sound/svo_praise1.mp3");
        sound.add("praise2", "common/record/recordStageNZ/sound/svo_praise2.mp3");

        sound.add("horn", "common/record/recordStageNZ/sound/sfx_horn.mp3");
        sound.add("mic", "common/record/recordStageNZ/sound/sfx_mic.mp3");
        sound.add("next", "common/record/recordStageNZ/sound/sfx_next.mp3");
        sound.add("show", "common/record/recordStageNZ/sound/sfx_show.mp3");
        sound.add("flip", "common/record/recordStageNZ/sound/sfx_flip.mp3");
        sound.add("light", "common/record/recordStageNZ/sound/sfx_light.mp3");
    }

    private void initListener() {
        // Receives the speech engine's playback, volume and result events for every recording
        // started by startRecord.
        BaseSpeech.OnResult onResult = Objects.requireNonNull(speech).new OnResult(true, false) {
            @Override
            public void result(boolean pass, int score) {
                isPlayBack = false;
                horn.addAction(Actions.sequence(
                        Actions.moveBy(0, -250, .2f,Interpolation.sineIn),
                        Actions.removeActor()));
                sound.play("light", false);
                // The loop stops before the last layer, so the star layer keeps idling.
                for (int i = 0; i < bgSpines.size - 1; i++) {
                    bgSpines.get(i).playAnim("danka", true);
                }
                // Overrides the danka animation the loop just gave the table layer.
                bgSpines.get(5).playAnim("a8", true);
                yinfu.setVisible(true);
                // After 4.5 seconds the stage moves on and all layers, star included, return to
                // idle.
                bg.addAction(Actions.delay(4.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        recordOver();
                        for (int i = 0; i < bgSpines.size; i++) {
                            bgSpines.get(i).playAnim("danka_idle", true);
                        }
                        yinfu.setVisible(false);
                    }
                })));
            }

            @Override
            public void onPlayBackStart() {
                isPlayBack = true;
                // Zeroing the meter here, together with isPlayBack, keeps it empty during
                // playback.
                volumeBar.setVolume(0);
                sound.play("horn", false);
                bgSpines.get(2).toFront();
                // Slides the mic layer back down by the 250 it rose in startRecord.
                bgSpines.get(2).addAction(
                        Actions.sequence(Actions.moveBy(0, -250, .2f, Interpolation.sineIn)));
                // With its top at y 0 the horn starts just below the stage edge; the 250 move
                // brings it into view.
                Base.setPosInt(horn, RecordStageNZ.this.getWidth() / 2f, 0, Align.top);
                bg.addActor(horn);
                horn.addAction(Actions.moveBy(0, 250, .3f, Interpolation.sineOut));
            }

            @Override
            public void onVolumeChanged(int volume) {
                if (!isPlayBack) volumeBar.setVolume(volume);
            }
        };

        onResult.setDuration(3);
        speech.setOnResult(onResult);


        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first touch pointer counts, so extra fingers cannot trigger a second
                // start.
                if (event.getPointer() > 0) return;
                // Input stays locked until either the finish callback runs or the assist hint
                // ends.
                gameStart(false);
                sound.play("next", false);
                next.clearActions();
                next.addAction(Actions.sequence(
                        Actions.scaleTo(1.2f, 1.2f, 0.1f),
                        Actions.scaleTo(1, 1, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // flag stays true only if every card has been read at least once;
                                // each unread card pulses twice as a hint.
                                boolean flag = true;
                                for (Card card : cards) {
                                    if (!card.isClick) {
                                        flag = false;
                                        card.clearActions();
                                        card.addAction(Actions.repeat(2,
                                                Actions.sequence(
                                                        Actions.scaleTo(1.2f, 1.2f, 0.1f),
                                                        Actions.scaleTo(1, 1, 0.1f)
                                                )));
                                    }
                                }

                                // All cards read ends the stage through the base stage's finish
                                // callback.
                                if (flag) {
                                    getOnFinish().run();
                                } else {
                                    // Plays the tip prompt with the wrong-answer assist, then
                                    // unlocks input again.
                                    assist.show(Assist.AssistType.wrong, sound, "tip", 3, new Runnable() {
                                        @Override
                                        public void run() {
                                            gameStart(true);
                                        }
                                    });
                                }
                            }
                        })
                ));
            }
        });
    }

    /**
     * Single switch for player input: true enables next, every card and the assist and restarts
     * the timer; false disables them and resets the timer.
     */
    private void gameStart(boolean on) {
        if (on) {
            next.setTouchable(Touchable.enabled);
            for (Card card : cards) {
                card.setTouchable(Touchable.enabled);
            }
            timeListener.reStart();
            // The assist stays untouchable throughout the follow pass.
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
     * Shows the mic and starts speech capture; capture begins only after the mic layer finishes
     * its 0.3 second slide up.
     */
    private void startRecord() {
        sound.stop("prompt");
        sound.play("mic", false);
        // Top aligned at y 0 places the mic image just below the bottom edge.
        Base.setPosInt(mic, getWidth() / 2, 0, Align.top);
        bg.addActor(mic);
        bgSpines.get(2).toFront();

        bgSpines.get(2).addAction(Actions.sequence(Actions.moveBy(0, 250, .3f, Interpolation.sineOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        speech.start();
                    }
                })));
    }

    /**
     * Called 4.5 seconds after each recording result. In follow mode it flips the big card to the
     * word's picture, voices the word and then moves to the next word or to the click pass;
     * otherwise it credits the tapped card.
     */
    private void recordOver() {

        if (isFollowMode) {
            cardGroup.addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("flip", false);
                        }
                    }),

                    // 翻转
                    Actions.scaleTo(0, 1, .3f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Scale-X to 0 and back to 1 around this swap makes the card appear to
                            // flip over to the picture.
                            cardImg.setDrawable(imgPath[index]);
                            Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
                        }
                    }),
                    Actions.scaleTo(1, 1, .3f, Interpolation.sineOut),

                    // 单词配音
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // musicPath is read before index is incremented, so the clip matches
                            // the picture just shown.
                            BaseMusic music = new BaseMusic(RecordStageNZ.this, RecordStageNZ.this.musicPath[RecordStageNZ.this.index]);
                            music.play(new Runnable() {
                                @Override
                                public void run() {
                                    // index counts the finished word first, so the check below
                                    // sees the new count: with 3 words, after the third word index
                                    // is 3 and the click pass starts.
                                    index++;
                                    bar.addTimes(true);
                                    cardGroup.addAction(Actions.sequence(
                                            Actions.delay(1),
                                            Actions.scaleTo(0, 1, .3f, Interpolation.sineOut),
                                            Actions.removeActor()
                                    ));
                                    bg.addAction(Actions.delay(3, Actions.run(new Runnable() {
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
                    })
            ));
        } else {
            // Undoes the 1.2 enlargement the card got when tapped.
            currentCard.clearActions();
            currentCard.addAction(Actions.scaleTo(1, 1, .2f));

            // The repeat counter grows on every recording, but the bar is credited only on the
            // first one per card.
            currentCard.addCount();
            if (!currentCard.isClick) {
                currentCard.setClick(true);
                bar.addTimes(true);
            }
            // MathUtils.random(1, 2) is inclusive, so praise1 and praise2 are both possible.
            assist.show(Assist.AssistType.right, sound, "praise" + MathUtils.random(1, 2), 2, new Runnable() {
                @Override
                public void run() {
                    gameStart(true);
                }
            });
        }
    }

    /**
     * Opens the big card on the word image for words[index], plays that word's voice clip, and
     * starts recording half a second after the clip ends.
     */
    private void playFollowRecord() {
        cardImg.setDrawable(wordPath[index]);
        Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
        cardGroup.setScale(0, 1);
        cardGroup.addAction(Actions.sequence(
                Actions.scaleTo(1, 1, .4f, Interpolation.sineOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        BaseMusic music = new BaseMusic(RecordStageNZ.this, RecordStageNZ.this.musicPath[RecordStageNZ.this.index]);
                        music.play(new Runnable() {
                            @Override
                            public void run() {
                                bg.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        startRecord();
                                    }
                                })));
                            }
                        });
                    }
                }))
        );
        // The card is attached to the backdrop group each step because the end of recordOver
        // removes it.
        bg.addActor(cardGroup);
        // Raises the light layer above the freshly added card.
        bgSpines.get(4).toFront();
    }


    /**
     * Starts the click pass: plays the intro clip, then enables input, and animates the next
     * button and every card into place.
     */
    private void playClickRecord() {
        // The intro clip choice reads isFollowMode before the line below clears it, so coming from
        // the follow pass plays begin2 and a direct start plays begin3.
        assist.show(Assist.AssistType.show, new BaseMusic(this,
                        isFollowMode ? "common/record/recordStageNZ/sound/lvo_begin2.mp3" : "common/record/recordStageNZ/sound/lvo_begin3.mp3"),
                new Runnable() {
                    @Override
                    public void run() {
                        gameStart(true);
                    }
                }
        );
        isFollowMode = false;

        next.setPosition(Math.min(1340, getOffset(Align.right)), 22, Align.bottomRight);
        next.setOrigin(Align.center);
        next.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, .2f),
                Actions.scaleTo(1f, 1f, .2f)
        ));

        // 按钮层级放上层
        getRoot().addActorBefore(assist, next);
        // 每张牌间隔0.2s入场
        for (int i = 0; i < cards.length; i++) {
            // Each card starts half size and transparent, then pops to 1.2 while fading in and
            // settles at 1; card 3 starts at 0.6 seconds.
            cards[i].setScale(.5f);
            cards[i].setColor(1, 1, 1, 0);
            cards[i].addAction(Actions.sequence(
                    Actions.delay(i * .2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("show", false);
                        }
                    }),
                    Actions.parallel(
                            Actions.scaleTo(1.2f, 1.2f, .2f, Interpolation.sineOut),
                            Actions.fadeIn(.2f)
                    ),
                    Actions.scaleTo(1f, 1f, .2f)
            ));
            bg.addActor(cards[i]);
        }
    }

    @Override
    public void show() {
        // In follow mode the intro clip plays before the first word; otherwise the click pass
        // starts straight away.
        super.show();
        if (isFollowMode) {
            assist.show(Assist.AssistType.show, new BaseMusic(RecordStageNZ.this, "common/record/recordStageNZ/sound/lvo_begin1.mp3"), new Runnable() {
                @Override
                public void run() {
                    playFollowRecord();
                }
            });
        } else {
            playClickRecord();
        }
    }

    @Override
    public int getScore() {
        // Integer division truncates before clamping: 3 right out of 8 gives 300 / 8 = 37.
        return MathUtils.clamp(bar.getRightTimes() * 100 / bar.getMaxTimes(), 0, 100);
    }

    private class SoundWave extends BaseGroup {
        private float cycleTime;
        private float amplitude;
        private int barCount;

        public SoundWave(String path, float cycleTime, float amplitude, int barCount, float width, float height) {
            this.cycleTime = cycleTime;
            this.amplitude = amplitude;
            this.barCount = barCount;
        }
    }

    /**
     * Segmented volume meter that eases its displayed level toward the last value set, at a speed
     * that covers the full range in half a second.
     */
    private class Volume extends BaseGroup {

        private BaseImage[] lines_bg;
        private BaseImage[] lines_fg;
        private float currentVolume;
        private float targetVolume;
        private float maxVolume;
        private float speed;

        Volume(float maxVolume) {
            this.maxVolume = maxVolume;
            BaseImage bg = new BaseImage(atlas.findRegion("bank"));
            setSize(bg.getWidth(), bg.getHeight());
            BaseImage point1 = new BaseImage(atlas.findRegion("dian1"));
            BaseImage point2 = new BaseImage(atlas.findRegion("dian2"));
            point1.setPosition(17, 28);
            point2.setPosition(17, 415);

            addActors(bg, point1, point2);

            // Fourteen segments: thirteen bars stacked from the bottom and a dot at the top as the
            // last one.
            lines_bg = new BaseImage[14];
            lines_fg = new BaseImage[14];

            for (int i = 0; i < lines_bg.length; i++) {
                // The top segment is the dot, drawn at the same spot as point2.
                if (i == lines_bg.length - 1) {
                    lines_bg[i] = new BaseImage(atlas.findRegion("dian2"));
                    lines_bg[i].setPosition(17, 415);
                    lines_fg[i] = new BaseImage(atlas.findRegion("dian1"));
                    lines_fg[i].setPosition(17, 415);
                } else {
                    lines_bg[i] = new BaseImage(atlas.findRegion("liang2"));
                    // Bars are 25 apart from y 90, so bar 12 sits at y 390 under the top dot at
                    // 415.
                    lines_bg[i].setPosition(25, i * 25 + 90);
                    lines_fg[i] = new BaseImage(atlas.findRegion("liang1"));
                    lines_fg[i].setPosition(25, i * 25 + 90);
                }
                lines_fg[i].setVisible(false);
                addActors(lines_bg[i], lines_fg[i]);
            }

            // Units per second: with a maximum of 100 the speed is 200, so a full sweep takes 0.5
            // seconds.
            speed = maxVolume / .5f;
        }

        void setVolume(float v) {
            // Only sets the target; act moves the shown level toward it frame by frame.
            targetVolume = MathUtils.clamp(v, 0, maxVolume);
        }

        float getMaxVolume() {
            return maxVolume;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Nothing is recomputed once the level has reached its target; the constructor's
            // visibility already matches level zero.
            if (currentVolume != targetVolume) {
                if (currentVolume > targetVolume) {
                    // Steps toward the target and snaps to it on overshoot, so the level never
                    // oscillates.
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

                // Number of lit segments from the bottom: level 50 of 100 gives (int) (0.5 * 14) =
                // 7, lighting segments 0 to 6; only the full maximum lights the top dot.
                int up = (int) (currentVolume / maxVolume * lines_bg.length);
                for (int i = 0; i < lines_bg.length; i++) {
                    // Each segment shows exactly one of its lit or unlit images.
                    lines_fg[i].setVisible(i < up);
                    lines_bg[i].setVisible(i >= up);
                }
            }
        }
    }

    /**
     * Small word card for the click pass: its speaker icon plays the word, tapping the card
     * records it, and a two-digit counter shows how many times it was recorded.
     */
    private class Card extends BaseGroup {
        private int count;
        private String musicPath;
        private boolean isClick;
        private BaseImage bg;
        private BaseImage img;
        private SpineGroup voice;
        private BaseImage one;
        private BaseImage ten;

        Card(String wordPath, String musicPath) {
            this.musicPath = musicPath;
            isClick = false; // 是否读过单词

            bg = new BaseImage(atlas.findRegion("card_small"));
            setSize(bg.getWidth(), bg.getHeight());
            setOrigin(Align.center);

            img = new BaseImage(wordPath, Texture.TextureFilter.Linear);
            // The word image is drawn at 0.42 scale around its centre to fit the small card.
            img.setScale(.42f);
            img.setOrigin(Align.center);
            Base.setPosInt(img, getWidth() / 2, getHeight() / 2, Align.center);

            voice = new SpineGroup("common/record/recordStageNZ/anim/laba.atlas");
            voice.setSizeToSpine();
            voice.playAnim("idle", false);
            voice.setPosition(18, 135);
            voice.setScale(1.5f);

            one = new BaseImage();
            ten = new BaseImage();

            addActors(bg, img, voice, one, ten);

            // Starts the counter display at 0.
            setCount(0);

            initListener();
        }

        /**
         * Values are clamped to 0 to 99 so two digit images are always enough.
         */
        void setCount(int count) {
            this.count = MathUtils.clamp(count, 0, 99);

            // Single digits clear the tens image; 27 shows no7 in the ones place and no2 in the
            // tens place.
            if (this.count < 10) {
                one.setDrawable(atlas.findRegion("no" + this.count));
                ten.setDrawable((Drawable) null);
            } else {
                one.setDrawable(atlas.findRegion("no" + this.count % 10));
                ten.setDrawable(atlas.findRegion("no" + this.count / 10));
            }
            // The ones digit's right edge is fixed at x 148, and the tens digit's right edge sits
            // 2 to the left of the ones digit's left edge.
            one.setPosition(148, 17, Align.bottomRight);
            ten.setPosition(one.getX() - 2, one.getY(), Align.bottomRight);
        }

        void addCount() {
            setCount(this.count + 1);
        }

        /**
         * Only true changes the background to the green card; false clears the flag but leaves the
         * image unchanged.
         */
        void setClick(boolean click) {
            if (click) {
                bg.setDrawable(atlas.findRegion("card_small_green"));
            }
            this.isClick = click;
        }

        boolean isClick() {
            return isClick;
        }

        private void initListener() {
            // Speaker icon: locks input, loops the speaking animation and plays this card's word
            // clip.
            voice.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) return;
                    gameStart(false);
                    voice.playAnim("idle2", true);
                    BaseMusic music = new BaseMusic(RecordStageNZ.this, musicPath);
                    // When the clip ends, turning off looping on animation track 0 lets the
                    // current cycle finish and stop, then input is unlocked.
                    music.play(new Runnable() {
                        @Override
                        public void run() {
                            // 停止循环播放
                            voice.getSpine().getState().getCurrent(0).setLoop(false);
                            gameStart(true);
                        }
                    });
                }
            });

            // With the picture untouchable, hits on it fall through to the background below, so
            // the whole card face starts a recording.
            img.setTouchable(Touchable.disabled);
            bg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) return;
                    gameStart(false);
                    // Raised above the other cards so its 1.2 enlargement is not covered.
                    toFront();
                    currentCard = Card.this;
                    // Recording starts only after the enlargement finishes; recordOver later
                    // scales the card back.
                    currentCard.addAction(Actions.sequence(
                            Actions.scaleTo(1.2f, 1.2f, .2f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    startRecord();
                                }
                            })
                    ));
                }
            });
        }
    }
}
