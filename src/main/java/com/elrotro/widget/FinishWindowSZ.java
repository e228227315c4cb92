package com.elrotro.widget;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;

public class FinishWindowSZ extends FinishWindow {

    protected FinishWindowSZ() {
        mng.addDir(R.common.finishWindow.sz.class);
        spinePath = new String[]{
                "common/finishWindow/sz/sz_bg.atlas",
                "common/finishWindow/sz/sz_fg.atlas",
                "common/finishWindow/sz/sz_fg_lose.atlas",
                "common/finishWindow/sz/sz_dog.atlas",
                "common/finishWindow/sz/sz_dog_lose.atlas",
        };
        soundPath = new String[]{"common/finishWindow/sz/svo_sz_dog_win.mp3",
                "common/finishWindow/sz/svo_sz_dog_lose.mp3",
                "common/finishWindow/sz/sfx_sz_dog.mp3",
        };
    }

    @Override
    void initSpine() {
        // Same five-spine layout as the sibling windows: the background and front layers are
        // centred, and the characters are bottom-origined at heights 560 and 580.
        backSpine = new SpineGroup(spinePath[0]);
        backSpine.setSizeToSpine();
        backSpine.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        frontWin = new SpineGroup(spinePath[1]);
        frontWin.setSizeToSpine();
        frontWin.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        frontLose = new SpineGroup(spinePath[2]);
        frontLose.setSizeToSpine();
        frontLose.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);

        animWin = new SpineGroup(spinePath[3]);
        animWin.setSizeToSpine();
        animWin.setOrigin(Align.bottom);
        animWin.setPosition(getWidth() * 0.5f, 560f, Align.center);

        animLose = new SpineGroup(spinePath[4]);
        animLose.setSizeToSpine();
        animLose.setOrigin(Align.bottom);
        animLose.setPosition(getWidth() * 0.5f, 580f, Align.center);
        // Created here, so the null check in playFinishAnim only skips flowers when initSpine has
        // not run.
        flowerGroup = new FlowerGroup();

        // Both result words are shrunk to 70% about their centre and lowered. playFinishAnim here
        // does not reposition them, so these offsets are what is shown.
        wordWin.setOrigin(Align.center);
        wordWin.setScale(0.7f);
        wordWin.setY(wordWin.getY() - 30f);
        wordLose.setOrigin(Align.center);
        wordLose.setScale(0.7f);
        wordLose.setY(wordWin.getY() - 10f);
    }

    @Override
    protected void playFinishAnim(final int score, final boolean isPass) {
        if (isPass) {
            sounds.play("win", false);
            sounds.play("effect", false);
        } else {
            sounds.play("lose", false);
        }

        star1.playAnim("idle", true);
        star2.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                star2.playAnim("idle", true);
            }
        })));
        // The in callback leaves the time scale at 0.5; resetting it keeps a repeated call from
        // playing in at half speed.
        light.getSpine().setTimeScale(1);
        light.playAnim("in", false, 0f, new Runnable() {
            @Override
            public void run() {
                light.getSpine().setTimeScale(0.5f);
                light.playAnim("idle", true);
            }
        });

        star1.setVisible(true);
        star2.setVisible(true);
        light.setVisible(true);

        backSpine.playAnim("in", false, 0f, new Runnable() {
            @Override
            public void run() {
                backSpine.playAnim("idle", true);
            }
        });
        showGroup.addActor(backSpine);
        (isPass ? frontWin : frontLose).playAnim("in", false, 0f, new Runnable() {
            @Override
            public void run() {
                (isPass ? frontWin : frontLose).playAnim("idle", true);
            }
        });
        showGroup.addActor(isPass ? frontWin : frontLose);

        showGroup.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Inserting right after backSpine places the character between the background and
                // the front layer added 0.2 s earlier.
                showGroup.addActorAfter(backSpine, isPass ? animWin : animLose);
                (isPass ? animWin : animLose).playAnim("idle", true, 0f, null);
                sounds.play(isPass ? "win_voice" : "lose_voice", false);
            }
        })));

        // FZ and any type not matched below get exit and again. A writing lesson gets exit alone.
        // Only LZ can add next or share and follow.
        if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.FZ) {
            buttons.add(exit);
            buttons.add(again);
        } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.LZ) {
            buttons.add(exit);
            buttons.add(again);
            // With no channel id: index 3 or below gets next, or share and follow on the last
            // chapter. Index 4 to 12 gets share and follow. Above 12, nothing is added.
            if (BaseGame.EVENT.getLoginOrRegisterChId() == null) {
                if (BaseGame.EVENT.getClassIndex() <= 12) {
                    if (BaseGame.EVENT.getClassIndex() <= 3) {
                        if (BaseScreen.getScreen().isLastChapter()) {
                            addShareAndFollow();
                        } else {
                            buttons.add(next);
                        }
                    } else {
                        addShareAndFollow();
                    }
                }
            } else {
                // With a channel id, a free lesson that is not the last chapter gets next;
                // otherwise share and follow are added only for index 12 or below.
                if (BaseGame.EVENT.isFree() && !BaseScreen.getScreen().isLastChapter()) {
                    buttons.add(next);
                } else {
                    if (BaseGame.EVENT.getClassIndex() <= 12) {
                        addShareAndFollow();
                    }
                }
            }
        } else if (BaseGame.EVENT.isWritingLesson()) {
            buttons.add(exit);
        } else {
            buttons.add(exit);
            buttons.add(again);
        }
        for (int i = 0; i < buttons.size; i++) {
            float x = 0.1f;
            if (buttons.size <= 2) {
                x = 0.15f;
            }
            float sub = (buttons.size / 2f - 0.5f - i) * x;
            // The whole row is shifted 10 left. A writing lesson's single exit button gets x =
            // 0.15 and sub = 0, so it sits at the centre less 10. Three buttons sit at 40%, 50%
            // and 60% of the width less 10.
            buttons.get(i).setPosition(getWidth() * (0.5f - sub) - 10f, 220f, Align.center);
        }

        showGroup.addAction(Actions.sequence(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (isPass) {
                    showGroup.addActor(wordWin);
                    wordWin.playAnim("idle", false);
                } else {
                    showGroup.addActor(wordLose);
                    wordLose.playAnim("idle", false);
                }

                // Flowers for the score appear together with the result word; this is the only use
                // of score in the method.
                if (flowerGroup != null) {
                    flowerGroup.show(score);
                    showGroup.addActor(flowerGroup);
                }

                for (int i = 0; i < buttons.size; i++) {
                    final SpineGroup btn = buttons.get(i);
                    btn.setColor(1, 1, 1, 0);
                    showGroup.addActor(btn);
                    // Button i begins at 0.7 + 0.3(i+1) s (1.0, 1.3, 1.6 s for three). The
                    // zero-length alpha(1f) makes it visible as its entry animation starts.
                    btn.addAction(Actions.sequence(Actions.delay(0.3f * (i + 1)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    // peek() is the last button, so touch waits for every button's
                                    // entry animation to finish.
                                    if (btn == buttons.peek()) {
                                        setTouchable(true);
                                    }
                                }
                            });
                        }
                    }), Actions.alpha(1f)));
                }
            }
        }))));
    }
}
