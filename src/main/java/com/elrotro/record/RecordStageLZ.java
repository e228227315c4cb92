/*
 * Runs a word-speaking exercise in which the player picks a card, the card zooms to the centre,
 * speech evaluation scores the spoken word, and the score appears as animated digits with praise
 * or encouragement. The constructor finds each word's picture, word image and voice clip by
 * reflection and lays the cards out in a grid. asyncLoad then builds the progress bar, the score
 * panel with its replay and next buttons, the sounds and the speech result callback. The field
 * currentCard is shared by the card listeners, the score display and both buttons, so a card must
 * be tapped before any result is shown. gameStart(false) locks the cards, the next button and the
 * assistant at the start of each interaction, and gameStart(true) unlocks them when it ends.
 */
package com.elrotro.record;

import cn.mirato.actions.AyoActions;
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
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Assist;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

import java.util.Locale;
import java.util.Objects;

/**
 * 使用录音舞台
 * 跟读和点读
 * 分数展示
 */
public class RecordStageLZ extends BaseStage {
    /**
     * Score panel that holds btnReplay and btnNext as children; it is faded in when a score
     * arrives, and its touchability decides whether those buttons respond.
     */
    private SpineGroup scoreSpine;
    private BaseSpeech speech = BaseSpeech.getInstance();
    /**
     * Cleared each time a speech result arrives.
     */
    private boolean isPlayBack = false;
    /**
     * Counts right answers; getScore divides its right count by its maximum.
     */
    private GameBar bar;
    private BaseSound sound;
    /**
     * Restarted by gameStart(true) and reset by gameStart(false); its timeUp callback does
     * nothing.
     */
    private TimeListener timeListener;
    /**
     * Position in words for the follow sequence; recordOver advances it, and when it reaches
     * words.length the stage switches to click mode.
     */
    private int index = 0;
    private TextureAtlas atlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageNZ/img/packer.atlas");
    private TextureAtlas scoreAtlas = (TextureAtlas) Resource.getResource().get("common/record/recordStageEN/img/score.atlas");
    /**
     * A 1x1 image that the constructor scales to the stage size, used as a full-screen dimming
     * layer behind the chosen card.
     */
    private BaseImage black = new BaseImage(1, 1);
    private String[] words;
    private String[] wordsCh;
    private boolean isFollowMode;
    /**
     * wordPath, imgPath and musicPath run parallel to words and are filled by reflection in the
     * constructor.
     */
    private String[] wordPath;
    private String[] imgPath;
    private String[] musicPath;
    private BaseGroup bg;
    /**
     * Order matters: index 2 is the mic spine moved down, 4 is the light brought to the front, 5
     * is the table given the "a8" animation, and the last (star) is left out of the "danka" loop
     * in scoreShow.
     */
    private Array<BaseSpine> bgSpines;
    /**
     * Shown only during the 4.5-second celebration after a score of 60 or more.
     */
    private BaseSpine yinfu;
    private Assist assist;
    /**
     * Large card for the follow sequence; it is flipped by scaling X to 0 and back, and cardImg is
     * swapped at the midpoint.
     */
    private BaseGroup cardGroup;
    private BaseImage cardImg;
    private Card[] cards;
    /**
     * Bottom-right button that ends the stage once every card is marked clicked.
     */
    private BaseImage next;
    private BaseImage mic;
    private BaseImage horn;
    /**
     * Both score-panel buttons are returned to scale 0.3 and alpha 0 after each panel hides, so
     * that buttonIn can pop them in again.
     */
    private BaseImage btnReplay;
    private BaseImage btnNext;

    /**
     * Set when a card's background is tapped; startRecord, scoreShow and both score buttons read
     * it without a null check.
     */
    private Card currentCard;

