// Stand-in for the nativefont library's NativeTextField (net.mwplay.nativefont, not on Maven Central):
// a scene2d TextField whose style's font is a NativeFont.
package net.mwplay.nativefont;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class NativeTextField extends TextField {

    public NativeTextField(String text, TextFieldStyle style) {
        super(text, style);
    }
}
