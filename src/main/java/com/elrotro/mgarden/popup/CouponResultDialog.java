/*
 * Modal result popup with a title, a body text and a full-width confirm button on a centred panel,
 * laid over a full-stage backdrop. Every flat coloured part comes from one small solid texture
 * drawn through tinted NinePatch drawables, and three NativeFonts are created for the three text
 * sizes. Pressing the button darkens it while held; releasing it fades the popup out and runs the
 * caller's callback. Tapping the backdrop fades out without a callback. Removal from the stage
 * leads to setStage(null), which frees the texture and the fonts.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CouponResultDialog extends Group implements Disposable {
    /**
     * Shared by the panel, divider, button background and backdrop; freed only in dispose.
     */
    Texture solidTexture;
    NativeFont font, font1, font3;
    NativeLabel blockText;
    /**
     * Set by the first close and never cleared, so only one fade and one callback can start.
     */
    private boolean closing;

    public CouponResultDialog(BaseStage2 stage, String title, String text, final Runnable onClose) {
        setName("CouponResultGroup");
        setSize(stage.getWidth(), stage.getHeight());
        Group panel = new Group();
        // The panel is fixed at 389x468, and its children are laid out bottom-up: button 0–102,
        // body 102–359, title band 360–468.
        panel.setSize(389, 468);
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(-2));
        pixmap.fill();
        solidTexture = new Texture(pixmap);
        DisposableImage image = new DisposableImage(new NinePatchDrawable(new NinePatch(solidTexture, 1, 1, 1, 1)));
        pixmap.dispose();
        image.setSize(panel.getWidth(), panel.getHeight());
        panel.addActor(image);
        font = new NativeFont();
        font.setColor(new Color(-38862593));
        font.setSize(36);
        NativeLabel label = new NativeLabel(title, font, new Color(-38862593));
        // The title band is 9*12 = 108 px high and sits flush with the panel top, at y = 468 - 108
        // = 360.
        label.setSize(panel.getWidth(), 9 * 12);
        label.setAlignment(Align.center);
        label.setPosition(0, panel.getHeight() - label.getHeight());
        panel.addActor(label);
        DisposableImage line = new DisposableImage(new NinePatchDrawable(new NinePatch(solidTexture, 1, 1, 1, 1)).tint(new Color(-38862593)));
        line.setSize(334, 3);
        // y = 468 - 109 = 359, so the 3-px divider spans 359–362 and overlaps the title band's
        // bottom two pixels; x = (389 - 334) / 2 = 27.5 centres it.
        line.setPosition((panel.getWidth() - line.getWidth()) / 2, panel.getHeight() - 0 - (9 * 12 + 1));

        panel.addActor(line);
        font1 = new NativeFont();
        font1.setColor(new Color(0x575757ff));
        font1.setSize(30);
        blockText = new NativeLabel(text, font1, new Color(0x575757ff));
        blockText.setAlignment(Align.center);
        // The body fills the space between the button and the divider: 102 + 257 = 359.
        blockText.setSize(panel.getWidth(), 257);
        blockText.setPosition(0, 102);
        panel.addActor(blockText);
        font3 = new NativeFont();
        font3.setColor(Color.WHITE);
        font3.setSize(42);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font3;
        style.fontColor = Color.WHITE;
        style.background = new NinePatchDrawable(new NinePatch(solidTexture, 1, 1, 1, 1)).tint(new Color(-38862593));
        // The button is a label with a tinted background, so clicks come only from the listener
        // below.
        NativeLabel btn = new NativeLabel("\u786e\u5b9a", style);
        btn.setSize(panel.getWidth(), 102);
        btn.setAlignment(Align.center);
        btn.setPosition(0, 0);
        panel.addActor(btn);
        btn.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Color c = event.getListenerActor().getColor();
                c.r = 0.8f;
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores red and closes on any release of the claimed touch, including a release
                // outside the button.
                event.getListenerActor().getColor().r = 1f;
                close(onClose);
            }
        });

        // The backdrop is added before the panel, so it draws beneath it and only receives taps
        // outside the panel.
        DisposableImage bg = new DisposableImage(new NinePatchDrawable(new NinePatch(solidTexture, 1, 1, 1, 1)).tint(new Color(0x55))
        );
        bg.setSize(getWidth(), getHeight());
        addActor(bg);
        addActor(panel);
        panel.setPosition((getWidth() - panel.getWidth()) / 2, (getHeight() - panel.getHeight()) / 2);
        {
            // Attaching calls setStage with a non-null stage, so dispose is not triggered here.
            stage.addActor(this);
        }
        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Backdrop taps pass no callback; the closing flag makes a button release and a
                // backdrop tap start only one fade between them.
                close(null);
            }
        });
    }


    @Override
    public void dispose() {
        if (solidTexture != null) {
            solidTexture.dispose();
            solidTexture = null;
        }
        // Each font is disposed in its own try block, so a failure in one still lets the others be
        // freed.
        try {
            if (font != null) {
                font.dispose();
                font = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (font1 != null) {
                font1.dispose();
                font1 = null;
            }
        } catch (Exception ignored) {
        }
        try {
            if (font3 != null) {
                font3.dispose();
                font3 = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {
            dispose();
        }
    }

    void close(final Runnable onClose) {
        if (!closing) {
            closing = true;
            // onClose is captured per call; since only the first close proceeds, the first
            // caller's callback, or null, is the one that runs.
            this.addAction(sequence(fadeOut(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    CouponResultDialog.this.remove();
                    if (onClose != null) {
                        onClose.run();
                    }
                }
            })));
        }
    }
}