    /**
     * @param name        标题
     * @param resClz      资源类
     * @param words       单词
     * @param wordsCh     单词中文解释
     */
    public RecordStageLZ(String name, Class<?> resClz, String[] words, String[] wordsCh) {
        super(name);
        // Scaling the 1x1 image by the stage width and height makes it cover the whole stage; it
        // starts transparent and ignores touches, so it never blocks taps.
        black.setScale(getWidth(), getHeight());
        black.setColor(0f, 0f, 0f, 0f);
        black.setTouchable(Touchable.disabled);
        this.words = words;
        this.wordsCh = wordsCh;
        BaseScreen.getScreen().currentChapter().getChapterId();
        // With this false, initBg sizes the bar to one right answer per word, and show goes
        // straight to playClickRecord.
        isFollowMode = false;
        try {
            // Resources live in nested classes named after resClz plus "$img" and "$sound". For
            // the word "cat", the code reads the static String fields CAT_IMG_PNG and
            // CAT_WORD_PNG, and also LVO_CAT_MP3. Locale.ENGLISH keeps the upper-casing the same
            // on any device locale.
            Class<?> imgClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$img");
            Class<?> soundClz = BaseGame.getLessonLoader().loadClass(resClz.getName() + "$sound");
            wordPath = new String[words.length];
            imgPath = new String[words.length];
            musicPath = new String[words.length];
            for (int i = 0; i < words.length; i++) {
                imgPath[i] = (String) imgClz.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_IMG_PNG").get(null);
                wordPath[i] = (String) imgClz.getDeclaredField(words[i].toUpperCase(Locale.ENGLISH) + "_WORD_PNG").get(null);
                musicPath[i] = (String) soundClz.getDeclaredField("LVO_" + words[i].toUpperCase(Locale.ENGLISH) + "_MP3").get(null);
            }
        } catch (Exception e) {
            // A failed lookup is only printed. Entries from the failing word onward stay null, and
            // if a nested class cannot be loaded the three arrays are never created.
            e.printStackTrace();
        }

        // Root group for the dimming layer, the background spines, the big card, the small cards
        // and the score panel.
        bg = new BaseGroup();
        bg.setSize(getWidth(), getHeight());
        bg.addActor(black);
        bgSpines = new Array<BaseSpine>();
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

        for (int i = 0; i < bgSpines.size; i++) {
            // Each spine is centred on bg and loops "danka_idle" until a passing score switches
            // it.
            bgSpines.get(i).setPosition(bg.getX(Align.center), bg.getY(Align.center));
            bgSpines.get(i).playAnim("danka_idle", true);
            bg.addActors(bgSpines.get(i));
        }

        // Sending the table back first and the background after leaves the background furthest
        // back and the table just in front of it.
        bgSpineTable.toBack();
        bgSpineBg.toBack();
        bgSpines.get(2).setPosition(bg.getX(Align.center), bg.getY(Align.center) - 250);
        yinfu = new BaseSpine("common/record/recordStageNZ/anim/bgSpine/yinfu.atlas");
        bg.addActors(yinfu);
        yinfu.setPosition(bg.getX(Align.center), bg.getY(Align.center));
        yinfu.playAnim("danka", true);
        yinfu.setVisible(false);
        // The group starts with scaleX 0, so it stays invisible until playFollowRecord unfolds it.
        cardGroup = new BaseGroup();
        BaseImage cardBig = new BaseImage(atlas.findRegion("card_big"));
        cardGroup.setSize(cardBig.getWidth(), cardBig.getHeight());
        cardImg = new BaseImage();
        cardGroup.addActors(cardBig, cardImg);
        cardGroup.setOrigin(Align.center);
        cardGroup.setScaleX(0f);
        Base.setPosInt(cardGroup, bg.getWidth() / 2, bg.getHeight() / 2 - 18, Align.center);
        // One card per word. wordsCh must be at least as long as words, because each card takes
        // wordsCh[i].
        cards = new Card[words.length];

        for (int i = 0; i < cards.length; i++) {
            Card card = new Card(wordPath[i], musicPath[i]);
            // Four cards per row, 208 px apart from x 312, and rows 224 px apart going down from y
            // 413. For example, i = 5 is column 1, row 1, with its bottom-left corner at (520,
            // 189).
            card.setPosition((i % 4) * 208 + 312, 413 - (i / 4) * 224);
            // Stores the card's centre, so the card can return to its slot after being zoomed to
            // mid-stage.
            card.setInitPos(new Vector2(card.getX(Align.center), card.getY(Align.center)));
            // This string is what startRecord hands to speech evaluation.
            card.setWord(wordsCh[i]);
            cards[i] = card;
        }

    }

