/*
 * Text actor drawn with a NativeFont, with an optional solid background sized to the text. Each
 * text is handed to the font through appendText before the Label shows it, and the group is
 * resized to the label's preferred size after every change. The background is a 1x1 texture
 * stretched by scale to the group size. When the text changes, setText keeps the label on its old
 * center.
 */
package cn.mirato.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Disposable;

import net.mwplay.nativefont.NativeFont;

public class BaseLabel extends Group implements Disposable {
    private NativeFont font = new NativeFont();
    private Label lab;
    private BaseImage bg;

    public BaseLabel(String text, int size, int strokeWidth, Color fontColor, Color bgColor, Color strokeColor, boolean bold, boolean underLine) {
        this.font.setSize(size);
        this.font.setBold(bold);
        this.font.setUnderline(underLine);
        this.font.setStrokeWidth(strokeWidth);
        this.font.appendText(text);

        if (strokeColor != null) {
            this.font.setStrokeColor(strokeColor);
        }

        // The style color stays white, so the color set on the Label alone decides the tint.
        Label.LabelStyle style = new Label.LabelStyle(this.font, Color.WHITE);
        lab = new Label(text, style);

        if (fontColor != null) {
            lab.setColor(fontColor);
        }

        setSize(lab.getPrefWidth(), lab.getPrefHeight());

        if (bgColor != null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(bgColor);
            p.fill();
            bg = new BaseImage(new Texture(p));
            // A 1x1 image scaled by the group's width and height covers it exactly: a 120x40 label
            // gives a scale of 120 by 40.
            bg.setScale(getWidth(), getHeight());
            p.dispose();
            addActor(bg);
        }
        addActor(lab);
    }

    public BaseLabel(String text, int size) {
        // The shorter constructors all end in the full one, with stroke 0, no bold, no underline
        // and null for every color not given.
        this(text, size, null);
    }

    public BaseLabel(String text, int size, Color fontColor) {
        this(text, size, fontColor, null);
    }

    public BaseLabel(String text, int size, Color fontColor, Color bgColor) {
        this(text, size, 0, fontColor, bgColor, null, false, false);
    }

    public void setText(String text) {
        // Appended before the label changes, so the font already has the new characters when the
        // label lays them out.
        this.font.appendText(text);

        float width = getWidth();
        float height = getHeight();

        lab.setText(text);
        setSize(lab.getPrefWidth(), lab.getPrefHeight());

        // Shifts by half of each size change so the center stays put: growing from 100 to 140 wide
        // moves x left by 20.
        setPosition(getX() - (getWidth() - width) * 0.5f, getY() - (getHeight() - height) * 0.5f);

        if (bg != null) {
            bg.setScale(getWidth(), getHeight());
        }
    }

    public String getText() {
        return lab.getText().toString();
    }

    public void setFontColor(Color color) {
        lab.setColor(color);
    }

    public void setBgColor(Color color) {
        Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        p.setColor(color);
        p.fill();
        if(bg != null) {
            // The old background is only detached; its texture is not disposed.
            bg.remove();
        }
        bg = new BaseImage(new Texture(p));
        bg.setScale(getWidth(), getHeight());
        // Index 0 puts the background behind the label.
        addActorAt(0, bg);
        p.dispose();
    }

    @Override
    public void dispose() {
        // Only the font is freed, and the field is then null, so setText must not be called
        // afterwards.
        font.dispose();
        font = null;
    }

}
