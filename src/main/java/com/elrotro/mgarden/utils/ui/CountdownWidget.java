/*
 * Shows a grey circle with a number that counts down once a second after the widget is put on a
 * stage, then calls a listener when the count reaches zero. Each time the widget is attached to a
 * stage, the number is reset to its start value and the ticks are scheduled as a repeated, delayed
 * action on this group. Detaching clears the group's actions. The circle texture and native font
 * belong to this widget and are freed by dispose.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class CountdownWidget extends Group implements Disposable {
    NativeFont font;
    Texture circleTexture;
    NativeLabel countLabel;
    /**
     * count is the number the next tick shows; startCount is the value that each attach restores,
     * so a widget that is detached and attached again starts over.
     */
    int count = 3;
    private int startCount = 3;
    private Runnable onFinish;

    public CountdownWidget() {
        // The pixmap is only needed to build the texture, so it is disposed right after the
        // texture is made; the texture lives until dispose.
        Pixmap circlePixmap = new Pixmap(64,64, Pixmap.Format.RGBA8888);
        Color color = new Color(0xbfbfbfff);
        circlePixmap.setColor(color);
        circlePixmap.fillCircle(32,32,32);
        setSize(64,64);
        circleTexture = new Texture(circlePixmap);
        circlePixmap.dispose();

        Image bgCircle = new Image(circleTexture);
        bgCircle.setSize(getWidth(),getHeight());
        addActor(bgCircle);

        font = new NativeFont();
        font.setTextColor(Color.WHITE)
                .setSize(32)
                .setBold(true)
                .appendText("0123");

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.fontColor = new Color(0xfffffffe);
        labelStyle.font = font;

        countLabel = new NativeLabel("3", labelStyle);
        // Centres the label in the circle, 5 units below the true centre; the same formula is
        // repeated whenever the text changes because the label size follows the text.
        countLabel.setPosition(
                (getWidth() - countLabel.getWidth()) / 2,
                (getHeight() - countLabel.getHeight()) / 2 - 5
        );
        addActor(countLabel);
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            // Attaching to a stage resets the count to the value last set, redraws the label and
            // re-centres it, because setCount may have changed the value since construction.
            count = startCount;
            countLabel.setText(count + "");
            countLabel.setPosition(
                    (getWidth() - countLabel.getWidth()) / 2,
                    (getHeight() - countLabel.getHeight()) / 2 - 5
            );
            startCountdown();
        } else {
            stopCountdown();
        }
    }

    public void setCount(int count) {
        // Values below 3 are raised to 3, so setCount(1) gives 3 and setCount(5) gives 5; the new
        // value is shown on the next attach to a stage.
        this.count = count < 3 ? 3 : count;
        this.startCount = this.count;
    }

    void startCountdown() {
        stopCountdown();
        // Runs count + 1 one-second ticks. With count 3: at 1 s it shows 3 and drops to 2, at 2 s
        // it shows 2, at 3 s it shows 1, and at 4 s it shows 0 and calls the finish listener.
        // Earlier actions are cleared first so timers never stack.
        addAction(Actions.repeat(count + 1,
                Actions.delay(1f,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                countLabel.setText((count <= 0 ? 0 : count) + "");
                                countLabel.setPosition(
                                        (getWidth() - countLabel.getWidth()) / 2,
                                        (getHeight() - countLabel.getHeight()) / 2 - 5
                                );
                                if (count <= 0) {
                                    if (onFinish != null) {
                                        onFinish.run();
                                    }
                                } else {
                                    count--;
                                }
                            }
                        })
                )
        ));
    }

    public void stopCountdown() {
        // Removes every action on this group, not only the countdown.
        clearActions();
    }

    @Override
    public void dispose() {
        if (circleTexture != null)
            try {
                circleTexture.dispose();
            } catch (Exception ignored) {

            }
        if (font != null)
            try {
                font.dispose();
            } catch (Exception ignored) {

            }
    }

    public void setFinishListener(Runnable runnable) {
        this.onFinish = runnable;
    }
}
