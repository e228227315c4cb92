/*
 * Draws a tip box as a Group: a sized background, a title strip, a centred message, and confirm
 * and back buttons. setMessage sets the text and lays out the children. show adds a dimming mask
 * and the box to a stage, with a fade and a slide-in. Either button dismisses the box and then
 * runs its callback, and dismiss fades both out and removes them. The box is also disposed if
 * setDisposeOnClose was called.
 */
package com.elrotro.mgarden.scene.video;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class TipsDialog extends Group implements Disposable {
    private DisposableImage background;
    private TouchDimButton backButton;
    private TouchDimButton confirmButton;
    private NativeFont font;
    private NativeLabel messageLabel;
    /**
     * Set only by setDisposeOnClose; it makes dismiss dispose the box at the end of its animation.
     */
    private boolean disposeOnClose;
    private boolean closing;
    /**
     * A full-stage dimmer that show creates on first use and reuses; dismiss animates it, so
     * dismiss needs a prior show.
     */
    private DisposableImage maskImage;
    private Runnable onCancel;
    private Runnable onConfirm;
    public TipsDialog() {
        background = new DisposableImage("common/bg_tips_white.png");
        // The box takes the background image's size, and setMessage lays out the children against
        // it.
        setSize(background.getWidth(), background.getHeight());
        DisposableImage title = new DisposableImage("common/bg_tips_green.png");
        confirmButton = new TouchDimButton("common/button_tips_determine.png");
        backButton = new TouchDimButton("common/ic_tips_back.png");
        Color marginColor = new Color(80 / 255f, 80 / 255f, 80 / 255f, 1f);
        font = new NativeFont();
        font.setTextColor(marginColor);
        font.setSize(40);
        messageLabel = new NativeLabel("", font, marginColor);
        // The order sets the draw order: the title over the background and the buttons on top.
        SceneUtils.addActors(this, background, title, messageLabel, backButton, confirmButton);
        addListeners();
    }

    private void addListeners() {
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Dismiss starts first, so the callback runs while the fade-out is still playing.
                dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
    }

    public TipsDialog setMessage(String message) {
        messageLabel.setText(message);
        messageLabel.setOrigin(Align.center);
        messageLabel.setAlignment(Align.center);
        messageLabel.resetWidthAndHeight();
        // Text wider than the box is scaled to leave 40 units of margin: a 700-wide label in a
        // 600-wide box gets 560 / 700 = 0.8.
        if (messageLabel.getWidth() > getWidth()) {
            messageLabel.setFontScale((getWidth() - 40) / messageLabel.getWidth());
        }
        background.setSize(getWidth(), getHeight());

        confirmButton.setPosition(getWidth() * 0.5f,21, Align.bottom);
        float interval = getHeight() - 104;
        messageLabel.setPosition(getWidth() * 0.5f, interval - messageLabel.getHeight(), Align.bottom);
        // The back button hugs the right edge, 12 units below the top.
        backButton.setPosition(getWidth() - backButton.getWidth(), getHeight() - backButton.getHeight() - 12);

        return this;
    }

    //MARK dialog出現
    public void show(BaseStage2 stage, Runnable onConfirm, Runnable onCancel) {
        // Stores the callbacks that the button listeners read.
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        closing = false;
        if(maskImage == null) {
            maskImage = new DisposableImage(1, 1);
        }
        // The mask starts clear and fades to 60% alpha over half a second.
        maskImage.setColor(Color.CLEAR);
        maskImage.setSize(stage.getWidth(), stage.getHeight());
        maskImage.addAction(Actions.alpha(0.60f, 0.5f));

        setColor(new Color(1, 1, 1, 0));
        setOrigin(Align.center);
        setScale(1f);
        // The box starts transparent, 100 units above the stage centre, then fades in while
        // sliding down 100 units to land centred.
        setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.5f + 100, Align.center);
        addAction(Actions.parallel(Actions.alpha(1, 0.5f), Actions.moveBy(0, -100, 0.5f, Interpolation.circleOut)));
        // The mask is added before the box, so the box is drawn above it.
        stage.addActors(maskImage, this);
    }

    //MARK dialog消失
    public void dismiss() {
        // Guards against a double dismiss, for example both buttons tapped; show resets the
        // flag, so a reshown instance can close again.
        if(closing) return;
        closing = true;
        // Both fade over 0.5 s and the box also slides up 100 units. Disposal, if enabled, runs
        // before the box is removed from the stage.
        maskImage.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.removeActor()));
        addAction(Actions.sequence(Actions.parallel(Actions.alpha(0, 0.5f), Actions.moveBy(0, 100, 0.5f, Interpolation.circleIn)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (disposeOnClose) dispose();
                    }
                }), Actions.removeActor()));
    }

    @Override
    public void dispose() {
        // Setting the font to null lets a second dispose skip it.
        if (maskImage != null) { maskImage.dispose();}
        if (font != null) {
            font.dispose();
            font = null;
        }
    }

    public TipsDialog setDisposeOnClose() {
        disposeOnClose = true;
        return this;
    }
}
