/*
 * Shows a modal parent gate over the current stage: four prompt images picked from a shuffled list
 * of 0 to 9, and a keypad of ten digits that must be pressed in the same order. show shuffles,
 * fills the prompts, resets the keypad and animates a dimming layer and the panel in, enabling
 * touch only once the panel has arrived. One shared click listener handles the digits, reset and
 * exit; each press blocks touch until it is handled. judge then re-enables touch, or on a correct
 * four-digit entry closes the panel, turns on skip mode for the current chapter and goes back.
 * hide animates out and removes the group before running its callback.
 */
package com.elrotro.UI;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.Base;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class ParentController extends BaseGroup {

    private TextureAtlas textureAtlas;
    /**
     * The prompt slots, four images in a row 33 units apart starting at x 426; show sets their
     * drawables.
     */
    private BaseImage[] words = new BaseImage[4];
    /**
     * The keypad keys, indexed by digit. Each key's user object holds its digit until it is
     * pressed.
     */
    private BaseImage[] nums = new BaseImage[10];

    private BaseImage black;
    private BaseImage exit;
    private BaseImage reset;

    private BaseGroup blankGroup;

    /**
     * Holds 0 to 9 once each. After the shuffle, its first four entries are the code, so the code
     * never repeats a digit.
     */
    private Array<Integer> questions = new Array<Integer>();
    /**
     * The digits in the order pressed; judge compares only the first four.
     */
    private Array<Integer> answers = new Array<Integer>();

    private boolean isShow;

    private ClickListener clickListener;

    public ParentController() {
        textureAtlas = (TextureAtlas) Resource.getResource().get("common/ui/game/parentControl.atlas");

        for (int i = 0; i < 10; i++) {
            questions.add(i);
        }

        black = new BaseImage();
        // A 1x1 black pixel, scaled in show to cover the whole stage.
        black.setDrawable(BaseImage.getDrawable(Color.BLACK, 1, 1));
        black.getColor().a = 0;

        blankGroup = new BaseGroup();

        // black is added before blankGroup, so the dimming layer draws under the panel.
        addActors(black, blankGroup);

        BaseImage blank = new BaseImage(textureAtlas.findRegion("blank"));
        blankGroup.setSize(blank.getWidth(), blank.getHeight());
        blankGroup.addActor(blank);


        for (int i = 0; i < words.length; i++) {
            words[i] = new BaseImage();
            words[i].setPosition(426 + i * 33, 454);
            blankGroup.addActor(words[i]);
        }
        for (int i = 0; i < nums.length; i++) {
            nums[i] = new BaseImage();
            nums[i].addListener(getListener());
            blankGroup.addActor(nums[i]);
        }

        reset = new BaseImage(textureAtlas.findRegion("reset"));
        reset.setPosition(424, 52);
        reset.addListener(getListener());
        blankGroup.addActor(reset);
        exit = new BaseImage(textureAtlas.findRegion("exit"));
        exit.setPosition(572, 483);
        exit.addListener(getListener());
        blankGroup.addActor(exit);

        // Touch stays disabled until show's intro animation finishes.
        blankGroup.setTouchable(Touchable.disabled);
    }

    /**
     * Creates one listener lazily and gives the same instance to every key, reset and exit. The
     * listener tells them apart by the listener actor.
     */
    private ClickListener getListener() {
        return clickListener == null ? (clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only pointer 0 or below is handled, so a click from a second finger is ignored.
                if (event.getPointer() <= 0) {
                    // The whole panel is blocked until this press is resolved; each branch below
                    // either re-enables touch or hides the panel.
                    blankGroup.setTouchable(Touchable.disabled);
                    final BaseImage img = (BaseImage) event.getListenerActor();
                    img.setOrigin(Align.center);
                    img.clearActions();
                    if (img == reset) {
                        img.addAction(Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));
                        resetNum();
                        blankGroup.setTouchable(Touchable.enabled);
                    } else if (img == exit) {
                        img.addAction(Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.1f),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));
                        hide(null);

                        BaseGame.EVENT.trackModuleClick("家长控制", "button2", "关闭");
                    } else {
                        // The key's value comes from the user object that resetNum set.
                        final int num = (int) img.getUserObject();
                        // already pressed digits carry -1
                        if (num < 0) {
                            blankGroup.setTouchable(Touchable.enabled);
                            return;
                        }
                        // The digit is recorded only after the 0.1 s press-down scale, so touch
                        // stays off at least that long.
                        img.addAction(Actions.sequence(
                                Actions.scaleTo(0.9f, 0.9f, 0.1f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        img.setDrawable(textureAtlas.findRegion("num_down", num));
                                        img.setUserObject(-1);
                                        // A pressed key takes its down image and moves 3 units up;
                                        // resetNum puts it back.
                                        img.moveBy(0f, 3f);
                                        answers.add(num);
                                        judge();
                                    }
                                }),
                                Actions.scaleTo(1f, 1f, 0.1f)
                        ));

                    }
                }
            }
        }) : clickListener;
    }

    private void judge() {
        // Fewer than four digits just reopens input. With four, the digits are compared in order
        // with the first four shuffled entries; prompts 7, 2, 9, 0 need keys 7, 2, 9, 0 in that
        // order.
        if (answers.size >= 4) {
            boolean isRight = true;
            for (int i = 0; i < 4; i++) {
                if (answers.get(i).intValue() != questions.get(i).intValue()) {
                    isRight = false;
                    break;
                }
            }
            if (isRight) {
                BaseGame.EVENT.showText("输入正确，正在跳过关卡！", 1000);
                // Touch stays off on success. After 0.5 s the panel hides, and only after the hide
                // finishes is skip mode set and the screen sent back.
                blankGroup.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        hide(new Runnable() {
                            @Override
                            public void run() {
                                BaseScreen.getScreen().currentChapter().setSkipMode(true);
                                BaseScreen.getScreen().onBack(true);
                            }
                        });
                    }
                })));
            } else {
                BaseGame.EVENT.showText("输入错误，请重试！", 1000);
                // Shakes every pressed key, looked up by the digit it stands for, then restores
                // the keypad after 0.7 s.
                for (int i = 0; i < answers.size; i++) {
                    nums[answers.get(i)].addAction(AyoActions.redShake(0, 0.1f, 3));
                }
                blankGroup.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        resetNum();
                        blankGroup.setTouchable(Touchable.enabled);
                    }
                })));
            }
        } else {
            blankGroup.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Calls while the panel is shown do nothing; only hide clears isShow.
     */
    public void show() {
        if (!isShow) {
            isShow = true;


            resetNum();
            // The list is shuffled on every show, so each opening asks for a new code.
            questions.shuffle();
            for (int i = 0; i < words.length; i++) {
                words[i].setDrawable(textureAtlas.findRegion("word", questions.get(i)));
            }


            BaseStage stage = BaseScreen.getScreen().currentStage();

            // Scaling the 1x1 image to the stage's size makes it cover the stage.
            black.setScale(stage.getWidth(), stage.getHeight());
            black.clearActions();
            black.addAction(Actions.sequence(Actions.alpha(0), Actions.alpha(0.6f, 0.3f)));

            blankGroup.clearActions();
            Base.setPosInt(blankGroup, stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
            blankGroup.setOrigin(Align.center);
            // The panel starts at half size and invisible, then after 0.2 s grows and fades in
            // over 0.3 s.
            blankGroup.setColor(1, 1, 1, 0);
            blankGroup.setScale(0.5f);
            blankGroup.addAction(Actions.sequence(
                    Actions.delay(0.2f),
                    Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.fadeIn(0.3f)),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            blankGroup.setTouchable(Touchable.enabled);
                        }
                    })
            ));
            // Added last, so it sits above the actors already on the stage.
            stage.addActor(this);
            BaseGame.EVENT.trackModuleClick("家长控制", "button1", "打开");
        }
    }

    /**
     * onFinish runs after the dimming fade ends, about 0.5 s after hide starts, once this group
     * has left the stage. If the panel isn't shown, nothing happens and onFinish never runs.
     */
    public void hide(final Runnable onFinish) {
        if (isShow) {
            isShow = false;
            blankGroup.setTouchable(Touchable.disabled);
            blankGroup.clearActions();
            blankGroup.addAction(Actions.sequence(
                    Actions.parallel(
                            Actions.scaleTo(0.5f, 0.5f, 0.3f),
                            Actions.fadeOut(0.3f)
                    )
            ));

            black.clearActions();
            black.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0f, 0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    remove();
                    if (onFinish != null) onFinish.run();
                }
            })));

        }
    }

    /**
     * Puts every key back to its up image and digit and lays the keys out like a phone keypad: 0
     * alone at bottom centre, and 1 to 9 in rows of three with 1 to 3 on top.
     */
    private void resetNum() {
        answers.clear();
        for (int i = 0; i < nums.length; i++) {
            nums[i].setDrawable(textureAtlas.findRegion("num_up", i));
            nums[i].setUserObject(i);
            if (i == 0) {
                nums[i].setPosition(308, 52);
            } else {
                int x = 0;
                int y = 0;
                // (i - 1) % 3 picks the column and (i - 1) / 3 the row. For i = 5, column 1 gives
                // x 308 and row 1 gives y 241.
                if ((i - 1) % 3 == 0) x = 195;
                else if ((i - 1) % 3 == 1) x = 308;
                else if ((i - 1) % 3 == 2) x = 425;
                if ((i - 1) / 3 == 0) y = 336;
                else if ((i - 1) / 3 == 1) y = 241;
                else if ((i - 1) / 3 == 2) y = 146;
                nums[i].setPosition(x, y);
            }
        }

    }
}
