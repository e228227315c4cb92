/*
 * A password input built as a Group from a background image, a left icon, a native text field and
 * an optional eye toggle that turns masking on and off. The whole layout is worked out once in the
 * constructor from the background's size. The overridden setPasswordMode keeps the toggle texture
 * matched to the masking state. A focus listener added to the stage on attach tints both icons
 * while the text field holds keyboard focus.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;
import com.badlogic.gdx.utils.Align;

import net.mwplay.nativefont.NativeTextField;

public class PasswordField extends Group {
    public NativeTextField textField;
    DisposableImage leftIcon, toggleIcon;

    public PasswordField(TextureRegion leftIconRegion, TextureRegion bgRegion, TextField.TextFieldStyle textFieldStyle, boolean hasToggle) {
        DisposableImage curve = new DisposableImage(bgRegion);
        // The group takes the background's size, and every later position is measured against it.
        setSize(curve.getWidth(), curve.getHeight());
        addActor(curve);

        textField = new NativeTextField("", textFieldStyle) {
            @Override
            public void setPasswordMode(boolean passwordMode) {
                super.setPasswordMode(passwordMode);
                toggleIcon.setTexturePath(passwordMode ? "login/img/ic_see_no.png" : "login/img/ic_see.png");
            }
        };
        textField.setAlignment(Align.center | Align.left);

        leftIcon = new DisposableImage(leftIconRegion);
        leftIcon.setPosition(34, (getHeight() - leftIcon.getHeight()) / 2f);
        // The toggle is built even when hasToggle is false, because its width still feeds the text
        // field layout and the focus listener tints it.
        toggleIcon = new DisposableImage("login/img/ic_see_no.png");
        // Placed two toggle widths in from the right edge, which leaves a one-icon gap on its
        // right.
        toggleIcon.setPosition(getWidth() - toggleIcon.getWidth() * 2f, (getHeight() - toggleIcon.getHeight()) / 2f);
        if(hasToggle) {
            addActor(toggleIcon);
            toggleIcon.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    textField.setPasswordMode(!textField.isPasswordMode());
                }
            });
        }
        // Width is the group width minus 102 px of padding, the left icon and two toggle widths;
        // with a 600-wide background, a 40-wide left icon and a 30-wide toggle, that gives
        // 600-102-40-60 = 398, starting at x = 68+40 = 108.
        textField.setSize(getWidth() - 102 - leftIcon.getWidth() - toggleIcon.getWidth() * 2f, getHeight());
        textField.setX(68 + leftIcon.getWidth());

        addActor(leftIcon);
        addActor(textField);
    }

    FocusListener focusListener = new FocusListener() {
        @Override
        public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
            // Every focus change on the stage reaches this listener; only a focus gain by this
            // text field uses the highlight colour, and any other event resets both icons to
            // white.
            if (actor == textField && focused) {
                leftIcon.setColor(new Color(0xFFA800FF));
                toggleIcon.setColor(new Color(0xFFA800FF));
            } else {
                leftIcon.setColor(Color.WHITE);
                toggleIcon.setColor(Color.WHITE);
            }
        }
    };

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        if (stage != null) {
            // Focus events bubble up to the stage root, so a listener on the stage sees focus
            // changes for this field.
            stage.addListener(focusListener);
        }
    }

}
