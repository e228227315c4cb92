// Stand-in for the nativefont library's NativeLabel (net.mwplay.nativefont, not on Maven Central): a
// scene2d Label drawn with a NativeFont.
package net.mwplay.nativefont;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class NativeLabel extends Label {

    public NativeLabel(CharSequence text, NativeFont font) {
        this(text, font, Color.WHITE);
    }

    public NativeLabel(CharSequence text, NativeFont font, Color color) {
        super(text, new LabelStyle(font, color));
    }

    public NativeLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /** Adds the text's glyphs to the font, then shows it. */
    public void postText(String text) {
        if (getStyle().font instanceof NativeFont) {
            ((NativeFont) getStyle().font).appendText(text);
        }
        setText(text);
    }

    /** Sizes the label to its text. */
    public void resetWidthAndHeight() {
        setSize(getPrefWidth(), getPrefHeight());
    }
}