    @Override
    public void asyncLoad() {
        super.asyncLoad();
        // Must run first: bar, assist and next are created here and used by the listeners and by
        // gameStart below.
        initBg();
        // The panel starts transparent and untouchable, so it stays hidden until scoreShow fades
        // it in.
        scoreSpine = new SpineGroup("common/record/recordStageNZ/anim/fenshu.atlas");
        scoreSpine.setSizeToSpine();
        scoreSpine.setPosition(getWidth() / 2 + 10, getHeight() / 2 + 60, Align.center);
        scoreSpine.playAnim("idle2", true);
        scoreSpine.setTouchable(Touchable.disabled);
        scoreSpine.setColor(1f, 1f, 1f, 0f);
        Base.intPos(scoreSpine);
        btnReplay = new BaseImage("common/ui/game/replay.png");
        // The buttons sit at 24% and 75% of the panel width, 50 px below its bottom edge.
        btnReplay.setPosition(scoreSpine.getWidth() * 0.24f, -50, Align.center);
        btnReplay.setScale(0.3f);
        btnReplay.setColor(1f, 1f, 1f, 0f);
        btnReplay.setOrigin(Align.center);
        btnReplay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer counts, so a second finger cannot trigger a second
                // action.
                if (event.getPointer() > 0) return;

                scoreSpine.setTouchable(Touchable.disabled);
                scoreSpine.addAction(Actions.fadeOut(0.5f));
                // scoreShow left the card at scale (0, 2), so this restores its width with a small
                // bounce and then records again.
                currentCard.addAction(Actions.sequence(Actions.scaleTo(2f, 2.1f, 0.2f),
                        Actions.scaleTo(2f, 2f, 0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                startRecord();
                            }
                        })));
            }
        });
        Base.intPos(btnReplay);

        btnNext = new BaseImage("common/ui/game/play.png");
        btnNext.setPosition(scoreSpine.getWidth() * 0.75f, -50, Align.center);
        btnNext.setScale(0.3f);
        btnNext.setColor(1f, 1f, 1f, 0f);
        btnNext.setOrigin(Align.center);
        Base.intPos(btnNext);
        btnNext.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() > 0) return;

                scoreSpine.setTouchable(Touchable.disabled);
                // The panel fades out over 0.5 s, and only after that are the buttons reset to
                // small and transparent.
                scoreSpine.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                btnNext.setScale(0.3f);
                                btnNext.setColor(1f, 1f, 1f, 0f);
                                btnReplay.setScale(0.3f);
                                btnReplay.setColor(1f, 1f, 1f, 0f);

                            }
                        })));

                // The under-60 branch of score credits nothing, so a card with a count still at 0
                // is credited here. The count is raised just below, so this happens at most once
                // per card.
                if (currentCard.count == 0) {
                    bar.addTimes(true);
                }
                // Returns the card to its grid slot, transparent at first, with its horn and count
                // digits visible again; the loop below fades every card back in.
                currentCard.setScale(1f);
                currentCard.setColor(1f, 1f, 1f, 0f);
                currentCard.setPosition(currentCard.getInitPos().x, currentCard.getInitPos().y, Align.center);
                currentCard.addCount();

                currentCard.getVoice().setVisible(true);
                currentCard.ten.setVisible(true);
                currentCard.one.setVisible(true);
                black.addAction(Actions.alpha(0f, 0.5f));
                if (!currentCard.isClick())
                    currentCard.setClick(true);

                for (int i = 0; i < cards.length; i++) {
                    cards[i].addAction(Actions.alpha(1f, 0.3f));
                    gameStart(true);
                }

            }
        });

        scoreSpine.addActors(btnReplay, btnNext);
        bg.addActor(scoreSpine);
        initSound();
        initListener();
        gameStart(false);
    }

    private void initBg() {
        int totalTimes = words.length;
        // Follow mode doubles the bar's size: for 4 words, the size is 8 in follow mode and 4
        // otherwise.
        int sid = isFollowMode ? 2 : 1;
        bar = new GameBar(this, 0, sid * totalTimes);
        timeListener = new TimeListener(10) {
            @Override
            public void timeUp() {
            }
        };

        assist = new Assist(this);
        // assist is added last so it draws over the bar and the cards; playClickRecord later
        // inserts next just below it.
        addActors(bg, bar, timeListener, assist);

        TextureAtlas.AtlasRegion buttonRegion = atlas.findRegion("button");
        next = new BaseImage(buttonRegion);
        TextureAtlas.AtlasRegion ui1Region = atlas.findRegion("ui1");
        mic = new BaseImage(ui1Region);
        TextureAtlas.AtlasRegion ui2Region = atlas.findRegion("ui2");
        horn = new BaseImage(ui2Region);

    }


    private void initSound() {
        sound = new BaseSound(this);
        // The keys registered here are the names passed to sound.play; random suffixes elsewhere
        // choose between keys ending in 1 and 2.
        sound.add("prompt", "common/record/recordStageNZ/sound/svo_prompt.mp3");    //点击题目之后录音提示
        sound.add("tip", "common/record/recordStageNZ/sound/svo_tip.mp3");            //点击下一题之前的提示
        sound.add("praise1", "common/record/recordStageNZ/sound/svo_praise1.mp3");    //录制完成之后的表扬
        sound.add("praise2", "common/record/recordStageNZ/sound/svo_praise2.mp3");    //录制完成之后的表扬
        sound.add("horn", "common/record/recordStageNZ/sound/sfx_horn.mp3");        //大喇叭
        sound.add("mic", "common/record/recordStageNZ/sound/sfx_mic.mp3");            //录音按钮
        sound.add("next", "common/record/recordStageNZ/sound/sfx_next.mp3");        //下一题
        sound.add("show", "common/record/recordStageNZ/sound/sfx_show.mp3");        //卡片出现
        sound.add("flip", "common/record/recordStageNZ/sound/sfx_flip.mp3");        //卡片翻面
        sound.add("light", "common/record/recordStageNZ/sound/sfx_light.mp3");        //灯亮起来
        sound.add("in", "common/record/recordStageEN/sound/sfx_in.mp3");                   //分数出现

        sound.add("fail", "common/record/recordStageEN/sound/sfx_fail.mp3");    //难过
        sound.add("excellent1", "common/record/recordStageEN/sound/svo_excellent1.mp3");    //表扬80-100分
        sound.add("excellent2", "common/record/recordStageEN/sound/svo_excellent2.mp3");    //表扬80-100分
        sound.add("good1", "common/record/recordStageEN/sound/svo_good1.mp3");        //表扬60-79分
        sound.add("failure1", "common/record/recordStageEN/sound/svo_encourage1.mp3");        //0-59分
        sound.add("failure2", "common/record/recordStageEN/sound/svo_encourage2.mp3");        //0-59分
    }

    private void initListener() {
        // Every speech result goes to score; the score shown next depends on currentCard.
        BaseSpeech.OnResult result = Objects.requireNonNull(speech).new OnResult(true, true, true, 6) {
            @Override
            public void result(boolean pass, int score) {
                isPlayBack = false;
                score(pass, score);
            }
        };
        result.setDuration(3);
        speech.setOnResult(result);

        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() > 0) return;
                // With no network, the stage finishes at once instead of checking the cards.
                if (!BaseGame.EVENT.isNetworkAvailable()) {
                    getOnFinish().run();
                    return;
                }
                // Input stays locked while the button bounces and the cards are checked; it
                // reopens only through the tip's callback, or the stage ends.
                gameStart(false);
                sound.play("next", false);
                next.clearActions();
                next.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f),
                        Actions.scaleTo(1f, 1f, 0.1f),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                // Every card not yet marked clicked pulses twice. If none is left,
                                // the stage finishes; otherwise the assistant plays "tip" and
                                // input is re-enabled.
                                boolean allRight = true;
                                for (Card card : cards) {
                                    if (!card.isClick) {
                                        allRight = false;
                                        card.clearActions();
                                        card.addAction(Actions.repeat(2, Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f),
                                                Actions.scaleTo(1f, 1f, 0.1f))));
                                    }
                                }
                                if (allRight) {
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

    private void buttonIn() {
        // btnReplay pops in at once and btnNext 0.2 s later. The panel becomes touchable only
        // after btnNext's 0.7 s sequence ends, so neither button works mid-animation.
        btnReplay.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.3f),
                Actions.alpha(1f, 0.3f)), Actions.scaleTo(1f, 1f, 0.2f)));
        btnNext.addAction(Actions.sequence(Actions.delay(0.2f), Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 0.3f),
                Actions.alpha(1f, 0.3f)), Actions.scaleTo(1f, 1f, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                scoreSpine.setTouchable(Touchable.enabled);
            }
        })));
    }

    /**
     * 低于60分不计入正确次数
     * 60-80没有丝带
     * 80-100有丝带
     */
    private void score(boolean pass, final int score) {
        // Under 60 gives encouragement and no credit. From 60 to 79 gives "good1" and one right
        // answer. From 80 up also shows the ribbon and plays "excellent1" or "excellent2";
        // MathUtils.random(1, 2) returns 1 or 2 inclusive.
        if (score < 60) {
            sound.play("failure" + MathUtils.random(1, 2), false);
            scoreShow(score);
        } else {
            bar.addTimes(true);
            if (score >= 80) {
                Ribbon.show(this);
                sound.play("excellent" + MathUtils.random(1, 2), false);
            } else {
                sound.play("good" + MathUtils.random(1, 1), false);
            }
            scoreShow(score);
        }
    }


    private void scoreShow(final int score) {
        System.out.println("scoreShow : " + score);
        final String regionName;
        // The letter chosen here prefixes every digit region. For example, 73 uses regions "c7"
        // and "c3", and 45 uses "h4" and "h5".
        if (score >= 80) {
            regionName = "l";
        } else if (score >= 60) {
            regionName = "c";
        } else {
            regionName = "h";
        }
        // The card stretches to 2.1 in height and then folds to zero width over 0.3 s; the digits
        // are swapped in only after the fold.
        currentCard.addAction(Actions.sequence(Actions.scaleTo(2f, 2.1f, 0.2f),
                Actions.scaleTo(0f, 2f, 0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        final String anim1;
                        final String anim2;
                        // 100 needs three digits, so slot "6" gets 1 and slots "5" and "0" get 0
                        // each.
                        if (score == 100) {
                            scoreSpine.getSpine().changeAttachment("6", "5",
                                    scoreAtlas.findRegion(regionName + 1), 1, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + 0), 1, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("0", "0",
                                    scoreAtlas.findRegion(regionName + 0), 1, new Vector2(0, 0));
                            anim1 = "right2";
                            anim2 = "idle3";
                            scoreSpine.playAnim(anim1, false, 0f,
                                    scoreSpine.animRun(anim2, true));
                        } else if (score < 10) {
                            System.out.println(regionName + score);
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + score), 1, new Vector2(0, 0));
                            anim1 = "wrong2";
                            anim2 = "idle4";
                        } else {
                            // s is the tens digit and g the units digit. For 68, s is 6 and g is
                            // 8, giving regions "c6" and "c8" and the "right" and "idle2"
                            // animations.
                            int s = score / 10;
                            int g = score % 10;
                            boolean passed;
                            if (score >= 60) {
                                passed = true;
                            } else {
                                passed = false;
                            }
                            scoreSpine.getSpine().changeAttachment("5", "5",
                                    scoreAtlas.findRegion(regionName + s), 1, new Vector2(0, 0));
                            scoreSpine.getSpine().changeAttachment("0", "0",
                                    scoreAtlas.findRegion(regionName + g), 1, new Vector2(0, 0));
                            anim1 = passed ? "right" : "wrong";
                            anim2 = passed ? "idle2" : "idle1";
                        }

                        sound.play("in", false);
                        scoreSpine.playAnim(anim1, false, 0f,
                                scoreSpine.animRun(anim2, true));

                        // A failing score leaves the panel open and brings in the replay and next
                        // buttons after 1 s.
                        if (score < 60) {
                            sound.play("fail", false);
                            scoreSpine.addAction(Actions.delay(1f,Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    buttonIn();
                                }
                            })));
                        } else {
                            sound.play("light", false);
                            // Indices 0 to 5 switch to "danka", the table at index 5 then changes
                            // to "a8", and the star keeps idling. After 4.5 s, every spine returns
                            // to "danka_idle".
                            for (int i = 0; i < bgSpines.size -1; i++) {
                                bgSpines.get(i).playAnim("danka", true);
                            }
                            bgSpines.get(5).playAnim("a8",true);
                            yinfu.setVisible(true);
                            bg.addAction(Actions.delay(4.5f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < bgSpines.size; i++) {
                                        bgSpines.get(i).playAnim("danka_idle", true);
                                    }
                                    yinfu.setVisible(false);
                                }
                            })));

                            // After 3 s the panel closes on its own and the card goes back to its
                            // slot, as the next button does. No credit is added here, because
                            // score already added it.
                            scoreSpine.addAction(Actions.delay(3f, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    scoreSpine.setTouchable(Touchable.disabled);
                                    scoreSpine.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnNext.setScale(0.3f);
                                                    btnNext.setColor(1f, 1f, 1f, 0f);
                                                    btnReplay.setScale(0.3f);
                                                    btnReplay.setColor(1f, 1f, 1f, 0f);

                                                }
                                            })));
                                    currentCard.setScale(1f);
                                    currentCard.setColor(1f, 1f, 1f, 0f);
                                    currentCard.setPosition(currentCard.getInitPos().x, currentCard.getInitPos().y, Align.center);
                                    currentCard.addCount();
                                    currentCard.getVoice().setVisible(true);
                                    currentCard.ten.setVisible(true);
                                    currentCard.one.setVisible(true);
                                    if (!currentCard.isClick())
                                        currentCard.setClick(true);
                                    black.addAction(Actions.alpha(0f, 0.5f));
                                    for (int i = 0; i < cards.length; i++) {
                                        cards[i].addAction(Actions.alpha(1f, 0.5f));
                                        gameStart(true);
                                    }
                                }
                            })));
                        }


                        // Alpha with no duration sets full opacity at once, 0.1 s after the fold
                        // finishes.
                        scoreSpine.addAction(Actions.delay(0.1f, Actions.alpha(1f)));


                    }
                })));

    }


    private void gameStart(boolean starting) {
        // true unlocks the next button, every card and the timer, and unlocks the assistant only
        // outside follow mode; false locks them all and resets the timer.
        if (starting) {
            next.setTouchable(Touchable.enabled);
            for (Card card : cards) {
                card.setTouchable(Touchable.enabled);
            }
            timeListener.reStart();
            if (!isFollowMode)
                assist.setTouchable(Touchable.enabled);
        } else {
            next.setTouchable(Touchable.disabled);
            for (Card card : cards) {
                card.setTouchable(Touchable.disabled);
            }
            timeListener.reset();
            assist.setTouchable(Touchable.disabled);
        }
    }


    private void startRecord() {
        // Silences the prompt voice before recording starts, then evaluates the chosen card's
        // word.
        sound.stop("prompt");
        speech.setWords(currentCard.getWord());
        speech.start();
    }

    private void recordOver() {
        // In follow mode the big card flips 1 s later to show the picture and plays the word's
        // voice. Then index advances, one right answer is added, and the card folds and is
        // removed. After 3 s the next word follows, or click mode begins once index reaches
        // words.length; for 3 words, click mode begins after the third.
        if (isFollowMode) {
            cardGroup.addAction(Actions.sequence(Actions.delay(1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("flip", false);
                        }
                    }),
                    Actions.scaleTo(0, 1, 0.3f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            cardImg.setDrawable(imgPath[index]);
                            Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
                        }
                    }),
                    Actions.scaleTo(1, 1, 0.3f, Interpolation.sineOut),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            BaseMusic music = new BaseMusic(RecordStageLZ.this, musicPath[index]);
                            music.play(new Runnable() {
                                @Override
                                public void run() {
                                    index++;
                                    bar.addTimes(true);
                                    cardGroup.addAction(Actions.sequence(Actions.delay(1f),
                                            Actions.scaleTo(0, 1, 0.3f, Interpolation.sineOut),
                                            Actions.removeActor()));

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
                    })));
        } else {
            // Outside follow mode the card shrinks back and its count rises. The first success
            // turns it green and adds a right answer, praise plays, and then input returns.
            currentCard.clearActions();
            currentCard.addAction(Actions.scaleTo(1f, 1f, 0.2f));
            currentCard.addCount();
            if (!currentCard.isClick) {
                currentCard.setClick(true);
                bar.addTimes(true);
            }
            assist.show(Assist.AssistType.right, sound, "praise" + MathUtils.random(1, 2), 2, new Runnable() {
                @Override
                public void run() {
                    gameStart(true);
                }
            });
        }
    }

    private void playFollowRecord() {
        // Shows the word image for index and unfolds the card from zero width in 0.4 s, plays the
        // word's voice, and starts recording 0.5 s after the voice ends.
        cardImg.setDrawable(wordPath[index]);
        Base.setPosInt(cardImg, cardGroup.getWidth() / 2, cardGroup.getHeight() / 2, Align.center);
        cardGroup.setScale(0, 1);
        cardGroup.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.4f, Interpolation.sineOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        BaseMusic music = new BaseMusic(RecordStageLZ.this, musicPath[index]);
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
                })));
        // The card is re-added each time because recordOver removes it; the light spine at index 4
        // is raised above it.
        bg.addActor(cardGroup);
        bgSpines.get(4).toFront();
    }


    private void playClickRecord() {
        // begin2 plays when follow mode was on and begin3 otherwise, so the check must come before
        // isFollowMode is cleared below.
        assist.show(Assist.AssistType.show, new BaseMusic(this, isFollowMode ?
                "common/record/recordStageNZ/sound/lvo_begin2.mp3" : "common/record/recordStageNZ/sound/lvo_begin3.mp3"), new Runnable() {
            @Override
            public void run() {
                gameStart(true);
            }
        });
        isFollowMode = false;
        // The button is anchored bottom-right at the smaller of x 1340 and the right offset, 22 px
        // above the bottom.
        next.setPosition(Math.min(1340, getOffset(Align.right)), 22, Align.bottomRight);
        next.setOrigin(Align.center);
        next.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f),
                Actions.scaleTo(1, 1, 0.2f)));
        getRoot().addActorBefore(assist, next);
        for (int i = 0; i < cards.length; i++) {
            cards[i].setScale(0.5f);
            cards[i].setColor(1f, 1f, 1f, 0f);
            // Entries are staggered 0.2 s apart, so card 5 starts at 1.0 s. Each card pops from
            // half size, through 1.2 while fading in, to 1.
            cards[i].addAction(Actions.sequence(Actions.delay(0.2f * i),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sound.play("show", false);
                        }
                    }),
                    Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut),
                            Actions.fadeIn(0.2f)),
                    Actions.scaleTo(1, 1, 0.2f)));
            bg.addActor(cards[i]);
        }
    }

    @Override
    public void show() {
        super.show();
        // Follow mode plays an introduction and then the word sequence; otherwise the cards appear
        // straight away.
        if (isFollowMode) {
            assist.show(Assist.AssistType.show, new BaseMusic(this, "common/record/recordStageNZ/sound/lvo_begin1.mp3"), new Runnable() {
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
        // Integer percentage of right answers, clamped to 0 to 100: 2 right out of 3 gives 200 / 3
        // = 66. Returns -1 when there is no network.
        return BaseGame.EVENT.isNetworkAvailable() ? MathUtils.clamp(bar.getRightTimes() * 100 / bar.getMaxTimes(), 0, 100) : -1;
    }

    private class SoundWave extends BaseGroup {
        /**
         * Stores the constructor's cycle time, amplitude and bar count.
         */
        private float cycleTime, amplitude;
        private int barCount;

        public SoundWave(String path, float cycleTime, float amplitude, int barCount, float w, float h) {
            this.cycleTime = cycleTime;
            this.amplitude = amplitude;
            this.barCount = barCount;
        }

    }

    /**
     * Level meter with 14 segments whose lit count follows a volume that moves smoothly toward the
     * value given to setVolume.
     */
    private class Volume extends BaseGroup {
        private float currentVolume, targetVolume, maxVolume;
        private BaseImage[] lines_bg;
        private BaseImage[] lines_fg;
        private float speed;

        Volume(float max) {
            maxVolume = max;
            BaseImage bg = new BaseImage(atlas.findRegion("bank"));
            setSize(bg.getWidth(), bg.getHeight());
            BaseImage point1 = new BaseImage(atlas.findRegion("dian1"));
            BaseImage point2 = new BaseImage(atlas.findRegion("dian2"));
            point1.setPosition(17, 28);
            point2.setPosition(17, 415);
            addActors(bg, point1, point2);


            lines_bg = new BaseImage[14];
            lines_fg = new BaseImage[14];
            // The first 13 segments are bars at y = 90 + 25 × i, from 90 to 390; the last is the
            // dot at 415. Lit images start hidden.
            for (int i = 0; i < lines_bg.length; i++) {
                if (i == lines_bg.length - 1) {
                    lines_bg[i] = new BaseImage(atlas.findRegion("dian2"));
                    lines_bg[i].setPosition(17, 415);
                    lines_fg[i] = new BaseImage(atlas.findRegion("dian1"));
                    lines_fg[i].setPosition(17, 415);
                } else {
                    lines_bg[i] = new BaseImage(atlas.findRegion("liang2"));
                    lines_bg[i].setPosition(25, i * 25 + 90);
                    lines_fg[i] = new BaseImage(atlas.findRegion("liang1"));
                    lines_fg[i].setPosition(25, i * 25 + 90);
                }


                lines_fg[i].setVisible(false);
                addActors(lines_bg[i], lines_fg[i]);
            }

            // Rate that lets a full sweep from 0 to max take 0.5 s.
            speed = max / 0.5f;
        }

        void setVolume(float vol) {
            // Clamped, so values outside 0 to max still drive the meter only to its ends.
            targetVolume = MathUtils.clamp(vol, 0, maxVolume);
        }

        float getMaxVolume() {
            return maxVolume;
        }


        @Override
        public void act(float delta) {
            super.act(delta);
            if (currentVolume != targetVolume) {
                if (currentVolume > targetVolume) {
                    // Steps by speed × delta and clamps at the target, so the level never
                    // overshoots.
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

                // The number of lit segments rounds down. With max 100 and the level at 50, 50 /
                // 100 × 14 = 7, so segments 0 to 6 show their lit images.
                int up = (int) (currentVolume / maxVolume * lines_bg.length);
                for (int i = 0; i < lines_bg.length; i++) {
                    lines_fg[i].setVisible(i < up);
                    lines_bg[i].setVisible(i >= up);
                }
            }
        }
    }

    private class Card extends BaseGroup {
        /**
         * Number of completed attempts shown as digits in the card's corner; it only grows and is
         * capped at 99.
         */
        private int count;
        private Vector2 initPos;
        private String word;
        private String musicPath;
        /**
         * Becomes true the first time the card is completed; next checks it before letting the
         * stage end.
         */
        private boolean isClick;
        private BaseImage bg, img;
        private SpineGroup voice;
        private BaseImage one;
        private BaseImage ten;

        Card(String wordPath, String musicPath) {
            this.musicPath = musicPath;
            isClick = false;
            bg = new BaseImage(atlas.findRegion("card_small"));
            setSize(bg.getWidth(), bg.getHeight());
            setOrigin(Align.center);
            img = new BaseImage(wordPath, Texture.TextureFilter.Linear);
            img.setScale(0.42f);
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
            setCount(0);
            initListener();
        }

        void setCount(int temp) {
            // Counts below 10 use one digit and clear the tens image. For 12, units show "no2" and
            // tens show "no1".
            count = MathUtils.clamp(temp, 0, 99);
            if (count < 10) {
                one.setDrawable(atlas.findRegion("no" + count));
                ten.setDrawable((Drawable) null);
            } else {
                one.setDrawable(atlas.findRegion("no" + (count % 10)));
                ten.setDrawable(atlas.findRegion("no" + (count / 10)));
            }
            one.setPosition(148, 17, Align.bottomRight);
            // Units are anchored bottom-right at (148, 17), and tens end 2 px left of the units
            // image.
            ten.setPosition(one.getX() - 2, one.getY(), Align.bottomRight);
        }

        void addCount() {
            setCount(count + 1);
        }

        void setClick(boolean click) {
            // Only true changes the background to green; false only clears the flag.
            if (click)
                bg.setDrawable(atlas.findRegion("card_small_green"));
            isClick = click;
        }

        boolean isClick() {
            return isClick;
        }

        private void initListener() {
            voice.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) return;

                    // Locks input while the word's voice plays, then stops the loop so the horn
                    // animation ends its current cycle before input unlocks.
                    gameStart(false);
                    voice.playAnim("idle2", true);
                    BaseMusic music = new BaseMusic(RecordStageLZ.this, musicPath);
                    music.play(new Runnable() {
                        @Override
                        public void run() {
                            voice.getSpine().getState().getCurrent(0).setLoop(false);
                            gameStart(true);
                        }
                    });
                }
            });
            // The word image ignores touches, so taps on it reach the background listener below.
            img.setTouchable(Touchable.disabled);
            bg.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() > 0) return;
                    // Without a network the card shakes and a message asks for a connection, and
                    // nothing is recorded.
                    if (!BaseGame.EVENT.isNetworkAvailable()) {
                        addAction(AyoActions.redShake(5, 0.1f, 2));
                        BaseGame.EVENT.showText("请连接网络进行语音评测！", 1000);
                        return;
                    }
                    gameStart(false);
                    Card.this.toFront();
                    currentCard = Card.this;
                    for (int i = 0; i < cards.length; i++) {
                        if (cards[i] == currentCard) {
                            // The dimming layer, then the card, then the score panel come to the
                            // front, so the card sits above the dim and the panel above the card.
                            black.toFront();
                            cards[i].toFront();
                            scoreSpine.toFront();
                            black.addAction(Actions.alpha(0.5f, 0.5f));
                            cards[i].getVoice().setVisible(false);
                            cards[i].ten.setVisible(false);
                            cards[i].one.setVisible(false);


                            // Moves the card to the stage centre at double size over 0.5 s, then
                            // starts recording; the other cards fade out meanwhile.
                            cards[i].addAction(Actions.sequence(Actions.parallel(Actions.moveToAligned(getStage().getWidth() / 2, getStage().getHeight() / 2, Align.center, 0.5f),
                                    Actions.scaleTo(2f, 2f, 0.5f)), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    startRecord();
                                }
                            })));

                        } else {
                            cards[i].addAction(Actions.sequence(Actions.fadeOut(0.5f)));
                        }
                    }
                }
            });
        }

        public SpineGroup getVoice() {
            return voice;
        }

        public Vector2 getInitPos() {
            return initPos;
        }

        public void setInitPos(Vector2 initPos) {
            this.initPos = initPos;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
