/*
 * Static scene2d helpers: adding several actors to a group, building a spinning loading overlay
 * that covers another actor, and a text field filter that rejects characters from a few Unicode
 * blocks.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class SceneUtils {
    public static final void addActors(Group group, Actor... actors) {
        for (Actor actor : actors) {
            group.addActor(actor);
        }
    }

    /**
     * Returns null for a null parent. The overlay is placed in the parent's parent coordinates, so
     * it lines up when added beside the parent. For example, a 200x100 parent at (50,20) gives a
     * group at (50,20) with the icon centred at (100,50).
     */
    public static final Actor createLoadingOverlay(Actor parent) {
        if (parent == null) {
            return null;
        }
        DisposableImage icon;
        Group group = new Group();
        icon = new DisposableImage("common/ic_loading.png");
        icon.setOrigin(Align.center);
        // Rotates by -90 degrees every second, which is a steady clockwise spin.
        icon.addAction(Actions.forever(Actions.rotateBy(-90, 1)));
        group.addActor(icon);
        group.setSize(parent.getWidth(), parent.getHeight());
        group.setPosition(parent.getX(Align.center), parent.getY(Align.center), Align.center);
        // Child 0 is the icon, which is centred inside the group.
        group.getChildren().get(0).setPosition(group.getWidth() * 0.5f, group.getHeight() * 0.5f, Align.center);
        // Stores the parent's parent so callers can retrieve where the overlay belongs.
        group.setUserObject(parent.getParent());
        return group;
    }

    public static final TextField.TextFieldFilter createTextFilter() {
        return new TextField.TextFieldFilter() {

            @Override
            public boolean acceptChar(TextField textField, char key) {
                Character.UnicodeBlock block = Character.UnicodeBlock.of(key);
                // Rejecting both surrogate halves blocks every character outside the Basic
                // Multilingual Plane, such as most emoji. Characters in the Miscellaneous Symbols
                // and Variation Selectors blocks are also refused.
                return block != Character.UnicodeBlock.HIGH_SURROGATES
                        && block != Character.UnicodeBlock.LOW_SURROGATES
                        && block != Character.UnicodeBlock.MISCELLANEOUS_SYMBOLS
                        && block != Character.UnicodeBlock.VARIATION_SELECTORS
                        ;
            }
        };
    }
    public static final void prepare() {
    }
}
