/*
 * Shows a parent gate that asks a one-digit addition question and calls a callback when the right
 * digit is tapped. The constructor loads the three keypad sounds, the atlas and a font. The actors
 * are built only in setStage, when the dialog gets a stage, and a null stage disposes everything.
 * Each number button appends its digit to the question label and compares the text with the sum
 * stored as that label's user object. A match hides the dialog and runs the callback, and a miss
 * shakes the dialog and asks a new question.
 */
package com.elrotro.mgarden.parentlock;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.util.Random;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeFontPaint;

/**
 * 家长密码弹窗
 */
public class MathPasswordDialog extends Dialog implements Disposable{

    /**
     * Shows the question and the typed digit; its user object holds the expected sum set by
     * refreshQuestion.
     */
    Label answerLabel;
    Image inputImage;

    /**
     * The sound last fetched by a click, which dispose stops.
     */
    Sound clickSound;
    Runnable onSuccess;

    /**
     * Set by dispose so teardown runs once and refreshQuestion no longer touches the label.
     */
    boolean closed;
    boolean fontDisposed;
    NativeFont font;
    TextureAtlas atlas;

    public MathPasswordDialog(String title, WindowStyle windowStyle, Runnable onSuccess) {
        super(title, windowStyle);
        Assets.getInstance().load("music/voice/sfx_jisuanqi_shuzianjian.mp3");
        Assets.getInstance().load("music/voice/sfx_jisuanqi_cuowu.mp3");
        Assets.getInstance().load("music/voice/sfx_jisuanqi_zhengque.mp3");
        atlas = Assets.getInstance().get("main/imgs/password.atlas");
        NativeFontPaint paint = new NativeFontPaint(28, Color.WHITE);
        paint.setFakeBoldText(true);
        font = new NativeFont(paint);
        font.setSize(50);
        // Appends the glyphs the labels draw: the digits, the operators and the characters of the
        // title and message texts.
        font.appendText("0123456789" + "+-=" + "答案错误输入正确");
        setSize(556, 770);
        setBackground(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_password01"), 20, 20, 20, 20)));
        this.onSuccess = onSuccess;
    }

    /**
     * Builds the actors when the dialog is given a non-null stage, and disposes the dialog when it
     * is removed and the stage becomes null.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            setSize(556, 770);
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = font;
            Label title = new Label("输入正确答案", labelStyle);
            title.setColor(Color.WHITE);
            title.setFontScale(0.8f);
            // Centred on its preferred width, with its bottom at 770 - 27 - 50 = 693.
            title.setPosition((getWidth() - title.getPrefWidth()) / 2, getHeight() - 27 - 50);
            addActor(title);

            DisposableImage bg1 = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_password"), 20, 20, 20, 20)));
            // The inner panel is 516 by 532 at (20, 20), so its top is at 552 and it leaves the
            // top 218 units uncovered.
            bg1.setSize(getWidth() - 40, getHeight() - 218 - 20);
            bg1.setPosition(20, 20);
            addActor(bg1);

            inputImage = new Image(atlas.findRegion("input_password"));
            inputImage.setPosition((getWidth() - inputImage.getWidth()) / 2, getHeight() - 106 - inputImage.getHeight());
            addActor(inputImage);

            answerLabel = new Label("", labelStyle);
            answerLabel.setColor(new Color(0, 2f / 3, 231f / 255, 1f));
            // On the first call the user object is still null, so no shake plays.
            refreshQuestion(answerLabel);
            addActor(answerLabel);

            for (int i = 0; i < 9; i++) {
                final ImageButton button = new ImageButton(
                        new TextureRegionDrawable(atlas.findRegion("button_number" + (i + 1) + "_normal")),
                        new TextureRegionDrawable(atlas.findRegion("button_number" + (i + 1) + "_press")));
                // The user object carries the button's digit, 1 to 9, which the click handler
                // appends.
                button.setUserObject(i + 1);

                // Three columns 54 apart from x 50, with rows stacked downward from y 496 and 20
                // between them. For i = 4 (digit 5) the column and the row are both 1, so x = 104
                // + w and y = 476 - 2h, where w and h are the button size.
                button.setPosition(50 + (button.getWidth() + 54) * (i % 3), 496 - ((i / 3) * 20) - button.getHeight() * ((i / 3) + 1));
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        clickSound = Assets.getInstance().get("music/voice/sfx_jisuanqi_shuzianjian.mp3");
                        clickSound.play(0.3f);
                        // Appends only while the text has at most 10 characters; a question such
                        // as "3+2=" has 4, so one digit is always added.
                        if (answerLabel.getText().length() <= 10) {
                            answerLabel.setText(answerLabel.getText() + "" + button.getUserObject());
                        }
                        // "3+2=" splits into one part because the trailing empty part is dropped,
                        // so fewer than two parts means no digit follows "=".
                        if (answerLabel.getText().toString().split("=").length < 2) {
                            refreshQuestion(answerLabel);
                            return;
                        }
                        // Compares the expected sum as a string with the text after "=": "3+2=5"
                        // gives "5", which equals "5".
                        if (("" + answerLabel.getUserObject()).equals(answerLabel.getText().toString().split("=")[1])) {
                            hide();
                            clickSound = Assets.getInstance().get("music/voice/sfx_jisuanqi_zhengque.mp3");
                            clickSound.play();
                            if(onSuccess != null) {
                                onSuccess.run();
                            }
                        } else {
                            refreshQuestion(answerLabel);
                            clickSound = Assets.getInstance().get("music/voice/sfx_jisuanqi_cuowu.mp3");
                            clickSound.play();
                        }
                    }
                });
                addActor(button);
            }
            // The coordinates are local to the dialog, so a click outside its 556 by 770 bounds
            // hides it.
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
                        hide();
                    }
                }
            });
        } else {
            dispose();
        }
    }

    @Override
    public void pack() {
        // Dialog.show packs the dialog after adding it to the stage; it keeps the size set above.
        setSize(556, 770);
    }

    /**
     * Draws number1 from 0 to 4 and number2 from 0 to 5, and redraws number2 while both are zero.
     * The sum is always 1 to 9 and matches one keypad digit.
     */
    public void refreshQuestion(final Label answerLabel) {
        if (closed) {
            return;
        }
        // A non-null user object means an earlier question was shown, so the dialog jitters
        // sideways ten times.
        if (answerLabel.getUserObject() != null) {
            addAction(Actions.repeat(10, Actions.sequence(Actions.moveBy(10, 0, 0.01f), Actions.moveBy(-10, 0, 0.01f), Actions.moveBy(0, 0.01f))));
        }
        Random random = new Random();
        int number1 = random.nextInt(5);
        int number2 = new Random().nextInt(6);
        while (number2 == 0 && number1 == 0) {
            number2 = new Random().nextInt(6);
        }
        answerLabel.setText(number1 + "+" + number2 + "=");
        answerLabel.setUserObject(number2 + number1);
        // Centres the question in the input image using its preferred size, which changes with the
        // text.
        answerLabel.setPosition(inputImage.getX() + (inputImage.getWidth() - answerLabel.getPrefWidth()) / 2, inputImage.getY() + (inputImage.getHeight() - answerLabel.getPrefHeight()) / 2);
    }

    /**
     * Swallowed exceptions let the later steps still run if disposing the font or the style's
     * title font throws. The three sounds loaded in the constructor are unloaded last.
     */
    @Override
    public void dispose() {
        if (closed) return;
        closed = true;
        if (font != null) {
            try {
                font.dispose();
            } catch (Exception ignore) {

            } finally {
                fontDisposed = true;
            }
        }
        if (clickSound != null) {
            clickSound.stop();
        }
        if (getStyle() != null) {
            try {
                getStyle().titleFont.dispose();
            } catch (Exception ignore) {
            }
        }
        Assets.getInstance().unload("music/voice/sfx_jisuanqi_shuzianjian.mp3");
        Assets.getInstance().unload("music/voice/sfx_jisuanqi_cuowu.mp3");
        Assets.getInstance().unload("music/voice/sfx_jisuanqi_zhengque.mp3");
    }
}
