package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;

public class FinishWindowRZ extends FinishWindow {

    protected FinishWindowRZ() {
        mng.addDir(R.common.finishWindow.rz.class);
        spinePath = new String[]{
                "common/finishWindow/rz/rz_bg.atlas",
                "common/finishWindow/rz/rz_fg.atlas",
                "common/finishWindow/rz/rz_fg_lose.atlas",
                "common/finishWindow/rz/rz_rabbit.atlas",
                "common/finishWindow/rz/rz_rabbit_lose.atlas",
        };
        soundPath = new String[]{"common/finishWindow/rz/svo_rz_rabbit_win.mp3",
                "common/finishWindow/rz/svo_rz_rabbit_lose.mp3",
                "common/finishWindow/rz/sfx_rz_rabbit.mp3",
        };
    }

    /**
     * Builds the spines in spinePath order. Background and both front layers are centred on the
     * window. The two characters are bottom-origined and centred at heights 560 and 580.
     */
    @Override
    void initSpine() {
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
    }

    @Override
    protected void playFinishAnim(int score, final boolean isPass) {
        if (isPass) {
            sounds.play("win", false);
            sounds.play("effect", false);
        } else {
            sounds.play("lose", false);
        }

        star1.playAnim("idle", true);
        // star2 starts its idle loop 0.8 s after star1, so the two run out of step.
        star2.addAction(Actions.delay(0.8f, Actions.run(new Runnable() {
            @Override
            public void run() {
                star2.playAnim("idle", true);
            }
        })));
        // The in callback leaves the time scale at 0.5; resetting it to 1 keeps a repeated call
        // from playing in at half speed.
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

        buttons.add(exit);
        buttons.add(again);
        // Same choice as a single channel-id check would make, except share and follow are added
        // only for class index 12 or below. Above 12, a window without next has just exit and
        // again.
        if (BaseGame.EVENT.getLoginOrRegisterChId() == null) {
            if (BaseGame.EVENT.getClassIndex() <= 12) {
                addShareAndFollow();
            }
        } else {
            if (BaseGame.EVENT.isFree() && !BaseScreen.getScreen().isLastChapter()) {
                buttons.add(next);
            } else {
                if (BaseGame.EVENT.getClassIndex() <= 12) {
                    addShareAndFollow();
                }
            }
        }
        for (int i = 0; i < buttons.size; i++) {
            float x = 0.1f;
            if (buttons.size <= 2) {
                x = 0.15f;
            }
            // With 3 buttons, sub is 0.1, 0 and -0.1, placing them at 40%, 50% and 60% of the
            // width; 2 buttons use 0.15 and land at 42.5% and 57.5%.
            float sub = (buttons.size / 2f - 0.5f - i) * x;
            buttons.get(i).setPosition(getWidth() * (0.5f - sub), 220f, Align.center);
        }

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
        // Added after backSpine, so the chosen front layer draws above the background.
        showGroup.addActor(isPass ? frontWin : frontLose);

        showGroup.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Inserting right after backSpine puts the character between the background and
                // the front layer added 0.2 s earlier.
                showGroup.addActorAfter(backSpine, isPass ? animWin : animLose);
                (isPass ? animWin : animLose).playAnim("idle", true, 0f, null);
                sounds.play(isPass ? "win_voice" : "lose_voice", false);
            }
        })));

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
                for (int i = 0; i < buttons.size; i++) {
                    final SpineGroup btn = buttons.get(i);
                    btn.setColor(1, 1, 1, 0);
                    showGroup.addActor(btn);
                    // Button i begins at 0.7 + 0.3(i+1) s; the zero-length alpha(1f) shows it as
                    // its entry animation starts.
                    btn.addAction(Actions.sequence(Actions.delay(0.3f * (i + 1)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    // peek() is the last button, so touch is enabled only after
                                    // all buttons have entered.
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
