/*
 * Shows a short message as a scene2d actor that fades in, holds for one second, fades out and
 * removes itself. The font and background are static and are created the first time a toast joins
 * a stage. Every toast then shares them until dispose releases them. The label is built in
 * setStage, so a toast has nothing to draw until it is added. show shortens long text, and display
 * replaces any earlier toast it finds by name.
 */
package com.elrotro.mgarden.utils.ui;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * 提示框
 */
public class Toaster extends Group {
    /**
     * Shared by every instance. setStage creates these when they are null, and dispose frees them
     * and sets them back to null.
     */
    static NativeFont font;
    static NinePatchDrawable backgroundDrawable;
    String message;
    NativeLabel label;

    public Toaster(String message) {
        this.message = message;
        this.setName("Toast");
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // scene2d also calls setStage with null when the actor is removed, so the label is built
        // only for a non-null stage.
        if (stage != null) {
            if (font == null) {
                font = new NativeFont();
                font.setTextColor(Color.WHITE);
                font.setSize(30);
            }
            if (backgroundDrawable == null) {
                // A solid 3x3 pixmap split 1,1,1,1 gives a nine-patch whose centre pixel stretches
                // to any label size.
                Pixmap pix = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
                pix.setColor(new Color(0xaa));
                pix.fill();
                backgroundDrawable = new NinePatchDrawable(new NinePatch(new Texture(pix), 1, 1, 1, 1));
                pix.dispose();
            }
            Label.LabelStyle style = new Label.LabelStyle();
            style.background = backgroundDrawable;
            style.font = font;
            style.fontColor = Color.WHITE;
            label = new NativeLabel(message, style);
            label.setAlignment(Align.center);
            // Width is the text width plus 80, but at least 400; height is fixed at 60. A 250-wide
            // label therefore becomes 400 wide, and a 500-wide one becomes 580.
            label.setSize(Math.max(label.getWidth() + 80, 400), 60);
            this.setSize(label.getWidth(), 60);
            this.addActor(label);
            // Centred horizontally with its bottom edge at five sixths of the stage height. On a
            // 1280x720 stage, a 400-wide toast sits at (440, 600).
            this.setPosition((stage.getWidth() - label.getWidth()) / 2, stage.getHeight() * 5 / 6);
        }
    }

    /**
     * Frees the shared texture and font. The next toast added to a stage rebuilds them.
     */
    public static void dispose() {
        if (backgroundDrawable != null && backgroundDrawable.getPatch() != null
                && backgroundDrawable.getPatch().getTexture() != null) {
            backgroundDrawable.getPatch().getTexture().dispose();
            backgroundDrawable = null;
        }
        if (font != null) {
            try {
                font.dispose();
            } catch (Exception e) {
                // If font disposal throws, the method returns, but the finally block still clears
                // font so it is recreated later.
                return;
            } finally {
                font = null;
            }
        }
    }

    private void display(Stage stage) {
        if (message != null && message.length() > 0) {
            // Removes any earlier toast found under the shared name, so only the newest one stays
            // on screen.
            Actor a = stage.getRoot().findActor("Toast");
            if (a != null)
                a.remove();
            // Alpha starts at 0 so fadeIn animates from fully transparent. Adding the toast to the
            // stage calls setStage, which builds the label.
            this.getColor().a = 0;
            stage.addActor(this);
            // Fades in for 0.3 s, holds for 1 s, fades out for 0.3 s, then removes the toast,
            // giving 1.6 s on screen in total.
            this.addAction(sequence(fadeIn(0.3f), delay(1), fadeOut(0.3f), Actions.removeActor()));
        }
    }

    public static void show(Stage stage, String message) {
        try {
            if (message != null && message.length() > 0 && stage != null) {
                // Text longer than 20 characters keeps its first 18 characters plus "...", so a
                // 25-character message becomes 21 characters.
                if (message.length() > 20) {
                    message = message.substring(0, 18) + "...";
                }
                Toaster toast = new Toaster(message);
                toast.display(stage);
            }
        } catch (Exception e) {
            // Any exception while building or showing the toast is printed, and that toast is not
            // shown.
            e.printStackTrace();
        }
    }
}
