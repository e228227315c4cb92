// Stand-in for the nativefont library's NativeFontPaint (net.mwplay.nativefont, not on Maven Central):
// the size and colour a NativeFont is drawn with.
package net.mwplay.nativefont;

import com.badlogic.gdx.graphics.Color;

public class NativeFontPaint {
    private int textSize = 30;
    private Color color = Color.WHITE;
    private boolean fakeBoldText;
    private Color strokeColor;
    private int strokeWidth;

    public NativeFontPaint() {
    }

    public NativeFontPaint(int textSize, Color color) {
        this.textSize = textSize;
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean getFakeBoldText() {
        return fakeBoldText;
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        this.fakeBoldText = fakeBoldText;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
