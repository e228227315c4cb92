/*
 * Runs a pinyin teaching stage whose cards, sound paths and voice files come from a TeachBean
 * parsed from JSON. After an optional spoken intro by the front and side character animations, a
 * teaching phase shows each card in turn on one shared skeleton (pinyin sound on two clicks, then
 * the word sound) and advances through a chain of animation callbacks and delayed actions. A
 * collection phase then flies every card out of a box into a grid, and each tap sends one card
 * back in. After the last card, the box closes, the side animation runs in and the end voice plays
 * before getOnFinish runs. Both phases share currentIndex, the progress bar and score, and taps
 * are gated by toggling bg_back's touchability.
 */
package com.elrotro.pinyin.teachStage;

import cn.mirato.actions.AccelerateAction;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.elrotro.UI.GameBar;
import com.elrotro.widget.Ribbon;
import com.elrotro.widget.SpineGroup;

public class TeachStagePY2 extends BaseStage {
    /**
     * Percentage derived from the progress bar, forced to 100 by the skip button and by over();
     * getScore clamps it to 0..100.
     */
    private int score;

    private TeachBean bean;
    /**
     * Card data from the bean; its length sets how many cards each phase shows and half of the
     * bar's maximum.
     */
    private CardBean[] cardBeen;

    private BaseSound sound;
    private BaseSpine cardSpine2;//拼卡2的骨骼
    private BaseSpine tx;//特效
    private BaseImage skip;//跳过
    private BaseGroup bg_back;//背景
    private BaseSpine dog_front,//小狗正面
            dog_side;//小狗侧面
    private GameBar bar;//游戏项目进行进度条
    /**
     * Reset to 0 in level_prepare and again in level_play: during teaching it indexes cardBeen,
     * during play it counts tapped cards.
     */
    private int currentIndex;//当前索引
    private SpineGroup box;//拼卡盒子骨骼
    /**
     * Built in level_play with one SpineGroup per entry of cardBeen; its length is the tap count
     * that ends the play phase.
     */
    private SpineGroup[] cards;//拼卡自骨骼

    public TeachStagePY2(String name, String teachBeanPath) {
        super(name);
        // Reads and parses the JSON file synchronously inside the constructor, so the bean and
        // card array exist before asyncLoad runs.
        bean = JSON.parseObject(Resource.getResource().file(teachBeanPath).readString(), TeachBean.class);
        cardBeen = bean.getCardBean();
    }

    @Override
    public void asyncLoad() {
        super.asyncLoad();
        // Background first, then sounds; the skip listener refers to sound, but only when clicked,
        // by which point initSound has run.
        initBg();
        initSound();
    }

