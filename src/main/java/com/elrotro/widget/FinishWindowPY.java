/*
 * Runs the win or lose result window with one background spine centred on the window.
 * playFinishAnim plays the result sounds and chooses and places the buttons. It then runs the
 * background's entry animation into a looping one. At 0.7 s it adds the result word and fades the
 * buttons in one by one, turning touch on after the last.
 */
package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;

public class FinishWindowPY extends FinishWindow {

    protected FinishWindowPY() {
        mng.addDir(R.common.finishWindow.py.class);
        soundPath = new String[]{"common/finishWindow/py/svo_py_dog_win.mp3",
                "common/finishWindow/py/svo_py_dog_lose.mp3",
                "common/finishWindow/py/sfx_py_dog.mp3",
        };
    }

    @Override
    void initSpine() {
        backSpine = new SpineGroup("common/finishWindow/py/jiesuan.atlas");
        backSpine.setSizeToSpine();
        backSpine.setPosition(getWidth() * 0.5f, getHeight() * 0.5f, Align.center);
    }

    @Override
    protected void playFinishAnim(final int score, final boolean isPass) {
        if (isPass) {
            sounds.play("win", false);
            sounds.play("effect", false);
        } else {
            sounds.play("lose", false);
        }

        buttons.add(exit);
        buttons.add(again);
        // Without a login/register channel id, share and follow are added; otherwise a free lesson
        // that is not the last chapter gets next instead. Either way exactly one of the two
        // choices is made.
        if (BaseGame.EVENT.getLoginOrRegisterChId() == null) {
            addShareAndFollow();
        } else {
            if (BaseGame.EVENT.isFree() && !BaseScreen.getScreen().isLastChapter()) {
                buttons.add(next);
            } else {
                addShareAndFollow();
            }
        }
        for (int i = 0; i < buttons.size; i++) {
            float x = 0.1f;
            if (buttons.size <= 2) {
                x = 0.15f;
            }
            // Centres the row on the window: with 3 buttons and x = 0.1, sub is 0.1, 0 and -0.1,
            // giving 40%, 50% and 60% of the width; with 2 buttons, x = 0.15 gives 42.5% and
            // 57.5%.
            float sub = (buttons.size / 2f - 0.5f - i) * x;
            buttons.get(i).setPosition(getWidth() * (0.5f - sub), 185f, Align.center);
        }

        backSpine.playAnim(isPass ? "in_right" : "in_wrong", false, 0f, new Runnable() {
            @Override
            public void run() {
                sounds.play(isPass ? "win_voice" : "lose_voice", false);
                backSpine.playAnim(isPass ? "right" : "wrong", true);
            }
        });
        // Advances the spine by one 1/30 s step right after starting the entry animation, so a
        // pose is applied before it is first drawn.
        backSpine.act(0.033333335f);
        showGroup.addActor(backSpine);

        wordWin.setPosition(getWidth() * 0.5f, 300f, Align.center);
        wordLose.setPosition(getWidth() * 0.5f, 300f, Align.center);
        showGroup.addAction(Actions.sequence(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                showGroup.addActor(isPass ? wordWin : wordLose);
                (isPass ? wordWin : wordLose).playAnim("idle", false);
                for (int i = 0; i < buttons.size; i++) {
                    final SpineGroup btn = buttons.get(i);
                    btn.setColor(1, 1, 1, 0);
                    showGroup.addActor(btn);
                    // Button i starts at 0.7 + 0.3(i+1) s (1.0, 1.3, 1.6 s for three). alpha(1f)
                    // has no duration, so the button becomes visible as its entry animation
                    // begins.
                    btn.addAction(Actions.sequence(Actions.delay(0.3f * (i + 1)), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            btn.playAnim("in", false, new Runnable() {
                                @Override
                                public void run() {
                                    // peek() is the last button, so touch returns only after every
                                    // button has entered.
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
