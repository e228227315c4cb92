/*
 * Builds the end-of-chapter result screen for study mode: a background spine, a one-to-three star
 * rating, one progress card per study image, two mascot spines and a row of buttons, plus a follow
 * panel shown on the last chapter. initSpine creates the actors once and wires the follow, next
 * and copy buttons. playFinishAnim runs playAnim, first playing and clearing a prop animation when
 * canShowPropWindowed allows it. playAnim waits for the background intro and then queues stars,
 * mascots and buttons on one SequenceAction. Touch stays disabled from playFinishAnim until the
 * last queued button finishes its "in" animation.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSpine;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.R.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FinishWindowStudy extends FinishWindow {
    private BaseImage btn_copy;
    private HorizontalGroup studyGroup;
    private BaseGroup followGroup;
    private BaseSpine dog, pencil, star;
    /**
     * True once the follow panel has replaced the card grid; later follow taps then only re-enable
     * touch. playAnim resets it to false on the last chapter.
     */
    private boolean isFollowShow;
    /**
     * Region source shared by the follow panel and every StudyCard.
     */
    private TextureAtlas atlas;

    protected FinishWindowStudy() {
        mng.addDir(R.common.finishWindow.study.class);
        soundPath = new String[]{
                "common/finishWindow/study/sounds/svo_study_win.mp3",
                "common/finishWindow/study/sounds/svo_study_lose.mp3",
                "common/finishWindow/study/sounds/sfx_jiesuan.mp3"
        };
    }

    @Override
    void initSpine() {
        sounds.add("star", "common/finishWindow/study/sounds/sfx_jiesuan_xingxing.mp3");
        sounds.add("btn", "common/finishWindow/study/sounds/sfx_jiesuan_dianji.mp3");
        sounds.add("card", "common/finishWindow/study/sounds/sfx_jiesuan_kapian.mp3");
        sounds.add("nextprompt", "common/finishWindow/study/sounds/svo_next_prompt.mp3");

        atlas = (TextureAtlas) Resource.getResource().get("common/finishWindow/study/imgs/rzStudy.atlas");
        backSpine = new SpineGroup("common/finishWindow/study/anims/jieshuanN.atlas");
        backSpine.setSizeToSpine();
        // Centres the background horizontally and places it 85 px above the window centre.
        backSpine.setPosition(getWidth() * 0.5f, getHeight() * 0.5f + 85, Align.center);

        star = new BaseSpine("common/finishWindow/study/anims/jieshuanxx.atlas");
        dog = new BaseSpine("common/finishWindow/study/anims/jsmaimai.atlas");
        // Dog and pencil loop idle from creation but stay off screen until the mascot step of
        // playAnim fades them in.
        dog.playAnim("idle", true);
        pencil = new BaseSpine("common/finishWindow/study/anims/jsbi.atlas");
        pencil.playAnim("idle", true);

        studyGroup = new HorizontalGroup();
        studyGroup.setSize(600, 200);
        // The 600x200 grid hangs from its top edge at y 565, 4 px left of centre; playAnim sets
        // its wrapping layout.
        Base.setPosInt(studyGroup, getWidth() / 2 - 4, 565, Align.top);


        // Removes every listener already on follow, so this handler is the only one that reacts to
        // it.
        follow.clearListeners();
        follow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Pointer 0 is the first finger; taps from extra fingers in a multi-touch gesture
                // are ignored.
                if (event.getPointer() > 0) {
                    return;
                }
                // Touch is restored either right after touch_up ends, when the panel is already
                // up, or only once the follow panel's fade-in action completes.
                setTouchable(false);
                follow.playAnim("touch_up", false, new Runnable() {
                    @Override
                    public void run() {
                        // The tracking map is built on every tap, but it is sent only on the tap
                        // that first swaps in the follow panel.
                        HashMap<String, Object> operationClassTrack = new HashMap<>();
                        operationClassTrack.put("is_free", BaseGame.EVENT.isFree());
                        operationClassTrack.putAll(BaseGame.EVENT.getClassData());
                        operationClassTrack.putAll(BaseGame.EVENT.getChapterData());

                        if (isFollowShow) {
                            setTouchable(true);
                        } else {
                            operationClassTrack.put("operation_type_name", "关注");
                            BaseGame.EVENT.track("operationClass", operationClassTrack);
                            BaseGame.EVENT.trackModuleClick("课程报告", "button1", "关注");

                            isFollowShow = true;
                            // The card grid leaves the stage after its fade; playAnim re-adds it
                            // and clears its alpha and actions on the next showing.
                            studyGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
                            followGroup.addAction(Actions.sequence(Actions.fadeIn(0.3f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    setTouchable(true);
                                }
                            })));
                            showGroup.addActor(followGroup);
                        }
                    }
                });
            }
        });

        // Unlike follow, next keeps its other listeners; this one only silences the prompt voice
        // and stops the pulse.
        next.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() > 0) {
                    return;
                }
                sounds.stop("nextprompt");
                // clearActions drops the endless pulse and, if it has not fired yet, the pending
                // two-second prompt; the button then eases back to scale 1 over 0.2 s.
                next.clearActions();
                next.addAction(Actions.scaleTo(1, 1, 0.2f));
            }
        });
        next.setOrigin(Align.center);
        // With a centre origin the button pulses in place: up to 1.1 over 0.3 s and back over 0.3
        // s, a 0.6 s cycle repeated forever.
        next.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f), Actions.scaleTo(1, 1, 0.3f))));
        // Actions only advance while next is on a stage, so the two seconds count from when the
        // button is shown. The prompt is placed at next's centre in its parent's coordinates.
        next.addAction(Actions.sequence(
                Actions.delay(2,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                sounds.play("nextprompt", false);
                                Prompt prompt = new Prompt(Prompt.PromptType.click, new Vector2(next.getX(Align.center), next.getY(Align.center)));
                                next.getParent().addActor(prompt);
                            }
                        }))));
        followGroup = new BaseGroup();
        BaseImage followPage = new BaseImage(atlas.findRegion("pic_content"));
        followGroup.setSize(followPage.getWidth(), followPage.getHeight());
        followGroup.addActor(followPage);
        // The panel takes the size of its page image and is bottom-centred at y 155. It is not
        // added to showGroup until the first follow tap.
        Base.setPosInt(followGroup, getWidth() / 2, 155, Align.bottom);
        btn_copy = new BaseImage(atlas.findRegion("button_follow"));
        btn_copy.setPosition(230, 20);
        btn_copy.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (event.getPointer() > 0) {
                    return;
                }
                // Touch stays off while the button shrinks to 0.9 over 0.15 s. The run step then
                // copies the text, shows the message, opens the deep link and restores touch
                // before the button scales back.
                setTouchable(false);
                btn_copy.setOrigin(Align.center);
                btn_copy.clearActions();
                btn_copy.addAction(Actions.sequence(
                        Actions.scaleTo(0.9f, 0.9f, 0.15f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                BaseGame.EVENT.pasteboard("示例公众号");
                                BaseGame.EVENT.showText("复制成功", 1000);
                                BaseGame.EVENT.deepLink(Gdx.app, "weixin://");
                                setTouchable(true);
                            }
                        }),
                        Actions.scaleTo(1.0f, 1.0f, 0.15f)
                ));
            }
        });
        followGroup.addActor(btn_copy);
    }

    @Override
    protected void playFinishAnim(final int score, final boolean isPass) {
        setTouchable(false);

        if (canShowPropWindowed(isPass)) {
            playSpineProp2(new Runnable() {
                @Override
                public void run() {
                    showGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showGroup.clear();
                            showGroup.setColor(1, 1, 1, 1);
                            playAnim(score, isPass);
                        }
                    })));
                }
            });
        } else {
            playAnim(score, isPass);
        }
    }

    //总成绩动画
    private void playAnim(final int score, final boolean isPass) {
        sounds.play("effect", false);
        // Background and star spines are reset to the setup pose with zero mix time, so a replay
        // does not blend from the last run's final frame. act(0) applies the pose at once.
        backSpine.getSpine().getState().clearTracks();
        backSpine.getSpine().getSkeleton().setToSetupPose();
        backSpine.getSpine().setMixTime(0);
        backSpine.act(0);

        star.getState().clearTracks();
        star.getSkeleton().setToSetupPose();
        star.setMixTime(0);
        star.act(0);

        // Everything in the callback waits for the one-shot "in_right" intro to finish. backSpine
        // itself is added to showGroup right after this call, so the intro is visible while it
        // plays.
        backSpine.playAnim("in_right", false, 0, new Runnable() {
            @Override
            public void run() {
                // isLastChapter also decides, further down, between addShareAndFollow and the next
                // button.
                boolean isLastChapter = BaseScreen.getScreen().isLastChapter();

                if (isLastChapter) {
                    sounds.add("win_voice", "common/finishWindow/study/sounds/svo_study_win2.mp3");
                }

                sounds.play(isPass ? "win_voice" : "lose_voice", false);
                backSpine.playAnim("right", true);
                // clear() removes the previous run's cards along with any leftover actions. Fading
                // out in zero time and then in over 0.2 s also undoes the alpha 0 left by the
                // follow swap.
                studyGroup.clear();
                studyGroup.addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.2f)));

                Map<String, Integer> wrongId = new HashMap<>();

                // putAll overwrites rather than adds. If stage A has {m1: 2} and stage B has {m1:
                // 1}, the merged map holds m1 = 1.
                for (BaseStage stage : BaseScreen.getScreen().currentChapter().getStages()) {
                    wrongId.putAll(stage.getWrong());
                }

                Map<String, String> studyId = BaseScreen.getScreen().currentChapter().getStudyId();
                Set<String> keySet = studyId.keySet();
                Array<StudyCard> cards = new Array<>(6);
                // Class types MA and LO use the large bar spine and omit the anchor image on each
                // card.
                boolean isBigStyle = BaseGame.EVENT.getClassType() == BaseEvent.ClassType.MA ||
                        BaseGame.EVENT.getClassType() == BaseEvent.ClassType.LO;

                // Study ids that share an image path share one card, and their wrong counts are
                // summed. For example, m1 and m2 both map to a.png, with 2 and 3 wrong, giving one
                // card with wrongTimes 5. Cards appear in the key set's iteration order.
                for (String minId : keySet) {
                    StudyCard studyCard = null;

                    for (int i = 0; i < cards.size; i++) {
                        if (studyId.get(minId).equals(cards.get(i).imgPath)) {
                            studyCard = cards.get(i);
                            break;
                        }
                    }

                    if (studyCard == null) {
                        studyCard = new StudyCard(atlas, isBigStyle);
                        studyCard.init(studyId.get(minId));
                        cards.add(studyCard);
                        studyGroup.addActor(studyCard);
                    }

                    int wrongTimes = 0;

                    // Ids with no wrong entry add 0.
                    if (wrongId.get(minId) != null) {
                        wrongTimes = wrongId.get(minId);
                    }

                    studyCard.wrongTimes += wrongTimes;
                }

                for (int i = 0; i < cards.size; i++) {
                    final StudyCard studyCard = cards.get(i);
                    studyCard.setOrigin(Align.center);
                    studyCard.setScale(0.5f);
                    studyCard.setColor(1, 1, 1, 0);
                    // Card i waits i × 0.1 s; three cards start at 0, 0.1 and 0.2 s. Each card
                    // plays its sound, grows from 0.5 to 1 over 0.2 s while fading in over 0.15 s,
                    // then show() fills its bar.
                    studyCard.addAction(Actions.sequence(Actions.delay(i * 0.1f),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    sounds.play("card", false);
                                }
                            }),
                            Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.fadeIn(0.15f)),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    studyCard.show();
                                }
                            })
                    ));
                }

                // More than four cards sit 20 px apart; otherwise they are 100 px apart. Rows wrap
                // inside the 600 px width with 10 px between rows.
                if (cards.size > 4) {
                    studyGroup.center().top().rowCenter().wrap().space(20).wrapSpace(10);
                } else {
                    studyGroup.center().top().rowCenter().wrap().space(100).wrapSpace(10);
                }

                showGroup.addActor(studyGroup);

                SequenceAction sequenceAction = new SequenceAction();

                // The star spine is placed at the background's spine origin and added to the same
                // parent after it, so it draws on top.
                star.setPosition(backSpine.getX() + backSpine.getSpine().getX(),
                        backSpine.getY() + backSpine.getSpine().getY());
                backSpine.getParent().addActor(star);

                int starCount;

                // A score below 80 gives 1 star, exactly 100 gives 3, and 80–99 gives 2. For
                // example, 85 gives 2; a score above 100 also gives 2.
                if (score < 80) {
                    starCount = 1;
                } else if (score == 100) {
                    starCount = 3;
                } else {
                    starCount = 2;
                }

                // Each star plays on its own track (finalI), so earlier stars keep looping their
                // "starNs" idle while later ones play "starN". The stars start 0.4 s apart.
                for (int i = 0; i < starCount; i++) {
                    final int finalI = i;
                    sequenceAction.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            sounds.play("star", false);
                            star.getState().setAnimation(finalI, "star" + (finalI + 1), false);
                            star.getState().addAnimation(finalI, "star" + (finalI + 1) + "s", true, 0);
                        }
                    }));

                    sequenceAction.addAction(Actions.delay(0.4f));
                }

                sequenceAction.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Mascots start 90 px outside their final spots (x 400 and width − 400)
                        // and slide inward to 310 and width − 310 while fading in over 0.5 s.
                        dog.setPosition(400, 50);
                        pencil.setPosition(getWidth() - 400, 50);
                        dog.setColor(1, 1, 1, 0);
                        pencil.setColor(1, 1, 1, 0);
                        dog.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(310, 50, 0.5f)));
                        pencil.addAction(Actions.parallel(Actions.fadeIn(0.5f), Actions.moveTo(getWidth() - 310, 50, 0.5f)));
                        showGroup.addActors(dog, pencil);
                    }
                }));

                // The button list is rebuilt on every showing: exit and again, then either next or
                // whatever addShareAndFollow sets up. Resetting isFollowShow lets the follow tap
                // swap panels again on this showing.
                buttons.clear();
                buttons.addAll(exit, again);

                if (isLastChapter) {
                    isFollowShow = false;
                    addShareAndFollow();
                } else {
                    buttons.add(next);
                }

                for (int i = 0; i < buttons.size; i++) {
                    // Buttons are centred around the window middle using the offset (size/2 − 0.5
                    // − i) × width. With 3 buttons at 179 px they sit at centre − 179, centre and
                    // centre + 179; with 2 buttons at 198 px they sit at centre − 99 and centre +
                    // 99.
                    float buttonWidth = buttons.size > 2 ? 179f : 198f;
                    buttons.get(i).setPosition(getWidth() * 0.5f - (buttons.size / 2f - 0.5f - i) * buttonWidth , 70, Align.center);
                }

                // After the mascots, each button follows 0.3 s after the previous one. It starts
                // invisible, is added, plays "in" and fades in over 0.1 s. Only the last button in
                // the list (peek) ends the touch lock.
                for (int i = 0; i < buttons.size; i++) {
                    final SpineGroup btn = buttons.get(i);
                    btn.setColor(1, 1, 1, 0);
                    sequenceAction.addAction(Actions.delay(0.3f));
                    sequenceAction.addAction(Actions.run(new Runnable() {
                        public void run() {
                            sounds.play("btn", false);
                            showGroup.addActor(btn);
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    if (btn == buttons.peek()) {
                                        setTouchable(true);
                                    }
                                }
                            });
                            btn.addAction(Actions.fadeIn(0.1f));
                        }
                    }));
                }

                // The sequence runs on showGroup: stars first, then mascots, then buttons.
                showGroup.addAction(sequenceAction);
            }
        });
        showGroup.addActor(backSpine);
    }

    /**
     * One result card per distinct study image. The image sets the card's size, and a progress-bar
     * spine shows a level derived from wrongTimes, which the enclosing loop adds to directly.
     */
    private class StudyCard extends BaseGroup {
        private String imgPath;
        private int wrongTimes;
        private boolean isBigStyle;
        private BaseImage word;
        private SpineGroup bar;

        StudyCard(TextureAtlas atlas, boolean isBigStyle) {
            this.isBigStyle = isBigStyle;

            // The small style adds the anchor first, so it draws beneath the word image at offset
            // (-4, 18).
            if (!isBigStyle) {
                BaseImage anchor = new BaseImage(atlas.findRegion("anchor"));
                anchor.setPosition(-4, 18);
                addActor(anchor);
            }

            word = new BaseImage();
            bar = new SpineGroup(isBigStyle ? "common/finishWindow/study/anims/jingdutiao1.atlas" : "common/finishWindow/study/anims/jingdutiao.atlas");
            addActors(word, bar);
        }

        /**
         * Must run before show(). It sizes the card to its image and places the bar: centred at y
         * 66 for the large style, or at (95, 45) for the small one. It then resets the bar and
         * plays "t0", and act(1) advances one second so the empty pose shows before the card
         * appears.
         */
        public void init(String imgPath) {
            this.imgPath = imgPath;
            word.setDrawable(imgPath);

            setSize(word.getWidth(), word.getHeight());
            setOrigin(Align.center);

            if (isBigStyle) {
                bar.setPosition(getWidth() / 2, 66);
            } else {
                bar.setPosition(95, 45);
            }

            bar.getSpine().getState().clearTracks();
            bar.getSpine().getSkeleton().setToSetupPose();
            bar.playAnim("t0", false);
            bar.act(1);
        }

        /**
         * Zero wrong answers play "t3". One to three play "t2", and four or more play "t1"; for
         * example, wrongTimes 5 plays "t1".
         */
        public void show() {
            int showTime = 3;

            if (wrongTimes > 0) {
                if (wrongTimes <= 3) {
                    showTime = 2;
                } else {
                    showTime = 1;
                }
            }

            bar.playAnim("t" + showTime, false);
        }
    }

}
