/*
 * Text area whose style font is a NativeFont. Every string it receives (initial text, hint,
 * setText or appendText) is first passed to the font's appendText. While the area has keyboard
 * focus, a key listener passes the whole current text to the font again after each typed
 * character.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import net.mwplay.nativefont.NativeFont;

/**
 * -- <文本域控件的封装>
 */

public class NativeTextArea extends TextArea {

    NativeTextArea self;

    public NativeTextArea(String text, TextField.TextFieldStyle style) {
        super(appendToFont(text, style), style);
        // Characters are not filtered against the glyphs the font already has.
        setOnlyFontChars(false);
        self = this;

        addListener(new ClickListener() {

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                boolean result = false;
                if (!isDisabled()) {
                    // Control characters other than backspace, tab, line feed and carriage return
                    // are left to other listeners by returning false.
                    switch (character) {
                        case 8:
                        case 9:
                        case 10:
                        case 13:
                            break;
                        default:
                            if (character < 32) {
                                return false;
                            }
                    }

                    Stage stage = getStage();
                    if (stage != null && stage.getKeyboardFocus() == NativeTextArea.this) {
                        // Tab and line feed skip the font update, carriage return updates it only
                        // when writeEnters is set, and every other character updates it; the event
                        // counts as handled in every case.
                        switch (character) {
                            case 9:
                            case 10:
                                break;
                            case 13:
                                result = true;
                            default:
                                if (result ? writeEnters : true) {
                                    // This listener was added after the superclass's own, so
                                    // getText() already contains the typed character.
                                    appendToFont(getText(), getStyle());
                                    setPasswordMode(self.isPasswordMode());
                                }
                        }
                        result = true;
                    }
                }
                return result;
            }
        });
    }

    @Override
    public void setMessageText(String messageText) {
        super.setMessageText(appendToFont(messageText, getStyle()));
    }

    /**
     * Static and returns its argument unchanged, so it can wrap the text passed to super(); it
     * throws ClassCastException if the style's font is not a NativeFont.
     */
    private static String appendToFont(String text, TextField.TextFieldStyle style) {
        ((NativeFont) style.font).appendText(text);
        return text;
    }

    @Override
    public void appendText(String str) {
        super.appendText(appendToFont(str, getStyle()));
    }

    @Override
    public void setText(String str) {
        super.setText(appendToFont(str, getStyle()));
    }

}