    private void initBg() {
        { // 背景
            bg_back = new BaseGroup("common/pinyin/teachStagePY2/img/rgb888_bg.png");
            BaseSpine bg_front = new BaseSpine("common/pinyin/teachStagePY2/anim/wut_fg.atlas");
            bg_front.setPosition(getWidth() / 2f, getHeight() / 2f);
            bg_front.playAnim("idle", true);
            bg_back.addActor(bg_front);

            tx = new BaseSpine("common/pinyin/teachStagePY2/anim/jiaoxue3lizi.atlas");
            tx.setPosition(getWidth() / 2f, 210);

            dog_front = new BaseSpine("common/pinyin/teachStagePY2/anim/XZSbeita.atlas");
            dog_side = new BaseSpine("common/pinyin/teachStagePY2/anim/gou.atlas");
            dog_front.setVisible(false);
            dog_side.setVisible(false);
            //进度条
            bar = new GameBar(this, 0, cardBeen.length * 2);

            skip = new BaseImage("common/pinyin/teachStagePY2/img/skip.png");
            skip.setOrigin(Align.center);
            skip.setPosition(getOffset(Align.right) - 30, getOffset(Align.top) - 10, Align.topRight);
            addActors(bg_back, tx, dog_front, dog_side, bar, skip);

            // The skip button stays visible only when the current chapter is reported as
            // completed.
            if (!BaseScreen.getScreen().queryChapterComp(BaseScreen.getScreen().currentChapter().getChapterId())) {
                skip.setVisible(false);
            }

            skip.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only the first pointer (or mouse) triggers the skip; other touches are
                    // ignored.
                    if (event.getPointer() <= 0) {
                        setAllTouchable(false);
                        skip.setTouchable(Touchable.disabled);
                        skip.clearActions();
                        skip.addAction(Actions.sequence(Actions.scaleTo(0.8f, 0.8f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f)));
                        sound.stop();
                        // Clearing bg_back's actions cancels any pending delayed step queued on
                        // it, such as a delayed level_prepare or re-enabling taps, but actions on
                        // other actors keep running; score is set to 100 and the stage finishes
                        // 1.5 s later.
                        bg_back.clearActions();
                        score = 100;
                        bg_back.addAction(Actions.delay(1.5f, Actions.run(getOnFinish())));
                    }
                }
            });

            // The stage starts with bg_back untouchable; taps open only in level_play, once the
            // cards have landed.
            setAllTouchable(false);
        }
    }

    private void initSound() {
        sound = new BaseSound(this);

        sound.add("box2_in", "common/pinyin/teachStagePY2/sfx/sfx_box2_in.mp3");
        sound.add("card2_in", "common/pinyin/teachStagePY2/sfx/sfx_card2_in.mp3");
        sound.add("card2_out", "common/pinyin/teachStagePY2/sfx/sfx_card2_out.mp3");
        sound.add("card2_change", "common/pinyin/teachStagePY2/sfx/sfx_card2_change.mp3");
        sound.add("card3_change", "common/pinyin/teachStagePY2/sfx/sfx_card3_change.mp3");
        sound.add("box_close", "common/pinyin/teachStagePY2/sfx/sfx_box_close.mp3");
        sound.add("box_open", "common/pinyin/teachStagePY2/sfx/sfx_box_open.mp3");
        sound.add("card_in", "common/pinyin/teachStagePY2/sfx/sfx_card_in.mp3");
        sound.add("card_out", "common/pinyin/teachStagePY2/sfx/sfx_card_out.mp3");
        sound.add("click", "common/pinyin/teachStagePY2/sfx/sfx_click.mp3");
        sound.add("dog_appear", "common/pinyin/teachStagePY2/sfx/sfx_dog_appear.mp3");
        sound.add("dog_run", "common/pinyin/teachStagePY2/sfx/sfx_dog_run.mp3");

        int i = 0;
        // Each card's pinyin, record and word sound are registered using the file path itself as
        // the key, which is how later calls look them up through the CardBean getters.
        for (i = 0; i < bean.getCardBean().length; i++) {
            sound.add(bean.getCardBean()[i].getPySound(), bean.getCardBean()[i].getPySound());
            sound.add(bean.getCardBean()[i].getRecordSound(), bean.getCardBean()[i].getRecordSound());
            sound.add(bean.getCardBean()[i].getWordSound(), bean.getCardBean()[i].getWordSound());
        }
        // Builds keys svo_right1..svo_right4 by swapping the file suffix, e.g. i = 3 gives
        // ".../svo_right3.mp3"; over() picks one with MathUtils.random(1, 4), which is inclusive
        // at both ends.
        for (i = 1; i <= 4; i++) {
            sound.add("svo_right" + i, "common/pinyin/teachStagePY2/sound/svo_right1.mp3".replace("1.mp3", i + ".mp3"));
        }
    }

    private void level_prepare() {
        currentIndex = 0;
        { // 拼卡2的骨骼
            // A new card skeleton is created here and later removed after the last teaching card,
            // so it lives only for the teaching phase.
            cardSpine2 = new BaseSpine(bean.getCardSpine2());
            cardSpine2.setPosition(getWidth() / 2f, 210);
            sound.play("box2_in", false);
            tx.playAnim("idle", false);
            bg_back.addActor(cardSpine2);

            cardSpine2.setColor(1, 1, 1, 1);
            // Sets the first card's skin here, which is why level_teach1 skips setSkin when
            // currentIndex is 0.
            cardSpine2.setSkin(cardBeen[currentIndex].getSkinName());

            cardSpine2.playAnim("appear0", false, new Runnable() {
                @Override
                public void run() {
                    level_teach1();
                }
            });
            // One small step poses the skeleton at the start of appear0 before the stage first
            // draws it.
            cardSpine2.act(1 / 60f);
        }

    }

    /**
     * Teaches the card at currentIndex: card2_in plays, the appear animation runs, then the pinyin
     * sound plays together with each of two click animations before level_teach2 takes over. Each
     * step is posted to the next frame from the previous animation's completion callback.
     */
    private void level_teach1() {
        if (currentIndex != 0) {
            cardSpine2.setSkin(cardBeen[currentIndex].getSkinName());
        }
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                sound.play("card2_in", false);
                // The particle effect is timed to start 17/30 s (about 0.57 s) into the appear
                // animation.
                tx.addAction(Actions.delay(17 / 30f, Actions.run(tx.animRun("idle", false))));
                cardSpine2.playAnim("appear", false, new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                sound.play(cardBeen[currentIndex].getPySound(), false);
                                cardSpine2.playAnim("click", false, new Runnable() {
                                    @Override
                                    public void run() {
                                        sound.play(cardBeen[currentIndex].getPySound(), false);
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                cardSpine2.playAnim("click", false, new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        level_teach2();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Plays the round animation, the word sound 1.5 s later, and 2.5 s after that advances, so
     * each card spends 4 s here after its clicks.
     */
    private void level_teach2() {
        sound.play("card2_change", false);
        tx.addAction(Actions.delay(1 / 2f, Actions.run(tx.animRun("idle", false))));
        cardSpine2.playAnim("round", false);
        cardSpine2.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                sound.play(cardBeen[currentIndex].getWordSound(), false);
                cardSpine2.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Progress example with 4 cards: the bar maximum is 8, so after the second
                        // card times is 2 and score is 2 * 100 / 8 = 25.
                        currentIndex++;
                        bar.addTimes(true);
                        score = (bar.getTimes() * 100) / bar.getMaxTimes();
                        // After the last card the skeleton fades out over 0.3 s, is removed and
                        // play begins; otherwise the end animation runs and level_teach1 repeats
                        // with the next skin.
                        if (currentIndex >= cardBeen.length) {
                            cardSpine2.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    cardSpine2.remove();
                                    level_play();
                                }
                            })));
                        } else {
                            sound.play("card2_out", false);
                            tx.addAction(Actions.delay(13 / 30f, Actions.run(tx.animRun("idle", false))));
                            cardSpine2.playAnim("end", false, new Runnable() {
                                @Override
                                public void run() {
                                    level_teach1();
                                }
                            });
                        }
                    }
                })));
            }
        })));
    }

    private void level_play() {
        currentIndex = 0;
        // Taps stay off until every card has flown out; the delayed action at the end of the box's
        // in callback turns them on.
        setAllTouchable(false);
        { // 拼卡盒子
            box = new SpineGroup("common/pinyin/teachStagePY2/anim/hezi.atlas");
            box.setPosition(getWidth() / 2f, 160);
            bg_back.addActor(box);
            // Takes the region of the box's hezi2 attachment to draw as a separate image above the
            // cards, so cards can look as if they sit inside the box.
            RegionAttachment attachment = (RegionAttachment) box.getSpine().getSkeleton().getAttachment("hezi2", "hezi2");

            final Bone bone = box.getSpine().getSkeleton().findBone("bone2");
            // Each frame this image copies bone2's world scale, position and rotation, offset by
            // the box's position, so it tracks the box animation.
            final BaseImage box_front = new BaseImage(attachment.getRegion()) {
                @Override
                public void act(float delta) {
                    super.act(delta);
                    setScale(bone.getWorldScaleY() * 1.23f, bone.getWorldScaleX() * 1.23f);
                    setPosition(bone.getWorldX() + box.getX(), bone.getWorldY() + box.getY(), Align.bottom);
                    setRotation(bone.getWorldRotationX() - 90.450005f);
                }
            };
            // Bottom origin matches the bottom-aligned position, so scale and rotation pivot on
            // the point pinned to the bone.
            box_front.setOrigin(Align.bottom);

            // One listener shared by all cards; the tapped card comes from getListenerActor and
            // its data from the CardBean stored as its user object.
            final ClickListener clickListener = new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (event.getPointer() <= 0) {
                        // Blocks further taps while this card animates; they are re-enabled 1.5 s
                        // later unless this was the last card.
                        setAllTouchable(false);
                        final SpineGroup card = (SpineGroup) event.getListenerActor();
                        card.setTouchable(Touchable.disabled);
                        card.setOrigin(Align.center);

                        sound.play(((CardBean) card.getUserObject()).getRecordSound(), false);
                        sound.play("click", false);

                        // Pulses to 0.7 and back to 0.6, the scale the card landed at in the grid,
                        // then waits 0.5 s before the turn animation.
                        card.addAction(Actions.sequence(Actions.scaleTo(0.7f, 0.7f, 0.2f), Actions.scaleTo(0.6f, 0.6f, 0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sound.play("card3_change", false);
                                card.playAnim("round2", false);
                                bg_back.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        sound.play(((CardBean) card.getUserObject()).getWordSound(), false);
                                    }
                                })));
                                // The starting vector given to AccelerateAction depends on the
                                // card's row: first-row cards land at y = 565, above 400, and get
                                // 2000, while second-row cards at y = 235 get 3000.
                                Vector2 speed = new Vector2(0, card.getY(Align.center) > 400 ? 2000 : 3000);
                                // After 1.5 s the card moves to the box opening at 90 above the
                                // box origin while shrinking to 0.2 over 0.5 s; then it is removed
                                // and the box plays ok.
                                card.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        sound.play("card_in", false);
                                    }
                                }), Actions.parallel(AccelerateAction.create(speed, new Vector2(box.getX(), box.getY() + 90), 1, 0, 0.5f), Actions.scaleTo(0.2f, 0.2f, 0.5f)), Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        card.remove();
                                        box.playAnim("ok", false);
                                    }
                                })));
                                // At 1.7 s, 0.2 s into that flight, the card takes box_front's
                                // z-index, which moves box_front one place above it, so the card
                                // passes behind the front image as it drops in.
                                card.addAction(Actions.delay(1.7f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        card.setZIndex(box_front.getZIndex());
                                    }
                                })));
                                currentIndex++;
                                bar.addTimes(true);
                                score = (bar.getTimes() * 100) / bar.getMaxTimes();
                                // The last tap waits 2.5 s, letting the final card's 2 s flight
                                // finish, before removing the front image and calling over().
                                if (currentIndex >= cards.length) {
                                    bg_back.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            box_front.remove();
                                            over();
                                        }
                                    })));
                                } else {
                                    bg_back.addAction(Actions.delay(1.5f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            setAllTouchable(true);
                                        }
                                    })));
                                }
                            }
                        })));
                    }
                }
            };

            sound.play("box_open", false);
            // The front image is added only when the box opens, and one act step places it on
            // bone2 before it is first drawn.
            box.playAnim("in", false, 0f, new Runnable() {
                @Override
                public void run() {
                    box.playAnim("open", false);
                    bg_back.addActor(box_front);

                    box_front.act(0.1f);
                    // Stagger start: card i begins flying at 0.3 * (i + 1) s, so with 4 cards the
                    // last leaves at 1.2 s.
                    float d = 0.3f;
                    cards = new SpineGroup[cardBeen.length];
                    for (int i = 0; i < cards.length; i++) {
                        final SpineGroup card = new SpineGroup(bean.getCardSpine2());
                        card.getSpine().setSkin(cardBeen[i].getSkinName());
                        card.addListener(clickListener);
                        card.playAnim("read", false);
                        // Poses the read animation so the skeleton bounds below reflect the card's
                        // shown shape.
                        card.getSpine().act(1);

                        Vector2 offset = new Vector2();
                        Vector2 size = new Vector2();
                        // Sizes the group to the skeleton bounds and shifts the skeleton by the
                        // bounds' offset so the group's origin is the bounds' corner; this makes
                        // the center alignment and centered scaling below line up with the visible
                        // card.
                        card.getSpine().getSkeleton().getBounds(offset, size);
                        card.setSize(size.x, size.y);
                        card.getSpine().setPosition(card.getSpine().getX() - offset.x, card.getSpine().getY() - offset.y);

                        card.setOrigin(Align.center);
                        // Each card starts hidden (alpha 0, scale 0.2) at the box opening,
                        // inserted just after the box and so under the front image.
                        card.setPosition(box.getX(), box.getY() + 90, Align.center);
                        card.setUserObject(cardBeen[i]);

                        card.setScale(0.2f);
                        card.getColor().a = 0;
                        bg_back.addActorAfter(box, card);

                        cards[i] = card;
                        card.addAction(Actions.sequence(Actions.delay(d), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sound.play("card_out", false);
                            }
                        }), Actions.fadeIn(0), Actions.parallel(AccelerateAction.create(new Vector2(0, 2000), new Vector2(276.5f + (i % 4) * 290, (i / 4) * -330 + 565), 1, 0, 0.5f), Actions.scaleTo(0.6f, 0.6f, 0.5f))));
                        // 0.3 s into its flight the card is moved to the top of bg_back's
                        // children, above the front image, so it is drawn over the box once it is
                        // out.
                        card.addAction(Actions.delay(0.3f + d, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                card.toFront();
                            }
                        })));
                        d += 0.3f;
                    }
                    new BaseMusic(TeachStagePY2.this, "common/pinyin/teachStagePY2/sound/lvo_collect.mp3").play(false);
                    // Taps open a fixed 5.5 s after the box opens, regardless of the card count.
                    bg_back.addAction(Actions.delay(5.5f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setAllTouchable(true);
                        }
                    })));
                }
            });
        }
    }

    private void over() {
        // Reaching the end always reports full score, whatever the bar shows.
        score = 100;
        sound.play("svo_right" + MathUtils.random(1, 4), false);
        sound.play("box_close", false);
        // After the box closes, the unflipped side animation runs from x = -200 to (400, 210) in 1
        // s, then swaps to the front animation at the same spot to speak the end voice; the ribbon
        // shows and the stage finishes 2 s after the voice ends.
        box.playAnim("close", false, new Runnable() {
            @Override
            public void run() {
                dog_side.getSkeleton().setFlipX(false);
                dog_side.setVisible(true);
                sound.play("dog_run", true);
                dog_side.playAnim("run", true);
                dog_side.setPosition(-200, 160);
                dog_side.addAction(Actions.sequence(Actions.moveTo(400, 210, 1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        sound.stop("dog_run");
                        dog_side.setVisible(false);
                        dog_front.setVisible(true);
                        dog_front.setPosition(dog_side.getX(), dog_side.getY());

                        say(bean.getEndLvo(), new Runnable() {
                            @Override
                            public void run() {
                                Ribbon.show(TeachStagePY2.this);
                                bg_back.addAction(Actions.delay(2f, Actions.run(getOnFinish())));
                            }
                        });
                    }
                })));
            }
        });
    }

    /**
     * Only bg_back is toggled; the skip button is a direct child of the stage, so it stays
     * tappable throughout.
     */
    private void setAllTouchable(boolean b) {
        if (b) {
            bg_back.setTouchable(Touchable.enabled);
        } else {
            bg_back.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Plays a voice file while the front animation talks: randomly chosen idles on track 0 and a
     * looping mouth on track 1, stepped once so the pose applies at once. When the music
     * completes, tracks are cleared, idle1 loops and r runs. Callers make the front animation
     * visible first.
     */
    private void say(String musicPath, final Runnable r) {
        dog_front.getState().clearTracks();

        randomAnim();

        dog_front.getState().setAnimation(1, "mouth", true);
        dog_front.act(1 / 10f);

        new BaseMusic(this, musicPath).play(new Runnable() {
            @Override
            public void run() {
                dog_front.getState().clearTracks();
                dog_front.playAnim("idle1", true);
                r.run();
            }
        });
    }

    /**
     * Each time the track-0 idle completes, another of idle1..idle3 is chosen at random, which
     * keeps the idle cycle going under the mouth track.
     */
    private void randomAnim() {
        dog_front.getState().setAnimation(0, "idle" + MathUtils.random(1, 3), false).setListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                if (entry.getTrackIndex() == 0) {
                    randomAnim();
                }
            }
        });
    }

    @Override
    public void show() {
        BaseGame.EVENT.wake(true);
        playBgm("common/pinyin/teachStagePY2/sfx/bgm_py2.mp3");

        if (bean.getBeginLvo() != null) {
            dog_front.setVisible(true);
            dog_front.setPosition(getWidth() / 2f, 210);
            sound.play("dog_appear", false);
            dog_front.playAnim("appear", false, 0, new Runnable() {
                @Override
                public void run() {
                    say(bean.getBeginLvo(), new Runnable() {
                        @Override
                        public void run() {
                            dog_front.setVisible(false);
                            dog_side.setPosition(dog_front.getX(), dog_front.getY());
                            dog_side.getSkeleton().setFlipX(true);
                            dog_side.setVisible(true);
                            sound.play("dog_run", true);
                            dog_side.playAnim("run", true);
                            dog_side.addAction(Actions.sequence(Actions.moveTo(-200, 160, 2), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    sound.stop("dog_run");
                                    dog_side.setVisible(false);
                                }
                            })));
                            bg_back.addAction(Actions.delay(1, Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    level_prepare();
                                }
                            })));
                        }
                    });
                }
            });
            // One small step poses the appear animation's first frame before drawing.
            dog_front.act(1 / 60f);
        } else {
            level_prepare();
        }
    }

    @Override
    public int getScore() {
        BaseGame.EVENT.wake(false);
        return MathUtils.clamp(score, 0, 100);
    }

    @Override
    public void hide() {
        super.hide();
        BaseGame.EVENT.wake(false);
    }
}
