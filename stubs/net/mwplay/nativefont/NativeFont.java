// Stand-in for the nativefont library's NativeFont (net.mwplay.nativefont, not on Maven Central). The
// library renders glyphs at run time through a platform listener (android.graphics.Paint); this one
// draws with libGDX's own bitmap font, scaled to the paint's size and tinted with its colour.
package net.mwplay.nativefont;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class NativeFont extends BitmapFont {
    /** The platform's glyph renderer in the library; cleared by AndroidLauncher.onDestroy by reflection. */
    private static Object listener;

    /** Pixel height of libGDX's default font (arial 15). */
    private static final float BASE_SIZE = 15f;

    private final NativeFontPaint paint;

    public NativeFont() {
        this(new NativeFontPaint());
    }

    public NativeFont(NativeFontPaint paint) {
        super();
        this.paint = paint;
        setUseIntegerPositions(false);
        apply();
    }

    private void apply() {
        getData().setScale(paint.getTextSize() / BASE_SIZE);
        setColor(paint.getColor());
    }

    public NativeFontPaint getPaint() {
        return paint;
    }

    public NativeFont setSize(int size) {
        paint.setTextSize(size);
        apply();
        return this;
    }

    public NativeFont setTextColor(Color color) {
        paint.setColor(color);
        apply();
        return this;
    }

    /**
     * Bold, stroke and underline change nothing drawn here; the library hands them to the Paint
     * that renders its glyphs.
     */
    public NativeFont setBold(boolean bold) {
        paint.setFakeBoldText(bold);
        return this;
    }

    public NativeFont setUnderline(boolean underline) {
        return this;
    }

    public NativeFont setStrokeColor(Color color) {
        paint.setStrokeColor(color);
        return this;
    }

    public NativeFont setStrokeWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    /** The library renders the glyphs of the text ahead of use; the bitmap font has them all already. */
    public NativeFont appendText(String text) {
        return this;
    }
}
